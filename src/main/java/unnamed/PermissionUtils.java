/*
 * Tells callers whether asking again for the notification permission is pointless. Before API 33
 * the answer is true without asking the system.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import androidx.core.app.ActivityCompat;

/** Notification permission state. */
public final class PermissionUtils {

    /**
     * True when POST_NOTIFICATIONS can no longer be asked for (the system shows no rationale), or
     * when it cannot be requested at all before API 33.
     */
    public static boolean isPermanentlyDenied(Activity activity) {
        // The rationale flag is also false before the permission has ever been requested, so this
        // returns true in that case too.
        return Build.VERSION.SDK_INT < 33
                || !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS);
    }
}
