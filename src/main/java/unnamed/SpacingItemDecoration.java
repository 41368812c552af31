/*
 * Item decoration that gives every row a bottom offset of 16 dp converted to pixels.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Space below every picture-quote row. */
public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast truncates: density 2.0 gives 32 px, density 1.33 gives 21 px.
        outRect.bottom = (int) (16 * view.getResources().getDisplayMetrics().density);
    }
}
