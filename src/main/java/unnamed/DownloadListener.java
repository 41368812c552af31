/*
 * A Glide target that receives a loaded picture-quote bitmap and opens the preview screen with it.
 * Both outcomes first close the screen's progress dialog; on success the bitmap is stored in the
 * static MainActivity.shareBitmap for the preview, and on failure an error snackbar appears.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.DetailQuoteImageActivity;
import com.galnonia.philosophy.activities.MainActivity;
import com.galnonia.philosophy.activities.PictureQuotesListActivity;
import com.galnonia.philosophy.activities.QuotePreviewActivity;
import com.google.android.material.snackbar.Snackbar;

/**
 * Receives the bitmap of a picture quote to share or download (kind 0 the pager, kind 1 the
 * list) and opens it in QuotePreviewActivity, which saves, shares or sets it as wallpaper.
 */
public final class DownloadListener extends CustomTarget<Bitmap> {
    public final Object activity;
    public final int kind;

    public DownloadListener(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public Dialog dialog() {
        // Kind 0 casts to DetailQuoteImageActivity and any other kind to
        // PictureQuotesListActivity, so the kind must match the activity passed in or the cast
        // fails.
        return kind == 0 ? ((DetailQuoteImageActivity) activity).progressDialog : ((PictureQuotesListActivity) activity).loadingDialog;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        android.app.Activity host = (android.app.Activity) activity;
        Utils.dismissSafely(dialog());
        try {
            // The bitmap goes through a static field rather than the intent, so only one pending
            // bitmap exists at a time and a later load replaces it.
            MainActivity.shareBitmap = resource;
            Intent intent = new Intent(host, QuotePreviewActivity.class);
            intent.putExtra("FROM", "IMAGE_QUOTE");
            host.startActivity(intent);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        android.app.Activity host = (android.app.Activity) activity;
        Utils.dismissSafely(dialog());
        // The snackbar is attached to the window's content root, with no layout passed as the
        // second view.
        Utils.showSnackbar(Snackbar.LENGTH_SHORT, host.findViewById(android.R.id.content), null, host.getString(R.string.error_msg));
    }

    /**
     * This target keeps no reference to the bitmap, so nothing needs releasing when Glide clears
     * it.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
