/*
 * Immutable pair for a gallery pick; when built by ImagePickerContract exactly one of uri and
 * error is set.
 */
package unnamed;

import android.net.Uri;

/** Outcome of a gallery pick: the picked image, or an error (uri null). */
public final class ImagePickResult {
    public final Uri uri;
    public final Exception error;

    public ImagePickResult(Uri uri, Exception error) {
        this.uri = uri;
        this.error = error;
    }
}
