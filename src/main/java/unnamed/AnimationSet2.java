/*
 * Groups property animations so they start and cancel together, pushing the shared duration,
 * interpolator and listener settings into each one when it starts. The started flag guards both
 * calls: start runs once until cancel clears it, and cancel does nothing before a start.
 */
package unnamed;

import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Iterator;

public final class AnimationSet2 {
    public Interpolator interpolator;
    public AnimationSetListener listener;
    public boolean started;
    /**
     * A negative value means each animation keeps its own duration; start overrides the duration
     * only when this is zero or more.
     */
    public long extraDuration = -1;
    public final InternalAnimationListener updateListener = new InternalAnimationListener(this);
    public final ArrayList animators = new ArrayList();

    public final void cancel() {
        if (this.started) {
            Iterator it = this.animators.iterator();
            while (it.hasNext()) {
                ((PropertyAnimation) it.next()).cancel();
            }
            this.started = false;
        }
    }

    public final void start() {
        if (this.started) {
            return;
        }
        Iterator it = this.animators.iterator();
        while (it.hasNext()) {
            PropertyAnimation propertyAnimation = (PropertyAnimation) it.next();
            long j = this.extraDuration;
            if (j >= 0) {
                propertyAnimation.setDuration(j);
            }
            Interpolator interpolator = this.interpolator;
            if (interpolator != null) {
                propertyAnimation.setInterpolator(interpolator);
            }
            // The shared updateListener is attached only while a listener is set, so without a
            // listener the animations get none from this set.
            if (this.listener != null) {
                propertyAnimation.setListener(this.updateListener);
            }
            propertyAnimation.start();
        }
        this.started = true;
    }
}
