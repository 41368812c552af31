/*
 * Increments a stored refusal counter, logs a NOT_NOW event, then closes the rating dialog. The
 * counter starts at 0 when absent, so the first tap stores 1.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The rating dialog's "not now": counts the refusal (KEY_CUSTOM_RATING_POPUP_NOT_NOW_COUNT) and
 * closes the dialog.
 */
public final class RateLaterListener implements View.OnClickListener {
    public final PrefsManager prefsManager;
    public final Activity activity;
    public final Dialog ratingDialog;
    public final FirebaseAnalytics analytics;

    public RateLaterListener(PrefsManager prefsManager, Activity activity, Dialog ratingDialog, FirebaseAnalytics analytics) {
        this.prefsManager = prefsManager;
        this.activity = activity;
        this.ratingDialog = ratingDialog;
        this.analytics = analytics;
    }

    @Override
    public void onClick(View v) {
        try {
            // Example: a stored count of 2 is written back as 3.
            int count = prefsManager.prefs.getInt("KEY_CUSTOM_RATING_POPUP_NOT_NOW_COUNT", 0) + 1;
            prefsManager.putInt("KEY_CUSTOM_RATING_POPUP_NOT_NOW_COUNT", count);
            Utils.logAnalyticsEventAsync(analytics, "Utils", "RATING_TAP", "NOT_NOW");
        } catch (Exception e) {
            Utils.logException(e);
        }
        // This sits outside the try, so the dialog closes even if counting or logging throws.
        Utils.dismissSafely(ratingDialog);
    }
}
