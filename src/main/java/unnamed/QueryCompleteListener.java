/*
 * Sends a finished articles query back to ArticlesListActivity. Kind 4 goes to the load-more
 * handler; every other kind goes to the first-page handler, so kinds 2 and 3 are treated alike
 * here.
 */
package unnamed;

import com.galnonia.philosophy.activities.ArticlesListActivity;

/**
 * Result of an articles query: kinds 2 (no tag) and 3 (tag filter) are a first page, kind 4 a
 * further page.
 */
public class QueryCompleteListener implements OnCompleteListener {
    public final ArticlesListActivity activity;
    public final int kind;

    public QueryCompleteListener(ArticlesListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onComplete(Task task) {
        if (kind == 4) {
            activity.onLoadMoreComplete(task);
        } else {
            activity.onFetchArticlesComplete(task);
        }
    }
}
