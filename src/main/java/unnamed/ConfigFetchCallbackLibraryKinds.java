/*
 * Two constructors tag a completion callback with a kind and store a pair of objects in first and
 * second. On completion, kind 1 removes the task source from the registry's entries map, and kind
 * 2 removes it from the tracker's pending set while holding the tracker's lock.
 */
package unnamed;

// Kept out of the build: kinds 1 and 2 of ConfigFetchCallback (task bookkeeping of the Tasks library,
// constructed by no app code), moved here from ConfigFetchCallback.java unchanged.
final class ConfigFetchCallbackLibraryKinds {

    public ConfigFetchCallback(CallbackRegistry callbackRegistry, TaskCompletionSource taskCompletionSource) {
        this.kind = 1;
        this.second = taskCompletionSource;
        // A null registry throws here, after second is already set but before first is.
        Objects.requireNonNull(callbackRegistry);
        this.first = callbackRegistry;
    }

    /**
     * The fields are stored swapped against the other constructors, with the tracker in second and
     * the source in first; the default case reads them back the same way.
     */
    public ConfigFetchCallback(PendingTaskTracker tracker, TaskCompletionSource taskCompletionSource) {
        this.kind = 2;
        this.second = tracker;
        this.first = taskCompletionSource;
    }

    // from onComplete(Task):
    //      case 1:
    //          ((Map) ((CallbackRegistry) this.first).entries).remove((TaskCompletionSource) this.second);
    //          return;
    //      default:
    //          PendingTaskTracker tracker = (PendingTaskTracker) this.second;
    //          TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.first;
    //          // pending is guarded by tracker.lock, so the removal happens under it.
    //          synchronized (tracker.lock) {
    //              tracker.pending.remove(taskCompletionSource);
    //          }
    //          return;
}
