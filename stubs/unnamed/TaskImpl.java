// Stand-in for the Play services Tasks implementation class (not served here), under the name the
// app's files use: a Task with success and failure listeners.
package unnamed;

import java.util.concurrent.Executor;

public class TaskImpl<T> extends Task<T> {
    public TaskImpl<T> addSuccessListener(OnSuccessListener<T> listener) {
        return addSuccessListener(null, listener);
    }

    public TaskImpl<T> addSuccessListener(Executor executor, OnSuccessListener<T> listener) {
        whenDone(executor, () -> {
            if (isSuccessful()) {
                listener.onSuccess(getResult());
            }
        });
        return this;
    }

    public TaskImpl<T> addFailureListener(OnFailureListener listener) {
        whenDone(null, () -> {
            if (!isSuccessful()) {
                listener.onFailure(getException());
            }
        });
        return this;
    }
}
