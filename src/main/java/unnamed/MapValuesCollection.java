/*
 * Presents the values of a BuilderMap as a live collection: lookups, clearing and removals go
 * straight to the map, so a change shows in both views. Adding throws
 * UnsupportedOperationException. Each removal calls ensureMutable on the map before changing it.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

public final class MapValuesCollection extends AbstractCollection<Object> implements Collection<Object>, CollectionMarker {

    public final BuilderMap map;

    public MapValuesCollection(BuilderMap map) {
        this.map = map;
    }

    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    public final boolean addAll(Collection collection) {
        collection.getClass();
        throw new UnsupportedOperationException();
    }

    public final void clear() {
        this.map.clear();
    }

    public final boolean contains(Object obj) {
        return this.map.containsValue(obj);
    }

    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    public final Iterator iterator() {
        BuilderMap map = this.map;
        map.getClass();
        return new BuilderMapIterator(map, 2);
    }

    public final boolean remove(Object obj) {
        BuilderMap map = this.map;
        map.ensureMutable();
        // A negative index means no entry holds obj; otherwise one entry is removed, so a value
        // stored under several keys loses one entry per call.
        int g = map.indexOfValue(obj);
        if (g < 0) {
            return false;
        }
        map.removeAt(g);
        return true;
    }

    public final boolean removeAll(Collection collection) {
        collection.getClass();
        this.map.ensureMutable();
        // AbstractCollection removes through iterator(), so entries leave the map itself once
        // ensureMutable has passed.
        return super.removeAll(collection);
    }

    public final boolean retainAll(Collection collection) {
        collection.getClass();
        this.map.ensureMutable();
        return super.retainAll(collection);
    }

    public final int size() {
        // Reads the map's count field directly rather than counting values.
        return this.map.count;
    }
}
