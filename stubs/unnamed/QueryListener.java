// Stand-in for the Firestore SDK's query-snapshot listener wrapper (Cloud Firestore SDK, not served
// here), under the name the app's files use: hands each snapshot of its query to the app's listener.
package unnamed;

import com.google.firebase.firestore.EventListener;

public final class QueryListener implements EventListener<QuerySnapshot> {
    public final int kind;
    public final QueryBuilder query;
    public final EventListener<QuerySnapshot> listener;

    public QueryListener(int kind, QueryBuilder query, EventListener<QuerySnapshot> listener) {
        this.kind = kind;
        this.query = query;
        this.listener = listener;
    }

    @Override
    public void onEvent(QuerySnapshot value, Exception error) {
        listener.onEvent(value, error);
    }
}
