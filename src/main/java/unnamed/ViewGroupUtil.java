/*
 * Static pass-throughs to the platform's ViewGroup calls for child drawing order and layout
 * suppression.
 */
package unnamed;

import android.view.ViewGroup;

public abstract class ViewGroupUtil {
    public static int getChildDrawingOrder(ViewGroup viewGroup, int i) {
        return viewGroup.getChildDrawingOrder(i);
    }

    public static void setLayoutSuppressed(ViewGroup viewGroup, boolean z) {
        viewGroup.suppressLayout(z);
    }
}
