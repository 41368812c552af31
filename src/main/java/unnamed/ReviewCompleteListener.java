/*
 * A completion listener for the request of review info. On success it launches the review flow and
 * chains a TaskCallback of kind 3 onto that flow. Otherwise it logs a failure event.
 */
package unnamed;

import android.app.Activity;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Result of the in-app review request: with a review info the review flow is launched, and its
 * result is recorded by TaskCallback (the attempt keys shouldShowRating reads).
 */
public final class ReviewCompleteListener implements OnCompleteListener<ReviewInfo> {
    public final ReviewManager manager;
    public final Activity activity;
    public final PrefsManager prefsManager;
    public final FirebaseAnalytics analytics;
    public final int kind;

    public ReviewCompleteListener(ReviewManager manager, Activity activity, PrefsManager prefsManager, FirebaseAnalytics analytics, int kind) {
        this.manager = manager;
        this.activity = activity;
        this.prefsManager = prefsManager;
        this.analytics = analytics;
        this.kind = kind;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        try {
            if (task.isSuccessful()) {
                // getResult is read only after isSuccessful, so a failed task's result is never
                // read.
                Task<Void> flow = manager.launchReviewFlow(activity, task.getResult());
                // The flow task itself is passed along, so the callback can check how the flow
                // ended.
                flow.addOnCompleteListener(new TaskCallback(flow, prefsManager, analytics, 3));
            } else {
                Utils.logAnalyticsEventAsync(analytics, "Utils", "RATING_TAP", "IN_APP_REVIEW_FAIL");
            }
        } catch (Exception e) {
            // Exceptions from launching or chaining are logged, and no other path follows.
            Utils.logException(e);
        }
    }
}
