/*
 * A single click listener for several reminder-list controls, which picks its action by kind.
 * Every action works on the NotificationListActivity. Any exception is logged instead of
 * propagating, and kinds other than 1, 4, 5 and 6 do nothing.
 */
package unnamed;

import android.Manifest;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.galnonia.philosophy.activities.NotificationListActivity;

import java.util.Calendar;

/**
 * Clicks on the reminder list: kind 1 toolbar back, 4 add a reminder (time picker at the current
 * time), 5 the reminder-help button (auto-start dialog where the device has one, else the
 * troubleshooting tips), 6 the notification permission "allow" button (ask again with code 222,
 * or open the notification settings once the permission is permanently denied).
 */
public class ReminderListClickListener implements View.OnClickListener {
    public final NotificationListActivity activity;
    public final int kind;

    public ReminderListClickListener(NotificationListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        try {
            if (kind == 1) {
                activity.onBackPressed();
            } else if (kind == 4) {
                // Cleared before the picker opens, so state from an earlier edit does not carry
                // over to the new reminder.
                activity.editing = false;
                Calendar now = Calendar.getInstance();
                // The picker starts at the current hour (0–23) and minute; at 2:05 pm it shows
                // 14:05.
                activity.showTimePickerDialog(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), activity, false);
            } else if (kind == 5) {
                if (activity.hasAutoStartIntent) {
                    activity.showXiaomiAutoStartDialog();
                } else {
                    NotificationListActivity.openTroubleshootingTips(activity);
                }
            } else if (kind == 6) {
                // POST_NOTIFICATIONS can be requested at runtime only from Android 13 (TIRAMISU).
                // Older devices therefore go straight to settings, as do devices where the
                // permission is permanently denied and a new request would show no prompt.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !PermissionUtils.isPermanentlyDenied(activity)) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 222);
                } else {
                    // Set before leaving, so the activity can tell on return that the user came
                    // back from the settings screen.
                    activity.returnedFromSettings = true;
                    Utils.openNotificationSettings(activity);
                }
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
