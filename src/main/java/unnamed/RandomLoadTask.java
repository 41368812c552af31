/*
 * A database task that delivers up to count quotes in random order to the callback. Example: a
 * count of 10 becomes ORDER BY RANDOM() LIMIT "10".
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Loads count quotes in random order.
 */
public class RandomLoadTask implements DatabaseTask {
    public final AdsLoader loader;
    public final int count;
    public final ResultCallbackBase callback;

    public RandomLoadTask(AdsLoader loader, int count, ResultCallbackBase callback) {
        this.loader = loader;
        this.count = count;
        this.callback = callback;
    }

    @Override
    public void loadQuoteTypes(SQLiteDatabase database) {
        callback.deliver(AdsLoader.readStories(database, null, null, "RANDOM()", String.valueOf(count)));
    }
}
