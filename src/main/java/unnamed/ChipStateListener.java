/*
 * Reloads the articles list for a newly checked tag chip of ArticlesListActivity.
 */
package unnamed;

import android.view.View;

import com.galnonia.philosophy.activities.ArticlesListActivity;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

/**
 * Kind 3: a tag chip of the articles list was checked: the list is loaded again for that tag.
 */
public class ChipStateListener implements ChipGroup.OnCheckedChangeListener {
    public final int kind;
    public final ArticlesListActivity activity;

    public ChipStateListener(int kind, ArticlesListActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(ChipGroup group, int checkedId) {
        // NO_ID means the group has no checked chip; the list is left as it is.
        if (checkedId == View.NO_ID) {
            return;
        }
        Chip chip = group.findViewById(checkedId);
        // The chip's text, not its tag, becomes selectedTag, the value ArticlesScrollListener also
        // filters later pages by.
        activity.selectedTag = chip.getText().toString().trim();
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.noInternetLayout.setVisibility(View.GONE);
        activity.fetchArticles();
    }
}
