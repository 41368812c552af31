// Stand-in for com.google.android.gms.ads.AdLoader (Google Mobile Ads SDK, not served here), under the
// name the app's files use; it is its own delegate. Every load fails as not filled.
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class NativeAdLoader {
    public final NativeAdLoader delegate = this;
    public final Context context;
    private final AdListener adListener;

    NativeAdLoader(Context context, AdListener adListener) {
        this.context = context;
        this.adListener = adListener;
    }

    public void loadAd(AdRequestParcel request) {
        LoadAdError.failLater(adListener);
    }
}
