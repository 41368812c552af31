/*
 * Owns the local quotes database and the two helpers built on it: a kind-0 ApiService that runs
 * database tasks one at a time on a background thread, and a kind-0 ActionRouter that is handed
 * that service. release must be called once, when the owning screen is done. If the service has
 * already started its executor, the close is queued behind the tasks still pending. readStories is
 * a static helper that turns rows of the QUOTES table into StoryData objects.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Holder of the local quotes database (despite its name): service runs the loader tasks in the
 * background, repository applies single updates (read, favourite). Released once by its screen.
 */
public class AdsLoader implements Releasable {
    public final QuotesDatabase database;
    public final ApiService service;
    public final ActionRouter repository;

    public AdsLoader(Context context) {
        // Uses the application context when there is one, otherwise the context passed in.
        database = new QuotesDatabase(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        // The service is built before the repository because the router takes it as its argument.
        service = new ApiService(0, this);
        repository = new ActionRouter(0, service);
    }

    /**
     * Closes the database after the tasks already queued have run.
     */
    @Override
    public void release() {
        // ApiService.execute creates the executor on first use. If no task was ever queued it is
        // still null, and the database is closed at once.
        if (service.executor != null) {
            // Closing is queued as one more task, so it runs after every task already submitted.
            // shutdown then lets those tasks finish but refuses new ones.
            service.executor.execute(database::close);
            service.executor.shutdown();
        } else {
            database.close();
        }
    }

    /**
     * The quotes matching selection (values as args), in order, at most limit (null: all). On an
     * error the rows read so far are returned.
     */
    public static ArrayList<StoryData> readStories(SQLiteDatabase db, String selection, String[] args, String orderBy, String limit) {
        ArrayList<StoryData> list = new ArrayList<>();
        // try-with-resources closes the cursor even when a row fails. A null column list selects
        // every column.
        try (Cursor cursor = db.query("QUOTES", null, selection, args, null, null, orderBy, limit)) {
            while (cursor.moveToNext()) {
                StoryData story = new StoryData();
                // getColumnIndex returns -1 for a missing column, and getInt then throws. The
                // catch below keeps the rows already added.
                story.setId(cursor.getInt(cursor.getColumnIndex("ID")));
                story.setTypeId(cursor.getInt(cursor.getColumnIndex("TYPE_ID")));
                story.setDescription(cursor.getString(cursor.getColumnIndex("DESCRIPTION")));
                story.setAuthor(cursor.getString(cursor.getColumnIndex("AUTHOR")));
                story.setRead(cursor.getString(cursor.getColumnIndex("READ")));
                story.setFavourite(cursor.getString(cursor.getColumnIndex("FAVOURITE")));
                story.setNotes(cursor.getString(cursor.getColumnIndex("NOTES")));
                list.add(story);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
        return list;
    }
}
