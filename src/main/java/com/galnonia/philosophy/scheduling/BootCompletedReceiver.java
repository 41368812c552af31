/*
 * Re-registers saved alarms after the device restarts. On a boot or quick-boot broadcast, and only
 * when the notification setting is on, it walks the alarms stored by PrefsManager. For each alarm
 * that is switched on, it removes the stored entry, schedules a new alarm at that hour and minute
 * through NotificationHelper, and saves the alarm back with the returned id.
 */
package com.galnonia.philosophy.scheduling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;

import unnamed.PrefsManager;
import unnamed.SettingsPrefs;
import unnamed.NotificationHelper;
import unnamed.Alarm;

public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null action or a null context does nothing.
        if (intent.getAction() != null && context != null) {
            // Both action names are compared case-insensitively, so the standard boot action and
            // the literal quick-boot string are treated the same.
            if (Intent.ACTION_BOOT_COMPLETED.equalsIgnoreCase(intent.getAction()) || "android.intent.action.QUICKBOOT_POWERON".equalsIgnoreCase(intent.getAction())) {
                PrefsManager prefs = PrefsManager.getInstance(context);
                // The literal key "key_notification_enable" defaults to on.
                SharedPreferences sh = context.getSharedPreferences(SettingsPrefs.getSharedPrefsName(context), Context.MODE_PRIVATE);
                boolean notificationsEnabled = sh.getBoolean("key_notification_enable", true);
                if (notificationsEnabled) {
                    // The list is read once, and each entry is updated in place as the loop runs.
                    ArrayList<Alarm> alarms = prefs.getAlarms();
                    int i;
                    Alarm alarm;
                    if (alarms != null) {
                        for (i = 0; i < alarms.size(); ++i) {
                            alarm = alarms.get(i);
                            // Alarms that are switched off are skipped. A null list schedules
                            // nothing. The new id is stored so a later cancel matches it.
                            if (alarm.isAlarmOn()) {
                                // The delete runs while the alarm still holds its old id. The save
                                // then stores the alarm carrying the new id.
                                prefs.deleteAlarm(alarm);
                                alarm.setAlarmID(NotificationHelper.scheduleAlarm(context, alarm.getHour(), alarm.getMinute()));
                                prefs.saveAlarm(alarm);
                            }
                        }
                    }

                }
            }
        }
    }
}
