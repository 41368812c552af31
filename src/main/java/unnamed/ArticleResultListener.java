/*
 * Handles the completion of a single query. Only the first matching document is used. The static
 * MainActivity.currentArticle is set before the reader starts, so the reader can find it.
 * canOpenNotification is set back to true only on failure.
 */
package unnamed;

import android.content.Intent;

import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.DetailArticleActivity;
import com.galnonia.philosophy.activities.MainActivity;
import com.google.android.material.snackbar.Snackbar;

/**
 * Result of looking up the article of a tapped notification by its id: the article is handed to
 * the reader (MainActivity.currentArticle) and opened. When nothing is found the loader is
 * dismissed, an error is shown and another notification may be opened.
 */
public final class ArticleResultListener implements OnCompleteListener<QuerySnapshot> {
    public final MainActivity activity;
    public final int articleId;

    public ArticleResultListener(MainActivity activity, int articleId) {
        this.activity = activity;
        this.articleId = articleId;
    }

    @Override
    public void onComplete(Task<QuerySnapshot> task) {
        try {
            // The loader is dismissed first, on every path.
            Utils.dismissSafely(activity.ASY_LOADER);
            if (task.isSuccessful() && task.getResult() != null && !task.getResult().isEmpty()) {
                // When several documents match, only the first is used.
                MainActivity.currentArticle = task.getResult().getItems().get(0).toObject(ArticleItem.class);
                Intent intent = new Intent(activity, DetailArticleActivity.class);
                intent.putExtra("IS_FROM_NOTIFICATION", true);
                activity.startActivity(intent);
                return;
            }
            // Reached when the task failed or matched nothing. This allows notifications to be
            // opened again.
            activity.canOpenNotification = true;
            Utils.showSnackbar(Snackbar.LENGTH_SHORT, activity.homeConstraintLayout, activity.bannerContainer,
                    activity.getResources().getString(R.string.error_msg));
        } catch (Exception e) {
            // Also reset on an exception, so that one failure does not block later notifications.
            activity.canOpenNotification = true;
            Utils.logException(e);
        }
    }
}
