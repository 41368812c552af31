/*
 * Preference screen for reminders, notifications, theme, font size and speech settings.
 * onCreatePreferences inflates the screen and attaches a listener to each preference. onResume and
 * onPause register and unregister this fragment for shared preference changes, so
 * onSharedPreferenceChanged reacts only while the screen is resumed. Reminder alarms live in
 * PrefsManager. scheduleAllAlarms and cancelAllAlarms rewrite the stored alarms and the reminder
 * summary, driven by the notification switch and by whether POST_NOTIFICATIONS is granted.
 */
package unnamed;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.preference.SeekBarPreference;
import androidx.preference.SwitchPreference;

import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.NotificationListActivity;

import java.util.ArrayList;
import java.util.Collections;

public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Reminder preference whose summary lists alarm times. It is null until onCreatePreferences
     * runs, and while null, onSharedPreferenceChanged ignores the notification key.
     */
    public Preference reminderPref = null;
    public SwitchPreference notificationPref = null;
    /**
     * Store of saved Alarm objects, taken from PrefsManager.getInstance in onCreatePreferences.
     */
    public PrefsManager alarmStore = null;
    public SharedPreferences prefs = null;

    /**
     * Value pushed onto the notification switch at the end of onResume. It is forced to false
     * whenever the permission is missing.
     */
    public boolean notificationsEnabled = true;
    /**
     * When true, onResume re-enables notifications and reschedules all alarms once the permission
     * is found granted, and then clears it.
     */
    public boolean pendingPermissionCheck = false;
    public FirebaseAnalytics analytics;
    /**
     * Most recent dialog built when notifications are switched off while the permission is
     * granted.
     */
    public Dialog accessDialog = null;

    /**
     * Class simple name, used as the tag for Log and as the source name for analytics events.
     */
    public final String logTag = this.getClass().getSimpleName();


    // Sorts by hour, then by minute within the same hour
    public static void sortByTime(ArrayList alarms) {
        int i, j;
        // First pass is an exchange sort on hour: each position i ends up with the smallest
        // remaining hour, so alarms with equal hours become adjacent.
        for (i = 0; i < alarms.size(); i++) {
            for (j = i + 1; j <= alarms.size() - 1; j++) {
                if (((Alarm) alarms.get(i)).getHour() > ((Alarm) alarms.get(j)).getHour()) {
                    Collections.swap(alarms, i, j);
                }
            }
        }

        // Second pass reorders only pairs with equal hours, by minute. For example, [9:30, 8:15,
        // 9:05] becomes [8:15, 9:30, 9:05] after the first pass and [8:15, 9:05, 9:30] here.
        // Sorting is in place, and every element must be an Alarm or the casts throw.
        for (i = 0; i < alarms.size(); i++) {
            for (j = i + 1; j <= alarms.size() - 1; j++) {
                if (((Alarm) alarms.get(i)).getHour() == ((Alarm) alarms.get(j)).getHour()) {
                    Alarm o1 = (Alarm) alarms.get(i);
                    Alarm o2 = (Alarm) alarms.get(j);
                    if (o1.getMinute() > o2.getMinute()) {
                        Collections.swap(alarms, alarms.indexOf(o1), alarms.indexOf(o2));
                    }
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Removes the listener added in onResume, so preference edits made while the screen is
        // hidden do not reach onSharedPreferenceChanged.
        PreferenceManager screenManager = getPreferenceScreen().getPreferenceManager();
        (screenManager != null ? screenManager.getSharedPreferences() : null).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Paired with the unregister in onPause.
        PreferenceManager screenManager = getPreferenceScreen().getPreferenceManager();
        (screenManager != null ? screenManager.getSharedPreferences() : null).registerOnSharedPreferenceChangeListener(this);

        // Runs once after the permission turns out to be granted. It stores the enabled flag
        // through alarmStore and reschedules every alarm. The flag is cleared first so that a
        // later resume does not reschedule again.
        if (pendingPermissionCheck && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            pendingPermissionCheck = false;
            alarmStore.putBoolean(getString(R.string.key_notification_enable), true);
            notificationsEnabled = true;
            scheduleAllAlarms();
        }

        try {
            // Builds the reminder summary from alarms that are on and have a non-empty time. The
            // times are joined with ", " in the order sortByTime leaves them, and isAlarmOnCount
            // counts them.
            int isAlarmOnCount = 0;
            String AlarmTime = "";
            ArrayList<Alarm> alarmsList = alarmStore.getAlarms();
            sortByTime(alarmsList);
            for (Alarm alarm : alarmsList) {
                if (alarm != null && !alarm.getAlarmTimeAM_PM().isEmpty() && alarm.isAlarmOn()) {
                    // The separator is added only once the string already holds a time, so the
                    // first entry has no leading comma.
                    AlarmTime = AlarmTime + (AlarmTime.trim().length() > 0 ? ", " : "") + alarm.getAlarmTimeAM_PM();
                    ++isAlarmOnCount;
                }
            }

            if (AlarmTime.isEmpty())
                AlarmTime = "Click to add reminders";

            reminderPref.setSummary(AlarmTime);

            // The switch starts from the stored flag, which defaults to true. It is turned on
            // anyway when at least one alarm is active.
            boolean storedEnabled = prefs.getBoolean(getString(R.string.key_notification_enable), true);
            notificationsEnabled = storedEnabled;
            if (isAlarmOnCount > 0 && !storedEnabled) {
                notificationsEnabled = true;
            }

            // Without POST_NOTIFICATIONS the switch is shown off with an explanatory summary,
            // which overrides both values above.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED)
                notificationPref.setSummary(getString(R.string.summary_notification_onoff));
            else {
                notificationsEnabled = false;
                notificationPref.setSummary(getString(R.string.notification_enable_info_33));
            }

            notificationPref.setChecked(notificationsEnabled);
        } catch (Exception e) {
            // A failure is logged, and the rest of the refresh, including setting the switch, is
            // skipped.
            Utils.logException(e);
        }
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // A null manager falls through to the RuntimeException at the end.
        PreferenceManager prefManager = getPreferenceManager();
        if (prefManager != null) {
            Context context = requireContext();
            // The screen is inflated from pref_main and attached to this fragment's manager.
            PreferenceScreen preferenceScreen = prefManager.inflateFromResource(context, R.xml.pref_main, null);
            Preference preference = preferenceScreen;

            // With a rootKey, only the nested PreferenceScreen under that key is shown. Any other
            // preference type is logged and nothing gets set up.
            if (rootKey != null) {
                preference = preferenceScreen.findPreference(rootKey);
                if (!(preference instanceof PreferenceScreen)) {
                    Log.e(logTag, "Preference object with key ".concat(rootKey + " is not a PreferenceScreen"));
                    return;
                }
            }

            setPreferenceScreen((PreferenceScreen) preference);

            try {
                // requireHost throws when the fragment has no host. The catch below then logs it
                // and skips all the wiring.
                requireHost();

                analytics = FirebaseAnalytics.getInstance(getActivity());
                alarmStore = PrefsManager.getInstance(getActivity());

                // The screen's own SharedPreferences. It supplies the font size and rates below
                // and the notification flag in onResume.
                prefs = getPreferenceManager().getSharedPreferences();

                // reminder settings handler click listener
                reminderPref = findPreference(getString(R.string.key_reminder_datetime));
                notificationPref = (SwitchPreference) findPreference(getString(R.string.key_notification_enable));

                Preference theme = findPreference(getString(R.string.key_app_theme));
                // The theme summary comes from the default SharedPreferences and falls back to the
                // default theme value resource when unset.
                theme.setSummary(PreferenceManager.getDefaultSharedPreferences(getContext()).getString(getString(R.string.key_app_theme), getString(R.string.pref_theme_default_value)));

                Preference feedback = findPreference(getString(R.string.key_send_feedback));
                feedback.setOnPreferenceClickListener(new SendFeedbackClickListener(17, this));

                reminderPref.setOnPreferenceClickListener(new MultiTypeHolder(17, this));

                Preference contributor = findPreference(getString(R.string.key_credit_quality));
                contributor.setOnPreferenceClickListener(new CreditClickListener(18, this));

                Preference privacy = findPreference(getString(R.string.key_privacy_policy));
                privacy.setOnPreferenceClickListener(new PrivacyPolicyClickListener(20, this));

                SeekBarPreference fontSize = (SeekBarPreference) findPreference(getString(R.string.key_font_size));
                // The font size bar moves in steps of 5. Its title shows the label
                // Utils.fontSizeLabel gives for the stored size, with 0 used when nothing is
                // stored.
                fontSize.setSeekBarIncrement(5);
                fontSize.setOnPreferenceChangeListener(new FontSizeChangeListener(24, this, fontSize, false));
                fontSize.setTitle("Font size - " + Utils.fontSizeLabel(prefs.getInt(getString(R.string.key_font_size), 0)));

                // Speech rate and pitch fall back to 100 when unset. Both bars step by 10, and
                // their titles show the stored values through Utils.formatRating.
                int speech = 100;
                int pitch = 100;
                speech = prefs.getInt(getString(R.string.key_Speech_Rate), 100);
                pitch = prefs.getInt(getString(R.string.key_Pitch_Rate), 100);
                SeekBarPreference speechPreference = (SeekBarPreference) findPreference(getString(R.string.key_Speech_Rate));
                speechPreference.setSeekBarIncrement(10);
                speechPreference.setOnPreferenceChangeListener(new TaggedHolder(25, this, speechPreference));
                speechPreference.setTitle("Speech rate - " + Utils.formatRating(speech));

                SeekBarPreference pitchPreference = (SeekBarPreference) findPreference(getString(R.string.key_Pitch_Rate));
                pitchPreference.setSeekBarIncrement(10);
                pitchPreference.setOnPreferenceChangeListener(new PrefsManager(25, this, pitchPreference, false));
                pitchPreference.setTitle("Pitch - " + Utils.formatRating(pitch));

                findPreference(getString(R.string.key_tts_settings)).setOnPreferenceClickListener(new TtsSettingsClickListener(21, this));

                Preference versionPreference = findPreference(getString(R.string.key_update_to_latest));
                versionPreference.setOnPreferenceClickListener(new UpdateClickListener(15, this));
                versionPreference.setSummary("app version: 4.8");

                Preference rate = findPreference(getString(R.string.key_leave_review));
                rate.setOnPreferenceClickListener(new ReviewClickListener(21, this));

                Preference followOnInsta = findPreference(getString(R.string.key_follow_on_insta));
                followOnInsta.setOnPreferenceClickListener(new MultiHolder(19, this));
            } catch (Exception e) {
                Utils.logException(e);
            }
            return;
        }
        throw new RuntimeException("This should be called after super.onCreate.");
    }

    /**
     * Turns off every alarm that is on. Each one is deleted from the store, its schedule is
     * cancelled by id, and it is saved back with the on flag cleared, so the list keeps the alarms
     * but none fire. Alarms that are already off are left untouched.
     */
    public final void cancelAllAlarms() {
        try {
            // The host must be a BaseActivity; any other host ends in the catch.
            BaseActivity activity = (BaseActivity) getActivity();
            ArrayList<Alarm> alarmsList = alarmStore.getAlarms();
            for (Alarm alarm : alarmsList) {
                if (alarm.isAlarmOn()) {
                    alarmStore.deleteAlarm(alarm);
                    NotificationHelper.cancelAlarm(activity, alarm.getAlarmID());
                    alarm.setAlarmOn(false);
                    alarmStore.saveAlarm(alarm);
                }
            }

            reminderPref.setSummary("Click to add reminders");
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Reschedules every stored alarm, whether it was on or off, and marks each one on. The
     * reminder summary becomes their times joined in stored order. With an empty list it opens
     * NotificationListActivity instead, and a null list does nothing.
     */
    public final void scheduleAllAlarms() {
        try {
            BaseActivity activity = (BaseActivity) getActivity();
            ArrayList<Alarm> alarmsList = alarmStore.getAlarms();
            if (alarmsList != null) {
                if (alarmsList.size() == 0) {
                    startActivity(new Intent(activity, NotificationListActivity.class));
                    return;
                }
                String AlarmTime = "";
                for (Alarm alarm : alarmsList) {
                    // cancel previous alarm
                    alarmStore.deleteAlarm(alarm);
                    NotificationHelper.cancelAlarm(activity, alarm.getAlarmID());


                    // Start new Alarm
                    int id = NotificationHelper.scheduleAlarm(activity, alarm.getHour(), alarm.getMinute());
                    // The id returned by scheduleAlarm replaces the one just cancelled before the
                    // alarm is saved.
                    alarm.setAlarmID(id);
                    alarm.setAlarmOn(true);
                    alarmStore.saveAlarm(alarm);

                    // Unlike onResume, this summary is unsorted and includes every alarm.
                    AlarmTime = AlarmTime + (AlarmTime.trim().length() > 0 ? ", " : "") + alarm.getAlarmTimeAM_PM();
                }

                reminderPref.setSummary(AlarmTime);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Dispatches on the changed key. Turning the notification switch on schedules alarms when
     * permission is granted, and otherwise offers a dialog leading to the app settings. Turning it
     * off with permission shows a confirmation dialog; without permission it cancels alarms
     * directly. A theme change sets the night mode and recreates the activity. Three notification
     * toggles only log analytics. The author-name toggle shows a progress dialog and runs a
     * delayed reload.
     */
    @Override
    public final void onSharedPreferenceChanged(
            SharedPreferences sharedPreferences, String key) {

        if (getString(R.string.key_notification_enable).equals(key)) {
            // Reads false if the key was removed rather than set.
            boolean isNotificationEnabled = sharedPreferences.getBoolean(key, false);
            // Nothing is done before onCreatePreferences has found the reminder preference,
            // because the alarm methods write to its summary.
            if (null == reminderPref) return;

            boolean havePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;

            if (isNotificationEnabled) {
                if (havePermission) {
                    notificationsEnabled = true;
                    scheduleAllAlarms();
                } else {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setCancelable(true);
                        builder.setTitle(getResources().getString(R.string.permission_notification_open_settings_info_title, getResources().getString(R.string.app_name)));
                        builder.setMessage(getString(R.string.permission_notification_open_settings_info_msg));

                        // Both buttons use the same listener class with this fragment; only the
                        // second argument, 0 or 1, differs between them.
                        builder.setPositiveButton("APP SETTINGS", new PermissionDialogClickListener(this, 0));
                        builder.setNegativeButton(getString(R.string.not_now_txt), new PermissionDialogClickListener(this, 1));
                        builder.create().show();

                        Utils.logAnalyticsEventAsync(analytics, logTag, "NOT_OPEN_SETTINGS_DIALOG", "SHOW_DIALOG");
                    } catch (Exception e) {
                        Utils.logException(e);
                    }
                }
            } else {// off
                if (havePermission) {
                    try {
                        accessDialog = new Dialog(getContext(), R.style.ThemeOverlay_App_Dialog);
                        accessDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // Not cancelable, so the back key and outside taps do not close it. The
                        // three buttons get listeners built with 0, 1 and 2.
                        accessDialog.setCancelable(false);
                        accessDialog.setContentView(R.layout.dialog_notification_access);
                        accessDialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation;
                        accessDialog.getWindow().setBackgroundDrawableResource(R.color.dialog_bg);
                        TextView title = accessDialog.findViewById(R.id.dialog_notification_access_title);
                        TextView desc = accessDialog.findViewById(R.id.dialog_notification_access_desc);
                        MaterialButton allow = accessDialog.findViewById(R.id.dialog_notification_access_allow_btn);
                        MaterialButton later = accessDialog.findViewById(R.id.dialog_notification_access_notnow_btn);
                        AppCompatImageView close = accessDialog.findViewById(R.id.dialog_notification_access_close);

                        title.setText(getString(R.string.notification_turn_off_dialog_title));
                        desc.setText(getString(R.string.notification_turn_off_dialog_desc));

                        allow.setText("Allow Notifications");
                        later.setText("Disable");
                        later.setBackgroundColor(getContext().getColor(R.color.list_color9));
                        later.setTextColor(getContext().getColor(R.color.gray_light));

                        allow.setOnClickListener(new AccessDialogClickListener(this, 0));
                        later.setOnClickListener(new AccessDialogClickListener(this, 1));
                        close.setOnClickListener(new AccessDialogClickListener(this, 2));

                        accessDialog.show();
                        Utils.logAnalyticsEventAsync(analytics, logTag, "SETTINGS", "NOT_SHOW_DIALOG");
                    } catch (Exception e) {
                        Utils.logException(e);
                    }
                } else {
                    // Without permission no dialog is shown: alarms are cancelled at once and
                    // AdsHelper is notified.
                    notificationsEnabled = false;
                    cancelAllAlarms();
                    AdsHelper.onNotificationsDisabled();
                }
            }
        } else if (getString(R.string.key_app_theme).equals(key)) {
            final String themeMode = sharedPreferences.getString(key, getString(R.string.pref_theme_default_value));
            try {
                // Light and dark values map to fixed night modes. Any other stored value follows
                // the system setting.
                if (themeMode.equals(getString(R.string.pref_theme_light_value))) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    Utils.logAnalyticsEventAsync(analytics, logTag, "SETTINGS", "LIGHT_MODE");
                } else if (themeMode.equals(getString(R.string.pref_theme_dark_value))) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    Utils.logAnalyticsEventAsync(analytics, logTag, "SETTINGS", "NIGHT_MODE");
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                    Utils.logAnalyticsEventAsync(analytics, logTag, "SETTINGS", "DEFAULT_MODE");
                }

                // Recreating applies the new night mode at once. A parent activity, if there is
                // one, is recreated too.
                getActivity().recreate();
                if (getActivity() != null && getActivity().getParent() != null) {
                    getActivity().getParent().recreate();
                }
            } catch (Exception e) {
                Utils.logException(e);
            }
        } else if (getString(R.string.key_picture_notification_enable).equals(key)) {
            boolean isEnabled = sharedPreferences.getBoolean(key, false);
            Utils.logAnalyticsEventAsync(analytics, logTag, "SETTINGS", "PICTURE_NOT_" + (isEnabled ? "ENABLED" : "DISABLED"));
        } else if (getString(R.string.key_remote_notification_enable).equals(key)) {
            boolean isEnabled = sharedPreferences.getBoolean(key, false);
            Utils.logAnalyticsEventAsync(analytics, logTag, "SETTINGS", "REMOTE_NOT_" + (isEnabled ? "ENABLED" : "DISABLED"));
        } else if (getString(R.string.key_article_notification_enable).equals(key)) {
            boolean isEnabled = sharedPreferences.getBoolean(key, false);
            Utils.logAnalyticsEventAsync(analytics, logTag, "SETTINGS", "ARTICLE_NOT_" + (isEnabled ? "ENABLED" : "DISABLED"));
        } else if (getString(R.string.key_show_authorname).equals(key)) {
            boolean isEnabled = sharedPreferences.getBoolean(key, false);

            // show please wait....
            Dialog dialog = new Dialog(getActivity());
            // showProgressDialog returns the dialog to use, and it replaces the one created just
            // above.
            dialog = Utils.showProgressDialog(getActivity(), dialog, true, "Please wait while we reload the app...");

            // After 3000 ms, a ReloadDelayedAction built with this fragment and the progress
            // dialog runs on the current thread's looper.
            new Handler().postDelayed(new ReloadDelayedAction(0, this, dialog), 3000);
        }
    }
}
