/*
 * Shows a three-column grid of wallpaper categories plus optional buttons for two online photo
 * sources, with a banner ad. A button press opens OnlinePhotosListActivity with a "TYPE" extra
 * under request code 889. When that screen returns an image URL, this activity passes it on to its
 * own caller, with a fixed "WALLPAPER_POSITION" of 98, and finishes. Interstitials are requested
 * on creation and on back press unless ads are off.
 */
package com.galnonia.philosophy.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.philosophy.R;

import unnamed.ActivityClickListener;
import unnamed.AdsHelper;
import unnamed.AppConfig;
import unnamed.Utils;
import unnamed.BannerAdLoader;
import unnamed.BaseActivity;
import unnamed.SendFeedbackClickListener;
import unnamed.WallpaperCategoryAdapter;
import unnamed.WallpaperRunnable;
import unnamed.AdRunnable;

public class WallpaperActivity extends BaseActivity implements View.OnClickListener {

    public Dialog loadingDialog;

    public FirebaseAnalytics analytics;
    public BannerAdLoader adLoader;
    public FrameLayout adLayout;

    public RelativeLayout rootLayout = null;
    public RelativeLayout externalLayout = null;
    public RecyclerView recyclerView = null;

    public MaterialButton unsplashButton, pixabayButton;

    /**
     * Set to this in onCreate; onClick hands it to Utils.vibrateMedium, so it is null only before
     * onCreate runs.
     */
    public WallpaperActivity activity = null;
    public final String className = this.getClass().getSimpleName();

    /**
     * Offline, no screen is started and a snackbar is shown instead. The request code 889 must
     * match the check in onActivityResult for the picked URL to come back.
     */
    public final void openOnlineList(String type) {
        if (Utils.isNetworkAvailable(this)) {
            Intent intent = new Intent(this, OnlinePhotosListActivity.class);
            intent.putExtra("TYPE", type);
            startActivityForResult(intent, 889);
        } else {
            Utils.dismissSafely(loadingDialog);
            Utils.showSnackbar(Snackbar.LENGTH_SHORT, rootLayout, recyclerView, getString(R.string.no_network_msg));
        }
    }

    public final void setupAdView() {
        try {
            adLayout = findViewById(R.id.adView_wallpaper_list);
            // A new banner is only requested when banners are on and ads aren't removed; otherwise
            // any existing shared banner is placed in the frame.
            if (AdsHelper.bannerEnabled && !MainActivity.isRemoveAds) {
                adLoader = new BannerAdLoader(this);
                adLayout.post(new AdRunnable(20, this));
            } else {
                showAdInLayout(adLayout);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    public final void showAdInLayout(FrameLayout adLayout) {
        try {
            if (adLayout != null && AdsHelper.bannerAd != null) {
                adLayout.removeAllViews();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AdsHelper.bannerHeight);
                // Pins the ad frame to the bottom of its RelativeLayout parent, at the shared
                // banner height.
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                adLayout.setLayoutParams(params);
                AdsHelper.showBanner(this, adLayout, this.analytics);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * The rate-dialog runnable is posted outside the try, so it is scheduled after
     * Utils.rateDialogDelayMs even when grid setup fails.
     */
    public final void setupRecyclerView() {
        try {
            recyclerView = findViewById(R.id.recycler_wallpaper_list_view);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            WallpaperCategoryAdapter adapter = new WallpaperCategoryAdapter(this);
            recyclerView.setAdapter(adapter);
            adapter.listener = new SendFeedbackClickListener(21, this);
        } catch (Exception e) {
            Utils.logException(e);
            Utils.dismissSafely(loadingDialog);
        }
        new Handler().postDelayed(new WallpaperRunnable(this), Utils.rateDialogDelayMs);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only successful results that carry data are handled; a result from 889 without
        // "ONLINE_IMAGE_URL" leaves this screen open.
        if (intent != null && resultCode == RESULT_OK) {
            if (requestCode == 889) {
                try {
                    String imageUrl = intent.getStringExtra("ONLINE_IMAGE_URL");
                    if (imageUrl != null) {
                        AdsHelper.registerClick();
                        Intent resultIntent = new Intent();
                        // The fixed value 98 is sent with the URL so the caller receives both
                        // extras in one result.
                        resultIntent.putExtra("WALLPAPER_POSITION", 98);
                        resultIntent.putExtra("ONLINE_IMAGE_URL", imageUrl);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }
                } catch (Exception e) {
                    Utils.logException(e);
                    Utils.dismissSafely(loadingDialog);
                }
            }
        }
        // The dialog is dismissed for every result, including cancelled ones and other request
        // codes.
        Utils.dismissSafely(loadingDialog);
    }

    @Override
    public void onBackPressed() {
        try {
            if (AdsHelper.interstitialEnabled && !MainActivity.isRemoveAds) {
                AdsHelper.registerClick();
                AdsHelper.showInterstitial(this, true);
            } else {
                finish();
            }
        } catch (Exception e) {
            finish();
            Utils.logException(e);
        }
    }

    @Override
    public void onClick(View view) {
        // For any view other than the two buttons the name stays "", and the CHOOSE_BG event is
        // still logged with it.
        String itemName = "";
        Utils.vibrateMedium(activity);
        AdsHelper.registerClick();
        if (view.getId() == R.id.wallpaper_unsplash_button) {
            itemName = "unsplash";
            openOnlineList("unsplash");

        } else if (view.getId() == R.id.wallpaper_pixabay_button) {
            itemName = "pixabay";
            openOnlineList("pixabay");
        }
        Utils.logAnalyticsEventAsync(analytics, className, "CHOOSE_BG", itemName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);

        try {
            activity = this;
            loadingDialog = Utils.createProgressDialog(this);
            analytics = FirebaseAnalytics.getInstance(this);
            setupAdView();

        } catch (Exception e) {
            Utils.logException(e);
        }

        try {
            Toolbar toolbar = findViewById(R.id.wallpaperListToolbar);
            setSupportActionBar(toolbar);
            setTitle(getResources().getString(R.string.activity_wallpaper_header));
            toolbar.setNavigationOnClickListener(new ActivityClickListener(16, this));

            rootLayout = findViewById(R.id.wallpaperLayoutId);
            unsplashButton = findViewById(R.id.wallpaper_unsplash_button);
            pixabayButton = findViewById(R.id.wallpaper_pixabay_button);

            externalLayout = findViewById(R.id.wallpaperExternalLayout);

            unsplashButton.setOnClickListener(this);
            pixabayButton.setOnClickListener(this);

            // Runs before the visibility checks, so the grid is set up whether or not either
            // online source is enabled.
            setupRecyclerView();

            if (!AppConfig.unsplashEnabled) {
                unsplashButton.setVisibility(View.GONE);
            }

            if (!AppConfig.pixabayEnabled) {
                pixabayButton.setVisibility(View.GONE);
            }

            // The external source area is only made visible when at least one source is enabled;
            // with neither, its visibility stays as the layout defines it.
            if (AppConfig.unsplashEnabled || AppConfig.pixabayEnabled) {
                externalLayout.setVisibility(View.VISIBLE);
            }

            // Called on every creation with false, whereas onBackPressed passes true.
            AdsHelper.showInterstitial(this, false);

        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
