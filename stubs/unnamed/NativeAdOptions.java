// Stand-in for com.google.android.gms.ads.VideoOptions (Google Mobile Ads SDK, not served here), under
// the name the app's files use.
package unnamed;

public final class NativeAdOptions {
    public final boolean startMuted;

    public NativeAdOptions(AdRequestOptions builder) {
        startMuted = builder.primary;
    }
}
