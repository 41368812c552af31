/*
 * Failure callback of the banner download: GONE rather than INVISIBLE removes the view from the
 * layout so it leaves no empty gap, and the exception is logged.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

/* Kind 3: the new-app banner could not be downloaded; its image view is hidden. */
public final class ImageLoadFailureListener implements OnFailureListener {
    public final int kind;
    public final ImageView imageView;

    public ImageLoadFailureListener(int kind, ImageView imageView) {
        this.kind = kind;
        this.imageView = imageView;
    }

    @Override
    public void onFailure(Exception e) {
        imageView.setVisibility(View.GONE);
        Utils.logException(e);
    }
}
