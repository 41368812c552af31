/*
 * Lists articles from a Firestore collection, filtered by a tag chosen through a chip group.
 * Loaded items are kept in the static MainActivity.currentArticlesList, and the last document of
 * the latest page in MainActivity.pendingRequest, so this state is shared across screens. onCreate
 * builds the toolbar, recycler view and chips, preselects a category, then calls fetchArticles,
 * which either shows the no-internet view when offline or runs fetchOnline. A first-page result
 * lands in onFetchArticlesComplete, which replaces the list and rebuilds the adapter, while
 * onLoadMoreComplete appends later pages without duplicates. Banner ad loading follows the
 * activity's pause, resume and destroy callbacks.
 */
package com.galnonia.philosophy.activities;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.galnonia.philosophy.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import unnamed.AdsHelper;
import unnamed.AppConfig;
import unnamed.ArticleItem;
import unnamed.ArticlesAdapter;
import unnamed.ArticlesClickListener;
import unnamed.ArticlesRunnable;
import unnamed.ArticlesScrollListener;
import unnamed.BannerAdLoader;
import unnamed.BaseActivity;
import unnamed.ChipStateListener;
import unnamed.FieldFilter;
import unnamed.FieldPath;
import unnamed.PageRequest;
import unnamed.PrefsManager;
import unnamed.QueryBuilder;
import unnamed.QueryCompleteListener;
import unnamed.QueryOperator;
import unnamed.QuerySnapshot;
import unnamed.ReviewClickListener;
import unnamed.Task;
import unnamed.Utils;

public class ArticlesListActivity extends BaseActivity {
    public String selectedTag = "";
    public RecyclerView recyclerView = null;
    public LinearLayout listLayout = null;
    public Dialog loadingDialog = null;
    public PrefsManager prefsHelper = null;
    public LinearLayout noInternetLayout = null;
    public MaterialButton tryAgainButton = null;
    public ProgressBar progressBar = null;
    public ChipGroup chipGroup = null;
    public ArticlesAdapter adapter = null;
    public FirebaseAnalytics analytics;
    public ArticlesListActivity activity = null;
    public FrameLayout adContainer;
    public BannerAdLoader adLoader;
    /**
     * Simple class name, passed to every analytics event as its source.
     */
    public final String className = getClass().getSimpleName();
    public boolean showFullScreenToast = false;
    public FirebaseFirestore firestore;
    public static final int DEFAULT_INDEX = 0;
    /**
     * Set when a further page comes back empty, and cleared whenever a fresh first page is loaded.
     */
    public boolean reachedMax = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articles_list);
        try {
            activity = this;
            listLayout = findViewById(R.id.articleListLayoutId);
            loadingDialog = Utils.createProgressDialog(this);
            analytics = FirebaseAnalytics.getInstance(this);
            setupAds();

            firestore = FirebaseFirestore.getInstance();

            prefsHelper = PrefsManager.getInstance(getApplicationContext());
            showFullScreenToast = prefsHelper.prefs.getBoolean("KEY_FULL_SCREEN_ARTICLE_TOAST", false);

            // Created when absent so that later reads, such as the contains checks in
            // onLoadMoreComplete, do not meet null.
            if (MainActivity.currentArticlesList == null) {
                MainActivity.currentArticlesList = new ArrayList<>();
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
        // A separate try, so a failure in the setup above, such as ads or analytics, still lets
        // the list UI be built and the fetch started.
        try {
            // set toolbar title
            Toolbar toolbar = findViewById(R.id.articleListToolbar);
            String titleText = getResources().getString(R.string.activity_articles_header);
            toolbar.setTitle(titleText);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new ArticlesClickListener(this, 0));

            progressBar = findViewById(R.id.articlesListProgressBar);

            recyclerView = findViewById(R.id.articleListRecyclerView);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayout.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            // Registered before any adapter exists; refreshAdapter attaches the adapter later.
            ArticlesScrollListener scrollListener = new ArticlesScrollListener(0, this);
            recyclerView.addOnScrollListener(scrollListener);


            chipGroup = findViewById(R.id.articleListChipGroup);
            if (MainActivity.categoryIds != null) {
                // This gives 1 or 2, never 0, wrapped into range when categoryIds holds fewer than
                // three entries, so fetchArticles is still reached.
                int randomIndex = ((int) (Math.random() * 2) + 1) % MainActivity.categoryIds.length;
                // A tag that is already set is kept; a freshly created activity starts with an
                // empty tag, so one category is preselected.
                if (selectedTag.isEmpty()) {
                    selectedTag = MainActivity.categoryIds[randomIndex].trim();
                }
                // Chips are added after selectedTag is set so that addChip can check the chip
                // whose trimmed text matches it.
                for (String mainTag : MainActivity.categoryIds) {
                    addChip(mainTag.trim());
                }
            }
            // Registered after the chips exist, so the initial setChecked in addChip does not fire
            // it.
            chipGroup.setOnCheckedChangeListener(new ChipStateListener(3, this));

            // get references
            try {
                noInternetLayout = findViewById(R.id.articleListNoInternetLayout);
                tryAgainButton = findViewById(R.id.noInternetTryagainButton);
                tryAgainButton.setOnClickListener(new ArticlesClickListener(this, 1));
            } catch (Exception e) {
                Utils.dismissSafely(loadingDialog);
                Utils.logException(e);
            }


            fetchArticles();

            // Load ads
            AdsHelper.showInterstitial(this, false);

        } catch (Exception e) {
            Utils.dismissSafely(loadingDialog);
            Utils.showSnackbar(Snackbar.LENGTH_SHORT, listLayout, recyclerView, getString(R.string.error_msg));
            Utils.logException(e);
        }
    }

    /**
     * Adds one checkable chip with the filter style and a 200 px minimum width. The tag is
     * compared with selectedTag exactly, so callers pass trimmed text, as onCreate does.
     */
    public void addChip(String tag) {
        try {
            Chip chip = new Chip(ArticlesListActivity.this, null);
            ChipDrawable myChipDrawable = ChipDrawable.createFromAttributes(activity, null, 0, R.style.Widget_AppTheme_Chip_Filter);

            chip.setChipDrawable(myChipDrawable);
            chip.setText(tag);
            chip.setCheckable(true);
            chip.setMinimumWidth(200);
            chip.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            chipGroup.addView(chip);
            if (tag.equals(selectedTag)) {
                chip.setChecked(true);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Offline, the loading dialog is closed here and the no-internet view is shown; online,
     * closing it is left to the query callbacks.
     */
    public void fetchArticles() {
        try {
            if (Utils.isNetworkAvailable(activity)) {
                fetchOnline();
            } else {
                Utils.dismissSafely(loadingDialog);
                showNoInternet();
            }
        } catch (Exception e) {
            Utils.dismissSafely(loadingDialog);
            Utils.logException(e);
        }
    }

    public void fetchOnline() {
        try {
            QueryBuilder collectionRef = firestore.collection(AppConfig.articlesCollection);

            // Unless the tag is empty, results are restricted to documents whose tags array
            // contains it; an empty tag queries only on isShow. Both branches cap the page at
            // articlesLoadLimit and sort by SORT_FIELD.
            if (selectedTag == null || !selectedTag.isEmpty()) {
                collectionRef
                        .whereEqualTo(true, "isShow")
                        .where(new FieldFilter(FieldPath.of("tags"), QueryOperator.ARRAY_CONTAINS_ANY, Arrays.asList(selectedTag)))
                        .limit(AppConfig.articlesLoadLimit)
                        .orderBy(AppConfig.SORT_FIELD)
                        .get()
                        .addOnCompleteListener(new QueryCompleteListener(this, 3));
            } else {

                collectionRef
                        .whereEqualTo(true, "isShow")
                        .limit(AppConfig.articlesLoadLimit)
                        .orderBy(AppConfig.SORT_FIELD)
                        .get()
                        .addOnCompleteListener(new QueryCompleteListener(this, 2));

            }

        } catch (Exception e) {
            Utils.dismissSafely(loadingDialog);
            progressBar.setVisibility(View.GONE);
            Utils.logException(e);
        }
        // Outside the try, so the fetch event is logged even when building the query threw.
        Utils.logAnalyticsEventAsync(analytics, className, "ARTICLE", "FETCH_ONLINE");
    }

    public void onFetchArticlesComplete(Task<QuerySnapshot> task) {
        try {
            if (task.isSuccessful()) {
                if (!task.getResult().isEmpty()) {
                    // A new list object replaces the shared one rather than clearing it, so a
                    // successful first page discards earlier items.
                    MainActivity.currentArticlesList = new ArrayList<>();
                    reachedMax = false;
                    // Set the last document
                    MainActivity.pendingRequest = (PageRequest) task.getResult().getItems().get(task.getResult().size() - 1);
                    for (PageRequest snapshot : task.getResult()) {
                        ArticleItem item = snapshot.toObject(ArticleItem.class);
                        MainActivity.currentArticlesList.add(item);
                    }

                    // refreshAdapter shuffles the freshly loaded list before binding it, so the
                    // display order is not the query's sort order.
                    refreshAdapter();
                    Utils.logAnalyticsEventAsync(analytics, className, "ARTICLE", "FETCH_ONLINE_SUCCESS");

                } else {
                    // An empty page with nothing loaded before shows the no-results message; if
                    // earlier items exist, they are reshuffled and kept.
                    if (MainActivity.currentArticlesList == null || MainActivity.currentArticlesList.size() <= 0) {
                        showMaxLimitExceeded();
                    } else {
                        // Shuffle the articles and notify the adapter.
                        Collections.shuffle(MainActivity.currentArticlesList);
                        if (adapter != null) {
                            adapter.refresh();
                        }
                        // Here the delayed runnable is posted even when no adapter exists, unlike
                        // in the failure branch below.
                        new Handler().postDelayed(
                                new ArticlesRunnable(this, 2),
                                100);
                        Utils.logAnalyticsEventAsync(analytics, className, "ARTICLE", "FETCH_FAILED");
                    }
                    Utils.dismissSafely(loadingDialog);
                }
            } else {
                // A failed query takes the same fallback: with no items it shows the no-results
                // message, otherwise the existing items are reshuffled.
                if (MainActivity.currentArticlesList == null || MainActivity.currentArticlesList.size() <= 0) {
                    showMaxLimitExceeded();
                } else {
                    // Shuffle the articles and notify the adapter.
                    Collections.shuffle(MainActivity.currentArticlesList);
                    if (adapter != null) {
                        adapter.refresh();
                        new Handler().postDelayed(
                                new ArticlesRunnable(this, 3),
                                100);
                    }
                    Utils.logAnalyticsEventAsync(analytics, className, "ARTICLE", "FETCH_FAILED");
                }
                Utils.dismissSafely(loadingDialog);
            }
        } catch (Exception e) {
            Utils.logException(e);
            Utils.dismissSafely(loadingDialog);
        }
        // Outside the try, so the progress bar is hidden after every outcome, including
        // exceptions.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Appends a further page, skipping items already in the shared list or seen earlier in the
     * same page, as judged by ArticleItem equality. For example, a 10-item page with 3 already
     * shown adds 7. Only the new items are shuffled, so the existing entries of the shared list
     * keep their order.
     */
    public void onLoadMoreComplete(Task<QuerySnapshot> task) {
        try {
            if (task.isSuccessful()) {
                if (!task.getResult().isEmpty()) {
                    // Set the last document
                    MainActivity.pendingRequest = (PageRequest) task.getResult().getItems().get(task.getResult().size() - 1);

                    ArticleItem item;
                    ArrayList<ArticleItem> helperList = new ArrayList();
                    for (PageRequest snapshot : task.getResult()) {
                        item = snapshot.toObject(ArticleItem.class);
                        if (!MainActivity.currentArticlesList.contains(item) && !helperList.contains(item)) {
                            helperList.add(item);
                        }
                    }

                    if (helperList.size() > 0) {
                        Collections.shuffle(helperList);
                    }
                    for (ArticleItem listItem : helperList) {
                        MainActivity.currentArticlesList.add(listItem);
                    }
                    if (adapter != null) {
                        // The adapter receives the same new items through addItems after they are
                        // added to the shared list.
                        adapter.addItems(helperList);
                        adapter.refresh();
                    }
                    Utils.logAnalyticsEventAsync(analytics, className, "ARTICLE", "FETCH_LOAD_MORE_SUCCESS");
                } else {
                    // A successful but empty page marks the end of the results.
                    reachedMax = true;
                    Utils.logAnalyticsEventAsync(analytics, className, "ARTICLE", "REACHED_MAX");
                }
            } else {
                // A failed page leaves reachedMax and pendingRequest unchanged.
                Utils.dismissSafely(loadingDialog);
                Utils.logAnalyticsEventAsync(analytics, className, "ARTICLE", "FETCH_LOAD_MORE_FAILED");
            }
        } catch (Exception e) {
            Utils.logException(e);
            Utils.dismissSafely(loadingDialog);
        }
        progressBar.setVisibility(View.GONE);
    }

    public void setupAds() {
        try {
            adContainer = findViewById(R.id.adView_articles_list);
            // When ads are disabled or removed, showAd runs at once, and showAd itself does
            // nothing unless AdsHelper.nativeAd is set. Otherwise a banner loader is created and
            // work is posted to the container's queue, so it runs on the UI thread after this
            // setup.
            if (!AdsHelper.adsEnabled || MainActivity.isRemoveAds) {
                showAd(adContainer);
            } else {
                adLoader = new BannerAdLoader(this);
                adContainer.post(new ArticlesRunnable(this, 0));
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Acts only when both the container and AdsHelper.nativeAd exist; it clears earlier views and
     * sizes the container to AdsHelper.bannerHeight before handing it to showBanner.
     */
    public void showAd(FrameLayout adContainer) {
        try {
            if (adContainer != null && AdsHelper.nativeAd != null) {
                adContainer.removeAllViews();
                adContainer.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        AdsHelper.bannerHeight));
                AdsHelper.showBanner(this, adContainer, analytics);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Rebuilds the adapter around the shared list in this order: shuffle, release the old adapter,
     * bind a new one, attach the click listener, then post a runnable that runs after
     * Utils.rateDialogDelayMs.
     */
    public void refreshAdapter() {
        try {
            // Shuffle the articles and notify the adapter.
            if (MainActivity.currentArticlesList != null && MainActivity.currentArticlesList.size() > 0) {
                Collections.shuffle(MainActivity.currentArticlesList);
            }
            if (adapter != null) {
                // Released before a new adapter takes its place, as onDestroy does for the current
                // one.
                adapter.release();
            }
            adapter = new ArticlesAdapter(this, MainActivity.currentArticlesList);
            recyclerView.setAdapter(adapter);

            // set click listener for the adapter
            adapter.clickListener = new ReviewClickListener(5, this);

            new Handler().postDelayed(
                    new ArticlesRunnable(this, 1),
                    Utils.rateDialogDelayMs);
        } catch (Exception e) {
            Utils.dismissSafely(loadingDialog);
            Utils.logException(e);
        }
    }

    /**
     * Reveals the no-internet layout and slides its image up 60 px over one second, after a 600 ms
     * delay.
     */
    public void showNoInternet() {
        try {
            noInternetLayout.setVisibility(View.VISIBLE);
            AppCompatImageView internetImage = findViewById(R.id.noInternetImage);
            ObjectAnimator translateAnimation = ObjectAnimator.ofFloat(internetImage, "translationY", -60f);
            translateAnimation.setDuration(1000);
            translateAnimation.setStartDelay(600);
            translateAnimation.start();
            Utils.logAnalyticsEventAsync(analytics, className, "ARTICLE", "NO_INTERNET");
        } catch (Exception e) {
            Utils.dismissSafely(loadingDialog);
            Utils.logException(e);
        }
    }

    /**
     * Reuses the no-internet layout with a no-results image and message. The retry button is
     * hidden, and it is null-checked because its lookup in onCreate may have failed.
     */
    public void showMaxLimitExceeded() {
        try {
            noInternetLayout.setVisibility(View.VISIBLE);
            MaterialTextView noInternetText = findViewById(R.id.noInternetTextview);
            AppCompatImageView noInternetImage = findViewById(R.id.noInternetImage);
            noInternetImage.setImageResource(R.drawable.search_no_results);
            noInternetText.setText(R.string.online_max_limit_exceeded_images_msg);
            if (tryAgainButton != null) {
                tryAgainButton.setVisibility(View.GONE);
            }
            ObjectAnimator translateAnimation = ObjectAnimator.ofFloat(noInternetImage, "translationY", -60f);
            translateAnimation.setDuration(1000);
            translateAnimation.setStartDelay(600);
            translateAnimation.start();
        } catch (Exception e) {
            Utils.dismissSafely(loadingDialog);
            Utils.logException(e);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // With interstitials on and ads not removed, the click is registered and the
            // interstitial is requested instead of finishing here. Any exception still finishes,
            // so Back leaves the screen even on error.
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
    public void onDestroy() {
        // The null checks cover setups that failed or never created the loader, for example when
        // ads go through showAd.
        super.onDestroy();
        if (adLoader != null) {
            adLoader.destroy();
        }
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause and resumed after super.onResume.
        if (adLoader != null) {
            adLoader.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adLoader != null) {
            adLoader.resume();
        }
        if (recyclerView != null) {
            // Forces a redraw of the list when the user returns to the screen.
            recyclerView.invalidate();
        }
        prefsHelper.warmUp();
    }
}
