/*
 * Runnable that builds a snackbar with the stored message and duration, anchors it above
 * anchorView and shows it; anything thrown while building or showing is logged instead of escaping
 * run.
 */
package unnamed;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Shows a snackbar on the parent layout, anchored above the given view.
 */
public final class SnackbarPostRunnable implements Runnable {
    public final int duration;
    public final View parentLayoutView;
    public final View anchorView;
    public final String message;

    public SnackbarPostRunnable(int duration, View parentLayoutView, View anchorView, String message) {
        this.duration = duration;
        this.parentLayoutView = parentLayoutView;
        this.anchorView = anchorView;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            // The snackbar hangs off parentLayoutView, or off anchorView when the layout view is
            // null; make also receives the raw duration before the check below.
            Snackbar snackbar = Snackbar.make(parentLayoutView != null ? parentLayoutView : anchorView, message, duration);
            // A duration below 1 leaves whatever make set.
            if (duration >= 1)
                snackbar.setDuration(duration);
            snackbar.setAnchorView(anchorView);
            snackbar.show();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
