/*
 * Shows a sorted set as only the elements that pass a predicate, without copying them. Queries
 * walk the wrapped set and test each element, and range views wrap the matching range of the
 * wrapped set with the same predicate. The wrapped set must be a SortedSet, because every sorted
 * method casts it.
 */
package unnamed;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;

public final class FilteredSortedSet extends FilteredSetBase implements SortedSet {
    public FilteredSortedSet(Set unfiltered, Predicate predicate) {
        super(unfiltered, predicate);
    }

    @Override
    public final Comparator comparator() {
        // Filtering removes elements but never reorders them, so the wrapped set's ordering still
        // holds.
        return ((SortedSet) this.set).comparator();
    }

    @Override
    public final Object first() {
        Iterator it = this.set.iterator();
        it.getClass();
        Predicate predicate = this.predicate;
        predicate.getClass();
        while (it.hasNext()) {
            Object element = it.next();
            if (predicate.apply(element)) {
                return element;
            }
        }
        Errors.throwNoSuchElement();
        return null;
    }

    @Override
    public final SortedSet headSet(Object toElement) {
        return new FilteredSortedSet(((SortedSet) this.set).headSet(toElement), this.predicate);
    }

    @Override
    public final Object last() {
        // Steps backward one element at a time. For {1,2,3} keeping even numbers, 3 fails,
        // headSet(3) leaves {1,2}, and 2 is returned. If nothing matches, last() on the emptied
        // view throws NoSuchElementException.
        SortedSet filtered = (SortedSet) this.set;
        while (true) {
            Object lastCandidate = filtered.last();
            if (this.predicate.apply(lastCandidate)) {
                return lastCandidate;
            }
            filtered = filtered.headSet(lastCandidate);
        }
    }

    @Override
    public final SortedSet subSet(Object fromElement, Object toElement) {
        return new FilteredSortedSet(((SortedSet) this.set).subSet(fromElement, toElement), this.predicate);
    }

    @Override
    public final SortedSet tailSet(Object fromElement) {
        return new FilteredSortedSet(((SortedSet) this.set).tailSet(fromElement), this.predicate);
    }
}
