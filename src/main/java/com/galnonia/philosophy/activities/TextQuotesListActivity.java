/*
 * Shows a scrolling list of text quotes for the category named in the launching intent, with a
 * banner ad and an optional interstitial. onCreate reads the extras, resets the shared list and
 * submits exactly one load task to the loader's executor, choosing it by category name and then by
 * profession. Each task gets a LoadCallback with a different second argument, 0 to 4. populateList
 * turns the filled list into an adapter or an empty state. onDestroy releases the loader and
 * banner, drops the shared list and saves AdsHelper.downloadCount.
 */
package com.galnonia.philosophy.activities;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.philosophy.R;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActivityClickListener;
import unnamed.AdsHelper;
import unnamed.AdsLoader;
import unnamed.ApiService;
import unnamed.AppConfig;
import unnamed.Utils;

import unnamed.BannerAdLoader;
import unnamed.BaseActivity;
import unnamed.CategoryLoadTask;
import unnamed.DispatchRunnable;
import unnamed.LoadCallback;
import unnamed.PrefsManager;
import unnamed.QuotesAdapter;
import unnamed.RandomLoadTask;
import unnamed.ResultHandler;
import unnamed.StoryData;
import unnamed.TaskRunnable;

import unnamed.ShortQuotesLoadTask;

/**
 * Lists text quotes for the category passed in the intent extras. Loaded items are kept in the
 * static MainActivity.homeItemList, which copyQuote, assignBackgroundIds and populateList all read.
 */
public class TextQuotesListActivity extends BaseActivity {
    public LinearLayout mainLayout = null;
    public Toolbar toolbar = null;
    public RecyclerView recyclerView = null;
    public QuotesAdapter quotesAdapter = null;
    public PrefsManager prefs = null;
    /**
     * Owns the executor, its service field, that runs the single load task submitted in onCreate;
     * onDestroy calls release on it and then nulls the reference.
     */
    public AdsLoader quoteRepository = null;
    public String categoryName = "";
    public String categoryId = "";
    /**
     * Stays empty unless the intent carries MAIN_CATEGORY_PROFESSION; the value "POPULAR" routes
     * the load to ResultHandler instead of CategoryLoadTask.
     */
    public String profession = "";
    public LinearLayout mainView = null;
    public Dialog loadingDialog;
    public FrameLayout adContainer;
    public TextQuotesListActivity activityRef = null;
    public FirebaseAnalytics firebaseAnalytics;
    public boolean fullScreenToastShown;
    public final String logTag = getClass().getSimpleName();
    /**
     * Created only when ads are enabled and not removed, and null otherwise, which is why
     * onDestroy and onResume both check it before use.
     */
    public BannerAdLoader adManager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_quotes_list);
        try {
            activityRef = this;

            mainLayout = findViewById(R.id.textQuotesListLayoutId);
            loadingDialog = Utils.createProgressDialog(this);
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);

            // Runs before the extras are read because it depends only on the AdsHelper and
            // MainActivity flags, not on the category.
            setupAdView();

            Intent intent = getIntent();
            categoryName = intent.getStringExtra("MAIN_CATEGORY_NAME");
            categoryId = intent.getStringExtra("MAIN_CATEGORY_ID");
            profession = intent.getStringExtra("MAIN_CATEGORY_PROFESSION");
            quoteRepository = new AdsLoader(this);
            prefs = PrefsManager.getInstance(getApplicationContext());
            fullScreenToastShown = prefs.prefs.getBoolean("KEY_FULL_SCREEN_MODE_TOAST", false);

            // Guarded because profession.equals is called below. categoryName has no such guard,
            // so a missing MAIN_CATEGORY_NAME throws at the first equals in the next block, and
            // its catch shows the error snackbar.
            if (profession == null) profession = "";
            // A fresh empty list per screen, so no items from an earlier screen remain when this
            // screen's list is built.
            MainActivity.homeItemList = new ArrayList<>();
        } catch (Exception e) {
            Utils.logException(e);
            Utils.dismissSafely(loadingDialog);
        }

        try {
            // Default title. Favourites keeps it, while Random and every other category replace
            // it.
            String title = "Favourites";
            toolbar = findViewById(R.id.textQuotesListToolbar);
            setSupportActionBar(toolbar);
            mainView = findViewById(R.id.textQuotesListMainView);
            recyclerView = findViewById(R.id.textQuotesListRecyclerView);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            // Tried in order. Favourites and Random match by exact name first, then Short Quotes,
            // then profession POPULAR, and any other category loads by categoryId.
            if (categoryName.equals("Favourites")) {
                quoteRepository.service.execute(new PrefsManager(6, quoteRepository, new LoadCallback(this, zeroValue), false));
            } else if (categoryName.equals("Random")) {
                quoteRepository.service.execute(new RandomLoadTask(quoteRepository, 250, new LoadCallback(this, 1)));
                title = "Random Quotes";
            } else {
                if (categoryName != null && categoryName.equals("Short Quotes")) {
                    quoteRepository.service.execute(new ShortQuotesLoadTask(quoteRepository, new LoadCallback(this, 2)));
                    categoryName = "Short Quotes";
                } else if (profession.equals("POPULAR")) {
                    String topicTitle = categoryName;
                    // A title such as "Love Quotes" is split on "Quotes" and trimmed to "Love"; a
                    // name without "Quotes" is passed on unchanged.
                    if (categoryName.contains("Quotes")) {
                        topicTitle = categoryName.split("Quotes")[zeroValue].trim();
                    }
                    quoteRepository.service.execute(new ResultHandler(quoteRepository, topicTitle, new LoadCallback(this, 3), 4));
                } else {
                    quoteRepository.service.execute(new CategoryLoadTask(quoteRepository, categoryId, new LoadCallback(this, 4)));
                }
                title = categoryName;
            }

            toolbar.setNavigationOnClickListener(new ActivityClickListener(12, this));
            // Appends " Quotes" unless the title already contains it or is Proverbs: "Love"
            // becomes "Love Quotes", "Random Quotes" stays as it is, and "Favourites" becomes
            // "Favourites Quotes".
            if (!title.contains("Quotes") && !title.equals("Proverbs"))
                title = title + " Quotes";
            // Through the activity: set on the toolbar directly, the action bar puts the screen label back.
            setTitle(title);
            // Passes false here, while onBackPressed passes true.
            AdsHelper.showInterstitial(this, false);
        } catch (Exception e) {
            // Makes the main view visible so the screen is not left blank after a setup failure,
            // before the error snackbar appears.
            mainView.setVisibility(View.VISIBLE);
            Utils.dismissSafely(loadingDialog);
            Utils.logException(e);
            Utils.showSnackbar(Snackbar.LENGTH_SHORT, mainLayout, recyclerView, getString(R.string.error_msg));
        }
    }

    /**
     * position indexes MainActivity.homeItemList. An index out of range throws and is only logged.
     */
    public final void copyQuote(int position) {
        try {
            if (MainActivity.homeItemList != null && MainActivity.homeItemList.get(position) != null) {
                StoryData quote = MainActivity.homeItemList.get(position);

                // String.valueOf turns a null author into the text "null", which the check below
                // treats the same as having no author.
                String clipboardText = String.valueOf(quote.getAuthor());
                String msg = Utils.quote(quote.getDescription());
                // An author longer than one character after trimming is appended after a blank
                // line and the hyphen symbol, giving the quoted text, a blank line, then the
                // hyphen and the name. Otherwise only the quoted text is copied.
                if (clipboardText.trim().length() > 1 && !clipboardText.equals("null"))
                    clipboardText = "\n\n" + getResources().getString(R.string.hyphen_symbol) + " " + clipboardText;
                else clipboardText = "";
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("", msg + clipboardText);
                clipboard.setPrimaryClip(clip);

                Utils.showSnackbar(Snackbar.LENGTH_SHORT, mainLayout, recyclerView, getString(R.string.copy_clipbaord_toast));
            } else {
                Utils.showSnackbar(Snackbar.LENGTH_SHORT, mainLayout, recyclerView, getResources().getString(R.string.error_msg));
            }
        } catch (Exception e) {
            Utils.logException(e);
            Utils.dismissSafely(loadingDialog);
        }
    }

    public final void setupAdView() {
        try {
            adContainer = findViewById(R.id.adView_textQuotesList);
            // With ads off or removed, no BannerAdLoader is made and adManager stays null. showAd
            // is called instead and still places AdsHelper.bannerAd if one exists and ads are not
            // removed.
            if (!AdsHelper.adsEnabled || MainActivity.isRemoveAds) {
                showAd(adContainer);
                return;
            }
            adManager = new BannerAdLoader(this);
            // Posted to the container's message queue, so TaskRunnable(this, 1) runs on the UI
            // thread after onCreate has returned.
            adContainer.post(new TaskRunnable(this, 1));
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    public final void assignBackgroundIds() {
        try {
            if (MainActivity.homeItemList != null) {
                int tempSize = MainActivity.homeItemList.size();
                for (int a = 0; a < tempSize; a++) {
                    if (MainActivity.homeItemList.get(a) != null) {
                        StoryData quote = MainActivity.homeItemList.get(a);
                        // Stays 1 only if drawing the random value throws.
                        int backgroundId = 1;
                        boolean isPro = AppConfig.isPro;
                        try {
                            Random random = new Random();
                            // Pro users get 1 to 16 (nextInt(16) + 1) and others 2 to 93
                            // (nextInt(92) + 2), drawn separately for each item. The flag is read
                            // twice, so either read being true selects the pro range.
                            backgroundId = isPro || AppConfig.isPro ? random.nextInt(16) + 1 : random.nextInt(92) + 2;
                        } catch (Exception e) {
                            Utils.logException(e);
                        }
                        quote.setBackgroundId(backgroundId);
                    }
                }
            } else {
                Utils.showSnackbar(Snackbar.LENGTH_SHORT, mainLayout, recyclerView, getString(R.string.error_msg));
            }
        } catch (Exception e) {
            Utils.logException(e);
            Utils.dismissSafely(loadingDialog);
        }
    }

    /**
     * Constant 0, used as the Favourites LoadCallback argument, as the split index and as the
     * TaskRunnable argument in populateList.
     */
    public static final int zeroValue = 0;

    public final void showAd(FrameLayout adContainer) {
        try {
            // Does nothing unless both the container and the shared AdsHelper.bannerAd exist and
            // ads are not removed.
            if (adContainer == null || AdsHelper.bannerAd == null || MainActivity.isRemoveAds) return;
            adContainer.removeAllViews();
            // Width wraps the content. The height is fixed to AdsHelper.bannerHeight.
            adContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, AdsHelper.bannerHeight));
            AdsHelper.showBanner(this, adContainer, firebaseAnalytics);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * With items, assigns background ids and then attaches the adapter. With none, shows the
     * animated empty state instead. In both cases TaskRunnable(this, 0) runs after
     * Utils.rateDialogDelayMs.
     */
    public final void populateList() {
        try {
            if (MainActivity.homeItemList != null && !MainActivity.homeItemList.isEmpty()) {
                assignBackgroundIds();
                quotesAdapter = new QuotesAdapter(this, MainActivity.homeItemList);
                recyclerView.setAdapter(quotesAdapter);

                // The adapter is already attached when this listener is assigned; it is a public
                // field, so it is replaced each time populateList builds a new adapter.
                quotesAdapter.clickListener = new ApiService(20, this);
            } else {
                LinearLayout emptyView = findViewById(R.id.textQuotesListEmptyLayout);
                TextView emptyText = findViewById(R.id.textQuotesListEmptyText);
                AppCompatImageView emptyImage = findViewById(R.id.textQuotesListEmptyImage);
                // Favourites keeps the empty text from the layout, and every other category shows
                // empty_data_msg.
                if (!categoryName.equals("Favourites"))
                    emptyText.setText(getResources().getString(R.string.empty_data_msg));
                emptyView.setVisibility(View.VISIBLE);

                // The empty-state image rises 50 px over 750 ms, starting after a 1000 ms delay,
                // and slows down as it goes.
                ViewPropertyAnimatorCompat animationBuilder = ViewCompat.animate(emptyImage);
                animationBuilder.translationY(-50f);
                animationBuilder.setDuration(750L);
                animationBuilder.setStartDelay(1000L);
                animationBuilder.setInterpolator(new DecelerateInterpolator(1.2f));
                animationBuilder.start();
            }
            new Handler().postDelayed(new TaskRunnable(this, zeroValue), Utils.rateDialogDelayMs);
        } catch (Exception e) {
            Utils.showSnackbar(Snackbar.LENGTH_SHORT, mainLayout, recyclerView, getString(R.string.error_msg));
            Utils.logException(e);
            Utils.dismissSafely(loadingDialog);
        }
    }

    /**
     * Counts the download before the work starts, and onDestroy saves the counter to prefs. A null
     * container returns before anything is counted.
     */
    public static void startDownload(TextQuotesListActivity activity, RelativeLayout imageContainer) {
        if (imageContainer == null) return;
        try {
            AdsHelper.downloadCount = AdsHelper.downloadCount + 1;
            // A one-shot executor: shutdown after execute still lets DispatchRunnable finish off
            // the UI thread, and the call returns at once.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new DispatchRunnable(9, activity, imageContainer));
            executor.shutdown();
        } catch (Exception e) {
            Utils.showSnackbar(Snackbar.LENGTH_SHORT, activity.mainLayout, activity.recyclerView, activity.getString(R.string.error_msg));
            Utils.logException(e);
        }
    }

    @Override
    public final void onBackPressed() {
        try {
            // With interstitials on and ads not removed, the activity is not finished here; only
            // registerClick and showInterstitial(this, true) run.
            if (AdsHelper.interstitialEnabled && !MainActivity.isRemoveAds) {
                AdsHelper.registerClick();
                AdsHelper.showInterstitial(this, true);
            } else {
                finish();
            }
        } catch (Exception e) {
            // finish comes first, so Back still leaves the screen even when the ad calls throw.
            finish();
            Utils.logException(e);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (adManager != null) adManager.destroy();
        if (quoteRepository != null) {
            quoteRepository.release();
            quoteRepository = null;
        }
        // Drops the shared list so the next list screen starts without these items and the list is
        // no longer held once this activity is gone.
        if (MainActivity.homeItemList != null) {
            MainActivity.homeItemList = null;
        }
        if (prefs != null) {
            // Persists the counter that startDownload increments, so the count survives past this
            // screen.
            prefs.putInt("KEY_DOWNLOAD_COUNT", AdsHelper.downloadCount);
        }
        if (quotesAdapter != null) {
            quotesAdapter = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Only a banner created in setupAdView is resumed; when ads are off, adManager is null and
        // this call is skipped.
        if (adManager != null) adManager.resume();
        PrefsManager.refresh();
    }
}
