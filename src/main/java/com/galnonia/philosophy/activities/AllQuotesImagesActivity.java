package com.galnonia.philosophy.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.galnonia.philosophy.R;
import com.galnonia.philosophy.adapters.OnItemClickListener2;
import com.galnonia.philosophy.adapters.QuotesAdapter;
import com.galnonia.philosophy.models.Quote;
import com.galnonia.philosophy.utils.AppConfig;
import com.galnonia.philosophy.utils.AppUtils;
import com.galnonia.philosophy.utils.ImageHelper;
import com.galnonia.philosophy.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AllQuotesImagesActivity extends AppCompatActivity {

    private FirebaseDatabase database;
    private DatabaseReference databaseRef;
    List quotesList = null;
    AdView adView;
    ProgressDialog progressDialog;
    boolean isOnline = false;
    boolean showFullScreenToast = false;
    PreferenceHelper prefs = null;
    private LinearLayout emptyLayout = null;
    Quote selectedQuote = null;
    String mainCategoryName = "";
    private FirebaseAnalytics firebaseAnalytics;
    int extraDelay = 0;

    public String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private String logTag = getClass().getSimpleName();

    private FrameLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allquoteimages);
        // initData must run first: it reads MAIN_CATEGORY_NAME, and setupToolbar branches on that
        // value. If the extra is absent the name is null, equals() throws, and setupToolbar's
        // catch shows the error toast.
        initData();
        setupToolbar();
    }

    public void setupToolbar() {
        try {

            final Toolbar toolbar = (Toolbar) findViewById(R.id.allquoteimages_toolbar);
            toolbar.setTitleTextColor(getResources().getColor(R.color.toolbar_text));
            setSupportActionBar(toolbar);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.hideKeyboard(AllQuotesImagesActivity.this);
                    onBackPressed();
                }
            });

            emptyLayout = (LinearLayout) findViewById(R.id.empty_allquoteimages_layout_id);

            String toolbarTitle = mainCategoryName;

            // Any other category name loads nothing and leaves the name itself as the toolbar
            // title.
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
            AppUtils.dismissDialog(progressDialog);
            AppUtils.showToast(this, getString(R.string.error_msg), Toast.LENGTH_SHORT);
            AppUtils.logException(ex);
        }
    }

    public void initData() {
        try {
            progressDialog = AppUtils.createProgressDialog(this);
            // Connectivity is sampled once here. The load, share and download paths all reuse this
            // value rather than checking again.
            isOnline = AppUtils.isOnline(this);

            if (!MainActivity.adsRemoved) {
                setupAds();
            }

            database = FirebaseDatabase.getInstance();
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);

            prefs = PreferenceHelper.getInstance(getApplicationContext());
            showFullScreenToast = prefs.getBoolean("KEY_FULL_SCREEN_PICTURE_QUOTE_TOAST", false);

            // Resets the shared static list on every visit. indexOfQuoteId, the adapter and
            // QuoteImageDetailActivity all index into this list, so it must hold only this
            // screen's quotes.
            MainActivity.quoteImagesList = new ArrayList<>();
            quotesList = new ArrayList<>();

            mainCategoryName = getIntent().getStringExtra("MAIN_CATEGORY_NAME");

        } catch (Exception ex) {
            AppUtils.showToast(this, getString(R.string.error_msg), Toast.LENGTH_SHORT);
            AppUtils.logException(ex);
        }
    }

    public void setupAds() {
        try {
            if (AppConfig.adsEnabled) {
                adContainer = (FrameLayout) findViewById(R.id.adView_allquoteimages_list);
                adView = new AdView(this);
                AppConfig.loadBannerAd(this, adContainer, adView);
            }
        } catch (Exception ex) {
            AppUtils.logException(ex);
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

        AppConfig.showInterstitialAd(this, false);
    }


    private void loadFavouriteQuotes() {
        try {
            AppUtils.log("getFavPictureQuotesList+++ ");

            // Favourites come from prefs, but they are still shown only when online.
            if (isOnline) {
                quotesList = prefs.getFavouriteQuotes(this);

                if (quotesList != null && quotesList.size() > 0) {
                    setupAdapter();
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    AppUtils.dismissDialog(progressDialog);
                }

            } else {
                AppUtils.dismissDialog(progressDialog);
                AppUtils.showToast(this, getResources().getString(R.string.no_network_msg), Toast.LENGTH_LONG);
            }

        } catch (Exception ex) {
            AppUtils.logException(ex);
            AppUtils.dismissDialog(progressDialog);
        }

    }

    private void loadQuotes() {
        try {
            AppUtils.log("getQuotesList+++ ");
            // A non-empty session JSON skips the network. quotesList is still empty at this point,
            // so updateQuotesData takes its prefs branch.
            if (MainActivity.quoteImagesJson == null || MainActivity.quoteImagesJson.isEmpty()) {
                if (isOnline) {
                    AppUtils.log("getQuotesListFirebase FIREBASE_DB+++++");

                    // Lengthens the spinner/toast delay in setupAdapter to AppUtils.baseDelay +
                    // 1500 ms when data comes from the network.
                    extraDelay = 1500;

                    // Pick one of the comma-separated image sets at random
                    String setString = ImageHelper.quoteImageSets;
                    // The -1 limit keeps trailing empty entries. For example, "a,b," gives
                    // ["a","b",""], and an empty pick is rejected below. Arrays.asList is
                    // fixed-size, but shuffle only swaps elements.
                    String[] setArray = setString.split(",", -1);
                    List<String> setList = Arrays.asList(setArray);
                    Collections.shuffle(setList);
                    String setName = setList.get(0);

                    AppUtils.log("setString: " + setString);
                    AppUtils.log("setName: " + setName);

                    if (setName != null && !setName.isEmpty()) {
                        databaseRef = database.e(setName);

                        databaseRef.b(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                                    Quote quote = postSnapshot.getValue(Quote.class);
                                    // Favourite state is kept as the strings "1"/"0".
                                    // toggleFavourite flips between exactly these values.
                                    quote.setFavourite(prefs.isFavourite(quote) == true ? "1" : "0");
                                    quotesList.add(quote);

                                    AppUtils.logEvent(firebaseAnalytics, logTag,
                                            "EVENT", "FIREBASE_DB", "FIREBASE_DB");
                                }

                                // Runs even when the snapshot has no children, so an empty result
                                // falls back to the prefs copy.
                                updateQuotesData();
                            }

                            @Override
                            public void onCancelled(DatabaseError de) {
                                // Falls back to the cached copy when the list is empty
                                updateQuotesData();
                            }
                        });

                    } else {
                        AppUtils.log("getQuotesListFirebase CCC+++++");
                        AppUtils.dismissDialog(progressDialog);
                        AppUtils.showToast(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
                    }

                } else {
                    AppUtils.log("getQuotesListFirebase CCC+++++");
                    AppUtils.dismissDialog(progressDialog);
                    AppUtils.showToast(this, getResources().getString(R.string.no_network_msg), Toast.LENGTH_LONG);
                }

            } else {
                AppUtils.log("getQuotesListFirebase SESSION_COPY+++++");
                updateQuotesData();
                AppUtils.logEvent(firebaseAnalytics, logTag, "EVENT", "FIREBASE_DB", "SESSION_COPY");
            }
        } catch (Exception ex) {
            AppUtils.logException(ex);
            AppUtils.dismissDialog(progressDialog);
        }
    }

    public void updateQuotesData() {
        try {

            if (quotesList != null && quotesList.size() > 0) {
                AppUtils.log("setQuoteImagesData AAAA: " + quotesList.size());

                setupAdapter();
                // Serialises MainActivity.quoteImagesList, not quotesList, so setupAdapter must
                // run first to fill it with the shuffled copy.
                String list = new Gson().toJson(MainActivity.quoteImagesList);
                prefs.putString("KEY_QUOTE_IMAGES_DATA", list);
                MainActivity.quoteImagesJson = list;

            } else {
                AppUtils.log("setQuoteImagesData BBBB+++++");
                String list = prefs.getString("KEY_QUOTE_IMAGES_DATA", null);
                // Arrays.asList returns a fixed-size list. Nothing may add to quotesList after
                // this branch.
                quotesList = Arrays.asList(new Gson().fromJson(list, Quote[].class));
                setupAdapter();
                AppUtils.logEvent(firebaseAnalytics, logTag, "EVENT", "FIREBASE_DB", "SHARED_PREFS");
            }

        } catch (Exception ex) {
            AppUtils.logException(ex);
            AppUtils.dismissDialog(progressDialog);
            AppUtils.showToast(this, getString(R.string.error_msg), Toast.LENGTH_SHORT);
        }
    }

    public void setupAdapter() {
        try {
            AppUtils.log("setQuotesAdapter+++ ");
            if (quotesList.size() > 0) {
                // Shuffle first, then copy. Every position used later (adapter, STORY_POS,
                // toggleFavourite) refers to this shuffled order.
                Collections.shuffle(quotesList);
                MainActivity.quoteImagesList = new ArrayList<>(quotesList);

                final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_allquoteimages_list_view);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));

                QuotesAdapter adapter = new QuotesAdapter(this, MainActivity.quoteImagesList);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new OnItemClickListener2() {
                    @Override
                    public void onItemClick(View view, int position, Object object) {
                        AppUtils.log("Click Position+++++++: " + position);
                        AppUtils.hideKeyboard(AllQuotesImagesActivity.this);
                        String eventName = "";
                        selectedQuote = (Quote) object;
                        // Looked up by id in the shared list. A missing id yields 0, the first
                        // quote.
                        int index = indexOfQuoteId(selectedQuote.getId());

                        if (view.getId() == R.id.bookmark_layout) {

                            RecyclerView.ViewHolder itemView = recyclerView.findViewHolderForAdapterPosition(position);
                            final ImageView favouriteImage = (ImageView) itemView.itemView.findViewById(R.id.detail_row_image_favourite);

                            toggleFavourite(index, favouriteImage);
                            eventName = "PIC_FAVOURITE";
                            AppConfig.incrementAdCounter();

                            if (!MainActivity.rateAppShown) {
                                AppConfig.showInterstitialAd(AllQuotesImagesActivity.this, false);
                            }

                        } else if (view.getId() == R.id.share_layout) {
                            shareQuote(selectedQuote);

                            eventName = "PIC_SHARE";
                            AppConfig.incrementAdCounter();

                        } else if (view.getId() == R.id.download_layout) {
                            downloadQuote(selectedQuote);
                            eventName = "PIC_DOWNLOAD";
                            AppConfig.incrementAdCounter();
                        } else {
                            // Persists the flag so later visits skip the hint toast. This instance
                            // keeps showFullScreenToast false, so the toast can still appear now.
                            if (showFullScreenToast == false) {
                                prefs.putBoolean("KEY_FULL_SCREEN_PICTURE_QUOTE_TOAST", true);
                            }

                            if (selectedQuote != null) {
                                Intent intent = new Intent(AllQuotesImagesActivity.this, QuoteImageDetailActivity.class);
                                // STORY_POS is an index into MainActivity.quoteImagesList, not an
                                // adapter-independent id.
                                intent.putExtra("STORY_POS", index);
                                startActivity(intent);
                                eventName = "PIC_OPEN_VIEW";
                                AppConfig.incrementAdCounter();
                            }
                        }

                        if (!eventName.isEmpty()) {
                            AppUtils.logEvent(firebaseAnalytics, logTag,
                                    "EVENT", "BOTTOM_BUTTONS", eventName);
                        }
                    }
                });
            }
        } catch (Exception ex) {
            AppUtils.logException(ex);
            AppUtils.dismissDialog(progressDialog);
        }

        // Always scheduled, even when the list is empty or setup failed, so the progress dialog is
        // dismissed in every case. The hint toast only shows when there are quotes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.dismissDialog(progressDialog);

                if (showFullScreenToast == false && MainActivity.quoteImagesList.size() > 0) {
                    AppUtils.showToast(AllQuotesImagesActivity.this, getResources().getString(R.string.fullScreen_mode_toast), Toast.LENGTH_LONG);
                }
            }
        }, (AppUtils.baseDelay + extraDelay));

    }

    /**
     * Returns 0 both for a match at the start and for no match or an error. Callers cannot tell
     * these apart.
     */
    public int indexOfQuoteId(int quoteId) {
        int index = 0;
        try {
            int size = MainActivity.quoteImagesList.size();
            for (int i = 0; i < size; i++) {
                if (((Quote) MainActivity.quoteImagesList.get(i)).getId() == quoteId) {
                    index = i;
                    break;
                }
            }
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
        return index;
    }

    public void toggleFavourite(int position, ImageView imageView) {
        try {
            AppUtils.log("setQuoteFavourite: " + position);
            if (MainActivity.quoteImagesList != null && MainActivity.quoteImagesList.get(position) != null) {
                final Quote quoteImage = (Quote) MainActivity.quoteImagesList.get(position);
                if (quoteImage != null) {
                    AppUtils.log("quoteImage: " + quoteImage.toString());
                    String toastMsg;
                    // Only "0" counts as unset. Any other stored value toggles to "0".
                    String newValue = quoteImage.getFavourite().equals("0") ? "1" : "0";

                    ((Quote) MainActivity.quoteImagesList.get(position)).setFavourite(newValue);

                    toastMsg = newValue.equals("1")
                            ? getString(R.string.add_to_fav_toast) : getString(R.string.remove_to_fav_toast);

                    AppUtils.showToast(this, toastMsg, Toast.LENGTH_SHORT);

                    // The in-memory flag has already changed above, but prefs are updated only
                    // when the row's image view was found.
                    if (imageView != null) {
                        if (newValue.equals("1")) {
                            imageView.setImageResource(R.drawable.bookmark_full_icon);
                            prefs.addFavourite(this, selectedQuote);
                            AppUtils.handleFavouriteChange(this, prefs, progressDialog, firebaseAnalytics);
                        } else {
                            imageView.setImageResource(R.drawable.bookmark_outline_icon);
                            prefs.removeFavourite(this, selectedQuote);
                        }
                    }
                }
            } else {
                AppUtils.showToast(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            }
        } catch (Exception ex) {
            AppUtils.showToast(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            AppUtils.logException(ex);
            AppUtils.dismissDialog(progressDialog);
        }
    }

    private void downloadQuote(Quote quote) {
        try {
            if (isOnline) {
                if (quote == null) {
                    return;
                }

                // Both storage permissions must be granted. Otherwise they are requested with code
                // 222, and onRequestPermissionsResult calls downloadQuote again.
                if (ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(AllQuotesImagesActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    // The counter is bumped before the check, so this click itself can make an
                    // interstitial due. When it does, saveImage receives false as its fourth
                    // argument.
                    AppConfig.clickCount++;
                    boolean showInterstitialAd = isOnline && AppConfig.interstitialAdsEnabled && AppConfig.isInterstitialDue(AppConfig.clickCount);
                    ImageHelper.saveImage(this, quote.getImagePath(), false, !showInterstitialAd, progressDialog);
                } else {
                    ActivityCompat.requestPermissions(this, storagePermissions, 222);

                }

            } else {
                AppUtils.dismissDialog(progressDialog);
                AppUtils.showToast(this, getResources().getString(R.string.no_network_msg), Toast.LENGTH_LONG);
            }
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }

    private void shareQuote(Quote quote) {
        try {
            if (isOnline) {
                if (quote == null) {
                    return;
                }

                // 111 is the request code that onRequestPermissionsResult matches to retry
                // sharing.
                if (ImageHelper.hasPermissions(this, 111, storagePermissions)) {
                    ImageHelper.shareImage(this, quote.getImagePath(), progressDialog);
                }

            } else {
                AppUtils.dismissDialog(progressDialog);
                AppUtils.showToast(this, getResources().getString(R.string.no_network_msg), Toast.LENGTH_LONG);
            }
        } catch (Exception ex) {
            AppUtils.showToast(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            AppUtils.logException(ex);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Without ads the activity closes here. With ads, this method does not call finish()
            // itself.
            if (!AppConfig.adsEnabled) {
                finish();
                return;
            }

            AppConfig.incrementAdCounter();
            AppConfig.showInterstitialAd(this, true);
        } catch (Exception ex) {
            // Finishes on any error so back navigation still works.
            finish();
            AppUtils.logException(ex);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {

            AppUtils.log("onRequestPermissionsResult AAA:" + grantResults.length);
            AppUtils.log("onRequestPermissionsResult requestCode:" + requestCode);

            // Only the first grant result is checked, which for storagePermissions is
            // READ_EXTERNAL_STORAGE. downloadQuote checks both permissions again before saving.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if (requestCode == 111) {
                    // Retries with the quote from the last click. selectedQuote is not cleared
                    // between clicks.
                    shareQuote(selectedQuote);
                } else if (requestCode == 222) {
                    downloadQuote(selectedQuote);
                } else {
                    AppUtils.log("onRequestPermissionsResult else +++");
                }

            } else {
                AppUtils.log("onRequestPermissionsResult permission is not granted+++");
            }
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }

}
