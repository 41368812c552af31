/*
 * Runs one of two jobs on an AnimatedDrawable, chosen by mode: mode 0 asks the drawable's callback
 * to redraw it, while any other mode updates the root layer's progress under the render lock and
 * may then post a mode-0 task to the main thread. The lock, handler and cached redraw task all
 * live on the drawable, so every task for the same drawable shares them.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Semaphore;

public final class DrawableInvalidateTask implements Runnable {
    public final int mode;
    public final AnimatedDrawable drawable;

    public DrawableInvalidateTask(AnimatedDrawable animatedDrawable, int n) {
        this.mode = n;
        this.drawable = animatedDrawable;
    }

    public final void run() {
        int n = this.mode;
        AnimatedDrawable target = this.drawable;
        switch (n) {
            case 0: {
                Drawable.Callback callback = target.getCallback();
                if (callback != null) {
                    callback.invalidateDrawable(target);
                }
                break;
            }
            default: {
                Semaphore semaphore = target.renderLock;
                LayerGroup layer = target.rootLayer;
                // With no root layer there is nothing to update, so the lock is never taken.
                if (layer == null) break;
                boolean acquired = false;
                try {
                    semaphore.acquire();
                    acquired = true;
                    layer.setProgress(target.animator.currentValue());
                    if (AnimatedDrawable.invalidateOnMainThread && target.updatePending) {
                        // The handler and the mode-0 task are created once and kept on the
                        // drawable for every later post.
                        if (target.mainHandler == null) {
                            target.mainHandler = new Handler(Looper.getMainLooper());
                            target.invalidateTask = new DrawableInvalidateTask(target, 0);
                        }
                        target.mainHandler.post(target.invalidateTask);
                    }
                }
                catch (InterruptedException interruptedException) {
                    // Interrupted while waiting; this update is skipped.
                }
                finally {
                    // Releasing only after a successful acquire keeps an interrupted wait from
                    // adding a permit the task never took.
                    if (acquired) semaphore.release();
                }
            }
        }
    }
}
