/*
 * A plain holder of one reminder's fields, read and written through its getters and setters.
 */
package unnamed;

/**
 * A daily reminder: its system alarm id (the PendingIntent request code), "HH:mm" time, the
 * "hh:mm a" label, hour, minute and whether it is switched on. Stored as JSON by PrefsManager.
 */
public class Alarm {
    public int alarmID;
    public boolean alarmOn;
    public String alarmTime;
    public String alarmTimeAM_PM;
    /**
     * hour and minute are stored apart from the two time strings, and nothing here keeps them in
     * step.
     */
    public int hour;
    public int minute;

    public int getAlarmID() {
        return alarmID;
    }

    /**
     * Narrows the long to int with a cast, so only the low 32 bits survive. For example,
     * 4294967297 becomes 1.
     */
    public void setAlarmID(long alarmID) {
        this.alarmID = (int) alarmID;
    }

    public boolean isAlarmOn() {
        return alarmOn;
    }

    public void setAlarmOn(boolean alarmOn) {
        this.alarmOn = alarmOn;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getAlarmTimeAM_PM() {
        return alarmTimeAM_PM;
    }

    public void setAlarmTimeAM_PM(String alarmTimeAM_PM) {
        this.alarmTimeAM_PM = alarmTimeAM_PM;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }
}
