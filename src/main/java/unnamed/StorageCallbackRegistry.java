/*
 * Process-wide registry that ties a StopCallback and a key to an activity's StorageOnStopCallback,
 * which it finds through that activity's LifecycleHost and creates when absent. register adds the
 * registration both to that callback's list and to the key map; unregister uses the key to remove
 * it from both. Both methods take the registry lock before the callback's list lock.
 */
package unnamed;

import android.app.Activity;

import java.util.HashMap;

public final class StorageCallbackRegistry {
   public static final StorageCallbackRegistry INSTANCE = new StorageCallbackRegistry();
   public final HashMap callbacks = new HashMap();
   public final Object lock = new Object();

   public final void register(StopCallback callback, Activity activity, Object key) {
      synchronized (lock) {
         Registration registration = new Registration(callback, activity, key);
         LifecycleHost host = LifecycleHelper.getHost(new AlarmActionListener(activity));
         // reuse the host's stop callback, or create one
         StorageOnStopCallback onStop = (StorageOnStopCallback) host.get(StorageOnStopCallback.class, "StorageOnStopCallback");
         if (onStop == null) {
            onStop = new StorageOnStopCallback(host);
         }
         synchronized (onStop.registrations) {
            onStop.registrations.add(registration);
         }
         // unregister can find this registration only through this key.
         this.callbacks.put(key, registration);
      }
   }

   public final void unregister(Object key) {
      synchronized (lock) {
         Registration registration = (Registration) this.callbacks.remove(key);
         // A key that is unknown or already removed does nothing.
         if (registration != null) {
            Activity activity = registration.activity;
            LifecycleHost host = LifecycleHelper.getHost(new AlarmActionListener(activity));
            StorageOnStopCallback onStop = (StorageOnStopCallback) host.get(StorageOnStopCallback.class, "StorageOnStopCallback");
            if (onStop == null) {
               onStop = new StorageOnStopCallback(host);
            }
            synchronized (onStop.registrations) {
               onStop.registrations.remove(registration);
            }
         }
      }
   }
}
