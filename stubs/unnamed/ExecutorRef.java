// Stand-in for the Firestore SDK's callback executor (Cloud Firestore SDK, not served here), under
// the name the app's files use: runs each task on the main thread.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class ExecutorRef implements Executor {
    @Override
    public void execute(Runnable command) {
        new Handler(Looper.getMainLooper()).post(command);
    }
}
