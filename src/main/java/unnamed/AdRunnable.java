/*
 * Loads the WallpaperActivity banner whatever the kind; loadBanner hides the container when ads
 * are not allowed, and exceptions are logged.
 */
package unnamed;

import com.galnonia.philosophy.activities.WallpaperActivity;

/** Kind 20: loads the wallpaper screen's banner into its container. */
public class AdRunnable implements Runnable {
    public final int kind;
    public final WallpaperActivity activity;

    public AdRunnable(int kind, WallpaperActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            AdsHelper.loadBanner(activity, activity.adLayout, activity.adLoader, null);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
