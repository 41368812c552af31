/*
 * Paginates the articles list from scroll events: once the list bottoms out it builds the same
 * filtered query as the first page, continues after MainActivity.pendingRequest, and hands the
 * result to QueryCompleteListener kind 4.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.philosophy.activities.ArticlesListActivity;
import com.galnonia.philosophy.activities.MainActivity;

import java.util.Arrays;

/**
 * Loads the next page of articles (after the last document of the previous page) when the list
 * is scrolled to its end. Nothing is asked while a page is loading or after the last page.
 */
public class ArticlesScrollListener extends RecyclerView.OnScrollListener {
    public final int kind;
    public final ArticlesListActivity activity;

    public ArticlesScrollListener(int kind, ArticlesListActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Returns early on upward or no movement, a list that can still scroll down, the last page
        // already reached, no cursor, a load in flight (spinner visible) or no network.
        if (dy <= 0 || recyclerView.canScrollVertically(1) || activity.reachedMax
                || MainActivity.pendingRequest == null || activity.progressBar.getVisibility() == View.VISIBLE
                || !Utils.isNetworkAvailable(activity)) {
            return;
        }
        try {
            // Showing the spinner first also marks the load as busy, so further scroll events stop
            // at the guard above.
            activity.progressBar.setVisibility(View.VISIBLE);
            QueryBuilder query = activity.firestore.collection(AppConfig.articlesCollection).whereEqualTo(true, "isShow");
            if (!activity.selectedTag.isEmpty()) {
                // ARRAY_CONTAINS_ANY with a one-element list matches documents whose tags array
                // holds the selected tag.
                query = query.where(new FieldFilter(FieldPath.of("tags"), QueryOperator.ARRAY_CONTAINS_ANY, Arrays.asList(activity.selectedTag)));
            }
            query.limit(AppConfig.articlesLoadLimit)
                    .orderBy(AppConfig.SORT_FIELD)
                    .startAfter(MainActivity.pendingRequest)
                    .get()
                    .addOnCompleteListener(new QueryCompleteListener(activity, 4));
        } catch (Exception e) {
            // Hiding the spinner after a failure clears the busy mark, so a later scroll can try
            // again.
            activity.progressBar.setVisibility(View.GONE);
            Utils.logException(e);
        }
    }
}
