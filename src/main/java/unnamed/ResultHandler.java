/*
 * A DatabaseTask whose kind decides what loadQuoteTypes does with the given database. Kind 5
 * writes a list and kind 4 reads quotes by topic title. Both hand their result to the callback
 * through deliver, which chooses the thread. Other kinds do nothing and deliver nothing.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Database tasks chosen by kind. Kind 4: the quotes of a popular topic, found by its name
 * (QUOTE_TYPE.TITLE, e.g. "Love"). Kind 5: inserts pushed quotes (first: the StoryData list); a
 * quote whose id is already stored is kept as it is.
 */
public class ResultHandler implements DatabaseTask {
    public final int kind;
    public final Object first;
    /**
     * Must be a ResultCallbackBase for kinds 4 and 5, because it is cast at use.
     */
    public final Object callback;

    public ResultHandler(AdsLoader loader, String name, Object callback, int kind) {
        this.kind = kind;
        this.first = name;
        this.callback = callback;
    }

    public ResultHandler(int kind, Object first, Object callback) {
        this.kind = kind;
        this.first = first;
        this.callback = callback;
    }

    @Override
    public void loadQuoteTypes(SQLiteDatabase database) {
        switch (kind) {
            case 5:
                // Every item must be a StoryData. After the loop, the same input list is
                // delivered, not rows read back from the table.
                for (Object item : (java.util.List) first) {
                    StoryData story = (StoryData) item;
                    // INSERT OR IGNORE skips a row whose ID conflicts, so a second push of the
                    // same quote leaves its stored READ, FAVOURITE and NOTES unchanged. The values
                    // are bound as arguments, not joined into the SQL text.
                    database.execSQL("INSERT OR IGNORE INTO QUOTES (ID, TYPE_ID, DESCRIPTION, AUTHOR, READ, FAVOURITE, NOTES) VALUES (?, ?, ?, ?, ?, ?, ?)",
                            new Object[]{story.id, story.typeId, story.description, story.author, story.read, story.favourite, story.notes});
                }
                ((ResultCallbackBase) callback).deliver(first);
                break;
            // The topic name is bound as the only argument and compared for equality against
            // QUOTE_TYPE.TITLE inside the subquery.
            case 4:
                ((ResultCallbackBase) callback).deliver(AdsLoader.readStories(database, "TYPE_ID IN (SELECT ID FROM QUOTE_TYPE WHERE TITLE = ?)",
                        new String[]{(String) first}, "ID", null));
                break;
        }
    }
}
