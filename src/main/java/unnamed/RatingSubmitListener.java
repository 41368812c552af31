/*
 * Handles the OK tap of the full rating dialog, using the rating that the star bar's listener left
 * in slot 0 of the shared array. A high rating records the rated flag, closes the dialog and opens
 * the store page. A low rating keeps the dialog open and switches it to its feedback step: the
 * texts change, the feedback views show and the submit buttons hide. RatingChangeListener reverses
 * that switch when the rating is changed again.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.philosophy.R;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The rating dialog's OK button: 4 or 5 stars mark the app rated and open its store page; a lower
 * rating switches the dialog to the feedback form.
 */
public final class RatingSubmitListener implements View.OnClickListener {
    public final Activity activity;
    /**
     * Slot 0 is written by the star bar's listener and read once per tap.
     */
    public final float[] userRating;
    public final TextView titleView;
    public final Resources resources;
    public final TextView messageView;
    public final LinearLayout feedbackLayout;
    public final LinearLayout feedbackButtonsLayout;
    public final LinearLayout submitButtonsLayout;
    public final String packageName;
    public final Dialog ratingDialog;
    public final PrefsManager prefsManager;
    public final FirebaseAnalytics analytics;

    public RatingSubmitListener(Activity activity, float[] userRating, TextView titleView, Resources resources,
                                TextView messageView, LinearLayout feedbackLayout, LinearLayout feedbackButtonsLayout,
                                LinearLayout submitButtonsLayout, String packageName, Dialog ratingDialog,
                                PrefsManager prefsManager, FirebaseAnalytics analytics) {
        this.activity = activity;
        this.userRating = userRating;
        this.titleView = titleView;
        this.resources = resources;
        this.messageView = messageView;
        this.feedbackLayout = feedbackLayout;
        this.feedbackButtonsLayout = feedbackButtonsLayout;
        this.submitButtonsLayout = submitButtonsLayout;
        this.packageName = packageName;
        this.ratingDialog = ratingDialog;
        this.prefsManager = prefsManager;
        this.analytics = analytics;
    }

    @Override
    public void onClick(View v) {
        try {
            float rating = userRating[0];
            // The rating is cast to int for the label, so 3.5 logs RATED_3 and 4.5 logs RATED_4.
            Utils.logAnalyticsEventAsync(analytics, "Utils", "RATING_TAP", "RATED_" + (int) rating);
            if (rating >= 4) {
                // The rated flag is stored first, so it is kept even if closing the dialog or
                // opening the store fails afterwards.
                Utils.markAppRated(prefsManager);
                Utils.dismissSafely(ratingDialog);
                Utils.openAppInStore(activity, packageName);
            } else {
                // These dialog-only views must be non-null on this path. A null one throws, the
                // exception is caught and logged, and the step is left partly switched.
                titleView.setText(resources.getString(R.string.rate_feedback_title));
                messageView.setText(resources.getString(R.string.rate_feedback_msg));
                feedbackLayout.setVisibility(View.VISIBLE);
                feedbackButtonsLayout.setVisibility(View.VISIBLE);
                submitButtonsLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
