// Stand-in for com.google.android.gms.ads.nativead.NativeAd (Google Mobile Ads SDK, not served here),
// under the name the app's files use. The stand-in never fills one.
package unnamed;

public abstract class ResourceHolder {
    public abstract void destroy();
}
