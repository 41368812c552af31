// Stand-in for com.google.android.gms.ads.AdSize (Google Mobile Ads SDK, not served here), under the
// name the app's files use.
package unnamed;

public final class AdSizes {
    /**
     * Holds no size, unlike the SDK's BANNER, which is 320 by 50 dp.
     */
    public static final AdSizes BANNER = new AdSizes();
}
