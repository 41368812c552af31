/*
 * Robolectric tests check the picture-quote list activity and the full-screen pager against a
 * seeded database. They look at what each screen loads, caches in preferences, marks as favourite
 * and starts next. setUp gives every test cleared preferences, a fresh database instance built
 * from SEED, an online network and empty cached JSON, and tearDown removes the seed again. The
 * helpers list and pager build and start an activity, then run the main looper until data has
 * arrived, so the assertions read a settled screen. Connectivity, polling and row-click helpers
 * come from TextQuotesTest.
 */
package com.galnonia.philosophy.activities;

import static com.galnonia.philosophy.activities.TextQuotesTest.clickRow;
import static com.galnonia.philosophy.activities.TextQuotesTest.online;
import static com.galnonia.philosophy.activities.TextQuotesTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Dialog;
import android.content.*;
import android.os.Looper;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;
import androidx.recyclerview.widget.*;
import androidx.viewpager.widget.ViewPager;
import com.galnonia.philosophy.R;
import com.google.android.material.chip.ChipGroup;
import com.google.firebase.StubData;
import com.google.firebase.database.FirebaseDatabase;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.*;
import org.robolectric.shadows.*;
import java.time.Duration;
import java.util.ArrayList;
import unnamed.*;

/** Picture-quote list (Realtime Database stand-in seeded here, preferences) and the pager. */
@RunWith(RobolectricTestRunner.class)
public class PictureQuotesTest {
    /**
     * The seed has two top-level sets: "quotes" with four pictures in three folders, which the
     * default list shows, and "love" with two pictures whose ids 21 and 22 are above 20, which is
     * how the chip test tells that the Love set replaced the default one.
     */
    static final String SEED = "{\"quotes\":[{\"id\":1,\"p\":\"love/q1.jpg\",\"a\":\"Ann\",\"au\":\"\"},{\"id\":2,\"p\":\"life/q2.jpg\",\"a\":\"\","
            + "\"au\":\"\"},{\"id\":3,\"p\":\"love/q3.jpg\",\"a\":\"Bo\",\"au\":\"\"},{\"id\":4,\"p\":\"hope/q4.jpg\",\"a\":\"Cy\",\"au\":\"\"}],"
            + "\"love\":[{\"id\":21,\"p\":\"love/21.jpg\",\"a\":\"\",\"au\":\"\"},{\"id\":22,\"p\":\"love/22.jpg\",\"a\":\"\",\"au\":\"\"}]}";
    /**
     * Preferences singleton on the test application; its underlying preferences are cleared before
     * each test, so favourites and tap counts start empty and at zero.
     */
    final PrefsManager prefs = PrefsManager.getInstance(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        // Online first, because list() waits for rows only when the activity reports a network.
        online(true);
        StubData.setSeed("database.json", SEED);
        // The reset comes after seeding, so the next database access reads this SEED rather than
        // data left from a previous test.
        FirebaseDatabase.reset();
        // Clearing the static JSON makes the list fetch again instead of reusing pictures from an
        // earlier test, so the first test can see the cache being written.
        MainActivity.imageQuotesJson = "";
        // Each entry is a chip label and a database key joined by "@"; two entries give the two
        // chips the first test counts, and the second points at the seed's "love" set.
        MainActivity.categoryNames = new String[]{"All@quotes", "Love@love"};
        // commit rather than apply, so the clear has finished before the activity reads
        // preferences.
        prefs.prefs.edit().clear().commit();
        MainActivity.isFirstLaunch = false;
    }

    /**
     * Removing the seed and resetting again keeps this data out of other test classes that use the
     * same database.
     */
    @After public void tearDown() { StubData.setSeed("database.json", null); FirebaseDatabase.reset(); }

    /**
     * Builds the list for a category name and, when online and not on Favourites, polls until the
     * adapter has rows; the favourites list can be empty on purpose, and waiting on it would make
     * waitFor fail the test.
     */
    PictureQuotesListActivity list(String name) throws Exception {
        PictureQuotesListActivity a = Robolectric.buildActivity(PictureQuotesListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PictureQuotesListActivity.class).putExtra("MAIN_CATEGORY_NAME", name)).setup().get();
        if (a.isNetworkAvailable && !name.equals("Favourites")) waitFor(() -> a.adapter != null && a.adapter.getItemCount() > 0);
        return a;
    }

    @Test
    public void quoteImagesLoadIntoTheListWithChipsAndAreCached() throws Exception {
        PictureQuotesListActivity a = list("Quote Images");
        // Four rows, one for each entry of the seed's "quotes" set.
        assertEquals(4, a.adapter.getItemCount());
        ChipGroup chips = a.findViewById(R.id.pictureQuotesListChipGroup);
        assertTrue(chips.getVisibility() == View.VISIBLE && chips.getChildCount() == 2);
        String cached = prefs.prefs.getString("KEY_QUOTE_IMAGES_DATA", "");
        // The preferences cache and the static JSON must hold the same text, the downloaded
        // default set.
        assertTrue(cached.contains("love/q3.jpg") && cached.equals(MainActivity.imageQuotesJson));
        chips.check(chips.getChildAt(1).getId());   // "Love": the set its tag names
        // Choosing a chip reloads in the background, so the test waits for the two pictures of the
        // "love" set.
        waitFor(() -> a.adapter.getItemCount() == 2);
        for (ImageData d : MainActivity.homeImageList) assertTrue(d.getId() > 20);
        assertEquals(cached, prefs.prefs.getString("KEY_QUOTE_IMAGES_DATA", ""));   // only the default set is kept
    }

    @Test
    public void rowsToggleFavouritesAndOpenThePagerAtTheTappedPicture() throws Exception {
        PictureQuotesListActivity a = list("Quote Images");
        RecyclerView rows = a.findViewById(R.id.pictureQuotesListRecyclerView);
        // Tapping position 2 adds one to the full-screen tap count and starts the pager with
        // STORY_POS 2.
        clickRow(rows, 2);   // a tap on the picture: the pager at the tapped picture
        assertEquals(2, shadowOf(a).getNextStartedActivity().getIntExtra("STORY_POS", -1));
        assertEquals(1, prefs.prefs.getInt("KEY_FULL_SCREEN_PICTURE_QUOTE_TAP_COUNT", 0));
        // The bookmark control toggles: this click stores the picture at position 2 as a
        // favourite, and the next one removes it, leaving no favourites.
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.bookmark_layout).performClick();
        assertTrue(prefs.isFavourite(MainActivity.homeImageList.get(2)));
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.bookmark_layout).performClick();
        assertTrue(prefs.getFavourites().isEmpty());
        // Running the looper three seconds and then requiring the dialog to be hidden ensures that
        // the dialog seen after the share click was opened by that click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(a.loadingDialog.isShowing());
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.share_layout).performClick();
        assertTrue(a.loadingDialog.isShowing());   // the picture is fetched for the preview
        waitFor(() -> !a.loadingDialog.isShowing());   // and its answer comes within this test
    }

    @Test
    public void favouritesListShowsStoredPicturesOrTheEmptyStateOrNoInternet() throws Exception {
        PictureQuotesListActivity empty = list("Favourites");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.pictureQuotesListEmptyLayout).getVisibility());
        ImageData d = new ImageData(); d.setId(9); d.setP("hope/q9.jpg"); d.setA("Di"); d.setAu("");
        prefs.addFavourite(d);
        // A new list reads favourites again, so the picture stored just above is its single row.
        assertEquals(1, list("Favourites").adapter.getItemCount());
        online(false);
        // Offline, list() skips its wait because isNetworkAvailable is false, and the favourites
        // list shows the no-internet layout.
        assertEquals(View.VISIBLE, list("Favourites").findViewById(R.id.pictureQuotesListNoInternetLayout).getVisibility());
    }

    /** The pager over three pictures, opened at position. */
    static DetailQuoteImageActivity pager(int position) {
        // Replaces the shared static list that the pager reads. Only the first of the three
        // pictures has an author and an author link, and the credits check reads them.
        MainActivity.homeImageList = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            ImageData d = new ImageData();
            d.setId(i); d.setP("love/q" + i + ".jpg"); d.setA(i == 1 ? "Ann" : ""); d.setAu(i == 1 ? "https://example.org/ann" : "");
            MainActivity.homeImageList.add(d);
        }
        DetailQuoteImageActivity a = Robolectric.buildActivity(DetailQuoteImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailQuoteImageActivity.class).putExtra("STORY_POS", position)).setup().get();
        // 600 ms of looper time lets the page's picture finish loading, so the progress dialog is
        // closed when the test starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return a;
    }

    @Test
    public void pagerSwipesTogglesFavouriteAndShowsCredits() {
        DetailQuoteImageActivity a = pager(2);
        assertFalse(a.progressDialog.isShowing());
        ViewPager pager = a.findViewById(R.id.quote_detail_viewpager);
        assertEquals(2, pager.getCurrentItem());
        // With three pages, next from index 2 wraps to 0 and storyPosition follows it; previous
        // from 0 wraps back to 2.
        a.findViewById(R.id.quoteImage_next_layout).performClick();   // past the last wraps to the first
        assertTrue(pager.getCurrentItem() == 0 && a.storyPosition == 0);
        a.findViewById(R.id.quoteImage_previous_layout).performClick();
        assertEquals(2, a.storyPosition);
        // Next moves back to page 0, so the favourite clicks toggle the first picture.
        a.findViewById(R.id.quoteImage_next_layout).performClick();
        a.findViewById(R.id.quoteImage_favourite_layout).performClick();
        assertTrue(prefs.isFavourite(MainActivity.homeImageList.get(0)));
        a.findViewById(R.id.quoteImage_favourite_layout).performClick();
        assertTrue(prefs.getFavourites().isEmpty());
        // The info item goes straight to the listener, which opens the credits dialog for the
        // current page, index 0.
        new MenuClickListener(0, a).onMenuItemClick(new RoboMenuItem(R.id.rightmenu_info));
        Dialog credits = ShadowDialog.getLatestDialog();
        assertEquals("img_1_ge", ((TextView) credits.findViewById(R.id.credits_img_id)).getText().toString());
        assertEquals("Ann", ((TextView) credits.findViewById(R.id.credits_txt_author)).getText().toString());
        // Tapping the author line starts a view intent whose data is that picture's author link.
        credits.findViewById(R.id.credits_txt_author).performClick();
        assertEquals("https://example.org/ann", shadowOf(a).getNextStartedActivity().getDataString());
        // Refresh shows the progress dialog again while the current page's picture reloads.
        a.findViewById(R.id.right_quote_detail_refresh).performClick();
        assertTrue(a.progressDialog.isShowing());   // the page's picture is reloaded
    }

    @Test
    public void aSwipeOnThePagerMovesToTheNextPicture() {
        DetailQuoteImageActivity a = pager(0);
        ViewPager pager = a.findViewById(R.id.quote_detail_viewpager);
        // Five events 50 ms apart: down at 0.9 of the width, moves at 0.7, 0.5 and 0.3, up at 0.1.
        // That is a leftward drag of 0.8 of the width, enough to go on to page 1.
        long t = SystemClock.uptimeMillis();   // finger down at the right, three moves to the left, up
        for (int i = 0; i <= 4; i++)
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, i == 0 ? MotionEvent.ACTION_DOWN : i < 4 ? MotionEvent.ACTION_MOVE
                    : MotionEvent.ACTION_UP, pager.getWidth() * (0.9f - 0.2f * i), 100, 0));
        assertTrue(pager.getCurrentItem() == 1 && a.storyPosition == 1);
    }
}
