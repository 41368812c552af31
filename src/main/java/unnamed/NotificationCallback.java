/*
 * A callback that gets the result of inserting a delayed notification's quote into the database.
 * It builds an analytics bundle from three values: NotificationHelper's shared static
 * notificationType, the enabled flag fixed at construction, and the result size. It then hands the
 * bundle to NotificationHelper.logAnalytics.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.io.Serializable;
import java.util.List;

/**
 * Result of the database insert of a delayed text notification's quote; logged to analytics with
 * whether remote notifications are enabled.
 */
public class NotificationCallback extends ResultCallbackBase {
    public final Context context;
    public final boolean notificationEnabled;

    public NotificationCallback(Context context, boolean notificationEnabled) {
        this.context = context;
        this.notificationEnabled = notificationEnabled;
    }

    @Override
    public void onResult(Serializable result) {
        Bundle bundle = new Bundle();
        bundle.putString("NOT_TYPE", NotificationHelper.notificationType);
        bundle.putString("NOT_ENABLED", notificationEnabled ? "TRUE" : "FALSE");
        // result is cast to a raw List, so any other type throws ClassCastException. The size is
        // stored as text: a list of two entries is logged as "2".
        bundle.putString("DB_INSERT", String.valueOf(((List) result).size()));
        NotificationHelper.logAnalytics(context, bundle);
    }
}
