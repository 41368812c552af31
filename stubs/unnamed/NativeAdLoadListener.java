// Stand-in for com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener (Google Mobile
// Ads SDK, not served here), under the name the app's files use.
package unnamed;

public interface NativeAdLoadListener {
    void onNativeAdLoaded(ResourceHolder nativeAd);
}
