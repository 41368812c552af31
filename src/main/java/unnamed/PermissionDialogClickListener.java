/*
 * A dialog button listener for SettingsFragment. The action is fixed by kind when the listener is
 * created, and the which argument is never read, so each button needs its own instance. Both paths
 * log a NOT_OPEN_SETTINGS_DIALOG event with a label naming the choice.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Buttons of the "notifications are blocked" dialog: 0 opens the app's notification settings and
 * asks onResume to check the permission again; 1 (not now) turns the switch back off.
 */
public class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    public final SettingsFragment fragment;
    public final int kind;

    public PermissionDialogClickListener(SettingsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            // The flag is set before the settings screen opens, so it is already true when the
            // fragment resumes.
            fragment.pendingPermissionCheck = true;
            Utils.openNotificationSettings(fragment.getActivity());
            Utils.logAnalyticsEventAsync(fragment.analytics, fragment.logTag, "NOT_OPEN_SETTINGS_DIALOG", "APP_SETTINGS");
        } else {
            // Unchecking reverts the switch the user just turned on, so it matches the
            // still-blocked permission.
            fragment.notificationPref.setChecked(false);
            Utils.logAnalyticsEventAsync(fragment.analytics, fragment.logTag, "NOT_OPEN_SETTINGS_DIALOG", "NOT_NOW");
        }
    }
}
