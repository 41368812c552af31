// Stand-in for the Firestore SDK's event manager (Cloud Firestore SDK, not served here), under the name
// the app's files use: a listen evaluates the query and delivers its snapshot once (no later changes
// happen, as nothing writes).
package unnamed;

public final class FirestoreTarget {
    public void listen(QueryBuilder query, FirestoreCallback listener) {
        listener.onEvent(query.run(), null);
    }
}
