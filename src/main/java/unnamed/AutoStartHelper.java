/*
 * Finds a vendor auto-start settings screen by trying a fixed list of component names and keeping
 * the first one the package manager can resolve.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/** The device maker's auto-start settings screen, where the device has one. */
public final class AutoStartHelper {

    /**
     * Order decides which screen wins on a device that resolves more than one.
     */
    public static final ComponentName[] AUTO_START_SCREENS = {
            new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
            new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
            new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
            new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"),
            new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"),
    };

    /** The first of the known auto-start screens that resolves on this device, else null. */
    public static Intent getAutoStartIntent(Context context) {
        for (ComponentName component : AUTO_START_SCREENS) {
            // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an
            // activity.
            Intent intent = new Intent().setComponent(component).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                return intent;
            }
        }
        // Null when none resolve, so callers must check before starting it.
        return null;
    }
}
