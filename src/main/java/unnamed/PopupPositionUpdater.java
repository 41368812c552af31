/*
 * Keeps a popup window aligned with its anchor view while the page scrolls. On each scroll change
 * it reads the anchor's visible rectangle. If the popup view is still attached to a window, it
 * moves the popup's y position and pushes the new layout to the window manager.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

public final class PopupPositionUpdater implements ViewTreeObserver.OnScrollChangedListener {
    public final View anchorView;
    public final AdResponse adResponse;
    public final String gravityMode;
    public final WindowManager.LayoutParams layoutParams;
    public final int offset;
    public final WindowManager windowManager;

    public PopupPositionUpdater(View view, AdResponse adResponse, String str, WindowManager.LayoutParams layoutParams, int i, WindowManager windowManager) {
        this.anchorView = view;
        this.adResponse = adResponse;
        this.gravityMode = str;
        this.layoutParams = layoutParams;
        this.offset = i;
        this.windowManager = windowManager;
    }

    @Override
    public final void onScrollChanged() {
        Rect rect = new Rect();
        // Skipped when no part of the anchor is visible, so the popup keeps its last position.
        if (this.anchorView.getGlobalVisibleRect(rect)) {
            AdResponse adResponse = this.adResponse;
            if (adResponse.getView().getWindowToken() != null) {
                String str = this.gravityMode;
                boolean equals = "1".equals(str);
                int i = this.offset;
                WindowManager.LayoutParams layoutParams = this.layoutParams;
                // Modes "1" and "2" place the popup relative to the anchor's bottom edge, and any
                // other mode uses its top edge: with a top of 300 and an offset of 40, y becomes
                // 260.
                if (!equals && !"2".equals(str)) {
                    layoutParams.y = rect.top - i;
                } else {
                    layoutParams.y = rect.bottom - i;
                }
                this.windowManager.updateViewLayout(adResponse.getView(), layoutParams);
            }
        }
    }
}
