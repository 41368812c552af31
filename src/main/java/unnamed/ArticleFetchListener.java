/*
 * Every snapshot event builds a fresh list. That list replaces the static
 * MainActivity.currentArticlesList, and then the activity is asked to rebind. Because errors also
 * lead there, an error leaves the shared list empty.
 */
package unnamed;

import com.galnonia.philosophy.activities.MainActivity;
import com.google.firebase.firestore.EventListener;

import java.util.ArrayList;

/**
 * Snapshot listener of the dashboard articles query: the documents become ArticleItems in
 * MainActivity.currentArticlesList and the articles section is bound (hidden when empty). On an
 * error the loader is dismissed and the section is hidden.
 */
public final class ArticleFetchListener implements EventListener<QuerySnapshot> {
    public final MainActivity activity;

    public ArticleFetchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(QuerySnapshot value, Exception error) {
        ArrayList articles = new ArrayList<>();
        try {
            // Both an error and a missing snapshot lead here, so the list stays empty.
            if (error != null || value == null) {
                Utils.dismissSafely(activity.ASY_LOADER);
                if (error != null) {
                    Utils.logException(error);
                }
            } else {
                for (PageRequest document : value) {
                    articles.add(document.toObject(ArticleItem.class));
                }
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
        // Reached on every path. A failed conversion leaves only the items converted before it.
        MainActivity.currentArticlesList = articles;
        activity.setArticlesAdapter();
    }
}
