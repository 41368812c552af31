/*
 * Handles the submit tap of the rating dialog's feedback form. Blank input only sets an error on
 * the text field and leaves both dialogs open. Non-blank input logs an analytics tap, marks the
 * app as rated and dismisses the rating and loading dialogs. It then opens a chooser with a mailto
 * intent whose subject carries the star count. Any exception along the way is logged and
 * swallowed, so a failed launch ends quietly.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.galnonia.philosophy.R;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The feedback form's submit button: an empty text is refused; otherwise the feedback (with the
 * rating) is handed to an e-mail app addressed to the developer, and the prompt is not shown again.
 */
public final class FeedbackSubmitListener implements View.OnClickListener {
    public final Activity activity;
    public final EditText feedbackEditText;
    public final Resources resources;
    public final PrefsManager prefsManager;
    public final Dialog ratingDialog;
    public final Dialog loadingDialog;
    public final FirebaseAnalytics analytics;
    /**
     * A one-element array shared with the rating bar's listener, so the star value written there
     * after construction is the one read at tap time; index 0 must exist.
     */
    public final float[] userRating;

    public FeedbackSubmitListener(Activity activity, EditText feedbackEditText, Resources resources, PrefsManager prefsManager,
                                  Dialog ratingDialog, Dialog loadingDialog, FirebaseAnalytics analytics, float[] userRating) {
        this.activity = activity;
        this.feedbackEditText = feedbackEditText;
        this.resources = resources;
        this.prefsManager = prefsManager;
        this.ratingDialog = ratingDialog;
        this.loadingDialog = loadingDialog;
        this.analytics = analytics;
        this.userRating = userRating;
    }

    @Override
    public void onClick(View v) {
        try {
            // Trimming makes whitespace-only text count as empty.
            String feedback = feedbackEditText.getText().toString().trim();
            if (feedback.isEmpty()) {
                feedbackEditText.setError(resources.getString(R.string.rate_feedback_empty));
                return;
            }
            Utils.logAnalyticsEventAsync(analytics, "Utils", "RATING_TAP", "FEEDBACK_SUBMIT");
            // The rated mark is written before the mail app opens, so backing out of the chooser
            // does not undo it.
            Utils.markAppRated(prefsManager);
            Utils.dismissSafely(ratingDialog);
            Utils.dismissSafely(loadingDialog);
            // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mail.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + resources.getString(R.string.email_developer)));
            // The float rating is truncated by the cast, e.g. 3.5 gives "(3 stars)" in the
            // subject.
            intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for " + resources.getString(R.string.app_name) + " (" + (int) userRating[0] + " stars)");
            intent.putExtra(Intent.EXTRA_TEXT, feedback);
            activity.startActivity(Intent.createChooser(intent, "Send email..."));
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
