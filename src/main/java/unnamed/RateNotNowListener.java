/*
 * Handles dashboard taps. Kind 0 hides the rating card through MainActivity's static method and
 * logs the tap. Other kinds open the picture-quote list with a fixed main category and a tag taken
 * from the activity, then log "VIEW_ALL_PIC" plus the kind, for example "VIEW_ALL_PIC2".
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galnonia.philosophy.activities.MainActivity;
import com.galnonia.philosophy.activities.PictureQuotesListActivity;

/**
 * Kind 0: Not now on the dashboard rating card hides it. Kinds 1/2: "see all" of picture-quote
 * row 1/2 opens the picture-quote list on that row's category.
 */
public final class RateNotNowListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public RateNotNowListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        try {
            if (kind == 0) {
                MainActivity.hideRatingCard();
                Utils.logAnalyticsEventAsync(activity.mFirebaseAnalytics, activity.mainActivityKlassName, "RATING_TAP", "DASH_NOT_NOW");
                // Returning here keeps kind 0 from also opening the list.
                return;
            }
            Intent intent = new Intent(activity, PictureQuotesListActivity.class);
            intent.putExtra("MAIN_CATEGORY_NAME", "Quote Images");
            // Kind 1 passes text_quote_id_string; any other kind, not only 2, passes
            // text_quote_author_string.
            intent.putExtra("SELECTED_TAG", kind == 1 ? activity.text_quote_id_string : activity.text_quote_author_string);
            activity.startActivity(intent);
            Utils.logAnalyticsEventAsync(activity.mFirebaseAnalytics, activity.mainActivityKlassName, "DASHBOARD", "VIEW_ALL_PIC" + kind);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
