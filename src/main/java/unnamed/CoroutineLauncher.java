/*
 * Hands a job to an executor; whether it runs at once or later depends on that executor.
 */
package unnamed;

import java.util.concurrent.Executor;

/* Starts a job on a dispatcher. */
public final class CoroutineLauncher {
    public static void launch(Executor dispatcher, Runnable job) {
        dispatcher.execute(job);
    }
}
