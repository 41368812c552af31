// Stand-in for the Mobile Ads SDK's background executor (Google Mobile Ads SDK, not served here), under
// the name the app's files use.
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPool {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "AdsBackground");
        thread.setDaemon(true);
        return thread;
    });
}
