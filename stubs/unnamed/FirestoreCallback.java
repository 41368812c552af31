// Stand-in for the Firestore SDK's AsyncEventListener (Cloud Firestore SDK, not served here), under the
// name the app's files use: passes each event on through its executor.
package unnamed;

import com.google.firebase.firestore.EventListener;

import java.util.concurrent.Executor;

public final class FirestoreCallback implements EventListener<QuerySnapshot> {
    public final Executor executor;
    public final EventListener<QuerySnapshot> listener;

    public FirestoreCallback(Executor executor, EventListener<QuerySnapshot> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onEvent(QuerySnapshot value, Exception error) {
        executor.execute(() -> listener.onEvent(value, error));
    }
}
