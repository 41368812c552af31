/*
 * Shows a list of quote categories and opens TextQuotesListActivity for the one tapped, passing
 * its name, id and profession as string extras. onCreate reads MAIN_CATEGORY_NAME from the
 * launching intent: "AUTHOR" hands a ListResultCallback to a task run on adsLoader.service, and
 * any other value builds CategoryItems from Utils.getAllTopics() and shows them in a two-column
 * grid. The banner is set up before the list, and its loader is paused, resumed and destroyed with
 * the activity lifecycle. Both tap handlers vibrate, register an ad click and log the chosen name
 * to Firebase Analytics.
 */
package com.galnonia.philosophy.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.philosophy.R;

import java.util.ArrayList;

import unnamed.AdsHelper;
import unnamed.ActivityClickListener;
import unnamed.AdsLoader;
import unnamed.BannerAdLoader;
import unnamed.BaseActivity;
import unnamed.CategoryItem;
import unnamed.DelayedAction;
import unnamed.ListResultCallback;
import unnamed.OnAuthorClickListener;
import unnamed.OnItemClickListener;
import unnamed.TaggedDelegate;
import unnamed.Utils;
import unnamed.WallpaperCategoryAdapter;

public class CategoryListActivity extends BaseActivity implements OnItemClickListener, OnAuthorClickListener {
    public RecyclerView recyclerView = null;
    public WallpaperCategoryAdapter adapter = null;
    /**
     * CategoryItems built by loadPopularCategories and handed to the grid adapter.
     */
    public ArrayList categories;
    public ArrayList topicList;
    public AdsLoader adsLoader = null;
    public ArrayList authors;
    /**
     * onListItemClicked reads the tapped author's name, profession and id from this list by
     * adapter position.
     */
    public ArrayList authorItems = new ArrayList();
    /**
     * Set from the intent in onCreate: "TOPIC" picks the category title, and "AUTHOR" picks the
     * asynchronous author load.
     */
    public String categoryType = "";
    public CategoryListActivity activityRef = null;
    public LinearLayout mainView = null;
    public Dialog loadingDialog;
    /**
     * The simple class name, sent as the screen label with every analytics event from this
     * activity.
     */
    public final String screenName = this.getClass().getSimpleName();
    public FirebaseAnalytics firebaseAnalytics;
    public FrameLayout adContainer;
    public BannerAdLoader bannerAdLoader;

    /**
     * Each topic string is split on "@", so "Ethics@12" gives name "Ethics", type id 12 and
     * profession "POPULAR". An entry without "@" or with a non-numeric id throws, which skips the
     * grid setup for all entries and dismisses the loading dialog.
     */
    public final void loadPopularCategories() {


        try {
            categories = new ArrayList();
            ArrayList topics = Utils.getAllTopics();

            int i = 0;
            for (int count = topics.size(); i < count; i++) {
                String topic = (String) topics.get(i);
                // Each entry has the form "name@id"
                String[] indvCat = topic.split("@");
                int topicsId = Integer.parseInt(indvCat[1]);
                CategoryItem categoryItem = new CategoryItem();
                categoryItem.setCategoryName(indvCat[0]);
                categoryItem.setTypeId(topicsId);
                categoryItem.setProfession("POPULAR");
                categories.add(categoryItem);


            }
            // Called only after the loop, so the adapter receives the complete list.
            setupRecyclerView();
        } catch (Exception e) {
            Utils.logException(e);
            Utils.dismissSafely(loadingDialog);
        }
    }

    public final void setupAdView() {
        try {
            adContainer = findViewById(R.id.adView_category_list);

            // Ads are shown only if banners are enabled and the user has not removed ads;
            // otherwise loadAdIntoLayout is called directly, and it returns early when ads are
            // removed or no banner ad exists.
            if (AdsHelper.bannerEnabled && !com.galnonia.philosophy.activities.MainActivity.isRemoveAds) {
                bannerAdLoader = new BannerAdLoader(this);
                adContainer.post(new DelayedAction(this, 2));
            } else {
                loadAdIntoLayout(adContainer);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    public final void loadAdIntoLayout(FrameLayout container) {
        try {
            // Without a container or an ad unit, or with ads removed, nothing is shown and the
            // container is left untouched.
            if (container == null || AdsHelper.bannerAd == null || com.galnonia.philosophy.activities.MainActivity.isRemoveAds) return;
            container.removeAllViews();
            // The height is fixed from AdsHelper.bannerHeight, so the layout keeps room for the
            // banner before the ad arrives.
            container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AdsHelper.bannerHeight));

            AdsHelper.showBanner(this, container, firebaseAnalytics);
        } catch (Exception e) {
            Utils.logException(e);
        }

    }

    /**
     * Replaces the vertical LinearLayoutManager set in onCreate with a two-column grid. The
     * activity is set as the adapter's listener, so grid taps arrive in onItemClicked.
     */
    public final void setupRecyclerView() {

        try {
            this.recyclerView.setHasFixedSize(true);
            this.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            WallpaperCategoryAdapter categoryAdapter = new WallpaperCategoryAdapter(this, this.categories);
            categoryAdapter.listener = this;
            this.recyclerView.setAdapter(categoryAdapter);

            // Runs DelayedAction with code 1 on the main thread once Utils.rateDialogDelayMs has
            // elapsed after the grid is attached.
            new Handler().postDelayed(new DelayedAction(this, 1), Utils.rateDialogDelayMs);
        } catch (Exception e) {
            Utils.logException(e);
            Utils.dismissSafely(loadingDialog);
        }

    }

    @Override
    public final void onItemClicked(int position, View v, Object object) {
        try {
            Utils.vibrateMedium(this);
            loadingDialog.show();
            AdsHelper.registerClick();
            CategoryItem selectedCategory = (CategoryItem) object;
            if (selectedCategory != null) {
                Intent intent = new Intent(this, TextQuotesListActivity.class);
                intent.putExtra("MAIN_CATEGORY_NAME", selectedCategory.categoryName);
                intent.putExtra("MAIN_CATEGORY_ID", String.valueOf(selectedCategory.getTypeId()));
                intent.putExtra("MAIN_CATEGORY_PROFESSION", String.valueOf(selectedCategory.getProfession()));
                this.startActivity(intent);

                // Only non-empty category names are logged to analytics.
                if (!selectedCategory.categoryName.isEmpty()) {
                    String categoryName = selectedCategory.categoryName;
                    if (categoryName != null) {
                        Utils.logAnalyticsEventAsync(firebaseAnalytics, screenName,
                                "CATEGORY_NAME", categoryName);
                    }
                }
            }
            Utils.dismissSafely(loadingDialog);
        } catch (Exception e) {
            Utils.logException(e);
        }

    }

    @Override
    public final void onBackPressed() {
        try {
            if (AdsHelper.interstitialEnabled && !com.galnonia.philosophy.activities.MainActivity.isRemoveAds) {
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
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_category_list);

        try {
            this.activityRef = this;
            this.loadingDialog = Utils.createProgressDialog(this);
            this.firebaseAnalytics = FirebaseAnalytics.getInstance(this);

            setupAdView();

            this.categoryType = this.getIntent().getStringExtra("MAIN_CATEGORY_NAME");
            this.adsLoader = new AdsLoader(this);
            this.authors = new ArrayList();
            this.topicList = new ArrayList();


        } catch (Exception ex) {

            Utils.dismissSafely(loadingDialog);
            Utils.logException(ex);
        }

        try {


            // Any type other than "TOPIC", including "AUTHOR", gets the author title.
            String toolbarTitle = categoryType.equals("TOPIC") ? "Quotes by Category" : "Quotes by Author";
            Toolbar toolbar = this.findViewById(R.id.categoryListToolbar);
            toolbar.setTitleTextColor(this.getResources().getColor(R.color.toolbar_text));
            toolbar.setTitle(toolbarTitle);
            this.setSupportActionBar(toolbar);

            this.mainView = this.findViewById(R.id.categoryListMainView);

            this.recyclerView = this.findViewById(R.id.categoryListRecyclerView);
            this.recyclerView.setHasFixedSize(true);
            // This vertical layout stays in place for the author list, while loadPopularCategories
            // swaps it for a grid.
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            toolbar.setNavigationOnClickListener(new ActivityClickListener(5, this));


            if (categoryType.equals("AUTHOR")) {
                // The author list is loaded asynchronously and delivered to the callback
                ListResultCallback callback = new ListResultCallback(0, this);
                // The task runs on the loader's executor, so the author query runs off the main
                // thread, and ListResultCallback receives its result.
                adsLoader.service.execute(new TaggedDelegate(3, callback));
            } else loadPopularCategories();

        } catch (Exception ex) {
            Utils.logException(ex);
            Utils.dismissSafely(loadingDialog);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (bannerAdLoader != null) bannerAdLoader.destroy();

        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer =null;
        }

        if (adsLoader != null) {

            adsLoader.release();
            adsLoader = null;
        }

        if (topicList != null) {

            topicList = null;
        }

        if (recyclerView != null) {
            recyclerView = null;
        }
    }

    @Override
    public final void onPause() {
        if (bannerAdLoader != null) bannerAdLoader.pause();
        super.onPause();

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshes the list when returning from a quote screen, but only if an adapter was stored
        // in this field.
        if (adapter != null) adapter.notifyDataSetChanged();

        if (bannerAdLoader != null) bannerAdLoader.resume();

        if (recyclerView != null) {
            recyclerView.invalidate();
        }
    }

    @Override
    public final void onListItemClicked(View v, int position, String article) {

        try {
            Utils.vibrateMedium(this);
            AdsHelper.registerClick();

            if (authors != null && authors.size() > 0 && authors.get(position) != null) {


                Intent intent = new Intent(this, TextQuotesListActivity.class);
                intent.putExtra("MAIN_CATEGORY_NAME", ((CategoryItem) authorItems.get(position)).authorName);
                intent.putExtra("MAIN_CATEGORY_PROFESSION", ((CategoryItem) authorItems.get(position)).profession);
                intent.putExtra("MAIN_CATEGORY_ID", String.valueOf(((CategoryItem) authorItems.get(position)).getTypeId()));
                this.startActivity(intent);

                Utils.logAnalyticsEventAsync(firebaseAnalytics, screenName,
                        "CATEGORY_NAME", ((CategoryItem) authorItems.get(position)).authorName);
            }

        } catch (Exception ex) {
            Utils.dismissSafely(loadingDialog);
            Utils.logException(ex);
        }

    }


}
