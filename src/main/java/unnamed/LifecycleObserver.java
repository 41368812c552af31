/*
 * Keeps a reference to the MainActivity and an untyped list of observers that starts empty and is
 * filled by callers.
 */
package unnamed;

import com.galnonia.philosophy.activities.MainActivity;

import java.util.ArrayList;

/* Watches the home screen's lifecycle for the observers registered with it. */
public final class LifecycleObserver {
    public final MainActivity activity;
    public final ArrayList observers = new ArrayList();

    public LifecycleObserver(MainActivity activity) {
        this.activity = activity;
    }
}
