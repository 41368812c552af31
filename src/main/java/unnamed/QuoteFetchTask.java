package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.galnonia.philosophy.activities.PictureQuotesListActivity;
import com.google.firebase.database.DataSnapshot;

import java.util.ArrayList;

/**
 * Kind 1: reads the picture-quote set of PictureQuotesListActivity.quoteLoader (at most
 * AppConfig.maxQuotes; for a chip other than the default one only the pictures whose path
 * contains the chip's tag) on a worker thread, then shows it on the main thread through
 * loadCachedQuotes, which also keeps a copy and falls back to the stored one when nothing came.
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
            Task<DataSnapshot> task = activity.quoteLoader.query().limit(AppConfig.maxQuotes);
            String tag = activity.selectedCategory.equals(activity.defaultCategory) ? "" : activity.selectedTagValue;
            if (task.isSuccessful() && task.getResult() != null) {
                for (DataSnapshot child : task.getResult().getChildren()) {
                    ImageData imageData = child.getValue(ImageData.class);
                    if (imageData != null && imageData.getP() != null && (tag.isEmpty() || imageData.getP().contains(tag)))
                        list.add(imageData);
                }
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            activity.quoteImages = list;
            activity.loadCachedQuotes();
        });
    }
}
