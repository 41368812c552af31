/*
 * Hides QuotePreviewActivity's ad container when the banner fails to load, so no blank space
 * remains; every other ad event keeps AdListener's default behaviour.
 */
package unnamed;

import android.view.View;

import com.galnonia.philosophy.activities.QuotePreviewActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/** Kind 1: QuotePreviewActivity's banner; without an ad the empty container is hidden. */
public final class BannerAdListener extends AdListener {
    public final int kind;
    public final QuotePreviewActivity activity;

    public BannerAdListener(int kind, QuotePreviewActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        activity.adContainer.setVisibility(View.GONE);
    }
}
