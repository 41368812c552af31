/*
 * Handles the auto-start dialog of NotificationListActivity: each button gets its own instance
 * with a kind, and the kind decides whether the dialog closes, what is written to alarmRepository
 * and which screen opens.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.galnonia.philosophy.activities.NotificationListActivity;

/**
 * Buttons of the auto-start dialog: kind 5 "allow" and 7 the animated switch open the device's
 * auto-start screen, 6 opens the troubleshooting tips, 8 closes. Allow and close record that the
 * dialog was answered, so it is not shown again.
 */
public class AutoStartDialogClickListener implements View.OnClickListener {
    public final NotificationListActivity activity;
    public final Dialog dialog;
    public final int kind;

    public AutoStartDialogClickListener(NotificationListActivity activity, Dialog dialog, int kind) {
        this.activity = activity;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        try {
            // Kind 6 returns before dismiss, leaving the dialog open and recording nothing.
            if (kind == 6) {
                NotificationListActivity.openTroubleshootingTips(activity);
                return;
            }
            dialog.dismiss();
            // Every kind but 6, unknown ones included, marks the alert as answered.
            activity.alarmRepository.putBoolean("KEY_XIAOMI_ALERT", true);
            if (kind == 5 || kind == 7) {
                // The grant is stored before the screen is started; a failure to start it is only
                // logged.
                activity.alarmRepository.putBoolean("KEY_AUTO_START_GIVEN", true);
                activity.startActivity(activity.autoStartIntent);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
