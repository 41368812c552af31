/*
 * Saves MainActivity.shareBitmap as a JPEG in the given directory, then posts the UI update
 * through the handler. Creating the file and compressing run on the calling thread. Only the
 * posted lambda touches views and activity fields. On success it sets savedFile and savedToGallery
 * and shows the saved message; on failure it shows the error message. Both outcomes close the
 * progress dialog and log an analytics event.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.MainActivity;
import com.galnonia.philosophy.activities.QuotePreviewActivity;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Kind 8: writes the previewed bitmap as a JPEG into the gallery folder on a worker thread, then
 * on the main thread (handler) remembers the file, drops the dialog and tells the user.
 */
public final class SaveImageTask implements Runnable {
    public final QuotePreviewActivity activity;
    public final File directory;
    public final Handler handler;
    public final int kind;

    public SaveImageTask(QuotePreviewActivity activity, File directory, Handler handler, int kind) {
        this.activity = activity;
        this.directory = directory;
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The current time in milliseconds gives each save its own file name.
        File file = new File(directory, "quote_" + System.currentTimeMillis() + ".jpg");
        boolean saved = false;
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is JPEG's highest setting. A false return from compress counts as a
            // failure, just like an exception.
            saved = MainActivity.shareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            // Any open or write error leaves saved false.
            Utils.logException(e);
        }
        // Copied into a final local so the lambda can capture it.
        final boolean done = saved;
        handler.post(() -> {
            // The progress dialog closes in both outcomes.
            Utils.dismissSafely(activity.progressDialog);
            if (done) {
                // Set only on success, so later actions only ever see a file that compress wrote
                // in full.
                activity.savedFile = file;
                activity.savedToGallery = true;
                activity.savedMessageText.setText(activity.getString(R.string.saved_in_gallery_text));
                activity.savedMessageText.setVisibility(View.VISIBLE);
                Utils.showSnackbar(Snackbar.LENGTH_SHORT, activity.rootLayout, activity.previewImage, activity.getString(R.string.saved_in_gallery_text));
                Utils.logAnalyticsEventAsync(activity.analytics, activity.logTag, "PREVIEW_SCREEN", "DOWNLOAD_SUCCESS");
            } else {
                Utils.showSnackbar(Snackbar.LENGTH_SHORT, activity.rootLayout, activity.previewImage, activity.getString(R.string.error_msg));
                Utils.logAnalyticsEventAsync(activity.analytics, activity.logTag, "PREVIEW_SCREEN", "DOWNLOAD_FAILED");
            }
        });
    }
}
