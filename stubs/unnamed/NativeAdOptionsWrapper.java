// Stand-in for the Mobile Ads SDK's video options parcel (Google Mobile Ads SDK, not served here),
// under the name the app's files use.
package unnamed;

public final class NativeAdOptionsWrapper {
    public final NativeAdOptions options;

    public NativeAdOptionsWrapper(NativeAdOptions options) {
        this.options = options;
    }
}
