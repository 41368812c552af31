/*
 * Small callbacks chosen by kind, with target as the object the kind works on. As an item click
 * listener it returns the chosen background to the caller of WallpaperActivity. As a preference
 * click listener it starts the feedback mail from the SettingsFragment. Both casts rely on target
 * matching the role.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.preference.Preference;

import com.galnonia.philosophy.activities.WallpaperActivity;

/**
 * Small callbacks chosen by kind; target is the object the kind works on. Kind 6: the banner
 * callback DetailActionRunnable hands to AdsHelper.loadBanner (target: the runnable). Kind 17: the
 * settings "send feedback" entry writes an e-mail to the developer (target: SettingsFragment). Kind 21:
 * a background of the WallpaperActivity grid ("bg<N>") was tapped; N goes back as WALLPAPER_POSITION.
 */
public class SendFeedbackClickListener implements Preference.OnPreferenceClickListener, OnItemClickListener {
    public final int kind;
    public final Object target;

    public SendFeedbackClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onItemClicked(int position, View view, Object item) {
        WallpaperActivity activity = (WallpaperActivity) target;
        Intent intent = new Intent();
        // The item is a name like "bg7"; substring(2) drops the two-letter prefix, leaving 7. A
        // name without digits after the prefix throws NumberFormatException.
        intent.putExtra("WALLPAPER_POSITION", Integer.parseInt(((String) item).substring(2)));
        // The result goes back to the screen that started this activity for a result, and finish
        // then closes the grid.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        Utils.logAnalyticsEventAsync(activity.analytics, activity.className, "CHOOSE_BG", (String) item);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        SettingsFragment fragment = (SettingsFragment) target;
        // The fragment's activity must be a BaseActivity, or the cast throws.
        Utils.sendFeedbackEmail((BaseActivity) fragment.getActivity());
        Utils.logAnalyticsEventAsync(fragment.analytics, fragment.logTag, "SETTINGS", "SEND_FEEDBACK");
        return true;
    }
}
