/*
 * Click listener for the more-apps banner that opens the store page for packageName through the
 * given context and logs a MORE_APPS event naming appName. The activity supplies only its
 * analytics instance and class-name tag.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.galnonia.philosophy.activities.MainActivity;

/* A tap on the dashboard more-apps banner opens the promoted app's store page. */
public final class MoreAppsClickListener implements View.OnClickListener {
    public final Context context;
    public final MainActivity activity;
    public final String packageName;
    public final String appName;

    public MoreAppsClickListener(Context context, MainActivity activity, String packageName, String appName) {
        this.context = context;
        this.activity = activity;
        this.packageName = packageName;
        this.appName = appName;
    }

    @Override
    public void onClick(View view) {
        Utils.openAppInStore(context, packageName);
        Utils.logAnalyticsEventAsync(activity.mFirebaseAnalytics, activity.mainActivityKlassName, "MORE_APPS", "TAP: " + appName);
    }
}
