/*
 * The dispatcher posts each Runnable to a Handler on the main looper, so work runs later on the UI
 * thread and never inline.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/* The home screen's injector: its component's dispatcher runs work on the main thread. */
public final class Injector {
    public final Executor dispatcher = new Handler(Looper.getMainLooper())::post;

    public Injector getComponent() {
        return this;
    }
}
