/*
 * Handles the OK tap on the dashboard rating card. It reads the rating that the star bar's
 * listener left in slot 0 of the shared array, logs it, then sends the user to the store or to the
 * feedback mail.
 */
package unnamed;

import android.view.View;

import com.galnonia.philosophy.activities.MainActivity;

/**
 * OK on the dashboard rating card: 4 stars or more open the store page and mark the app rated,
 * fewer open the feedback mail. The card is hidden.
 */
public final class RateSubmitListener implements View.OnClickListener {
    public final MainActivity activity;
    /**
     * A one-element array. The star bar's listener writes each new rating into slot 0, and this
     * listener only reads it.
     */
    public final float[] rating;

    public RateSubmitListener(MainActivity activity, float[] rating) {
        this.activity = activity;
        this.rating = rating;
    }

    @Override
    public void onClick(View view) {
        try {
            MainActivity.hideRatingCard();
            // The label embeds the float as Java prints it, so a rating of 4 logs DASH_SUBMIT_4.0.
            Utils.logAnalyticsEventAsync(activity.mFirebaseAnalytics, activity.mainActivityKlassName, "RATING_TAP", "DASH_SUBMIT_" + rating[0]);
            // Half-star ratings below 4, for example 3.5, go to the feedback mail. 4.0 and above
            // go to the store.
            if (rating[0] >= 4) {
                Utils.markAppRated(activity.prefsManager);
                Utils.openAppInStore(activity, activity.getPackageName());
            } else {
                Utils.sendFeedbackEmail(activity);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
