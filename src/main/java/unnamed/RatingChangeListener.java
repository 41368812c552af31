/*
 * Reacts to star bar changes in either the full rating dialog or the dashboard card. It stores the
 * rating in slot 0 of the shared array, updates the emoji, texts and OK button through showRating,
 * and returns the dialog to its submit step. The dashboard constructor passes null for the
 * dialog-only views, and both onRatingChanged and showRating skip null views. A third constructor
 * leaves every view and the array null and instead holds a query and a callback, which apply hands
 * to a target's listen call.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.fuzzproductions.ratingbar.RatingBar;
import com.galnonia.philosophy.R;
import com.google.android.material.button.MaterialButton;

/**
 * The rating dialog's star bar: keeps the chosen rating and shows the matching emoji, title,
 * message and button text (4 and 5 stars lead to the store, fewer to the feedback form).
 */
public class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    /**
     * Slot 0 holds the latest rating. A submit listener given the same array reads it when OK is
     * tapped.
     */
    public final float[] userRating;
    public final AppCompatImageView emoji;
    public final LinearLayout feedbackLayout;
    public final LinearLayout feedbackButtonsLayout;
    public final LinearLayout submitButtonsLayout;
    public final TextView titleView;
    public final Resources resources;
    public final TextView messageView;
    public final MaterialButton okButton;
    public final Activity activity;

    public RatingChangeListener(float[] userRating, AppCompatImageView emoji, LinearLayout feedbackLayout,
                                LinearLayout feedbackButtonsLayout, LinearLayout submitButtonsLayout, TextView titleView,
                                Resources resources, TextView messageView, MaterialButton okButton, Activity activity) {
        this.userRating = userRating;
        this.emoji = emoji;
        this.feedbackLayout = feedbackLayout;
        this.feedbackButtonsLayout = feedbackButtonsLayout;
        this.submitButtonsLayout = submitButtonsLayout;
        this.titleView = titleView;
        this.resources = resources;
        this.messageView = messageView;
        this.okButton = okButton;
        this.activity = activity;
    }

    /** The dashboard rating card's star bar (MainActivityAction kind 9): emoji and OK button follow the rating. */
    public RatingChangeListener(com.galnonia.philosophy.activities.MainActivity activity, float[] userRating,
                                AppCompatImageView emoji, MaterialButton okButton) {
        // The dashboard card has no title, message or layouts, so those are null. Resources still
        // come from the activity, so the OK button's text follows the rating.
        this(userRating, emoji, null, null, null, null, activity.getResources(), null, okButton, activity);
    }

    // The other role under this name: the Firestore SDK's listen registration (stand-in in stubs/),
    // which MainActivity builds for its articles query.
    public QueryBuilder query;
    public FirestoreCallback listenCallback;

    public RatingChangeListener(QueryBuilder query, AdRequestOptions options, FirestoreCallback callback, Activity activity) {
        // Only activity, query and listenCallback end up set; every view, the rating array and
        // resources stay null.
        this(null, null, null, null, null, null, null, null, null, activity);
        this.query = query;
        this.listenCallback = callback;
    }

    /** Starts the query listen on the Firestore client's event manager. */
    public void apply(FirestoreTarget target) {
        // With either of the other constructors, query and listenCallback are null when this runs.
        target.listen(query, listenCallback);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        try {
            // The rating is stored before any view changes. A submit tap therefore reads the new
            // value even if a view update below throws.
            userRating[0] = rating;
            showRating(rating, emoji, okButton, titleView, messageView, resources);
            // A changed rating goes back to the submit step.
            if (feedbackLayout != null)
                feedbackLayout.setVisibility(View.GONE);
            if (feedbackButtonsLayout != null)
                feedbackButtonsLayout.setVisibility(View.GONE);
            if (submitButtonsLayout != null)
                submitButtonsLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // Exceptions are logged, not rethrown, so a failing view update never propagates back
            // into the rating bar.
            Utils.logException(e);
        }
    }

    /** Emoji, texts and button state for a rating; views that are null are skipped. */
    public static void showRating(float rating, AppCompatImageView emoji, MaterialButton okButton,
                                  TextView titleView, TextView messageView, Resources resources) {
        // Worked example: 4.0 and 5.0 count as high. 3.0 and 3.5 get the middle emoji but still
        // the low texts and submit text. 2.5 and below get the low emoji.
        boolean high = rating >= 4;
        if (emoji != null)
            emoji.setImageResource(high ? R.drawable.rate_emoji_high : rating >= 3 ? R.drawable.rate_emoji_mid : R.drawable.rate_emoji_low);
        if (okButton != null) {
            // OK stays disabled at 0 stars, so a rating must be chosen first. Any positive value,
            // such as 0.5, enables it.
            okButton.setEnabled(rating > 0);
            // The button text needs resources. With null resources, as RatingDelayTask passes,
            // only the enabled state changes.
            if (resources != null)
                okButton.setText(resources.getString(high ? R.string.rate_ok_store : R.string.rate_ok_submit));
        }
        // A title or message changes only when both resources and that view are present. The
        // dashboard card passes null views, so only its emoji and button change.
        if (resources != null) {
            if (titleView != null)
                titleView.setText(resources.getString(high ? R.string.rate_title_high : R.string.rate_title_low));
            if (messageView != null)
                messageView.setText(resources.getString(high ? R.string.rate_msg_high : R.string.rate_msg_low));
        }
    }
}
