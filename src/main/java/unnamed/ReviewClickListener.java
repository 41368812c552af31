/*
 * Serves as an item click listener for the articles list and as a preference click listener for
 * settings. target is the ArticlesListActivity in the first case and the SettingsFragment in the
 * second, and it is cast without checking kind.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.preference.Preference;

import com.galnonia.philosophy.activities.ArticlesListActivity;
import com.galnonia.philosophy.activities.DetailArticleActivity;
import com.galnonia.philosophy.activities.MainActivity;

/**
 * Kind 5: an article of the articles list was tapped: it becomes the current article and the
 * reader opens. Kind 21: the settings "leave a review" entry opens the app's store page.
 */
public class ReviewClickListener implements OnItemClickListener, Preference.OnPreferenceClickListener {
    public final int kind;
    public final Object target;

    public ReviewClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onItemClicked(int position, View view, Object item) {
        ArticlesListActivity activity = (ArticlesListActivity) target;
        // The intent below carries no extras, so the tapped article reaches the reader only
        // through this static field. It is set before the activity starts.
        MainActivity.currentArticle = (ArticleItem) item;
        activity.startActivity(new Intent(activity, DetailArticleActivity.class));
        Utils.logAnalyticsEventAsync(activity.analytics, activity.className, "ARTICLE", "Article ID: " + ((ArticleItem) item).id);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        SettingsFragment fragment = (SettingsFragment) target;
        // The store page uses a fixed package name rather than the context's own.
        Utils.openAppInStore(fragment.getActivity(), "com.galnonia.philosophy");
        Utils.logAnalyticsEventAsync(fragment.analytics, fragment.logTag, "SETTINGS", "LEAVE_REVIEW");
        // Returning true marks the click as handled.
        return true;
    }
}
