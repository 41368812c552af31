/*
 * A Runnable whose target must be a SplashScreenActivity. It starts MainActivity with a boolean
 * extra and then finishes the splash activity.
 */
package unnamed;

import android.content.Intent;

import com.galnonia.philosophy.activities.MainActivity;
import com.galnonia.philosophy.activities.SplashScreenActivity;

/**
 * Kind 11: leaves the splash screen for the home screen, telling it the splash work is done.
 */
public class NavigateTask implements Runnable {
    public final int kind;
    public final Object target;

    public NavigateTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // Any other target type throws ClassCastException inside run, and nothing here catches it.
        SplashScreenActivity activity = (SplashScreenActivity) target;
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("KEY_SPLASH_SCREEN_LOADED", true);
        activity.startActivity(intent);
        // Finishing after startActivity removes the splash from the back stack, so Back from the
        // home screen does not return to it.
        activity.finish();
    }
}
