// Stand-in for com.google.firebase.firestore.Filter (Cloud Firestore SDK, not served here), under the
// name the app's files use: field, operator, value; matches() evaluates it on a document.
package unnamed;

import java.util.List;
import java.util.Map;

public final class FieldFilter {
    public final FieldPath field;
    public final QueryOperator operator;
    public final Object value;

    public FieldFilter(FieldPath field, QueryOperator operator, Object value) {
        this.field = field;
        this.operator = operator;
        this.value = value;
    }

    boolean matches(Map<String, Object> data) {
        Object actual = data.get(field.name);
        switch (operator) {
            case EQUAL:
                // A null value never matches here, unlike Firestore, where an equality filter on
                // null matches fields that are set to null.
                return QueryBuilder.compare(actual, value) == 0 && actual != null;
            case IN:
                for (Object v : (List<?>) value) {
                    if (actual != null && QueryBuilder.compare(actual, v) == 0) {
                        return true;
                    }
                }
                return false;
            default: // ARRAY_CONTAINS_ANY
                if (actual instanceof List) {
                    for (Object element : (List<?>) actual) {
                        for (Object v : (List<?>) value) {
                            if (element != null && QueryBuilder.compare(element, v) == 0) {
                                return true;
                            }
                        }
                    }
                }
                return false;
        }
    }
}
