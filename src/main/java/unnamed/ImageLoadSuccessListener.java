/*
 * Turns the downloaded banner bytes into a Bitmap and sets it on the image view. BitmapFactory
 * returns null for bytes it cannot decode, which clears the image rather than throwing.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

/* Kind 2: the downloaded bytes of the new-app banner are shown in its image view. */
public final class ImageLoadSuccessListener implements OnSuccessListener<byte[]> {
    public final int kind;
    public final ImageView imageView;

    public ImageLoadSuccessListener(int kind, ImageView imageView) {
        this.kind = kind;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess(byte[] bytes) {
        imageView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }
}
