/*
 * Handles DetailActivity's share popup menu: share as text sends the story text view's current
 * text to a share chooser, and share as image opens the download dialog; each logs an analytics
 * event. target is cast to DetailActivity before any item is checked.
 */
package unnamed;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.DetailActivity;

/**
 * Menu actions chosen by kind. Kind 7: the reader's share menu (share the quote as text, or as
 * an image through the preview screen).
 * Kind 0: the quotes database repository (target: its ApiService); TaskRunnable applies updates
 * through it.
 */
public final class ActionRouter implements PopupMenu.OnMenuItemClickListener {
    public final int kind;
    public final Object target;

    public ActionRouter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        DetailActivity activity = (DetailActivity) target;
        try {
            if (item.getItemId() == R.id.share_as_text) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The text comes from the view, not from the story data, so exactly what is on
                // screen is shared.
                sendIntent.putExtra(Intent.EXTRA_TEXT, activity.storyTextView.getText().toString());
                activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.share_via)));
                Utils.logAnalyticsEventAsync(activity.analytics, activity.className, "DETAIL_TEXT_QUOTE", "SHARE_TEXT");
                return true;
            } else if (item.getItemId() == R.id.share_as_image) {
                activity.showDownloadDialog();
                Utils.logAnalyticsEventAsync(activity.analytics, activity.className, "DETAIL_TEXT_QUOTE", "SHARE_IMAGE");
                return true;
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
        // Returning true marks the click as handled; an unknown item or an exception gives false,
        // so the menu treats the click as not consumed.
        return false;
    }
}
