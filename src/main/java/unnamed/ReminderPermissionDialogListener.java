/*
 * A dialog button listener whose kind decides the action. Kind 0 opens the notification settings,
 * and any other kind just dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.galnonia.philosophy.activities.NotificationListActivity;

/**
 * Buttons of the notification-permission dialog: kind 0 "APP SETTINGS" opens the app's
 * notification settings (onResume then reschedules the reminders), 1 "not now" closes.
 */
public class ReminderPermissionDialogListener implements DialogInterface.OnClickListener {
    public final NotificationListActivity activity;
    public final int kind;

    public ReminderPermissionDialogListener(NotificationListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            // Set before settings open, so that when the activity resumes it knows the user came
            // back from there.
            activity.returnedFromSettings = true;
            Utils.openNotificationSettings(activity);
        } else {
            dialog.dismiss();
        }
    }
}
