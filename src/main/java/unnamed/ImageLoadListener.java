/*
 * Plays two roles for Glide: as a CustomTarget for a Bitmap it fills the article reader's
 * promoted-app banner, and as a RequestListener for a Drawable it reacts to picture loads. The
 * constructor chosen sets kind and target, and the callbacks branch on them. Kind 1 toggles the
 * reload icon, and a DetailQuoteImageActivity target has its progress dialog dismissed on success
 * and failure alike. Both request callbacks return false so Glide still applies the resource or
 * error drawable itself.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.galnonia.philosophy.activities.DetailArticleActivity;
import com.galnonia.philosophy.activities.DetailQuoteImageActivity;

/**
 * Kind 0: the banner of the promoted app in the article reader has loaded; it is shown with its
 * tile. The one- and two-argument forms are request listeners of a picture load (a dashboard row,
 * a notification image preload): a failure is logged and Glide shows its error drawable.
 */
public class ImageLoadListener extends CustomTarget<Bitmap> implements RequestListener<Drawable> {
    public final Object target;
    public final AppCompatImageView imageView;
    public final String app;
    /**
     * The target and image-id forms set -1, which toggles no icon.
     */
    public final int kind;

    public ImageLoadListener(DetailArticleActivity activity, AppCompatImageView imageView, String app, int kind) {
        this.target = activity;
        this.imageView = imageView;
        this.app = app;
        this.kind = kind;
    }

    /**
     * Same as passing a null image id; kind becomes -1 and imageView stays null.
     */
    public ImageLoadListener(Object target) {
        this(target, null);
    }

    /**
     * Kind 1: the reload of a picture-quote row (MultiHolder kind 15); the row's reload icon shows
     * while the picture has failed and hides once it has loaded.
     */
    public ImageLoadListener(int kind, Object target, AppCompatImageView reloadIcon) {
        this.target = target;
        this.imageView = reloadIcon;
        this.app = null;
        this.kind = kind;
    }

    /**
     * The image id is kept in app, the field the banner form uses for the app name.
     */
    public ImageLoadListener(Object target, String imageId) {
        this.target = target;
        this.imageView = null;
        this.app = imageId;
        this.kind = -1;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Glide may pass a null exception, so only a real one is logged.
        if (e != null) {
            Utils.logException(e);
        }
        // The reload icon is shown so the user can retry the failed picture.
        if (kind == 1) imageView.setVisibility(View.VISIBLE);
        // Picture-quote pager reload: the loading dialog goes once the load has ended.
        if (this.target instanceof DetailQuoteImageActivity) Utils.dismissSafely(((DetailQuoteImageActivity) this.target).progressDialog);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // A successful load hides the reload icon again, as a retry may follow an earlier failure.
        if (kind == 1) imageView.setVisibility(View.GONE);
        if (this.target instanceof DetailQuoteImageActivity) Utils.dismissSafely(((DetailQuoteImageActivity) this.target).progressDialog);
        return false;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // Only the four-argument form receives bitmaps; its target must be a DetailArticleActivity
        // or this cast fails.
        DetailArticleActivity activity = (DetailArticleActivity) target;
        imageView.setImageBitmap(resource);
        // The tile around the banner becomes visible only once an image is set, so no empty tile
        // shows.
        activity.moreAppsLayout.setVisibility(View.VISIBLE);
        Utils.logAnalyticsEventAsync(activity.analytics, activity.tag, "MORE_APPS", "VISIBLE: " + app);
    }

    /**
     * The bitmap has already been handed to the image view, so nothing is released here.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
