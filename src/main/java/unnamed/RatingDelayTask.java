/*
 * A Runnable that presets the rating dialog's stars to 5. It mirrors that value in the emoji and
 * OK button through showRating. Because texts and resources are passed as null, only the high
 * emoji and the enabled state are applied.
 */
package unnamed;

import androidx.appcompat.widget.AppCompatImageView;

import com.fuzzproductions.ratingbar.RatingBar;
import com.google.android.material.button.MaterialButton;

/**
 * Run shortly after the rating dialog shows: fills the stars to the starting 5 and shows the
 * matching emoji and button.
 */
public final class RatingDelayTask implements Runnable {
    public final RatingBar ratingBar;
    public final AppCompatImageView emoji;
    public final MaterialButton okButton;
    public final int kind;

    public RatingDelayTask(RatingBar ratingBar, AppCompatImageView emoji, MaterialButton okButton, int kind) {
        this.ratingBar = ratingBar;
        this.emoji = emoji;
        this.okButton = okButton;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            ratingBar.setRating(5.0f);
            // Called directly, so the emoji and button match 5 whether or not a change listener
            // reacts to setRating.
            RatingChangeListener.showRating(5.0f, emoji, okButton, null, null, null);
        } catch (Exception e) {
            // On failure the exception is logged and the bar keeps whatever rating it already had.
            Utils.logException(e);
        }
    }
}
