/*
 * Robolectric tests that put four screens, a service and a worker through one typical use each.
 * Before every test an instance initializer clears the cached PrefsManager and switches online.
 * Each test then builds the component with the extras it reads and waits with StartupTest.waitFor
 * for its asynchronous work to fill a list or post a result. clickIn simulates taps. Navigation is
 * checked through the shadow's next started intent, and shared state through MainActivity's static
 * lists and PrefsManager.
 */
package com.galnonia.philosophy;

import static com.galnonia.philosophy.StartupTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.work.ListenableWorker;
import androidx.work.testing.TestWorkerBuilder;
import com.galnonia.philosophy.activities.AllQuotesImagesActivity;
import com.galnonia.philosophy.activities.DetailActivity;
import com.galnonia.philosophy.activities.MainActivity;
import com.galnonia.philosophy.activities.QuoteImageDetailActivity;
import com.galnonia.philosophy.activities.ShowCategoryListActivity;
import com.galnonia.philosophy.activities.ShowDetailListActivity;
import com.galnonia.philosophy.scheduling.ScheduledWorker;
import com.galnonia.philosophy.scheduling.SchedulingService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.Executors;
import unnamed.ImageData;
import unnamed.PrefsManager;

/** The six classes from other versions, each started once with the extras its code reads. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionsTest {
    /**
     * The application context used for intents, preferences and the system-service shadows.
     */
    final Context context = RuntimeEnvironment.getApplication();

    { PrefsManager.instance = null; StartupTest.online(true); }

    /**
     * Builds an unfavourited image entry by assigning fields directly; id 7 gives the path
     * quotes/q7.jpg and the author Author 7.
     */
    static ImageData image(int id) {
        ImageData image = new ImageData();
        image.id = id; image.p = "quotes/q" + id + ".jpg"; image.a = "Author " + id; image.au = ""; image.favourite = "0";
        return image;
    }

    /**
     * RecyclerView creates holders only in a layout pass, so the list is first measured and laid
     * out at 1080 by 4000 pixels. A viewId of 0 clicks the row itself; any other id clicks that
     * child of the row.
     */
    static void clickIn(RecyclerView list, int position, int viewId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // The position must be among the rows that fit in 4000 pixels. Otherwise the holder lookup
        // returns null and this line throws.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
    }

    @Test
    public void categoryListShowsTheQuoteTypesAndOpensOne() throws Exception {
        Intent intent = new Intent(context, ShowCategoryListActivity.class).putExtra("MAIN_CATEGORY_NAME", "TOPIC");
        ShowCategoryListActivity activity = Robolectric.buildActivity(ShowCategoryListActivity.class, intent).setup().get();
        // The title is compared as text, so the screen must show exactly this title for the TOPIC
        // category.
        assertEquals("Quotes by Category", ((Toolbar) activity.findViewById(R.id.show_category_toolbar)).getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.recycler_category_list_view);
        // Waits until the adapter is set and not empty, since the rows load asynchronously;
        // clicking earlier would find no holder.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        clickIn(list, 0, 0);
        // The shadow records the intent given to startActivity without starting that activity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowDetailListActivity.class.getName(), next.getComponent().getClassName());
        // The category id travels as a string of digits, not as an int extra.
        assertTrue(next.getStringExtra("MAIN_CATEGORY_ID").matches("\\d+"));
    }

    @Test
    public void detailListShowsQuotesStoresAFavouriteAndOpensOne() throws Exception {
        Intent intent = new Intent(context, ShowDetailListActivity.class).putExtra("MAIN_CATEGORY_NAME", "Random Quotes").putExtra("MAIN_CATEGORY_ID", "0");
        ShowDetailListActivity activity = Robolectric.buildActivity(ShowDetailListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_detail_list_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The bookmark tap must mark the first quote in the shared MainActivity.homeItemList,
        // whose favourite flag is checked as the string 1.
        clickIn(list, 0, R.id.bookmark_layout);
        assertEquals("1", MainActivity.homeItemList.get(0).getFavourite());
        // A tap on the quote body opens the detail pager at the tapped position, here 0.
        clickIn(list, 0, R.id.detail_quote_container_id);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("STORY_POS", -1));
    }

    @Test
    public void detailListClosedBeforeTheProgressDelayEndsDoesNotCrash() throws Exception {
        Intent intent = new Intent(context, ShowDetailListActivity.class).putExtra("MAIN_CATEGORY_NAME", "Random Quotes").putExtra("MAIN_CATEGORY_ID", "0");
        ActivityController<ShowDetailListActivity> controller = Robolectric.buildActivity(ShowDetailListActivity.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.recycler_detail_list_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Destroying right after the list fills models leaving before the delayed progress work
        // has run.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));   // the delayed dismiss runs on a cleared list
        // After the two idle seconds the shared list must still be null, so nothing run late
        // refills it.
        assertNull(MainActivity.homeItemList);
    }

    @Test
    public void favouritePictureQuotesListOpensTheTappedOne() throws Exception {
        // Stored before the screen starts, so the FAVOURITES list loads exactly this one entry,
        // which is why the wait expects a count of 1.
        PrefsManager.getInstance(context).addFavourite(image(7));
        Intent intent = new Intent(context, AllQuotesImagesActivity.class).putExtra("MAIN_CATEGORY_NAME", "FAVOURITES");
        AllQuotesImagesActivity activity = Robolectric.buildActivity(AllQuotesImagesActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_allquoteimages_list_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The tap goes to the row's image view, and the started intent must carry STORY_POS 0.
        clickIn(list, 0, R.id.all_quote_image_row_image);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuoteImageDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("STORY_POS", -1));
    }

    @Test
    public void pictureQuotePagerOpensAtItsPositionAndKeepsAFavourite() {
        // The pager reads MainActivity.homeImageList, so the list must be filled before start.
        // STORY_POS 1 selects the second entry, image 2.
        MainActivity.homeImageList = new ArrayList<>(Arrays.asList(image(1), image(2)));
        Intent intent = new Intent(context, QuoteImageDetailActivity.class).putExtra("STORY_POS", 1);
        QuoteImageDetailActivity activity = Robolectric.buildActivity(QuoteImageDetailActivity.class, intent).setup().get();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.quote_detail_viewpager)).getCurrentItem());
        View favourite = activity.findViewById(R.id.button_favouriteid);
        // The button keeps its current drawable id as its tag, so the state is read from the tag.
        // One click flips favorite0 to favorite1 and stores image 2 as a favourite.
        assertEquals(R.drawable.favorite0, (int) (Integer) favourite.getTag());
        favourite.performClick();
        assertEquals(R.drawable.favorite1, (int) (Integer) favourite.getTag());
        assertTrue(PrefsManager.getInstance(context).isFavourite(image(2)));
    }

    /**
     * Out of hours any pending alarm counts as a reschedule. In hours only a posted notification
     * with a text extra counts.
     */
    boolean reminderShownOrScheduled(boolean inHours) {
        if (!inHours) return shadowOf(context.getSystemService(AlarmManager.class)).peekNextScheduledAlarm() != null;
        for (Notification n : shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications())
            if (n.extras.getCharSequence(Notification.EXTRA_TEXT) != null) return true;
        return false;
    }

    @Test
    public void schedulingServiceShowsAReminderInHoursOrReschedules() throws Exception {
        SchedulingService service = Robolectric.buildService(SchedulingService.class).create().get();
        // onHandleIntent is protected, so it is reached by reflection and made accessible first.
        Method handle = SchedulingService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        // The hour is read before the call. Hours 6 to 22 inclusive expect a notification, so 22
        // expects one and 23 expects an alarm.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        handle.invoke(service, new Intent());
        waitFor(() -> reminderShownOrScheduled(hour >= 6 && hour <= 22));
    }

    @Test
    public void scheduledWorkerShowsAReminder() throws Exception {
        // doWork is called directly on the test thread and must report success at once. The
        // notification itself may arrive later.
        ScheduledWorker worker = TestWorkerBuilder.from(context, ScheduledWorker.class, Executors.newSingleThreadExecutor()).build();
        assertEquals(ListenableWorker.Result.success(), worker.doWork());
        // Besides the notification, the wait requires the worker's contentLoader field to be
        // cleared.
        waitFor(() -> reminderShownOrScheduled(true) && worker.contentLoader == null);
        // A non-empty description shows the reminder was built from loaded text.
        assertTrue(worker.taskManager.getDescription().length() > 0);
    }
}
