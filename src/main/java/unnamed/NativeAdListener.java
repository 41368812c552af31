/*
 * Receives ad callbacks for a native ad. Only a failed load is handled, by passing an exception
 * that wraps the error to Utils.logException; every other event keeps AdListener's default.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/** Kind 0: events of the article reader's native ad; a failed load is only logged. */
public class NativeAdListener extends AdListener {
    public final int kind;

    public NativeAdListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        Utils.logException(new Exception("Native ad failed to load: " + error));
    }
}
