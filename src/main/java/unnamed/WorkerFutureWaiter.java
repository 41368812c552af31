package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;

/**
 * Awaits the result of a {@link ListenableFuture}, suspending while it is not done.
 */
public abstract class WorkerFutureWaiter {

  public static final String TAG = WorkLogger.tagWithPrefix("WorkerWrapper");

  /**
   * Returns the value of a completed future, rethrowing the cause of a failure. Otherwise
   * suspends until the future completes and registers a handler for cancellation.
   *
   * @param future  The {@link ListenableFuture} to await.
   * @param data    Passed to the cancellation handler together with the future.
   * @param context The context that is suspended while waiting.
   *
   * @return        The future's value, or the suspension result.
   */
  public static final Object awaitFuture(ListenableFuture future,
      WorkerHandle data,
      SuspendContext context) {
    // The future is already done here, so get() returns without waiting for completion.
    if (future.isDone()) {
      boolean interrupted = false;
      try {
        // Keep waiting through interrupts and restore the interrupt flag afterwards.
        while (true) {
          try {
            return future.get();
          } catch (InterruptedException e) {
            interrupted = true;
          }
        }
      } catch (ExecutionException e) {
        // The cause is rethrown as is, so callers see the original exception rather than
        // ExecutionException.
        throw sneakyThrow(e.getCause());
      } finally {
        if (interrupted) {
          Thread.currentThread().interrupt();
        }
      }
    }
    CancellableWaiter waiter = new CancellableWaiter(1, AdsHelper.intercepted(context));

    waiter.prepare();
    // The listener is added after prepare(), so the waiter is ready before the listener can run.
    future.addListener(new ReloadDelayedAction(1, future, waiter, false),
        InlineExecutor.INSTANCE);
    // On cancellation, the handler receives both the data and the future.
    waiter.onCancel(new BinaryOperation(21, data, future));
    return waiter.getResult();
  }

  /** Throws a checked throwable without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is unchecked and erased, so checked throwables pass through without a throws
    // clause.
    throw (T) thrown;
  }
}
