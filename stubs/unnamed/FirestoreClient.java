// Stand-in for the Firestore SDK's client (Cloud Firestore SDK, not served here), under the name the
// app's files use. Nothing needs starting: the data is in memory.
package unnamed;

public final class FirestoreClient {
    public final FirestoreTarget target = new FirestoreTarget();

    public void ensureStarted() {
    }
}
