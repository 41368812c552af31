/*
 * One listener type serves two buttons of ArticlesListActivity; the kind passed at construction
 * picks the action each time the view is tapped.
 */
package unnamed;

import android.view.View;

import com.galnonia.philosophy.activities.ArticlesListActivity;

/**
 * Clicks on the articles list screen: kind 0 the toolbar back arrow, kind 1 "try again" when
 * offline.
 */
public class ArticlesClickListener implements View.OnClickListener {
    public final ArticlesListActivity activity;
    public final int kind;

    public ArticlesClickListener(ArticlesListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            activity.onBackPressed();
        } else {
            // Any kind other than 0 retries: the offline panel is hidden and the spinner shown
            // before fetchArticles starts again.
            activity.noInternetLayout.setVisibility(View.GONE);
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.fetchArticles();
        }
    }
}
