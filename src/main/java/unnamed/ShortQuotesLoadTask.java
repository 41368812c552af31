/*
 * A DatabaseTask that reads the quotes of at most MAX_LENGTH characters and delivers them through
 * the callback.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Loads the short quotes: those of at most MAX_LENGTH characters.
 */
public class ShortQuotesLoadTask implements DatabaseTask {
    public static final int MAX_LENGTH = 50;

    public final AdsLoader loader;
    public final ResultCallbackBase callback;

    public ShortQuotesLoadTask(AdsLoader loader, ResultCallbackBase callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void loadQuoteTypes(SQLiteDatabase database) {
        // SQLite's length counts characters, so a 50-character quote is included and a
        // 51-character one is not. The bound value is cast because it binds as text.
        callback.deliver(AdsLoader.readStories(database, "length(DESCRIPTION) <= CAST(? AS INTEGER)", new String[]{String.valueOf(MAX_LENGTH)}, "ID", null));
    }
}
