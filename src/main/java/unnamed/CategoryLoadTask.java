/*
 * Runs against an open database, reading the rows for one id and passing the whole list to the
 * callback in the same call.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Loads the quotes of one category, topic or author id (QUOTE_TYPE.ID).
 */
public class CategoryLoadTask implements DatabaseTask {
    public final AdsLoader loader;
    public final String categoryId;
    public final ResultCallbackBase callback;

    public CategoryLoadTask(AdsLoader loader, String categoryId, ResultCallbackBase callback) {
        this.loader = loader;
        this.categoryId = categoryId;
        this.callback = callback;
    }

    @Override
    public void loadQuoteTypes(SQLiteDatabase database) {
        // The id is bound as a selection argument, not concatenated into the SQL.
        callback.deliver(AdsLoader.readStories(database, "TYPE_ID = ?", new String[]{categoryId}, "ID", null));
    }
}
