/*
 * A click handler for the new-app dialog. It closes the dialog, sends the user to the store page
 * for packageName, then logs an analytics event.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.galnonia.philosophy.activities.MainActivity;

/* Kind 1: "Have a look" in the new-app dialog opens the app's store page and closes the dialog. */
public final class NewAppOpenListener implements View.OnClickListener {
    public final MainActivity activity;
    public final String packageName;
    public final Dialog dialog;
    public final int kind;

    public NewAppOpenListener(MainActivity activity, String packageName, Dialog dialog, int kind) {
        this.activity = activity;
        this.packageName = packageName;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The dialog is closed before the store opens, so it is already gone when the user comes
        // back to MainActivity.
        Utils.dismissSafely(dialog);
        Utils.openAppInStore(activity, packageName);
        // The label joins OPEN_ and the package name, so com.example.app is recorded as
        // OPEN_com.example.app.
        Utils.logAnalyticsEventAsync(activity.mFirebaseAnalytics, activity.mainActivityKlassName, "NEW_APP", "OPEN_" + packageName);
    }
}
