// Stand-in for two parameter objects of outside SDKs (not served here), under the name the app's files
// use for both: the Mobile Ads request parcel (create) and UMP ConsentRequestParameters (no-arg).
package unnamed;

import android.content.Context;

public final class AdRequestParcel {
    public static AdRequestParcel create(Context context, AdRequest request) {
        return new AdRequestParcel();
    }
}
