/*
 * Shows a plain text notification from the string passed as work input under
 * KEY_WORK_REQUEST_NOTIFICATION_DATA, when the remote-notification setting allows it (it defaults
 * to on). Unlike the article and picture workers, it has no lock, flag or duplicate check. It
 * passes the raw string straight to NotificationHelper and returns success on every path.
 */
package com.galnonia.philosophy.scheduling;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.galnonia.philosophy.R;

import unnamed.PrefsManager;
import unnamed.SettingsPrefs;
import unnamed.NotificationHelper;
import unnamed.Utils;

public class TextNotificationWorker extends Worker {
    public final Context context;
    public TextNotificationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @NonNull
    @Override
    public final Result doWork() {
        try {
            String response = getInputData().getString("KEY_WORK_REQUEST_NOTIFICATION_DATA");
            // Null or empty input skips everything, including the PrefsManager warm-up.
            if (response != null && !response.isEmpty()) {
                try {
                    SharedPreferences sh = SettingsPrefs.getPrefs(context);
                    if (sh.getBoolean(context.getResources().getString(R.string.key_remote_notification_enable), true)) {
                        PrefsManager prefs = PrefsManager.getInstance(context);
                        // The warm-up runs only after the setting check passes, just before the
                        // notification is shown.
                        prefs.warmUp();
                        NotificationHelper.showTextNotification(context, response);
                    }
                } catch (Exception e) {
                    Utils.logException(e);
                }
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
        // Exceptions from either try block are logged and swallowed, so WorkManager records
        // success and does not retry.
        return Result.success();
    }
}
