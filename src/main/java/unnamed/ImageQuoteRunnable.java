/*
 * Runnable that applies MainActivity.shareBitmap as the wallpaper and falls back to the error
 * message when no bitmap is held or setting it throws. The message starts as the error text and is
 * replaced only after setBitmap returns. The dialog is dismissed and the snackbar shown on every
 * path.
 */
package unnamed;

import android.app.WallpaperManager;

import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.MainActivity;
import com.galnonia.philosophy.activities.QuotePreviewActivity;
import com.google.android.material.snackbar.Snackbar;

/**
 * Sets the previewed quote bitmap as the home ("home") or lock ("lock") screen wallpaper, then
 * drops the dialog and tells the user. Kind 21 for picture quotes; TextQuoteRunnable (kind 23) for
 * text quotes does the same.
 */
public class ImageQuoteRunnable implements Runnable {
    public final int kind;
    public final QuotePreviewActivity activity;
    public final String operation;

    public ImageQuoteRunnable(int kind, QuotePreviewActivity activity, String operation, boolean unused) {
        this.kind = kind;
        this.activity = activity;
        this.operation = operation;
    }

    @Override
    public void run() {
        String message = activity.getString(R.string.error_msg);
        try {
            if (MainActivity.shareBitmap != null) {
                // Any operation other than exactly "lock" targets the home screen, e.g. "home" and
                // a misspelling both give FLAG_SYSTEM.
                int which = operation.equals("lock") ? WallpaperManager.FLAG_LOCK : WallpaperManager.FLAG_SYSTEM;
                // The null crop hint uses the whole bitmap, and true allows the wallpaper to be
                // backed up.
                WallpaperManager.getInstance(activity).setBitmap(MainActivity.shareBitmap, null, true, which);
                message = activity.getString(R.string.wallpaper_set_msg);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
        Utils.dismissSafely(activity.progressDialog);
        Utils.showSnackbar(Snackbar.LENGTH_SHORT, activity.rootLayout, activity.previewImage, message);
    }
}
