/*
 * A click handler that keeps the DashboardAdapter and casts its viewPager to ViewPager2 on each
 * click.
 */
package unnamed;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/* Kind 7: a tap on a dashboard slider page turns to the next page. */
public final class PageIndicatorListener implements View.OnClickListener {
    public final int kind;
    public final DashboardAdapter adapter;

    public PageIndicatorListener(int kind, DashboardAdapter adapter) {
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        ViewPager2 pager = (ViewPager2) adapter.viewPager;
        // Moves forward one page with ViewPager2's default animation. On the last page, ViewPager2
        // clamps the index, so the page stays put.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
    }
}
