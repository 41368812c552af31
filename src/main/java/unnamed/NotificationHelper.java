/*
 * Builds and posts the app's push notifications for three kinds of payload: a text story, an
 * article with a picture, and an image with a picture. It also schedules payloads for later
 * through WorkManager or repeating alarms. Incoming JSON is parsed into fields and checked against
 * "@"-joined id lists in PrefsManager, so a payload already handled is skipped; the rest is posted
 * on channel "1000" with a PendingIntent that opens MainActivity with the payload as extras.
 * Static fields carry state across calls: the cached PrefsManager, the last type and id, the last
 * article and image ids, and the isProcessing flag. Each outcome, shown or skipped, is reported as
 * a Bundle through logAnalytics.
 */
package unnamed;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NavUtils;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.MainActivity;
import com.galnonia.philosophy.scheduling.AlarmReceiver;
import com.galnonia.philosophy.scheduling.MyFirebaseMessagingService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public abstract class NotificationHelper {

    /**
     * Written as the payload's PENDING_INFO when a story is posted, and as "ARTICLE" or "IMAGE"
     * when a picture notification is posted. scheduleDelayedWork reads it for its analytics
     * bundle.
     */
    public static String notificationType = "";
    /**
     * Id string of the payload most recently handled by a show method, copied into analytics
     * bundles as NOT_ID.
     */
    public static String notificationId = "";
    /**
     * Filled by getSharedPrefs on first use; later assignments from getSharedPrefs return this
     * same cached instance once it is set.
     */
    public static PrefsManager sharedPrefs;
    public static FirebaseAnalytics analytics;
    /**
     * Id of the last article posted; a payload with the same id is logged as a duplicate instead
     * of shown. It starts at 0, and scheduleDelayedWork resets it to 0, which lets a repeat of the
     * previous id pass again.
     */
    public static int lastArticleId;
    /**
     * Id of the last image posted; it changes only after a successful post and save. It starts at
     * 0, so a payload with id 0 takes the duplicate branch until another image is shown.
     */
    public static int lastImageId;
    /**
     * Checked by showArticleNotification and showImageNotification before posting. Each sets it to
     * true while posting, and back to false when done or when its catch block runs.
     */
    public static boolean isProcessing;

    /**
     * Fallback times of day, one picked at random by scheduleRandomNotification. Each has 5
     * characters and contains ":", so scheduleDelayedWork parses it through its "H:m" branch.
     */
    public static final String[] notificationTimes = {
            "08:10", "08:25", "09:15", "09:25", "09:45", "10:05",
            "12:15", "12:45", "13:00", "14:20", "15:45", "16:15",
            "16:45", "17:10", "17:35", "18:20", "18:45", "19:15",
            "19:45", "20:15", "21:05", "21:25"
    };

    /**
     * Parses a text-story payload and drops it when its id is already in the text received-id
     * list; otherwise it builds one StoryData and posts it. Missing keys become empty strings, and
     * PENDING_INFO defaults to "REMOTE_TEXT". When the database is ready, two tasks that share one
     * ApiService are handed to TaskExecutor; the second also gets the story list and a callback
     * built with the notification switch.
     */
    public static void showTextNotification(Context context, String data) {
        sharedPrefs = getSharedPrefs(context);
        try {
            JSONObject jsonObject = new JSONObject(data);
            List<StoryData> stories = new ArrayList<>();

            String id = jsonObject.has("id") ? jsonObject.getString("id") : "";
            String catId = jsonObject.has("catId") ? jsonObject.getString("catId") : "";
            String title = jsonObject.has("title") ? jsonObject.getString("title") : "";
            String desc = jsonObject.has("desc") ? jsonObject.getString("desc") : "";
            String notInfo = jsonObject.has("PENDING_INFO") ? jsonObject.getString("PENDING_INFO") : "REMOTE_TEXT";
            // Stored on the static field, so the analytics bundles in this call report this
            // payload's id.
            notificationId = id;

            // isNewId also returns false when its own lookup throws, so a preferences failure is
            // logged here as a duplicate and the payload is dropped.
            if (!isNewId(context, id, "KEY_TEXT_NOTIFICATION_RECEIVED_IDS")) {
                Bundle bundle = new Bundle();
                bundle.putString("NOT_TYPE", notInfo);
                bundle.putString("NOT_ID", notificationId);
                bundle.putString("DUPLICATE", notificationId + "_TRUE");
                bundle.putString("SHOW", notInfo + "_FALSE");
                logAnalytics(context, bundle);
                return;
            }

            // A missing or non-numeric catId throws NumberFormatException; the outer catch logs
            // it, and the payload is neither shown nor recorded.
            int typeId = Integer.parseInt(catId);
            StoryData story = new StoryData();
            // An empty id becomes story id 0, but a non-numeric id throws and ends the method
            // through the outer catch.
            story.id = id.isEmpty() ? 0 : Integer.parseInt(id);
            story.typeId = typeId;
            story.description = desc;
            // A new story starts with "0" for read and favourite and with empty notes; these
            // values travel as intent extras and into saved preferences.
            story.read = "0";
            story.favourite = "0";
            story.notes = "";
            stories.add(story);

            boolean isDbReady = AppConfig.isDbReady(context);
            // The remote-notification switch defaults to true when the user has never set it.
            boolean isNotificationEnabled = SettingsPrefs.getPrefs(context).getBoolean(context.getString(R.string.key_remote_notification_enable), true);

            if (isDbReady) {
                QuotesDatabase database = new QuotesDatabase(context);
                ApiService apiService = new ApiService(6, false);
                TaskExecutor.execute(new TaskAction(15, database, apiService));

                NotificationCallback callback = new NotificationCallback(context, isNotificationEnabled);
                // A failure building or submitting the second task is logged here, so it does not
                // stop the posting step below.
                try {
                    ResultHandler handler = new ResultHandler(5, stories, callback);
                    TaskExecutor.execute(new TaskRunnable(apiService, handler, 1));
                } catch (Exception e) {
                    Utils.logException(e);
                }
            } else {
                // Database not ready: the skip is logged, and flow still continues to the posting
                // step.
                Bundle bundle = new Bundle();
                bundle.putString("NOT_TYPE", notInfo);
                bundle.putString("NOT_ID", notificationId);
                bundle.putString("NOT_ENABLED", isNotificationEnabled ? "TRUE" : "FALSE");
                bundle.putString("DB_EXISTS", isDbReady ? "TRUE" : "FALSE");
                bundle.putString("SHOW", notInfo + "_FALSE");
                logAnalytics(context, bundle);
            }

            // Posting depends only on the remote-notification setting, not on isDbReady. The
            // story built above is shown either way.
            if (isNotificationEnabled) {
                // Reset before each story is posted; saveImageData resets the same key for images.
                sharedPrefs.putBoolean("IS_NOTIFICATION_OPENED", false);
                // stories holds exactly the one story added above, so index 0 is always present.
                showStoryNotification(context, stories.get(0), notInfo, title);
            } else {
                // Remote notifications are switched off: the payload is logged as not shown, and
                // its id is not added to the received list. A resend with the same id is therefore
                // not taken as a duplicate.
                Bundle bundle = new Bundle();
                bundle.putString("NOT_TYPE", notInfo);
                bundle.putString("NOT_ID", notificationId);
                bundle.putString("NOT_ENABLED", isNotificationEnabled ? "TRUE" : "FALSE");
                bundle.putString("SHOW", notInfo + "_FALSE");
                logAnalytics(context, bundle);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Posts one story as a big-text notification that opens MainActivity with the story fields as
     * extras. It then saves the same fields to preferences and records the story id as received.
     * An empty pushTitle is replaced by the default title resource, while null is left as is. Any
     * exception is logged and ends the method, so the steps after the failing one, including
     * recording the id, are skipped.
     */
    public static void showStoryNotification(Context context, StoryData story, String notInfo, String pushTitle) {
        try {
            PrefsManager prefs = getSharedPrefs(context);
            // This local int shadows the static notificationId string, which keeps the value
            // showTextNotification set. Each call draws a new number, so earlier story
            // notifications stay on screen with their own intents.
            int notificationId = nextNotificationId(context, prefs);
            String description = story.getDescription();

            if (pushTitle != null && pushTitle.isEmpty()) {
                pushTitle = context.getResources().getString(R.string.NotificationTitleWithIcon);
            }

            // Sets the shared static type so that scheduleDelayedWork later reports it.
            notificationType = notInfo;
            String id = String.valueOf(story.getId());

            Intent notificationIntent = new Intent(context, MainActivity.class);
            // STORY_POS is always 0 here, and saveStoryData stores the same 0.
            notificationIntent.putExtra("STORY_POS", 0);
            notificationIntent.putExtra("STORY_ID", id);
            notificationIntent.putExtra("STORY_DESCRIPTION", String.valueOf(story.getDescription()));
            notificationIntent.putExtra("STORY_AUTHOR", String.valueOf(story.getAuthor()));
            notificationIntent.putExtra("STORY_READ", String.valueOf(story.getRead()));
            notificationIntent.putExtra("STORY_FAVOURITE", String.valueOf(story.getFavourite()));
            notificationIntent.putExtra("NOT_ID", notificationId);
            notificationIntent.putExtra("TYPE", notificationType);
            notificationIntent.putExtra("PENDING_INFO", notInfo);
            // With FLAG_ACTIVITY_CLEAR_TOP, a running MainActivity is brought to the top and the
            // activities above it are closed, instead of another instance being stacked.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Html.fromHtml turns markup into plain text before the length check. Example: a
            // 150-character text becomes its first 120 characters plus " ...", 124 in all; text of
            // 120 characters or fewer is kept whole.
            String msg = Html.fromHtml(description).toString();
            if (msg.length() > 120) {
                msg = msg.substring(0, Math.min(msg.length(), 120)) + " ...";
            }

            // Collect the parent activity chain of MainActivity
            ArrayList<Intent> intents = new ArrayList<>();
            ComponentName component = new ComponentName(context, MainActivity.class);
            int size = intents.size();
            try {
                // Walks up the declared parent activities of MainActivity. Each one is inserted at
                // index size, which is 0, so the list ends up ordered from the root down.
                for (Intent parent = NavUtils.getParentActivityIntent(context, component); parent != null;
                        parent = NavUtils.getParentActivityIntent(context, parent.getComponent())) {
                    intents.add(size, parent);
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
                // Rethrown as IllegalArgumentException, which the method's outer catch logs, so no
                // notification is posted.
                throw new IllegalArgumentException(e);
            }
            intents.add(notificationIntent);
            // The request code is the fresh notification id, so the PendingIntents of different
            // notifications differ. FLAG_UPDATE_CURRENT replaces the extras if a code is reused,
            // and FLAG_IMMUTABLE keeps them fixed once created.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, notificationId, notificationIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            // Channel id "1000" must match the one createNotificationChannel registers; on Android
            // 8 and later, a notification on an unregistered channel is not shown.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "1000");
            builder.setSmallIcon(R.mipmap.not_icon);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            builder.setContentTitle(pushTitle);
            builder.setContentText(msg);

            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            // The expanded text adds the bottom-content string after the trimmed message; the
            // collapsed line shows the message alone.
            style.bigText(msg + context.getResources().getString(R.string.NotificationBottomContent));

            builder.setStyle(style);
            builder.setAutoCancel(true);
            // PRIORITY_MAX sets ranking before Android 8; later versions take importance from the
            // channel's IMPORTANCE_HIGH.
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setContentIntent(resultPendingIntent);
            builder.setDefaults(Notification.DEFAULT_LIGHTS);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel that already exists only updates its name and description, so it
            // is called before each post.
            createNotificationChannel(notificationManager);
            notificationManager.notify(notificationId, builder.build());

            // Saved after notify, so preferences hold the story that was posted last.
            saveStoryData(context, story);

            // addReceivedId writes nothing when POST_NOTIFICATIONS is not granted, so without that
            // permission the same id is accepted again next time.
            addReceivedId(context, id, "KEY_TEXT_NOTIFICATION_RECEIVED_IDS");

            // Used only for analytics; notify above is called whatever the permission state.
            boolean isNotificationAllowed = ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_GRANTED;

            Bundle bundle = new Bundle();
            bundle.putString("NOT_TYPE", notInfo);
            bundle.putString("NOT_ID", id);
            bundle.putString("SHOW", notInfo + "_TRUE");
            bundle.putString("HAS_NOT_PERM", isNotificationAllowed ? "TRUE" : "FALSE");
            logAnalytics(context, bundle);

        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Posts an article payload as a big-picture notification from the given bitmap, unless its id
     * equals lastArticleId or isProcessing is set; in that case only an analytics event is sent.
     * The method is synchronized on the class, as is showImageNotification, so the two never run
     * at once. The builder is first set up with a text style and the launcher icon; on the posting
     * path, the picture replaces both.
     */
    public static synchronized void showArticleNotification(Context context, JSONObject data, Bitmap bitmap) {
        sharedPrefs = getSharedPrefs(context);
        try {
            String title = data.has("not_title") ? data.getString("not_title") : "";
            String msg = data.has("not_msg") ? data.getString("not_msg") : "";
            String articleId = data.has("id") ? data.getString("id") : "";
            // This local shadows the static notificationType. The bundles below report the
            // payload's PENDING_INFO (default "REMOTE_ARTICLE"), while the static field is set to
            // "ARTICLE".
            String notificationType = data.has("PENDING_INFO") ? data.getString("PENDING_INFO") : "REMOTE_ARTICLE";
            notificationId = articleId;

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            createNotificationChannel(notificationManager);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "1000");
            builder.setSmallIcon(R.mipmap.not_icon);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));

            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.bigText(msg);
            builder.setStyle(style);

            builder.setContentTitle(title);
            builder.setContentText(msg);
            builder.setAutoCancel(true);
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setDefaults(Notification.DEFAULT_LIGHTS);

            // Parsed before the duplicate check, so a missing or non-numeric id reaches the catch
            // without posting.
            int id = Integer.parseInt(articleId);

            // Example: two pushes with id 42 in a row. The first sets lastArticleId to 42 and
            // posts; the second takes the else branch and logs DUPLICATE with "42_TRUE_B".
            // lastArticleId is set before posting, so an exception during the post still leaves 42
            // as the last id.
            if (lastArticleId != id && !isProcessing) {
                isProcessing = true;
                lastArticleId = Integer.parseInt(articleId);
                NotificationHelper.notificationType = "ARTICLE";

                String serverURL = AppConfig.activeBaseUrl;
                // A fresh counter value serves as both the notification id and the PendingIntent
                // request code.
                int notId = nextNotificationId(context, sharedPrefs);

                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                // Icon of bitmap type holding the picture
                bigPictureStyle.bigPicture(bitmap);
                // Summary text and big title appear when the notification is expanded; the
                // collapsed view keeps the content title and text set above.
                bigPictureStyle.setSummaryText(msg);
                bigPictureStyle.setBigContentTitle(title);
                builder.setStyle(bigPictureStyle);
                // The picture also becomes the large icon, replacing the launcher icon set
                // earlier.
                builder.setLargeIcon(bitmap);

                Intent notificationIntent = new Intent(context, MainActivity.class);
                notificationIntent.putExtra("ARTICLE_ID", articleId);
                notificationIntent.putExtra("TYPE", "ARTICLE");
                notificationIntent.putExtra("NOT_ID", notId);
                // Passes the base URL that is active at posting time on to MainActivity.
                notificationIntent.putExtra("SERVE_URL", serverURL);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // Collect the parent activity chain of MainActivity
                ArrayList<Intent> intents = new ArrayList<>();
                ComponentName component = new ComponentName(context, MainActivity.class);
                int size = intents.size();
                try {
                    for (Intent parent = NavUtils.getParentActivityIntent(context, component); parent != null;
                            parent = NavUtils.getParentActivityIntent(context, parent.getComponent())) {
                        // This is the same parent walk as in showStoryNotification; its failure
                        // goes to this method's catch, which also clears isProcessing.
                        intents.add(size, parent);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
                    throw new IllegalArgumentException(e);
                }
                intents.add(notificationIntent);
                PendingIntent contentIntent = PendingIntent.getActivity(context, notId, notificationIntent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                builder.setContentIntent(contentIntent);
                Notification notification = builder.build();
                notificationManager.notify(notId, notification);

                // Recorded only after notify has returned, and only when notification permission
                // is granted (see addReceivedId).
                addReceivedId(context, articleId, "KEY_ARTICLE_NOTIFICATION_RECEIVED_IDS");

                boolean hasNotificationPermission = (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                        == PackageManager.PERMISSION_GRANTED);

                Bundle bundle = new Bundle();
                bundle.putString("BITMAP_TYPE", notificationType);
                bundle.putString("NOT_ID", notificationId);
                bundle.putString("SHOW", "ARTICLE_TRUE");
                bundle.putString("SERVE_URL", serverURL);
                bundle.putString("HAS_NOT_PERM", hasNotificationPermission ? "TRUE" : "FALSE");
                // BITMAP_SUCCESS carries the id of the article that was posted.
                bundle.putString("BITMAP_SUCCESS", articleId);
                logAnalytics(context, bundle);

                isProcessing = false;
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("NOT_TYPE", notificationType);
                bundle.putString("NOT_ID", notificationId);
                // The key gives the reason for the skip: IN_PROCESS while the flag is set,
                // otherwise DUPLICATE. The "_B" suffix here and "_C" in showImageNotification tell
                // the two methods apart.
                bundle.putString(isProcessing ? "IN_PROCESS" : "DUPLICATE", notificationId + "_TRUE_B");
                bundle.putString("SHOW", "ARTICLE_FALSE");
                logAnalytics(context, bundle);
            }
        } catch (Exception e) {
            Utils.logException(e);
            // Cleared here so that one failed post does not leave the flag set and block every
            // later picture notification.
            isProcessing = false;
        }
    }

    /**
     * Posts an image payload as a big-picture notification from the given bitmap, unless its id
     * equals lastImageId or isProcessing is set. The payload fields are copied into one ImageData
     * that feeds both the intent extras and saveImageData, so the opened screen and the saved
     * preferences hold the same values. PENDING_INFO defaults to "IMAGE". A missing or non-numeric
     * id throws in parseInt before any notification work.
     */
    public static synchronized void showImageNotification(Context context, JSONObject data, Bitmap bitmap) {
        try {
            String id = data.has("id") ? data.getString("id") : "";
            String path = data.has("path") ? data.getString("path") : "";
            String title = data.has("not_title") ? data.getString("not_title") : "";
            String msg = data.has("not_msg") ? data.getString("not_msg") : "";
            String author = data.has("author") ? data.getString("author") : "";
            String authorURL = data.has("authorURL") ? data.getString("authorURL") : "";
            String notificationType = data.has("PENDING_INFO") ? data.getString("PENDING_INFO") : "IMAGE";
            notificationId = id;

            ImageData imageData = new ImageData();
            // Throws NumberFormatException for a missing or non-numeric id; the catch logs it, and
            // nothing is posted.
            imageData.setId(Integer.parseInt(id));
            imageData.setP(path);
            imageData.setA(author);
            imageData.setAu(authorURL);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            createNotificationChannel(notificationManager);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "1000");
            builder.setSmallIcon(R.mipmap.not_icon);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));

            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.bigText(msg);
            builder.setStyle(style);

            builder.setContentTitle(title);
            builder.setContentText(msg);
            builder.setAutoCancel(true);
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setDefaults(Notification.DEFAULT_LIGHTS);

            sharedPrefs = getSharedPrefs(context);

            // lastImageId is updated only after the notification is posted and saved. isProcessing
            // is shared with the article path; the two methods run one at a time, so the other waits.
            if (lastImageId != imageData.getId() && !isProcessing) {
                NotificationHelper.notificationType = "IMAGE";
                isProcessing = true;
                // A fresh counter value serves as both the notification id and the PendingIntent
                // request code.
                int notId = nextNotificationId(context, sharedPrefs);

                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                // Icon of bitmap type holding the picture
                bigPictureStyle.bigPicture(bitmap);
                bigPictureStyle.setSummaryText(msg);
                bigPictureStyle.setBigContentTitle(title);

                builder.setStyle(bigPictureStyle);
                builder.setLargeIcon(bitmap);

                String serverURL = AppConfig.activeBaseUrl;
                Intent notificationIntent = new Intent(context, MainActivity.class);
                // String.valueOf turns a null field into the text "null" rather than a null extra.
                notificationIntent.putExtra("IMAGE_AUTHOR", String.valueOf(imageData.getA()));
                notificationIntent.putExtra("IMAGE_AUTHOR_URL", String.valueOf(imageData.getAu()));
                notificationIntent.putExtra("IMAGE_PATH", String.valueOf(imageData.getP()));
                notificationIntent.putExtra("IMAGE_ID", id);
                notificationIntent.putExtra("NOT_ID", notId);
                notificationIntent.putExtra("TYPE", "IMAGE");
                notificationIntent.putExtra("PENDING_INFO", notificationType);
                notificationIntent.putExtra("SERVE_URL", serverURL);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // Collect the parent activity chain of MainActivity
                ArrayList<Intent> intents = new ArrayList<>();
                ComponentName component = new ComponentName(context, MainActivity.class);
                int size = intents.size();
                try {
                    for (Intent parent = NavUtils.getParentActivityIntent(context, component); parent != null;
                            parent = NavUtils.getParentActivityIntent(context, parent.getComponent())) {
                        intents.add(size, parent);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
                    throw new IllegalArgumentException(e);
                }
                intents.add(notificationIntent);
                PendingIntent contentIntent = PendingIntent.getActivity(context, notId, notificationIntent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                builder.setContentIntent(contentIntent);
                notificationManager.notify(notId, builder.build());

                // Saved only after notify; saveImageData also resets IS_NOTIFICATION_OPENED.
                NotificationHelper.saveImageData(context, imageData);
                addReceivedId(context, id, "KEY_PICTURE_NOTIFICATION_RECEIVED_IDS");
                lastImageId = imageData.getId();

                boolean hasNotificationPermission = (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                        == PackageManager.PERMISSION_GRANTED);

                Bundle bundle = new Bundle();
                bundle.putString("BITMAP_TYPE", notificationType);
                bundle.putString("NOT_ID", notificationId);
                bundle.putString("BITMAP_SUCCESS", id);
                bundle.putString("SHOW", "IMAGE_TRUE");
                bundle.putString("HAS_NOT_PERM", hasNotificationPermission ? "TRUE" : "FALSE");
                logAnalytics(context, bundle);

                isProcessing = false;
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("NOT_TYPE", notificationType);
                bundle.putString("NOT_ID", notificationId);
                // IN_PROCESS while the flag is set, otherwise DUPLICATE; the "_C" suffix marks the
                // image path.
                bundle.putString(isProcessing ? "IN_PROCESS" : "DUPLICATE", notificationId + "_TRUE_C");
                bundle.putString("SHOW", "IMAGE_FALSE");
                logAnalytics(context, bundle);
            }
        } catch (Exception e) {
            Utils.logException(e);
            // Cleared so that a failed post does not block later picture notifications.
            isProcessing = false;
        }
    }

    /**
     * validTime may be exactly 16 characters in the "dd/MM/yyyy HH:mm" form, or any "H:m" time for
     * today. Anything else falls back to 12:15. Parse errors are logged and nothing is enqueued or
     * recorded.
     */
    public static void scheduleDelayedWork(String validTime, JSONObject data, Context context, Class workerClass) {
        try {
            // Clears the last article id, so the next showArticleNotification does not treat a
            // repeat of the previous id as a duplicate.
            lastArticleId = 0;
            Calendar now = Calendar.getInstance();
            Calendar scheduleTime = Calendar.getInstance();

            validTime = validTime.trim();
            // A full date-time string is 16 characters and is parsed with the pattern; a short
            // form such as "9:5" goes to the next branch as 09:05.
            if (validTime.length() == 16) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
                // setTime replaces the whole instant, so seconds come from the parsed value, which
                // is zero.
                scheduleTime.setTime(sdf.parse(validTime));
            } else if (validTime.contains(":")) {
                // Only the first two parts are used, so "8:10:30" reads as 08:10. "8:" yields one
                // part, and reading parts[1] throws; a non-numeric part also throws, and both are
                // logged below.
                String[] parts = validTime.split(":");
                int hour = Integer.parseInt(parts[0]);
                int minute = Integer.parseInt(parts[1]);
                // Out-of-range values wrap to 0, so "25:70" becomes 00:00 today and then moves to
                // tomorrow if that time has passed.
                if (hour >= 24) hour = 0;
                if (minute >= 60) minute = 0;
                scheduleTime.set(Calendar.HOUR_OF_DAY, hour);
                scheduleTime.set(Calendar.MINUTE, minute);
                scheduleTime.set(Calendar.SECOND, 0);
            } else {
                scheduleTime.set(Calendar.HOUR_OF_DAY, 12);
                scheduleTime.set(Calendar.MINUTE, 15);
                scheduleTime.set(Calendar.SECOND, 0);
            }

            // A time already past moves one day forward. Example: at 14:00, "12:15" gives a delay
            // of 22h15m; at 10:00 it gives 2h15m.
            if (scheduleTime.before(now)) {
                scheduleTime.add(Calendar.DATE, 1);
            }

            long currentMillis = now.getTimeInMillis();
            long delayMillis = scheduleTime.getTimeInMillis() - currentMillis;

            String notificationData = data.toString();

            // Constraints: connected network only
            Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();

            // The whole payload travels as one JSON string under this key, which the worker has to
            // read. WorkManager's Data rejects content above its 10 KB limit with an exception,
            // which the catch below logs.
            LinkedHashMap<String, Object> values = new LinkedHashMap<>();
            values.put("KEY_WORK_REQUEST_NOTIFICATION_DATA", notificationData);
            OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(workerClass);
            requestBuilder.setInputData(new Data.Builder().putAll(values).build());
            requestBuilder.setConstraints(constraints);
            // WorkManager guards the sum of the current time and the delay against overflowing a
            // long. Its exception is caught below, so nothing is enqueued.
            requestBuilder.setInitialDelay(delayMillis, TimeUnit.MILLISECONDS);
            // No unique work name is used, so enqueuing the same payload twice creates two
            // separate requests; scheduleRandomNotification checks KEY_PENDING_NOTIFICATION_IDS
            // before calling here.
            WorkManager.getInstance(context).enqueue(requestBuilder.build());

            // Recorded as pending only after enqueue. addReceivedId ignores an empty id and writes
            // nothing without notification permission.
            addReceivedId(context, data.has("id") ? data.getString("id") : "", "KEY_PENDING_NOTIFICATION_IDS");

            Bundle bundle = new Bundle();
            // This is the static type of the last notification shown, not a value taken from this
            // payload.
            bundle.putString("NOT_TYPE", notificationType);
            bundle.putString("VALID_TIME", "FALSE");
            bundle.putString("SET_PENDING", "TRUE");
            bundle.putString("SHOW", "FALSE");
            logAnalytics(context, bundle);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Schedules a payload once per id, for 5 to 29 minutes from now (nextInt(25) gives 0 to 24,
     * plus 5). When that moment falls outside the allowed hours, a random time from
     * notificationTimes is used instead. Exceptions are caught here and nothing is logged.
     */
    public static void scheduleRandomNotification(JSONObject data, Context context, Class workerClass) {
        try {
            String id = data.has("id") ? data.getString("id") : "";
            // isNewId returns false when its lookup throws, so a preferences failure means nothing
            // is scheduled.
            if (isNewId(context, id, "KEY_PENDING_NOTIFICATION_IDS")) {
                Random random = new Random();
                int minutes = random.nextInt(25) + 5;
                Calendar now = Calendar.getInstance();
                now.add(Calendar.MINUTE, minutes);
                // Minutes are not zero-padded. Example: at 10:50 plus 15 minutes the text is
                // "11:5", which scheduleDelayedWork still parses as 11:05.
                String scheduledTime = now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE);
                // The check is given the shifted time, after the minutes were added.
                if (!MyFirebaseMessagingService.isWithinAllowedHours(now)) {
                    // The fallback time goes through the "H:m" branch of scheduleDelayedWork, so
                    // it falls today, or tomorrow if that time has already passed.
                    scheduledTime = notificationTimes[new Random().nextInt(notificationTimes.length)];
                }
                scheduleDelayedWork(scheduledTime, data, context, workerClass);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs a DispatchRunnable with the bundle on a new single-thread executor, so the caller does
     * not wait. shutdown lets the queued task finish and then ends the thread, and each call
     * creates its own executor.
     */
    public static void logAnalytics(Context context, Bundle bundle) {
        try {
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.execute(new DispatchRunnable(1, context, bundle));
            executorService.shutdown();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Reads the "NOT_ID" counter, which is 100 when unset, adds one, then stores and returns the
     * result: the first call returns 101, the next 102. A null prefsManager falls back to
     * getSharedPrefs. On an exception it returns 100, or the incremented value if only the write
     * failed.
     */
    public static int nextNotificationId(Context context, PrefsManager prefsManager) {
        int notificationId = 100;
        try {
            PrefsManager prefs = prefsManager != null ? prefsManager : getSharedPrefs(context);
            notificationId = prefs.prefs.getInt("NOT_ID", 100);
            notificationId++;
            prefs.putInt("NOT_ID", notificationId);
        } catch (Exception e) {
            Utils.logException(e);
        }
        return notificationId;
    }

    /**
     * Fills the static cache from PrefsManager.getInstance on the first call and returns it on
     * every later call. If getInstance throws, the field stays null, and null is returned after
     * the exception is logged.
     */
    public static PrefsManager getSharedPrefs(Context context) {
        try {
            if (sharedPrefs == null) {
                sharedPrefs = PrefsManager.getInstance(context);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
        return sharedPrefs;
    }

    /**
     * Returns true when id is not one of the "@"-separated entries stored under prefKey. Matching
     * is exact per entry: with "12@34" stored, "3" is new but "34" is not. Any exception yields
     * false, so a failure counts as a duplicate.
     */
    public static boolean isNewId(Context context, String id, String prefKey) {
        try {
            PrefsManager prefs = getSharedPrefs(context);
            String receivedIds = prefs.prefs.getString(prefKey, "");
            List<String> idList = Arrays.asList(receivedIds.split("@"));
            return !idList.contains(id);
        } catch (Exception e) {
            Utils.logException(e);
        }
        return false;
    }

    /**
     * Appends id to the "@"-joined list under prefKey, starting the list with id alone when it is
     * empty. Example: stored "12" plus "34" gives "12@34". Nothing is written when
     * POST_NOTIFICATIONS is not granted or id is null or empty, and an id already present is
     * appended again.
     */
    public static void addReceivedId(Context context, String id, String prefKey) {
        try {
            boolean hasNotificationPermission = (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED);
            if (hasNotificationPermission) {
                PrefsManager prefs = getSharedPrefs(context);
                if (id == null || id.isEmpty()) {
                    return;
                }
                String receivedIds = prefs.prefs.getString(prefKey, "");
                receivedIds = receivedIds.isEmpty() ? id : receivedIds + "@" + id;
                prefs.putString(prefKey, receivedIds);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Loads a bitmap from preferredPath, or from path when preferredPath is empty; each is
     * resolved against the active base URL by Utils.appendOrDefault. If the first load throws and
     * path resolves to a different URL, that URL is tried once. Returns null when both paths are
     * empty or every attempt fails. Glide rejects a blocking get on the main thread, so a call
     * from there also ends as null.
     */
    public static Bitmap loadBitmapWithFallback(Context context, String path, String preferredPath) {
        if (TextUtils.isEmpty(preferredPath)) {
            preferredPath = path;
        }
        if (TextUtils.isEmpty(preferredPath)) {
            return null;
        }
        String baseUrl = AppConfig.activeBaseUrl;
        String preferredUrl = Utils.appendOrDefault(preferredPath, baseUrl);
        String fallbackUrl = Utils.appendOrDefault(path, baseUrl);
        try {
            return fetchBitmap(context, preferredUrl);
        } catch (Exception e) {
            // When preferredPath was empty, both URLs are equal, and the URL that failed is not
            // tried again.
            if (!preferredUrl.equals(fallbackUrl)) {
                try {
                    return fetchBitmap(context, fallbackUrl);
                } catch (Exception e1) {
                    return null;
                }
            }
            return null;
        }
    }

    /**
     * Throws on load failure, interruption or cancellation, and loadBitmapWithFallback decides
     * what to do next.
     */
    public static Bitmap fetchBitmap(Context context, String url) throws Exception {
        // Synchronous bitmap load decoded as RGB_565
        RequestBuilder<Bitmap> request = Glide.with(context.getApplicationContext())
                .asBitmap()
                .load(url)
                .dontAnimate();
        // PREFER_RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888 when the image has
        // no transparency, halving the bitmap's memory.
        RequestBuilder<Bitmap> requestBuilder = request
                .format(DecodeFormat.PREFER_RGB_565)
                .fitCenter();
        // submit() completes on a direct executor, on the thread that finishes the load, and get()
        // below waits for it.
        return requestBuilder.submit().get();
    }

    /**
     * Stores the image fields as text under the IMAGE_* keys and resets IS_NOTIFICATION_OPENED.
     * String.valueOf stores a null field as "null", and an id of 57 as "57".
     */
    public static void saveImageData(Context context, ImageData imageData) {
        try {
            String imagePath = imageData.getP();
            sharedPrefs = getSharedPrefs(context);
            sharedPrefs.putString("IMAGE_AUTHOR", String.valueOf(imageData.getA()));
            sharedPrefs.putString("IMAGE_AUTHOR_URL", String.valueOf(imageData.getAu()));
            sharedPrefs.putString("IMAGE_PATH", String.valueOf(imagePath));
            sharedPrefs.putString("IMAGE_ID", String.valueOf(imageData.getId()));
            sharedPrefs.putBoolean("IS_NOTIFICATION_OPENED", false);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Writes the same STORY_* key names that showStoryNotification puts in its intent, with
     * STORY_POS fixed at 0 and each value stored as text.
     */
    public static void saveStoryData(Context context, StoryData story) {
        try {
            sharedPrefs = getSharedPrefs(context);
            sharedPrefs.putInt("STORY_POS", 0);
            sharedPrefs.putString("STORY_AUTHOR", String.valueOf(story.getAuthor()));
            sharedPrefs.putString("STORY_DESCRIPTION", String.valueOf(story.getDescription()));
            sharedPrefs.putString("STORY_ID", String.valueOf(story.getId()));
            sharedPrefs.putString("STORY_READ", String.valueOf(story.getRead()));
            sharedPrefs.putString("STORY_FAVOURITE", String.valueOf(story.getFavourite()));
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * On Android 8 and later, registers channel "1000" with high importance, the default
     * notification sound, lights, vibration, a badge and public lock-screen visibility. Earlier
     * versions have no channels and skip this step. Once the channel exists, the system keeps the
     * user's settings for sound, vibration and importance; later calls change only its name and
     * description.
     */
    public static void createNotificationChannel(NotificationManager notificationManager) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                AudioAttributes attributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();
                NotificationChannel channel = new NotificationChannel("1000", "Notifications", NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription("Daily quotes and app news");
                channel.enableLights(true);
                channel.enableVibration(true);
                channel.setSound(soundUri, attributes);
                channel.setShowBadge(true);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationManager.createNotificationChannel(channel);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Enqueues the payload without delay or network constraint, under the same input key that
     * scheduleDelayedWork uses. On Android 12 and later it asks for expedited execution, and runs
     * as ordinary work when the expedited quota is used up.
     */
    public static void enqueueWorkRequest(JSONObject data, Context context, Class workerClass) {
        try {
            String notificationData = data.toString();
            LinkedHashMap<String, Object> values = new LinkedHashMap<>();
            values.put("KEY_WORK_REQUEST_NOTIFICATION_DATA", notificationData);
            OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(workerClass);
            requestBuilder.setInputData(new Data.Builder().putAll(values).build());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                requestBuilder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST);
            }
            WorkManager.getInstance(context).enqueue(requestBuilder.build());
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Returns the PendingIntent request code: the trigger time cast to int, so only its low 32 bits
     * are kept. cancelAlarm must be given this same returned value to rebuild an equal
     * PendingIntent. On failure the current time is returned, and it matches no scheduled alarm.
     */
    public static int scheduleAlarm(Context context, int hour, int minute) {
        try {
            Calendar calendar = Calendar.getInstance();
            Calendar alarmTime = Calendar.getInstance();
            // Example: at 21:00, asking for 08:10 gives 08:10 tomorrow, while asking for 22:00
            // gives 22:00 today.
            alarmTime.set(Calendar.HOUR_OF_DAY, hour);
            alarmTime.set(Calendar.MINUTE, minute);
            alarmTime.set(Calendar.SECOND, 0);
            if (alarmTime.before(calendar)) {
                alarmTime.add(Calendar.DATE, 1);
            }
            long triggerTime = alarmTime.getTimeInMillis();
            // The request code is the trigger time cast to int, so alarms at different times get
            // different codes and are kept side by side.
            PendingIntent alarmIntent = PendingIntent.getBroadcast(context, (int) triggerTime,
                    new Intent(context, AlarmReceiver.class),
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                    .setRepeating(AlarmManager.RTC_WAKEUP, triggerTime,
                            AlarmManager.INTERVAL_DAY, alarmIntent);
            // Enables AlarmReceiver; DONT_KILL_APP keeps the running app alive while the component
            // state changes. cancelAllAlarms sets it back to disabled.
            ComponentName receiver = new ComponentName(context, AlarmReceiver.class);
            context.getPackageManager().setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            return (int) triggerTime;
        } catch (Exception e) {
            long timeInMillis = Calendar.getInstance().getTimeInMillis();
            Utils.logException(e);
            return (int) timeInMillis;
        }
    }

    /**
     * alarmId must be the value returned by scheduleAlarm, since the PendingIntent is matched
     * by its request code and intent.
     */
    public static void cancelAlarm(BaseActivity context, long alarmId) {
        try {
            // Casting back to int returns the original code: an int from scheduleAlarm, widened to
            // long, gives the same int here.
            PendingIntent alarmIntent = PendingIntent.getBroadcast(context, (int) alarmId,
                    new Intent(context, AlarmReceiver.class),
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                // Removes any alarm whose PendingIntent matches; the PendingIntent itself is then
                // cancelled, so it can no longer be sent.
                alarmManager.cancel(alarmIntent);
            }
            if (alarmIntent != null) {
                alarmIntent.cancel();
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Cancels the alarm registered with request code 100 and an intent for AlarmReceiver, then
     * disables AlarmReceiver, so broadcasts addressed to it are no longer delivered.
     */
    public static void cancelAllAlarms(MainActivity context) {
        try {
            PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 100,
                    new Intent(context, AlarmReceiver.class),
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.cancel(alarmIntent);
            }
            if (alarmIntent != null) {
                alarmIntent.cancel();
            }
            ComponentName receiver = new ComponentName(context, AlarmReceiver.class);
            context.getPackageManager().setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
