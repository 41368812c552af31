/*
 * Decides at launch whether to show onboarding: when the onboarding flag is unset and the launch
 * count is at most 10, it shows four slides in a ViewPager2 with a row of indicator dots and a
 * Next/Start button, otherwise it goes straight to SplashScreenActivity. The dots are built once
 * from the adapter's slide count, and updateIndicator repaints them and relabels the button for a
 * given page; onCreate calls it for the first page and attaches a PageChangeCallback and a
 * ClickListener to the pager and the button. openSplashScreen records that onboarding is done and
 * leaves, and a permission result also goes through it.
 */
package com.galnonia.philosophy.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.splashscreen.SplashScreen;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.philosophy.R;

import java.util.ArrayList;

import unnamed.MultiHolder;
import unnamed.PrefsManager;
import unnamed.OnboardingAdapter;
import unnamed.ClickListener;
import unnamed.BaseActivity;
import unnamed.PageChangeCallback;
import unnamed.OnboardingSlide;
import unnamed.Utils;

@SuppressWarnings("unchecked")
public class IntroActivity extends BaseActivity {
    /**
     * Index of the first slide, used to highlight the first dot when the screen opens.
     */
    public static final int INITIAL_PAGE = 0;
    public IntroActivity activity = null;
    public PrefsManager preferences = null;
    public OnboardingAdapter slideAdapter;
    public ViewPager2 onboardingPager = null;
    public LinearLayout indicatorLayout = null;
    public MaterialButton actionButton = null;
    public FirebaseAnalytics analytics;
    public final String logTag = getClass().getSimpleName();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // On Android 12 (API 31) and later the androidx splash screen is installed, otherwise
        // MultiHolder(20, this) is; the androidx call has to run before super.onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) SplashScreen.installSplashScreen(this); else new MultiHolder(20, this).install();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity = this;
        try {
            preferences = PrefsManager.getInstance(activity);
            boolean isOnboardingDone = preferences.prefs.getBoolean("KEY_APP_ONBOARDING", false);
            int launchCount = preferences.prefs.getInt("KEY_APP_LAUNCH_COUNT", 0);
            // With a launch count of 3 and the flag unset, onboarding is shown; with a count of 11
            // it is skipped even if onboarding was never finished.
            if (launchCount <= 10 && !isOnboardingDone) {
                createOnboardingSlides();
                onboardingPager = findViewById(R.id.onBoardingViewPager);
                onboardingPager.setAdapter(slideAdapter);
                indicatorLayout = findViewById(R.id.onBoardingIndicator);
                actionButton = findViewById(R.id.buttonOnBoardingAction);
                // Needs slideAdapter and indicatorLayout, hence this order; if slide creation
                // failed, slideAdapter is null and addIndicatorDots only logs, leaving no dots.
                addIndicatorDots();
                updateIndicator(INITIAL_PAGE);
                onboardingPager.registerOnPageChangeCallback(new PageChangeCallback(this, 1));
                actionButton.setOnClickListener(new ClickListener(2, activity));
                // Assigned only in the onboarding branch, so analytics stays null when onboarding
                // is skipped.
                analytics = FirebaseAnalytics.getInstance(activity);
            } else {
                startActivity(new Intent(activity, SplashScreenActivity.class));
                finish();
            }
        } catch (Exception e) {
            startActivity(new Intent(activity, SplashScreenActivity.class));
            finish();
            Utils.logException(e);
        }
    }

    /**
     * Builds the four slides in a fixed order; their count sets both the number of dots and the
     * last-page index that turns the button into "Start".
     */
    public final void createOnboardingSlides() {
        try {
            ArrayList<OnboardingSlide> slides = new ArrayList<>();
            Resources resources = getResources();
            OnboardingSlide firstSlide = new OnboardingSlide();
            firstSlide.setTitle(resources.getString(R.string.intro_title1));
            firstSlide.setDescription(resources.getString(R.string.intro_desc1));
            firstSlide.setImage(R.drawable.onboard1);

            OnboardingSlide secondSlide = new OnboardingSlide();
            secondSlide.setTitle(resources.getString(R.string.intro_title2));
            secondSlide.setDescription(resources.getString(R.string.intro_desc2));
            secondSlide.setImage(R.drawable.onboard2);

            OnboardingSlide thirdSlide = new OnboardingSlide();
            thirdSlide.setTitle(resources.getString(R.string.intro_title3));
            thirdSlide.setDescription(resources.getString(R.string.intro_desc3));
            thirdSlide.setImage(R.drawable.onboard3);

            OnboardingSlide fourSlide = new OnboardingSlide();
            fourSlide.setTitle(resources.getString(R.string.intro_title4));
            fourSlide.setImage(R.drawable.onboard4);
            fourSlide.setDescription(resources.getString(R.string.intro_desc4));

            slides.add(firstSlide);
            slides.add(secondSlide);
            slides.add(thirdSlide);
            slides.add(fourSlide);
            slideAdapter = new OnboardingAdapter(slides);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    public final void addIndicatorDots() {
        try {
            // One dot per slide, each starting inactive until updateIndicator highlights one.
            int dotsCount = slideAdapter.slides.size();
            ImageView[] indicatorIcons = new ImageView[dotsCount];
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the 8-pixel gaps are not scaled by screen density.
            params.setMargins(8, 0, 8, 0);
            for (int i = 0; i < indicatorIcons.length; i++) {
                indicatorIcons[i] = new ImageView(getApplicationContext());
                indicatorIcons[i].setImageDrawable(getApplicationContext().getDrawable(R.drawable.onboarding_inactive));
                indicatorIcons[i].setLayoutParams(params);
                indicatorLayout.addView(indicatorIcons[i]);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }

    }

    /**
     * Highlights only the dot whose index equals position and resets the rest, so calling it again
     * for a new page clears the old highlight.
     */
    public final void updateIndicator(int position) {
        try {
            int count = indicatorLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                ImageView imageView = (ImageView) indicatorLayout.getChildAt(i);
                if (i == position)
                    imageView.setImageDrawable(getApplicationContext().getDrawable(R.drawable.onborard_indicator));
                else
                    imageView.setImageDrawable(getApplicationContext().getDrawable(R.drawable.onboarding_inactive));
            }
            // With four slides this is 3, so position 3 shows "Start" and positions 0 to 2 show
            // "Next".
            int size = slideAdapter.slides.size() - 1;
            if (position == size)
                actionButton.setText("Start");
            else
                actionButton.setText("Next");
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    public final void openSplashScreen() {
        try {
            // The flag is stored before leaving, so the next launch skips onboarding.
            preferences.putBoolean("KEY_APP_ONBOARDING", true);
            startActivity(new Intent(activity, SplashScreenActivity.class));
            finish();
            // Called after finish so the switch to the splash screen uses fade animations instead
            // of the default.
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result leaves for the splash screen before the result is looked at;
        // only request code 111 is logged.
        openSplashScreen();
        switch (requestCode) {
            case 111: {
                String category = logTag;
                // An empty grantResults array, as when the request is interrupted, is logged as
                // not allowed.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Utils.logAnalyticsEventAsync(analytics, category, "INTRO_SCREEN_PERMISSION", "ALLOWED");
                } else {
                    Utils.logAnalyticsEventAsync(analytics, category, "INTRO_SCREEN_PERMISSION", "NOT ALLOWED");
                }
            }

        }
    }

}
