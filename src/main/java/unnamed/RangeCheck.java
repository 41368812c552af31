/*
 * One static helper that returns the drawable for a resource id. It goes through ContextCompat,
 * which picks the right loading path for the device's API level.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Splash helper for the pre-API-31 splash handling (MultiHolder kind 20).
 */
public final class RangeCheck {

    /**
     * Loads the theme's animated splash icon; before API 31 the window shows it from the theme.
     */
    public static Drawable applySplashIcon(Activity activity, int resId) {
        return ContextCompat.getDrawable(activity, resId);
    }
}
