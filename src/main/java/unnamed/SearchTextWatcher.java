/*
 * Shows the photo search's clear icon only while the field holds text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.galnonia.philosophy.activities.OnlinePhotosListActivity;

/** The clear icon of the photo search shows only while there is text. */
public class SearchTextWatcher implements TextWatcher {
    public final OnlinePhotosListActivity activity;

    public SearchTextWatcher(OnlinePhotosListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change, including a clear done from code, so the icon always tracks the
        // current text.
        activity.clearSearchIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
