/*
 * Closes the rating dialog from the feedback form's not-now button after logging the choice to
 * analytics.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The feedback form's "not now": closes the rating dialog.
 */
public final class FeedbackCancelListener implements View.OnClickListener {
    public final Activity activity;
    public final Dialog ratingDialog;
    public final FirebaseAnalytics analytics;

    public FeedbackCancelListener(Activity activity, Dialog ratingDialog, FirebaseAnalytics analytics) {
        this.activity = activity;
        this.ratingDialog = ratingDialog;
        this.analytics = analytics;
    }

    @Override
    public void onClick(View v) {
        // The event is sent before the dialog closes, under the fixed source name "Utils" and the
        // RATING_TAP category, whichever activity holds this listener.
        Utils.logAnalyticsEventAsync(analytics, "Utils", "RATING_TAP", "FEEDBACK_NOT_NOW");
        Utils.dismissSafely(ratingDialog);
    }
}
