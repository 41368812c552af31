/*
 * Each role is chosen by kind. Only an AdsLoader payload supplies a database, so only kind 0 may
 * queue tasks. execute creates a single-thread executor on first use, under the object's lock, and
 * reuses it; AdsLoader.release later shuts it down. onItemClicked serves kind 13 first and handles
 * every other kind as a TextQuotesListActivity row. onScrollChange serves kind 11.
 */
package unnamed;

import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.DetailActivity;
import com.galnonia.philosophy.activities.MainActivity;
import com.galnonia.philosophy.activities.OnlinePhotosListActivity;
import com.galnonia.philosophy.activities.TextQuotesListActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Roles chosen by kind. Kind 0: the background runner of the quotes database tasks (payload: the
 * AdsLoader); tasks run one at a time, in order. Kind 20: a tap on a TextQuotesListActivity row
 * (payload: the activity): copy, to an image, or open the reader. Kind 13: a tap on an online
 * photo (payload: OnlinePhotosListActivity): fetch it and hand it back. Kind 11: the dashboard
 * scroll listener (payload: MainActivity); the first scroll stores that the scroll hint is no
 * longer needed.
 */
public class ApiService implements OnItemClickListener, NestedScrollView.OnScrollChangeListener {
    public final int kind;
    public final Object payload;
    /** The database the tasks run against. */
    public SQLiteOpenHelper database;
    public ExecutorService executor;

    public ApiService(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
        // For any other payload, database stays null.
        if (payload instanceof AdsLoader) database = ((AdsLoader) payload).database;
    }

    /** Kind 20: a row of TextQuotesListActivity; position indexes MainActivity.homeItemList. */
    @Override
    public void onItemClicked(int position, View view, Object item) {
        // Any kind other than 13 falls through to the TextQuotesListActivity handling below, and
        // payload is cast to match.
        if (kind == 13) {
            // Kind 13: a photo of OnlinePhotosListActivity; it is fetched off the UI thread and
            // then handed back (DispatchRunnable 2 -> BackgroundTask 28).
            OnlinePhotosListActivity photos = (OnlinePhotosListActivity) payload;
            // The tapped index is stored on the activity, and the progress dialog is shown before
            // the fetch starts.
            photos.selectedIndex = position;
            photos.progressDialog.show();
            // Each tap makes a new single-thread executor. The DispatchRunnable receives the
            // activity and the photo's URL.
            Executors.newSingleThreadExecutor().execute(new DispatchRunnable(2, photos, ((PhotoItem) item).getUrl()));
            return;
        }
        TextQuotesListActivity activity = (TextQuotesListActivity) payload;
        // Any failure is logged and the tap is ignored. This covers a wrong item type, as well as
        // a row without a view holder.
        try {
            StoryData story = (StoryData) item;
            // The id of the tapped view picks the action: the copy control, the download control,
            // or anything else, which opens the reader.
            if (view.getId() == R.id.copy_layout) {
                activity.copyQuote(position);
            } else if (view.getId() == R.id.download_layout) {
                // findViewHolderForAdapterPosition returns null for a row that is not laid out.
                // The resulting exception is caught below.
                RelativeLayout container = activity.recyclerView.findViewHolderForAdapterPosition(position)
                        .itemView.findViewById(R.id.detail_quote_container_id);
                TextQuotesListActivity.startDownload(activity, container);
            } else {
                Intent intent = new Intent(activity, DetailActivity.class);
                intent.putExtra("STORY_POS", position);
                intent.putExtra("STORY_CATEGORY_NAME", activity.categoryName);
                // String.valueOf turns a null value into the text "null", so these extras are
                // never null.
                intent.putExtra("STORY_DESCRIPTION", String.valueOf(story.getDescription()));
                intent.putExtra("STORY_AUTHOR", story.getAuthor());
                intent.putExtra("STORY_ID", String.valueOf(story.getId()));
                intent.putExtra("STORY_READ", String.valueOf(story.getRead()));
                intent.putExtra("STORY_FAVOURITE", String.valueOf(story.getFavourite()));
                intent.putExtra("STORY_BG_ID", story.getBackgroundId());
                intent.putExtra("MAIN_CATEGORY_NAME", activity.categoryName);
                activity.startActivity(intent);
                // The preference is written only while the activity's flag is still false. The
                // flag itself is not changed here.
                if (!activity.fullScreenToastShown)
                    activity.prefs.putBoolean("KEY_FULL_SCREEN_MODE_TOAST", true);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /** Kind 11: the dashboard was scrolled. */
    @Override
    public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        MainActivity activity = (MainActivity) payload;
        // The flag is set first, so later scroll events skip the preference write. Only the first
        // scroll stores it.
        if (!activity.NS_ENABLE_DASHBOARD_FEATURED_SEE_ALL) {
            activity.NS_ENABLE_DASHBOARD_FEATURED_SEE_ALL = true;
            activity.prefsManager.putBoolean("KEY_DASHBOARD_SCROLL_DOWN_TOAST", true);
        }
    }

    public synchronized void execute(DatabaseTask task) {
        // synchronized ensures that concurrent callers create only one executor. Its single thread
        // keeps the tasks in submission order.
        if (executor == null) executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> runNow(task));
    }

    /**
     * Runs the task on the calling thread.
     */
    public void runNow(DatabaseTask task) {
        try {
            // Every task gets getWritableDatabase. Failures, including failures to open, are
            // logged so that one task cannot stop the queue.
            task.loadQuoteTypes(database.getWritableDatabase());
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
