/*
 * Shows picture quotes as a shuffled RecyclerView list under a toolbar, with category filter
 * chips, banner and interstitial ads, and a JSON copy of the list kept in preferences. onCreate
 * reads saved settings and intent extras, splits "label@tag" strings into the default and selected
 * category, then starts loading through reloadQuotes or loadByCategory, or shows the no-internet
 * layout. Loading either reuses a stored list through loadCachedQuotes or starts a QuoteFetchTask
 * on a background executor, and lists reach the screen through showQuotes. The activity shares
 * state with MainActivity through static fields: imageQuotesJson, homeImageList, isRemoveAds and
 * categoryNames.
 */
package com.galnonia.philosophy.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.philosophy.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AdsHelper;
import unnamed.BannerAdLoader;
import unnamed.BaseActivity;

import unnamed.ChipCheckListener;

import unnamed.ClickHandler;
import unnamed.DelayedTask;
import unnamed.DownloadListener;
import unnamed.ImageData;

import unnamed.ImageQuoteAdapter;

import unnamed.MultiHolder;
import unnamed.PrefsManager;
import unnamed.QuoteFetchTask;
import unnamed.QuoteRepository;
import unnamed.RepositoryProvider;
import unnamed.SpacingItemDecoration;
import unnamed.Utils;


public class PictureQuotesListActivity extends BaseActivity  {

    /**
     * Created in onCreate and shown by loadQuoteBitmap; every failure path and every empty-result
     * path dismisses it through Utils.dismissSafely.
     */
    public Dialog loadingDialog;
    public BannerAdLoader adHelper;
    /**
     * Set to this in onCreate, then used as the context for the live network check and the fetch
     * task.
     */
    public PictureQuotesListActivity thisActivity=null;
    public LinearLayout emptyLayout=null;
    public PrefsManager preferenceManager =null;
    public RecyclerView recyclerView=null;
    public ImageQuoteAdapter adapter=null;
    public LinearLayout noInternetLayout=null;
    public LinearLayout listLayout=null;
    /**
     * Captured once in onCreate. loadQuotes and the chip visibility check use this snapshot, while
     * loadFavourites and onCreate's load decision check the network again.
     */
    public boolean isNetworkAvailable=false;
    public boolean fullScreenToastShown=false;
    public boolean isRefreshing = false;
    /**
     * Set by loadQuotes when it gets a non-empty tag. loadCachedQuotes then shows an error instead
     * of calling loadQuotes("quotes") again, which bounds the back-and-forth between the two
     * methods.
     */
    public boolean loadFailed=false;
    public FrameLayout adViewContainer;
    /**
     * Raw list of ImageData. It may be an ArrayList, the favourites list from preferences, or a
     * fixed-size Arrays.asList view parsed from JSON.
     */
    public List quoteImages=null;
    public ImageData selectedQuote=null;
    public String mainCategoryName ="";

    public RepositoryProvider quoteRepository;
    public FirebaseAnalytics analytics;
    public final String className = getClass().getSimpleName();
    public ChipGroup chipGroup=null;

    public String selectedCategory="";

    public String defaultCategory="";
    public String[] selectedTags;
    public QuoteRepository quoteLoader;
    public AppCompatImageView emptyImageView;
    public static final int INITIAL_INDEX = 0;
    /**
     * Stays 0 when the list comes from a stored copy and becomes 1500 when a network fetch starts.
     * showQuotes adds it to Utils.rateDialogDelayMs, so with a rateDialogDelayMs of 3000 a fetched
     * list posts its task after 4500 ms.
     */
    public int delayMillis=0;

    public int tapCount=0;

    // Loads the quote's image as a bitmap and hands it to the download listener
    public static void loadQuoteBitmap(PictureQuotesListActivity activity, ImageData quote){
        try {
            // The dialog is shown and the action counter is raised before Glide starts, so both
            // happen even if the image later fails to load.
            activity.loadingDialog.show();
            AdsHelper.actionCount++;
            String url = Utils.appendBaseUrl(quote.getP());
            Glide.with(activity).asBitmap().load(url).into(new DownloadListener(activity, 1));
        }catch (Exception e){
            Utils.logException(e);
        }
    }

    public final void addChip(String item){
        try {
            // Entries look like "Stoicism@stoic". An entry without '@' splits into one element, so
            // items[1] throws and the catch skips only this chip.
            String[] items = item.split("@");

            // Extract label and tag from the string
            String label = items[0];
            String tag = items[1];

            Chip chip = new Chip(this, null);
            chip.setChipDrawable(ChipDrawable.createFromAttributes(this, null, 0, R.style.Widget_AppTheme_Chip_Filter));
            chip.setText(label);
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            chip.setTag(tag);
            chip.setCheckable(true);

            chip.setMinimumWidth(200); // Set a minimum width of 200 pixels
            chip.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            chipGroup.addView(chip);

            // Only the chip whose label matches selectedCategory starts checked. The group
            // listener is registered after all chips are added, so this initial check does not
            // reach it.
            if (label.equals(selectedCategory))
                chip.setChecked(true);

        }catch (Exception e){
            Utils.dismissSafely(loadingDialog);
            Utils.logException(e);
        }
    }

    public final void loadFavourites(){
        try {
            // The network is checked live here even though favourites come from local preferences,
            // so favourites are shown only while online.
            if(Utils.isNetworkAvailable(thisActivity)) {
                quoteImages = preferenceManager.getFavourites();
                if(quoteImages != null && quoteImages.size()>0)
                    showQuotes();
                else {
                    // An empty or null favourites list shows the empty layout. The image then
                    // slides up 50 pixels over 750 ms after a one-second delay.
                    Utils.dismissSafely(loadingDialog);
                    emptyLayout.setVisibility(View.VISIBLE);

                    ViewCompat.animate(emptyImageView)
                            .translationY(-50f)
                            .setDuration(750)
                            .setStartDelay(1000)
                            .setInterpolator(new DecelerateInterpolator(1.2f))
                            .start();
                }
            }else{
                Utils.dismissSafely(loadingDialog);
                showNoInternet();
            }
        } catch (Exception e) {
            Utils.logException(e);
            Utils.dismissSafely(loadingDialog);
        }
    }

    public final void loadQuotes(String tag){
        try {
            // A non-empty imageQuotesJson holds the JSON stored by loadCachedQuotes, so a list saved
            // earlier in the session is reused and nothing is fetched.
            if(MainActivity.imageQuotesJson != null && !MainActivity.imageQuotesJson.isEmpty()){
                loadCachedQuotes();
                Utils.logAnalyticsEventAsync(analytics,className, "FIREBASE_DB", "SESSION_COPY");
            }
            else if(isNetworkAvailable){

                delayMillis=1500;

                // The repository name comes from preferences and falls back to "quotes". A
                // non-empty tag overrides it below.
                String dbName = preferenceManager.prefs.getString("KEY_PICTURE_QUOTE_SET", "quotes");


                if(!tag.isEmpty()) {
                    dbName = "quotes";
                    loadFailed = true;
                }

                if(dbName != null && !dbName.isEmpty()) {
                    quoteLoader = quoteRepository.getRepository(dbName);
                    // A new single-thread executor is made on each call. shutdown() lets the
                    // queued fetch finish and then releases the thread.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(new QuoteFetchTask(1,thisActivity));
                    executor.shutdown();
                }else{
                    Utils.dismissSafely(loadingDialog);
                    Utils.showSnackbar(Snackbar.LENGTH_SHORT, listLayout, recyclerView, getString(R.string.error_msg));
                }
            }else{
                Utils.dismissSafely(loadingDialog);
                Utils.showSnackbar(Snackbar.LENGTH_SHORT, listLayout, recyclerView, getString(R.string.no_network_msg));
            }

        } catch (Exception e) {
            Utils.logException(e);
            Utils.dismissSafely(loadingDialog);
        }

    }
    /**
     * Replacing a non-null list with an empty one makes a following loadCachedQuotes take the
     * preferences branch instead of showing the old in-memory list.
     */
    public final void reloadQuotes(){
        try{

            if(quoteImages !=null)
                quoteImages = new ArrayList();

            loadQuotes("");

        }catch (Exception e){
            Utils.logException(e);
            Utils.dismissSafely(loadingDialog);
        }
    }
    /**
     * Every category name except "Favourites" ends in loadQuotes(""). Only "Favourites" reads the
     * saved favourites instead.
     */
    public final void loadByCategory(){
        try{
            if(mainCategoryName.equals("Quote Images")){
                loadQuotes("");
            }else if(mainCategoryName.equals("Latest Quotes")){
                loadQuotes("");

            }else if(mainCategoryName.equals("Random")){
                loadQuotes("");
            }
            else if(mainCategoryName.equals("Favourites")) {

                loadFavourites();
            }else{
                loadQuotes("");
            }
        }catch (Exception e){
            Utils.dismissSafely(loadingDialog);
            Utils.logException(e);
        }
    }
    public String selectedTagValue="";
    public final void showQuotes() {

           try {
               if (quoteImages != null && quoteImages.size() > 0) {
                   // The shuffle reorders quoteImages in place. The adapter then gets a copy in
                   // MainActivity.homeImageList, so later changes to quoteImages do not reach it.
                   Collections.shuffle(quoteImages);
                   MainActivity.homeImageList = new ArrayList<>(quoteImages);
                   // A fresh layout manager and adapter are set on each call, so the adapter
                   // always shows the newest copy of the list.
                   recyclerView.setLayoutManager(new LinearLayoutManager(this));
                   adapter = new ImageQuoteAdapter(this, MainActivity.homeImageList, analytics);
                   recyclerView.setAdapter(adapter);

                   adapter.listener = new MultiHolder(15,this);
                   recyclerView.addItemDecoration(new SpacingItemDecoration());
               } else {
                   Utils.dismissSafely(loadingDialog);
               }
           }catch (Exception e){
               Utils.logException(e);
               Utils.dismissSafely(loadingDialog);
           }

        // This runs whether or not a list was shown. new Handler() binds to the calling thread's
        // Looper, so showQuotes must be called on a thread that has one.
        new Handler().postDelayed(new DelayedTask(this,0), Utils.rateDialogDelayMs +delayMillis);

    }

    public final void setupAds() {
        try {
            adViewContainer = findViewById(R.id.adView_pictureQuotesList);
            // When banners are off or ads are removed, loadBanner still runs. It only acts when
            // AdsHelper.bannerAd is already set and ads are not removed.
            if (AdsHelper.bannerEnabled && !MainActivity.isRemoveAds) {

                adHelper = new BannerAdLoader(this);
                // Load the banner once the container has been laid out
                adViewContainer.post(new DelayedTask(this,1));
            } else loadBanner(adViewContainer);
        }catch (Exception e){
            Utils.logException(e);
        }
    }
    public final void loadBanner(FrameLayout adViewContainer) {
        try {
            if (adViewContainer != null) {

                // Nothing is shown unless a banner object already exists in AdsHelper and ads have
                // not been removed.
                if(AdsHelper.bannerAd != null && !MainActivity.isRemoveAds){
                // Old children are cleared first, so calling this twice leaves a single banner in
                // the container.
                adViewContainer.removeAllViews();
                // The container is sized to AdsHelper.bannerHeight before the banner is attached,
                // with its width wrapping the content.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        AdsHelper.bannerHeight);
                adViewContainer.setLayoutParams(params);

                AdsHelper.showBanner(this, adViewContainer, analytics);
            }
        }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
    public final void loadCachedQuotes(){
        try {
             // A non-empty in-memory list is shown directly. An empty one falls through to the
             // copy stored in preferences.
             if(quoteImages != null && quoteImages.size()>0){
                 showQuotes();

                 // Only the default category's list is stored, in preferences and in imageQuotesJson.
                 // It is serialized after showQuotes, so the shuffled order is what gets saved.
                 if(selectedCategory.equals(defaultCategory)){
                     String json = new Gson().toJson(MainActivity.homeImageList);
                     preferenceManager.putString("KEY_QUOTE_IMAGES_DATA", json);
                     MainActivity.imageQuotesJson = json;
                 }
             }else{
                 String data = preferenceManager.prefs.getString("KEY_QUOTE_IMAGES_DATA", null);
                 if(data != null && !data.isEmpty()){
                     Gson jsonHelper = new Gson();
                     // Arrays.asList returns a fixed-size list backed by the parsed array. The
                     // shuffle in showQuotes still works on it because it only swaps elements.
                     quoteImages = Arrays.asList(jsonHelper.fromJson(data, ImageData[].class));
                     showQuotes();
                     Utils.logAnalyticsEventAsync(analytics,className, "FIREBASE_DB", "SHARED_PREFS");
                 } else if(!loadFailed) {
                     loadQuotes("quotes");

                 }else{
                         Utils.dismissSafely(loadingDialog);
                         Utils.showSnackbar(Snackbar.LENGTH_SHORT, listLayout, recyclerView, getString(R.string.error_msg));
                 }
             }

        } catch (Exception e) {
            Utils.logException(e);
            Utils.dismissSafely(loadingDialog);
        }
    }
    public final void showNoInternet(){
        try {

            noInternetLayout.setVisibility(View.VISIBLE);

            Utils.logAnalyticsEventAsync(analytics,className, "LIST_IMAGE_QUOTES", "NO_INTERNET");

        } catch (Exception e) {
            Utils.dismissSafely(loadingDialog);
            Utils.logException(e);
        }
    }

    @Override
    public final void onBackPressed() {
         try{
             // When interstitials are enabled and ads are not removed, this method does not call
             // finish(); the activity stays open unless AdsHelper closes it. On an exception the
             // activity is finished before the error is logged.
             if(AdsHelper.interstitialEnabled && !MainActivity.isRemoveAds) {
                 AdsHelper.registerClick();

                 AdsHelper.showInterstitial(this, true);
             }
             else finish();
         }catch (Exception e)
         {
             finish();
             Utils.logException(e);
         }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_quotes_list);

        // The setup is split into two try blocks, so a failure while reading settings still lets
        // the toolbar, views and loading steps run.
        try {


             thisActivity = this;

            listLayout = findViewById(R.id.pictureQuotesListLayoutId);

            loadingDialog = Utils.createProgressDialog(this);
            analytics=FirebaseAnalytics.getInstance(this);
            // setupAds runs after analytics is assigned, because loadBanner passes analytics on to
            // AdsHelper.showBanner.
            setupAds();



            isNetworkAvailable= Utils.isNetworkAvailable(this);
            quoteRepository = RepositoryProvider.getInstance();
            preferenceManager = PrefsManager.getInstance(getApplicationContext());

            fullScreenToastShown=preferenceManager.prefs.getBoolean("KEY_FULL_SCREEN_PICTURE_QUOTE_TOAST",false);
            tapCount=preferenceManager.prefs.getInt("KEY_FULL_SCREEN_PICTURE_QUOTE_TAP_COUNT",0);

            // The shared static list is reset on each creation, so entries from an earlier screen
            // are not shown before the new load completes.
            MainActivity.homeImageList =new ArrayList<>();
            // An empty list here makes the first loadCachedQuotes read the copy stored in
            // preferences.
            quoteImages=new ArrayList<>();

            mainCategoryName = getIntent().getStringExtra("MAIN_CATEGORY_NAME");


        } catch (Exception e) {
            Utils.logException(e);
        }
        try {
            // Get reference of Widgets
            Toolbar toolbar = findViewById(R.id.pictureQuotesListToolbar);
            setSupportActionBar(toolbar);
            // Through the activity: set on the toolbar directly, the action bar puts the screen label back.
            setTitle(mainCategoryName);

            toolbar.setNavigationOnClickListener(new ClickHandler(this,0));

             recyclerView = findViewById(R.id.pictureQuotesListRecyclerView);
             emptyLayout = findViewById(R.id.pictureQuotesListEmptyLayout);
            emptyImageView = findViewById(R.id.pictureQuotesListEmptyImage);
             chipGroup = findViewById(R.id.pictureQuotesListChipGroup);
            try {
                 noInternetLayout = findViewById(R.id.pictureQuotesListNoInternetLayout);
                MaterialButton noInternetTryAgain = findViewById(R.id.noInternetTryagainButton);

                noInternetTryAgain.setOnClickListener(new ClickHandler(this,1));
            } catch (Exception e) {
                Utils.dismissSafely(loadingDialog);
                Utils.logException(e);
            }

            String selectedTag = getIntent().getStringExtra("SELECTED_TAG");

            // Entry 0 of the returned array supplies defaultCategory, and every entry later
            // becomes a chip.
            selectedTags = Utils.shuffleKeepingFirst(selectedTag, MainActivity.categoryNames);

            if(selectedTags != null && selectedTags.length > 0){
                // As with chips, an entry without '@' makes items[1] throw here. That skips the
                // rest of this try block, including loading and chip creation.
                String defTagItem = selectedTags[0].trim();
                String[] items = defTagItem.split("@");
                defaultCategory = items[0].trim();
                String defaultTagValue = items[1];
            }

            // An explicit SELECTED_TAG extra wins. Without one, the default category from the
            // first entry is treated as selected.
            if(selectedTag !=null && !selectedTag.isEmpty()){
                String[] items = selectedTag.split("@");
                selectedCategory = items[0].trim();
                selectedTagValue = items[1].trim();
            }else{
                selectedCategory=defaultCategory;
            }

            // The load path depends on the network check made here. Offline, no load starts and
            // only the no-internet layout appears.
            if(Utils.isNetworkAvailable(this)){
                if(!selectedTagValue.isEmpty())
                    reloadQuotes();
                else
                    loadByCategory();
            }else{
                Utils.dismissSafely(loadingDialog);
                showNoInternet();
            }

            if(selectedTags != null && selectedTags.length > 0) {

                for (String item : selectedTags) {
                    addChip(item.trim());
                }
            }

            // The listener is attached only after the chips exist and the initial checked state is
            // set.
            chipGroup.setOnCheckedChangeListener(new ChipCheckListener(18,this));

            // The chips stay hidden unless the network snapshot from onCreate was true and the
            // category is "Quote Images".
            if(isNetworkAvailable && mainCategoryName.equals("Quote Images"))
                chipGroup.setVisibility(View.VISIBLE);

            Utils.logAnalyticsEventAsync(analytics,className, "LIST_IMAGE_QUOTES", selectedCategory);

        } catch (Exception e) {
            Utils.dismissSafely(loadingDialog);
            Utils.logException(e);
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // adHelper is non-null only when banners were enabled in setupAds, so the ad calls here
        // and in onPause and onResume are skipped otherwise.
        if (adHelper != null) {
            adHelper.destroy();
        }
        if(adapter!=null)
            adapter=null;

        // Clears the shared static list too, so code reading MainActivity.homeImageList after
        // this activity is gone sees null.
        if(MainActivity.homeImageList !=null)
            MainActivity.homeImageList =null;

        if(quoteImages !=null)
            quoteImages =null;
    }

    /**
     * The banner is paused before super.onPause(). In onResume it is resumed after
     * super.onResume().
     */
    @Override public final void onPause()  { if (adHelper != null) adHelper.pause();  super.onPause(); }
    @Override public final void onResume() {
        super.onResume();
        if (adHelper != null) adHelper.resume();

        // Relies on preferenceManager having been assigned during onCreate.
        preferenceManager.warmUp();
    }

}
