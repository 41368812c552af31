/*
 * Closes a screen from its toolbar up button, choosing by kind between a plain finish and the
 * screen's onBackPressed.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Toolbar navigation (up) of a screen: closes it. Kinds 0 About, 6 Credits, 11 Settings;
 * 3, 7, 9, 15, 16 go through the screen's back handling.
 */
public class ActivityClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActivityClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // Kinds not listed below match no case and do nothing.
        switch (kind) {
            case 0:
            case 6:
            case 11:
                ((Activity) target).finish();
                break;
            case 3:
            case 5:
            case 7:
            case 9:
            case 15:
            case 12:
            case 16:
                // Article source, article reader, online photos, videos, wallpapers: the screen's
                // own back handling (interstitial / finish).
                ((Activity) target).onBackPressed();
                break;
        }
    }
}
