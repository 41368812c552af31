/*
 * Ad listener that reacts only to a failed load; every failure is handled the same way, whatever
 * the kind.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/* Kind 1: listener of the dashboard native ad; a failed load leaves the native ad section hidden and is logged. */
public final class AdListenerAdapter extends AdListener {
    public final int kind;

    public AdListenerAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // Clearing the flag keeps code that checks isNativeAdLoaded from showing the failed ad.
        AdsHelper.isNativeAdLoaded = false;
        // The error is wrapped in an Exception so it goes through the same logging path as caught
        // exceptions; its text comes from LoadAdError's toString.
        Utils.logException(new Exception("Native ad failed to load: " + error));
    }
}
