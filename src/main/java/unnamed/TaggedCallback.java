/*
 * Reminder-row switch listener: finds the alarm by the row's tag, deletes the stored copy,
 * schedules or cancels it, saves it with its new state and logs an analytics event; any exception
 * is logged and skips the remaining steps.
 */
package unnamed;

import android.widget.CompoundButton;

import com.galnonia.philosophy.activities.NotificationListActivity;

/**
 * Kind 16: the on/off switch of a reminder row. On schedules the alarm under a new id, off
 * cancels it; either way the alarm is stored again with its new state.
 */
public class TaggedCallback implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public TaggedCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        NotificationListActivity activity = (NotificationListActivity) target;
        try {
            // The tag must be an Integer index into activity.alarms; a missing tag or an
            // out-of-range index throws into the catch below.
            Alarm alarm = activity.alarms.get((Integer) button.getTag());
            if (alarm.isAlarmOn() == isChecked) return;
            // Removed under its current id before the id changes.
            activity.alarmRepository.deleteAlarm(alarm);
            if (isChecked) {
                // scheduleAlarm returns the id stored on the alarm, so each switch-on gives a new
                // id, which a later switch-off then cancels.
                alarm.setAlarmID(NotificationHelper.scheduleAlarm(activity, alarm.getHour(), alarm.getMinute()));
            } else {
                NotificationHelper.cancelAlarm(activity, alarm.getAlarmID());
            }
            alarm.setAlarmOn(isChecked);
            activity.alarmRepository.saveAlarm(alarm);
            Utils.logAnalyticsEventAsync(activity.analytics, activity.simpleClassName, "NOTIFICATION_LIST", isChecked ? "ALARM_ON" : "ALARM_OFF");
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
