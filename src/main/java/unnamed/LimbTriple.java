/*
 * Groups three limb arrays and moves a whole triple at once under a flag through LimbOps.
 */
package unnamed;

import java.util.Arrays;

// Three 10-limb arrays, by default copied from the shared default triple.
public class LimbTriple {

    public final long[] limbs0, limbs1, limbs2;

    public LimbTriple() {
        // Arrays.copyOf gives each instance its own arrays of length 10, so changes never reach
        // the shared default.
        this.limbs0 = Arrays.copyOf(LimbConstants.DEFAULT.limbs0, 10);
        this.limbs1 = Arrays.copyOf(LimbConstants.DEFAULT.limbs1, 10);
        this.limbs2 = Arrays.copyOf(LimbConstants.DEFAULT.limbs2, 10);
    }

    /**
     * Keeps the given arrays by reference, so the caller and this object share them.
     */
    public LimbTriple(long[] x, long[] y, long[] z) {
        this.limbs0 = x;
        this.limbs1 = y;
        this.limbs2 = z;
    }

    public void copyLimbs(long[] out, long[] in) {
        System.arraycopy(in, 0, out, 0, 10);
    }

    public final void conditionalMove(LimbTriple y, int b) {
        LimbOps.copyConditional(limbs0, y.limbs0, b);
        LimbOps.copyConditional(limbs1, y.limbs1, b);
        LimbOps.copyConditional(limbs2, y.limbs2, b);
    }

}
