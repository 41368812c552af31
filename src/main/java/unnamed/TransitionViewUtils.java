/*
 * Implements the ViewUtilsBase operations by calling View's transition methods directly, with one
 * platform call per operation and no extra logic or state.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;

public final class TransitionViewUtils extends ViewUtilsBase {
    @Override // unnamed.ViewUtilsBase
    public final void setBounds(View view, int left, int top, int right, int bottom) {
        view.setLeftTopRightBottom(left, top, right, bottom);
    }

    @Override // unnamed.ViewUtilsBase
    public final float getAlpha(View view) {
        // Transition alpha is kept separate from the view's ordinary alpha, so fading here leaves
        // the app's own alpha setting alone.
        return view.getTransitionAlpha();
    }

    @Override // unnamed.ViewUtilsBase
    public final void setAlpha(View view, float alpha) {
        view.setTransitionAlpha(alpha);
    }

    @Override // unnamed.ViewUtilsBase
    public final void setVisibility(View view, int visibility) {
        view.setTransitionVisibility(visibility);
    }

    @Override // unnamed.ViewUtilsBase
    public final void transformToGlobal(View view, Matrix matrix) {
        // Modifies the given matrix in place so that it maps the view's local coordinates to
        // on-screen ones.
        view.transformMatrixToGlobal(matrix);
    }

    @Override // unnamed.ViewUtilsBase
    public final void transformToLocal(ViewGroup viewGroup, Matrix matrix) {
        viewGroup.transformMatrixToLocal(matrix);
    }
}
