/*
 * Activity-result contract that launches a content picker limited to image MIME types and turns
 * the reply into an ImagePickResult.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

/** Picks one image from the gallery: CropRequest in, ImagePickResult out. */
public final class ImagePickerContract extends ActivityResultContract<CropRequest, ImagePickResult> {
    public final int kind;

    public ImagePickerContract(int kind) {
        this.kind = kind;
    }

    @Override
    public Intent createIntent(Context context, CropRequest input) {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }

    @Override
    public ImagePickResult parseResult(int resultCode, Intent intent) {
        // Cancel, a missing intent or an intent without data all become the error result, so
        // callers test uri for null instead of the result code.
        if (resultCode == Activity.RESULT_OK && intent != null && intent.getData() != null)
            return new ImagePickResult(intent.getData(), null);
        return new ImagePickResult(null, new IllegalStateException("No image picked"));
    }
}
