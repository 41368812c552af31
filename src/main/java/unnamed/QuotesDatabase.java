/*
 * Builds the local quotes database on first open: it creates the two tables, then reads the seed
 * script from assets and runs it statement by statement. onCreate runs only when the database file
 * doesn't exist yet, so later changes to the seed reach fresh installs only.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The local quotes database: QUOTE_TYPE (the categories, topics and authors) and QUOTES. Created
 * on first open from the seed in assets/quotes_seed.sql.
 */
public class QuotesDatabase extends SQLiteOpenHelper {
    public static final String NAME = "quotes.db";
    public static final String SEED = "quotes_seed.sql";

    public final Context context;

    public QuotesDatabase(Context context) {
        super(context, NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE QUOTE_TYPE (ID INTEGER PRIMARY KEY, TITLE TEXT, TYPE TEXT, PROFESSION TEXT)");
        // READ and FAVOURITE are text flags that default to '0'. Queries elsewhere sort on READ
        // and match FAVOURITE against '1'.
        db.execSQL("CREATE TABLE QUOTES (ID INTEGER PRIMARY KEY, TYPE_ID INTEGER, DESCRIPTION TEXT, AUTHOR TEXT,"
                + " READ TEXT DEFAULT '0', FAVOURITE TEXT DEFAULT '0', NOTES TEXT DEFAULT '')");
        // The seed holds one statement per line-ending ";".
        for (String statement : readSeed().split(";\n")) {
            // Blank pieces, such as the empty text after the final ";\n", are skipped. Example:
            // "A;\nB;\n" runs A, then B.
            if (!statement.trim().isEmpty()) db.execSQL(statement);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public String readSeed() {
        try (InputStream in = context.getAssets().open(SEED)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the loop; each chunk of n bytes is
            // copied as it is.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Utils.logException(e);
            // A missing or unreadable seed returns "", so the tables are created empty.
            return "";
        }
    }
}
