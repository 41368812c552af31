/*
 * A Runnable that ends the photo screen's loading state and refreshes the grid from the shared
 * MainActivity.onlinePhotos list. The loading bar and progress dialog close whatever the outcome.
 */
package unnamed;

import android.view.View;

import com.galnonia.philosophy.activities.MainActivity;
import com.galnonia.philosophy.activities.OnlinePhotosListActivity;

/**
 * Kind 1: shows the outcome of a photo load: the grid with the photos found, or the empty / limit
 * message when there are none.
 */
public class ResultsUpdater implements Runnable {
    public final OnlinePhotosListActivity activity;
    public final boolean showList;
    public final int kind;

    public ResultsUpdater(OnlinePhotosListActivity activity, boolean showList, int kind) {
        this.activity = activity;
        this.showList = showList;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.loadingBar.setVisibility(View.GONE);
        Utils.dismissSafely(activity.progressDialog);
        // Reset so that the screen no longer treats a search as in progress.
        activity.isSearching = false;
        // Photos of earlier pages stay shown when a later page fails.
        boolean hasItems = !MainActivity.onlinePhotos.isEmpty();
        // The grid refreshes every time, including when the list is empty, so rows from earlier
        // results go away.
        activity.photoAdapter.notifyDataSetChanged();
        // The empty message depends only on the list size: 0 photos shows it, 30 hides it.
        activity.emptyLayout.setVisibility(hasItems ? View.GONE : View.VISIBLE);
    }
}
