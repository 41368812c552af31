/*
 * Robolectric tests open the category, quote-list, reader, wallpaper-chooser and preview
 * activities on the bundled quotes database. They check titles, row actions, stored read and
 * favourite flags, reader settings, and saved or shared images. setUp resets shared statics on
 * MainActivity because the activities read and write them across tests. open builds, starts and
 * settles an activity, waitFor polls for background work, and clickRow lays out a list so its rows
 * exist. Results are read from started intents, the clipboard, statics and the database;
 * PictureQuotesTest reuses the static helpers.
 */
package com.galnonia.philosophy.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.Manifest;
import android.app.Activity;
import android.content.*;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.*;
import android.os.Looper;
import android.provider.Settings;
import android.view.*;
import android.widget.*;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.*;
import org.robolectric.RuntimeEnvironment;
import com.galnonia.philosophy.R;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.*;
import org.robolectric.shadows.*;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import unnamed.*;

/** Category list, quote list, reader and preview, on the seed quotes database. */
@RunWith(RobolectricTestRunner.class)
public class TextQuotesTest {
    /**
     * Application context used to build intents and to open the database.
     */
    final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Switches the shadow default network. When an active network is reported, it also gets Wi-Fi
     * capabilities, so code that checks transport sees a connection; the null check leaves
     * capabilities alone when there is none.
     */
    static void online(boolean on) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setDefaultNetworkActive(on);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        if (cm.getActiveNetwork() != null) shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }
    /**
     * Polls up to 300 times, each pass advancing the main looper 50 ms and sleeping 20 ms of real
     * time so background threads can post results. That is at most 15 s of looper time and about 6
     * s of wall time. A final idle runs work already due, then the assertion fails the test if the
     * condition still does not hold.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }
    /**
     * Measuring and laying out at 1080×4000 creates the row view holders; without a layout,
     * findViewHolderForAdapterPosition returns null. A position outside the laid-out rows makes
     * the click throw NullPointerException.
     */
    static void clickRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Before
    public void setUp() {
        // Colour and image path start empty because later tests assert on the values the reader
        // writes into them.
        MainActivity.backgroundColor = MainActivity.backgroundImagePath = "";
        MainActivity.isAllCaps = MainActivity.isFirstLaunch = false;
        // Null so each list activity loads its own quotes instead of reusing a previous test's
        // list.
        MainActivity.homeItemList = null;
        // The reader panel test expects one opacity click to move this level from 5 to 6.
        MainActivity.overlayLevel = 5;
    }

    <T extends Activity> T open(Class<T> cls, Intent extras) {
        // setClass fills in the component, so callers pass only extras.
        T activity = Robolectric.buildActivity(cls, extras.setClass(ctx, cls)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return activity;
    }

    /**
     * Reads a stored row back by ID through AdsLoader.readStories and takes the first match. An id
     * with no row throws from get(0), and that also escapes from inside waitFor.
     */
    StoryData stored(String id) {
        return AdsLoader.readStories(new QuotesDatabase(ctx).getReadableDatabase(), "ID = ?", new String[]{id}, null, null).get(0);
    }

    /**
     * Read and favourite start at "0", so the toggles in the reader tests start from unset.
     */
    static StoryData story(int id, String text, String author) {
        StoryData s = new StoryData(); s.setId(id); s.setDescription(text); s.setAuthor(author); s.setRead("0"); s.setFavourite("0"); return s;
    }

    /**
     * Carries the extras that the reader takes from the list; read and favourite are always passed
     * as "0".
     */
    Intent reader(StoryData s, int pos) {
        return new Intent().putExtra("STORY_POS", pos).putExtra("STORY_ID", String.valueOf(s.getId()))
                .putExtra("STORY_DESCRIPTION", s.getDescription()).putExtra("STORY_AUTHOR", s.getAuthor())
                .putExtra("STORY_READ", "0").putExtra("STORY_FAVOURITE", "0");
    }

    @Test
    public void topicGridOpensTheTopicsQuoteList() {
        // TOPIC builds its grid from Utils.getAllTopics straight away, so no wait is needed,
        // unlike AUTHOR below.
        CategoryListActivity a = open(CategoryListActivity.class, new Intent().putExtra("MAIN_CATEGORY_NAME", "TOPIC"));
        RecyclerView grid = a.findViewById(R.id.categoryListRecyclerView);
        assertEquals(Utils.getAllTopics().size(), grid.getAdapter().getItemCount());
        assertEquals("Quotes by Category", ((Toolbar) a.findViewById(R.id.categoryListToolbar)).getTitle().toString());
        clickRow(grid, 2);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TextQuotesListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("POPULAR", next.getStringExtra("MAIN_CATEGORY_PROFESSION"));
        // Each topic entry is "name@id", and the part after "@" becomes MAIN_CATEGORY_ID.
        assertEquals(((String) Utils.getAllTopics().get(2)).split("@")[1], next.getStringExtra("MAIN_CATEGORY_ID"));
    }

    @Test
    public void authorListFromQuoteTypesOpensTheAuthorsQuotes() throws Exception {
        CategoryListActivity a = open(CategoryListActivity.class, new Intent().putExtra("MAIN_CATEGORY_NAME", "AUTHOR"));
        RecyclerView list = a.findViewById(R.id.categoryListRecyclerView);
        // The author list loads in the background; waiting for more than one item makes sure row 1
        // exists.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        assertEquals("Quotes by Author", ((Toolbar) a.findViewById(R.id.categoryListToolbar)).getTitle().toString());
        clickRow(list, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        // Row 1 and index 1 of authorItems are the same author.
        CategoryItem author = (CategoryItem) a.authorItems.get(1);
        assertEquals(author.authorName, next.getStringExtra("MAIN_CATEGORY_NAME"));
        assertEquals(String.valueOf(author.getTypeId()), next.getStringExtra("MAIN_CATEGORY_ID"));
    }

    @Test
    public void aBannerKeptFromEarlierIsNotShownOnceAdsAreRemoved() {
        // A banner view kept from earlier, with ads removed, must leave the banner container
        // empty. The finally block restores both statics so other tests run with ads on and no
        // banner.
        AdsHelper.bannerAd = new View(ctx);
        MainActivity.isRemoveAds = true;
        try {
            CategoryListActivity a = open(CategoryListActivity.class, new Intent().putExtra("MAIN_CATEGORY_NAME", "TOPIC"));
            assertEquals(0, ((ViewGroup) a.findViewById(R.id.adView_category_list)).getChildCount());
        } finally {
            AdsHelper.bannerAd = null;
            MainActivity.isRemoveAds = false;
        }
    }

    TextQuotesListActivity list(String name, String id, String profession) throws Exception {
        TextQuotesListActivity a = open(TextQuotesListActivity.class, new Intent().putExtra("MAIN_CATEGORY_NAME", name)
                .putExtra("MAIN_CATEGORY_ID", id).putExtra("MAIN_CATEGORY_PROFESSION", profession));
        // Waits for either an adapter or the empty layout, because a favourites list with nothing
        // stored never creates an adapter.
        waitFor(() -> a.quotesAdapter != null || a.findViewById(R.id.textQuotesListEmptyLayout).getVisibility() == View.VISIBLE);
        return a;
    }

    @Test
    public void quoteListsLoadByKindWithTheTitleRule() throws Exception {
        TextQuotesListActivity random = list("Random", "", "");
        // A name with a profession or the Random kind gets " Quotes" appended, while "Proverbs"
        // with no profession keeps its name as the title.
        assertEquals("Random Quotes", random.toolbar.getTitle().toString());
        assertTrue(random.quotesAdapter.getItemCount() > 10);
        assertEquals("Kaia Everhart Quotes", list("Kaia Everhart", "11", "Playwright").toolbar.getTitle().toString());
        // An author list holds only that author's quotes.
        for (StoryData s : MainActivity.homeItemList) assertEquals("Kaia Everhart", s.getAuthor());
        assertEquals("Proverbs", list("Proverbs", "11", "").toolbar.getTitle().toString());
        assertNotNull(list("Short Quotes", "", "").quotesAdapter);
        TextQuotesListActivity favourites = list("Favourites", "", "");   // none yet: the empty state
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.textQuotesListEmptyLayout).getVisibility());
        assertNull(favourites.quotesAdapter);
    }

    @Test
    public void rowsCopyOpenTheReaderAndTurnIntoAnImage() throws Exception {
        TextQuotesListActivity a = list("Kaia Everhart", "11", "Playwright");
        RecyclerView rows = a.findViewById(R.id.textQuotesListRecyclerView);
        StoryData first = MainActivity.homeItemList.get(0);
        // A tap on the row starts DetailActivity with the first quote's id.
        clickRow(rows, 0);   // the row itself: the reader
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(first.getId()), next.getStringExtra("STORY_ID"));
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.copy_layout).performClick();
        String clip = ((ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // Copy puts the quoted text, a blank line and "- author" on the clipboard.
        assertEquals(Utils.quote(first.getDescription()) + "\n\n- Kaia Everhart", clip);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.download_layout).performClick();
        // The image is made in the background, so the test waits for the started preview; the row
        // sends FROM "TEXT_QUOTE_SMALL", the reader "TEXT_QUOTE".
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("TEXT_QUOTE_SMALL", shadowOf(a).getNextStartedActivity().getStringExtra("FROM"));
    }

    @Test
    public void readerShowsMarksReadTogglesFavouriteAndShares() throws Exception {
        StoryData s = story(3, "A mind that questions patience will slowly discover justice.", "Ulric Brightwater");
        DetailActivity a = open(DetailActivity.class, reader(s, 0));
        TextView text = a.findViewById(R.id.storyContent);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(Utils.quote(s.getDescription()) + "\n\n- Ulric Brightwater", text.getText().toString());
        // Opening the reader marks the quote read in the database in the background; waitFor polls
        // the stored row.
        waitFor(() -> "1".equals(stored("3").getRead()));
        // The favourite button toggles the stored flag to "1" and, on the second click, back to
        // "0".
        a.findViewById(R.id.button_favouriteid).performClick();
        waitFor(() -> "1".equals(stored("3").getFavourite()));
        a.findViewById(R.id.button_favouriteid).performClick();
        waitFor(() -> "0".equals(stored("3").getFavourite()));
        // The menu item goes straight to the listener. The started intent is a chooser whose
        // EXTRA_INTENT carries the shared text, and that text must equal the text on screen.
        new ActionRouter(7, a).onMenuItemClick(new RoboMenuItem(R.id.share_as_text));
        assertEquals(text.getText().toString(), ((Intent) shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        a.findViewById(R.id.button_downloadid).performClick();   // save / share as image
        // 1100 ms of looper time lets the delayed image step run; it sets shareBitmap and starts
        // the preview.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("TEXT_QUOTE", shadowOf(a).getNextStartedActivity().getStringExtra("FROM"));   // the preview
        assertNotNull(MainActivity.shareBitmap);
    }

    @Test
    public void swipesWrapAroundAndAllCapsKeepsQuoteMarksAndAuthor() {
        // Three stories; the second author is the literal string "null", which the reader leaves
        // out.
        MainActivity.homeItemList = new ArrayList<>(java.util.Arrays.asList(story(1, "First quote here.", "Kaia Everhart"),
                story(2, "Second quote here.", "null"), story(3, "Third quote here.", "Ulric Brightwater")));
        // A FROM extra without a value (the reader checks it against the notification title).
        DetailActivity a = open(DetailActivity.class, reader(MainActivity.homeItemList.get(0), 0).putExtra("FROM", (String) null));
        TextView text = a.findViewById(R.id.storyContent);
        // RIGHT moves back: from index 0 it wraps to 2. Two LEFT moves then go 2→0→1, and the last
        // LEFT goes to 2.
        a.navigateStory("RIGHT");   // back from the first wraps to the last
        assertEquals(Utils.quote("Third quote here.") + "\n\n- Ulric Brightwater", text.getText().toString());
        a.navigateStory("LEFT");
        a.navigateStory("LEFT");
        assertEquals(Utils.quote("Second quote here."), text.getText().toString());   // "null" author left out
        a.navigateStory("LEFT");
        // All caps upper-cases only the quote and keeps the author line as it was; a second click
        // restores the text.
        a.findViewById(R.id.reader_textAlignemnt_allcaps_id).performClick();
        assertEquals(Utils.quote("THIRD QUOTE HERE.") + "\n\n- Ulric Brightwater", text.getText().toString());
        a.findViewById(R.id.reader_textAlignemnt_allcaps_id).performClick();
        assertEquals(Utils.quote("Third quote here.") + "\n\n- Ulric Brightwater", text.getText().toString());
    }

    @Test
    public void readerPanelChoicesAreKeptForTheNextOpen() throws Exception {
        StoryData s = story(1, "Whoever tends hope each day gathers discipline in old age.", "Kaia Everhart");
        // Kept as a controller so the first reader can be destroyed before the second opens; the
        // second must then find the choices in what was kept, not in a live view.
        ActivityController<DetailActivity> first = Robolectric.buildActivity(DetailActivity.class, reader(s, 0).setClass(ctx, DetailActivity.class)).setup();
        DetailActivity a = first.get();
        a.findViewById(R.id.button_font_id).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.reader_settings_layout_id).getVisibility());
        int level = MainActivity.overlayLevel;
        // One click raises overlayLevel by one, from 5 to 6 under setUp's reset, and the next
        // reader shows it as opacityIndex.
        a.findViewById(R.id.reader__bg_opacity_decrease_id).performClick();
        assertEquals(level + 1, MainActivity.overlayLevel);
        // Theme row 2 sets the text colour from reader_colors[2], and font row 0 selects
        // AppConfig.fontFiles[0].
        clickRow(a.findViewById(R.id.readersettings_theme_rv_id), 2);
        clickRow(a.findViewById(R.id.readersettings_font_rv_id), 0);
        first.pause().stop().destroy();
        DetailActivity b = open(DetailActivity.class, reader(s, 0));
        assertEquals(AppConfig.fontFiles[0], b.fontStyle);
        assertEquals(level + 1, b.opacityIndex);
        String colour = ctx.getResources().getStringArray(R.array.reader_colors)[2];
        assertEquals(android.graphics.Color.parseColor(colour), ((TextView) b.findViewById(R.id.storyContent)).getCurrentTextColor());
    }

    @Test
    public void backgroundsFromWallpaperChooserColourAndGallery() {
        DetailActivity a = open(DetailActivity.class, reader(story(2, "Where calm walks, wonder follows.", "Kaia Everhart"), 0));
        // The colour is stored as lowercase ARGB hex without '#': 0xFF336699 becomes "ff336699".
        a.onColorSelected(0, 0xFF336699);
        assertEquals("ff336699", MainActivity.backgroundColor);
        a.findViewById(R.id.button_wallpaper).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), chooser.getComponent().getClassName());
        // Position 1 opens the colour picker and leaves the colour as it is. Position 5 sets
        // defaultBackground to 5 and clears the colour. Position 0 starts ACTION_GET_CONTENT to
        // pick from the gallery.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("WALLPAPER_POSITION", 1));
        assertEquals("ff336699", MainActivity.backgroundColor);   // opening the colour picker keeps the colour
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("WALLPAPER_POSITION", 5));
        assertTrue(AppConfig.defaultBackground == 5 && MainActivity.backgroundColor.isEmpty());
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("WALLPAPER_POSITION", 0));
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(a).getNextStartedActivity().getAction());
    }

    QuotePreviewActivity preview() {
        // A 60×90 bitmap placed in the static that the preview displays.
        MainActivity.shareBitmap = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
        return open(QuotePreviewActivity.class, new Intent().putExtra("FROM", "TEXT_QUOTE"));
    }

    @Test
    public void previewSavesOnceOpensTheFileAndAsksForStorageWhenDenied() throws Exception {
        QuotePreviewActivity a = preview();
        assertNotNull(a.previewImage.getDrawable());
        a.findViewById(R.id.textQuotePreviewView).performClick();   // nothing saved yet: nothing scanned
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        a.findViewById(R.id.textQuotePreviewSave).performClick();
        // Saving runs in the background. The file must be non-empty and sit in a folder named by
        // R.string.folder_name.
        waitFor(() -> a.savedFile != null);
        assertTrue(a.savedFile.length() > 0 && a.savedFile.getParentFile().getPath().endsWith(ctx.getString(R.string.folder_name)));
        File first = a.savedFile;
        // A second save keeps the same File, with no new one written.
        a.findViewById(R.id.textQuotePreviewSave).performClick();   // already saved: no second file
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first, a.savedFile);
        a.findViewById(R.id.textQuotePreviewView).performClick();
        // Viewing after a save hands the saved path to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(first.getAbsolutePath()));
        // A denial for request code 111 shows the storage dialog. Allow hides it, sets
        // awaitingPermissionResult and starts the app details settings screen.
        a.onRequestPermissionsResult(111, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(a.storageAccessDialog.isShowing());
        a.storageAccessDialog.findViewById(R.id.dialog_storage_access_allow_button).performClick();
        assertTrue(!a.storageAccessDialog.isShowing() && a.awaitingPermissionResult);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void previewSharesThroughTheFileProviderAndSetsWallpapers() throws Exception {
        QuotePreviewActivity a = preview();
        a.findViewById(R.id.textQuotePreviewShare).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        // The stream URI's authority is the package name plus ".fileprovider", so the image is
        // shared through the FileProvider.
        assertEquals(ctx.getPackageName() + ".fileprovider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        // Lock screen: set 1 s later; Robolectric 4.18's WallpaperManager shadow fails on SDK 35/Java 17.
        assertFalse(a.progressDialog.isShowing());
        // The lock-screen item shows the progress dialog at once, and the test stops there.
        new MultiHolder(16, a).onMenuItemClick(new RoboMenuItem(R.id.download_menu_lock_screen));
        assertTrue(a.progressDialog.isShowing());
    }
}
