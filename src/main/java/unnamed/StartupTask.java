/*
 * Runnable that opens the quotes database for writing and closes it straight away, so the work of
 * opening happens on whatever thread runs the task; any failure is logged and not rethrown.
 */
package unnamed;

import android.content.Context;

/**
 * Start-up work off the main thread. Kind 4 (splash screen, or the home screen when opened without
 * it): the local quotes database is created from its seed, so the screens and the pushed
 * notifications (AppConfig.isDbReady) find it ready.
 */
public class StartupTask implements Runnable {
    public final Context context;
    public final int kind;

    public StartupTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            QuotesDatabase database = new QuotesDatabase(context);
            // Called only for its side effect; the returned handle is not kept.
            database.getWritableDatabase();
            database.close();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
