/*
 * Glide hands the loaded bitmap to onResourceReady, which puts it into the given image view, makes
 * the activity's more-apps section visible and logs a visibility event that includes the app name.
 * The section is made visible only from this callback, so it appears only after a successful load.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galnonia.philosophy.activities.MainActivity;

/* Kind 1: the more-apps banner image has loaded; it is shown and the dashboard more-apps section appears. */
public final class MoreAppsImageTarget extends CustomTarget<Bitmap> {
    public final MainActivity activity;
    public final AppCompatImageView imageView;
    public final String appName;
    public final int kind;

    public MoreAppsImageTarget(MainActivity activity, AppCompatImageView imageView, String appName, int kind) {
        this.activity = activity;
        this.imageView = imageView;
        this.appName = appName;
        this.kind = kind;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // The bitmap is set before the section is shown, so the section appears with its image
        // already in place.
        imageView.setImageBitmap(resource);
        activity.dashboard_moreapps_layout.setVisibility(View.VISIBLE);
        Utils.logAnalyticsEventAsync(activity.mFirebaseAnalytics, activity.mainActivityKlassName, "MORE_APPS", "VISIBLE: " + appName);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
