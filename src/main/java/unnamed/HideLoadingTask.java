/*
 * Runnable that reads activity.progressDialog when it runs, so it dismisses the dialog current at
 * that moment, not the one present when the task was created.
 */
package unnamed;

import com.galnonia.philosophy.activities.QuotePreviewActivity;

/** Kind 4: drops QuotePreviewActivity's loading dialog once the preview is up. */
public final class HideLoadingTask implements Runnable {
    public final int kind;
    public final QuotePreviewActivity activity;

    public HideLoadingTask(int kind, QuotePreviewActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        Utils.dismissSafely(activity.progressDialog);
    }
}
