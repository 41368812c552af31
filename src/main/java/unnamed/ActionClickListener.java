/*
 * Routes QuotePreviewActivity clicks by kind: kind 0 goes back without touching the dialog, every
 * other kind dismisses storageAccessDialog, and only kind 1 then opens the system details screen
 * for this package. Exceptions, such as no activity to handle the settings intent, are logged.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.galnonia.philosophy.activities.QuotePreviewActivity;

/**
 * QuotePreviewActivity buttons: 0 toolbar back; in the storage-access dialog 1 allow (opens the
 * app's settings; the save resumes on return when access was given), 2 cancel, 3 close.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final QuotePreviewActivity activity;
    public final int kind;

    public ActionClickListener(QuotePreviewActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        try {
            if (kind == 0) {
                activity.onBackPressed();
                return;
            }
            Utils.dismissSafely(activity.storageAccessDialog);
            if (kind == 1) {
                // Set before startActivity, so the flag is already true when the activity resumes
                // from the settings screen.
                activity.awaitingPermissionResult = true;
                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null)));
                Utils.logAnalyticsEventAsync(activity.analytics, activity.logTag, "PREVIEW_SCREEN", "STORAGE_DIALOG_ALLOW");
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
