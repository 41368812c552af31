/*
 * Mutable pair of an observer and a state value; StateObserver overwrites state each time it runs,
 * so only the latest reading is kept.
 */
package unnamed;

/* Holds the last lifecycle state collected for a LifecycleObserver. */
public final class StateCollector {
    public final LifecycleObserver observer;
    public Object state;

    public StateCollector(LifecycleObserver observer, Object state) {
        this.observer = observer;
        this.state = state;
    }
}
