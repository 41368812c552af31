/*
 * Seek bar that draws tick marks through a SeekBarTickHelper and keeps the tick drawable in step
 * with the bar's state. The constructor checks the theme, then creates the helper and loads its
 * attributes. The drawing and state hooks run the standard behaviour first and then update the
 * tick mark.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.galnonia.philosophy.R;

public final class TintedSeekBar extends SeekBar {
    public final SeekBarTickHelper helper;

    public TintedSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, R.attr.seekBarStyle);
        ThemeChecker.checkTheme(getContext(), this);
        this.helper = new SeekBarTickHelper(this);
        this.helper.loadFromAttributes(attributeSet, R.attr.seekBarStyle);
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        SeekBarTickHelper seekBarTickHelper = this.helper;
        View view = seekBarTickHelper.view;
        Drawable drawable = seekBarTickHelper.tickMark;
        // Invalidates only when the state change actually altered the tick drawable, which avoids
        // needless redraws.
        if (drawable != null && drawable.isStateful() && drawable.setState(view.getDrawableState())) {
            view.invalidateDrawable(drawable);
        }
    }

    @Override
    public final void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        Drawable drawable = this.helper.tickMark;
        if (drawable != null) {
            drawable.jumpToCurrentState();
        }
    }

    @Override
    public final synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Ticks are drawn after the standard bar, so they appear over everything super painted.
        this.helper.drawTickMarks(canvas);
    }
}
