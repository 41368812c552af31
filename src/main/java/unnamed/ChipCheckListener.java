/*
 * Reacts to a newly checked chip in PictureQuotesListActivity by storing its label and tag,
 * clearing the cached quotes and the failure flag, showing the loading dialog and reloading.
 */
package unnamed;

import android.view.View;

import com.galnonia.philosophy.activities.MainActivity;
import com.galnonia.philosophy.activities.PictureQuotesListActivity;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

/**
 * Kind 18: a category chip of the picture-quote list was checked: the list is loaded again for
 * that chip's tag (the session copy only holds the default category, so it is dropped).
 */
public final class ChipCheckListener implements ChipGroup.OnCheckedChangeListener {
    public final int kind;
    public final PictureQuotesListActivity activity;

    public ChipCheckListener(int kind, PictureQuotesListActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(ChipGroup group, int checkedId) {
        // NO_ID means no chip is checked now, so nothing is reloaded.
        if (checkedId == View.NO_ID) {
            return;
        }
        try {
            Chip chip = group.findViewById(checkedId);
            activity.selectedCategory = chip.getText().toString().trim();
            activity.selectedTagValue = String.valueOf(chip.getTag()).trim();
            MainActivity.imageQuotesJson = "";
            // The failure flag is cleared so the new load starts with no earlier failure recorded.
            activity.loadFailed = false;
            activity.loadingDialog.show();
            activity.reloadQuotes();
            // The event is logged after the reload has started, with the chip's label.
            Utils.logAnalyticsEventAsync(activity.analytics, activity.className, "LIST_IMAGE_QUOTES", activity.selectedCategory);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
