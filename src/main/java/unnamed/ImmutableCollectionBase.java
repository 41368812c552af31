/*
 * Base for read-only collections in which every mutator throws UnsupportedOperationException.
 * Subclasses supply iteration, size and contains, and may expose a slice of a backing array.
 * toArray fills the caller's array through copyIntoArray, or copies the backing slice directly
 * when one exists and the caller's array is too small. asImmutableList is built on toArray.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Spliterator;
import java.util.Spliterators;

public abstract class ImmutableCollectionBase extends AbstractCollection implements Serializable {
    public static final Object[] EMPTY_ARRAY = new Object[0];

    @Override
    public final boolean add(Object e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    /**
     * Writes elements from dst[offset] onward and returns the next free index: with offset 2 and
     * three elements it fills 2, 3 and 4 and returns 5. dst must have room, or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public int copyIntoArray(Object[] dst, int offset) {
        Iterator iterator = elementIterator();
        while (iterator.hasNext()) {
            dst[offset] = iterator.next();
            offset++;
        }
        return offset;
    }

    /**
     * Null means there is no backing array, so toArray falls back to iteration; a subclass that
     * returns an array must also override the start and end bounds.
     */
    public Object[] internalArray() {
        return null;
    }

    public int internalArrayEnd() {
        throw new UnsupportedOperationException();
    }

    public int internalArrayStart() {
        throw new UnsupportedOperationException();
    }

    public abstract boolean isPartialView();

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    public ReadOnlyList asImmutableList() {
        if (isEmpty()) {
            ReadOnlyListIterator emptyIterator = ReadOnlyList.EMPTY_ITERATOR;
            return RegularReadOnlyList.EMPTY;
        }
        Object[] objArrArray = toArray(EMPTY_ARRAY);
        ReadOnlyListIterator emptyIterator = ReadOnlyList.EMPTY_ITERATOR;
        return ReadOnlyList.fromArray(objArrArray, objArrArray.length);
    }

    @Override
    public final boolean remove(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Spliterator spliterator() {
        return Spliterators.spliterator(this, 1296);
    }

    @Override
    public final Object[] toArray() {
        return toArray(EMPTY_ARRAY);
    }

    public abstract ReadOnlyIterator elementIterator();

    @Override
    public abstract boolean contains(Object obj);

    @Override
    public final Object[] toArray(Object[] array) {
        // Forces a NullPointerException for a null argument before any other work.
        array.getClass();
        int size = size();
        int length = array.length;
        if (length < size) {
            Object[] objArrInternalArray = internalArray();
            if (objArrInternalArray != null) {
                return Arrays.copyOfRange(objArrInternalArray, internalArrayStart(), internalArrayEnd(), array.getClass());
            }
            // Shrinking to length 0 first keeps only the runtime component type; the second copy
            // then gives a fresh array with exactly size slots.
            if (length != 0) {
                array = Arrays.copyOf(array, 0);
            }
            array = Arrays.copyOf(array, size);
        } else if (length > size) {
            // Following the Collection contract, the slot after the last element is set to null:
            // with size 3 and an array of length 5, index 3 becomes null and index 4 is untouched.
            array[size] = null;
        }
        copyIntoArray(array, 0);
        return array;
    }
}
