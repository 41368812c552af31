// Stand-in for the Firestore SDK's internal query definition (Cloud Firestore SDK, not served here),
// under the name the app's files use: collection, filters, order, limit and cursor of a query.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class QueryDefinition {
    public final String collection;
    public final List<FieldFilter> filters = new ArrayList<>();
    public final List<String> orderBy = new ArrayList<>();
    public long limit = -1;
    /** 1 = limit to first (the only kind built here), 2 = limit to last. */
    public int limitType = 1;
    public QueryRegistration startAfter;

    public QueryDefinition(String collection) {
        this.collection = collection;
    }

    QueryDefinition copy() {
        QueryDefinition d = new QueryDefinition(collection);
        d.filters.addAll(filters);
        d.orderBy.addAll(orderBy);
        d.limit = limit;
        d.limitType = limitType;
        d.startAfter = startAfter;
        return d;
    }
}
