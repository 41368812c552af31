/*
 * A runnable whose run() does nothing for any kind; posting it only marks the end of a background
 * step.
 */
package unnamed;

/**
 * Posted to the main thread by a finished background step. Kind 2 follows the preview share
 * (DispatchRunnable kind 4); the chooser is already open then, so nothing is left to do.
 */
public final class CodeRunnable implements Runnable {
    public final int kind;

    public CodeRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
