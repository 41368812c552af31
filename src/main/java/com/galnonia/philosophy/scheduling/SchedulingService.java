package com.galnonia.philosophy.scheduling;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import com.galnonia.philosophy.R;
import com.galnonia.philosophy.a.CategoryLoader;
import com.galnonia.philosophy.a.m.LoadCallback;
import com.galnonia.philosophy.activities.MainActivity;
import com.galnonia.philosophy.c.NotificationItem;
import com.galnonia.philosophy.d.PreferenceHelper;
import com.galnonia.philosophy.d.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * IntentService handles intents one at a time on a worker thread and stops itself when none
 * remain.
 */
public class SchedulingService extends IntentService {

    ArrayList items;
    private CategoryLoader fetcher = null;
    NotificationItem notificationItem = null;

    public SchedulingService() {
        super("SchedulingService");
    }

    private void startChannelForeground() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            AppUtils.log("startMyOwnForeground NotificationChannel++++++");
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationHelper.createChannel(notificationManager);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "1000"); // Channel ID
            builder.t(true);
            builder.w(R.mipmap.ic_launcher);
            builder.l("");
            builder.u(4);
            builder.A(new long[]{0}).x(alarmSound);
            builder.m(-1);
            builder.g(Notification.CATEGORY_SERVICE);

            startForeground(2, builder.b());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.log("SchedulingService onCreate++++");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startChannelForeground();

        } else {
            // Below O, the service goes foreground with an empty Notification under ID 1. On O and
            // up, ID 2 is used.
            startForeground(1, new Notification());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.log("onDestroy Intent++++");
        if (items != null) {
            items = null;
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AppUtils.log("SchedulingService onHandleIntent++++");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // A missing preference counts as enabled.
        boolean isNotificationOn = prefs.getBoolean(getResources().getString(R.string.key_notification_enable), true);
        if (!isNotificationOn) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        final int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        AppUtils.log("SchedulingService currentHour: " + currentHour);
        PreferenceHelper helper = PreferenceHelper.getInstance(getApplicationContext());
        // The window is 6 to 22 inclusive, so a run at 22:59 still shows a notification, while
        // 23:00 to 5:59 only reschedules.
        if (currentHour >= 6 && currentHour <= 22) {
            helper.reload(getApplicationContext());
            // The opened flag is reset on every in-hours run, before loading starts.
            helper.putBoolean("IS_NOTIFICATION_OPENED", false);

            items = new ArrayList();
            fetcher = new CategoryLoader(getApplicationContext());
            fetcher.load(new LoadCallback<ArrayList<Object>>() {
                @Override
                protected void onResponse(ArrayList<Object> response) {
                    AppUtils.log("onHandleIntent onResponse :" + response.size());
                    items = response;
                    if (response != null && response.size() > 0) {
                        // Only the first loaded item is shown, and it is cast to NotificationItem.
                        notificationItem = (NotificationItem) items.get(0);

                        NotificationHelper.showNotification(getApplicationContext(), MainActivity.class, notificationItem);
                    }

                    // The loader is released once its callback has run.
                    if (fetcher != null) {
                        fetcher.release();
                        fetcher = null;
                    }
                }
            });
        } else {
            // Outside the allowed hours: reschedule the alarm for the saved notification time
            String time = helper.getString("KEY_NOTIFICATION_DATE_TIME", "08:00");
            try {
                String[] timePart = time.split(":");
                int hr = Integer.parseInt(timePart[0]);
                // Only the first two characters of the minute part are read, so "08:30 AM" gives
                // hr 8 and min 30. Any parse failure is logged and no alarm is scheduled.
                int min = Integer.parseInt(timePart[1].substring(0, 2));

                NotificationHelper.scheduleAlarm(getApplicationContext(), AlarmReceiver.class, hr, min);

            } catch (Exception e) {
                AppUtils.logException(e);
            }


        }
    }
}
