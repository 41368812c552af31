/*
 * Runs one delayed step of the picture-quote list: kind 0 closes the loading dialog that
 * ClickHandler's retry opens, and any other kind loads the banner. Exceptions are logged.
 */
package unnamed;

import com.galnonia.philosophy.activities.PictureQuotesListActivity;

/** PictureQuotesListActivity: 0 after the list is shown (drop the loading dialog), 1 load the banner. */
public final class DelayedTask implements Runnable {
    public final PictureQuotesListActivity activity;
    public final int kind;

    public DelayedTask(PictureQuotesListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            if (kind == 0) {
                Utils.dismissSafely(activity.loadingDialog);
            } else {
                // null is passed as the last argument, as in DelayedAction's banner loads.
                AdsHelper.loadBanner(activity, activity.adViewContainer, activity.adHelper, null);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
