/*
 * Applies a picked text colour to the detail screen. It sets the story text colour, keeps the
 * colour string in MainActivity's static field and the index on the activity, then moves the
 * adapter's outline and logs an analytics event.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Color;

import com.galnonia.philosophy.activities.DetailActivity;
import com.galnonia.philosophy.activities.MainActivity;

/** Kind 8: a text colour picked in the reader panel is shown and kept for the next open. */
public final class ThemeClickListener {
    public final int kind;
    public final DetailActivity activity;

    public ThemeClickListener(int kind, DetailActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void onItemClick(int position) {
        try {
            String color = activity.themeColors[position];
            // Parsing happens first, so an invalid colour leaves the stored colour and selection
            // unchanged; the exception is only logged.
            activity.storyTextView.setTextColor(Color.parseColor(color));
            MainActivity.quoteTextColor = color;
            activity.selectedThemeIndex = position;
            activity.themeAdapter.selectedPosition = position;
            // A full refresh is used because two rows change: the old one loses its outline and
            // the new one gains it.
            activity.themeAdapter.notifyDataSetChanged();
            Utils.logAnalyticsEventAsync(activity.analytics, activity.className, "TEXT_SETTINGS", "TEXT_COLOR");
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
