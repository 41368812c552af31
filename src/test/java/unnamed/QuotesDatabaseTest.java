/*
 * Runs the quotes database through the app's loader tasks under Robolectric. setUp deletes the
 * database file and builds a fresh AdsLoader. Each case hands a task and a Rows callback to
 * loader.service, and await blocks until that executor has run a no-op queued after the task, then
 * drains the main looper so the posted results reach Rows. The favourite case closes the loader
 * and opens a second one, to check that updates made through TaskExecutor survive. The last two
 * cases start whole activities and read the lists those activities fill, clearing static state
 * (PrefsManager.instance, MainActivity.isFirstLaunch) first where an activity reads it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;


import com.galnonia.philosophy.activities.CategoryListActivity;
import com.galnonia.philosophy.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The local quotes database through its loader tasks, as the screens run them.
 */
@RunWith(RobolectricTestRunner.class)
public class QuotesDatabaseTest {
    /** The author ids kept by TaggedDelegate.loadQuoteTypes (and picked by Utils.getRandomCategoryIds). */
    static final List<Integer> AUTHOR_IDS = Arrays.asList(11, 31, 503, 35, 346, 344, 345, 93, 538, 548, 360, 530, 542, 535,
            541, 376, 544, 554, 537, 387, 552, 156, 546, 539, 509, 558, 536, 540, 408, 410, 543, 529, 556, 534, 549, 413, 550,
            188, 553, 545, 437, 555, 229, 242, 464, 532, 551, 276, 282, 559, 293, 424, 478, 533, 547, 557, 316, 560, 563, 564,
            565, 566, 567, 568, 569, 570, 571, 572, 573, 575, 576, 577, 578, 579, 580);

    /**
     * The Robolectric application, and the context every AdsLoader here is built with, so a second
     * loader opens the same database file.
     */
    Context context;
    /**
     * Replaced in the favourite case to reopen the database; tearDown releases whichever loader is
     * current at the end.
     */
    AdsLoader loader;

    /** What a screen callback would receive. */
    static class Rows extends ResultCallbackBase {
        /**
         * Stays null until onResult runs, so a task that never reports makes load return null.
         */
        ArrayList<StoryData> rows;

        @Override
        public void onResult(Serializable result) {
            // The cast is unchecked: the elements are only checked as StoryData when a caller
            // reads them.
            rows = (ArrayList<StoryData>) result;
        }
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Deleted before the loader is built, so no favourite or read mark written by an earlier
        // case carries into the next.
        context.deleteDatabase(QuotesDatabase.NAME);
        loader = new AdsLoader(context);
    }

    @After
    public void tearDown() {
        loader.release();
    }

    static void await(ApiService service) throws Exception {
        // The no-op is queued after the tasks already submitted, and the cases rely on it running
        // only after them. get returns once it has run, or throws TimeoutException after 10
        // seconds, which fails the case.
        service.executor.submit(() -> { }).get(10, TimeUnit.SECONDS);
        // Runs what has been posted to the main looper by then, so results delivered there reach
        // Rows before the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The same Rows must be passed both to the task's constructor and here, since load returns
     * whatever that object captured.
     */
    ArrayList<StoryData> load(DatabaseTask task, Rows rows) throws Exception {
        loader.service.execute(task);
        await(loader.service);
        return rows.rows;
    }

    @Test
    public void randomLoadsTheAskedCountOfDistinctQuotes() throws Exception {
        Rows five = new Rows();
        // Asking for 5 must give exactly 5 rows.
        assertEquals(5, load(new RandomLoadTask(loader, 5, five), five).size());
        Rows all = new Rows();
        ArrayList<StoryData> rows = load(new RandomLoadTask(loader, 250, all), all);
        Set<Integer> ids = new HashSet<>();
        for (StoryData s : rows) ids.add(s.getId());
        // A set of ids the same size as the list means no quote came twice.
        assertEquals(rows.size(), ids.size());
        // 250 rows are asked for, so the count may fall short of that but must stay above 200.
        assertTrue(rows.size() > 200 && rows.size() <= 250);
    }

    @Test
    public void categoryLoadsOnlyThatId() throws Exception {
        // The ids mix entries of AUTHOR_IDS (11 and 580, its first and last) with ids outside it
        // (521, 5000, 6000). Each must give at least one row, and every row must have that type id
        // and non-empty text.
        for (String id : new String[]{"521", "5000", "6000", "11", "580"}) {
            Rows rows = new Rows();
            ArrayList<StoryData> list = load(new CategoryLoadTask(loader, id, rows), rows);
            assertFalse(id, list.isEmpty());
            for (StoryData s : list) {
                assertEquals(Integer.parseInt(id), s.getTypeId());
                assertFalse(s.getDescription().isEmpty());
            }
        }
    }

    @Test
    public void popularTopicLoadsByName() throws Exception {
        for (Object topic : Utils.getAllTopics()) {
            // Each topic is a name@id string: the name goes to ResultHandler, and the id is what
            // every returned row's type id must equal.
            String[] nameId = ((String) topic).split("@");
            Rows rows = new Rows();
            ArrayList<StoryData> list = load(new ResultHandler(loader, nameId[0], rows, 4), rows);
            assertFalse(nameId[0], list.isEmpty());
            for (StoryData s : list) assertEquals(Integer.parseInt(nameId[1]), s.getTypeId());
        }
        Rows none = new Rows();
        // An unknown name must give an empty list, not null.
        assertTrue(load(new ResultHandler(loader, "No Such Topic", none, 4), none).isEmpty());
    }

    @Test
    public void shortQuotesAreShortOnes() throws Exception {
        Rows rows = new Rows();
        ArrayList<StoryData> list = load(new ShortQuotesLoadTask(loader, rows), rows);
        Rows all = new Rows();
        // A 1000-row random load stands for the whole table here. The short list must be smaller
        // than it, so the length filter dropped something, and every row must fit MAX_LENGTH.
        int total = load(new RandomLoadTask(loader, 1000, all), all).size();
        assertFalse(list.isEmpty());
        assertTrue(list.size() < total);
        for (StoryData s : list) assertTrue(s.getDescription(), s.getDescription().length() <= ShortQuotesLoadTask.MAX_LENGTH);
    }

    @Test
    public void favouriteAndReadPersistAndFavouritesLoadThem() throws Exception {
        Rows before = new Rows();
        // On the freshly deleted database the list loaded with 6 is empty; once the quote is
        // marked favourite below, the list holds exactly that quote.
        assertTrue(load(new PrefsManager(6, loader, before, false), before).isEmpty());
        Rows today = new Rows();
        // Loaded with 5, the list holds a single quote, and its id is the one marked below.
        ArrayList<StoryData> one = load(new PrefsManager(5, loader, today, false), today);
        assertEquals(1, one.size());
        String id = String.valueOf(one.get(0).getId());

        // As the reader does: the update runs on the app's background thread through the repository.
        TaskExecutor.execute(new TaskRunnable(loader.repository, new StoryUpdate("FAVOURITE", "1", id), 1));
        TaskExecutor.execute(new TaskRunnable(loader.repository, new StoryUpdate("READ", "1", id), 1));
        // TaskExecutor has its own executor, so the updates are awaited there and not through
        // await.
        TaskExecutor.executor.submit(() -> { }).get(10, TimeUnit.SECONDS);
        // The first loader is released, and its executor is given up to 10 seconds to stop before
        // a second loader reads the same file.
        loader.release();
        loader.service.executor.awaitTermination(10, TimeUnit.SECONDS);

        // A new loader shows that both flags were written to the database and not just kept in the
        // first loader.
        loader = new AdsLoader(context);
        Rows after = new Rows();
        ArrayList<StoryData> favourites = load(new PrefsManager(6, loader, after, false), after);
        assertEquals(1, favourites.size());
        assertEquals(id, String.valueOf(favourites.get(0).getId()));
        assertEquals("1", favourites.get(0).getFavourite());
        assertEquals("1", favourites.get(0).getRead());

        // Clearing FAVOURITE alone must drop the quote from the list loaded with 6.
        TaskExecutor.execute(new TaskRunnable(loader.repository, new StoryUpdate("FAVOURITE", "0", id), 1));
        TaskExecutor.executor.submit(() -> { }).get(10, TimeUnit.SECONDS);
        Rows removed = new Rows();
        assertTrue(load(new PrefsManager(6, loader, removed, false), removed).isEmpty());
    }

    @Test
    public void authorListKeepsExactlyTheListedAuthorsByTitle() throws Exception {
        // The extra picks the author list; setup takes the activity through create, start and
        // resume before the wait on its own adsLoader.
        Intent intent = new Intent(context, CategoryListActivity.class).putExtra("MAIN_CATEGORY_NAME", "AUTHOR");
        CategoryListActivity activity = Robolectric.buildActivity(CategoryListActivity.class, intent).setup().get();
        await(activity.adsLoader.service);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < activity.authorItems.size(); i++) {
            CategoryItem item = (CategoryItem) activity.authorItems.get(i);
            ids.add(item.getTypeId());
            // Adjacent names must not descend under String.compareTo, which puts upper-case
            // letters before lower-case ones.
            if (i > 0) assertTrue(((CategoryItem) activity.authorItems.get(i - 1)).authorName.compareTo(item.authorName) <= 0);
        }
        // 75 is the size of AUTHOR_IDS, whose entries are distinct; together with the set equality
        // below, every listed author appears exactly once and no other author appears.
        assertEquals(75, ids.size());
        assertEquals(new HashSet<>(AUTHOR_IDS), new HashSet<>(ids));
        // The adapter must show the same 75 rows.
        assertEquals(75, activity.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void homeCategoryQueryKeepsOnlyTheAskedIds() throws Exception {
        // Cleared so that values left by an earlier case do not carry into this activity.
        PrefsManager.instance = null;
        MainActivity.isFirstLaunch = false;
        Intent intent = new Intent(context, MainActivity.class).putExtra("KEY_SPLASH_SCREEN_LOADED", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Polls until more than the 4 topic entries are present, for at most 300 rounds of 50 ms
        // of looper time plus 20 ms of real sleep. If the rows never come, the loop just ends and
        // the asserts below fail.
        for (int i = 0; i < 300 && activity.allMainCategoryList.size() <= 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // The 4 popular topics, then the rows of the 4 random author ids the home screen asked for.
        Set<Integer> home = new HashSet<>();
        for (Object o : activity.allMainCategoryList.subList(4, activity.allMainCategoryList.size())) {
            home.add(((CategoryItem) o).getTypeId());
        }
        // Equal to the number of entries after the topics, so no author id came twice.
        assertEquals(activity.allMainCategoryList.size() - 4, home.size());
        assertEquals(4, home.size());
        assertTrue(AUTHOR_IDS.containsAll(home));
        // Asked ids only, all featured and the authors also top authors; an absent id gives no row.
        int before = activity.allMainCategoryList.size();
        // Of the ids 11, 521 and 999999, only the first two have rows, so exactly two items are
        // appended.
        activity.adsLoader.service.execute(new TaggedHolder(5, "11,521,999999", new MainActivityCallback(activity, 4), false));
        await(activity.adsLoader.service);
        List<Object> added = activity.allMainCategoryList.subList(before, activity.allMainCategoryList.size());
        assertEquals(2, added.size());
        Set<Integer> addedIds = new HashSet<>();
        for (Object o : added) addedIds.add(((CategoryItem) o).getTypeId());
        assertEquals(new HashSet<>(Arrays.asList(11, 521)), addedIds);
        for (Object o : added) {
            CategoryItem item = (CategoryItem) o;
            // 11 is in AUTHOR_IDS and 521 is not, so only the item for 11 may appear in
            // allAuthorList.
            assertEquals(item.getTypeId() == 11, activity.allAuthorList.contains(item));
            assertTrue(activity.featuredCategoryList.contains(item));
        }
    }

}
