package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class DragTouchListener implements View.OnTouchListener {

  public final int mode;

  public DragTouchListener(int mode) {
    this.mode = mode;
  }

  @Override
  public boolean onTouch(final View v, MotionEvent event) {
    switch (mode) {

      case 0:
      case 1:
        // Consume the touch without acting on it
        return true;

      case 2:

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
          // Move the view with the user's finger
          v.setX(event.getRawX() - v.getWidth() / 2f);
          v.setY(event.getRawY() - v.getHeight() / 2f);
        }
        return false;

      default:
        return false;
    }
  }
}
