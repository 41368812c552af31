/*
 * Value object describing a query's results at one moment: previous and current document sets, the
 * changes between them, mutated keys, and flags for cache origin, sync state change, metadata
 * filtering and cached results. equals and hashCode cover all nine fields. toString reports
 * mutated keys only as a count.
 */
package unnamed;

import java.util.ArrayList;

public final class ViewSnapshot {
    public final DocumentSet oldDocs;
    public final DocumentSet newDocs;
    public final ArrayList changes;
    public final boolean isFromCache;
    public final DocumentKeySet mutatedKeys;
    public final boolean didSyncStateChange;
    public final boolean excludesMetadataChanges;
    public final boolean hasCachedResults;

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof ViewSnapshot) {
            ViewSnapshot viewSnapshot = (ViewSnapshot) o;
            // The four booleans are compared before the object fields, and the changes list comes
            // last, compared element by element through ArrayList.equals.
            return this.isFromCache == viewSnapshot.isFromCache && this.didSyncStateChange == viewSnapshot.didSyncStateChange && this.excludesMetadataChanges == viewSnapshot.excludesMetadataChanges && this.query.equals(viewSnapshot.query) && this.mutatedKeys.equals(viewSnapshot.mutatedKeys) && this.oldDocs.equals(viewSnapshot.oldDocs) && this.newDocs.equals(viewSnapshot.newDocs) && this.hasCachedResults == viewSnapshot.hasCachedResults && this.changes.equals(viewSnapshot.changes);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each step computes (previous + fieldHash) * 31, with booleans adding 1 or 0; if every
        // object hash were 0 and only hasCachedResults were true, the result would be 1.
        int result = this.query.hashCode() * 31;
        int result1 = (this.oldDocs.hashCode() + result) * 31;
        int result2 = (this.newDocs.hashCode() + result1) * 31;
        int result3 = (this.changes.hashCode() + result2) * 31;
        return ((((this.mutatedKeys.keys.hashCode() + result3) * 31 + (this.isFromCache ? 1 : 0)) * 31 + (this.didSyncStateChange ? 1 : 0)) * 31 + (this.excludesMetadataChanges ? 1 : 0)) * 31 + (this.hasCachedResults ? 1 : 0);
    }

    @Override
    public final String toString() {
        // Mutated keys print as their count, e.g. mutatedKeys=3 for three keys.
        return "ViewSnapshot(" + this.query + ", " + this.oldDocs + ", " + this.newDocs + ", " + this.changes + ", isFromCache=" + this.isFromCache + ", mutatedKeys=" + this.mutatedKeys.keys.size() + ", didSyncStateChange=" + this.didSyncStateChange + ", excludesMetadataChanges=" + this.excludesMetadataChanges + ", hasCachedResults=" + this.hasCachedResults + ')';
    }

    public final Query query;

    public ViewSnapshot(Query query, DocumentSet oldDocs, DocumentSet newDocs, ArrayList changes, boolean isFromCache, DocumentKeySet mutatedKeys, boolean didSyncStateChange, boolean excludesMetadataChanges, boolean hasCachedResults) {
        this.query = query;
        this.oldDocs = oldDocs;
        this.newDocs = newDocs;
        this.changes = changes;
        this.isFromCache = isFromCache;
        this.mutatedKeys = mutatedKeys;
        this.didSyncStateChange = didSyncStateChange;
        this.excludesMetadataChanges = excludesMetadataChanges;
        this.hasCachedResults = hasCachedResults;
    }
}
