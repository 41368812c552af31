/*
 * Redraws DetailQuoteImageActivity's favourite icon on each swipe. The item comes from the shared
 * static MainActivity.homeImageList, so the pager's pages must follow that list's order.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.DetailQuoteImageActivity;
import com.galnonia.philosophy.activities.MainActivity;

/**
 * Keeps DetailQuoteImageActivity on the shown page: storyPosition (which favourite, share,
 * reload and credits use) and the favourite icon follow a swipe; the swipe hint is then stored as
 * seen.
 */
public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final DetailQuoteImageActivity activity;

    public PageChangeListener(DetailQuoteImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        try {
            // Both position fields are set first, so they still track the page if a later step
            // throws.
            activity.storyPosition = position;
            activity.currentPosition = position;
            // The page index is used directly as the list index. An index outside the list, or an
            // entry that is not ImageData, throws and is only logged.
            ImageData imageData = (ImageData) MainActivity.homeImageList.get(position);
            int drawableId = activity.favouriteManager.isFavourite(imageData) ? R.drawable.favorite1 : R.drawable.favorite0;
            activity.favouriteButton.setImageResource(drawableId);
            // The tag mirrors the drawable id (favorite1 when favourited, otherwise favorite0), so
            // the icon's state can be read back from the view.
            activity.favouriteButton.setTag(drawableId);
            // Works as a once-only flag: the first swipe sets it and persists
            // KEY_SWIPE_QUOTE_TOAST, and later swipes skip the write.
            if (!activity.showSwipeToast) {
                activity.showSwipeToast = true;
                activity.favouriteManager.putBoolean("KEY_SWIPE_QUOTE_TOAST", true);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
