/*
 * Serves two separate click sources with one listener type: a preference click opens the system
 * text-to-speech settings, and a view click opens the store page for the "package" field of
 * AdsHelper.randomAppJson. Each handler casts target to a different type, so target must match the
 * handler in use.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.preference.Preference;

import com.galnonia.philosophy.activities.MainActivity;

import org.json.JSONObject;

/**
 * Kind 21: the settings text-to-speech entry opens the system TTS settings. Kind 14: the promoted
 * app of the exit dialog opens its store page.
 */
public class TtsSettingsClickListener implements Preference.OnPreferenceClickListener, View.OnClickListener {
    public final int kind;
    public final Object target;

    public TtsSettingsClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The cast is outside the try, so a target that is not a SettingsFragment throws to the
        // caller.
        SettingsFragment fragment = (SettingsFragment) target;
        try {
            fragment.startActivity(new Intent("com.android.settings.TTS_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            Utils.logException(e);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        MainActivity activity = (MainActivity) target;
        try {
            Utils.openAppInStore(activity, new JSONObject(AdsHelper.randomAppJson).getString("package"));
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
