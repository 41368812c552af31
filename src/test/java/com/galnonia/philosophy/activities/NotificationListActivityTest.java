/*
 * Robolectric tests for the reminder list, which reads reminders through PrefsManager and
 * schedules them with AlarmManager. setUp grants the notification permission, rebuilds the
 * PrefsManager singleton and saves an empty list, so each test begins with no stored reminders. It
 * also keeps the shadow AlarmManager, so scheduled alarms can be inspected without ever firing.
 * Reminders are stored through store before the activity opens. The request code of a scheduled
 * alarm's PendingIntent is compared with the stored alarm id to tie each stored reminder to its
 * system alarm.
 */
package com.galnonia.philosophy.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.philosophy.R;
import com.google.android.material.timepicker.MaterialTimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import unnamed.Alarm;
import unnamed.AutoStartHelper;
import unnamed.NotificationHelper;
import unnamed.PrefsManager;
import unnamed.Utils;

/** The reminder list: stored reminders, add, switch, delete, tips and the auto-start dialog. */
@RunWith(RobolectricTestRunner.class)
public class NotificationListActivityTest {
    private Application app;
    private PrefsManager prefs;
    /**
     * Shadow of the system alarm manager; tests read and count scheduled alarms through it.
     */
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        PrefsManager.instance = null;
        prefs = PrefsManager.getInstance(app);
        // Saving an empty list removes any reminders that an earlier test wrote to the same
        // preferences.
        prefs.saveAlarms(new ArrayList<>());
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Builds an Alarm with the given id, time and state and saves it. The display text is the
     * formatted HH:mm string; for example, hour 8 and minute 5 give "08:05" before formatTime.
     */
    private void store(int id, int hour, int minute, boolean on) {
        Alarm alarm = new Alarm();
        alarm.setAlarmID(id);
        alarm.setHour(hour);
        alarm.setMinute(minute);
        alarm.setAlarmOn(on);
        alarm.setAlarmTimeAM_PM(Utils.formatTime(Utils.padTwoDigits(hour) + ":" + Utils.padTwoDigits(minute)));
        prefs.saveAlarm(alarm);
    }

    /**
     * Runs the full lifecycle, so the list is loaded from preferences and any dialogs shown on
     * start are created.
     */
    private static NotificationListActivity open() {
        return Robolectric.buildActivity(NotificationListActivity.class).setup().get();
    }

    /**
     * Lays the list out at 1080 by 1920 pixels so holders exist, then returns the row at the given
     * adapter position.
     */
    private static View row(NotificationListActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_notification_list_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Request code of the PendingIntent of the next scheduled alarm. It is only valid while at
     * least one alarm is scheduled.
     */
    private int scheduledRequestCode() {
        return shadowOf(alarms.peekNextScheduledAlarm().operation).getRequestCode();
    }

    @Test
    public void storedRemindersAreListedByTime() {
        // The reminders are stored out of time order; the list must sort them by hour, then
        // minute, giving 08:05, 08:30, 18:00.
        store(300, 18, 0, true);
        store(100, 8, 30, true);
        store(200, 8, 5, false);
        NotificationListActivity activity = open();

        assertEquals(3, activity.alarmAdapter.getItemCount());
        assertEquals(Utils.formatTime("08:05"), ((TextView) row(activity, 0).findViewById(R.id.alarm_item_time)).getText().toString());
        // Row 0 is 08:05, the reminder stored with its switch off.
        assertFalse(((SwitchCompat) row(activity, 0).findViewById(R.id.alarm_item_switch)).isChecked());
        assertEquals(30, activity.alarms.get(1).getMinute());
        assertEquals(18, activity.alarms.get(2).getHour());
    }

    @Test
    public void aTimePickedForANewReminderIsScheduledAndStored() {
        NotificationListActivity activity = open();
        // The add button shows a MaterialTimePicker tagged "chipStartDate"; idling lets the
        // fragment transaction commit before the lookup.
        activity.findViewById(R.id.notification_add_alarm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MaterialTimePicker picker = (MaterialTimePicker) activity.getSupportFragmentManager().findFragmentByTag("chipStartDate");
        // Pressing OK accepts the picker's preset time.
        picker.getDialog().findViewById(R.id.material_timepicker_ok_button).performClick();

        ArrayList<Alarm> stored = prefs.getAlarms();
        assertEquals(1, stored.size());
        assertTrue(stored.get(0).isAlarmOn());
        assertEquals(picker.getHour(), stored.get(0).getHour());
        // The stored id equals the request code of the alarm that was scheduled, tying the stored
        // reminder to the system alarm.
        assertEquals(stored.get(0).getAlarmID(), scheduledRequestCode());
        assertEquals(1, activity.alarmAdapter.getItemCount());
    }

    @Test
    public void theSwitchCancelsAndReschedulesAReminder() {
        // The id returned by scheduleAlarm is stored, so the switch can cancel that same alarm.
        store(NotificationHelper.scheduleAlarm(app, 7, 0), 7, 0, true);
        NotificationListActivity activity = open();
        SwitchCompat toggle = row(activity, 0).findViewById(R.id.alarm_item_switch);

        // The first click cancels the alarm and saves the reminder as off; the second reschedules
        // it and saves its new id.
        toggle.performClick();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertFalse(prefs.getAlarms().get(0).isAlarmOn());

        toggle.performClick();
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertTrue(prefs.getAlarms().get(0).isAlarmOn());
        assertEquals(prefs.getAlarms().get(0).getAlarmID(), scheduledRequestCode());
    }

    @Test
    public void deletingAReminderFromItsMenuCancelsAndRemovesIt() {
        store(NotificationHelper.scheduleAlarm(app, 21, 15), 21, 15, true);
        store(NotificationHelper.scheduleAlarm(app, 6, 45), 6, 45, true);
        NotificationListActivity activity = open();
        // After sorting, 06:45 is row 0, so row 1 is the 21:15 reminder; deleting it leaves the
        // reminder at hour 6.
        row(activity, 1).findViewById(R.id.alarm_item_options).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the delete item, as a tap on that entry
        // would do.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.notification_option_delete));

        assertEquals(1, prefs.getAlarms().size());
        assertEquals(6, prefs.getAlarms().get(0).getHour());
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(1, activity.alarmAdapter.getItemCount());
    }

    @Test
    public void aReminderDeletedAfterReturningFromTheSettingsLeavesTheList() {
        store(NotificationHelper.scheduleAlarm(app, 21, 15), 21, 15, true);
        store(NotificationHelper.scheduleAlarm(app, 6, 45), 6, 45, true);
        ActivityController<NotificationListActivity> controller = Robolectric.buildActivity(NotificationListActivity.class).setup();
        NotificationListActivity activity = controller.get();
        activity.returnedFromSettings = true;
        // Resuming with returnedFromSettings set rebuilds the list; the delete below must then
        // still shrink the adapter from two rows to one.
        controller.pause().resume();   // every reminder is rescheduled and the list reloaded
        row(activity, 1).findViewById(R.id.alarm_item_options).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.notification_option_delete));
        assertEquals(1, activity.alarmAdapter.getItemCount());
    }

    @Test
    public void aDenialOpensTheSettingsDialogOnlyWhenTheRequestCannotBeAskedAgain() {
        NotificationListActivity activity = open();
        String[] permission = {Manifest.permission.POST_NOTIFICATIONS};
        // When a rationale may still be shown, the request can be asked again, so a denial with
        // code 222 must not open the settings AlertDialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission[0], true);
        activity.onRequestPermissionsResult(222, permission, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // With no rationale left, the request cannot be asked again, so the same denial opens the
        // dialog that leads to settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission[0], false);
        activity.onRequestPermissionsResult(222, permission, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void theReminderHelpButtonOpensTheTroubleshootingTips() {
        NotificationListActivity activity = open();
        View help = activity.findViewById(R.id.notification_list_reminder_text);
        assertEquals(View.VISIBLE, help.getVisibility());
        help.performClick();

        Intent tips = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleSourceActivity.class.getName(), tips.getComponent().getClassName());
        // The tips page is opened in ArticleSourceActivity with SHOW_SOURCE false.
        assertTrue(tips.getStringExtra("SOURCE_URL").contains("notification_tips/index.html"));
        assertFalse(tips.getBooleanExtra("SHOW_SOURCE", true));
    }

    @Test
    public void aXiaomiDeviceIsAskedOnceToAllowAutoStart() {
        // Build.MANUFACTURER is static final, so it is changed through reflection to the value
        // that triggers the auto-start prompt.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        // Registering the first auto-start screen lets the intent to it resolve, so the dialog is
        // offered.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(AutoStartHelper.AUTO_START_SCREENS[0]);
        NotificationListActivity activity = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_auto_start_allow_button).performClick();

        Intent autoStart = shadowOf(activity).getNextStartedActivity();
        assertEquals(AutoStartHelper.AUTO_START_SCREENS[0], autoStart.getComponent());
        // After allowing, a flag is saved, which suppresses the prompt on later openings.
        assertTrue(((SharedPreferences) prefs.prefs).getBoolean("KEY_XIAOMI_ALERT", false));

        // The second opening must not show the prompt again, so the latest dialog has no allow
        // button.
        open();
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_auto_start_allow_button));
    }
}
