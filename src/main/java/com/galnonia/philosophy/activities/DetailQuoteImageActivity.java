/*
 * Shows a swipeable pager of quote images taken from the shared MainActivity.homeImageList,
 * starting at the index passed in the launching intent, with a bottom bar for favourite, download,
 * share, previous and next, and toolbar buttons for back, refresh and a popup menu. onCreate reads
 * the intent extras and preferences, routes every button to onClick, builds the pager and sets the
 * favourite icon; onClick then dispatches to toggleFavourite, loadShareImage,
 * reloadBackgroundImage or pager navigation. The favourite button's tag holds the drawable id it
 * currently shows, and toggleFavourite reads that tag to choose between adding and removing. The
 * banner loader created in loadAdView is paused, resumed and destroyed along with the activity.
 */
package com.galnonia.philosophy.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.philosophy.R;

import java.util.ArrayList;


import unnamed.PrefsManager;
import unnamed.ImageData;
import unnamed.AdsHelper;
import unnamed.ActivityTask;
import unnamed.PageChangeListener;
import unnamed.ImageLoadListener;
import unnamed.DownloadListener;
import unnamed.MenuClickListener;

import unnamed.QuotePagerAdapter;
import unnamed.BaseActivity;

import unnamed.AppConfig;
import unnamed.BannerAdLoader;

import unnamed.Utils;

public class DetailQuoteImageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shown before each image request in loadShareImage and reloadBackgroundImage, and dismissed
     * through Utils.dismissSafely whenever a step fails; null until onCreate assigns it.
     */
    public Dialog progressDialog = null;
    public FirebaseAnalytics analytics;
    /**
     * Self reference set at the start of onCreate and used as the context for dialogs, Glide, ads
     * and analytics.
     */
    public DetailQuoteImageActivity activity = null;
    public PrefsManager favouriteManager = null;
    public LinearLayout favouriteLayout, downloadLayout, shareLayout, previousLayout, nextLayout;
    public AppCompatImageView favouriteButton, popupMenuButton, backButton, refreshButton;

    public LinearLayout bottomButtonsLayout = null;
    public ViewPager viewPager = null;
    /**
     * Created only when banners are enabled and ads are not removed, so it stays null otherwise;
     * the lifecycle methods check for null for that reason.
     */
    public BannerAdLoader adHelper;
    public FrameLayout adContainer;
    /**
     * serveUrl comes from the "SERVE_URL" extra and is empty when that extra is absent.
     */
    public String pendingUrl = "", serveUrl = "";
    /**
     * Index into MainActivity.homeImageList read from the "STORY_POS" extra (default 0); it is the
     * pager's first item and the entry used by the favourite, share and reload actions.
     */
    public int storyPosition;
    public int currentPosition = 0;
    public RelativeLayout rootLayout;

    /**
     * isFromNotification is true only when the extra exists and holds true; showSwipeToast mirrors
     * the KEY_SWIPE_QUOTE_TOAST preference, defaulting to false.
     */
    public boolean isFromNotification = false, showSwipeToast = false;
    public final String logTag = getClass().getSimpleName();
    public boolean isLoading = false;

    @SuppressLint("NonConstantResourceId")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the try block, because loadAdView and the view lookups
        // below call findViewById.
        setContentView(R.layout.activity_detail_quote_image);
        try {
            activity = this;

            progressDialog = Utils.createProgressDialog(activity);
            analytics = FirebaseAnalytics.getInstance(activity);
            // Called after activity and analytics are assigned, because the banner loader takes
            // the activity and showAdInLayout passes analytics on.
            loadAdView();

            Intent intent = getIntent();
            storyPosition = intent.getIntExtra("STORY_POS", 0);
            isFromNotification = intent.hasExtra("IS_FROM_NOTIFICATION") && intent.getBooleanExtra("IS_FROM_NOTIFICATION", false);
            serveUrl = intent.hasExtra("SERVE_URL") ? intent.getStringExtra("SERVE_URL") : "";
            favouriteManager = PrefsManager.getInstance(getApplicationContext());
            showSwipeToast = favouriteManager.prefs.getBoolean("KEY_SWIPE_QUOTE_TOAST", false);
        } catch (Exception e) {
            Utils.logException(e);
            Utils.dismissSafely(progressDialog);
        }
        try {
            rootLayout = findViewById(R.id.detailsQuoteImageRelativeLayoutId);

            bottomButtonsLayout = findViewById(R.id.quote_detail_bottom_buttons_layout);

            backButton = findViewById(R.id.quote_detail_backbutton);
            popupMenuButton = findViewById(R.id.right_quote_detail_popup_menu_id);
            refreshButton = findViewById(R.id.right_quote_detail_refresh);

            favouriteButton = findViewById(R.id.button_favouriteid);
            AppCompatImageView downloadButton = findViewById(R.id.button_downloadid);
            AppCompatImageView shareButton = findViewById(R.id.button_share_id);
            AppCompatImageView previousButton = findViewById(R.id.button_previous_id);
            AppCompatImageView nextButton = findViewById(R.id.button_next_id);

            favouriteLayout = findViewById(R.id.quoteImage_favourite_layout);
            downloadLayout = findViewById(R.id.quoteImage_download_layout);
            shareLayout = findViewById(R.id.quoteImage_share_layout);
            previousLayout = findViewById(R.id.quoteImage_previous_layout);
            nextLayout = findViewById(R.id.quoteImage_next_layout);

            favouriteLayout.setOnClickListener(this);
            downloadLayout.setOnClickListener(this);
            shareLayout.setOnClickListener(this);
            previousLayout.setOnClickListener(this);
            nextLayout.setOnClickListener(this);
            backButton.setOnClickListener(this);
            popupMenuButton.setOnClickListener(this);
            refreshButton.setOnClickListener(this);


            // The pager is built before the favourite icon is set, so a pager failure is logged
            // inside setupViewPager and does not stop the icon setup.
            setupViewPager();

            if (MainActivity.homeImageList != null && MainActivity.homeImageList.size() > 0) {
                // A storyPosition outside the list throws here, and the catch below shows the
                // error snackbar.
                ImageData imageData = MainActivity.homeImageList.get(storyPosition);

                int drawableId = favouriteManager.isFavourite(imageData) ?
                        R.drawable.favorite1 :
                        R.drawable.favorite0;
                favouriteButton.setImageResource(drawableId);
                // The tag stores the drawable id so toggleFavourite can read the current state
                // without querying the preferences again.
                favouriteButton.setTag(drawableId);
            }

            // Posted through a handler so it runs after onCreate returns, delayed by
            // Utils.rateDialogDelayMs.
            new Handler().postDelayed(new ActivityTask(this, 0), Utils.rateDialogDelayMs);
            AdsHelper.showInterstitial(activity, false);

        } catch (Exception e) {
            Utils.showSnackbar(Snackbar.LENGTH_SHORT, rootLayout, bottomButtonsLayout, getString(R.string.error_msg));
            Utils.logException(e);
            Utils.dismissSafely(progressDialog);
        }

    }


    /**
     * Used by both the download and share buttons: it shows the progress dialog, counts an ad
     * action, builds the image URL and hands the bitmap Glide loads to a DownloadListener; with an
     * empty or missing list it returns before showing the dialog.
     */
    public final void loadShareImage() {
        try {
            if (MainActivity.homeImageList == null || MainActivity.homeImageList.isEmpty())
                return;
            progressDialog.show();
            AdsHelper.actionCount++;
            String imageUrl = MainActivity.homeImageList.get(storyPosition).getP();
            // The serve URL is used only when it is not blank
            boolean containsText = false;
            // Scans by code point; an empty or all-whitespace serveUrl leaves containsText false,
            // so the base-URL branch is taken.
            for (int i = 0, length = serveUrl.length(); i < length; ) {
                int codePoint = serveUrl.codePointAt(i);
                if (!Character.isWhitespace(codePoint)) {
                    containsText = true;
                    break;
                }
                // Advancing by charCount steps over both halves of a surrogate pair at once, so
                // the index stays on code point boundaries.
                i += Character.charCount(codePoint);
            }
            String finalImageUrl = containsText ?
                    Utils.appendOrDefault(imageUrl, serveUrl) :
                    Utils.appendBaseUrl(imageUrl);
            Glide.with(activity).asBitmap().load(finalImageUrl).into(new DownloadListener(this, 0));

        } catch (Exception e) {
            Utils.logException(e);
            Utils.dismissSafely(progressDialog);
        }
    }

    @SuppressLint("CheckResult")
    public final void reloadBackgroundImage() {
        try {
            // Pages are found by the tag "View" plus their index, so item 3 is looked up as
            // "View3"; if no page carries that tag, the view is null, the next line throws, and
            // the catch below logs it.
            String viewTag = "View" + viewPager.getCurrentItem();
            View view = viewPager.findViewWithTag(viewTag);
            AppCompatImageView imageView = view.findViewById(R.id.detail_quote_main_background_id);
            if (MainActivity.homeImageList == null || MainActivity.homeImageList.get(storyPosition) == null)
                return;

            progressDialog.show();
            String newUrl = MainActivity.homeImageList.get(storyPosition).getP();
            // Stays empty unless random servers are enabled, in which case Utils.pickOtherBaseUrl
            // is given the active base URL to choose a different one.
            String baseUrl = "";
            if (AppConfig.randomServerEnabled) {
                baseUrl = Utils.pickOtherBaseUrl(AppConfig.activeBaseUrl);
            }
            newUrl = Utils.appendOrDefault(newUrl, baseUrl);
            RequestBuilder<Drawable> requestBuilder =
                    Glide.with(activity)
                            .load(newUrl)
                            .timeout(15 * 1000);
            requestBuilder = requestBuilder
                    .error(R.drawable.image_error_placeholder_pic_quotes)
                    .placeholder(R.drawable.image_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            requestBuilder = requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
            requestBuilder
                    .listener(new ImageLoadListener(this))
                    .into(imageView);
        } catch (Exception e) {
            Utils.logException(e);
            Utils.dismissSafely(progressDialog);
        }
    }

    /**
     * Either starts a new banner load when banners are enabled and ads are not removed, or places
     * an existing shared banner into the container.
     */
    public final void loadAdView() {
        try {
            adContainer = findViewById(R.id.adView_image_quote_detail);
            if (AdsHelper.bannerEnabled && !MainActivity.isRemoveAds) {
                adHelper = new BannerAdLoader(activity);
                // Posting onto the container defers ActivityTask(this, 2) until the view's message
                // queue runs it, after onCreate has finished its current work.
                adContainer.post(new ActivityTask(this, 2));
            } else
                showAdInLayout(adContainer);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Does nothing unless both the container and AdsHelper.bannerAd exist; it clears the container
     * first so repeated calls do not stack banners, and fixes its height to
     * AdsHelper.bannerHeight.
     */
    public final void showAdInLayout(final FrameLayout frameLayout) {
        try {
            if (frameLayout != null && AdsHelper.bannerAd != null) {
                frameLayout.removeAllViews();
                frameLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AdsHelper.bannerHeight));
                AdsHelper.showBanner(activity, frameLayout, analytics);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * The current state comes from the favourite button's tag: favorite1 means remove, and any
     * other value, including a missing tag read as 0, means add.
     */
    public final void toggleFavourite()
    {
        try
        {
            if (MainActivity.homeImageList == null || MainActivity.homeImageList.isEmpty())
                return;
            ImageData currentImageData = MainActivity.homeImageList.get(storyPosition);
            // "1" marks an add and "0" a removal; the UI update and message below branch on this
            // flag.
            String add = "0";
            int drawableId = 0;
            if (favouriteButton != null && favouriteButton.getTag() != null)
                drawableId = (int) favouriteButton.getTag();

            String category = logTag;
            if (drawableId == R.drawable.favorite1) {
                try {
                    ArrayList<ImageData> favourites = favouriteManager.getFavourites();
                    if (favourites != null) {
                        // ArrayList.remove matches by equals, so the entry is removed only if
                        // ImageData equality finds it in the saved list.
                        favourites.remove(currentImageData);
                        favouriteManager.saveFavourites(favourites);
                    }
                } catch (Exception e) {
                    Utils.logException(e);
                }
                Utils.logAnalyticsEventAsync(analytics, category, "DETAIL_IMAGE_QUOTE", "REMOVED_FAV");
            } else {
                favouriteManager.addFavourite(currentImageData);
                add = "1";
                Utils.logAnalyticsEventAsync(analytics, category, "DETAIL_IMAGE_QUOTE", "ADDED_FAV");
            }

            // On an add during the first launch, the rating check runs instead of the snackbar;
            // every other add and every removal shows the snackbar.
            boolean shouldShowDialog = false;
            if (add.equals("1")) {
                favouriteButton.setImageResource(R.drawable.favorite1);
                favouriteButton.setTag(R.drawable.favorite1);
                if (MainActivity.isFirstLaunch) {
                    Utils.shouldShowRating(activity, favouriteManager, analytics, true);
                } else
                    shouldShowDialog = true;
            } else {
                favouriteButton.setImageResource(R.drawable.favorite0);
                favouriteButton.setTag(R.drawable.favorite0);
                shouldShowDialog = true;
            }

            String msg = add.equals("1") ? getString(R.string.add_to_fav_toast) : getString(R.string.remove_to_fav_toast);
            if (shouldShowDialog)
                Utils.showSnackbar(Snackbar.LENGTH_SHORT, rootLayout, bottomButtonsLayout, msg);
        } catch (Exception e) {
            Utils.showSnackbar(Snackbar.LENGTH_SHORT, rootLayout, bottomButtonsLayout, getString(R.string.error_msg));
            Utils.logException(e);
            Utils.dismissSafely(progressDialog);
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    public final void setupViewPager() {
        try {
            viewPager = findViewById(R.id.quote_detail_viewpager);
            QuotePagerAdapter imagePagerAdapter = new QuotePagerAdapter(this);
            viewPager.setAdapter(imagePagerAdapter);
            viewPager.setCurrentItem(storyPosition);
            viewPager.addOnPageChangeListener(new PageChangeListener(this));
        } catch (Exception e) {
            Utils.logException(e);
        }
    }


    @Override
    public void onClick(View v) {
        try {
            Utils.vibrateMedium(activity);
            Utils.bounceView(this, v);
            int id = v.getId();
            String category = logTag;
            String action = "";
            if (id == R.id.quoteImage_favourite_layout) {
                AdsHelper.registerClick();
                action = "PIC_FAVOURITE";
                toggleFavourite();
            } else if (id == R.id.quoteImage_download_layout) {
                AdsHelper.registerClick();
                action = "PIC_DOWNLOAD";
                loadShareImage();
            } else if (id == R.id.quoteImage_share_layout) {
                AdsHelper.registerClick();
                action = "PIC_SHARE";
                loadShareImage();
            } else if (id == R.id.quoteImage_previous_layout) {
                action = "LEFT_BUTTON";
                // Wraps backwards: with 5 images and item 0 showing, -1 becomes 4; with a null
                // list no wrap happens.
                int previousItem = viewPager.getCurrentItem() - 1;
                if (MainActivity.homeImageList != null && previousItem < 0)
                    previousItem = MainActivity.homeImageList.size() - 1;
                viewPager.setCurrentItem(previousItem);
            } else if (id == R.id.quoteImage_next_layout) {
                action = "RIGHT_BUTTON";
                // Wraps forwards: with 5 images and item 4 showing, 5 exceeds 4 and becomes 0.
                int nextItem = viewPager.getCurrentItem() + 1;
                if (MainActivity.homeImageList != null && nextItem > MainActivity.homeImageList.size() - 1)
                    nextItem = 0;
                viewPager.setCurrentItem(nextItem);
            } else if (id == R.id.quote_detail_backbutton) {
                onBackPressed();
            } else if (id == R.id.right_quote_detail_refresh) {
                reloadBackgroundImage();
                Utils.logAnalyticsEventAsync(analytics, category, "DETAIL_IMAGE_QUOTE", "RELOAD IMAGE");
            } else if (id == R.id.right_quote_detail_popup_menu_id)
                showPopupMenu(v);
            if (!action.isEmpty())
                Utils.logAnalyticsEventAsync(analytics, category, "DETAIL_IMAGE_QUOTE", action);

        } catch (Exception e) {
            Utils.logException(e);
            Utils.showSnackbar(Snackbar.LENGTH_SHORT, rootLayout, bottomButtonsLayout, getString(R.string.error_msg));
        }
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (adHelper != null)
            adHelper.destroy();

    }

    @Override
    public final void onPause() {
        super.onPause();
        if (adHelper != null)
            adHelper.pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adHelper != null)
            adHelper.resume();
        // Runs on every resume, including the first after onCreate, and each time schedules
        // ActivityTask(this, 1) after Utils.rateDialogDelayMs.
        PrefsManager.refresh();

        new Handler().postDelayed(new ActivityTask(this, 1), Utils.rateDialogDelayMs);

    }

    @Override
    public final void onBackPressed() {
        try {
            if (AdsHelper.interstitialEnabled && !MainActivity.isRemoveAds) {
                AdsHelper.showInterstitial(activity, true);
                AdsHelper.registerClick();
            } else
                finish();
        } catch (Exception e) {
            finish();
            Utils.logException(e);
        }
    }

    /**
     * Opens the right_menu_options menu anchored at the clicked view, with item clicks going to
     * MenuClickListener(0, activity).
     */
    public void showPopupMenu(View view) {
        try {
            PopupMenu popup = new PopupMenu(this, view);
            popup.inflate(R.menu.right_menu_options);
            popup.setOnMenuItemClickListener(new MenuClickListener(0, activity));
            popup.show();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

}
