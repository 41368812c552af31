/*
 * Opens the privacy policy URL from string resources when the settings entry is tapped. target
 * must be a SettingsFragment whose activity is a BaseActivity.
 */
package unnamed;

import androidx.preference.Preference;

import com.galnonia.philosophy.R;

/**
 * Kind 20: the settings privacy entry opens the privacy policy page.
 */
public class PrivacyPolicyClickListener implements Preference.OnPreferenceClickListener {
    public final int kind;
    public final Object target;

    public PrivacyPolicyClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        SettingsFragment fragment = (SettingsFragment) target;
        Utils.openUrl((BaseActivity) fragment.getActivity(), fragment.getString(R.string.privacy_policy_url));
        // Returning true marks the click as handled, so the preference runs no default action of
        // its own.
        return true;
    }
}
