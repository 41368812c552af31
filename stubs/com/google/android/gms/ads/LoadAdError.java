// Stand-in for com.google.android.gms.ads.LoadAdError (Google Mobile Ads SDK, not served here).
package com.google.android.gms.ads;

public class LoadAdError {
    /** AdRequest.ERROR_CODE_NO_FILL. */
    public static final int NO_FILL = 3;
    /**
     * Public fields here; the library exposes getCode and getMessage instead.
     */
    public final int code;
    public final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The error of every load in the stand-in, delivered on the main thread. */
    public static void failLater(AdListener listener) {
        if (listener != null) {
            new android.os.Handler(android.os.Looper.getMainLooper())
                    .post(() -> listener.onAdFailedToLoad(new LoadAdError(NO_FILL, "No fill.")));
        }
    }
}
