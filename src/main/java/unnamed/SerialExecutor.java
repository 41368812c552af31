/*
 * execute wraps each runnable in a kind-specific wrapper, queues it and calls scheduleNext only
 * when no task is active; scheduleNext polls the head of the queue into active and hands it to the
 * wrapped executor. active is null only after scheduleNext finds the queue empty, and that is what
 * lets a later execute restart dispatch. kind 0, 1 and any other value pick the wrapper type and
 * how scheduleNext locks.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

// Runs queued tasks one at a time on the wrapped executor
public final class SerialExecutor implements Executor {

    /**
     * Chooses the branch taken in the constructor, scheduleNext and execute; the TargetExecutor
     * constructor sets it to 2.
     */
    public final int kind;

    public final Executor executor;

    public final ArrayDeque tasks;

    /**
     * Task last handed to the executor, or null when the queue was found empty.
     */
    public Runnable active;

    public final Object lock;

    public SerialExecutor(Executor executor, int kind) {
        this.kind = kind;
        switch (kind) {
            case 0:
                this.tasks = new ArrayDeque();
                this.lock = new Object();
                this.executor = executor;
                return;
            case 1:
                // Kind 1 rejects a null executor with a NullPointerException.
                executor.getClass();
                this.executor = executor;
                this.tasks = new ArrayDeque();
                this.lock = new Object();
                return;
            default:
                this.executor = executor;
                this.tasks = new ArrayDeque();
                this.lock = new Object();
                return;
        }
    }

    public final void scheduleNext() {
        switch (this.kind) {
            // Kind 0 takes no lock here; execute calls it while already holding lock.
            case 0:
                Runnable runnable = (Runnable) this.tasks.poll();
                this.active = runnable;
                if (runnable != null) {
                    this.executor.execute(runnable);
                    return;
                }
                return;
            case 1:
                synchronized (this.lock) {
                    ArrayDeque arrayDeque = this.tasks;
                    Object poll = arrayDeque.poll();
                    Runnable next = (Runnable) poll;
                    this.active = next;
                    if (poll != null) {
                        this.executor.execute(next);
                    }
                }
                return;
            default:
                // Other kinds cast the executor to TargetExecutor, so it must be one, which the
                // one-argument constructor ensures.
                synchronized (this.lock) {
                    Runnable queued = (Runnable) this.tasks.poll();
                    this.active = queued;
                    if (queued != null) {
                        ((TargetExecutor) this.executor).execute(queued);
                    }
                }
                return;
        }
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        switch (this.kind) {
            case 0:
                synchronized (this.lock) {
                    this.tasks.add(new QueuedRunnable(27, this, runnable));
                    if (this.active == null) {
                        scheduleNext();
                    }
                }
                return;
            case 1:
                // Kind 1 rejects a null task before queuing anything.
                runnable.getClass();
                synchronized (this.lock) {
                    this.tasks.offer(new DispatchRunnable(12, runnable, this));
                    if (this.active == null) {
                        scheduleNext();
                    }
                }
                return;
            default:
                synchronized (this.lock) {
                    this.tasks.add(new TaskAction(7, this, runnable));
                    if (this.active == null) {
                        scheduleNext();
                    }
                }
                return;
        }
    }

    public SerialExecutor(TargetExecutor targetExecutor) {
        this.kind = 2;
        this.lock = new Object();
        this.tasks = new ArrayDeque();
        this.executor = targetExecutor;
    }
}
