/*
 * A media scanner callback that opens the newly indexed image in a viewer app.
 */
package unnamed;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.galnonia.philosophy.activities.QuotePreviewActivity;

/** Opens the saved quote image in a viewer once the media scanner has indexed it. */
public final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    public final QuotePreviewActivity activity;

    public ScanCompletedListener(QuotePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // The scanner calls back off the main thread, so the activity is started on the UI thread.
        activity.runOnUiThread(() -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The image wildcard type lets any image viewer take the uri.
                intent.setDataAndType(uri, "image/*");
                // The read grant lets the viewer open a content uri it holds no permission for.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(intent);
            } catch (Exception e) {
                // Logged if, for example, no installed app can handle the intent.
                Utils.logException(e);
            }
        });
    }
}
