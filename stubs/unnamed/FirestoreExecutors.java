// Stand-in for the Firestore SDK's executors (Cloud Firestore SDK, not served here), under the name the
// app's files use: the default callback executor is the main thread.
package unnamed;

public final class FirestoreExecutors {
    public static final ExecutorRef defaultExecutor = new ExecutorRef();
}
