/*
 * Plays a pulse animation on the dashboard's today-quote image view, each pulse lasting 1000 ms,
 * with repeat(2). Errors are logged rather than allowed to crash the app, for example when the
 * view is gone after the activity closes.
 */
package unnamed;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.galnonia.philosophy.activities.MainActivity;

/* Runs 7.5 s after the rate/share icon is shown: the icon pulses to draw attention. */
public final class RateIconDelayTask implements Runnable {
    public final MainActivity activity;

    public RateIconDelayTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            YoYo.with(Techniques.Pulse).duration(1000L).repeat(2).playOn(activity.todayQuoteImageView);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
