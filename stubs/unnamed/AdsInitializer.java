// Stand-in for com.google.android.gms.ads.MobileAds initialization (Google Mobile Ads SDK, not served
// here), under the name the app's files use: nothing to start.
package unnamed;

import android.content.Context;

public final class AdsInitializer {
    public static final FeatureFlag backgroundLoadFlag = new FeatureFlag(Boolean.FALSE);

    public static void initialize(Context context) {
    }
}
