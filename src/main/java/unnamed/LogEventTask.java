/*
 * Runnable holding one analytics event name and a single string parameter, sent as a one-entry
 * Bundle when it runs.
 */
package unnamed;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logs one analytics event with one parameter (run off the UI thread by
 * Utils.logAnalyticsEventAsync).
 */
public final class LogEventTask implements Runnable {
    public final String eventName;
    public final String paramName;
    public final String paramValue;
    public final FirebaseAnalytics analytics;
    public final int kind;

    public LogEventTask(String eventName, String paramName, String paramValue, FirebaseAnalytics analytics, int kind) {
        this.eventName = eventName;
        this.paramName = paramName;
        this.paramValue = paramValue;
        this.analytics = analytics;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            // A missing analytics instance or a null or empty event name skips the event rather
            // than failing.
            if (analytics == null || eventName == null || eventName.isEmpty())
                return;
            Bundle bundle = new Bundle();
            bundle.putString(paramName, paramValue);
            analytics.logEvent(eventName, bundle);
        } catch (Exception e) {
            // Errors are logged and swallowed so a failed analytics call never propagates out of
            // run.
            Utils.logException(e);
        }
    }
}
