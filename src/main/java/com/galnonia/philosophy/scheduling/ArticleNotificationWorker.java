/*
 * Shows an article notification built from a JSON payload passed as work input under
 * KEY_WORK_REQUEST_NOTIFICATION_DATA. Inside the class lock, doWork checks the
 * article-notification setting, reads id, thumbnailUrl and thumbPath, and asks NotificationHelper
 * whether the id is new for the KEY_ARTICLE_NOTIFICATION_RECEIVED_IDS list. For a new id it loads
 * a bitmap and either shows the notification or, when no bitmap comes back, reschedules the
 * payload tagged FAILED_ARTICLE and logs an analytics event. A repeated id only logs a duplicate
 * event.
 */
package com.galnonia.philosophy.scheduling;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.galnonia.philosophy.R;

import org.json.JSONObject;

import unnamed.PrefsManager;
import unnamed.SettingsPrefs;
import unnamed.NotificationHelper;
import unnamed.Utils;

public class ArticleNotificationWorker extends Worker {
    public final Context context;
    /**
     * This static flag is shared by every instance in the process. Runs take turns under the class
     * lock, so a new run waits for the one in progress instead of finding the flag set.
     */
    public static boolean processing = false;
    public ArticleNotificationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @NonNull
    @Override
    public final Result doWork() {
        // The lock covers the whole body, including the id check and the bitmap load, so a second
        // run of this class blocks until this one returns.
        synchronized (ArticleNotificationWorker.class) {
            try {
                PrefsManager.getInstance(context).warmUp();
                String dataString = getInputData().getString("KEY_WORK_REQUEST_NOTIFICATION_DATA");

                // A missing or empty payload ends in success with nothing shown.
                if (dataString != null && !dataString.isEmpty() && !processing) {
                    SharedPreferences sh = SettingsPrefs.getPrefs(context);
                    // The setting key comes from a string resource and defaults to enabled. When
                    // it is off, the run ends in success with nothing logged.
                    if (sh.getBoolean(context.getResources().getString(R.string.key_article_notification_enable), true)) {
                        JSONObject data = new JSONObject(dataString);
                        // Absent fields fall back to empty strings instead of throwing
                        // JSONException.
                        String id = data.has("id") ? data.getString("id") : "";
                        String thumbnailUrl = data.has("thumbnailUrl") ? data.getString("thumbnailUrl") : "";
                        String thumbPath = data.has("thumbPath") ? data.getString("thumbPath") : "";

                        if (NotificationHelper.isNewId(context, id, "KEY_ARTICLE_NOTIFICATION_RECEIVED_IDS")) {
                            // The flag is set only around the load-and-show step and cleared right
                            // after it. The catch block also clears it, so an exception here
                            // cannot leave it set.
                            processing = true;
                            Bitmap bitmap = NotificationHelper.loadBitmapWithFallback(getApplicationContext(), thumbnailUrl, thumbPath);
                            // A null bitmap is treated as a failed load and sends the payload down
                            // the retry path.
                            if (bitmap != null) {
                                NotificationHelper.showArticleNotification(getApplicationContext(), data, bitmap);
                            } else {
                                // The tag travels inside data. If a later run sees this payload as
                                // a duplicate, NOT_TYPE is logged as FAILED_ARTICLE instead of
                                // ARTICLE.
                                data.put("PENDING_INFO", "FAILED_ARTICLE");
                                // The worker class is handed to the scheduler together with the
                                // tagged payload.
                                NotificationHelper.scheduleRandomNotification(data, getApplicationContext(), ArticleNotificationWorker.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("BITMAP_TYPE", "ARTICLE");
                                bundle.putString("NOT_ID", id);
                                bundle.putString("BITMAP_FAILED", id);
                                bundle.putString("SHOW", "ARTICLE_FALSE");
                                NotificationHelper.logAnalytics(context, bundle);
                            }
                            processing = false;
                        } else {
                            // A payload without PENDING_INFO is logged with the type "ARTICLE".
                            String type = data.has("PENDING_INFO") ?
                                    data.getString("PENDING_INFO") : "ARTICLE";
                            Bundle bundle = new Bundle();
                            bundle.putString("NOT_TYPE", type);
                            bundle.putString("NOT_ID", id);
                            // For example, id "42" is logged as DUPLICATE "42_TRUE_C".
                            bundle.putString("DUPLICATE", id + "_TRUE_C");
                            bundle.putString("SHOW", "ARTICLE_FALSE");
                            NotificationHelper.logAnalytics(context, bundle);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception, such as malformed JSON, is logged and ends the run in failure.
                // Clearing processing matters because the throw may come between setting the flag
                // and clearing it.
                Utils.logException(e);
                processing = false;
                return Result.failure();
            }
        }
        // This is reached when the setting is off, the payload is empty, the notification was
        // shown, a retry was scheduled, or the id was a duplicate.
        return Result.success();
    }
}
