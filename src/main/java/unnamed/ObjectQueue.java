/*
 * ArrayDeque base whose add method each concrete subclass must supply.
 */
package unnamed;

import java.util.ArrayDeque;

public abstract class ObjectQueue extends ArrayDeque {
    @Override
    public abstract boolean add(Object e);
}
