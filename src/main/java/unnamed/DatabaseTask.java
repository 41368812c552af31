/*
 * Implementers read quote types from a database the caller has already opened.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * A task of the local quotes database. ApiService runs it with the open database; the task hands
 * its rows to its callback.
 */
public interface DatabaseTask {

    void loadQuoteTypes(SQLiteDatabase database);
}
