/*
 * Runs one delayed step on the article reader or the category list, chosen first by the target's
 * type and then by kind. Any other target type does nothing, and an exception is logged rather
 * than thrown.
 */
package unnamed;

import android.view.View;

import com.galnonia.philosophy.activities.CategoryListActivity;
import com.galnonia.philosophy.activities.DetailArticleActivity;

/**
 * Delayed steps of a screen. Article reader: kind 0 shows the loaded article and closes the
 * loading dialog, kind 1 reads the newly opened article aloud, kind 2 loads the banner.
 */
public class DelayedAction implements Runnable {
    public final Object target;
    public final int kind;

    public DelayedAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            if (target instanceof DetailArticleActivity) {
                DetailArticleActivity activity = (DetailArticleActivity) target;
                if (kind == 0) {
                    activity.mainView.setVisibility(View.VISIBLE);
                    Utils.dismissSafely(activity.progressDialog);
                } else if (kind == 1) {
                    activity.speakArticle();
                } else {
                    // Every kind other than 0 and 1 reaches this banner load, with no callback
                    // passed.
                    AdsHelper.loadBanner(activity, activity.adContainer, activity.bannerAd, null);
                }
            } else if (target instanceof CategoryListActivity) {
                // Category list: 0 after the author list, 1 after the topic grid, 2 the banner.
                CategoryListActivity activity = (CategoryListActivity) target;
                // Only kind 2 loads the banner; kinds 0 and 1, and any other value, close the
                // loading dialog.
                if (kind == 2) {
                    AdsHelper.loadBanner(activity, activity.adContainer, activity.bannerAdLoader, null);
                } else {
                    Utils.dismissSafely(activity.loadingDialog);
                }
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
