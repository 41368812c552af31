/*
 * Shows a scrolling list of quotes from QuoteRepository and lets the user favourite, copy, share,
 * download or restyle each one, or open it in DetailActivity. onCreate runs initData, which reads
 * the intent extras and opens the repository, and then setupToolbarAndList, which picks a
 * repository query whose callback hands the rows to showQuotes for binding. Row clicks all go
 * through one listener, which maps the clicked quote's id to a list index with findQuotePosition
 * before acting. Image download and share need storage permission, and a refused check parks the
 * view in pendingView so onRequestPermissionsResult can retry under request code 201 or 202. Ad
 * counters live in AdsHelper statics, and the download count is written to preferences when the
 * activity is destroyed.
 */
package com.galnonia.philosophy.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.BannerAdLoader;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.philosophy.R;
import com.galnonia.philosophy.adapters.DetailListAdapter;
import com.galnonia.philosophy.adapters.OnItemClickListener;
import com.galnonia.philosophy.data.QuoteRepository;
import com.galnonia.philosophy.data.callbacks.ResponseCallback;
import com.galnonia.philosophy.d.ImageHelper;
import com.galnonia.philosophy.utils.ImageUtils;

import java.util.ArrayList;

import unnamed.AdsHelper;
import unnamed.AppConfig;
import unnamed.BaseActivity;
import unnamed.PrefsManager;
import unnamed.StoryData;
import unnamed.Utils;

/**
 * Lists quotes for one category, favourites, random, short or profession selection. The quotes
 * live in the shared static MainActivity.homeItemList, which this screen replaces on load and sets
 * to null on destroy, so other screens see whatever this activity last stored.
 */
public class ShowDetailListActivity extends BaseActivity {
    Toolbar toolbar = null;
    RecyclerView recyclerView = null;
    DetailListAdapter adapter = null;
    PrefsManager prefs = null;
    String categoryName = "";
    String screenTitle = "";
    String categoryId = "";
    String profession = "";
    /**
     * Copied from AdsHelper.interstitialEnabled in initData. downloadQuoteImage only considers an
     * interstitial when this is true.
     */
    boolean fullScreenMode = false;
    /**
     * Set when the share popup opens and cleared on the next row click. If it is still set when
     * the activity resumes, onResume asks Utils.shouldShowRating once and then clears it.
     */
    boolean pendingPrompt = false;
    /**
     * Read from the KEY_FULL_SCREEN_MODE_TOAST preference in initData. While it is false,
     * showQuotes shows the hint toast and the detail-open branch writes the preference.
     */
    boolean fullScreenToastShown;
    private QuoteRepository quoteRepository = null;
    /**
     * Holds the last view whose download or share was blocked by the permission check. Download
     * and share use the same field, so whichever was blocked last is the one retried.
     */
    View pendingView=null;
    Dialog progressDialog;
    /**
     * Passed to both permission checks. The request codes 201 and 202 tell the results apart.
     */
    public String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private FirebaseAnalytics analytics;
    private String tag = getClass().getSimpleName();
    private LinearLayout emptyLayout = null;
    /**
     * Created in loadAds only when ads are enabled and not removed. It is otherwise null, and
     * onResume and onDestroy check for that before calling it.
     */
    BannerAdLoader adView;
    private FrameLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_detail_list);

        // initData must run first. It sets categoryName, categoryId and quoteRepository, which
        // setupToolbarAndList dereferences.
        initData();
        setupToolbarAndList();
    }

    /**
     * Saves the rendered quote view as an image. An interstitial replaces the saved toast on every
     * interstitialCount-th download.
     */
    private void downloadQuoteImage(View bgView) {
        if (bgView == null)
            return;

        try {
            // Request code 201 is the one onRequestPermissionsResult matches to call this method
            // again with pendingView.
            if (ImageHelper.hasStoragePermission(this, 201, storagePermissions)) {

                // The counter is raised before the ad test, so the download that reaches the
                // multiple is the one that shows the ad.
                AdsHelper.downloadCount+=1;
                boolean showAd=false;
                // The interstitialCount > 0 test keeps the modulo from dividing by zero. Example:
                // with interstitialCount 3 and a counter starting at 0, downloads make the counter
                // 1, 2 and then 3, and 3 % 3 == 0 shows the ad.
                if (fullScreenMode && AdsHelper.interstitialEnabled && (AdsHelper.interstitialCount > 0 && AdsHelper.downloadCount % AdsHelper.interstitialCount == 0)) {
                    showAd=true;
                }

                // The image is saved on both paths. The last argument is true only when no
                // interstitial follows.
                ImageUtils.saveImageToGallery(this, bgView, false,(!showAd));

                if(showAd){
                    // Once the ad shows, the counter restarts, so the next ad comes after another
                    // full interstitialCount downloads.
                    AdsHelper.showInterstitial(this, false);
                    // The count is reset to 0 in memory and in the stored key, which onDestroy
                    // writes AdsHelper.downloadCount back to.
                    AdsHelper.downloadCount = 0;
                    prefs.putInt("KEY_DOWNLOAD_COUNT",0);
                }else Toast.makeText(this, getResources().getString(R.string.saved_in_gallery_toast), Toast.LENGTH_LONG).show();

                // After an ad this logs 0, because the counter has just been reset.
                Log.d(tag, "downloadCount:" + AdsHelper.downloadCount);
            } else pendingView = bgView;
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG).show();
            Utils.logException(e);
        }
    }

    /**
     * quoteIndex indexes MainActivity.homeItemList. quoteView anchors the popup, and bgView is the rendered
     * quote used for image sharing.
     */
    private void showShareMenu(final int quoteIndex,final View quoteView,final View bgView) {
        try {

            // The popup is anchored to the tapped share button, which showShareMenu receives as
            // quoteView.
            PopupMenu popupMenu = new PopupMenu(this, quoteView);
            popupMenu.inflate(R.menu.share_menu_options);

            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Every choice vibrates here, and each case vibrates again, so a menu pick
                    // gives two short vibrations.
                    Utils.vibrateShort(ShowDetailListActivity.this);
                    switch (item.getItemId()) {
                        case R.id.share_as_image:
                            Utils.vibrateShort(ShowDetailListActivity.this);
                            shareQuoteAsImage(bgView);

                            Utils.logAnalyticsEventAsync(analytics, tag, "SHOW_DETAIL_VIEW", "SHARE_IMAGE");
                            break;

                        case R.id.share_as_text:
                            Utils.vibrateShort(ShowDetailListActivity.this);
                            shareQuoteAsText(quoteIndex);

                            Utils.logAnalyticsEventAsync(analytics, tag, "SHOW_DETAIL_VIEW", "SHARE_TEXT");
                            break;

                    }
                    // Returning false for both items leaves the click unconsumed by this listener.
                    return false;
                }
            });

            popupMenu.show();
            // Set after show() so that an exception while building the menu leaves the flag
            // unchanged.
            pendingPrompt = true;

        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG).show();
            Utils.logException(e);
        }
    }

    /**
     * An out-of-range quoteIndex throws from get and ends in the catch, which shows the error toast.
     */
    private void shareQuoteAsText(int quoteIndex) {
        try {

            // The null check on the element is separate from the bounds check. A null row shows
            // the error toast without throwing.
            if (MainActivity.homeItemList != null && MainActivity.homeItemList.get(quoteIndex) != null) {
                Toast.makeText(this, getString(R.string.share_waiting_msg), Toast.LENGTH_SHORT).show();

                StoryData storiesData = MainActivity.homeItemList.get(quoteIndex);
                String author = String.valueOf(storiesData.getAuthor());
                String content = Utils.quote(storiesData.getDescription());

                // An author longer than one trimmed character goes on its own line after the
                // hyphen resource. For example, "Plato" becomes content plus a blank line, the
                // hyphen and "Plato". A shorter author is appended directly with no separator.
                if (author != null && author.trim().length() > 1)
                    content += "\n\n" + getResources().getString(R.string.hyphen_symbol)  + author;
                else content += author;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, content);
                sendIntent.setType("text/plain");

                // A chooser is created so the user picks the receiving app each time.
                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_via)));

            } else Toast.makeText(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG).show();
            Utils.logException(e);
        }

    }

    private void shareQuoteAsImage(View bgView) {
        if (bgView == null)
            return;

        try {
            // Request code 202 routes the retry in onRequestPermissionsResult back to this method.
            if (ImageHelper.hasStoragePermission(this, 202, storagePermissions)) {
                ImageUtils.shareImage(this, bgView);
            } else pendingView = bgView;
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG).show();
            Utils.logException(e);
        }
    }

    /**
     * Copies the quote text and its author line to the clipboard, using the same author rule as
     * shareQuoteAsText.
     */
    public void copyQuote(int quoteIndex) {
        try {

            if (MainActivity.homeItemList != null && MainActivity.homeItemList.get(quoteIndex) != null) {

                StoryData storiesData = MainActivity.homeItemList.get(quoteIndex);
                String author = String.valueOf(storiesData.getAuthor());
                String content = Utils.quote(storiesData.getDescription());

                // Only an author longer than one trimmed character gets the blank line and hyphen
                // prefix. A one-character author is still appended to the copied text, directly
                // after the quote.
                if (author != null && author.trim().length() > 1)
                    author = "\n\n" +getResources().getString(R.string.hyphen_symbol) + author;

                ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is empty, and the text is the quote followed by the possibly
                // prefixed author.
                ClipData clip = ClipData.newPlainText("", content + author);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(this, getString(R.string.copy_clipbaord_toast), Toast.LENGTH_SHORT).show();
            } else Toast.makeText(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG).show();
            Utils.logException(e);
            Utils.dismissSafely(progressDialog);
        }
    }

    /**
     * Scans MainActivity.homeItemList linearly for the first quote with this id and returns its
     * index. If there is no match, the list is null, or the scan throws, it returns 0, which is
     * the same result as a match at the first row. Example: for ids [7, 12, 30], id 12 gives 1 and
     * id 99 gives 0.
     */
    public int findQuotePosition(int id) {
        int quoteIndex = 0;
        try {
            if (MainActivity.homeItemList != null) {
                int size = MainActivity.homeItemList.size();
                for (int i = 0; i < size; i++) {
                    // The loop stops at the first match, so with duplicate ids the earliest index
                    // wins.
                    if (MainActivity.homeItemList.get(i).getId() == id) {
                        quoteIndex = i;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
        return quoteIndex;
    }

    public void initData() {
       try{
           progressDialog = Utils.createProgressDialog(this);
           // Fixed for this activity's lifetime. Later changes to AdsHelper.interstitialEnabled do
           // not reach downloadQuoteImage until the activity is recreated.
           fullScreenMode =AdsHelper.interstitialEnabled;
           // Ads are loaded before the intent is read. loadAds depends only on AdsHelper flags and
           // the layout, not on the category.
           if(!MainActivity.isRemoveAds)
            loadAds();

           Intent mIntent = getIntent();
           categoryName = mIntent.getStringExtra("MAIN_CATEGORY_NAME");
           categoryId = mIntent.getStringExtra("MAIN_CATEGORY_ID");
           profession = mIntent.getStringExtra("MAIN_CATEGORY_PROFESSION");
           quoteRepository = new QuoteRepository(this);
           prefs = PrefsManager.getInstance(this.getApplicationContext());
           // The raw preferences object is read here, while writes go through prefs.putBoolean in
           // the row listener.
           fullScreenToastShown = prefs.prefs.getBoolean("KEY_FULL_SCREEN_MODE_TOAST", false);
           // A missing profession extra becomes an empty string, so later string calls on it
           // cannot meet null.
           if (profession == null)
            profession = "";

           // screenTitle keeps the category name as received. It is what the adapter gets, even
           // when the toolbar shows a different title.
           screenTitle = categoryName;


           analytics = FirebaseAnalytics.getInstance(this);
           // An empty list is installed before any query runs, so code that reads the shared list
           // before a callback finds it empty rather than null.
           MainActivity.homeItemList = new ArrayList<>();
           // Resets the shared background selection that the detail-open branch later sets from
           // the tapped quote.
           ImageUtils.selectedBackgroundId = 1;
       }catch (Exception e) {
           Toast.makeText(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG).show();
           Utils.logException(e);
           Utils.dismissSafely(progressDialog);
       }

    }

    /**
     * Chooses the query from categoryName and categoryId. Each callback replaces
     * MainActivity.homeItemList and then calls showQuotes, so the list is only usable after a
     * callback has run.
     */
    public void setupToolbarAndList() {
        try {
            toolbar = findViewById(R.id.show_detail_toolbar);
            toolbar.setTitleTextColor(getResources().getColor(R.color.toolbar_text));
            setSupportActionBar(toolbar);

            emptyLayout = findViewById(R.id.empty_list_layout_id);

            recyclerView = findViewById(R.id.recycler_detail_list_view);
            // The item count comes only from the adapter, which is replaced whole in showQuotes.
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            // Only the toolbar title changes for favourites and random quotes; the category name is kept
            String toolbarTitle = categoryName;

            // The special lists are matched by exact category name, and categoryId is checked only
            // after they fail. A favourites request with id "999" therefore still loads
            // favourites.
            if (categoryName.equals("FAVOURITES")) {
                quoteRepository.getFavouriteQuotes(new ResponseCallback<ArrayList<StoryData>>() {
                    @Override
                    protected void onResponse(ArrayList<StoryData> response) {
                        Log.d(tag, "onResponse FAVOURITE_QUOTES:" + response.size());
                        MainActivity.homeItemList = response;
                        showQuotes();
                    }
                });
                toolbarTitle = "Favourite Quotes";
            } else if (categoryName.equals("Random Quotes")) {
                // Random and short lists are capped at 250 quotes by the argument passed to the
                // repository.
                quoteRepository.getRandomQuotes(250, new ResponseCallback<ArrayList<StoryData>>() {
                    @Override
                    protected void onResponse(ArrayList<StoryData> response) {
                        Log.d(tag, "onResponse RANDOM_QUOTES:" + response.size());
                        MainActivity.homeItemList = response;
                        showQuotes();
                    }
                });
                toolbarTitle = "Random Quotes";
            } else if (categoryName != null && categoryName.equals("Short Quotes")) {
                quoteRepository.getShortQuotes(250, new ResponseCallback<ArrayList<StoryData>>() {
                    @Override
                    protected void onResponse(ArrayList<StoryData> response) {
                        Log.d(tag, "onResponse getDashboardRandomQuotes :" + response.size());
                        MainActivity.homeItemList = response;
                        showQuotes();
                    }
                });
                // This assigns the same value categoryName already holds.
                categoryName = "Short Quotes";
            } else if (categoryId.equals("999")) {
                String professionName = this.categoryName;
                // Profession names arrive as "<name> Quotes". For example, "Scientist Quotes"
                // splits to "Scientist" before the lookup. A name without "Quotes" is used as is.
                if (categoryName.contains("Quotes"))
                    professionName = this.categoryName.split("Quotes")[0].trim();

                quoteRepository.getQuotesByProfession(professionName, new ResponseCallback<ArrayList<StoryData>>() {
                    @Override
                    protected void onResponse(ArrayList<StoryData> response) {
                        Log.d(tag, "onResponse normal:" + response.size());
                        MainActivity.homeItemList = response;
                        showQuotes();
                    }
                });
            } else quoteRepository.getQuotesByCategory(categoryId, new ResponseCallback<ArrayList<StoryData>>() {
                @Override
                protected void onResponse(ArrayList<StoryData> response) {
                    Log.d(tag, "onResponse normal:" + response.size());
                    MainActivity.homeItemList = response;
                    showQuotes();
                }
            });

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.vibrateShort(ShowDetailListActivity.this);
                    onBackPressed();
                }
            });

            Log.d(tag, "toolbarTitle: " + toolbarTitle);

            // Adds the suffix only when it is missing. "Love" becomes "Love Quotes", while "Short
            // Quotes" and "Favourite Quotes" stay unchanged.
            if (!toolbarTitle.contains("Quotes"))
                toolbarTitle = toolbarTitle + " Quotes";

            toolbar.setTitle(toolbarTitle);
            // Requested right after the query is started, so the ad can appear while the list is
            // still loading.
            AdsHelper.showInterstitial(this, false);
        }catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG).show();
            Utils.logException(e);
            Utils.dismissSafely(progressDialog);
        }
    }

    /**
     * The author string is added to the Wikipedia search path exactly as passed. The caller turns
     * spaces into underscores first.
     */
    public void openWikipedia(String author) {
        Utils.vibrateShort(this);
        Toast.makeText(this, getString(R.string.wiki_waiting_msg), Toast.LENGTH_LONG).show();

        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://en.wikipedia.org/wiki/Special:Search/" + author));
        startActivity(myIntent);

        Utils.logAnalyticsEventAsync(analytics, tag, "BOTTOM_BUTTONS", author);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning false means no options menu is shown for these lists or for profession lists,
        // so the Wikipedia action exists only for ordinary categories.
        if (categoryName.equals("Top Quotes") || categoryName.equals("Entrepreneur Quotes") || categoryName.equals("Random Quotes")
                || categoryName.equals("FAVOURITES") || categoryName.equals("Short Quotes") || categoryId.equals("999"))
            return false;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_detail_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hides the Wikipedia item for these names in case the menu was inflated. The names
        // overlap the ones onCreateOptionsMenu already excludes.
        if (categoryName.equals("Favourite Quotes") || categoryName.equals("Random Quotes") || categoryName.equals("Top Quotes") || categoryName.equals("Entrepreneur Quotes")) {
            MenuItem item = menu.findItem(R.id.action_wiki);
            item.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Builds the search term from the category name. For example, "Albert Einstein Quotes"
        // becomes "Albert Einstein" and then "Albert_Einstein".
        if (id == R.id.action_wiki) {
            AdsHelper.registerClick();
            String categoryName = this.categoryName;
            if (categoryName.contains("Quotes"))
                categoryName = this.categoryName.split("Quotes")[0].trim();

            openWikipedia(categoryName.trim().replace(" ", "_"));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs only when ads are not removed, and then only if AdsHelper.adsEnabled is set.
     */
    public void loadAds() {
        try {
            if (AdsHelper.adsEnabled) {
                adContainer = findViewById(R.id.adView_detail_list);

                adView = new BannerAdLoader(this);

                // post puts the banner request on the container's message queue, so it runs after
                // onCreate has returned and not during it.
                adContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        // The banner is placed through AdsHelper into adContainer. adView is used
                        // in this activity only for resume and destroy.
                        AdsHelper.showBanner(ShowDetailListActivity.this, adContainer, analytics);
                    }
                });
            }
        }catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Gives every non-null quote a random background id before the adapter is built. A null shared
     * list throws and is reported in the catch.
     */
    public void applyBackgroundIds() {
        try{

            int size = MainActivity.homeItemList.size();
            for (int i = 0; i < size; i++) {
                if (MainActivity.homeItemList.get(i) != null)
                    MainActivity.homeItemList.get(i).setBackgroundId(ImageUtils.getRandomBackgroundId(this));
            }
        }catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG).show();
            Utils.logException(e);
            Utils.dismissSafely(progressDialog);
        }

    }

    /**
     * Flips a quote's favourite state in both the repository and the in-memory list, and then
     * updates the row's heart icon.
     */
    public void toggleFavourite(int quoteIndex, ImageView fav_imageView) {
        try {

            String favourite_status = "0";
            if (MainActivity.homeItemList != null && MainActivity.homeItemList.get(quoteIndex) != null) {
                StoryData currentObj = MainActivity.homeItemList.get(quoteIndex);

                String quoteId = String.valueOf(currentObj.getId());
                favourite_status = "0";
                // Only the value "0" turns into "1". Any other stored value, including "1", turns
                // into "0".
                if (currentObj.getFavourite().equals(favourite_status))
                    favourite_status = "1";

                // The repository is written first, and the in-memory row is changed only if that
                // call did not throw. A failure leaves the list showing the old state.
                quoteRepository.updateQuote(quoteId, "FAVOURITE", favourite_status);

                MainActivity.homeItemList.get(quoteIndex).setFavourite(favourite_status);

                String toastText = (favourite_status.equals("1")) ? getString(R.string.add_to_fav_toast)
                        : getString(R.string.remove_to_fav_toast);

                Toast.makeText(this, toastText, Toast.LENGTH_SHORT).show();
                if (fav_imageView != null) {

                    if (favourite_status.equals("1")) {
                        fav_imageView.setImageResource(R.drawable.vc_fav_red);
                        // The rating check runs only when a quote is added to favourites, never
                        // when one is removed.
                        Utils.shouldShowRating(this, prefs, analytics, true);
                    }
                    else fav_imageView.setImageResource(R.drawable.vc_fav_grey);
                }
            } else Toast.makeText(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG).show();
            Utils.logException(e);
            Utils.dismissSafely(progressDialog);
        }


    }

    /**
     * Called from each repository callback. Every call builds a new adapter over the current
     * shared list.
     */
    public void showQuotes() {
       try{
           // An empty result shows emptyLayout and attaches no adapter, so the list stays blank
           // and no click listener is set.
           if (MainActivity.homeItemList.size() == 0)
               emptyLayout.setVisibility(View.VISIBLE);
           else {
               // Background ids must be set before the adapter binds rows, because the detail
               // branch later reads getBackgroundId from the same objects.
               applyBackgroundIds();
               adapter = new DetailListAdapter(this, MainActivity.homeItemList, screenTitle);
               recyclerView.setAdapter(adapter);

               adapter.setOnItemClickListener(new OnItemClickListener() {
                   @Override
                   public void onItemClick(View view, int position, Object model) {
                       Utils.vibrateShort(ShowDetailListActivity.this);
                       pendingPrompt = false;
                       String eventData = "";
                       StoryData storiesData = (StoryData) model;

                       if (storiesData != null) {
                           // The adapter position locates the row's views, while quoteIndex comes from
                           // the quote id and indexes MainActivity.homeItemList for data changes.
                           int quoteIndex = findQuotePosition(storiesData.id);

                           // The row views are found through the adapter position.
                           // findViewHolderForAdapterPosition returns a holder only for a row that
                           // is currently laid out.
                           if (view.getId() == R.id.bookmark_layout) {
                               ImageView fav_imageView = recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.detail_row_favourite);
                               toggleFavourite(quoteIndex, fav_imageView);

                               AdsHelper.registerClick();
                               // The interstitial after a favourite or a copy is skipped on the
                               // app's first launch.
                               if (!MainActivity.isFirstLaunch) {
                                   AdsHelper.showInterstitial(ShowDetailListActivity.this, false);
                               }

                               eventData = "FAVOURITE";


                           } else if (view.getId() == R.id.copy_layout) {
                               copyQuote(quoteIndex);
                               AdsHelper.registerClick();
                               if (!MainActivity.isFirstLaunch) {
                                   AdsHelper.showInterstitial(ShowDetailListActivity.this, false);
                               }

                               eventData = "COPY";

                           } else if (view.getId() == R.id.share_layout) {

                               RelativeLayout bgView = recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.detail_quote_container_id);

                               // The tapped view anchors the popup, and the quote container
                               // becomes the image source if image sharing is chosen.
                               showShareMenu(quoteIndex,view,bgView);


                               AdsHelper.registerClick();
                               eventData = "SHARE";

                           } else if (view.getId() == R.id.download_layout) {

                               RelativeLayout bgView = recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.detail_quote_container_id);
                               downloadQuoteImage(bgView);
                               AdsHelper.registerClick();

                               eventData = "DOWNLOAD";

                           } else if (view.getId() == R.id.background_layout) {
                               AppCompatImageView bgView = recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.detail_quote_background_id);
                               // Passing -1 lets AppConfig choose the background. The returned id
                               // is stored on the quote so the detail screen and later rebinds use
                               // the same background.
                               int backgroundId = AppConfig.applyBackground(ShowDetailListActivity.this, bgView, -1, false);
                               MainActivity.homeItemList.get(quoteIndex).setBackgroundId(backgroundId);

                               eventData = "BACKGROUND";

                           } else {

                               if (MainActivity.homeItemList != null && MainActivity.homeItemList.get(quoteIndex) != null) {
                                   StoryData currentObj = MainActivity.homeItemList.get(quoteIndex);
                                   // The static selection is set before DetailActivity starts,
                                   // alongside the STORY_BG_ID extra.
                                   ImageUtils.selectedBackgroundId = currentObj.getBackgroundId();

                                   Intent mIntent = new Intent(ShowDetailListActivity.this, DetailActivity.class);
                                   // STORY_POS is an index into MainActivity.homeItemList, the
                                   // same list this activity holds, so the detail screen can find
                                   // the quote there.
                                   mIntent.putExtra("STORY_POS", quoteIndex);
                                   mIntent.putExtra("STORY_CATEGORY_NAME", categoryName);
                                   mIntent.putExtra("STORY_DESCRIPTION", String.valueOf(currentObj.getDescription()));
                                   mIntent.putExtra("STORY_AUTHOR", currentObj.getAuthor());
                                   mIntent.putExtra("STORY_ID", String.valueOf(currentObj.getId()));
                                   mIntent.putExtra("STORY_READ", String.valueOf(currentObj.getRead()));
                                   mIntent.putExtra("STORY_FAVOURITE", String.valueOf(currentObj.getFavourite()));
                                   mIntent.putExtra("STORY_BG_ID", currentObj.getBackgroundId());
                                   mIntent.putExtra("MAIN_CATEGORY_NAME", categoryName);
                                   startActivity(mIntent);

                                   eventData = "OPEN_DETAIL_VIEW";


                               } else Toast.makeText(ShowDetailListActivity.this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG).show();

                               // Any tap that falls to this final branch stores the flag. The
                               // field itself is not updated, so the in-memory value stays false
                               // until initData reads the preference again.
                               if (!fullScreenToastShown)
                                   prefs.putBoolean("KEY_FULL_SCREEN_MODE_TOAST", true);
                           }

                           // Nothing is logged when the detail branch failed and only showed the
                           // error toast, because eventData stays empty.
                           if (!eventData.isEmpty())
                               Utils.logAnalyticsEventAsync(analytics, tag, "SHOW_DETAIL_VIEW", eventData);
                       }
                   }
               });


           }
           // The progress dialog is dismissed after Utils.rateDialogDelayMs whether or not the list is
           // empty. The hint toast appears only for a non-empty list that has not yet been opened
           // (none once onDestroy has cleared the list).
           new Handler().postDelayed(new Runnable() {
               @Override
               public void run() {
                   // Runs even when showQuotes has shown the empty layout, so the progress dialog
                   // closes in both cases.
                   Utils.dismissSafely(progressDialog);
                   if (!fullScreenToastShown && MainActivity.homeItemList != null && MainActivity.homeItemList.size() > 0) {
                       Toast.makeText(ShowDetailListActivity.this, getResources().getString(R.string.fullScreen_mode_toast), Toast.LENGTH_LONG).show();
                   }
               }
           }, Utils.rateDialogDelayMs);
       }catch (Exception e) {
           Toast.makeText(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG).show();
           Utils.logException(e);
           Utils.dismissSafely(progressDialog);
       }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            Log.d(tag, "onRequestPermissionsResult AAA:" + grantResults.length);
            Log.d(tag, "onRequestPermissionsResult requestCode:" + requestCode);

            // Only the first result is checked, because the two permissions are requested
            // together. Example: requestCode 201 with grantResults [GRANTED, ...] retries the
            // download with pendingView.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // If pendingView is still null, each retry method returns at once without acting.
                if (requestCode == 201) downloadQuoteImage(pendingView);
                else if (requestCode == 202) shareQuoteAsImage(pendingView);

            } else {
                Log.d(tag, "onRequestPermissionsResult permission is not granted+++");
                // The explanation toast appears only for this screen's storage requests, not for
                // other request codes.
                if (requestCode == 201 || requestCode == 202)
                    Toast.makeText(this, getResources().getString(R.string.permission_grant_info_msg), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Utils.logException(e);
        }

    }

    @Override
    public void onBackPressed() {
        try {
            // Without ads the activity finishes immediately. With ads, this method calls only
            // AdsHelper.showInterstitial with the flag set to true and does not call finish itself
            // on that path.
            if (!AdsHelper.adsEnabled) {
                finish();
                return;
            }
            AdsHelper.registerClick();
            AdsHelper.showInterstitial(this, true);
        } catch (Exception e) {
            // Any failure on the ad path still closes the screen, so back never does nothing.
            finish();
            Utils.logException(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null)
            adView.destroy();

        if (quoteRepository != null) {
            // The repository is closed and set to null, so it cannot be used again after destroy.
            quoteRepository.close();
            quoteRepository = null;
        }

        // Clears the shared static list, so any screen reading MainActivity.homeItemList after this
        // sees null.
        if (MainActivity.homeItemList != null)
            MainActivity.homeItemList = null;

        if (prefs != null) {
            // Saves the in-memory download counter. That counter is the one downloadQuoteImage
            // raises and resets to 0 after an ad.
            prefs.putInt("KEY_DOWNLOAD_COUNT", AdsHelper.downloadCount);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(tag, "onResume+++++++: ");
        // The banner is resumed only if loadAds created it.
        if(adView!=null)
            adView.resume();

        // A share popup that was opened and not followed by a row tap makes the next resume ask
        // for a rating once.
        if(pendingPrompt){
            Utils.shouldShowRating(this, prefs, analytics, true);
            pendingPrompt =false;
        }
    }



}
