/*
 * Result callback that replaces the contents of the shared MainActivity.homeItemList with the
 * delivered quotes and asks the list screen to redraw.
 */
package unnamed;

import com.galnonia.philosophy.activities.MainActivity;
import com.galnonia.philosophy.activities.TextQuotesListActivity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Receives the quotes loaded for TextQuotesListActivity (code 0 Favourites, 1 Random, 2 Short
 * Quotes, 3 popular topic, 4 category id) and shows them.
 */
public final class LoadCallback extends ResultCallbackBase {
    public final TextQuotesListActivity activity;
    public final int code;

    public LoadCallback(TextQuotesListActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onResult(Serializable result) {
        try {
            // A destroyed screen has dropped its list; nothing is shown then.
            if (MainActivity.homeItemList == null || activity.isFinishing()) return;
            // Cleared before adding so rows from an earlier load don't remain; a null result
            // leaves the list empty.
            MainActivity.homeItemList.clear();
            if (result != null) MainActivity.homeItemList.addAll((ArrayList) result);
            activity.populateList();
        } catch (Exception e) {
            Utils.logException(e);
            // On failure the loading dialog is dismissed so the screen is not left blocked.
            Utils.dismissSafely(activity.loadingDialog);
        }
    }
}
