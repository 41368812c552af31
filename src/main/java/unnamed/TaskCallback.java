/*
 * Completion listener for an in-app review flow. On success it increments a stored attempt count;
 * from the second attempt on it also records the current time and sets an attempted flag. It then
 * clears MainActivity.isFirstLaunch and logs a done event. On failure it logs a failure event
 * instead. The switch has only a default branch, so every kind value runs this code.
 */
package unnamed;

import android.content.SharedPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.philosophy.activities.MainActivity;

public final class TaskCallback implements OnCompleteListener {

    public final int kind;

    public final Object arg1;

    public final Object arg3;

    public final Object arg2;

    @Override
    public final void onComplete(Task task) {
        switch (this.kind) {
            default:
                // Relies on the constructor order (arg1, arg2, arg3, kind): arg1 is the review
                // Task, arg2 the PrefsManager and arg3 the analytics instance.
                Task reviewFlow = (Task) this.arg1;
                PrefsManager prefsManager = (PrefsManager) this.arg2;
                FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) this.arg3;
                // Success is read from the Task held in arg1, not from the task passed to
                // onComplete.
                if (reviewFlow.isSuccessful()) {
                    // A missing key counts from 0; for example a stored 1 becomes 2, which meets
                    // the threshold below.
                    int attemptCount = prefsManager.prefs.getInt("KEY_IN_APP_REVIEW_ATTEMPTED_COUNT", 0) + 1;
                    prefsManager.putInt("KEY_IN_APP_REVIEW_ATTEMPTED_COUNT", attemptCount);
                    if (attemptCount >= 2) {
                        SharedPreferences.Editor editor = prefsManager.editor;
                        // The timestamp is committed synchronously through the shared editor
                        // before the attempted flag is set.
                        editor.putLong("KEY_LAST_IN_APP_REVIEW_ATTEMPT", System.currentTimeMillis());
                        editor.commit();
                        prefsManager.putBoolean("KEY_IN_APP_REVIEW_ATTEMPTED", true);
                    }
                    MainActivity.isFirstLaunch = false;
                    Utils.logAnalyticsEventAsync(firebaseAnalytics, "Utils", "RATING_TAP", "IN_APP_REVIEW_DONE");
                    return;
                }
                Utils.logAnalyticsEventAsync(firebaseAnalytics, "Utils", "RATING_TAP", "IN_APP_REVIEW_FAIL2");
                return;
        }
    }

    /**
     * Positional constructor: arg1, arg2 and arg3 are stored as given. For kind 1 these are
     * the channel, the call array and the call state.
     */
    public TaskCallback(Object arg1, Object arg2, Object arg3, int kind) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }
}
