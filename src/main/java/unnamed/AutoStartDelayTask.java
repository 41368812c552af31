/*
 * Plays a one-second swing on MainActivity's reminder icon each time it runs; the wait before it
 * depends on where it is posted.
 */
package unnamed;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.galnonia.philosophy.activities.MainActivity;

/* Runs 3 s after the reminder bell is shown: the bell swings once to draw attention to the reminder settings. */
public final class AutoStartDelayTask implements Runnable {
    public final MainActivity activity;

    public AutoStartDelayTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Animation failures are only logged, so the posting thread carries on.
        try {
            YoYo.with(Techniques.Swing).duration(1000L).playOn(activity.homeReminderIcon);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
