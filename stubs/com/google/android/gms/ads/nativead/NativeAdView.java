// Stand-in for com.google.android.gms.ads.nativead.NativeAdView (Google Mobile Ads SDK, not served
// here): a plain FrameLayout holding its native ad.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.ResourceHolder;

public class NativeAdView extends FrameLayout {
    private ResourceHolder nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(ResourceHolder ad) {
        // Only stores the ad; the library also tracks impressions and clicks.
        nativeAd = ad;
    }
}
