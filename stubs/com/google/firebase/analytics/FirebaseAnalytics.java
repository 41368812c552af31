// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics SDK, not served here):
// keeps every logged event (name + params) in memory and writes it to the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    /** Logged events, oldest first: each entry is {name, params}. */
    public final List<Object[]> events = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Only records and logs the event; the library sends it to Analytics.
     */
    public void logEvent(String name, Bundle params) {
        synchronized (events) {
            events.add(new Object[]{name, params});
        }
        Log.d("FirebaseAnalytics", "logEvent " + name + " " + params);
    }
}
