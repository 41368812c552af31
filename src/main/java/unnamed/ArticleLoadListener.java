/*
 * Forwards every article tap on the dashboard to MainActivity.
 */
package unnamed;

import android.view.View;

import com.galnonia.philosophy.activities.MainActivity;

/* Kind 11: a tap on a dashboard article row opens that article through MainActivity.onListItemClicked. */
public final class ArticleLoadListener implements ArticleClickListener {
    public final int kind;
    public final MainActivity activity;

    public ArticleLoadListener(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onListItemClicked(View view, int position, String type) {
        // kind is not read, and "ARTICLE" is passed whatever type came in, so every tap is handled
        // as an article tap.
        activity.onListItemClicked(view, position, "ARTICLE");
    }
}
