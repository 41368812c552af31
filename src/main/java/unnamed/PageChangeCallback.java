/*
 * A ViewPager2 callback that serves either IntroActivity or MainActivity. kind chooses the path,
 * and host is cast back to the matching activity on every page change.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.IntroActivity;
import com.galnonia.philosophy.activities.MainActivity;

/**
 * Page changes of a ViewPager2. Kind 1: the onboarding indicator and button follow the page.
 * Kind 2: the dot of the selected dashboard slider page is shown active, the others inactive.
 */
public final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final Object host;
    public final int kind;

    public PageChangeCallback(IntroActivity activity, int kind) {
        this.host = activity;
        this.kind = kind;
    }

    public PageChangeCallback(MainActivity activity, int kind) {
        this.host = activity;
        this.kind = kind;
    }

    @Override
    public void onPageSelected(int position) {
        // The kind 1 path runs outside the try, so an error from updateIndicator is not caught
        // here. Every other kind treats host as a MainActivity.
        if (kind == 1) {
            ((IntroActivity) host).updateIndicator(position);
            return;
        }
        try {
            LinearLayout dots = ((MainActivity) host).dashBoardPageIndicator;
            for (int i = 0; i < dots.getChildCount(); i++) {
                ((ImageView) dots.getChildAt(i)).setImageResource(i == position ? R.drawable.active_dot : R.drawable.non_active_dot);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
