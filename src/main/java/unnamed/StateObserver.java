/*
 * Runnable that reads the current lifecycle state of the observer's activity at run time and
 * writes it into the shared collector, replacing any earlier value.
 */
package unnamed;

/* Launched on the injector's dispatcher: collects the observed screen's current lifecycle state. */
public final class StateObserver implements Runnable {
    public final LifecycleObserver observer;
    public final StateCollector collector;

    public StateObserver(LifecycleObserver observer, StateCollector collector) {
        this.observer = observer;
        this.collector = collector;
    }

    @Override
    public void run() {
        collector.state = observer.activity.getLifecycle().getCurrentState();
    }
}
