/*
 * Maps time t to 1 minus e^(-t/amplitude) times cos(frequency times t): 0 at t = 0, then swinging
 * around 1 with shrinking swings, about 0.997 at t = 1.
 */
package unnamed;

import android.view.animation.Interpolator;

/**
 * A damped bounce for the tap animation of Utils.bounceView.
 */
public final class BounceEffectInterpolator implements Interpolator {
    public final int kind;
    public final double amplitude = 0.2;
    public final double frequency = 20;

    public BounceEffectInterpolator(int kind) {
        this.kind = kind;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (-1 * Math.pow(Math.E, -time / amplitude) * Math.cos(frequency * time) + 1);
    }
}
