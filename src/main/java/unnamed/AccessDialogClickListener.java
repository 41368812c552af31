/*
 * Handles the notification dialog's buttons by kind, reaching into SettingsFragment's dialog,
 * flags and preference. The dialog is dismissed first for every kind, and any kind other than 1,
 * not only 0 and 2, sets the preference back to checked.
 */
package unnamed;

import android.view.View;

/**
 * Buttons of the "turn off notifications?" dialog: 0 keeps them on, 1 disables them and cancels
 * every alarm, 2 (close) keeps them on.
 */
public class AccessDialogClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;
    public final int kind;

    public AccessDialogClickListener(SettingsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        Utils.dismissSafely(fragment.accessDialog);
        if (kind == 1) {
            fragment.notificationsEnabled = false;
            fragment.cancelAllAlarms();
            AdsHelper.onNotificationsDisabled();
            Utils.logAnalyticsEventAsync(fragment.analytics, fragment.logTag, "SETTINGS", "NOTIFICATIONS_DISABLED");
        } else {
            // The switch is set back on so that it matches notificationsEnabled, which this path
            // leaves unchanged.
            fragment.notificationPref.setChecked(true);
        }
    }
}
