/*
 * Turns fling gestures on the quote reader into next or previous navigation, using a
 * GestureDetector fed from every touch event.
 */
package unnamed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.galnonia.philosophy.activities.DetailActivity;

/**
 * Swipes on the reader: up or left goes to the next quote ("LEFT"), down or right to the previous
 * one.
 */
public final class DetailTouchListener implements View.OnTouchListener {
    public final DetailActivity activity;
    public final GestureDetector detector;

    public DetailTouchListener(Context context, DetailActivity activity) {
        this.activity = activity;
        this.detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down makes the listener claim the gesture, so the later
                // events, and with them the fling, reach the detector.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null) return false;
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // A fling counts only if it moves at least 100 px on one axis; the start event may
                // be null, and such a fling is ignored.
                if (Math.abs(dx) < 100 && Math.abs(dy) < 100) return false;
                // The larger movement picks the axis, and a tie goes to horizontal. Example: dx
                // -150, dy 40 is horizontal with dx below zero, so LEFT; dx 30, dy -120 is upward,
                // also LEFT; dx 60, dy 80 is ignored.
                boolean forward = Math.abs(dy) > Math.abs(dx) ? dy < 0 : dx < 0;
                DetailTouchListener.this.activity.navigateStory(forward ? "LEFT" : "RIGHT");
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
