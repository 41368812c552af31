/*
 * Runs one of several small jobs picked by taskId, casting target and payload to the types that
 * job expects; a wrong pairing of id and objects throws ClassCastException. The jobs dispatch an
 * event to registered listeners, react to a network status change, drop a pending entry from
 * shared collections, run work and then release a semaphore permit, or run a job of a serial
 * executor and then schedule the next one.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.MainActivity;
import com.galnonia.philosophy.activities.OnlinePhotosListActivity;
import com.galnonia.philosophy.activities.QuotePreviewActivity;
import com.galnonia.philosophy.activities.TextQuotesListActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Semaphore;

/**
 * A {@link Runnable} that dispatches one of several tasks, selected by a task id,
 * on a target object and a payload.
 */
/**
 * The library-only kinds of DispatchRunnable (3, 5, 6, 7, 8, 10, 11 and the serial-executor
 * wrapper of the default branch), moved here verbatim from its run() switch. No app code
 * constructs these kinds; this file stays out of the build.
 */
final class DispatchRunnableLibraryKinds {
  /**
   * Picks the branch in run(); ids without a case of their own fall to the serial-executor branch.
   */
  public final int taskId;
  public final Object target;
  public final Object payload;

  DispatchRunnableLibraryKinds(int taskId, Object target, Object payload) {
    this.taskId = taskId;
    this.target = target;
    this.payload = payload;
  }

  public void run() {
    switch (taskId) {
      case 3:
        ListenerRegistry registry = ((ListenerRegistry) target);
        Event event = ((Event) payload);
        // Listeners are dispatched while holding the registry lock. The size is read once, before
        // the loop starts.
        synchronized (registry.lock){
          ArrayList listeners = registry.listeners;
          int size = listeners.size();
          int i = 0;
          // A listener added during dispatch lies past the stored size and is not called in this
          // pass.
          while (i < size) {
            Object listener = listeners.get(i);
            i++;
            ((Listener) listener).dispatch(event, false);
          }
        }
        break;

      case 5:
        RemoteStore remoteStore = (RemoteStore) target;
        NetworkStatus status = (NetworkStatus) payload;
        RemoteState remoteState = (RemoteState) remoteStore.state;
        // Streams are left alone when the new status already agrees with the target state.
        // Otherwise they are restarted, but only if the store has started.
        if (status.equals(NetworkStatus.REACHABLE) && ProtoEnums.isValid(remoteState.targetState, 2) || (status.equals(NetworkStatus.UNREACHABLE) && ProtoEnums.isValid(remoteState.targetState, 3))) {
          // do nothing.
        } else if (remoteStore.started) {
          Logger.log(1, "RemoteStore", "Restarting streams for network reachability change.");
          remoteStore.restartStreams();
        }
        break;

      case 6:
        gv2 receiver = (gv2) target;
        TaskResult taskResult = (TaskResult) payload;
        receiver.d(taskResult);
        break;

      case 7:
        ((c40) target).y((Typeface) payload);
        break;

      case 8:
        PendingRegistry pendingRegistry = ((PendingRegistry) target);
        final Object obj = payload;
        j74.j(obj);
        // The map, the queue and the callback registry are updated under one lock, so other
        // holders of that lock never see them disagree.
        synchronized (((LockHolder) pendingRegistry.lockProvider).lock) {
          ((HashMap) pendingRegistry.map).remove(obj);
          ((ConcurrentLinkedQueue) pendingRegistry.queue).remove(obj);
          StorageCallbackRegistry.INSTANCE.unregister(obj);
        }
        break;

      case 10:
        SemaphoreHolder semaphoreHolder = (SemaphoreHolder) target;
        ((Runnable) payload).run();
        ((Semaphore) semaphoreHolder.semaphore).release();
        break;

      case 11:
        ResultDispatcher resultDispatcher = (ResultDispatcher) target;
        Result result = (Result) payload;
        ((ResultHandler) resultDispatcher.handler).deliverResult(result, 3);
        break;

      default:
        Runnable serialRunnable = ((Runnable) target);
        SerialExecutor serialExecutor = (SerialExecutor) payload;
        try {
          // finally calls scheduleNext even when the job throws, so the executor moves on to its
          // next job instead of stalling; the exception still propagates.
          serialRunnable.run();
        } finally {
          serialExecutor.scheduleNext();
        }
        break;
    }
  }
}
