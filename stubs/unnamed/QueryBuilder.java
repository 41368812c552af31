// Stand-in for com.google.firebase.firestore.Query / CollectionReference (Cloud Firestore SDK, not
// served here), under the name the app's files use. Each call returns a new query; get() evaluates
// it on the documents in memory: equality, in, array-contains-any, order, limit, start-after.
package unnamed;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QueryBuilder {
    public final FirebaseFirestore firestore;
    public final QueryDefinition definition;

    public QueryBuilder(FirebaseFirestore firestore, String collectionPath) {
        this(firestore, new QueryDefinition(collectionPath));
    }

    private QueryBuilder(FirebaseFirestore firestore, QueryDefinition definition) {
        this.firestore = firestore;
        this.definition = definition;
    }

    /** Equality filter; the value comes first, as the app's files call it. */
    public QueryBuilder whereEqualTo(Object value, String field) {
        return where(new FieldFilter(FieldPath.of(field), QueryOperator.EQUAL, value));
    }

    public QueryBuilder where(FieldFilter filter) {
        QueryDefinition d = definition.copy();
        d.filters.add(filter);
        return new QueryBuilder(firestore, d);
    }

    public QueryBuilder orderBy(String field) {
        QueryDefinition d = definition.copy();
        d.orderBy.add(field);
        return new QueryBuilder(firestore, d);
    }

    public QueryBuilder limit(long limit) {
        QueryDefinition d = definition.copy();
        d.limit = limit;
        return new QueryBuilder(firestore, d);
    }

    public QueryBuilder startAfter(QueryRegistration document) {
        QueryDefinition d = definition.copy();
        d.startAfter = document;
        return new QueryBuilder(firestore, d);
    }

    public Task<QuerySnapshot> get() {
        TaskCompletionSource<QuerySnapshot> source = new TaskCompletionSource<>();
        // The task is complete before get returns, unlike Firestore, whose reads finish
        // asynchronously.
        source.setResult(run());
        return source.task;
    }

    /** Evaluates the query: filters, then order (by the order fields, then document id), cursor, limit. */
    public QuerySnapshot run() {
        List<PageRequest> result = new ArrayList<>();
        for (PageRequest doc : firestore.documents(definition.collection)) {
            boolean keep = true;
            for (FieldFilter f : definition.filters) {
                keep &= f.matches(doc.getData());
            }
            for (String field : definition.orderBy) {
                keep &= doc.getData().containsKey(field);
            }
            if (keep && (definition.startAfter == null || order(doc, definition.startAfter) > 0)) {
                result.add(doc);
            }
        }
        result.sort(this::order);
        if (definition.limit >= 0 && result.size() > definition.limit) {
            result = new ArrayList<>(result.subList(0, (int) definition.limit));
        }
        return new QuerySnapshot(result);
    }

    private int order(QueryRegistration a, QueryRegistration b) {
        for (String field : definition.orderBy) {
            int c = compare(a.getData().get(field), b.getData().get(field));
            if (c != 0) {
                return c;
            }
        }
        return a.getId().compareTo(b.getId());
    }

    /** Firestore value order: null, booleans, numbers, strings, others (by text). */
    static int compare(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0 || a == null) {
            return rank;
        }
        if (a instanceof Boolean) {
            return ((Boolean) a).compareTo((Boolean) b);
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    private static int rank(Object v) {
        // Anything not boolean, number or string, such as a timestamp, ranks after strings here
        // and compares by its text. Firestore orders timestamps before strings and compares each
        // type by its own rule.
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof String ? 3 : 4;
    }
}
