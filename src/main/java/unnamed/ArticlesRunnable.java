/*
 * Posted steps for ArticlesListActivity; each instance carries a fixed kind and reads the
 * activity's views only when it runs, not when it is created.
 */
package unnamed;

import com.galnonia.philosophy.activities.ArticlesListActivity;

/**
 * Delayed steps of the articles list: kind 0 loads the banner into its container; kind 1 runs
 * after a fresh list is shown (closes the loading dialog, scrolls to the top); kinds 2 and 3 run
 * after a reshuffled cached list is shown (closes the dialog, scrolls to the top).
 */
public class ArticlesRunnable implements Runnable {
    public final ArticlesListActivity activity;
    public final int kind;

    public ArticlesRunnable(ArticlesListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            if (kind == 0) {
                AdsHelper.loadBanner(activity, activity.adContainer, activity.adLoader, null);
            } else {
                Utils.dismissSafely(activity.loadingDialog);
                activity.recyclerView.scrollToPosition(0);
            }
        } catch (Exception e) {
            // Any exception is logged, so a late step never throws on the thread that runs it.
            Utils.logException(e);
        }
    }
}
