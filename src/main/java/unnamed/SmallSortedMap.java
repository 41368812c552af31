/*
 * Keeps Comparable-keyed entries with the smallest keys, in order, in the array, and larger keys
 * in the overflow map. put and remove keep every array key below every overflow key: a full array
 * pushes its last entry into overflow, and a removal pulls the first overflow entry back. Lookups
 * binary-search the array first and then ask the overflow map. Each mutator first calls
 * checkMutable.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * A map optimized for storing a small number of elements: up to 16 entries are kept
 * sorted in a fixed-size array, further entries go to a TreeMap overflow.
 */
public final class SmallSortedMap extends AbstractMap {
  public static final int ZERO;
  public Map<Comparable, Object> overflow;
  public Map<Comparable, Object> overflowDescending;
  public volatile EntrySetView lazyEntrySetView;
  public Object[] entries;
  public int arraySize;
  /**
   * Once this is set, checkMutable throws before any change is made.
   */
  public boolean immutable;

  static {
    ZERO = 0;
  }

  /**
   * Creates an empty map.
   */
  public SmallSortedMap() {
    this.overflow = Collections.emptyMap();
    this.overflowDescending = Collections.emptyMap();
  }

  public final Set<Map.Entry<Comparable, Object>> getOverflowEntries() {
    return this.overflow.isEmpty() ? Collections.emptySet() : this.overflow.entrySet();
  }

  public final Object putEntry(Comparable obj, Object value) {
    checkMutable();
    int pos = binarySearch(obj);
    if (pos >= 0) {
      return ((SmallEntry) this.entries[pos]).setValue(value);
    }
    checkMutable();
    if (this.entries == null) {
      this.entries = new Object[16];
    }

    // This decodes the search result back to an insertion point: for example, pos -4 gives 3. Only
    // a full array can yield 16, which sends larger keys straight to overflow.
    int insertPos = -(pos + 1);
    if (insertPos >= 16) {
      // Put directly in overflow.
      return ensureOverflowMap().put(obj, value);
    }

    // If we're about to overflow...
    if (arraySize == 16) {
      // Shift the last entry to overflow.
      SmallEntry lastEntryInArray = (SmallEntry) this.entries[16 - 1];
      // The last array entry moves into the overflow map, which is still larger than every key
      // left in the array. Decrementing first lets the shift below overwrite its slot.
      arraySize--;
      ensureOverflowMap().put(lastEntryInArray.key, lastEntryInArray.value);
    }

    // Shift entries to make room.
    System.arraycopy(this.entries, insertPos, this.entries, insertPos + 1, (16 - 1) - insertPos);
    this.entries[insertPos] = new SmallEntry(this, obj, value);
    arraySize++;
    return null;
  }

  public final SmallEntry getArrayEntry(int index) {
    if (index >= arraySize) {
      throw new ArrayIndexOutOfBoundsException(index);
    }
    return (SmallEntry) this.entries[index];
  }

  @Override
  public void clear() {
    checkMutable();
    if (arraySize != 0) {
      // Dropping the array lets the next put allocate a fresh 16-slot array.
      this.entries = null;
      this.arraySize = 0;
    }
    if (!this.overflow.isEmpty()) {
      this.overflow.clear();
    }
  }

  @Override
  public boolean containsKey(Object key) {
    Comparable comparableKey = (Comparable) key;
    return binarySearch(comparableKey) >= 0 || this.overflow.containsKey(comparableKey);
  }

  public final int binarySearch(Comparable key) {
    int left = 0;
    int right = arraySize - 1;

    // Optimization: most mutations happen at the end
    if (right >= 0) {
      // The last key is checked first so appends skip the loop. For keys [2,5,9], searching 12
      // returns -4 (insert at 3). Searching 6 moves left to 2 and right to 1, returning -3 (insert
      // at 2).
      int cmp = key.compareTo(((SmallEntry) entries[right]).key);
      if (cmp > 0) {
        return -(right + 2); // Insertion point is right + 1, so return -(right + 1) -1
      } else if (cmp == 0) {
        return right;
      }
    }

    while (left <= right) {
      int mid = (left + right) / 2;
      int cmp = key.compareTo(((SmallEntry) entries[mid]).key);
      if (cmp < 0) {
        right = mid - 1;
      } else if (cmp > 0) {
        left = mid + 1;
      } else {
        return mid;
      }
    }
    return -(left + 1);
  }

  public final Object removeArrayEntry(int index) {
    checkMutable();
    Object removed = ((SmallEntry) entries[index]).value;
    System.arraycopy(entries, index + 1, entries, index, arraySize - index - 1);
    arraySize--;

    // If there was an overflow, add its first entry to the array.
    if (!overflow.isEmpty()) {
      // The first overflow entry has the smallest overflow key, so putting it in the last array
      // slot keeps the array sorted.
      final Iterator<Map.Entry<Comparable, Object>> iterator = ensureOverflowMap().entrySet().iterator();
      final Map.Entry<Comparable, Object> entry = iterator.next();
      entries[arraySize] = new SmallEntry(this, entry.getKey(), entry.getValue());
      arraySize++;
      iterator.remove();
    }
    return removed;
  }

  @Override
  public Set<Map.Entry<Comparable, Object>> entrySet() {
    if (lazyEntrySetView == null) {
      lazyEntrySetView = new EntrySetView(5, this);
    }
    return lazyEntrySetView;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof SmallSortedMap)) return super.equals(o);
    final SmallSortedMap that = (SmallSortedMap) o;
    int size = size();
    if (size != that.size()) return false;
    int numArrayEntries = this.arraySize;
    // With different splits, position-by-position comparison is meaningless, so the whole entry
    // sets are compared.
    if (numArrayEntries != that.arraySize) {
      return entrySet().equals(that.entrySet());
    }
    for (int i = 0; i < numArrayEntries; i++) {
      if (!getArrayEntry(i).equals(that.getArrayEntry(i))) {
        return false;
      }
    }
    if (numArrayEntries != size) {
      return overflow.equals(that.overflow);
    }
    return true;
  }

  public final SortedMap ensureOverflowMap() {
    checkMutable();
    // The initial empty map cannot hold entries, so the first need for overflow replaces it with a
    // TreeMap and a descending view of it.
    if (overflow.isEmpty() && !(overflow instanceof TreeMap)) {
      final TreeMap treeMap = new TreeMap();
      overflow = treeMap;
      overflowDescending = treeMap.descendingMap();
    }
    return (SortedMap) this.overflow;
  }

  public final void checkMutable() {
    if (immutable) {
      ImmutableGuard.throwUnsupported();
    }
  }

  @Override
  public Object get(Object key) {
    Comparable comparableKey = (Comparable) key;
    int pos = binarySearch(comparableKey);
    if (pos >= 0) {
      return ((SmallEntry) entries[pos]).value;
    }
    return overflow.get(comparableKey);
  }

  @Override
  public int hashCode() {
    int h = 0;
    int arrayHash = 0;
    int numArrayEntries = arraySize;
    for (int i = 0; i < numArrayEntries; i++) {
      arrayHash += entries[i].hashCode();
    }
    h += arrayHash;

    if (overflow.size() > 0) {
      h += overflow.hashCode();
    }
    return h;
  }

  @Override
  public Object put(Object key, Object value) {
    Comparable comparableKey = (Comparable) key;
    return putEntry(comparableKey, value);
  }

  @Override
  public Object remove(Object key) {
    checkMutable();
    Comparable comparableKey = (Comparable) key;
    int pos = binarySearch(comparableKey);
    if (pos >= 0) {
      return removeArrayEntry(pos);
    }
    return overflow.isEmpty() ? null : overflow.remove(comparableKey);
  }

  @Override
  public int size() {
    return arraySize + overflow.size();
  }
}
