// Stand-in for com.google.android.gms.tasks.Task (Play services Tasks, not served here), under the name
// the app's files use: completes once with a result or an exception; listeners run on the main thread.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class Task<T> {
    private boolean complete;
    private T result;
    private Exception exception;
    private final List<Object[]> pending = new ArrayList<>();

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    /**
     * An incomplete task gives null here and a failed one throws IllegalStateException, whereas
     * Play services throws IllegalStateException and RuntimeExecutionException for those cases.
     */
    public synchronized T getResult() {
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        return whenDone(null, () -> listener.onComplete(this));
    }

    /** Runs {@code action} on {@code executor} (the main thread when null) once the task completes. */
    final synchronized Task<T> whenDone(Executor executor, Runnable action) {
        Executor target = executor != null ? executor : new Handler(Looper.getMainLooper())::post;
        if (complete) {
            target.execute(action);
        } else {
            pending.add(new Object[]{target, action});
        }
        return this;
    }

    final synchronized void finish(T value, Exception error) {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        complete = true;
        result = value;
        exception = error;
        for (Object[] p : pending) {
            ((Executor) p[0]).execute((Runnable) p[1]);
        }
        pending.clear();
    }
}
