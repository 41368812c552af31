// Stand-in for a Firebase Realtime Database query with its repo's run queue (Firebase Realtime
// Database SDK, not served here), under the name the app's files use.
package unnamed;

import com.google.firebase.database.DatabaseReference;

public final class RepoQuery {
    public final TaskQueue queue = TaskQueue.REPO;
    public final DatabaseReference ref;

    RepoQuery(DatabaseReference ref) {
        this.ref = ref;
    }
}
