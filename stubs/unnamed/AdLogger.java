// Stand-in for the Mobile Ads SDK's logger (Google Mobile Ads SDK, not served here), under the name the
// app's files use.
package unnamed;

import android.util.Log;

public final class AdLogger {
    public static void warn(String message, Throwable t) {
        Log.w("Ads", message, t);
    }

    public static void error(String message, Throwable t) {
        Log.e("Ads", message, t);
    }
}
