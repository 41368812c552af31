/*
 * Restores the photo list screen once a load ends. It touches views, so it must run on the main
 * thread. Kind 0 also clears isLoading and hides the bottom loading bar.
 */
package unnamed;

import android.view.View;

import com.galnonia.philosophy.activities.OnlinePhotosListActivity;

/**
 * Kind 0: after a failed photo load, the loading indicators are closed. Kind 1: a search for the
 * word already shown closes the loading dialog without a request.
 */
public class PhotosListRunnable implements Runnable {
    public final OnlinePhotosListActivity activity;
    public final int kind;

    public PhotosListRunnable(OnlinePhotosListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            activity.isLoading = false;
            activity.loadingBar.setVisibility(View.GONE);
        }
        // This runs for every kind, so the progress dialog is closed whatever the kind.
        Utils.dismissSafely(activity.progressDialog);
    }
}
