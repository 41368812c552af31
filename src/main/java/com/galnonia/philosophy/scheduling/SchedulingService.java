/*
 * Runs each incoming intent as a foreground job that may post one story notification. onCreate
 * promotes the service to the foreground before any intent is handled. onHandleIntent then stops
 * if notifications are disabled. Between hours 6 and 22 it loads items through an AdsLoader and
 * shows the first one. At other hours it only reschedules an alarm from a saved time. The items
 * and fetcher fields are shared between onHandleIntent and its response callback.
 */
package com.galnonia.philosophy.scheduling;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import com.galnonia.philosophy.R;
import com.galnonia.philosophy.data.callbacks.ResponseCallback;


import java.util.ArrayList;
import java.util.Calendar;

import unnamed.AdsLoader;
import unnamed.NotificationHelper;
import unnamed.PrefsManager;
import unnamed.StoryData;
import unnamed.Utils;

public class SchedulingService extends IntentService {

    /**
     * Replaced by the callback's response, and cleared in onDestroy.
     */
    ArrayList items;
    /**
     * Created fresh for each in-hours run and released by the callback once a response arrives.
     */
    private AdsLoader fetcher = null;
    StoryData notificationItem = null;

    public SchedulingService() {
        super("SchedulingService");
    }

    /**
     * Does nothing below Android 8 or when no NotificationManager is available, so callers must
     * handle older versions themselves.
     */
    private void startChannelForeground() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            Log.d("SchedulingService", "startMyOwnForeground NotificationChannel++++++");
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // The channel is created before the builder uses it, because on Android 8 and later a
            // foreground notification needs an existing channel.
            NotificationHelper.createNotificationChannel(notificationManager);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "1000"); // Channel ID
            builder.setOngoing(true);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setContentTitle("");
            builder.setPriority(4);
            builder.setVibrate(new long[]{0}).setSound(alarmSound);
            builder.setDefaults(Notification.DEFAULT_ALL);
            builder.setCategory(Notification.CATEGORY_SERVICE);

            startForeground(2, builder.build());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("SchedulingService", "SchedulingService onCreate++++");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startChannelForeground();

        } else {
            // Older versions have no channels, so an empty notification with id 1 is enough to
            // enter the foreground.
            startForeground(1, new Notification());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("SchedulingService", "onDestroy Intent++++");
        if (items != null) {
            items = null;
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d("SchedulingService", "SchedulingService onHandleIntent++++");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // If the key has never been saved, the default of true treats notifications as enabled.
        boolean isNotificationOn = prefs.getBoolean(getResources().getString(R.string.key_notification_enable), true);
        if (!isNotificationOn) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        final int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        Log.d("SchedulingService", "SchedulingService currentHour: " + currentHour);
        PrefsManager helper = PrefsManager.getInstance(getApplicationContext());
        // Both bounds are inclusive on the hour alone, so 22:59 still loads a story while 23:00
        // and 05:59 reschedule instead.
        if (currentHour >= 6 && currentHour <= 22) {
            helper.warmUp();
            helper.putBoolean("IS_NOTIFICATION_OPENED", false);

            items = new ArrayList();
            fetcher = new AdsLoader(getApplicationContext());
            // The callback always releases the fetcher, even when nothing is shown, and nulls it
            // so a later call cannot release it twice.
            fetcher.service.runNow(new PrefsManager(5, fetcher, new ResponseCallback<ArrayList<Object>>() {
                @Override
                protected void onResponse(ArrayList<Object> response) {
                    Log.d("SchedulingService", "onHandleIntent onResponse :" + (response != null ? response.size() : null));
                    items = response;
                    // A null or empty response posts no notification.
                    if (response != null && response.size() > 0) {
                        // Only the first loaded item is shown, and it is cast to StoryData.
                        notificationItem = (StoryData) items.get(0);

                        NotificationHelper.showStoryNotification(getApplicationContext(), notificationItem, "LOCAL", "");
                    }

                    if (fetcher != null) {
                        fetcher.release();
                        fetcher = null;
                    }
                }
            }, false));
        } else {
            // Outside the allowed hours: reschedule the alarm for the saved notification time
            String time = helper.prefs.getString("KEY_NOTIFICATION_DATE_TIME", "08:00");
            try {
                // For the default "08:00", hr is 8 and min is 0. Only the first two characters
                // after the colon count, so "07:30 PM" gives 7 and 30.
                String[] timePart = time.split(":");
                int hr = Integer.parseInt(timePart[0]);
                int min = Integer.parseInt(timePart[1].substring(0, 2));

                NotificationHelper.scheduleAlarm(getApplicationContext(), hr, min);

            } catch (Exception e) {
                Utils.logException(e);
            }


        }
    }
}
