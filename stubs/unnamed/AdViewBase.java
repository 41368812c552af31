// Stand-in for com.google.android.gms.ads.BaseAdView (Google Mobile Ads SDK, not served here), under the
// name the app's files use: an empty FrameLayout; every load fails as not filled.
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class AdViewBase extends FrameLayout {
    private AdListener adListener;

    public AdViewBase(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        LoadAdError.failLater(adListener);
    }

    /**
     * These three are empty in this stub; the SDK's ad view pauses, resumes and releases its ad.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
