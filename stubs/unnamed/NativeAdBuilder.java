// Stand-in for com.google.android.gms.ads.AdLoader.Builder (Google Mobile Ads SDK, not served here),
// under the name the app's files use; it is its own delegate.
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public final class NativeAdBuilder {
    public final NativeAdBuilder delegate = this;
    private final Context context;
    private AdListener adListener;

    public NativeAdBuilder(Context context, String adUnitId) {
        this.context = context;
    }

    /**
     * The listener is dropped, so onNativeAdLoaded never runs; the SDK's builder keeps it for
     * loaded ads.
     */
    public NativeAdBuilder forNativeAd(NativeAdLoadListener listener) {
        return this;
    }

    public void setNativeAdOptions(NativeAdOptionsParcel options) {
    }

    public NativeAdBuilder withAdListener(AdListener listener) {
        adListener = listener;
        return this;
    }

    public NativeAdLoader build() {
        return new NativeAdLoader(context, adListener);
    }
}
