/*
 * Starts the photo search when the keyboard's search key is pressed.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.galnonia.philosophy.activities.OnlinePhotosListActivity;

/** The search key of the keyboard starts the photo search. */
public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final OnlinePhotosListActivity activity;

    public SearchEditorActionListener(OnlinePhotosListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Only the search action is consumed. Returning false for others, such as Done or Next,
        // leaves them to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.submitSearch();
            return true;
        }
        return false;
    }
}
