/*
 * Scroll listener that requests the next photo page while the user scrolls down the grid. It
 * shares its loading flags and page counters with OnlinePhotosListActivity, whose fetch must clear
 * isLoading when it ends.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.philosophy.activities.OnlinePhotosListActivity;

/**
 * Kind 1: asks for the next page of online photos when the grid nears its end, unless a page is
 * loading or the last page was reached.
 */
public class InfiniteScrollListener extends RecyclerView.OnScrollListener {
    public final int kind;
    public final OnlinePhotosListActivity activity;
    public final GridLayoutManager layoutManager;

    public InfiniteScrollListener(int kind, OnlinePhotosListActivity activity, GridLayoutManager layoutManager) {
        this.kind = kind;
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Upward or horizontal-only scrolls (dy not positive) never load, and isLoading blocks a
        // second request until the fetch clears it.
        if (dy <= 0 || activity.isLoading || activity.noMorePages || activity.currentPage >= activity.totalPages)
            return;
        // Loads when the last visible item is within four of the end, e.g. with 30 items a last
        // visible position of 26 triggers the fetch and 25 does not.
        if (layoutManager.findLastVisibleItemPosition() + 4 >= layoutManager.getItemCount()) {
            // Set before fetching so later scroll events of the same gesture don't request another
            // page, with the page counter advanced before the fetch starts.
            activity.isLoading = true;
            activity.currentPage++;
            activity.loadingBar.setVisibility(View.VISIBLE);
            activity.fetchPhotos(activity.currentQuery);
        }
    }
}
