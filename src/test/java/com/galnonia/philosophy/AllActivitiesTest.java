/*
 * Parameterized Robolectric test with one run per TABLE row. data() reads the manifest's activity
 * declarations and stops unless TABLE names exactly the same set, so every declared activity gets
 * a run named after it. The single test resets the cached preferences and switches online. It
 * fills the static MainActivity fields the screens read and builds the intent from the row's
 * extras. Then it drives the activity through setup and idles the main looper. Last, it checks the
 * key view, the finishing flag and the logged exceptions, and closes the activity.
 */
package com.galnonia.philosophy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.galnonia.philosophy.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ArticleItem;
import unnamed.ImageData;
import unnamed.PrefsManager;

/**
 * Every activity of the manifest, started with the extras its starter in the app passes (or, for the ones
 * nothing starts, the extras it reads): it shows its layout, stays open and logs no caught exception
 * (but for loads from outside that the sandbox cannot answer: the internet and the no-fill ads stand-in).
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class AllActivitiesTest {
    /** Activity, a key view id of its layout, then extras as key, value pairs. */
    static final Object[][] TABLE = {
            {"IntroActivity", "onBoardingViewPager"},                                        // launcher
            {"SplashScreenActivity", "splash_main_text"},                                    // IntroActivity
            {"MainActivity", "mainConstraintLayoutId", "KEY_SPLASH_SCREEN_LOADED", true},    // NavigateTask
            {"AboutActivity", "about_version"},                                              // UpdateClickListener
            {"CreditsActivity", "librariesCredits"},                                         // CreditClickListener
            {"SettingsActivity", "settings_container"},                                      // MainActivity menu
            {"NotificationListActivity", "notificationlist_toolbar"},                        // DashboardClickListener 6
            {"ArticlesListActivity", "articleListChipGroup"},                                // MainActivity 4444
            {"DetailArticleActivity", "detailArticleMainView"},                              // ReviewClickListener
            {"ArticleSourceActivity", "source_webview", "SOURCE_URL", "https://example.org/a1",
                    "SOURCE_TITLE", "Title 1", "SHOW_SOURCE", true},                         // CardClickListener 0
            {"CategoryListActivity", "categoryListRecyclerView", "MAIN_CATEGORY_NAME", "TOPIC"},
            {"TextQuotesListActivity", "textQuotesListMainView", "MAIN_CATEGORY_NAME", "Kaia Everhart",
                    "MAIN_CATEGORY_ID", "11", "MAIN_CATEGORY_PROFESSION", "Playwright"},     // MainActivity default
            {"DetailActivity", "detail_quote_main_background_id", "STORY_POS", 0, "STORY_DESCRIPTION",
                    "Know thyself.", "STORY_ID", "7", "STORY_READ", "0", "STORY_FAVOURITE", "0",
                    "STORY_AUTHOR", "Socrates", "FROM", "MainActivity"},                     // DashboardClickListener 0
            {"QuotePreviewActivity", "textQuotePreviewImage", "FROM", "TEXT_QUOTE"},         // DetailActionRunnable
            {"WallpaperActivity", "wallpaper_unsplash_button"},                              // DetailActivity
            {"OnlinePhotosListActivity", "onlinePhotosListSearchEditText", "TYPE", "unsplash"}, // WallpaperActivity
            {"VideoListActivity", "recycler_video_list_view"},                               // nothing starts it
            {"PictureQuotesListActivity", "pictureQuotesListChipGroup", "MAIN_CATEGORY_NAME", "Quote Images",
                    "SELECTED_TAG", "Love@love"},                                               // RateNotNowListener 1
            {"DetailQuoteImageActivity", "detailsQuoteImageRelativeLayoutId", "STORY_POS", 1}, // MainActivity IMAGE_SET1
            {"AllQuotesImagesActivity", "recycler_allquoteimages_list_view", "MAIN_CATEGORY_NAME", "Picture Quotes"},
            {"QuoteImageDetailActivity", "right_quote_detail_popup_menu_id", "STORY_POS", 1}, // AllQuotesImagesActivity
            {"ShowCategoryListActivity", "recycler_category_list_view", "MAIN_CATEGORY_NAME", "TOPIC"},
            {"ShowDetailListActivity", "recycler_detail_list_view", "MAIN_CATEGORY_NAME", "Proverbs",
                    "MAIN_CATEGORY_PROFESSION", "", "MAIN_CATEGORY_ID", "521"},            // ShowCategoryListActivity
    };

    /**
     * Matches messages from loads the sandbox cannot answer: Glide failures, unknown hosts,
     * refused or timed-out connections, and the ad failure text. find() matches them anywhere in
     * the message.
     */
    static final Pattern OUTSIDE = Pattern.compile("(Glide|UnknownHost|Connect|SocketTimeout)Exception|ad failed to load");

    /**
     * Each returned array is the (name, row) pair handed to the constructor, and {0} names each
     * run after the activity.
     */
    @Parameters(name = "{0}")
    public static Collection<Object[]> data() throws Exception {
        // The table lists every activity of the manifest, no more.
        Matcher m = Pattern.compile("<activity android:name=\"\\.activities\\.(\\w+)\"")
                .matcher(new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml"))));
        // Paths.get resolves against the working directory, so the test must run from the module
        // directory. Only declarations written with the relative .activities. prefix are captured.
        // A TreeSet makes the comparison independent of order.
        TreeSet<String> manifest = new TreeSet<>();
        while (m.find()) manifest.add(m.group(1));
        List<Object[]> rows = new ArrayList<>();
        TreeSet<String> listed = new TreeSet<>();
        for (Object[] row : TABLE) {
            listed.add((String) row[0]);
            // The whole row is passed on so the test can read the view id at index 1 and the
            // extras from index 2.
            rows.add(new Object[]{row[0], row});
        }
        // A mismatch in either direction fails while the parameters are built, so no run starts:
        // an activity missing from TABLE, or a row for one no longer declared.
        assertEquals(manifest, listed);
        return rows;
    }

    final String name;
    final Object[] row;

    public AllActivitiesTest(String name, Object[] row) {
        this.name = name;
        this.row = row;
    }

    /**
     * Builds an unfavourited image entry; id 2 gives the path love/q2.jpg.
     */
    static ImageData image(int id) {
        ImageData d = new ImageData();
        d.setId(id); d.setP("love/q" + id + ".jpg"); d.setA("Ann"); d.setAu(""); d.setFavourite("0");
        return d;
    }

    @Test
    public void startsAndShowsItsLayout() throws Exception {
        // Clearing the cached instance keeps one run from seeing the preferences instance the
        // previous run left behind.
        PrefsManager.instance = null;
        StartupTest.online(true);
        // The shared state the starters set before starting these screens.
        MainActivity.homeImageList = new ArrayList<>(Arrays.asList(image(1), image(2)));
        // A real 60 by 90 bitmap, so screens that share or preview it get an image, not null.
        MainActivity.shareBitmap = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
        ArticleItem article = new ArticleItem();
        article.setId(1); article.setTitle("Title 1"); article.setContent("<p>Body.</p>"); article.setAuthor("Seneca");
        article.setSrc("https://example.org/a1"); article.setImgSrc(""); article.setImgPath("articles/a1.jpg");
        MainActivity.currentArticle = article;

        // Names are looked up in MainActivity's package, so every TABLE name must be a class there
        // that extends Activity, or asSubclass throws ClassCastException.
        Class<? extends Activity> cls = Class.forName(MainActivity.class.getPackage().getName() + "." + name)
                .asSubclass(Activity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // Extras come as key, value pairs from index 2, so a row must have an even length. For
        // DetailQuoteImageActivity, i = 2 reads the key STORY_POS and the value 1.
        for (int i = 2; i < row.length; i += 2) {
            Object value = row[i + 1];
            // Unboxing picks the boolean and int putExtra overloads, so the activity can read them
            // with getBooleanExtra and getIntExtra. Any other value must be a String, or the cast
            // throws.
            if (value instanceof Boolean) intent.putExtra((String) row[i], (boolean) (Boolean) value);
            else if (value instanceof Integer) intent.putExtra((String) row[i], (int) (Integer) value);
            else intent.putExtra((String) row[i], (String) value);
        }
        // Cleared here so the log check sees only what this activity's start writes, not earlier
        // runs.
        ShadowLog.clear();
        // setup() runs create, start, post-create, resume and visible. The idle that follows runs
        // the tasks those steps posted before anything is checked.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        Activity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        // getIdentifier returns 0 for an unknown name, and the next assertion reports that name as
        // its message.
        int id = activity.getResources().getIdentifier((String) row[1], "id", activity.getPackageName());
        assertTrue((String) row[1], id != 0);
        // Searching under the content root proves the view is in the layout actually shown, not
        // merely a declared id.
        assertNotNull("layout not shown", activity.findViewById(android.R.id.content).findViewById(id));
        assertFalse("finished on start", activity.isFinishing());
        // Only this tag is checked. An entry fails the run when it starts with LOG_EXCEPTION and
        // OUTSIDE finds nothing in it. So a LOG_EXCEPTION naming UnknownHostException passes, and
        // one naming NullPointerException fails.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Philosophy_Quotes")) {
            assertFalse(item.msg, item.msg.startsWith("LOG_EXCEPTION") && !OUTSIDE.matcher(item.msg).find());
        }
        // Closed as the system would, so an image load that ends later reaches no screen of the next row.
        controller.pause().stop().destroy();
    }
}
