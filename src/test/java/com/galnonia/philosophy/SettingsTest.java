/*
 * Exercises the settings screen under Robolectric, along with the about and credits screens and
 * the exit sheet. Each settings test seeds any alarms first through saveAlarm, then builds the
 * screen with open(). It then looks preferences up by their string-resource keys, drives them by
 * clicks, value changes or direct change-listener calls, and checks stored values, summaries,
 * dialogs and started intents. open() must come after seeding, because the summaries are read when
 * the screen is built. Before every test the instance initializer clears the static
 * PrefsManager.instance, since JUnit makes a new test object per method and static state would
 * otherwise carry over from earlier tests.
 */
package com.galnonia.philosophy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SeekBarPreference;
import androidx.preference.SwitchPreference;
import com.galnonia.philosophy.activities.AboutActivity;
import com.galnonia.philosophy.activities.CreditsActivity;
import com.galnonia.philosophy.activities.DetailArticleActivity;
import com.galnonia.philosophy.activities.MainActivity;
import com.galnonia.philosophy.activities.NotificationListActivity;
import com.galnonia.philosophy.activities.SettingsActivity;
import com.galnonia.philosophy.activities.TextQuotesTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import unnamed.Alarm;
import unnamed.AdsHelper;
import unnamed.ArticleItem;
import unnamed.ExitBottomSheetFragment;
import unnamed.PrefsManager;
import unnamed.SettingsFragment;

/** Settings (each preference job), About, Credits and the exit sheet. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Set by open(); stays null in tests that never call it, such as the about and credits tests.
     */
    SettingsActivity activity;
    SettingsFragment fragment;

    { PrefsManager.instance = null; }

    /**
     * setup() runs create, start and resume. Idling the main looper afterwards lets work posted
     * during setup, such as a pending fragment transaction, run before the fragment is looked up
     * in the container.
     */
    void open() {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
    }

    <T extends Preference> T pref(int key) {
        // The caller's target type fixes T, so a preference of another type fails with a
        // ClassCastException at the assignment rather than here.
        return fragment.findPreference(activity.getString(key));
    }

    /**
     * Returns the next intent started from the settings activity after the click, or null if none.
     * Each call consumes one queued intent, so successive calls check successive clicks.
     */
    Intent clickAndGetStarted(int key) {
        pref(key).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Treats every direct ImageButton child of the toolbar as the navigation button and clicks it,
     * which is how the up arrow is tapped without knowing its id.
     */
    static void clickUp(android.view.ViewGroup toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) toolbar.getChildAt(i).performClick();
    }

    /**
     * Fills only id, hour, display text and the on flag; other fields keep their defaults. The
     * hour is what the reminder summary sorts by in the test below.
     */
    static void saveAlarm(int id, int hour, String text, boolean on) {
        Alarm alarm = new Alarm();
        alarm.alarmID = id; alarm.hour = hour; alarm.alarmTimeAM_PM = text; alarm.alarmOn = on;
        StartupTest.prefs().saveAlarm(alarm);
    }

    @Test
    public void themeChoiceAppliesAtOnce() {
        open();
        ListPreference theme = pref(R.string.key_app_theme);
        // The summary shows the stored entry before any change, so the initial value is "default".
        assertEquals("default", theme.getSummary().toString());
        theme.setValue("dark");
        // The change takes effect from the listener alone, with no recreate or looper idle needed.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The default night mode is static process state, so it is restored here so later tests
        // start from follow-system.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void reminderSummaryListsTheAlarmsThatAreOnSorted() {
        // The permission is granted before open() so that the screen treats notifications as
        // allowed and lists the alarms.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        saveAlarm(1, 21, "9:30 PM", true);
        saveAlarm(2, 8, "8:00 AM", true);
        saveAlarm(3, 12, "12:00 PM", false);
        open();
        // The alarm at 12:00 PM is off and is left out, and the two on alarms come out in hour
        // order, 8 then 21, even though they were saved 21 first.
        assertEquals("8:00 AM, 9:30 PM", pref(R.string.key_reminder_datetime).getSummary().toString());
        assertEquals(NotificationListActivity.class.getName(), clickAndGetStarted(R.string.key_reminder_datetime).getComponent().getClassName());
    }

    @Test
    public void turningNotificationsOffAsksFirstThenDisableOrAllowActs() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        saveAlarm(1, 8, "8:00 AM", true);
        open();
        SwitchPreference notifications = pref(R.string.key_notification_enable);
        assertTrue(notifications.isChecked());
        // Switching off does not act at once; a confirmation dialog is shown first and read back
        // as the latest dialog.
        notifications.setChecked(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.notification_turn_off_dialog_title),
                ((TextView) dialog.findViewById(R.id.dialog_notification_access_title)).getText().toString());
        // The not-now button is the one that disables: the stored alarm goes off and the reminder
        // summary falls back to its placeholder text.
        dialog.findViewById(R.id.dialog_notification_access_notnow_btn).performClick();
        assertFalse(StartupTest.prefs().getAlarms().get(0).isAlarmOn());
        assertEquals("Click to add reminders", pref(R.string.key_reminder_datetime).getSummary().toString());
        // The switch is set back on, then off again, to raise a fresh dialog for the allow button.
        notifications.setChecked(true);
        notifications.setChecked(false);
        // Allow cancels the switch-off: the switch stays checked, the alarm turns back on and the
        // summary lists it again.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_notification_access_allow_btn).performClick();
        assertTrue(notifications.isChecked());
        assertTrue(StartupTest.prefs().getAlarms().get(0).isAlarmOn());
        assertEquals("8:00 AM", pref(R.string.key_reminder_datetime).getSummary().toString());
    }

    @Test
    public void withoutPermissionNotificationsOpenTheAppSettingsAndResumeSchedules() {
        // No permission is granted in this test, so the switch starts off and shows the
        // explanatory summary.
        saveAlarm(1, 8, "8:00 AM", false);
        open();
        SwitchPreference notifications = pref(R.string.key_notification_enable);
        assertFalse(notifications.isChecked());
        assertEquals(activity.getString(R.string.notification_enable_info_33), notifications.getSummary().toString());
        notifications.setChecked(true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // The alarm stays off until the screen learns the permission was granted.
        assertFalse(StartupTest.prefs().getAlarms().get(0).isAlarmOn());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Calling onResume directly simulates returning from the system settings with the
        // permission now granted, which switches the saved alarm back on.
        fragment.onResume();
        assertTrue(StartupTest.prefs().getAlarms().get(0).isAlarmOn());
        // A later return to the screen leaves an alarm switched off since then as it is.
        saveAlarm(StartupTest.prefs().getAlarms().get(0).alarmID, 8, "8:00 AM", false);
        fragment.onResume();
        assertFalse(StartupTest.prefs().getAlarms().get(0).isAlarmOn());
    }

    @Test
    public void seekBarsFrequencyAndPlainBackground() {
        open();
        SeekBarPreference speech = pref(R.string.key_Speech_Rate);
        assertEquals("Speech rate - 1.0", speech.getTitle().toString());
        // callChangeListener only runs the fragment's listener and stores nothing itself, so
        // getValue returning 150 shows the listener writes the value. The title shows the value
        // divided by 100 with one decimal, so 150 becomes 1.5.
        speech.callChangeListener(150);
        assertEquals("Speech rate - 1.5", speech.getTitle().toString());
        assertEquals(150, speech.getValue());
        SeekBarPreference pitch = pref(R.string.key_Pitch_Rate);
        pitch.callChangeListener(80);
        // In the same way, 80 is shown as 0.8.
        assertEquals("Pitch - 0.8", pitch.getTitle().toString());
        SeekBarPreference font = pref(R.string.key_font_size);
        assertTrue(font.getTitle().toString().startsWith("Font size - "));
        // The font size title depends on the stored default, so only its prefix is checked; the
        // value check proves 9 was stored.
        font.callChangeListener(9);
        assertEquals(9, font.getValue());
        ((SeekBarPreference) pref(R.string.key_notification_frequency)).setValue(4);
        ((SwitchPreference) pref(R.string.key_Plain_BG)).setChecked(true);
        // The read defaults, 2 and false, differ from the values set, so these checks fail unless
        // the preferences actually wrote them.
        assertEquals(4, fragment.prefs.getInt(activity.getString(R.string.key_notification_frequency), 2));
        assertTrue(fragment.prefs.getBoolean(activity.getString(R.string.key_Plain_BG), false));
    }

    @Test
    public void speechRateAndPitchApplyWhenTheReadersSpeechEngineIsReady() throws Exception {
        open();
        ((SeekBarPreference) pref(R.string.key_Speech_Rate)).callChangeListener(150);
        ((SeekBarPreference) pref(R.string.key_Pitch_Rate)).callChangeListener(80);
        // The reader takes its article from the static currentArticle, and an empty item is enough
        // for it to build.
        MainActivity.currentArticle = new ArticleItem();
        DetailArticleActivity reader = Robolectric.buildActivity(DetailArticleActivity.class).setup().get();
        // The reader's speech engine is not ready right after setup, so the test polls until the
        // field is set.
        TextQuotesTest.waitFor(() -> reader.tts != null);
        // The engine's successful start-up is signalled by hand, which is when the reader applies
        // the stored rate and pitch.
        shadowOf(reader.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // TextToSpeech exposes no getters, so its private parameter bundle is read by reflection.
        // setSpeechRate and setPitch keep their value times 100 there, so 150 and 80 mean a rate
        // of 1.5 and a pitch of 0.8.
        Bundle params = ReflectionHelpers.getField(reader.tts, "mParams");
        assertEquals(150, params.getInt("rate"));
        assertEquals(80, params.getInt("pitch"));
    }

    @Test
    public void linkEntriesOpenTheirPages() {
        open();
        // Each clickAndGetStarted consumes one started intent. The external links are checked by
        // their data, the speech settings entry by its action, and the in-app screens by their
        // component class.
        assertTrue(clickAndGetStarted(R.string.key_follow_on_insta).getDataString().startsWith("https://www.instagram.com/"));
        assertTrue(clickAndGetStarted(R.string.key_leave_review).getDataString().contains("com.galnonia.philosophy"));
        assertEquals(activity.getString(R.string.privacy_policy_url), clickAndGetStarted(R.string.key_privacy_policy).getDataString());
        assertNotNull(clickAndGetStarted(R.string.key_send_feedback));
        assertEquals("com.android.settings.TTS_SETTINGS", clickAndGetStarted(R.string.key_tts_settings).getAction());
        assertEquals(CreditsActivity.class.getName(), clickAndGetStarted(R.string.key_credit_quality).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), clickAndGetStarted(R.string.key_update_to_latest).getComponent().getClassName());
        assertEquals("app version: 4.8", pref(R.string.key_update_to_latest).getSummary().toString());
        // The up arrow finishes the settings activity rather than starting another one.
        clickUp(activity.findViewById(R.id.settings_toolbar));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndItsActions() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.about_version)).getText().toString().startsWith("version: "));
        about.findViewById(R.id.shareTextViewId).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(about).getNextStartedActivity().getAction());
        about.findViewById(R.id.emailImageViewId).performClick();
        assertNotNull(shadowOf(about).getNextStartedActivity());
        // While offline, the rate entry starts nothing, so the queue returns null.
        StartupTest.online(false);
        about.findViewById(R.id.rateTextViewId).performClick();
        assertEquals(null, shadowOf(about).getNextStartedActivity());
        StartupTest.online(true);
        about.findViewById(R.id.rateImageViewId).performClick();
        // Once back online, the rate image opens the store page that names the app's package.
        assertTrue(shadowOf(about).getNextStartedActivity().getDataString().contains("com.galnonia.philosophy"));
        clickUp(about.findViewById(R.id.about_toolbar));
        assertTrue(about.isFinishing());
    }

    @Test
    public void creditsShowTheLibrariesAndTheExitSheetCloses() {
        CreditsActivity credits = Robolectric.buildActivity(CreditsActivity.class).setup().get();
        assertTrue(((TextView) credits.findViewById(R.id.librariesCredits)).getText().toString().contains("Glide"));
        // With no exit ad view, the sheet hides its ad container. The value is static, so it is
        // set before the sheet is created.
        AdsHelper.exitAdView = null;
        ExitBottomSheetFragment sheet = new ExitBottomSheetFragment();
        sheet.show(credits.getSupportFragmentManager(), "exit");
        // show() commits the sheet's transaction asynchronously; idling lets the dialog and its
        // views exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.GONE, sheet.fbContainer.getVisibility());
        // The exit button finishes the host activity, here the credits screen.
        sheet.getDialog().findViewById(R.id.bottom_sheet_exit_button).performClick();
        assertTrue(credits.isFinishing());
    }
}
