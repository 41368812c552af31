/*
 * Applies a font chosen in the reader panel to the DetailActivity story text and records the
 * choice in both fontStyle fields. The index must be valid in the adapter's typefaces and in
 * DetailActivity.fontNames alike, so both arrays must share one order. Failures are logged and
 * swallowed.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Typeface;

import com.galnonia.philosophy.activities.DetailActivity;

/** Kind 9: a font picked in the reader panel is shown and kept for the next open. */
public final class FontClickListener {
    public final int kind;
    public final DetailActivity activity;

    public FontClickListener(int kind, DetailActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void onItemClick(int position) {
        try {
            Typeface typeface = activity.fontAdapter.typefaces[position];
            activity.storyTextView.setTypeface(typeface);
            activity.selectedFontIndex = position;
            activity.fontStyle = DetailActivity.fontNames[position];
            activity.savedFontStyle = DetailActivity.fontNames[position];
            activity.fontAdapter.selectedPosition = position;
            // The whole list is rebound so both the old and the new selected rows change colour.
            activity.fontAdapter.notifyDataSetChanged();
            Utils.logAnalyticsEventAsync(activity.analytics, activity.className, "TEXT_SETTINGS", "FONT_STYLE");
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
