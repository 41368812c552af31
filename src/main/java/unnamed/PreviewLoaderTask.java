/*
 * Copies the bitmap that MainActivity holds in a static field into the preview screen's image
 * view. It touches a view, so it must run on the main thread, and any error is logged.
 */
package unnamed;

import com.galnonia.philosophy.activities.MainActivity;
import com.galnonia.philosophy.activities.QuotePreviewActivity;

/** Kind 0: shows the shared quote bitmap in QuotePreviewActivity's image view. */
public final class PreviewLoaderTask implements Runnable {
    public final QuotePreviewActivity activity;
    public final int kind;

    public PreviewLoaderTask(QuotePreviewActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            // If shareBitmap is null, the image view is cleared instead of showing an old picture.
            activity.previewImage.setImageBitmap(MainActivity.shareBitmap);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
