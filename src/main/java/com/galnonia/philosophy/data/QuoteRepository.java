/*
 * Builds SQL selections for the QUOTES table and hands them to loadStories, which runs readStories
 * on the inherited service and returns the rows through post. post wraps every result in a Handler
 * on the main Looper, so callbacks may touch views but arrive only after the current main-thread
 * work finishes. loadQuoteTypes and updateQuote use the same service directly, and updateQuote
 * reports nothing back. close calls release from the base class.
 */
package com.galnonia.philosophy.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.galnonia.philosophy.c.QuoteType;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.AdsLoader;
import unnamed.ResultCallbackBase;
import unnamed.Utils;

/**
 * The local quotes database for the other-version list screens: each query runs on the loader's
 * background runner and its rows reach the callback on the main thread.
 */
public class QuoteRepository extends AdsLoader {

    public QuoteRepository(Context context) {
        super(context);
    }

    public void loadStories(final String selection, final String[] args, final String orderBy, final String limit, final ResultCallbackBase callback) {
        // The query arguments go to readStories unchanged; the lambda receives the database the
        // service supplies.
        service.execute(db -> post(callback, readStories(db, selection, args, orderBy, limit)));
    }

    public void post(final ResultCallbackBase callback, final Serializable result) {
        // Results cross to the main thread here, so callback.onResult runs on the main thread
        // whichever worker produced them.
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }

    public void getFavouriteQuotes(ResultCallbackBase callback) {
        // Favourites are rows whose FAVOURITE column equals "1", in ID order, with no limit.
        loadStories("FAVOURITE = ?", new String[]{"1"}, "ID", null, callback);
    }

    public void getRandomQuotes(int count, ResultCallbackBase callback) {
        // RANDOM() shuffles all rows and the limit keeps the first count of them, so count 5 gives
        // the limit string "5" and five random quotes.
        loadStories(null, null, "RANDOM()", String.valueOf(count), callback);
    }

    public void getShortQuotes(int count, ResultCallbackBase callback) {
        // Random quotes whose description is at most 100 characters long, up to count of them.
        loadStories("LENGTH(DESCRIPTION) <= ?", new String[]{"100"}, "RANDOM()", String.valueOf(count), callback);
    }

    public void getQuotesByProfession(String profession, ResultCallbackBase callback) {
        // The subquery matches every quote type with the given profession, so the quotes of all
        // such types come back together in ID order.
        loadStories("TYPE_ID IN (SELECT ID FROM QUOTE_TYPE WHERE PROFESSION = ?)", new String[]{profession}, "ID", null, callback);
    }

    public void getQuotesByCategory(String categoryId, ResultCallbackBase callback) {
        loadStories("TYPE_ID = ?", new String[]{categoryId}, "ID", null, callback);
    }

    /** Every quote type (category or author) with the number of its quotes, by title. */
    public void loadQuoteTypes(final ResultCallbackBase callback) {
        service.execute(db -> {
            ArrayList<QuoteType> types = new ArrayList<>();
            // The LEFT JOIN keeps types without quotes, and COUNT(Q.ID) counts only matched rows,
            // so such a type gets 0 instead of being left out; try-with-resources closes the
            // cursor even when reading fails.
            try (Cursor cursor = db.rawQuery("SELECT T.ID, T.TITLE, T.PROFESSION, COUNT(Q.ID) FROM QUOTE_TYPE T LEFT JOIN QUOTES Q ON Q.TYPE_ID = T.ID GROUP BY T.ID ORDER BY T.TITLE", null)) {
                while (cursor.moveToNext()) {
                    types.add(new QuoteType(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3)));
                }
            } catch (Exception e) {
                // The rows read before a failure are still posted below, so the callback gets a
                // possibly short or empty list rather than nothing.
                Utils.logException(e);
            }
            post(callback, types);
        });
    }

    /** Sets one column of one quote, e.g. FAVOURITE to "1". */
    public void updateQuote(final String id, final String column, final String value) {
        service.execute(db -> {
            ContentValues values = new ContentValues();
            values.put(column, value);
            // The id is bound as an argument, not joined into the SQL, while column is used as the
            // ContentValues key and must name a QUOTES column; no callback tells the caller when
            // the update is done.
            db.update("QUOTES", values, "ID = ?", new String[]{id});
        });
    }

    public void close() {
        release();
    }
}
