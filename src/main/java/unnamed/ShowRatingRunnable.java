/*
 * Runnable that shows the rating dialog for its activity when run, using the stored preferences
 * manager and analytics instance, and does nothing if the activity is no longer alive by then.
 */
package unnamed;

import android.app.Activity;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Opens the custom rating dialog (posted by Utils.shouldShowRating) while the activity is alive.
 */
public final class ShowRatingRunnable implements Runnable {
    public final Activity activity;
    public final PrefsManager prefsManager;
    public final FirebaseAnalytics analytics;
    public final int kind;
    public final boolean flag;

    public ShowRatingRunnable(Activity activity, PrefsManager prefsManager, FirebaseAnalytics analytics, int kind, boolean flag) {
        this.activity = activity;
        this.prefsManager = prefsManager;
        this.analytics = analytics;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void run() {
        // Tested when the task runs rather than when it is built, since the activity can finish in
        // between; showRatingDialog always gets null as its third argument.
        if (Utils.isActivityAlive(activity))
            Utils.showRatingDialog(prefsManager, activity, null, analytics);
    }
}
