// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK, not served here): the
// ad events; the stand-in only ever reports onAdFailedToLoad (no fill).
package com.google.android.gms.ads;

/**
 * Has fewer callbacks than the library's AdListener.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
