/*
 * Runs off the main thread and hands its list to the UI through a main-looper Handler, so the
 * activity's fields are written only on the main thread. Any error leaves the list empty instead
 * of stopping the task, so the hand-off always happens.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.galnonia.philosophy.activities.PictureQuotesListActivity;
import com.google.firebase.database.DataSnapshot;

import java.util.ArrayList;

/**
 * Kind 1: reads the picture-quote set of PictureQuotesListActivity.quoteLoader, or for a chip
 * other than the default one the set its tag names (at most AppConfig.maxQuotes), on a worker
 * thread, then shows it on the main thread through loadCachedQuotes, which also keeps a copy and
 * falls back to the stored one when nothing came.
 */
public final class QuoteFetchTask implements Runnable {
    public final int kind;
    public final PictureQuotesListActivity activity;

    public QuoteFetchTask(int kind, PictureQuotesListActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList<ImageData> list = new ArrayList<>();
        try {
            // Example: with the default chip selected, the tag is "" and quoteLoader is used. With
            // another chip, selectedTagValue picks the repository, and an empty value also falls
            // back to quoteLoader.
            String tag = activity.selectedCategory.equals(activity.defaultCategory) ? "" : activity.selectedTagValue;
            QuoteRepository loader = tag.isEmpty() ? activity.quoteLoader : activity.quoteRepository.getRepository(tag);
            Task<DataSnapshot> task = loader.query().limit(AppConfig.maxQuotes);
            if (task.isSuccessful() && task.getResult() != null) {
                for (DataSnapshot child : task.getResult().getChildren()) {
                    ImageData imageData = child.getValue(ImageData.class);
                    // Entries with no image path are skipped, because the pager builds each
                    // picture's URL from getP.
                    if (imageData != null && imageData.getP() != null)
                        list.add(imageData);
                }
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
        // Posted whether or not the read succeeded, so loadCachedQuotes always runs and can fall
        // back to stored quotes when the list is empty.
        new Handler(Looper.getMainLooper()).post(() -> {
            activity.quoteImages = list;
            activity.loadCachedQuotes();
        });
    }
}
