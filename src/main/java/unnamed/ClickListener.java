/*
 * Each tap moves the onboarding pager one slide ahead; past the last slide it either asks for
 * notification permission or opens the splash screen. The target is cast to IntroActivity on every
 * tap, so it must be one.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galnonia.philosophy.activities.IntroActivity;

/**
 * Onboarding button (kind 2): the next slide, and on the last slide the notification permission
 * request (code 111) or, when nothing is to be asked, the splash screen.
 */
public class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        IntroActivity activity = (IntroActivity) target;
        // With three slides, a tap on index 1 moves to 2; a tap on index 2 gives next 3, which is
        // not below 3, so the last-slide branch runs.
        int next = activity.onboardingPager.getCurrentItem() + 1;
        if (next < activity.slideAdapter.getItemCount()) {
            activity.onboardingPager.setCurrentItem(next);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 111);
        } else {
            activity.openSplashScreen();
        }
    }
}
