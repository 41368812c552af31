/*
 * Robolectric tests drive the home activity through its whole lifecycle with an intent that marks
 * the splash screen as done. Background loading is awaited by polling with waitFor before the
 * tests check lists, dialogs and the intents of started activities. setUp clears static singletons
 * and flags on PrefsManager, NotificationHelper, MainActivity and StoreClient and marks the
 * network online, so state from one test does not leak into the next in the same JVM. The shared
 * helpers online, laidOut, count and back are reused across tests. laidOut must run before
 * findViewHolderForAdapterPosition, because holders only exist after a measure and layout pass.
 */
package com.galnonia.philosophy.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.galnonia.philosophy.activities.TextQuotesTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.philosophy.R;
import com.google.firebase.StubData;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.Alarm;
import unnamed.NotificationHelper;
import unnamed.PrefsManager;
import unnamed.StoreClient;

/** Home screen: dashboard sections, taps, notification content, alarms, menu and remove-ads. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The Robolectric application, used to grant permissions, fetch system services and serve as
     * the context for intents and preferences.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Resetting these static fields means each test reaches preferences, notification state,
        // the article list and the purchase flags without values left by an earlier test.
        PrefsManager.instance = null;
        NotificationHelper.sharedPrefs = null;
        MainActivity.currentArticlesList = new ArrayList<>();
        MainActivity.isRemoveAds = false;
        MainActivity.isFirstLaunch = false;
        StoreClient.clearPurchases();
        // Tests start connected; offline cases call online(false) themselves after setup.
        online(true);
    }

    /**
     * Builds fresh capabilities and attaches them to the active network. With on they carry the
     * Wi-Fi transport; with off they carry no transport at all, so code that inspects the active
     * network's capabilities sees a disconnected state.
     */
    static void online(boolean on) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (on) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /**
     * Measures and lays out the list at exactly 1080 by 4000 pixels so the RecyclerView creates
     * and binds its view holders, since nothing draws under Robolectric. Without this pass,
     * findViewHolderForAdapterPosition returns null. The tall height lets several rows be bound at
     * once.
     */
    static RecyclerView laidOut(MainActivity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /**
     * Returns -1 while no adapter is set, so a waitFor condition such as "== 2" or "> 0" keeps
     * polling instead of throwing before the list is bound.
     */
    static int count(MainActivity activity, int id) {
        RecyclerView.Adapter adapter = ((RecyclerView) activity.findViewById(id)).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /** Opens home as the splash screen does and waits until the dashboard lists are bound. */
    MainActivity openHome(Intent extras) throws InterruptedException {
        // The component and the splash flag are set on the caller's intent itself, so any
        // notification extras already on it travel with the launch.
        Intent intent = extras.setClass(app, MainActivity.class).putExtra("KEY_SPLASH_SCREEN_LOADED", true);
        // setup runs create, start, postCreate, resume and visible; the wait below then covers the
        // asynchronous loading that reveals the featured section.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> activity.dashboard_featured_layout.getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * Reads the same SharedPreferences the activity writes through PrefsManager, so tests can seed
     * values before launch and check them afterwards.
     */
    SharedPreferences prefs() {
        return (SharedPreferences) PrefsManager.getInstance(app).prefs;
    }

    @Test
    public void dashboardShowsEverySectionFromTheSeedDatabase() throws InterruptedException {
        // With the notification permission granted, the permission card stays hidden and today's
        // quote card can show later in this test.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity activity = openHome(new Intent());
        // Slider: one page per quote of the day and one dot per page.
        assertEquals(5, activity.pagerAdapter.getItemCount());
        LinearLayout dots = activity.findViewById(R.id.SliderDots);
        assertEquals(5, dots.getChildCount());
        // The seed database gives four header icons and four popular topics.
        assertEquals(4, count(activity, R.id.dashboard_icons_recycler_view));
        assertEquals(4, count(activity, R.id.dashboard_popular_recycler_view));
        // By category: the 4 popular topics plus the QUOTE_TYPE rows of the category query.
        assertTrue(count(activity, R.id.dashboard_category_recycler_view) > 4);
        // The author row holds every main category but four, so its count is the size of
        // allMainCategoryList minus 4.
        assertEquals(activity.allMainCategoryList.size() - 4, count(activity, R.id.dashboard_author_recycler_view));
        // A top author's name sits on its accent colour, which fills the row.
        View author = laidOut(activity, R.id.dashboard_author_recycler_view).findViewHolderForAdapterPosition(0).itemView;
        // Equal widths after layout show that the accent view spans the whole row.
        assertEquals(author.getWidth(), author.findViewById(R.id.category_featured_accent).getWidth());
        // Each of these sections must be visible once its list has been bound.
        for (int id : new int[]{R.id.dashboard_popular_layout, R.id.dashboard_by_category_layout,
                R.id.dashboard_topauthors_layout, R.id.dashboard_featured_layout}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // Favourites tiles, then (2 s later) today's quote card from one quote of the database.
        waitFor(() -> count(activity, R.id.dashboard_favourites_recycler_view) == 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dashboard_favourites_layout).getVisibility());
        waitFor(() -> activity.findViewById(R.id.dashboardTodayQuoteCardLayout).getVisibility() == View.VISIBLE);
        assertFalse(((TextView) activity.findViewById(R.id.dashboardTodayQuoteText)).getText().toString().isEmpty());
        // Remote config, picture-quote rows, online articles and the more-apps banner (stand-in seeds).
        waitFor(() -> count(activity, R.id.dashboard_articles_recycler_view) > 0
                && activity.dashboard_moreapps_layout.getVisibility() == View.VISIBLE);
        assertTrue(count(activity, R.id.dashboard_category_pic_category1_rv) > 0);
        assertTrue(count(activity, R.id.dashboard_category_pic_category2_rv) > 0);
        assertEquals(View.VISIBLE, activity.dashboard_pic_category1_layout.getVisibility());
        assertFalse(((TextView) activity.findViewById(R.id.dashboard_pic_category1_tv)).getText().toString().isEmpty());
        // Auto-advance: the slider turns one page 9 s after resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, activity.viewPagerSlider.getCurrentItem());
    }

    @Test
    public void withoutPermissionThePermissionCardAndErrorBellShow() throws InterruptedException {
        // Seeding the stored launch count before opening makes this start count as that launch.
        // Because POST_NOTIFICATIONS is not granted here, the permission card takes the place of
        // the quote card.
        prefs().edit().putInt("KEY_APP_LAUNCH_COUNT", 3).commit();
        MainActivity activity = openHome(new Intent());
        // Three seconds of looper time let the delayed dialog appear before its texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // On launch 3, the notification-access dialog with its texts.
        assertEquals(activity.getString(R.string.permission_notification_open_settings_info_title, activity.getString(R.string.app_name)),
                ((TextView) activity.appSettingsDialog.findViewById(R.id.dialog_notification_access_title)).getText().toString());
        assertEquals(activity.getString(R.string.not_now_txt), ((TextView) activity.appSettingsDialog.findViewById(R.id.dialog_notification_access_notnow_btn)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dashboardNotificationCardLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.dashboardTodayQuoteCardLayout).getVisibility());
        activity.findViewById(R.id.dashboardNotificationCardSquareAllowBtn).performClick();
        // The allow button requests the permission with code 111, which is the code the result
        // call below answers.
        assertEquals(111, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Refused from the card: the dialog that leads to the app's notification settings.
        activity.onRequestPermissionsResult(111, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{-1});
        android.app.Dialog settings = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(settings instanceof androidx.appcompat.app.AlertDialog && settings.isShowing());
    }

    @Test
    public void tapsOpenTheirScreensWithTheExtrasTheDashboardSets() throws InterruptedException {
        MainActivity activity = openHome(new Intent());
        // Header icon 2 (type 2222): picture quotes.
        laidOut(activity, R.id.dashboard_icons_recycler_view).findViewHolderForAdapterPosition(1).itemView.performClick();
        // getNextStartedActivity removes the intent it returns, so each later call sees only the
        // launch caused by the next tap.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureQuotesListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Quote Images", next.getStringExtra("MAIN_CATEGORY_NAME"));
        // A popular topic: its quotes, with name, id and the POPULAR profession.
        laidOut(activity, R.id.dashboard_popular_recycler_view).findViewHolderForAdapterPosition(0).itemView.performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextQuotesListActivity.class.getName(), next.getComponent().getClassName());
        // The first popular row is backed by entry 0 of fixedAuthorList; its name and type id are
        // expected back as string extras.
        unnamed.CategoryItem first = (unnamed.CategoryItem) activity.fixedAuthorList.get(0);
        assertEquals(first.categoryName, next.getStringExtra("MAIN_CATEGORY_NAME"));
        assertEquals(String.valueOf(first.getTypeId()), next.getStringExtra("MAIN_CATEGORY_ID"));
        assertEquals("POPULAR", next.getStringExtra("MAIN_CATEGORY_PROFESSION"));
        // Favourite tile "Text Quotes" (type 9999).
        waitFor(() -> count(activity, R.id.dashboard_favourites_recycler_view) == 2);
        laidOut(activity, R.id.dashboard_favourites_recycler_view).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Favourites", shadowOf(activity).getNextStartedActivity().getStringExtra("MAIN_CATEGORY_NAME"));
        // An article row and a picture of row 2 open their readers on the tapped item.
        waitFor(() -> count(activity, R.id.dashboard_articles_recycler_view) > 0 && count(activity, R.id.dashboard_category_pic_category2_rv) > 1);
        laidOut(activity, R.id.dashboard_articles_recycler_view).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(DetailArticleActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The article tap sets the static currentArticle to the tapped entry of
        // currentArticlesList.
        assertEquals(MainActivity.currentArticlesList.get(0), MainActivity.currentArticle);
        laidOut(activity, R.id.dashboard_category_pic_category2_rv).findViewHolderForAdapterPosition(1).itemView.performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailQuoteImageActivity.class.getName(), next.getComponent().getClassName());
        // STORY_POS carries the tapped position, and the whole row-2 list is handed over through
        // the static homeImageList.
        assertEquals(1, next.getIntExtra("STORY_POS", -1));
        assertEquals(activity.featuredQuotesListImage2, MainActivity.homeImageList);
        // "See all" of the top authors: the category list of authors.
        activity.findViewById(R.id.dashboard_author_see_all_tv).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("AUTHOR", next.getStringExtra("MAIN_CATEGORY_NAME"));
    }

    @Test
    public void notificationContentOpensOncePerNotificationId() throws InterruptedException {
        Intent tapped = new Intent().putExtra("NOT_ID", 42).putExtra("STORY_ID", "7")
                .putExtra("STORY_DESCRIPTION", "Know thyself.").putExtra("STORY_AUTHOR", "Socrates")
                .putExtra("STORY_READ", "0").putExtra("STORY_FAVOURITE", "0");
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The stored ids already hold 5, so 42 counts as a new notification. The ids are joined by
        // '@', as the split below shows.
        prefs().edit().putString("KEY_NOTIFICATION_RECEIVED_IDS", "5").commit();
        // Copying tapped keeps the original intent unchanged, so it can be reused for the
        // onNewIntent calls below.
        MainActivity activity = openHome(new Intent(tapped));
        // The detail screen opens asynchronously. peekNextStartedActivity does not remove the
        // intent, so the get on the next line still finds it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Know thyself.", detail.getStringExtra("STORY_DESCRIPTION"));
        assertEquals("Socrates", detail.getStringExtra("STORY_AUTHOR"));
        assertTrue(detail.getBooleanExtra("IS_FROM_NOTIFICATION", false));
        assertTrue(Arrays.asList(prefs().getString("KEY_NOTIFICATION_RECEIVED_IDS", "").split("@")).contains("42"));
        assertTrue(prefs().getBoolean("IS_NOTIFICATION_OPENED", false));
        // The same notification again opens nothing; a new one opens its content.
        activity.onNewIntent(new Intent(tapped));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onNewIntent(new Intent(tapped).putExtra("NOT_ID", 43));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(DetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstStartStoresTheDefaultRemindersAndSchedulesTheEnabledOnes() throws InterruptedException {
        openHome(new Intent());
        PrefsManager prefs = PrefsManager.getInstance(app);
        // The defaults are stored asynchronously, so the test polls until all four are present.
        waitFor(() -> prefs.getAlarms() != null && prefs.getAlarms().size() == 4);
        ArrayList<Alarm> alarms = prefs.getAlarms();
        assertEquals("08:00", alarms.get(0).getAlarmTime());
        assertTrue(alarms.get(0).isAlarmOn());
        assertFalse(alarms.get(1).isAlarmOn());
        assertEquals("20:00", alarms.get(3).getAlarmTime());
        // Enabled ones carry the id their schedule returned, so settings can cancel them.
        assertNotEquals(100L, alarms.get(0).getAlarmID());
        // Entry 0 is on and entry 1 is off, so two scheduled alarms mean exactly one of entries 2
        // and 3 is enabled.
        assertEquals(2, shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
    }

    @Test
    public void menuOpensSettings() throws InterruptedException {
        MainActivity activity = openHome(new Intent());
        // clickMenuItem dispatches the item through the activity's options-menu handling, as a tap
        // on it would.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void removeAdsStaysUnpaidOnlineAndDoesNotStartOffline() throws InterruptedException {
        MainActivity activity = openHome(new Intent());
        // While offline, the remove-ads item returns before any progress dialog is created, so the
        // field stays null.
        online(false);
        shadowOf(activity).clickMenuItem(R.id.action_remove_ads);
        assertNull(activity.mProgressDialog);
        online(true);
        shadowOf(activity).clickMenuItem(R.id.action_remove_ads);
        // Running the posted work lets the purchase flow finish. With purchases cleared in setUp
        // nothing is bought, so the dialog ends up dismissed and no remove-ads flag is set.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.mProgressDialog.isShowing());
        assertFalse(prefs().getBoolean("REMOVE_ADS", false));
        assertFalse(MainActivity.isRemoveAds);
    }

    @Test
    public void storedUpdateAndNewAppPromptsShowOnceAndOpenTheStore() throws InterruptedException {
        // The stored new version name differs from the current one, which triggers the update
        // prompt. NEW_APP packs its fields joined by "@@"; its second field holds a literal
        // backslash-n that the dialog shows as a line break, as the description assertion checks.
        prefs().edit().putString("NEW_VERSION_NAME", "9.0").putString("VERSION_NAME", "1.0")
                .putString("NEW_APP", "Stoa@@Daily\\nstoic lessons@@com.example.stoa@@banners/stoa.png@@4.8").commit();
        MainActivity activity = openHome(new Intent());
        // Four seconds of looper time let both delayed prompts show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(activity.appUpdateDialog.isShowing());
        android.app.Dialog newApp = org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.dialog_newapp_desc) != null).findFirst().get();
        assertEquals("Daily\nstoic lessons", ((TextView) newApp.findViewById(R.id.dialog_newapp_desc)).getText().toString());
        // Once shown, NEW_APP is overwritten with an empty string, so the new-app prompt appears
        // only once.
        assertEquals("", prefs().getString("NEW_APP", null));
        newApp.findViewById(R.id.dialog_newapp_havealook).performClick();
        // The store URI is built from the package field of the stored entry.
        assertEquals("market://details?id=com.example.stoa", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.appUpdateDialog.findViewById(R.id.app_update_button).performClick();
        // The update button opens the store page for this app's own package and then dismisses the
        // prompt.
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.appUpdateDialog.isShowing());
    }

    @Test
    public void moreAppsAlertListsTheTrendingAppsAndOpensTheTappedOne() throws InterruptedException {
        MainActivity activity = openHome(new Intent());
        // Several dialogs can be showing at the same time, so the trending one is picked by the
        // list view it contains.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && d.findViewById(R.id.trending_recycler_view) != null));
        android.app.Dialog trending = org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.trending_recycler_view) != null).findFirst().get();
        RecyclerView apps = trending.findViewById(R.id.trending_recycler_view);
        assertEquals(MainActivity.trendingAppsList.size(), apps.getAdapter().getItemCount());
        assertTrue(apps.getAdapter().getItemCount() > 1);
        // The list lives in a dialog rather than in the activity, so it is measured and laid out
        // here by hand instead of through laidOut.
        apps.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        apps.layout(0, 0, 1080, 4000);
        apps.findViewHolderForAdapterPosition(0).itemView.performClick();
        String pkg = ((unnamed.AppItem) MainActivity.trendingAppsList.get(0)).getPackageName();
        assertEquals("market://details?id=" + pkg, shadowOf(activity).getNextStartedActivity().getDataString());
        // Tapping an app also dismisses the trending dialog.
        assertFalse(trending.isShowing());
    }

    /**
     * Sends both halves of a back key press, down then up, so the activity receives a complete
     * press.
     */
    static void back(MainActivity activity) {
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backShowsTheExitDialogWhereNoStaysAndYesCloses() throws InterruptedException {
        MainActivity activity = openHome(new Intent());
        back(activity);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.exit_dialog_button_no).performClick();
        // No dismisses the dialog and leaves the activity running.
        assertFalse(dialog.isShowing() || activity.isFinishing());
        back(activity);
        dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Yes dismisses the dialog and finishes the activity.
        dialog.findViewById(R.id.exit_dialog_button_yes).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void featuredListsTheDrawnCategoriesAndATapOpensItsQuotes() throws InterruptedException {
        MainActivity activity = openHome(new Intent());
        assertEquals(4, count(activity, R.id.dashboard_featured_recycler_view));
        laidOut(activity, R.id.dashboard_featured_recycler_view).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextQuotesListActivity.class.getName(), next.getComponent().getClassName());
        // Entry 1 of featuredCategoryList backs the tapped row; its name and type id must come
        // back as string extras.
        unnamed.CategoryItem tapped = (unnamed.CategoryItem) activity.featuredCategoryList.get(1);
        assertEquals(tapped.categoryName, next.getStringExtra("MAIN_CATEGORY_NAME"));
        assertEquals(String.valueOf(tapped.getTypeId()), next.getStringExtra("MAIN_CATEGORY_ID"));
    }

    @Test
    public void offlineTheReloadButtonStandsForTheArticlesAndLoadsThemOnceOnline() throws InterruptedException {
        StubData.setSeed("firestore.json", "{}");   // offline, no article can be had
        // Resetting makes Firestore read the emptied seed again, so no article can be loaded.
        FirebaseFirestore.reset();
        online(false);
        MainActivity activity = openHome(new Intent());
        // Offline, the reload button stands in for the hidden articles section.
        View reload = activity.findViewById(R.id.errorDataReloadButton);
        waitFor(() -> reload.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.dashboard_articles_layout.getVisibility());
        reload.performClick();
        // The reload runs while still offline, so the no-data message must appear somewhere in the
        // window.
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> shown = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(shown, activity.getString(R.string.no_data_msg), View.FIND_VIEWS_WITH_TEXT);
        assertFalse(shown.isEmpty());
        // A null seed restores the default data, and the reset makes Firestore read it before the
        // next reload.
        StubData.setSeed("firestore.json", null);
        FirebaseFirestore.reset();
        online(true);
        reload.performClick();
        // Once online, the reload fills the articles list, shows its section and hides the reload
        // button.
        waitFor(() -> count(activity, R.id.dashboard_articles_recycler_view) > 0);
        assertEquals(View.VISIBLE, activity.dashboard_articles_layout.getVisibility());
        assertEquals(View.GONE, reload.getVisibility());
    }
}
