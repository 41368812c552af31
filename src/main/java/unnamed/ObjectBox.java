/*
 * Mutable, serializable holder for one value; toString gives "null" when it is empty.
 */
package unnamed;

import java.io.Serializable;

public final class ObjectBox implements Serializable {
    public Object value;

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
