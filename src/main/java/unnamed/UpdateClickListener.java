/*
 * Opens AboutActivity when the settings version preference is clicked, using the SettingsFragment
 * in target both to start it and to supply the activity context.
 */
package unnamed;

import android.content.Intent;

import androidx.preference.Preference;

import com.galnonia.philosophy.activities.AboutActivity;

/**
 * Kind 15: the settings version entry opens the about screen (version, rate/update, share, feedback).
 */
public class UpdateClickListener implements Preference.OnPreferenceClickListener {
    public final int kind;
    public final Object target;

    public UpdateClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        SettingsFragment fragment = (SettingsFragment) target;
        fragment.startActivity(new Intent(fragment.getActivity(), AboutActivity.class));
        // Returning true marks the click as handled.
        return true;
    }
}
