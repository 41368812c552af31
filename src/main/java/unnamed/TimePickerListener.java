/*
 * Turns the picked hour and minute into an alarm record. On edit it removes the selected alarm's
 * stored record and cancels its system alarm; otherwise it adds a new Alarm to the activity's
 * list. In both cases the alarm gets a newly scheduled ID and is saved switched on, and the list
 * is sorted and redrawn before editing is cleared. Any failure is logged and stops the remaining
 * steps.
 */
package unnamed;

import android.view.View;

import com.galnonia.philosophy.activities.NotificationListActivity;
import com.google.android.material.timepicker.MaterialTimePicker;

/**
 * Positive button of the reminder time picker. A new reminder is added switched on; an edited one
 * (the selected alarm) is cancelled and scheduled again at the picked time. The list is re-sorted.
 */
public class TimePickerListener implements View.OnClickListener {
    public final NotificationListActivity activity;
    public final MaterialTimePicker picker;
    public final NotificationListActivity activityCompat;
    public final boolean isEdit;

    public TimePickerListener(NotificationListActivity activity, MaterialTimePicker picker, NotificationListActivity activityCompat, boolean isEdit) {
        this.activity = activity;
        this.picker = picker;
        this.activityCompat = activityCompat;
        this.isEdit = isEdit;
    }

    @Override
    public void onClick(View view) {
        try {
            int hour = picker.getHour();
            int minute = picker.getMinute();
            // This string is stored as the alarm time and is also passed to formatTime for the
            // AM/PM form.
            String time = Utils.padTwoDigits(hour) + ":" + Utils.padTwoDigits(minute);
            Alarm alarm;
            if (isEdit) {
                alarm = activity.selectedAlarm;
                // The old record is deleted and its system alarm is cancelled by the old ID,
                // because scheduling below gives the alarm a new ID.
                activity.alarmRepository.deleteAlarm(alarm);
                NotificationHelper.cancelAlarm(activityCompat, alarm.getAlarmID());
            } else {
                alarm = new Alarm();
                // Only a new alarm is added to the in-memory list; an edited one is already in it.
                activity.alarms.add(alarm);
            }
            // The returned ID is what cancelAlarm uses the next time this alarm is edited.
            alarm.setAlarmID(NotificationHelper.scheduleAlarm(activityCompat, hour, minute));
            alarm.setAlarmOn(true);
            alarm.setAlarmTime(time);
            alarm.setHour(hour);
            alarm.setMinute(minute);
            alarm.setAlarmTimeAM_PM(Utils.formatTime(time));
            activity.alarmRepository.saveAlarm(alarm);
            // Sorting happens after the fields are set, so the new or changed time takes its place
            // before the adapter redraws.
            NotificationListActivity.sortAlarms(activity.alarms);
            activity.alarmAdapter.notifyDataSetChanged();
            // Cleared only on success; an exception leaves editing as it was.
            activity.editing = false;
            Utils.logAnalyticsEventAsync(activity.analytics, activity.simpleClassName, "NOTIFICATION_LIST", isEdit ? "ALARM_EDITED" : "ALARM_ADDED");
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
