/*
 * Contract for a holder of a StateValue that can be read, updated, observed and cleared.
 */
package unnamed;

public interface StateListener {

    StateValue getCurrentState();

    void update(StateValue value);

    void register(StateObserver obs);

    void clear();

}
