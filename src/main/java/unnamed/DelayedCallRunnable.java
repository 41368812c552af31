/*
 * Captures the arguments of one EventDispatcher.dispatchEvent call so the call can be handed to
 * anything that runs a Runnable. run forwards every captured value, unchanged, to owner.
 */
package unnamed;

import android.os.Bundle;

public final class DelayedCallRunnable implements Runnable
{
    public final String tag;
    public final String eventName;
    public final long startTime;
    public final long endTime;
    public final Bundle params;
    public final boolean dispatchNow;
    public final boolean forceFlush;
    public final boolean ignoreErrors;
    /**
     * Receives the forwarded call; dispatchEvent runs on whichever thread executes run, not on the
     * thread that built this object.
     */
    public final EventDispatcher owner;

    public DelayedCallRunnable(final EventDispatcher owner, final String tag, final String eventName, final long startTime,
                               final long endTime, final Bundle params, final boolean dispatchNow,
                               final boolean forceFlush, final boolean ignoreErrors)
    {
        super();
        this.tag = tag;
        this.eventName = eventName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.params = params;
        this.dispatchNow = dispatchNow;
        this.forceFlush = forceFlush;
        this.ignoreErrors = ignoreErrors;
        this.owner = owner;
    }

    @Override
    public void run()
    {
        final boolean f = this.forceFlush;
        final boolean g = this.ignoreErrors;
        // Arguments keep the constructor's order, except owner, which becomes the receiver.
        this.owner.dispatchEvent(this.tag, this.eventName, this.startTime,
                this.endTime, this.params, this.dispatchNow, f, g);
    }
}
