/*
 * Shows a picture notification built from a JSON payload passed as work input under
 * KEY_WORK_REQUEST_NOTIFICATION_DATA. Inside the class lock, doWork checks the
 * picture-notification setting, reads id, path and thumbPath, and asks NotificationHelper whether
 * the id is new for the KEY_PICTURE_NOTIFICATION_RECEIVED_IDS list. For a new id it loads a bitmap
 * and shows the image notification. When no bitmap comes back, it saves an ImageData record,
 * reschedules the payload tagged FAILED_IMAGE, records the id under KEY_IMAGE_NOT_FAILED_ID and
 * logs an analytics event. A repeated id only logs a duplicate event.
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
import unnamed.ImageData;
import unnamed.NotificationHelper;
import unnamed.Utils;

public class PictureNotificationWorker extends Worker {
    public final Context context;
    /**
     * This flag and the class lock are separate from ArticleNotificationWorker's, so one picture
     * run and one article run can overlap; picture runs take turns.
     */
    public static boolean processing = false;
    public PictureNotificationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    public PrefsManager repository = null;
    @NonNull
    @Override
    public final Result doWork() {
        // The lock covers the whole body, including the duplicate check and the bitmap load, so a
        // second picture run blocks until this one returns.
        synchronized (PictureNotificationWorker.class) {
            try {
                // The manager is kept in a field so the failure branch can write
                // KEY_IMAGE_NOT_FAILED_ID through the same instance.
                this.repository = PrefsManager.getInstance(context);
                this.repository.warmUp();
                String dataString = getInputData().getString("KEY_WORK_REQUEST_NOTIFICATION_DATA");

                // A missing or empty payload ends in success with nothing shown.
                if (dataString != null && !dataString.isEmpty() && !processing) {
                    SharedPreferences sh = SettingsPrefs.getPrefs(context);
                    // The setting defaults to enabled. When it is off, the run ends in success
                    // with nothing logged.
                    if (sh.getBoolean(context.getResources().getString(R.string.key_picture_notification_enable), true)) {
                        JSONObject data = new JSONObject(dataString);
                        String id = data.has("id") ? data.getString("id") : "";
                        // The full image address is read from the "path" key. Absent fields become
                        // empty strings rather than throwing.
                        String fullWallpaperUrl = data.has("path") ? data.getString("path") : "";
                        String thumbPath = data.has("thumbPath") ? data.getString("thumbPath") : "";

                        if (NotificationHelper.isNewId(context, id, "KEY_PICTURE_NOTIFICATION_RECEIVED_IDS")) {
                            // The flag is set only for the load-and-show step. The catch block
                            // clears it again if anything in between throws.
                            processing = true;
                            Bitmap bitmap = NotificationHelper.loadBitmapWithFallback(getApplicationContext(), fullWallpaperUrl, thumbPath);
                            if (bitmap != null) {
                                // The notification is shown with the worker's context, while the
                                // load above uses the application context.
                                NotificationHelper.showImageNotification(context, data, bitmap);
                            } else {
                                String author = data.has("author") ? data.getString("author") : "";
                                String authorURL = data.has("authorURL") ? data.getString("authorURL") : "";
                                ImageData imageData = new ImageData();
                                // Integer.parseInt throws on a non-numeric or empty id, and that
                                // lands in the catch and returns failure before any retry is
                                // scheduled. For example, "17" becomes 17, while "abc" fails the
                                // run.
                                imageData.setId(Integer.parseInt(id));
                                imageData.setP(fullWallpaperUrl);
                                imageData.setA(author);
                                imageData.setAu(authorURL);
                                // The ImageData record, holding the id, image path, author and
                                // author URL, is saved before the retry is scheduled.
                                NotificationHelper.saveImageData(context, imageData);

                                // The tag travels inside data. If a later run sees this payload as
                                // a duplicate, NOT_TYPE is logged as FAILED_IMAGE instead of
                                // IMAGE.
                                data.put("PENDING_INFO", "FAILED_IMAGE");
                                NotificationHelper.scheduleRandomNotification(data, getApplicationContext(), PictureNotificationWorker.class);
                                // This holds only the most recent failed id; each later failure
                                // overwrites it.
                                this.repository.putString("KEY_IMAGE_NOT_FAILED_ID", id);
                                Bundle bundle = new Bundle();
                                bundle.putString("BITMAP_TYPE", "IMAGE");
                                bundle.putString("NOT_ID", id);
                                bundle.putString("BITMAP_FAILED", id);
                                bundle.putString("SHOW", "IMAGE_FALSE");
                                NotificationHelper.logAnalytics(context, bundle);
                            }
                            processing = false;
                        } else {
                            String type = data.has("PENDING_INFO") ?
                                    data.getString("PENDING_INFO") : "IMAGE";
                            Bundle bundle = new Bundle();
                            bundle.putString("NOT_TYPE", type);
                            bundle.putString("NOT_ID", id);
                            // For example, id "8" is logged as DUPLICATE "8_TRUE_C".
                            bundle.putString("DUPLICATE", id + "_TRUE_C");
                            bundle.putString("SHOW", "IMAGE_FALSE");
                            NotificationHelper.logAnalytics(context, bundle);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception, including a bad JSON payload or a non-numeric id, is logged and
                // ends the run in failure after clearing the flag.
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
