/*
 * Keeps the activity so that its dialog field is read when the task runs, not when it is built.
 * Closing goes through Utils.dismissSafely, not a direct dismiss call.
 */
package unnamed;

import com.galnonia.philosophy.activities.WallpaperActivity;

/** Runs once the wallpaper grid is set up: closes the loading dialog. */
public class WallpaperRunnable implements Runnable {
    public final WallpaperActivity activity;

    public WallpaperRunnable(WallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Utils.dismissSafely(activity.loadingDialog);
    }
}
