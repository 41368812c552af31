// Stand-in for the Firebase Realtime Database one-shot get (Firebase Realtime Database SDK, not served
// here), under the name the app's files use: reads the query's node and completes the source with it.
package unnamed;

import com.google.firebase.database.DataSnapshot;

public final class FetchRunnable implements Runnable {
    private final RepoQuery query;
    private final TaskCompletionSource<DataSnapshot> source;

    public FetchRunnable(TaskQueue queue, RepoQuery query, TaskCompletionSource source, TaskQueue runQueue, int kind) {
        this.query = query;
        this.source = source;
    }

    @Override
    public void run() {
        source.setResult(query.ref.snapshot());
    }
}
