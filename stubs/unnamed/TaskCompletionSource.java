// Stand-in for com.google.android.gms.tasks.TaskCompletionSource (Play services Tasks, not served here),
// under the name the app's files use: completes its task.
package unnamed;

public class TaskCompletionSource<T> {
    public final TaskImpl<T> task = new TaskImpl<>();

    public void setResult(T result) {
        task.finish(result, null);
    }

    public void setException(Exception exception) {
        task.finish(null, exception);
    }
}
