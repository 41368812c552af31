/*
 * Shows a shuffled, scrollable list of picture quotes, either for a named category or from the
 * user's saved favourites. onCreate runs initData, which sets up the dialog, network flag, ads,
 * Firebase handles, prefs and category, and then setupToolbar, which picks a loader from the
 * category name. Category data comes from a randomly chosen Firebase Realtime Database node, or
 * from the JSON copy stored in preferences. Every loader ends in setupAdapter, which copies a
 * shuffled quotesList into the static MainActivity.homeImageList. That copy is what the adapter
 * shows, what index lookups search, and what the detail screen receives an index into. Row taps
 * toggle favourites, share, download or open the detail view, and permission prompts resume share
 * or download through onRequestPermissionsResult using selectedQuote.
 */
package com.galnonia.philosophy.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.BannerAdLoader;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.galnonia.philosophy.R;
import com.galnonia.philosophy.adapters.OnItemClickListener;
import com.galnonia.philosophy.adapters.QuotesAdapter;
import com.galnonia.philosophy.d.ImageHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.AdsHelper;
import unnamed.AppConfig;
import unnamed.BaseActivity;
import unnamed.ImageData;
import unnamed.PrefsManager;
import unnamed.Utils;

public class AllQuotesImagesActivity extends BaseActivity {

    private FirebaseDatabase database;
    private DatabaseReference databaseRef;
    /**
     * Raw list of ImageData that setupAdapter shuffles in place; it is replaced by the favourites
     * list, or by a fixed-size array view when restored from preferences.
     */
    List quotesList = null;
    BannerAdLoader adView;
    Dialog progressDialog;
    /**
     * Captured once in initData and never refreshed, so loading, sharing and downloading all use
     * the network state from when the screen was created.
     */
    boolean isOnline = false;
    /**
     * Read once from preferences; while it is false, setupAdapter's delayed toast is shown.
     * Writing the preference on a row tap does not update this field.
     */
    boolean showFullScreenToast = false;
    PrefsManager prefs = null;
    private LinearLayout emptyLayout = null;
    /**
     * The last tapped row's quote, read by toggleFavourite and by the permission callback to retry
     * a share or download.
     */
    ImageData selectedQuote = null;
    /**
     * Set from the intent extra; if the extra is absent it becomes null, and the equals calls in
     * setupToolbar throw into its catch, which shows the error toast.
     */
    String mainCategoryName = "";
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Added to Utils.rateDialogDelayMs for the delayed dismissal in setupAdapter; it stays 0 on
     * the favourites and cached paths.
     */
    int extraDelay = 0;

    /**
     * Both permissions are requested together, with code 222 here and 111 through
     * ImageHelper.hasStoragePermission, and onRequestPermissionsResult tests only the first grant
     * result.
     */
    public String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private String logTag = getClass().getSimpleName();

    private FrameLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before setupToolbar, because the loaders that setupToolbar starts read
        // mainCategoryName, prefs, database and quotesList.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allquoteimages);
        initData();
        setupToolbar();
    }

    public void setupToolbar() {
        try {

            final Toolbar toolbar = findViewById(R.id.allquoteimages_toolbar);
            toolbar.setTitleTextColor(getResources().getColor(R.color.toolbar_text));
            setSupportActionBar(toolbar);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.hideKeyboard(AllQuotesImagesActivity.this);
                    onBackPressed();
                }
            });

            emptyLayout = findViewById(R.id.empty_allquoteimages_layout_id);

            // The title defaults to the category name; a name matching none of the four checked
            // strings gets that title but starts no loader.
            String toolbarTitle = mainCategoryName;

            // All three names take the same loadQuotes path, so the name itself does not change
            // which data is fetched.
            if (mainCategoryName.equals("Picture Quotes")
                    || mainCategoryName.equals("Latest Quotes")
                    || mainCategoryName.equals("Random Quotes")) {
                loadQuotes();

            } else if (mainCategoryName.equals("FAVOURITES")) {
                toolbarTitle = getResources().getString(R.string.activity_fav_pic_quotes_header);
                loadFavouriteQuotes();
            }

            toolbar.setTitle(toolbarTitle);

        } catch (Exception ex) {
            Utils.dismissSafely(progressDialog);
            Toast.makeText(this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
            Utils.logException(ex);
        }
    }

    public void initData() {
        try {
            // Every loading, sharing and error path passes this dialog to Utils.dismissSafely.
            progressDialog = Utils.createProgressDialog(this);
            isOnline = Utils.isNetworkAvailable(this);

            // When the static isRemoveAds flag is set, setupAds is skipped and adView stays null,
            // so onPause and onResume skip their ad calls.
            if (!MainActivity.isRemoveAds) {
                setupAds();
            }

            database = FirebaseDatabase.getInstance();
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);

            prefs = PrefsManager.getInstance(getApplicationContext());
            showFullScreenToast = prefs.prefs.getBoolean("KEY_FULL_SCREEN_PICTURE_QUOTE_TOAST", false);

            // Resets the shared static list on each open, so that nothing indexes a previous
            // screen's list before setupAdapter fills it.
            MainActivity.homeImageList = new ArrayList<>();
            quotesList = new ArrayList<>();

            mainCategoryName = getIntent().getStringExtra("MAIN_CATEGORY_NAME");

        } catch (Exception ex) {
            Toast.makeText(this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
            Utils.logException(ex);
        }
    }

    public void setupAds() {
        try {
            if (AdsHelper.adsEnabled) {
                adContainer = findViewById(R.id.adView_allquoteimages_list);
                // The banner itself is placed into adContainer by AdsHelper.showBanner; this
                // adView is used here only for pause and resume.
                adView = new BannerAdLoader(this);
                AdsHelper.showBanner(this, adContainer, firebaseAnalytics);
            }
        } catch (Exception ex) {
            Utils.logException(ex);
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();
        }

        // Runs on every resume, including the first one straight after onCreate.
        AdsHelper.showInterstitial(this, false);
    }


    private void loadFavouriteQuotes() {
        try {
            Log.d(logTag, "getFavPictureQuotesList+++ ");

            // The favourites come from preferences, yet they are still shown only when the screen
            // started online.
            if (isOnline) {
                quotesList = prefs.getFavourites();

                // A null or empty favourites list shows the empty-state layout instead of the
                // list.
                if (quotesList != null && quotesList.size() > 0) {
                    setupAdapter();
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    Utils.dismissSafely(progressDialog);
                }

            } else {
                Utils.dismissSafely(progressDialog);
                Toast.makeText(this, getResources().getString(R.string.no_network_msg), Toast.LENGTH_LONG).show();
            }

        } catch (Exception ex) {
            Utils.logException(ex);
            Utils.dismissSafely(progressDialog);
        }

    }

    private void loadQuotes() {
        try {
            Log.d(logTag, "getQuotesList+++ ");
            // imageQuotesJson is only tested for emptiness; on that branch quotesList is still the
            // empty list from initData, so updateQuotesData re-reads the data from preferences
            // under KEY_QUOTE_IMAGES_DATA.
            if (MainActivity.imageQuotesJson == null || MainActivity.imageQuotesJson.isEmpty()) {
                if (isOnline) {
                    Log.d(logTag, "getQuotesListFirebase FIREBASE_DB+++++");

                    // Lengthens the spinner/toast delay in setupAdapter to Utils.rateDialogDelayMs +
                    // 1500 ms when data comes from the network.
                    extraDelay = 1500;

                    // Pick one of the comma-separated image sets at random
                    String setString = AppConfig.picturesList;
                    // The -1 limit keeps trailing empty entries, so "a,b," gives ["a","b",""] and
                    // the shuffle may pick "", which the isEmpty check below turns into the error
                    // toast.
                    String[] setArray = setString.split(",", -1);
                    // Arrays.asList is a view over setArray, so the shuffle reorders it and get(0)
                    // is a random pick; for "setA,setB", each name is chosen half the time.
                    List<String> setList = Arrays.asList(setArray);
                    Collections.shuffle(setList);
                    String setName = setList.get(0);

                    Log.d(logTag, "setString: " + setString);
                    Log.d(logTag, "setName: " + setName);

                    if (setName != null && !setName.isEmpty()) {
                        databaseRef = database.getReference(setName);

                        databaseRef.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                                    // Each child node is mapped onto ImageData, and its favourite
                                    // flag is set from preferences as "1" or "0", so that the
                                    // bookmark toggle starts from the stored state.
                                    ImageData quote = postSnapshot.getValue(ImageData.class);
                                    quote.setFavourite(prefs.isFavourite(quote) == true ? "1" : "0");
                                    quotesList.add(quote);

                                    // Inside the loop, this event is logged once per child rather
                                    // than once per fetch.
                                    Utils.logAnalyticsEventAsync(firebaseAnalytics, logTag, "FIREBASE_DB", "FIREBASE_DB");
                                }

                                // Runs even when the snapshot has no children, in which case the
                                // empty quotesList sends updateQuotesData to the preferences
                                // fallback.
                                updateQuotesData();
                            }

                            @Override
                            public void onCancelled(DatabaseError de) {
                                // Falls back to the cached copy when the list is empty
                                updateQuotesData();
                            }
                        });

                    } else {
                        Log.d(logTag, "getQuotesListFirebase CCC+++++");
                        Utils.dismissSafely(progressDialog);
                        Toast.makeText(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                    }

                } else {
                    Log.d(logTag, "getQuotesListFirebase CCC+++++");
                    Utils.dismissSafely(progressDialog);
                    Toast.makeText(this, getResources().getString(R.string.no_network_msg), Toast.LENGTH_LONG).show();
                }

            } else {
                Log.d(logTag, "getQuotesListFirebase SESSION_COPY+++++");
                updateQuotesData();
                Utils.logAnalyticsEventAsync(firebaseAnalytics, logTag, "FIREBASE_DB", "SESSION_COPY");
            }
        } catch (Exception ex) {
            Utils.logException(ex);
            Utils.dismissSafely(progressDialog);
        }
    }

    public void updateQuotesData() {
        try {

            // A non-empty list is shown, and its shuffled copy is stored both in preferences and
            // in MainActivity.imageQuotesJson, so later opens in the same process skip the
            // network.
            if (quotesList != null && quotesList.size() > 0) {
                Log.d(logTag, "setQuoteImagesData AAAA: " + quotesList.size());

                setupAdapter();
                // Serialises MainActivity.homeImageList, not quotesList, so setupAdapter must
                // run first to fill it with the shuffled copy.
                String list = new Gson().toJson(MainActivity.homeImageList);
                prefs.putString("KEY_QUOTE_IMAGES_DATA", list);
                MainActivity.imageQuotesJson = list;

            } else {
                Log.d(logTag, "setQuoteImagesData BBBB+++++");
                // The fallback neither rewrites preferences nor sets imageQuotesJson. If nothing
                // was stored, Gson returns null for the null string, Arrays.asList throws, and the
                // catch shows the error toast.
                String list = prefs.prefs.getString("KEY_QUOTE_IMAGES_DATA", null);
                quotesList = Arrays.asList(new Gson().fromJson(list, ImageData[].class));
                setupAdapter();
                Utils.logAnalyticsEventAsync(firebaseAnalytics, logTag, "FIREBASE_DB", "SHARED_PREFS");
            }

        } catch (Exception ex) {
            Utils.logException(ex);
            Utils.dismissSafely(progressDialog);
            Toast.makeText(this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
        }
    }

    public void setupAdapter() {
        try {
            Log.d(logTag, "setQuotesAdapter+++ ");
            // Only a non-empty list builds the view, but the delayed dismissal below sits outside
            // this try, so it runs on empty input and on failure too.
            if (quotesList.size() > 0) {
                // After the in-place shuffle, the list is copied into a new ArrayList. The
                // adapter, indexOfQuoteId, toggleFavourite and the detail screen's index all refer
                // to that copy, not to quotesList.
                Collections.shuffle(quotesList);
                MainActivity.homeImageList = new ArrayList<>(quotesList);

                final RecyclerView recyclerView = findViewById(R.id.recycler_allquoteimages_list_view);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));

                QuotesAdapter adapter = new QuotesAdapter(this, MainActivity.homeImageList);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, Object object) {
                        Log.d(logTag, "Click Position+++++++: " + position);
                        Utils.hideKeyboard(AllQuotesImagesActivity.this);
                        String eventName = "";
                        selectedQuote = (ImageData) object;
                        // The index is found by id in homeImageList rather than taken from the
                        // adapter position.
                        int index = indexOfQuoteId(selectedQuote.getId());

                        if (view.getId() == R.id.bookmark_layout) {

                            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
                            final ImageView favouriteImage = viewHolder.itemView.findViewById(R.id.detail_row_image_favourite);

                            toggleFavourite(index, favouriteImage);
                            eventName = "PIC_FAVOURITE";
                            AdsHelper.registerClick();

                            if (!MainActivity.isFirstLaunch) {
                                AdsHelper.showInterstitial(AllQuotesImagesActivity.this, false);
                            }

                        } else if (view.getId() == R.id.share_layout) {
                            shareQuote(selectedQuote);

                            eventName = "PIC_SHARE";
                            AdsHelper.registerClick();

                        } else if (view.getId() == R.id.download_layout) {
                            downloadQuote(selectedQuote);
                            eventName = "PIC_DOWNLOAD";
                            AdsHelper.registerClick();
                        } else {
                            // The first row tap that reaches this branch stores the flag, so later
                            // screens skip the full-screen toast.
                            if (showFullScreenToast == false) {
                                prefs.putBoolean("KEY_FULL_SCREEN_PICTURE_QUOTE_TOAST", true);
                            }

                            if (selectedQuote != null) {
                                Intent intent = new Intent(AllQuotesImagesActivity.this, QuoteImageDetailActivity.class);
                                // STORY_POS is an index into MainActivity.homeImageList, not an
                                // adapter-independent id.
                                intent.putExtra("STORY_POS", index);
                                startActivity(intent);
                                eventName = "PIC_OPEN_VIEW";
                                AdsHelper.registerClick();
                            }
                        }

                        // eventName stays empty only when the open branch found selectedQuote
                        // null, so no analytics event is logged then.
                        if (!eventName.isEmpty()) {
                            Utils.logAnalyticsEventAsync(firebaseAnalytics, logTag, "BOTTOM_BUTTONS", eventName);
                        }
                    }
                });
            }
        } catch (Exception ex) {
            Utils.logException(ex);
            Utils.dismissSafely(progressDialog);
        }

        // The no-argument Handler posts to this thread's Looper. If rateDialogDelayMs were 2000, a
        // network load would wait 3500 ms and a cached load 2000 ms before dismissing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.dismissSafely(progressDialog);

                // The hint shows only while the preference read at start was false and the shared
                // list has items.
                if (showFullScreenToast == false && MainActivity.homeImageList.size() > 0) {
                    Toast.makeText(AllQuotesImagesActivity.this, getResources().getString(R.string.fullScreen_mode_toast), Toast.LENGTH_LONG).show();
                }
            }
        }, (Utils.rateDialogDelayMs + extraDelay));

    }

    /**
     * A linear search that returns the first match; a missing id or an exception both return 0,
     * which cannot be told apart from a match at position 0.
     */
    public int indexOfQuoteId(int quoteId) {
        int index = 0;
        try {
            int size = MainActivity.homeImageList.size();
            for (int i = 0; i < size; i++) {
                if (MainActivity.homeImageList.get(i).getId() == quoteId) {
                    index = i;
                    break;
                }
            }
        } catch (Exception ex) {
            Utils.logException(ex);
        }
        return index;
    }

    /**
     * Flips the "0"/"1" flag on the shared list entry, but preferences are updated only when a
     * bookmark ImageView was passed in.
     */
    public void toggleFavourite(int position, ImageView imageView) {
        try {
            Log.d(logTag, "setQuoteFavourite: " + position);
            if (MainActivity.homeImageList != null && MainActivity.homeImageList.get(position) != null) {
                final ImageData quoteImage = MainActivity.homeImageList.get(position);
                if (quoteImage != null) {
                    Log.d(logTag, "quoteImage: " + quoteImage.toString());
                    String toastMsg;
                    // Any value other than "0" counts as a favourite and flips to "0".
                    String newValue = quoteImage.getFavourite().equals("0") ? "1" : "0";

                    MainActivity.homeImageList.get(position).setFavourite(newValue);

                    toastMsg = newValue.equals("1")
                            ? getString(R.string.add_to_fav_toast) : getString(R.string.remove_to_fav_toast);

                    Toast.makeText(this, toastMsg, Toast.LENGTH_SHORT).show();

                    if (imageView != null) {
                        if (newValue.equals("1")) {
                            imageView.setImageResource(R.drawable.bookmark_full_icon);
                            // Adds selectedQuote rather than the list entry at position, and only
                            // an add triggers the rating prompt check.
                            prefs.addFavourite(selectedQuote);
                            Utils.shouldShowRating(this, prefs, firebaseAnalytics, true);
                        } else {
                            imageView.setImageResource(R.drawable.bookmark_outline_icon);
                            ArrayList<ImageData> favourites = prefs.getFavourites();
                            // List.remove(Object) finds the stored entry through ImageData's
                            // equals before the reduced list is saved back.
                            favourites.remove(selectedQuote);
                            prefs.saveFavourites(favourites);
                        }
                    }
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            Toast.makeText(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG).show();
            Utils.logException(ex);
            Utils.dismissSafely(progressDialog);
        }
    }

    private void downloadQuote(ImageData quote) {
        try {
            if (isOnline) {
                if (quote == null) {
                    return;
                }

                if (ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(AllQuotesImagesActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    // The counter rises once per permitted download, and an interstitial is due
                    // when it is a multiple of interstitialCount. With a count of 3, downloads 3
                    // and 6 qualify; the count > 0 test keeps the modulo from dividing by zero.
                    AdsHelper.actionCount++;
                    boolean showInterstitialAd = isOnline && AdsHelper.interstitialEnabled && (AdsHelper.interstitialCount > 0 && AdsHelper.actionCount % AdsHelper.interstitialCount == 0);
                    // The negated interstitial decision is passed as the fourth argument to
                    // downloadImage.
                    ImageHelper.downloadImage(this, quote.getP(), false, !showInterstitialAd, progressDialog);
                } else {
                    // Request code 222 sends a grant back to downloadQuote through
                    // onRequestPermissionsResult, and downloadQuote checks both permissions again.
                    ActivityCompat.requestPermissions(this, storagePermissions, 222);

                }

            } else {
                Utils.dismissSafely(progressDialog);
                Toast.makeText(this, getResources().getString(R.string.no_network_msg), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            Utils.logException(ex);
        }
    }

    private void shareQuote(ImageData quote) {
        try {
            if (isOnline) {
                if (quote == null) {
                    return;
                }

                // When hasStoragePermission returns false, sharing resumes only through the
                // permission callback with code 111.
                if (ImageHelper.hasStoragePermission(this, 111, storagePermissions)) {
                    ImageHelper.shareImage(this, quote.getP(), progressDialog);
                }

            } else {
                Utils.dismissSafely(progressDialog);
                Toast.makeText(this, getResources().getString(R.string.no_network_msg), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            Toast.makeText(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG).show();
            Utils.logException(ex);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // With ads disabled the screen finishes directly; otherwise closing is left to
            // showInterstitial with its flag set to true, and any exception falls back to finish.
            if (!AdsHelper.adsEnabled) {
                finish();
                return;
            }

            AdsHelper.registerClick();
            AdsHelper.showInterstitial(this, true);
        } catch (Exception ex) {
            finish();
            Utils.logException(ex);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {

            Log.d(logTag, "onRequestPermissionsResult AAA:" + grantResults.length);
            Log.d(logTag, "onRequestPermissionsResult requestCode:" + requestCode);

            // Only the first grant result is checked before the stored selectedQuote is retried.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if (requestCode == 111) {
                    shareQuote(selectedQuote);
                } else if (requestCode == 222) {
                    downloadQuote(selectedQuote);
                } else {
                    Log.d(logTag, "onRequestPermissionsResult else +++");
                }

            } else {
                Log.d(logTag, "onRequestPermissionsResult permission is not granted+++");
            }
        } catch (Exception ex) {
            Utils.logException(ex);
        }
    }

}
