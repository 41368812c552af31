/*
 * Immutable holder of one raw List reference, stored as passed in.
 */
package unnamed;

import java.util.List;

public final class ItemList {
    public final List items;

    public ItemList(List items) {
        this.items = items;
    }
}
