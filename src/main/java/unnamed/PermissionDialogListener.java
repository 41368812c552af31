/*
 * Reacts to a press on the notification-settings dialog, and the kind given at construction
 * decides the action, not the button pressed. Kind 0 opens the app's notification settings and
 * logs that choice; any other kind only closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.galnonia.philosophy.activities.MainActivity;

/* Buttons of the open-notification-settings dialog: 0 "APP SETTINGS" opens the app's notification settings, 1 not now closes it. */
public final class PermissionDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public PermissionDialogListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            Utils.openNotificationSettings(activity);
            Utils.logAnalyticsEventAsync(activity.mFirebaseAnalytics, activity.mainActivityKlassName, "NOT_OPEN_SETTINGS_DIALOG", "APP_SETTINGS");
        }
        // This runs for every kind, so any press closes the dialog.
        dialog.dismiss();
    }
}
