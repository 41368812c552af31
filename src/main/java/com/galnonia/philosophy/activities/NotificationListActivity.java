/*
 * Shows the user's daily notification reminders in a list, lets them be added, edited, deleted and
 * toggled, and manages the notification-permission banner and an auto-start prompt. onCreate loads
 * the alarms from PrefsManager and reads the notification-enabled setting, wires the views, then
 * calls checkAutoStart, which builds the adapter from the sorted list and may show the auto-start
 * dialog. selectedAlarm and editing are shared state that deleteAlarm and reopenTimePicker rely
 * on. Permission results for codes 111 and 222 arrive in onRequestPermissionsResult, and the
 * returnedFromSettings flag makes onResume reschedule every stored alarm once the permission is
 * granted.
 */
package com.galnonia.philosophy.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.android.material.timepicker.TimeFormat;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.philosophy.R;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.ReminderListClickListener;
import unnamed.ActivityRunnable;
import unnamed.AdsHelper;
import unnamed.Alarm;
import unnamed.AlarmListAdapter;
import unnamed.PrefsManager;
import unnamed.Utils;
import unnamed.AutoStartHelper;
import unnamed.BannerAdLoader;
import unnamed.BaseActivity;
import unnamed.AutoStartDialogClickListener;
import unnamed.MenuClickListener;
import unnamed.NotificationHelper;
import unnamed.ReminderPermissionDialogListener;
import unnamed.PermissionUtils;
import unnamed.SettingsPrefs;
import unnamed.TaggedCallback;
import unnamed.TaggedDelegate;
import unnamed.TimePickerListener;

/**
 * Holds public view, list and flag fields that the methods below share; selectedAlarm must be set
 * before deleteAlarm or reopenTimePicker runs, since both dereference it.
 */
public class NotificationListActivity extends BaseActivity {

    public LinearLayout rootLayout = null;
    /**
     * Set to this in onCreate and null before that, so methods that pass it as a context need
     * onCreate to have run.
     */
    public NotificationListActivity activityContext = null;
    public MaterialButton reminderTextButton = null, permissionAllowButton = null;
    public RecyclerView alarmRecyclerView = null;
    public AlarmListAdapter alarmAdapter = null;
    /**
     * After setupAdapter the adapter holds this same list reference, so removals made here change
     * what the adapter shows once it is notified.
     */
    public ArrayList<Alarm> alarms = null;
    public Alarm selectedAlarm = null;
    public PrefsManager alarmRepository = null;
    public FrameLayout adContainer;
    /**
     * editing is set true by deleteAlarm and reopenTimePicker; hasAutoStartIntent and
     * isXiaomiDevice are set in checkAutoStart; notificationsEnabled is read once in onCreate.
     */
    public boolean editing = false, hasAutoStartIntent = false, isXiaomiDevice = false, notificationsEnabled;
    public BannerAdLoader adLoader;
    public Intent autoStartIntent = null;
    public Dialog autoStartDialog = null, progressDialog;
    public FirebaseAnalytics analytics;
    public LinearLayout permissionLayout = null;
    /**
     * Read and cleared only in onResume, where a true value triggers the permission recheck and
     * the rescheduling of all alarms.
     */
    public boolean returnedFromSettings = false;
    /**
     * Used as the screen tag for every analytics event logged here.
     */
    public final String simpleClassName = getClass().getSimpleName();

    /**
     * Does nothing while permissionLayout is null, that is before onCreate has found it. A granted
     * POST_NOTIFICATIONS hides the banner; otherwise the banner shows and, on Android 13 and
     * later, a request with code 111 is made, whose answer returns to onRequestPermissionsResult.
     */
    public final void updatePermissionLayout() {
        if (permissionLayout != null) {
            int result = ContextCompat.checkSelfPermission(activityContext, Manifest.permission.POST_NOTIFICATIONS);
            if (result == PackageManager.PERMISSION_GRANTED) {
                permissionLayout.setVisibility(View.GONE);
            } else {
                permissionLayout.setVisibility(View.VISIBLE);
                // The runtime prompt for this permission is requested only from API level
                // TIRAMISU.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ActivityCompat.requestPermissions(activityContext,
                            new String[]{Manifest.permission.POST_NOTIFICATIONS}, 111);
                }
            }
        }
    }

    /**
     * Removes selectedAlarm from storage, cancels its scheduled notification by alarm ID, then
     * drops matching entries from the in-memory list. An exception is only logged, so a step that
     * already ran is not undone.
     */
    public final void deleteAlarm() {
        try {
            editing = true;

            //delete alarm from storage and cancel its scheduled task
            alarmRepository.deleteAlarm(selectedAlarm);
            NotificationHelper.cancelAlarm(activityContext, selectedAlarm.getAlarmID());

            //find alarm by reqCode and remove it from ArrayList
            Alarm alarm = selectedAlarm;
            // Entries are compared by alarm ID rather than object identity, so a list entry counts
            // as a match even when it is a different Alarm object from selectedAlarm.
            for (int i = 0; i < alarms.size(); i++) {
                int reqCode = alarms.get(i).getAlarmID();
                if (reqCode == alarm.getAlarmID()) {
                    alarms.remove(i);
                }
            }

        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Counts stored alarms whose isAlarmOn is true, reading a fresh list from alarmRepository
     * rather than the alarms field. Null entries are skipped; for example three stored alarms with
     * two on gives 2. If getAlarms throws, the count so far (0) is returned.
     */
    public final int countEnabledAlarms() {
        int reminderNotificationFrequency = 0;
        try {
            ArrayList<Alarm> alarmEntries = alarmRepository.getAlarms();
            for (Alarm alarmEntry : alarmEntries) {
                if (alarmEntry != null) {
                    if (alarmEntry.isAlarmOn()) {
                        reminderNotificationFrequency++;
                    }
                }

            }
        } catch (Exception e) {
            Utils.logException(e);
        }
        return reminderNotificationFrequency;
    }

    /**
     * Builds the adapter first, so the list appears even if the auto-start steps fail. A non-null
     * intent from AutoStartHelper marks hasAutoStartIntent; the dialog is then shown only when the
     * device check passes and KEY_XIAOMI_ALERT still reads false. Afterwards the reminder text
     * button is shown and the permission banner refreshed.
     */
    public final void checkAutoStart() {

        try {
            setupAdapter();
            try {
                autoStartIntent = AutoStartHelper.getAutoStartIntent(activityContext);
                if (autoStartIntent != null) {
                    hasAutoStartIntent = true;

                    //check if we already showed XiaomiAutoStart Dialog,
                    //if shown dont show it again
                    boolean isXiaomiDialogGiven = alarmRepository.prefs.getBoolean("KEY_XIAOMI_ALERT", false);

                    //do we have xiaomi devices?
                    boolean xiaomi = true;
                    try {
                        // A match on either Build.MANUFACTURER or Build.BRAND, ignoring case,
                        // keeps xiaomi true; only when both differ does it become false, and a
                        // failure reading them also counts as false.
                        if (!"xiaomi".equalsIgnoreCase(Build.MANUFACTURER) && !"xiaomi".equalsIgnoreCase(Build.BRAND)) {
                            xiaomi = false;
                        }
                    } catch (Exception e) {
                        Utils.logException(e);
                        xiaomi = false;
                    }
                    isXiaomiDevice = xiaomi;

                    //if device is XiaomiDevice and xiaomi alert is not shown earlier then show it
                    if (isXiaomiDevice && !isXiaomiDialogGiven) {
                        showXiaomiAutoStartDialog();
                    }
                } else {
                    hasAutoStartIntent = false;
                    // With no auto-start intent the KEY_AUTO_START_GIVEN flag is stored as true
                    // right away.
                    alarmRepository.putBoolean("KEY_AUTO_START_GIVEN", true);
                }

                if (reminderTextButton != null) {
                    reminderTextButton.setVisibility(View.VISIBLE);
                }

                // Refreshing the banner here may also start the code 111 permission request.
                updatePermissionLayout();

            } catch (Exception e) {
                Utils.dismissSafely(progressDialog);
                Utils.logException(e);
            }

        } catch (Exception e) {
            // This outer catch only dismisses the progress dialog and logs nothing.
            Utils.dismissSafely(progressDialog);
        }
    }

    /**
     * With banners enabled and ads not removed, a BannerAdLoader is created and ActivityRunnable
     * case 0 is posted to the container's message queue, so it runs after the current work such as
     * onCreate has finished.
     */
    public final void loadAd() {
        try {
            adContainer = findViewById(R.id.adView_notification_list);
            // When banners are disabled or ads removed, showAd is still called. It only draws
            // something if AdsHelper.bannerAd already exists and ads are not removed.
            if (!AdsHelper.bannerEnabled || MainActivity.isRemoveAds) {
                showAd(adContainer);
            } else {
                adLoader = new BannerAdLoader(this);
                adContainer.post(new ActivityRunnable(this, 0));
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Leaves the container untouched when it is null, when no banner has been loaded into
     * AdsHelper.bannerAd, or when ads are removed.
     */
    public final void showAd(FrameLayout adContainer) {
        try {
            if (adContainer != null && AdsHelper.bannerAd != null && !MainActivity.isRemoveAds) {
                // Clearing the container first keeps a repeated call from stacking a second banner
                // view.
                adContainer.removeAllViews();
                // The container keeps a wrapped width and takes the fixed height from
                // AdsHelper.bannerHeight.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AdsHelper.bannerHeight);
                adContainer.setLayoutParams(params);
                AdsHelper.showBanner(this, adContainer, analytics);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Without ads, or with ads removed, back simply finishes. Otherwise it registers a click,
     * shows an interstitial and checks the enabled-alarm count: zero shows a snackbar, while one
     * or more with notifications disabled opens SettingsActivity. The count is logged as, for
     * example, "NOT_FREQUENCY:2". This branch does not call finish itself.
     */
    @Override
    public final void onBackPressed() {
        try {
            if (!AdsHelper.adsEnabled || MainActivity.isRemoveAds) {
                finish();
            } else {
                AdsHelper.registerClick();
                AdsHelper.showInterstitial(this, true);
                int frequency = countEnabledAlarms();
                if (frequency == 0)
                    Utils.showSnackbar(1000, rootLayout, alarmRecyclerView, "Kindly add/enable at least one daily notification");
                if (frequency > 0 && !notificationsEnabled) {
                    startActivity(new Intent(this, SettingsActivity.class));
                }
                Utils.logAnalyticsEventAsync(analytics, simpleClassName, "SETTINGS", "NOT_FREQUENCY" + ":" + frequency);
            }
        } catch (Exception e) {
            // Any failure falls back to finishing, so the back button still leaves the screen.
            finish();
            Utils.logException(e);
        }
    }

    /**
     * Two separate try blocks: the first loads the progress dialog, analytics, ad, alarms and the
     * notification setting; the second builds the toolbar, list and buttons. A failure in the
     * first still lets the views be wired.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);

        try {
            activityContext = this;
            rootLayout = findViewById(R.id.notificationListLayoutId);
            progressDialog = Utils.createProgressDialog(this);
            analytics = FirebaseAnalytics.getInstance(this);

            loadAd();

            //get notification list from shared preferences
            alarms = new ArrayList<>();
            alarmRepository = PrefsManager.getInstance(this);
            alarms = alarmRepository.getAlarms();

            //check if notifications are enabled
            SharedPreferences sharedPreferences = SettingsPrefs.getPrefs(getApplicationContext());
            String key = getResources().getString(R.string.key_notification_enable);
            // A missing key counts as notifications enabled.
            notificationsEnabled = sharedPreferences.getBoolean(key, true);

        } catch (Exception e) {
            Utils.logException(e);
            Utils.dismissSafely(progressDialog);
        }

        try {
            Toolbar toolbar = findViewById(R.id.notificationlist_toolbar);
            toolbar.setTitle(getResources().getString(R.string.activity_notification_list_header));
            setSupportActionBar(toolbar);

            // Each ReminderListClickListener receives this activity and a case number: 1 for
            // navigation, 4 for the add button, 5 for the reminder text and 6 for the permission
            // button.
            toolbar.setNavigationOnClickListener(new ReminderListClickListener(this, 1));
            alarmRecyclerView = findViewById(R.id.recycler_notification_list_view);
            reminderTextButton = findViewById(R.id.notification_list_reminder_text);

            permissionLayout = findViewById(R.id.notificationlist_permission_layout);
            permissionAllowButton = findViewById(R.id.notificationlist_permission_allow_btn);

            alarmRecyclerView.setHasFixedSize(true);
            alarmRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            alarmRecyclerView.setLayoutManager(layoutManager);

            FloatingActionButton addAlarmButton = findViewById(R.id.notification_add_alarm);
            addAlarmButton.setOnClickListener(new ReminderListClickListener(this, 4));

            reminderTextButton.setOnClickListener(new ReminderListClickListener(this, 5));

            permissionAllowButton.setOnClickListener(new ReminderListClickListener(this, 6));

            // Runs after alarmRecyclerView is found, since setupAdapter sets the adapter on it.
            checkAutoStart();

            // The rate dialog is delayed by Utils.rateDialogDelayMs after the screen is built.
            new Handler().postDelayed(new ActivityRunnable(this, 1), Utils.rateDialogDelayMs);

        } catch (Exception e) {
            Utils.dismissSafely(progressDialog);
        }
    }

    /**
     * Releases the banner loader only when loadAd created one, then drops the adapter reference.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.adLoader != null) {
            this.adLoader.destroy();
        }
        if (alarmAdapter != null) alarmAdapter = null;
    }

    /**
     * Sorts the alarms in place, then creates an adapter with no selected row (-1) and item
     * animation on, sharing the same list. The item and switch listeners are tagged 13 and 16 and
     * are attached after setAdapter.
     */
    public final void setupAdapter() {
        try {
            sortAlarms(alarms);
            alarmAdapter = new AlarmListAdapter();
            alarmAdapter.selectedPosition = -1;
            alarmAdapter.animateItems = true;
            alarmAdapter.alarms = alarms;
            alarmRecyclerView.setAdapter(alarmAdapter);
            alarmAdapter.itemListener = new TaggedDelegate(13, this);
            alarmAdapter.switchListener = new TaggedCallback(16, this);

        } catch (Exception e) {
            Utils.dismissSafely(progressDialog);
            Utils.logException(e);
        }

    }

    /**
     * Builds a cancelable dialog whose title is formatted with the app name; both buttons go to
     * ReminderPermissionDialogListener, case 0 for app settings and case 1 for not now. The show
     * event is logged after the dialog is displayed.
     */
    public final void showNotificationSettingsDialog() {
        try {
            String msg = getString(R.string.permission_notification_open_settings_info_msg);
            String title = getString(R.string.permission_notification_open_settings_info_title,
                    getResources().getString(R.string.app_name));

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activityContext);
            alertDialog.setCancelable(true);
            alertDialog.setTitle(title);
            alertDialog.setMessage(msg);
            alertDialog.setPositiveButton("APP SETTINGS", new ReminderPermissionDialogListener(this, 0));

            alertDialog.setNegativeButton(getString(R.string.not_now_txt), new ReminderPermissionDialogListener(this, 1));


            alertDialog.create().show();

            String details = "OPEN_SETTINGS_DIALOG";
            Utils.logAnalyticsEventAsync(analytics, simpleClassName, details, "SHOW_DIALOG");

        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * The clock style follows the device's 12/24-hour setting and the picker opens at hr:min in
     * clock input mode. Only a positive click is handled, through TimePickerListener, which also
     * receives the activity and the isEdit flag; dismissing the picker triggers nothing here.
     */
    public final void showTimePickerDialog(int hr, int min, NotificationListActivity activity, boolean isEdit) {
        try {
            boolean is24HourMode = DateFormat.is24HourFormat(this);
            int clockMode = is24HourMode ? TimeFormat.CLOCK_24H : TimeFormat.CLOCK_12H;

            MaterialTimePicker.Builder builder = new MaterialTimePicker.Builder().setTimeFormat(clockMode);
            builder.setMinute(0);
            builder.setHour(0);

            // The time model derives the PM flag from the 24-hour value. For example, hr 14 gives
            // PM with hour 14, and hr 9 gives AM.
            builder.setHour(hr);
            builder.setMinute(min);

            // picker arguments
            builder.setInputMode(MaterialTimePicker.INPUT_MODE_CLOCK);
            builder.setTitleText("Select a time");
            builder.setTheme(R.style.TimePickerCustomTheme);
            MaterialTimePicker picker = builder.build();

            TimePickerListener clickListener = new TimePickerListener(this, picker, activity, isEdit);
            picker.addOnPositiveButtonClickListener(clickListener);

            // "chipStartDate" is the tag the picker fragment is shown under in the fragment
            // manager.
            picker.show(getSupportFragmentManager(), "chipStartDate");

        } catch (Exception e) {
            Utils.logException(e);
            Utils.dismissSafely(progressDialog);
        }
    }

    // sort by hour, then by minute within the same hour
    public static void sortAlarms(ArrayList<Alarm> alarms) {
        // Example: [9:30, 7:00, 9:10]; pass one swaps positions 0 and 1 because 9 > 7, giving
        // [7:00, 9:30, 9:10]; pass two sees equal hours at positions 1 and 2 and swaps them
        // because 30 > 10, giving [7:00, 9:10, 9:30]. Any exception is logged and leaves the list
        // partly ordered.
        try {
            // After each i, position i holds the smallest hour among positions i onward, so this
            // pass orders by hour alone.
            for (int i = 0; i < alarms.size(); i++) {
                for (int j = i + 1; j <= alarms.size() - 1; j++) {
                    if (alarms.get(i).getHour() > alarms.get(j).getHour()) {
                        Collections.swap(alarms, i, j);
                    }
                }
            }

            // Pass one has placed alarms with equal hours next to each other, so comparing minutes
            // only among equal hours orders each hour group without disturbing the hour order.
            for (int i = 0; i < alarms.size(); i++) {
                for (int j = i + 1; j <= alarms.size() - 1; j++) {
                    if (alarms.get(i).getHour() == alarms.get(j).getHour()) {
                        Alarm a1 = alarms.get(i);
                        Alarm a2 = alarms.get(j);
                        try {
                            if (a1.getMinute() > a2.getMinute()) {
                                Collections.swap(alarms, alarms.indexOf(a1), alarms.indexOf(a2));
                            }
                        } catch (Exception e) {
                            Utils.logException(e);
                        }


                    }
                }
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Marks editing and opens the picker at selectedAlarm's hour and minute with isEdit true; a
     * null selectedAlarm throws here and is only logged.
     */
    public static void reopenTimePicker(NotificationListActivity activity) {
        try {
            activity.editing = true;
            activity.showTimePickerDialog(activity.selectedAlarm.getHour(), activity.selectedAlarm.getMinute(),
                    activity.activityContext, true);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Builds an untitled auto-start dialog with a looping switch animation, wires four views to
     * AutoStartDialogClickListener cases 5 to 8 with the dialog passed along, shows it and logs
     * the show event.
     */
    public final void showXiaomiAutoStartDialog() {
        try {

            Dialog dialog = new Dialog(this, R.style.ThemeOverlay_App_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so back or an outside tap does not close it; only its own buttons
            // can.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_auto_start);
            dialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation;
            dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_bg);

            TextView dialogMessage = dialog.findViewById(R.id.dialog_auto_start_message);
            AppCompatImageView dialogCloseBtn, reminderSwitch;

            MaterialButton allowBtn, troubleShootingButton;

            dialogCloseBtn = dialog.findViewById(R.id.dialog_auto_start_close_button);
            allowBtn = dialog.findViewById(R.id.dialog_auto_start_allow_button);
            troubleShootingButton = dialog.findViewById(R.id.dialogAutoStartTroubleShootingTips);

            reminderSwitch = dialog.findViewById(R.id.no_reminder_switch_image);
            // Looks up the same view id as reminderSwitch, so the animated image and the clickable
            // switch are the same view.
            AppCompatImageView switchImageView = dialog.findViewById(R.id.no_reminder_switch_image);
            switchImageView.setBackgroundResource(R.drawable.switch_anim_list);
            // The cast holds because the background was just set to the switch animation drawable
            // on the previous line.
            AnimationDrawable switchAnim = (AnimationDrawable) switchImageView.getBackground();
            switchAnim.start();

            dialogMessage.setText(getResources().getString(R.string.notification_enable_autostart, getResources().getString(R.string.app_name)));

            allowBtn.setOnClickListener(new AutoStartDialogClickListener(this, dialog, 5));

            troubleShootingButton.setOnClickListener(new AutoStartDialogClickListener(this, dialog, 6));

            reminderSwitch.setOnClickListener(new AutoStartDialogClickListener(this, dialog, 7));

            dialogCloseBtn.setOnClickListener(new AutoStartDialogClickListener(this, dialog, 8));

            dialog.show();
            Utils.logAnalyticsEventAsync(analytics, simpleClassName, "XIAOMI_ALERT", "SHOW_DIALOG");

        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Builds the relative path with an appName query, such as
     * "notification_tips/index.html?appName=" followed by the app name, passes it through
     * Utils.appendBaseUrl, and opens ArticleSourceActivity with that URL, the tips title and
     * SHOW_SOURCE set to false.
     */
    public static void openTroubleshootingTips(NotificationListActivity activity) {
        try {
            String fileName = "notification_tips/index.html";
            String extraFileName = Utils.appendBaseUrl(fileName + "?appName=" + activity.getString(R.string.app_name));
            Intent intent = new Intent(activity.activityContext, ArticleSourceActivity.class);
            intent.putExtra("SOURCE_URL", extraFileName);
            intent.putExtra("SOURCE_TITLE", activity.getString(R.string.notification_troubleShooting_tips));
            intent.putExtra("SHOW_SOURCE", false);
            activity.startActivity(intent);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                                 String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For code 111, a grant hides the permission banner and a denial leaves it visible. For
        // code 222, a denial opens the settings dialog only when isPermanentlyDenied returns
        // true, as the settings are then the only way left to grant it.
        if (requestCode == 111) {
            // An empty grantResults array, as when the request is interrupted, is treated as no
            // grant and leaves the banner as it was.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                updatePermissionLayout();
            }
        } else if (requestCode == 222) {
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                updatePermissionLayout();
            } else {
                if (PermissionUtils.isPermanentlyDenied(activityContext))
                    showNotificationSettingsDialog();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs only once per return from settings, since the flag is cleared right after the
        // banner is refreshed.
        if (returnedFromSettings) {
            updatePermissionLayout();
            returnedFromSettings = false;

            int result = ContextCompat.checkSelfPermission(activityContext,
                    Manifest.permission.POST_NOTIFICATIONS);
            if (result == PackageManager.PERMISSION_GRANTED) {
                //Re schedule all alarms
                for (Alarm alarm : alarms) {
                    alarmRepository.deleteAlarm(alarm);
                    NotificationHelper.cancelAlarm(activityContext, alarm.getAlarmID());
                    int newAlarmID = NotificationHelper.scheduleAlarm(activityContext,
                            alarm.getHour(), alarm.getMinute());
                    alarm.setAlarmID(newAlarmID);
                    alarm.setAlarmOn(true);
                    alarmRepository.saveAlarm(alarm);
                }
                // The list is reloaded because the saved alarms now carry new IDs; the adapter
                // from setupAdapter must already exist for the following lines.
                alarms = alarmRepository.getAlarms();
                // The adapter is handed the reloaded list, sorted like the first one.
                sortAlarms(alarms);
                alarmAdapter.alarms = alarms;
                alarmAdapter.notifyDataSetChanged();

                // After rescheduling, the settings screen is opened.
                startActivity(new Intent(this, SettingsActivity.class));
            }
        }
    }

    /**
     * Vibrates, then shows the notification options menu anchored at the tapped view, with clicks
     * going to MenuClickListener case 1.
     */
    public void showAlarmMoreOptions(View view) {
        try {
            Utils.vibrateMedium(this);
            PopupMenu popupMenu = new PopupMenu(this, view);
            popupMenu.inflate(R.menu.notification_menu_options);
            popupMenu.setOnMenuItemClickListener(new MenuClickListener(1, this));
            popupMenu.show();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }


}
