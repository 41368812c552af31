/*
 * Receives Firebase Cloud Messaging data pushes and routes each one, by its "type" string, to a
 * handler that shows a notification, stores a value, hands an entry to background tasks or
 * schedules a notification worker. onMessageReceived refreshes the preference store, the
 * notification switch and the analytics instance before it dispatches, and every handler reads
 * those fields, so handlers must only run after it. notificationType is set just before each
 * handler and copied into the analytics bundles that record why a push was shown, delayed or
 * dropped. Handlers gate on a 06:00–22:59 window, and the text, insert, picture and article
 * handlers also check the id with NotificationHelper.isNewId and a settings switch.
 */
package com.galnonia.philosophy.scheduling;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.MainActivity;
import com.galnonia.philosophy.activities.SplashScreenActivity;
import com.galnonia.philosophy.receiver.NotificationUpdateActionReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiService;
import unnamed.AppConfig;
import unnamed.QuotesDatabase;
import unnamed.FontSizeChangeListener;
import unnamed.NotificationHelper;
import unnamed.NotifyCallback;
import unnamed.PrefsManager;
import unnamed.ResultHandler;
import unnamed.SettingsPrefs;
import unnamed.StoryData;
import unnamed.TaskAction;
import unnamed.TaskExecutor;
import unnamed.TaskRunnable;
import unnamed.Utils;

/**
 * MyFirebaseMessagingService – dispatches incoming remote pushes by their "type" value.
 *
 * • Handles APP_UPDATE, APP_NOTIFY, APP_NEW, APP_NOT_UPDATE, APP_NOT_INSERT, APP_NOT_TEXT,
 *   APP_NOT_IMAGE and NEW_ARTICLE messages
 * • Shows notifications directly or hands payloads to the notification workers
 * • Skips messages outside notification hours, duplicates and disabled preferences
 * • Logs the outcome to Firebase Analytics
 */

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Set again from the application context on every onMessageReceived call. It stays null before
     * the first call, and logAnalyticsEvent passes it to Utils as it is.
     */
    public FirebaseAnalytics analytics;
    /**
     * Stays null until onMessageReceived assigns it. The handlers call putString and putBoolean on
     * it, so they depend on that method running first.
     */
    public PrefsManager dataStore = null;
    /**
     * This stays true until onMessageReceived reads the notification setting. handleNotify,
     * handleNewApp and the analytics bundles read it.
     */
    public boolean notificationsEnabled = true;
    /**
     * onMessageReceived sets this before each handler, and every analytics bundle copies it as
     * NOT_TYPE.
     */
    public String notificationType = "";

    /**
     * Called when a new FCM message is received from the server.
     * This is the central handler for all incoming push messages.
     */
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {

        // The store is fetched and warmUp is called before its prefs field is read below and
        // before any handler writes to it.
        dataStore = PrefsManager.getInstance(getApplicationContext());
        dataStore.warmUp();
        // The switch defaults to true when the key has never been written. It is read again on
        // every push, so a change in settings applies to the next message.
        notificationsEnabled = SettingsPrefs.getPrefs(getApplicationContext()).getBoolean(getResources().getString(R.string.key_notification_enable), true);
        analytics = FirebaseAnalytics.getInstance(getApplicationContext());
        // These static AppConfig flags are overwritten on each push from the stored prefs and
        // default to false. This makes them visible to any code in the process, not just this
        // service.
        AppConfig.randomNotServerEnabled = dataStore.prefs.getBoolean("KEY_RANDOM_NOT_SERVER_ENABLED", false);
        AppConfig.cdnEnabled = dataStore.prefs.getBoolean("KEY_CDN_ENABLED", false);

        // Check if message contains a data payload.
        if (!remoteMessage.getData().isEmpty()) {
            Map<String, String> data = remoteMessage.getData();
            try {
                // The JSONObject wraps the map's string values, so getString reads them back
                // unchanged. A missing "type" becomes "", which matches no branch.
                JSONObject jRoot = new JSONObject(data);
                String remoteNotType = jRoot.has("type") ? jRoot.getString("type") : "";
                // Each branch sets notificationType before it calls its handler, because the
                // handlers and the show methods write that field into their analytics bundles.
                // NEW_VIDEO only sets the field. An unknown type leaves the field at the value
                // from the previous push.
                if (remoteNotType.equals("APP_UPDATE")) {
                    notificationType = "APP_UPDATE";
                    handleAppUpdate(jRoot);
                } else if (remoteNotType.equals("APP_NOTIFY")) {
                    notificationType = "APP_NOTIFY";
                    handleNotify(jRoot);
                } else if (remoteNotType.equals("APP_NEW")) {
                    notificationType = "APP_NEW";
                    handleNewApp(jRoot);
                } else if (remoteNotType.equals("APP_NOT_UPDATE")) {
                    notificationType = "APP_NOT_UPDATE";
                    handleNotificationUpdate(jRoot);
                } else if (remoteNotType.equals("APP_NOT_INSERT")) {
                    notificationType = "APP_NOT_INSERT";
                    handleInsertNotification(jRoot);
                } else if (remoteNotType.equals("APP_NOT_TEXT")) { // text
                    notificationType = "APP_NOT_TEXT";
                    handleTextNotification(jRoot);
                } else if (remoteNotType.equals("APP_NOT_IMAGE")) { // image
                    notificationType = "APP_NOT_IMAGE";
                    handlePictureNotification(jRoot);
                } else if (remoteNotType.equals("NEW_ARTICLE")) { // article
                    notificationType = "NEW_ARTICLE";
                    handleArticleNotification(jRoot);
                } else if (remoteNotType.equals("NEW_VIDEO")) { // video
                    notificationType = "NEW_VIDEO";
                }
            } catch (JSONException e) {
                Utils.logException(e);
            } catch (Exception e) {
                Utils.logException(e);
            }
        }
    }

    /**
     * Called with a new token string; the value is not used further.
     */
    @Override
    public final void onNewToken(String token) {
    }

    /**
     * Handles APP_UPDATE messages.
     * Stores the announced version and notifies users about a newer app version.
     */
    public final void handleAppUpdate(JSONObject jRoot) {
        try {
            // An empty appVersion skips storing and showing. The worker-status logging after the
            // if block still runs.
            String newVersion = jRoot.has("appVersion") ? jRoot.getString("appVersion") : "";
            if (!newVersion.isEmpty()) {
                // Both keys receive the same string.
                dataStore.putString("NEW_VERSION_NAME", newVersion);
                dataStore.putString("NEW_VERSION", newVersion);
                // The notification needs "silent" to be exactly "false". A missing key gives "",
                // so the version is stored but nothing is shown.
                String displayStatus = jRoot.has("silent") ? jRoot.getString("silent") : "";
                if (displayStatus.equals("false")) {

                    // Versions compare as major * 1000 + minor: "4.9" and "4.10" (4010) are newer
                    // than 4.8 (4008). A non-numeric appVersion throws NumberFormatException, which
                    // the generic catch in onMessageReceived logs.
                    String[] update = (newVersion + ".0").split("\\.");
                    int updateVersion = Integer.parseInt(update[0]) * 1000 + Integer.parseInt(update[1]);
                    // The installed version is the constant 4.8, which is 4008. It is not read
                    // from the package at run time.
                    int currentVersion = 4 * 1000 + 8;
                    if (currentVersion < updateVersion) {

                        String title = jRoot.has("not_title") ? jRoot.getString("not_title") : "";
                        String message = jRoot.has("not_msg") ? jRoot.getString("not_msg") : "";
                        String showButton = jRoot.has("showActionButtons") ? jRoot.getString("showActionButtons") : "false";
                        // Boolean.parseBoolean is true only for "true" in any letter case. Any
                        // other value, or a missing key, falls back to the plain notification.
                        boolean displayButtons = Boolean.parseBoolean(showButton);
                        // These default labels apply only when the payload gives no action1 or
                        // action2. They become the button texts, and action1 also becomes the
                        // broadcast extra.
                        String action1 = jRoot.has("action1") ? jRoot.getString("action1") : "UPDATE";
                        String action2 = jRoot.has("action2") ? jRoot.getString("action2") : "LEARN MORE";

                        if (displayButtons) {
                            // Both show methods refuse to post outside the allowed hours and log
                            // that instead. The IS_NOTIFICATION_OPENED flag below is cleared
                            // either way.
                            showNotificationWithActions(title, message, action1, action2);
                        } else {
                            showNotification(title, message);
                        }
                        dataStore.putBoolean("IS_NOTIFICATION_OPENED", false);
                    }
                }

            }

            int countMax = 3;
            String workNames[] = {"PictureNotificationWorker", "TextNotificationWorker", "ArticleNotificationWorker", "DailyLocalReminderWorker"};
            // countMax is 3 and the loop uses <=, so i runs from 0 to 3 and covers all four names.
            // A fifth name needs countMax raised to match.
            for (int i = 0; i <= countMax; i++) {
                // one time workers
                Utils.logWorkStatus(getApplicationContext(), "com.galnonia.philosophy.scheduling." + workNames[i]);
            }
        } catch (JSONException e) {
            Utils.logException(e);
        }
    }


    /**
     * Handles APP_NOT_INSERT messages.
     * Builds a text entry from the incoming data and passes it to a background task,
     * or only shows it as a notification when it is not to be saved.
     */
    public final void handleInsertNotification(JSONObject jRoot) {
        try {
            // When isDbReady is false, the push goes to the rejection bundle below.
            boolean isReady = AppConfig.isDbReady(this);
            boolean remoteNotificationsFlag = SettingsPrefs.getPrefs(getApplicationContext()).getBoolean(getResources().getString(R.string.key_remote_notification_enable), true);
            String notId = jRoot.has("id") ? jRoot.getString("id").trim() : "";
            String needSaveToDb = jRoot.has("dbSave") ? jRoot.getString("dbSave") : "true";
            String displayStatus = jRoot.has("silent") ? jRoot.getString("silent") : "false";
            String notCatalogId = jRoot.has("catId") ? jRoot.getString("catId") : "";
            String title = jRoot.has("title") ? jRoot.getString("title") : "";
            String notDescription = jRoot.has("desc") ? jRoot.getString("desc") : "";
            String checkValidTime = jRoot.has("checkValidTime") ? jRoot.getString("checkValidTime") : "false";
            String notAuthor = jRoot.has("author") ? jRoot.getString("author") : "";
            // The check uses the same key name, "KEY_TEXT_NOTIFICATION_RECEIVED_IDS", that
            // handleTextNotification uses.
            boolean isNewId = NotificationHelper.isNewId(getApplicationContext(), notId, "KEY_TEXT_NOTIFICATION_RECEIVED_IDS");

            // Every condition must hold. The hour window is enforced only when checkValidTime is
            // exactly "true". For example, at 23:30 with checkValidTime "false" or missing, the
            // entry still goes ahead.
            if (isReady && remoteNotificationsFlag && !notId.isEmpty() && !notDescription.isEmpty() && isNewId && (isWithinAllowedHours(null) || !checkValidTime.equals("true"))) {
                // catId and id must be decimal integers. A missing or non-numeric value throws
                // NumberFormatException, which the JSONException catch here does not take, so
                // onMessageReceived logs it and nothing is stored or shown.
                int typeId = Integer.parseInt(notCatalogId);
                StoryData data = new StoryData();
                // The condition above guarantees notId is not empty here, so the id is always
                // parsed.
                data.id = notId.isEmpty() ? 0 : Integer.parseInt(notId);
                data.typeId = typeId;
                data.description = notDescription;
                data.author = "";
                data.categoryName = "";
                data.read = "0";
                data.favourite = "0";
                data.notes = "";
                ArrayList<StoryData> quoteList = new ArrayList<>();
                quoteList.add(data);
                // dbSave defaults to "true". Any other value, such as "false", skips the
                // background tasks and only shows a plain notification.
                if (needSaveToDb.equals("true")) {
                    if (quoteList.size() > 0) {
                        QuotesDatabase database = new QuotesDatabase(getApplicationContext());
                        ApiService apiService = new ApiService(6, false);
                        // A TaskAction (15, database, apiService) is submitted first, then a
                        // TaskRunnable that shares the same apiService, both through TaskExecutor
                        // in that order. NotifyCallback gets 0 here, 1 in handleTextNotification
                        // and 2 in handleNotificationUpdate.
                        TaskExecutor.execute(new TaskAction(15, database, apiService));

                        NotifyCallback callback = new NotifyCallback(this, 0);
                        try {
                            // This inner catch means a failure while building or submitting the
                            // runnable is logged, and the notification below can still be shown.
                            ResultHandler result = new ResultHandler(5, quoteList, callback);
                            TaskExecutor.execute(new TaskRunnable(apiService, result, 1));
                        } catch (Exception e) {
                            Utils.logException(e);
                        }
                        // The notification needs "silent" to be exactly "false", which is also the
                        // default when the key is missing. It is shown with the tag "REMOTE_TEXT".
                        if (displayStatus.equals("false") && quoteList.size() == 1 && isNewId) {
                            // display notification
                            dataStore.putBoolean("IS_NOTIFICATION_OPENED", false);
                            NotificationHelper.showStoryNotification(getApplicationContext(), quoteList.get(0), "REMOTE_TEXT", title);
                        }

                    }
                } else {
                    // This path uses showNotification, which applies the hour window itself and
                    // logs its own outcome. It runs even when the window was skipped above.
                    showNotification(title, notDescription);
                    dataStore.putBoolean("IS_NOTIFICATION_OPENED", false);
                }

            } else {

                // The rejection bundle records only the remote switch and the id, with "0" for an
                // empty id. SHOW changes from "FALSE" to "DUPLICATE" when isNewId was false.
                Bundle bundle = new Bundle();
                bundle.putString("NOT_TYPE", notificationType);
                bundle.putString("NOT_ENABLED", remoteNotificationsFlag ? "TRUE" : "FALSE");
                bundle.putString("SHOW", "FALSE");
                bundle.putString("NOT_ID", notId.isEmpty() ? "0" : notId);
                if (!isNewId) {
                    bundle.putString("DUPLICATE", notId);
                    bundle.putString("SHOW", "DUPLICATE");
                }
                logAnalyticsEvent(bundle);
            }

        } catch (JSONException e) {
            Utils.logException(e);
        }

    }

    /**
     * Handles APP_NOTIFY messages.
     * Displays a notification immediately if conditions are met.
     */
    public final void handleNotify(JSONObject jRoot) {
        try {
            // not_title falls back to title, and not_msg falls back to desc. For example, a
            // payload with only title and desc uses those two values.
            String title = jRoot.has("not_title") ? jRoot.getString("not_title") : (jRoot.has("title") ? jRoot.getString("title") : "");
            String message = jRoot.has("not_msg") ? jRoot.getString("not_msg") : (jRoot.has("desc") ? jRoot.getString("desc") : "");
            // Only the global switch and non-empty text are checked. There is no id check, so a
            // repeated push is shown again. When the switch is off, nothing is logged here.
            if (notificationsEnabled && !title.isEmpty() && !message.isEmpty()) {
                // show notification
                showNotification(title, message);
                dataStore.putBoolean("IS_NOTIFICATION_OPENED", false);
            }
        } catch (JSONException e) {
            Utils.logException(e);
        }
    }

    /**
     * Checks whether the hour of the given time (or of now) lies between 6 and 22.
     */
    public static boolean isWithinAllowedHours(Calendar providedTime) {
        try {
            int hourNow;
            if (providedTime != null) {
                // HOUR_OF_DAY runs from 0 to 23 in the Calendar's time zone. With null, the
                // current time in the device's default zone is used.
                hourNow = providedTime.get(Calendar.HOUR_OF_DAY);
            } else {
                Calendar calendar = Calendar.getInstance();
                hourNow = calendar.get(Calendar.HOUR_OF_DAY);
            }
            int fromHour = 6, toHour = 22;
            // Both ends are inclusive by hour. Any time from 06:00 to 22:59 passes, while 23:00
            // and 05:59 fail.
            return (hourNow >= fromHour && hourNow <= toHour);
        } catch (Exception e) {
            Utils.logException(e);
        }
        // This line is reached only after an exception, and the time is then treated as outside
        // the allowed hours.
        return false;
    }
    
    /**
     * Logs notification event data to Firebase Analytics.
     */
    public final void logAnalyticsEvent(Bundle bundle) {
        try {
            // Every bundle goes out under the single event name "MESSAGING_SERVICE". Failures are
            // swallowed, so analytics can never stop a handler.
            Utils.logAnalyticsEvent(analytics, getApplicationContext(), "MESSAGING_SERVICE", bundle);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Handles APP_NEW messages.
     * Stores the details of another promoted app and shows a notification about it.
     */
    public final void handleNewApp(JSONObject jRoot) {
        try {
            // The package name is trimmed. An empty name ends the method with nothing stored and
            // nothing logged.
            String packageName = jRoot.has("package") ? jRoot.getString("package").trim() : "";
            if (packageName.isEmpty()) {
                return;
            }

            boolean isSamePackage = false;

            try {
                // The string matches the package that this code's R class belongs to, so a push
                // about this same app is dropped without a log.
                if (packageName.equals("com.galnonia.philosophy")) {
                    isSamePackage = true;
                }
            } catch (Exception e) {/* no-op */}

            if (isSamePackage) {
                return;
            }

            String title = jRoot.has("not_title") ? jRoot.getString("not_title") : "";
            String message = jRoot.has("not_msg") ? jRoot.getString("not_msg") : "";
            String bannerUrl = jRoot.has("bannerUrl") ? jRoot.getString("bannerUrl") : "";
            String appRating = jRoot.has("rating") ? jRoot.getString("rating") : "";
            String silent = jRoot.has("silent") ? jRoot.getString("silent") : "";

            StringBuffer stringBuffer = new StringBuffer();
            // Fields are joined in a fixed order with "@@". For example, title "A", message "B",
            // package "p" and an empty banner and rating give "A@@B@@p@@@@". The record is stored
            // even when the push is silent or notifications are off.
            stringBuffer.append(title).append("@@").append(message).append("@@").append(packageName).append("@@").append(bannerUrl).append("@@").append(appRating);
            dataStore.putString("NEW_APP", stringBuffer.toString());
            // Showing needs "silent" to be exactly "false" and the switch to be on.
            // showNotification can still refuse outside the allowed hours.
            if (silent.equals("false") && notificationsEnabled) {
                // show notification
                showNotification(title, message);
                dataStore.putBoolean("IS_NOTIFICATION_OPENED", false);
            }
            // Analytics are logged here only when the switch is off, so NOT_ENABLED is always
            // "FALSE" in this bundle. A silent push with the switch on logs nothing.
            if (!notificationsEnabled) {
                Bundle bundle = new Bundle();
                bundle.putString("NOT_TYPE", notificationType);
                bundle.putString("NOT_ENABLED", notificationsEnabled ? "TRUE" : "FALSE");
                bundle.putString("VALID_TIME","TRUE");
                bundle.putString("SHOW", "FALSE");
                logAnalyticsEvent(bundle);
            }
        } catch (JSONException e) {
            Utils.logException(e);
        }
    }

    /**
     * Displays a local notification with the given title and message.
     * Nothing is shown outside the allowed hours; the outcome is logged.
     */
    public final void showNotification(String title, String message) {
        try {
            int notificationId = 0;
            // The window is checked at posting time, and every caller goes through this check.
            boolean validTime = isWithinAllowedHours(null);

            if (!validTime) {
                Bundle bundle = new Bundle();
                bundle.putString("NOT_TYPE", notificationType);
                bundle.putString("NOT_ENABLED", notificationsEnabled ? "TRUE" : "FALSE");
                bundle.putString("VALID_TIME", "FALSE");
                bundle.putString("SHOW", "FALSE");
                logAnalyticsEvent(bundle);
                return;
            }

            // An empty title or message returns quietly, with no post and no analytics.
            if (!title.isEmpty() && !message.isEmpty()) {
                // The same id serves as the notify id and as the PendingIntent request code, so
                // each post gets its own content PendingIntent.
                notificationId = NotificationHelper.nextNotificationId(this, dataStore);
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // FLAG_ONE_SHOT lets the tap intent fire only once. FLAG_IMMUTABLE is required for
                // apps targeting Android 12 and later.
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // This runs before every post. On Android 8 and later, a notification posted to a
                // channel id that does not exist is dropped, so "1000" must be the channel that
                // exists.
                NotificationHelper.createNotificationChannel(notificationManager);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this,
                        "1000");
                builder.setSmallIcon(R.mipmap.not_icon);
                builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(message);
                builder.setStyle(bigTextStyle);
                builder.setContentTitle(title);
                builder.setContentText(message);
                builder.setAutoCancel(true);
                // Priority applies only below Android 8. On later versions the channel's
                // importance decides how the notification is presented.
                builder.setPriority(NotificationCompat.PRIORITY_MAX);
                builder.setContentIntent(pendingIntent);
                builder.setDefaults(Notification.DEFAULT_LIGHTS);
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

                // Success is logged only after notify returns. Any exception skips the log and
                // goes to the catch.
                notificationManager.notify(notificationId, builder.build());
                Bundle bundle = new Bundle();
                bundle.putString("NOT_TYPE", notificationType);
                bundle.putString("NOT_ENABLED", notificationsEnabled ? "TRUE" : "FALSE");
                bundle.putString("VALID_TIME","TRUE");
                bundle.putString("SHOW", "TRUE");
                logAnalyticsEvent(bundle);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }

    }

    /**
     * Handles APP_NOT_TEXT messages.
     * Schedules delivery based on provided time and checks for duplication.
     */
    public final void handleTextNotification(JSONObject jRoot) {
        try {
            boolean isReady = AppConfig.isDbReady(this);
            boolean remoteNotificationsFlag = SettingsPrefs.getPrefs(getApplicationContext()).getBoolean(getResources().getString(R.string.key_remote_notification_enable), true);
            String notId = jRoot.has("id") ? jRoot.getString("id").trim() : "";
            // The check uses the same id key as handleInsertNotification.
            boolean isNewId = NotificationHelper.isNewId(getApplicationContext(), notId, "KEY_TEXT_NOTIFICATION_RECEIVED_IDS");

            // Any failed check logs and stops. SHOW is set only for duplicates, so the other flags
            // in the bundle show which check failed.
            if (!isReady || !remoteNotificationsFlag || notId.isEmpty() || !isNewId) {
                // display reason to show or not to show
                Bundle bundle = new Bundle();
                bundle.putString("NOT_TYPE", "APP_NOT_TEXT");
                bundle.putString("NOT_ENABLED", notificationsEnabled ? "TRUE" : "FALSE");
                bundle.putString("DB_EXISTS", isReady ? "TRUE" : "FALSE");
                bundle.putString("REMOTE_NOT_ENABLED", remoteNotificationsFlag ? "TRUE" : "FALSE");
                bundle.putString("NOT_ID", notId.isEmpty() ? "0" : notId);
                if (!isNewId) {
                    bundle.putString("DUPLICATE", notId);
                    bundle.putString("SHOW", "DUPLICATE");
                }
                logAnalyticsEvent(bundle);
                return;
            }

            String remoteTime = jRoot.has("time") ? jRoot.getString("time").trim() : "";
            String remoteDate = jRoot.has("date") ? jRoot.getString("date").trim() : "";
            // The notification is delayed when the payload gives a time or when the current hour
            // is outside the window. For example, a push at 23:10 with no time is scheduled for
            // the default time.
            if (!remoteTime.isEmpty() || !isWithinAllowedHours(null)) { // PENDING TEXT NOTIFICATION

                // This second check uses a key shared by the pending branches of the text, article
                // and picture handlers. When the id is not new there, the push ends without
                // analytics.
                boolean isNewPendingId = NotificationHelper.isNewId(getApplicationContext(), notId, "KEY_PENDING_NOTIFICATION_IDS");
                if (!isNewPendingId) {
                    return;
                }
                // The tag is put into the payload before it is handed to the worker, so the
                // scheduled work carries it.
                jRoot.put("PENDING_INFO", "FUTURE_TEXT");
                String time = (remoteDate + " " + remoteTime).trim();
                // Sixteen characters fit a ten-character date, a space and an "HH:mm" time. With
                // time "09:30" and no date, the string has 5 characters and contains a colon, so
                // "09:30" is used. With no time at all, the stored default, or "12:15", is used.
                if (time.length() != 16) {
                    // use default time
                    if (!remoteTime.contains(":")) {
                        time = dataStore.prefs.getString("KEY_PENDING_TEXT_NOT_TIME", "12:15");
                    } else {
                        time = remoteTime;
                    }
                }
                NotificationHelper.scheduleDelayedWork(time, jRoot, getApplicationContext(), TextNotificationWorker.class);
                return;
            }
            // immediate text notification
            String catalogId = jRoot.has("catId") ? jRoot.getString("catId") : "";
            String title = jRoot.has("title") ? jRoot.getString("title") : "";
            String description = jRoot.has("desc") ? jRoot.getString("desc") : "";

            // catId must be an integer; a missing or non-numeric value throws
            // NumberFormatException, which only onMessageReceived catches.
            int typeId = Integer.parseInt(catalogId);
            StoryData data = new StoryData();
            data.id = notId.isEmpty() ? 0 : Integer.parseInt(notId);
            data.typeId = typeId;
            data.description = description;
            data.read = "0";
            data.favourite = "0";
            data.notes = "";
            ArrayList<StoryData> quoteList = new ArrayList<StoryData>();
            quoteList.add(data);

            QuotesDatabase database = new QuotesDatabase(getApplicationContext());
            ApiService apiService = new ApiService(6, false);
            // This is the same task pair as in handleInsertNotification, with NotifyCallback 1.
            TaskExecutor.execute(new TaskAction(15,database,apiService));

            NotifyCallback callback = new NotifyCallback(this, 1);
            try {
                ResultHandler result = new ResultHandler(5, quoteList, callback);
                TaskExecutor.execute(new TaskRunnable(apiService, result, 1));
            } catch (Exception e) {
                Utils.logException(e);
            }
            // showing notification
            dataStore.putBoolean("IS_NOTIFICATION_OPENED", false);
            NotificationHelper.showStoryNotification(getApplicationContext(), quoteList.get(0), "REMOTE_TEXT1", title);
        } catch (JSONException e) {
            Utils.logException(e);
        }

    }

    /**
     * Handles NEW_ARTICLE messages.
     * Stores the payload and hands it to the article worker, right away or at the delivery time.
     */
    public final void handleArticleNotification(JSONObject jRoot) {
        try {
            String notId;
            // The article switch defaults to true when it has never been set.
            boolean articleFeatureEnabled = SettingsPrefs.getPrefs(getApplicationContext()).getBoolean(getResources().getString(R.string.key_article_notification_enable), true);
            notId = jRoot.has("id") ? jRoot.getString("id").trim() : "";
            boolean isNewId = NotificationHelper.isNewId(getApplicationContext(), notId, "KEY_ARTICLE_NOTIFICATION_RECEIVED_IDS");
            // The window is computed once and used both for the log and for choosing between
            // immediate and pending delivery.
            boolean validTime = isWithinAllowedHours(null);
            if (!articleFeatureEnabled || notId.isEmpty() || !isNewId) {
                // display reason to show or not to show
                Bundle bundle = new Bundle();
                bundle.putString("NOT_TYPE", notificationType);
                bundle.putString("NOT_ENABLED", notificationsEnabled ? "TRUE" : "FALSE");
                bundle.putString("VALID_TIME", validTime ? "TRUE" : "FALSE");
                // The value is "FALSE" when the article switch is off.
                bundle.putString("ARTICLE_NOT_ENABLED", !articleFeatureEnabled ? "FALSE" : "TRUE");
                bundle.putString("SHOW", "FALSE");
                bundle.putString("NOT_ID", notId.isEmpty() ? "0" : notId);
                // The value gets a suffix, so id "42" becomes "42_TRUE_D". An empty id is never
                // marked as a duplicate.
                if (!isNewId && !notId.isEmpty()) {
                    bundle.putString("DUPLICATE", notId + "_TRUE_D");
                    bundle.putString("SHOW", "DUPLICATE");
                }
                logAnalyticsEvent(bundle);
                return;
            }
            // TYPE is added before either path, so both the enqueued and the scheduled payloads
            // carry it.
            jRoot.put("TYPE", "ARTICLE");
            String remoteTime = "";
            String remoteDate = jRoot.has("date") ? jRoot.getString("date").trim() : "";
            if (jRoot.has("time")) {
                remoteTime = jRoot.getString("time").trim();
            }
            // Immediate delivery stores the payload string under KEY_REMOTE_NOT_ARTICLE and also
            // enqueues it.
            if (remoteTime.isEmpty() && validTime) {
                String articleData = jRoot.toString();
                dataStore.putString("KEY_REMOTE_NOT_ARTICLE", articleData);
                NotificationHelper.enqueueWorkRequest(jRoot, getApplicationContext(), ArticleNotificationWorker.class);
            } else { // PENDING ARTICLE
                boolean isNewPendingId = NotificationHelper.isNewId(getApplicationContext(), notId, "KEY_PENDING_NOTIFICATION_IDS");
                if (!isNewPendingId) {
                    return;
                }
                jRoot.put("PENDING_INFO", "PENDING_ARTICLE");
                String articleData = jRoot.toString();

                String time = (remoteDate + " " + remoteTime).trim();
                // A full 16-character date and time is scheduled without storing the payload.
                // Otherwise the payload is stored and a time is chosen: an empty time takes a
                // random entry, while a non-empty time is kept as it is, even without a colon.
                if (time.length() != 16) {
                    // use default time
                    if (remoteTime.isEmpty()) {
                        // nextInt(length) returns an index from 0 to length-1. An empty array
                        // would throw, and the catch below takes that.
                        remoteTime = NotificationHelper.notificationTimes[new Random().nextInt(NotificationHelper.notificationTimes.length)];
                    }
                    dataStore.putString("KEY_REMOTE_NOT_ARTICLE", articleData);
                    time = remoteTime;
                }
                NotificationHelper.scheduleDelayedWork(time, jRoot, getApplicationContext(), ArticleNotificationWorker.class);
            }

        } catch (Exception e) {
            Utils.logException(e);
        }

    }

    /**
     * Handles APP_NOT_IMAGE messages.
     * Hands the payload to the picture worker, right away or at the delivery time.
     */
    public final void handlePictureNotification(JSONObject jRoot) {
        try {
            // The picture switch defaults to true when it has never been set.
            boolean pictureFeatureEnabled = SettingsPrefs.getPrefs(getApplicationContext()).getBoolean(getResources().getString(R.string.key_picture_notification_enable), true);
            String notId = jRoot.has("id") ? jRoot.getString("id").trim() : "";
            boolean isNewId = NotificationHelper.isNewId(getApplicationContext(), notId, "KEY_PICTURE_NOTIFICATION_RECEIVED_IDS");
            boolean validTime = isWithinAllowedHours(null);
            if (!pictureFeatureEnabled || notId.isEmpty() || !isNewId) {
                // display reason to show or not to show
                Bundle bundle = new Bundle();
                bundle.putString("NOT_TYPE", notificationType);
                bundle.putString("NOT_ENABLED", notificationsEnabled ? "TRUE" : "FALSE");
                bundle.putString("VALID_TIME", validTime ? "TRUE" : "FALSE");
                // The value is "FALSE" when the picture switch is off. Unlike the article bundle,
                // no NOT_ID is recorded.
                bundle.putString("PICTURE_NOT_ENABLED", !pictureFeatureEnabled ? "FALSE" : "TRUE");
                bundle.putString("SHOW", "FALSE");
                if (!isNewId && !notId.isEmpty()) {
                    bundle.putString("DUPLICATE", notId + "_TRUE_D");
                    bundle.putString("SHOW", "DUPLICATE");
                }
                logAnalyticsEvent(bundle);
                return;
            }
            // TYPE IMAGE is added before either path and so reaches the worker.
            jRoot.put("TYPE", "IMAGE");
            String remoteTime = "";
            String remoteDate = jRoot.has("date") ? jRoot.getString("date").trim() : "";
            if (jRoot.has("time")) {
                remoteTime = jRoot.getString("time").trim();
            }
            if (remoteTime.isEmpty() && validTime) {
                // Unlike the article path, immediate delivery stores no copy of the payload.
                NotificationHelper.enqueueWorkRequest(jRoot, getApplicationContext(), PictureNotificationWorker.class);
            } else { // PENDING IMAGE
                boolean isNewPendingId = NotificationHelper.isNewId(getApplicationContext(), notId, "KEY_PENDING_NOTIFICATION_IDS");
                if (!isNewPendingId) {
                    return;
                }
                jRoot.put("PENDING_INFO", "PENDING_IMAGE");

                String time = (remoteDate + " " + remoteTime).trim();
                // Without a full 16-character date and time, the time falls back to a random entry
                // unless it contains a colon. For example, "14:05" is kept and "" is replaced.
                if (time.length() != 16) {
                    // use a random default time when no clock time is given
                    if (!remoteTime.contains(":")) {
                        remoteTime = NotificationHelper.notificationTimes[new Random().nextInt(NotificationHelper.notificationTimes.length)];
                    }
                    time = remoteTime;
                }
                NotificationHelper.scheduleDelayedWork(time, jRoot, getApplicationContext(), PictureNotificationWorker.class);
            }

        } catch (Exception e) {
            // This catch takes every Exception, including the JSONException that put can throw.
            Utils.logException(e);
        }

    }

    /**
     * Displays a local notification with up to two action buttons.
     * Nothing is shown outside the allowed hours; the outcome is logged.
     */
    public final void showNotificationWithActions(String title, String message, String action1, String action2) {
        try {
            int notificationId = 0;
            boolean validTime = isWithinAllowedHours(null);

            if (!validTime) {
                Bundle bundle = new Bundle();
                bundle.putString("NOT_TYPE", notificationType);
                bundle.putString("NOT_ENABLED", notificationsEnabled ? "TRUE" : "FALSE");
                bundle.putString("VALID_TIME", "FALSE");
                bundle.putString("SHOW", "FALSE");
                logAnalyticsEvent(bundle);
                return;
            }

            // Unlike showNotification, there is no empty-text check here, so an empty title or
            // message still posts.
            notificationId = NotificationHelper.nextNotificationId(this, dataStore);
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationHelper.createNotificationChannel(notificationManager);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this,
                    "1000");

            // The action1 button sends a broadcast to NotificationUpdateActionReceiver with the
            // notification id and the button label as extras.
            if (!action1.isEmpty()) {
                Intent actionIntent = new Intent(this, NotificationUpdateActionReceiver.class); // Update now functionality
                actionIntent.putExtra("notificationId", notificationId);
                actionIntent.putExtra("action", action1);
                // The notification id is the request code, so each update button keeps its own
                // broadcast PendingIntent and extras (extras are not part of the match).
                PendingIntent actionPendingIntent = PendingIntent.getBroadcast(this, notificationId, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                builder.addAction(0, action1, actionPendingIntent);
            }
            if (!action2.isEmpty()) {
                // The action2 button opens SplashScreenActivity. It shares its request code with
                // the content intent, but the two target different activities, so they do not
                // match and both stay separate.
                Intent actionIntent = new Intent(this, SplashScreenActivity.class);
                actionIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent actionPendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, actionIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                builder.addAction(0, action2, actionPendingIntent);
            }

            builder.setSmallIcon(R.mipmap.not_icon);
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(message);
            builder.setStyle(bigTextStyle);
            builder.setContentTitle(title);
            builder.setContentText(message);
            builder.setAutoCancel(true);
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setContentIntent(pendingIntent);
            builder.setDefaults(Notification.DEFAULT_LIGHTS);
            // Only the notification with buttons sets an accent color. The plain notification does
            // not.
            builder.setColor(getResources().getColor(R.color.exit_button));
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);


            // The id is the same one put into the action1 extras, so the receiver can address this
            // notification.
            notificationManager.notify(notificationId, builder.build());
            Bundle bundle = new Bundle();
            bundle.putString("NOT_TYPE", notificationType);
            bundle.putString("NOT_ENABLED", notificationsEnabled ? "TRUE" : "FALSE");
            bundle.putString("VALID_TIME","TRUE");
            bundle.putString("SHOW", "TRUE");
            logAnalyticsEvent(bundle);
        } catch (Exception e) {
            Utils.logException(e);
        }

    }

    /** 
     * Handles APP_NOT_UPDATE messages.
     * Passes the updated text for the given id to a background task.
     */
    public final void handleNotificationUpdate(JSONObject jRoot) {
        String notId, notDescription;
        try {
            ArrayList<StoryData> quoteList = new ArrayList<StoryData>();

            // Only the id and the description are read from the payload.
            notId = jRoot.has("id") ? jRoot.getString("id").trim() : "";
            notDescription = jRoot.has("desc") ? jRoot.getString("desc") : "";
            // An empty id ends quietly. Any other id must be an integer, or NumberFormatException
            // reaches the catch in onMessageReceived. An empty desc is passed on as is.
            if (notId.isEmpty()) {
                return;
            }
            // Only the id and the description are set on the entry. The other fields keep whatever
            // StoryData starts with.
            StoryData data = new StoryData();
            data.id = Integer.parseInt(notId);
            data.description = notDescription;
            quoteList.add(data);
            if (quoteList.size() > 0) {
                QuotesDatabase database = new QuotesDatabase(getApplicationContext());
                ApiService apiService = new ApiService(6, false);
                // The TaskAction is submitted before the runnable, the same order as in the other
                // handlers.
                TaskExecutor.execute(new TaskAction(15,database,apiService));

                NotifyCallback callback = new NotifyCallback(this, 2);
                try {
                    // A FontSizeChangeListener is built with the same arguments the other handlers
                    // pass to ResultHandler, together with NotifyCallback 2.
                    FontSizeChangeListener listener = new FontSizeChangeListener(5, quoteList, callback);
                    // This handler shows no notification and logs no analytics itself.
                    TaskExecutor.execute(new TaskRunnable(apiService, listener, 1));
                    // updating notification
                } catch (Exception e) {
                    Utils.logException(e);
                }
            }
        } catch (JSONException e) {
            Utils.logException(e);
        }

    }
}
