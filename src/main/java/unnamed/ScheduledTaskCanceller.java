/*
 * When a Task completes, removes this key from the owner's task map while holding that map's lock,
 * then cancels the scheduled future.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;

public final class ScheduledTaskCanceller implements OnCompleteListener {
    public final TaskRegistry owner;
    public final String key;
    public final ScheduledFuture future;

    public ScheduledTaskCanceller(
            TaskRegistry owner, String key, ScheduledFuture future) {
        this.owner = owner;
        this.key = key;
        this.future = future;
    }

    @Override
    public final void onComplete(Task task) {
        TaskRegistry owner = this.owner;
        String key = this.key;
        Future future = this.future;
        synchronized (owner.tasks) {
            owner.tasks.remove(key);
        }
        // Cancellation runs outside the lock; false lets a run already in progress finish instead
        // of interrupting it.
        future.cancel(false);
    }
}
