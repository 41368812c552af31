/*
 * Opens the credits screen when its settings entry is tapped; the target is cast to
 * SettingsFragment without a check, so it must be one.
 */
package unnamed;

import android.content.Intent;

import androidx.preference.Preference;

import com.galnonia.philosophy.activities.CreditsActivity;

/**
 * Kind 18: the settings credits entry opens the credits screen.
 */
public class CreditClickListener implements Preference.OnPreferenceClickListener {
    public final int kind;
    public final Object target;

    public CreditClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        SettingsFragment fragment = (SettingsFragment) target;
        fragment.startActivity(new Intent(fragment.getActivity(), CreditsActivity.class));
        // Returning true tells the preference framework that the click was handled.
        return true;
    }
}
