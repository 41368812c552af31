/*
 * A database task that reads up to count stories, ordered by READ and then randomly, and delivers
 * them to callback on whichever thread runs it.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Loads the quotes of the day: count random quotes, unread ones first.
 */
public class TodayQuoteTask implements DatabaseTask {
    public final AdsLoader loader;
    public final int count;
    public final ResultCallbackBase callback;

    public TodayQuoteTask(AdsLoader loader, int count, ResultCallbackBase callback) {
        this.loader = loader;
        this.count = count;
        this.callback = callback;
    }

    @Override
    public void loadQuoteTypes(SQLiteDatabase database) {
        // count is passed as text, so 5 becomes "5".
        callback.deliver(AdsLoader.readStories(database, null, null, "READ, RANDOM()", String.valueOf(count)));
    }
}
