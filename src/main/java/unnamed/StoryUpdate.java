/*
 * Database task that writes one string value into the named column of every QUOTES row whose ID
 * equals the given id, with the id passed as a bound argument.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Sets one column (READ or FAVOURITE) of one quote.
 */
public class StoryUpdate implements DatabaseTask {
    public final String column;
    public final String value;
    public final String id;

    public StoryUpdate(String column, String value, String id) {
        this.column = column;
        this.value = value;
        this.id = id;
    }

    @Override
    public void loadQuoteTypes(SQLiteDatabase database) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        // An id that matches no row changes nothing and raises no error.
        database.update("QUOTES", values, "ID = ?", new String[]{id});
    }
}
