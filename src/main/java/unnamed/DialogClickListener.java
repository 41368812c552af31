/*
 * Handles the buttons of the home screen's dialogs and of the picture-quote credits dialog; the
 * constructor used sets the host, and onClick checks the host's type before the kind. The dialog
 * is always dismissed first, so it closes even if the next step throws; the exception is then
 * logged.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galnonia.philosophy.activities.DetailQuoteImageActivity;
import com.galnonia.philosophy.activities.MainActivity;

/**
 * Buttons of the home screen's dialogs. Kinds: 0/1 trending-apps dialog Exit (closes the app) /
 * Cancel, 2 new-app dialog close, 3 exit-dialog banner (opens the promoted app's store page),
 * 4/5 exit dialog No / Yes (closes the app). The dialog is dismissed in every kind.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final Object host;
    public final Dialog dialog;
    public final int kind;

    public DialogClickListener(MainActivity activity, Dialog dialog, int kind) {
        this.host = activity;
        this.dialog = dialog;
        this.kind = kind;
    }

    /** Picture-quote credits dialog: kind 0 close, kind 1 open the author's link (pendingUrl). */
    public DialogClickListener(DetailQuoteImageActivity activity, Dialog dialog, int kind) {
        this.host = activity;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        try {
            if (host instanceof DetailQuoteImageActivity) {
                DetailQuoteImageActivity quoteActivity = (DetailQuoteImageActivity) host;
                Utils.dismissSafely(dialog);
                // The link opens only for kind 1 and only when pendingUrl is not empty; every
                // other kind just closes the dialog.
                if (kind == 1 && !quoteActivity.pendingUrl.isEmpty())
                    quoteActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(quoteActivity.pendingUrl)));
                return;
            }
            // Any host that is not the picture screen is taken to be MainActivity.
            MainActivity activity = (MainActivity) host;
            Utils.dismissSafely(dialog);
            switch (kind) {
                case 0:
                // Exit (0) and Yes (5) both end the activity; kinds 1, 2 and 4 only close the
                // dialog.
                case 5:
                    activity.finish();
                    break;
                case 3:
                    Utils.openAppInStore(activity, activity.banner_app_package);
                    // The analytics label is TAP_ followed by the promoted app's name.
                    Utils.logAnalyticsEventAsync(activity.mFirebaseAnalytics, activity.mainActivityKlassName, "EXIT_BANNER_APP", "TAP_" + activity.banner_app_name);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
