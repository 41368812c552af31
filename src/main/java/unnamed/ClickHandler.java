/*
 * Handles the two buttons of the picture-quote list screen: the toolbar back button, and the retry
 * button shown while there is no connection. Every step runs inside one try, so a failure is
 * logged and the tap goes no further.
 */
package unnamed;

import android.view.View;

import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.PictureQuotesListActivity;
import com.google.android.material.snackbar.Snackbar;

/** PictureQuotesListActivity buttons: 0 toolbar back, 1 "try again" after no internet. */
public final class ClickHandler implements View.OnClickListener {
    public final PictureQuotesListActivity activity;
    public final int kind;

    public ClickHandler(PictureQuotesListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        try {
            // Any kind other than 0 counts as retry.
            if (kind == 0) {
                activity.onBackPressed();
            } else if (Utils.isNetworkAvailable(activity)) {
                activity.noInternetLayout.setVisibility(View.GONE);
                activity.isNetworkAvailable = true;
                // The loading dialog is shown before the load starts; DelayedTask kind 0 dismisses
                // it once the list is shown.
                activity.loadingDialog.show();
                activity.loadByCategory();
            } else {
                Utils.showSnackbar(Snackbar.LENGTH_SHORT, activity.listLayout, activity.noInternetLayout, activity.getString(R.string.no_network_msg));
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
