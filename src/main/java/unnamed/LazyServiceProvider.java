/*
 * Produces an object on demand in one of two ways, fixed by which constructor was used. Mode 1
 * builds a SignalTask at once from the four sources. Mode 0 submits a SignalCallable to the
 * background runner and returns its future. In mode 0, flag values pick the callable's argument, 1
 * or 0, from whether the request matches a target code and how old the stored creation time is.
 */
package unnamed;

import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Creates a {@link SignalTask} or a future for a {@link SignalCallable}, depending on which
 * constructor was used.
 */
public final class LazyServiceProvider implements ObjectFactory {

  public final int mode;

  public final ObjectSource primarySource;

  public final ParamsSource paramsSource;

  public final ObjectSource contextSource;

  public final ObjectSource secondarySource;

  /**
   * contextSource must be a ContextSource, and the two object sources must yield a SignalService
   * and a TaskScheduler, because each is cast here.
   */
  public SignalTask create() {
    return new SignalTask((SignalService) this.primarySource.get(), this.paramsSource.params(),
        ((ContextSource) this.contextSource).context(), (TaskScheduler) this.secondarySource.get(), 1);
  }

  @Override
  public final Object get() {
    switch (this.mode) {
      case 0: {
        InfoStore store = (InfoStore) this.primarySource.get();
        Context context = ((ContextSource) this.contextSource).context();
        RequestParams params = this.paramsSource.params();
        long createdAtMillis = (Long) this.secondarySource.get();
        BackgroundRunner runner = ExecutorPool.background;
        AdsHelper.checkNotNull(runner);
        FlagKey targetKey = AdFlags.targetRequestCode;
        FlagRegistry registry = FlagRegistry.instance;
        int targetCode = (Integer) registry.values.read(targetKey);
        ListenableFuture future;
        // A recent value is used when no target code is set or it matches the request.
        if (targetCode == -1
            || Integer.toString(targetCode).equals(
                RequestInfos.stringValue(RequestInfos.extras(params.request)))) {
          AdServices.instance.clock.getClass();
          // Example: with a max age of 5000, a value created 2000 ms ago gives argument 1. At 6000
          // ms, or when the target code is neither -1 nor the request's extra, control falls
          // through to argument 0.
          long age = System.currentTimeMillis() - createdAtMillis;
          if (age < ((Integer) registry.values.read(AdFlags.maxAgeMillis)).intValue()) {
            future = runner.submit(new SignalCallable(store, context, 1));
            AdsHelper.checkNotNull(future);
            return future;
          }
        }
        future = runner.submit(new SignalCallable(store, context, 0));
        AdsHelper.checkNotNull(future);
        return future;
      }
      default:
        return this.create();
    }
  }

  public LazyServiceProvider(SingletonSource primarySource, ParamsSource paramsSource,
                             ContextSource contextSource, SingletonSource secondarySource) {
    this.mode = 1;
    this.primarySource = primarySource;
    this.paramsSource = paramsSource;
    this.contextSource = contextSource;
    this.secondarySource = secondarySource;
  }

  /**
   * Same parameter count as the other constructor but a different order and broader types; this
   * one selects the future-returning path.
   */
  public LazyServiceProvider(ObjectSource primarySource, ObjectSource contextSource,
                             ParamsSource paramsSource, ObjectSource secondarySource) {
    this.mode = 0;
    this.primarySource = primarySource;
    this.contextSource = contextSource;
    this.paramsSource = paramsSource;
    this.secondarySource = secondarySource;
  }
}
