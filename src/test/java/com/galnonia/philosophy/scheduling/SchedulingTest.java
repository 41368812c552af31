/*
 * Exercises the app's scheduling paths: a daily alarm set through NotificationHelper, the receiver
 * that turns a fired alarm into DailyLocalReminderWorker, push messages to
 * MyFirebaseMessagingService routed by their "type" to a direct notification or to picture,
 * article and text workers, and boot re-arming the stored alarms. The state these share sits in
 * the PrefsManager singleton and static fields of NotificationHelper and the workers, which setUp
 * resets. WorkManager is re-initialised with a SynchronousExecutor, so enqueued work runs inside
 * the call that enqueues it. Behaviour that depends on the time of day is tested by moving the
 * default time zone so the local clock reads a chosen hour; the zone is restored after each test.
 */
package com.galnonia.philosophy.scheduling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.TestWorkerBuilder;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.NotificationListActivity;
import com.galnonia.philosophy.receiver.NotificationUpdateActionReceiver;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import unnamed.AdsLoader;
import unnamed.AppConfig;
import unnamed.Alarm;
import unnamed.NotificationHelper;
import unnamed.PhotoSearchServer;
import unnamed.PrefsManager;
import unnamed.StoryData;

/** Alarms, receivers, workers and the push-message service, as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class SchedulingTest {
    private Application app;
    /**
     * Shadow of the alarm service, used to read, fire and count scheduled alarms.
     */
    private ShadowAlarmManager alarms;
    /**
     * Shadow of the notification service, used to count and read posted notifications.
     */
    private ShadowNotificationManager notifications;
    private PrefsManager prefs;
    /**
     * The default zone from before the test, which setLocalHour replaces and tearDown puts back.
     */
    private TimeZone savedZone;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The SynchronousExecutor runs enqueued work on the calling thread, so assertions right
        // after a message see the worker's effects.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        // Granted so that code which checks the runtime notification permission goes on to post.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Static state of the app's singletons is not reset between tests by Robolectric.
        PrefsManager.instance = null;
        // The helper's cached preferences and its duplicate-tracking fields are reset so one
        // test's last ids and processing flag cannot suppress the next test's notifications.
        NotificationHelper.sharedPrefs = null;
        NotificationHelper.isProcessing = false;
        NotificationHelper.lastArticleId = 0;
        NotificationHelper.lastImageId = 0;
        // Taken after the singleton is cleared, so this test and the code under test share one
        // fresh instance.
        prefs = PrefsManager.getInstance(app);
        savedZone = TimeZone.getDefault();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(savedZone);
        // Stopped in every test, because only some of them start the server.
        PhotoSearchServer.stop();
    }

    /** Sets the default zone so that the local clock reads hour:00 now. */
    private static void setLocalHour(int hour) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The offset is the wanted hour minus the current UTC time in minutes; for example, at
        // 14:20 UTC and hour 12 it is (12 - 14) * 60 - 20 = -140, so local time reads 12:00.
        int minutes = (hour - utc.get(Calendar.HOUR_OF_DAY)) * 60 - utc.get(Calendar.MINUTE);
        // The offset is wrapped into ±12 hours; at 23:10 UTC and hour 2 the raw -1270 becomes 170,
        // and local time reads 02:00 of the next day.
        if (minutes > 12 * 60) minutes -= 24 * 60;
        if (minutes < -12 * 60) minutes += 24 * 60;
        // Seconds are not corrected, so the local clock reads hour:00 plus the current seconds.
        TimeZone.setDefault(new SimpleTimeZone(minutes * 60000, "TEST"));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 250 times, idling the main looper and sleeping 20 ms each time, so it
        // gives up after about five seconds without failing; the assertion that follows decides.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private List<WorkInfo> work(Class<?> worker) throws Exception {
        // WorkManager tags each request built from a worker class with that class's name, so this
        // lists every request for that worker, enqueued, finished or failed; get blocks until the
        // query answers.
        return WorkManager.getInstance(app).getWorkInfosByTag(worker.getName()).get();
    }

    private static String text(Notification n, String key) {
        // String.valueOf turns a missing extra into "null", so a comparison fails plainly instead
        // of throwing.
        return String.valueOf(n.extras.getCharSequence(key));
    }

    private void message(String... keyValues) {
        Map<String, String> data = new HashMap<>();
        // Arguments are read as key/value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) data.put(keyValues[i], keyValues[i + 1]);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The message goes straight to onMessageReceived on a service Robolectric created, so only
        // the app's handling is under test.
        service.onMessageReceived(new RemoteMessage(data));
    }

    private <W extends Worker> W worker(Class<W> type, String json) {
        // The JSON travels under KEY_WORK_REQUEST_NOTIFICATION_DATA as the workers expect; the
        // tests call doWork themselves on their own thread.
        return TestWorkerBuilder.from(app, type, Executors.newSingleThreadExecutor()).setInputData(
                new Data.Builder().putString("KEY_WORK_REQUEST_NOTIFICATION_DATA", json).build()).build();
    }

    @Test
    public void scheduledAlarmRepeatsDailyAndIsCancelledByTheReturnedId() {
        // An activity is needed because cancelAlarm takes one.
        NotificationListActivity activity = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        int id = NotificationHelper.scheduleAlarm(app, 8, 30);

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm must repeat once a day, and its PendingIntent request code must equal the id
        // scheduleAlarm returned, which is what cancelAlarm matches.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(id, shadowOf(alarm.operation).getRequestCode());
        Calendar trigger = Calendar.getInstance();
        trigger.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(8, trigger.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, trigger.get(Calendar.MINUTE));
        // Together with the 8:30 check, this means that if 8:30 has already passed today, the
        // trigger must be 8:30 tomorrow.
        assertTrue(alarm.getTriggerAtMs() > Calendar.getInstance().getTimeInMillis());

        NotificationHelper.cancelAlarm(activity, id);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void firedAlarmEnqueuesTheReminderWorkerWhichPostsANotification() throws Exception {
        NotificationHelper.scheduleAlarm(app, 9, 0);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Idling the main looper delivers the fired broadcast to the receiver, which enqueues the
        // worker.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(work(DailyLocalReminderWorker.class).isEmpty());
        waitFor(() -> notifications.size() > 0);
        // Exactly one notification: the fired alarm led to one reminder.
        assertEquals(1, notifications.size());
    }

    @Test
    public void reminderWorkerPostsAQuoteFromTheDatabase() throws Exception {
        // An empty string as input means the reminder works from nothing but its database.
        DailyLocalReminderWorker worker = worker(DailyLocalReminderWorker.class, "");
        assertEquals(ListenableWorker.Result.success(), worker.doWork());
        waitFor(() -> notifications.size() > 0);

        Notification n = notifications.getAllNotifications().get(0);
        assertEquals(app.getString(R.string.NotificationTitleWithIcon), text(n, Notification.EXTRA_TITLE));
        String quote = ((StoryData) worker.items.get(0)).getDescription();
        // The text may be the quote cut short with " ...", so the suffix is removed and the text
        // must be the start of the quote the worker loaded.
        assertTrue(quote.startsWith(text(n, Notification.EXTRA_TEXT).replace(" ...", "")));
        // A default of true means this passes only if the worker wrote false under
        // IS_NOTIFICATION_OPENED.
        assertFalse(((SharedPreferences) prefs.prefs).getBoolean("IS_NOTIFICATION_OPENED", true));
    }

    @Test
    public void bootReArmsOnlySwitchedOnAlarmsUnderIdsThatACancelMatches() {
        NotificationListActivity activity = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        // An empty list is stored first so only the two alarms below exist.
        prefs.saveAlarms(new ArrayList<>());
        for (int i = 0; i < 2; i++) {
            Alarm alarm = new Alarm();
            alarm.setAlarmID(100 + 100 * i);
            alarm.setHour(7 + i);
            // Ids 100 and 200 at 7:00 and 8:00; only the first is switched on.
            alarm.setAlarmOn(i == 0);
            prefs.saveAlarm(alarm);
        }
        BootCompletedReceiver receiver = new BootCompletedReceiver();
        receiver.onReceive(app, new Intent("android.intent.action.SOME_OTHER"));
        // Any action other than boot completed must schedule nothing.
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        receiver.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(1, alarms.getScheduledAlarms().size());
        int storedId = -1;
        // The stored id is read back after boot, so the check holds even if re-arming stored the
        // alarm under a new id.
        for (Alarm alarm : prefs.getAlarms()) if (alarm.isAlarmOn()) storedId = alarm.getAlarmID();
        assertEquals(storedId, shadowOf(alarms.peekNextScheduledAlarm().operation).getRequestCode());
        // Both alarms stay stored; a switched-off alarm is skipped, not deleted.
        assertEquals(2, prefs.getAlarms().size());

        NotificationHelper.cancelAlarm(activity, storedId);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void notifyMessageIsShownAndAnUnknownTypeIsIgnored() {
        setLocalHour(12);
        message("type", "SOMETHING_NEW", "not_title", "T", "not_msg", "M");
        // An unknown type posts nothing.
        assertEquals(0, notifications.size());

        message("type", "APP_NOTIFY", "not_title", "Hello", "not_msg", "A new collection");
        assertEquals(1, notifications.size());
        Notification n = notifications.getAllNotifications().get(0);
        assertEquals("Hello", text(n, Notification.EXTRA_TITLE));
        assertEquals("A new collection", text(n, Notification.EXTRA_TEXT));

        setLocalHour(2);
        message("type", "APP_NOTIFY", "not_title", "Night", "not_msg", "Not at night");
        // At local 2:00 the same kind of message posts nothing, so the count stays 1.
        assertEquals(1, notifications.size());
    }

    @Test
    public void pictureAndArticleMessagesGoToTheirWorkersNowOrLater() throws Exception {
        setLocalHour(12);
        // At noon the picture message runs its worker at once through the synchronous executor.
        message("type", "APP_NOT_IMAGE", "id", "501", "path", "p/501.jpg");
        // The worker ran at once; with no image to load here it saved the picture and retries.
        assertFalse(work(PictureNotificationWorker.class).isEmpty());
        // The failed picture's id is recorded under KEY_IMAGE_NOT_FAILED_ID.
        assertEquals("501", ((SharedPreferences) prefs.prefs).getString("KEY_IMAGE_NOT_FAILED_ID", ""));

        setLocalHour(23);
        message("type", "NEW_ARTICLE", "id", "77", "thumbPath", "a/77.jpg");
        List<WorkInfo> article = work(ArticleNotificationWorker.class);
        assertEquals(1, article.size());
        // At 23:00 the article is not run but left ENQUEUED with a positive initial delay.
        assertEquals(WorkInfo.State.ENQUEUED, article.get(0).getState());
        assertTrue(article.get(0).getInitialDelayMillis() > 0);
    }

    @Test
    public void pictureMessagePostsItsNotificationWithThePictureFromTheImageHost() throws Exception {
        // Started so that the picture path has a host to load from.
        PhotoSearchServer.start(0);
        WorkManagerTestInitHelper.initializeTestWorkManager(app,   // workers off the main thread, as on a device
                new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build());
        setLocalHour(12);
        message("type", "APP_NOT_IMAGE", "id", "502", "path", "quotes/1.jpg", "not_title", "Picture");
        // Work runs on another thread here, so the test polls for the notification.
        waitFor(() -> notifications.size() > 0);
        Notification n = notifications.getAllNotifications().get(0);
        assertEquals("Picture", text(n, Notification.EXTRA_TITLE));
        // The loaded bitmap must be attached as the notification's big picture.
        assertTrue(n.extras.get(Notification.EXTRA_PICTURE) instanceof Bitmap);
    }

    @Test
    public void pendingTextIsScheduledAtTheTwentyFourHourTimeGivenAndAMalformedTimeIsDropped() throws Exception {
        new AdsLoader(app).database.getReadableDatabase();
        // At local 10:00, tomorrow's date with 12:30 must give a delay of about 26.5 hours,
        // landing at 12:30 local time.
        setLocalHour(10);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        String date = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(tomorrow.getTime());
        // The date is written as dd/MM/yyyy in Locale.US, so it parses whatever the device locale.
        message("type", "APP_NOT_TEXT", "id", "9001", "catId", "1", "title", "T", "desc", "D", "date", date, "time", "12:30");

        List<WorkInfo> text = work(TextNotificationWorker.class);
        assertEquals(1, text.size());
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(due.getTimeInMillis() + text.get(0).getInitialDelayMillis());
        assertEquals(12, due.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, due.get(Calendar.MINUTE));

        // "8:" is malformed and there is no date, so no second request is added and the count
        // stays 1.
        message("type", "APP_NOT_TEXT", "id", "9002", "catId", "1", "desc", "D", "time", "8:");
        assertEquals(1, work(TextNotificationWorker.class).size());
    }

    @Test
    public void textWorkerPostsTheTextOnce() throws Exception {
        new AdsLoader(app).database.getReadableDatabase();
        String json = new JSONObject().put("id", "4242").put("catId", "1").put("title", "Evening thought")
                .put("desc", "Know thyself.").toString();
        // Both runs succeed, but the same id 4242 must post only once.
        for (int i = 0; i < 2; i++) {
            assertEquals(ListenableWorker.Result.success(), worker(TextNotificationWorker.class, json).doWork());
        }
        assertEquals(1, notifications.size());
        Notification n = notifications.getAllNotifications().get(0);
        assertEquals("Evening thought", text(n, Notification.EXTRA_TITLE));
        // Title and text come from the JSON's title and desc fields.
        assertEquals("Know thyself.", text(n, Notification.EXTRA_TEXT));
    }

    @Test
    public void pictureWorkerWithoutAnImageSavesItAndRetriesLater() throws Exception {
        setLocalHour(12);
        String json = new JSONObject().put("id", "321").put("path", "missing/321.jpg").put("author", "Ann").toString();
        // With no image at that path the worker still reports success.
        assertEquals(ListenableWorker.Result.success(), worker(PictureNotificationWorker.class, json).doWork());

        SharedPreferences stored = (SharedPreferences) prefs.prefs;
        assertEquals("321", stored.getString("KEY_IMAGE_NOT_FAILED_ID", ""));
        assertEquals("Ann", stored.getString("IMAGE_AUTHOR", ""));
        assertEquals(0, notifications.size());
        // The picture, id and author are saved, nothing is posted, and one
        // PictureNotificationWorker request is queued again.
        assertEquals(1, work(PictureNotificationWorker.class).size());

        // Input that is not JSON gives failure, and the static processing flag must be cleared
        // even on that path.
        assertEquals(ListenableWorker.Result.failure(), worker(PictureNotificationWorker.class, "{not json").doWork());
        assertFalse(PictureNotificationWorker.processing);
    }

    @Test
    public void aSecondArticleWorkerWaitsForTheFirstAndDoesItsOwnWork() throws Exception {
        // activeBaseUrl is a static setting; it is saved here and restored in finally so later
        // tests load from the usual host.
        String base = AppConfig.activeBaseUrl;
        try (ServerSocket slowHost = new ServerSocket(0)) {   // each picture load fails after a while
            // Each connection is held 300 ms and then closed without a reply, so every picture
            // load fails slowly; the loop ends when accept throws after the socket is closed.
            new Thread(() -> { while (true) try (Socket s = slowHost.accept()) { Thread.sleep(300); } catch (Exception e) { return; } }).start();
            AppConfig.activeBaseUrl = "http://127.0.0.1:" + slowHost.getLocalPort() + "/";
            ExecutorService pool = Executors.newFixedThreadPool(2);
            Future<?> first = pool.submit(() -> worker(ArticleNotificationWorker.class, "{\"id\":\"61\",\"thumbPath\":\"a.jpg\"}").doWork());
            // The second worker is started only once the first has set its processing flag, so the
            // two overlap.
            waitFor(() -> ArticleNotificationWorker.processing);
            // The second run is awaited first; it must wait for the first run and still handle its
            // own article.
            pool.submit(() -> worker(ArticleNotificationWorker.class, "{\"id\":\"62\",\"thumbPath\":\"b.jpg\"}").doWork()).get();
            first.get();
        } finally {
            AppConfig.activeBaseUrl = base;
        }
        // Neither picture loaded, so each run kept its article for a later try.
        assertEquals(2, work(ArticleNotificationWorker.class).size());
    }

    @Test
    public void reminderWorkerHasPostedItsNotificationWhenItReturns() {
        assertEquals(ListenableWorker.Result.success(), worker(DailyLocalReminderWorker.class, "").doWork());
        assertEquals(1, notifications.size());
    }

    @Test
    public void anImageDoesNotBlockAnArticleWithTheSameId() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Image and article notifications with the same id 55 must both be posted, because their
        // duplicate checks are kept apart.
        NotificationHelper.showImageNotification(app, new JSONObject().put("id", "55").put("not_title", "Picture")
                .put("not_msg", "New picture"), bitmap);
        NotificationHelper.showArticleNotification(app, new JSONObject().put("id", "55").put("not_title", "Article")
                .put("not_msg", "New article"), bitmap);
        assertEquals(2, notifications.size());

        // The same article again is a duplicate.
        NotificationHelper.showArticleNotification(app, new JSONObject().put("id", "55"), bitmap);
        assertEquals(2, notifications.size());
    }

    @Test
    public void updateActionOpensTheStoreAndCancelsItsOwnNotification() {
        setLocalHour(12);
        message("type", "APP_UPDATE", "appVersion", "9.1", "silent", "false", "showActionButtons", "true",
                "not_title", "Update", "not_msg", "First");
        message("type", "APP_UPDATE", "appVersion", "9.2", "silent", "false", "showActionButtons", "true",
                "not_title", "Update", "not_msg", "Second");
        assertEquals(2, notifications.size());
        // Each update message stores its appVersion, so the later one wins.
        assertEquals("9.2", ((SharedPreferences) prefs.prefs).getString("NEW_VERSION_NAME", ""));

        Notification first = null;
        int firstId = -1;
        // The notification with text "First" is found among the active ones, together with its id.
        for (StatusBarNotification sbn : notifications.getActiveNotifications()) {
            if ("First".equals(text(sbn.getNotification(), Notification.EXTRA_TEXT))) {
                first = sbn.getNotification();
                firstId = sbn.getId();
            }
        }
        assertEquals(2, first.actions.length);
        // The first action's PendingIntent is unwrapped and its saved intent delivered by hand to
        // the receiver.
        Intent tap = shadowOf(first.actions[0].actionIntent).getSavedIntent();
        new NotificationUpdateActionReceiver().onReceive(app, tap);

        Intent store = shadowOf(app).getNextStartedActivity();
        // The receiver must open the store page for the app's package.
        assertEquals("market://details?id=com.galnonia.philosophy", store.getDataString());
        assertEquals(1, notifications.size());
        assertNull(notifications.getNotification(firstId));
        // Only the tapped notification is cancelled; the other update's notification remains under
        // a different id.
        assertNotEquals(firstId, notifications.getActiveNotifications()[0].getId());
    }
}
