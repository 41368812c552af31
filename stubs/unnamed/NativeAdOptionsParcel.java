// Stand-in for the Mobile Ads SDK's native ad options parcel (Google Mobile Ads SDK, not served here),
// under the name the app's files use. The stand-in shows no ad, so the options are not kept.
package unnamed;

public final class NativeAdOptionsParcel {
    public NativeAdOptionsParcel(int version, boolean returnUrlsForImageAssets, int imageOrientation,
            boolean requestMultipleImages, int adChoicesPlacement, NativeAdOptionsWrapper videoOptions,
            boolean customMuteThisAd, int mediaAspectRatio, int swipeGestureDirection,
            boolean requestCustomMuteThisAd, int unused) {
    }
}
