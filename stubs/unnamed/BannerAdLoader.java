// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads SDK, not served here), under the
// name the app's files use: shows nothing.
package unnamed;

import android.content.Context;

public class BannerAdLoader extends AdViewBase {
    public BannerAdLoader(Context context) {
        super(context);
    }

    /**
     * Both setters ignore their argument here; the SDK's AdView needs size and unit id set before
     * it loads.
     */
    public void setAdSize(AdSizes size) {
    }

    public void setAdUnitId(String adUnitId) {
    }
}
