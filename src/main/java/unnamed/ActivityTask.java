/*
 * Runs one DetailQuoteImageActivity step chosen by kind; any kind other than 0 or 1 loads the
 * banner, and exceptions are logged.
 */
package unnamed;

import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.DetailQuoteImageActivity;
import com.galnonia.philosophy.activities.MainActivity;
import com.google.android.material.snackbar.Snackbar;

/**
 * DetailQuoteImageActivity: 0 after create (drop the loading dialog), 1 after resume (the swipe
 * hint, once, when there is more than one picture), 2 load the banner.
 */
public final class ActivityTask implements Runnable {
    public final DetailQuoteImageActivity activity;
    public final int kind;

    public ActivityTask(DetailQuoteImageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            if (kind == 0) {
                Utils.dismissSafely(activity.progressDialog);
            } else if (kind == 1) {
                // The null check comes before size, so the hint is skipped while
                // MainActivity.homeImageList is not set; with a single picture there is nothing to
                // swipe to, and it shows only while showSwipeToast is false.
                if (!activity.showSwipeToast && MainActivity.homeImageList != null && MainActivity.homeImageList.size() > 1)
                    Utils.showSnackbar(Snackbar.LENGTH_SHORT, activity.rootLayout, activity.bottomButtonsLayout, activity.getString(R.string.swipe_up_down_toast));
            } else {
                AdsHelper.loadBanner(activity, activity.adContainer, activity.adHelper, null);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
