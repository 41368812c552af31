/*
 * Handles a notification action broadcast: for any non-null intent it opens the app's store
 * listing in a new task, cancels the notification named by the "notificationId" extra, and logs an
 * APP_UPDATE_LISTENER analytics event with that id and the "action" extra.
 */
package com.galnonia.philosophy.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import unnamed.Utils;

public class NotificationUpdateActionReceiver extends BroadcastReceiver {

    public FirebaseAnalytics analytics;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent != null) {

            try {

                analytics = FirebaseAnalytics.getInstance(context);

                Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.galnonia.philosophy"));

                storeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
                // activity.
                storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If no app can handle the market URI this throws ActivityNotFoundException, and
                // the catch then skips both the cancel and the analytics event.
                context.startActivity(storeIntent);

                int notificationId = intent.getIntExtra("notificationId", -1);
                String action = intent.getStringExtra("action");
                // A missing extra gives -1, and both that and 0 skip the cancel, though the event
                // below is still logged with that value.
                if (notificationId > 0) {
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(notificationId);
                }

                // Firebase
                Bundle bundle = new Bundle();
                bundle.putInt("notId", notificationId);
                bundle.putString("action", action);
                Utils.logAnalyticsEvent(analytics, context, "APP_UPDATE_LISTENER", bundle);

            } catch (Exception e) {
                Utils.logException(e);
            }
        }
    }
}
