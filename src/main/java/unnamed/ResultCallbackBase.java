/*
 * Base class for receivers of database results. deliver decides on which thread onResult runs.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.Serializable;

/**
 * Receives the rows a database task has loaded. Loaders call deliver(list); screen callbacks get
 * the list on the main thread, other callbacks (a worker) on the loader's thread.
 */
public abstract class ResultCallbackBase {

    public abstract void onResult(Serializable result);

    public void deliver(Object result) {
        // Only a LoadCallback, or a ListResultCallback of kind 0, counts as a screen. Everything
        // else runs on the loader's thread.
        boolean forScreen = this instanceof LoadCallback
                || (this instanceof ListResultCallback && ((ListResultCallback) this).kind == 0);
        // Already on the main thread, the call is made directly, so the result arrives before
        // deliver returns.
        if (!forScreen || Looper.myLooper() == Looper.getMainLooper()) {
            onResult((Serializable) result);
        } else {
            // The cast to Serializable happens when the posted task runs, on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> onResult((Serializable) result));
        }
    }
}
