/*
 * Chooses its step first by the runtime type of target, then by kind; a target of any other type
 * does nothing. Each step catches and logs its own exceptions, so a failure is not thrown on to
 * the looper that runs it.
 */
package unnamed;

import android.widget.Toast;

import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.NotificationListActivity;
import com.galnonia.philosophy.activities.VideoListActivity;

/**
 * Delayed steps of a screen. Video list: kind 0 closes the loading dialog once the list is set,
 * kind 1 shows once the hint that a video's menu has watch / share / subscribe, kind 2 loads the
 * banner. Notification list: kind 0 loads the banner, kind 1 closes the progress dialog.
 */
public class ActivityRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public ActivityRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            if (target instanceof VideoListActivity) {
                VideoListActivity activity = (VideoListActivity) target;
                if (kind == 0) {
                    Utils.dismissSafely(activity.loadingDialog);
                } else if (kind == 1) {
                    // The flag is only read here, so the hint appears on every run until other
                    // code stores true under this key.
                    if (!activity.preferences.prefs.getBoolean("KEY_VIDEO_LIKE_SHARE_WATCH_TOAST", false))
                        Toast.makeText(activity, R.string.video_menu_hint, Toast.LENGTH_LONG).show();
                } else {
                    // Any kind other than 0 or 1 loads the banner.
                    AdsHelper.loadBanner(activity, activity.adLayout, activity.adLoader, null);
                }
            } else if (target instanceof NotificationListActivity) {
                NotificationListActivity activity = (NotificationListActivity) target;
                if (kind == 0) {
                    AdsHelper.loadBanner(activity, activity.adContainer, activity.adLoader, null);
                } else {
                    // Any kind other than 0 dismisses the progress dialog.
                    Utils.dismissSafely(activity.progressDialog);
                }
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
