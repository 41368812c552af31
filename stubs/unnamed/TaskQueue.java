// Stand-in for the Firebase Realtime Database run loop (Firebase Realtime Database SDK, not served
// here), under the name the app's files use: runs queued work in order on one background thread.
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskQueue {
    static final TaskQueue REPO = new TaskQueue();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "RepoQueue");
        thread.setDaemon(true);
        return thread;
    });

    public void enqueue(Runnable runnable) {
        executor.execute(runnable);
    }
}
