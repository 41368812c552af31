// Stand-in for the Mobile Ads SDK's interstitial ad (Google Mobile Ads SDK, not served here), under the
// name the app's files use. The stand-in never fills one.
package unnamed;

public abstract class InterstitialAdLoader {
    public abstract void destroy();
}
