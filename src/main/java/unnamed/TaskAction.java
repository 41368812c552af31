/*
 * Runs one background step picked by kind. Kind 15 stores the open helper in the ApiService's
 * database field, and kind 23 reads a whole asset as UTF-8 text and passes it to the listener. Any
 * other kind does nothing, and every exception is logged rather than thrown.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Background steps chosen by kind. Kind 15: hands the quotes database (first) to the ApiService
 * repository (second) that the following database tasks run against. Kind 23: reads the asset
 * file named by first and hands its text to the AlarmActionListener (second).
 */
public class TaskAction implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public TaskAction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        try {
            if (kind == 15) {
                ((ApiService) second).database = (SQLiteOpenHelper) first;
            } else if (kind == 23) {
                AlarmActionListener listener = (AlarmActionListener) second;
                // Starts empty so the finally block always has a value to deliver.
                String text = "";
                try (InputStream in = ((Context) listener.target).getAssets().open((String) first)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    // Copies in 4096-byte chunks until read reports the end of the stream.
                    for (int n; (n = in.read(buffer)) > 0; )
                        out.write(buffer, 0, n);
                    // Decoding waits until all bytes are collected, so a multi-byte character
                    // split across two chunks stays whole.
                    text = out.toString("UTF-8");
                } finally {
                    // Runs even when open or read throws, so the listener is always called, with
                    // an empty text in that case, before the exception reaches the outer catch and
                    // is logged.
                    listener.onDataLoaded(text);
                }
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
