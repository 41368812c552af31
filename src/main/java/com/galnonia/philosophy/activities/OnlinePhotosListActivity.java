/*
 * Shows a two-column grid of portrait photos found by text search on Unsplash or Pixabay, chosen
 * by the "TYPE" intent extra, and hands a picked photo's URL back to the caller as the activity
 * result. onCreate picks a random starting tag and calls fetchPhotos, which builds a page URL from
 * currentQuery, currentPage and perPage and sends it asynchronously with OkHttp. A response body
 * handed to parsePhotos becomes PhotoItem objects, which are added on the UI thread to the static
 * MainActivity.onlinePhotos list that the grid adapter also reads. The fields currentPage,
 * totalPages, noMorePages, isLoading and isFirstLoad carry paging state between requests, and
 * startSearch resets them for a new query. The first successful response is cached in preferences
 * so that a failed first load can fall back to it.
 */
package com.galnonia.philosophy.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.philosophy.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PrefsManager;
import unnamed.ActivityClickListener;
import unnamed.AdsHelper;
import unnamed.AppConfig;
import unnamed.NewAppActionListener;
import unnamed.ApiService;
import unnamed.ResponseCallback;
import unnamed.TagAdapter;
import unnamed.ResultsUpdater;
import unnamed.InfiniteScrollListener;
import unnamed.PhotoItem;
import unnamed.PhotosListRunnable;
import unnamed.SearchEditorActionListener;
import unnamed.BaseActivity;
import unnamed.LinkClickableSpan;
import unnamed.PhotoCreditClickListener;
import unnamed.WallpaperCategoryAdapter;
import unnamed.Utils;
import unnamed.SearchTextWatcher;

public class OnlinePhotosListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Sent as the screen name with every analytics event this activity logs.
     */
    public final String tag = getClass().getSimpleName();
    /**
     * Used both as the starting selectedIndex and to take the first element of the shuffled tag
     * list.
     */
    public static final int START_INDEX = 0;

    public AppCompatEditText searchEditText;
    public WallpaperCategoryAdapter photoAdapter;
    public final Integer perPage = 30;

    public TagAdapter tagAdapter;
    public RecyclerView photoRecyclerView, tagRecyclerView;
    public Dialog progressDialog;

    public RelativeLayout rootLayout = null;
    public OnlinePhotosListActivity activity = null;
    public AppCompatImageView clearSearchIcon = null, emptySearchImage = null;
    public LinearLayout emptyLayout = null, tagsLayout = null;
    public PrefsManager prefs = null;
    public TextView emptyHintText = null;
    public ProgressBar loadingBar = null;

    public FirebaseAnalytics analytics;

    /**
     * The exact value "unsplash" selects Unsplash URLs, JSON keys, cache key and credit label
     * everywhere; any other value selects Pixabay.
     */
    public String photoSource = "";
    /**
     * selectedIndex is an index into MainActivity.onlinePhotos.
     */
    public int selectedIndex = START_INDEX, lastPosition, loadedCount;
    /**
     * isFirstLoad is cleared by the first cache write or the first failed load, so the cache is
     * written at most once and the fallback to it happens at most once. noMorePages is set on
     * failure, on the last Unsplash page or on an empty Pixabay page, and only startSearch clears
     * it.
     */
    public boolean isLoading = false, isFirstLoad = true, noMorePages = false, isSearching = false;
    /**
     * totalPages stays at 200 until an Unsplash response reports total_pages; Pixabay responses
     * never change it. startSearch resets both for a new query.
     */
    public int currentPage = 1, totalPages = 200;
    /**
     * Replaced in onCreate by a random initial tag before the first request; startSearch compares
     * new input against it to tell a repeat search from a new one.
     */
    public String currentQuery = "Love";

    public final String[] allTags = new String[]{"Wallpapers", "Backgrounds", "Nature", "Landscape", "Beach", "Mountain", "Autumn", "Desert", "Flowers", "Food", "Lake", "Minimal", "Happy", "Love", "Summer", "Spring", "Space", "Sunset", "Sea", "Sky", "Travel"};
    public final String[] initialTags = new String[]{"Nature", "Sky", "Landscape", "Mountain", "Flowers", "Sunset", "Backgrounds"};

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onlinephotoslist);

        // All setup shares one try block, so any exception skips every later step, including the
        // first fetch, and only logs and dismisses the dialog.
        try {
            activity = OnlinePhotosListActivity.this;
            // The dialog is created first so that the catch blocks here and elsewhere always have
            // one to dismiss.
            progressDialog = Utils.createProgressDialog(this);
            prefs = PrefsManager.getInstance(OnlinePhotosListActivity.this);
            analytics = FirebaseAnalytics.getInstance(OnlinePhotosListActivity.this);

            rootLayout = findViewById(R.id.onlinePhotosListLayoutId);

            Toolbar toolbar = findViewById(R.id.onlinePhotosToolbar);
            setSupportActionBar(toolbar);
            setTitle(getResources().getString(R.string.activity_wallpaper_header));
            toolbar.setNavigationOnClickListener(new ActivityClickListener(9, this));

            searchEditText = findViewById(R.id.onlinePhotosListSearchEditText);
            clearSearchIcon = findViewById(R.id.onlinePhotosListSearchClearIcon);

            emptyLayout = findViewById(R.id.onlinePhotosListEmptyLayout);
            emptySearchImage = findViewById(R.id.onlinePhotosListEmptySearchImage);
            emptyHintText = findViewById(R.id.onlinePhotosListEmptySearchHint);
            loadingBar = findViewById(R.id.onlinePhotosListLoading);

            tagsLayout = findViewById(R.id.onlineTagsLayout);

            findViewById(R.id.onlinePhotosListSearchImageView).setOnClickListener(this);
            clearSearchIcon.setOnClickListener(this);

            // getStringExtra returns null when the extra is absent; the equals call below then
            // throws and setup stops in the catch block.
            photoSource = getIntent().getStringExtra("TYPE");

            // Unsplash keeps the hint from the layout; every other source gets the Pixabay hint.
            if (!photoSource.equals("unsplash"))
                searchEditText.setHint(getString(R.string.search_hint_pixabay));

            // Arrays.asList gives a fixed-size view backed by initialTags, so the shuffle reorders
            // that array itself, and element 0 afterwards is a random tag such as "Sky".
            List<String> initialCategories = Arrays.asList(initialTags);
            Collections.shuffle(initialCategories);
            currentQuery = initialCategories.get(START_INDEX).trim();

            // The grid and its adapter are in place before the first request is sent, so the
            // shared list already has a view attached when results arrive.
            setupPhotoList();
            fetchPhotos(currentQuery);

            tagRecyclerView = findViewById(R.id.onlinePhotosListTagRecyclerView);

            final LinearLayoutManager categoriesLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            tagRecyclerView.setLayoutManager(categoriesLayoutManager);

            // A mutable copy of allTags; the same list instance goes to the adapter and to the tag
            // click listener.
            ArrayList<String> stringList = new ArrayList<>(Arrays.asList(allTags));
            tagAdapter = new TagAdapter();
            tagAdapter.items = stringList;
            tagRecyclerView.setAdapter(tagAdapter);
            tagAdapter.onTagClickListener = new PrefsManager(19, this, stringList, false);

            searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
            searchEditText.addTextChangedListener(new SearchTextWatcher(this));

            // Logs the opening of the screen together with the photo source.
            Utils.logAnalyticsEventAsync(analytics, tag, "ONLINE_PHOTO", photoSource);
        } catch (Exception exception) {
            Utils.logException(exception);
            Utils.dismissSafely(progressDialog);
        }
    }

    /**
     * Starts a search only for non-empty input, but the keyboard is hidden and isSearching is set
     * true even when the field is empty. The text is not trimmed, so input made only of spaces
     * still starts a search.
     */
    public final void submitSearch() {
        try {
            hideKeyboard();
            isSearching = true;
            // setFocusable(false) drops focus from the field, and setFocusableInTouchMode(true)
            // makes it focusable again, so a later tap can still put the cursor back.
            searchEditText.setFocusable(false);
            searchEditText.setFocusableInTouchMode(true);

            final String searchWord = searchEditText.getText().toString();

            // The event is logged before the empty check, so empty searches are recorded too.
            Utils.logAnalyticsEventAsync(analytics, tag, "ONLINE_PHOTO", "SEARCH: " + searchWord);

            if (!searchWord.isEmpty())
                startSearch(searchWord);
        } catch (Exception exception) {
            Utils.logException(exception);
        }
    }


    /**
     * A repeat of the current query sends no request and keeps the list as it is; a new query
     * resets paging, empties the grid and fetches page 1.
     */
    public final void startSearch(String searchWord) {
        try {
            hideKeyboard();
            // The inline loading bar is hidden because the modal progress dialog is shown in its
            // place.
            loadingBar.setVisibility(View.GONE);
            progressDialog.show();

            // The comparison is case-sensitive, so "sky" after "Sky" counts as a new query and
            // reloads from page 1.
            if (currentQuery.equals(searchWord))
                new Handler().postDelayed(new PhotosListRunnable(this, 1), 2000);
            else {
                currentQuery = searchWord;
                noMorePages = false;
                currentPage = 1;
                totalPages = 200;
                // Clearing the static list empties the grid, because the adapter holds the same
                // instance; the pooled views and notifyDataSetChanged keep the view in step before
                // new items arrive.
                MainActivity.onlinePhotos.clear();
                photoRecyclerView.getRecycledViewPool().clear();
                photoAdapter.notifyDataSetChanged();
                fetchPhotos(currentQuery);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    public final void hideKeyboard() {
        try {
            // With no focused view there is no window token to hide the keyboard from, so nothing
            // is done.
            if (getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * enqueue returns at once and delivers the outcome to ResponseCallback on an OkHttp worker
     * thread, not on the UI thread. A new client with a 30-second connect timeout is built for
     * every call.
     */
    public final void fetchPhotos(String searchWord) {
        try {
            // The URL reads currentPage and photoSource at call time, so currentPage must already
            // hold the page wanted before this is called.
            final String requestURL = buildRequestUrl(searchWord);
            OkHttpClient.Builder httpConfig = new OkHttpClient.Builder();
            httpConfig.connectTimeout(30L, TimeUnit.SECONDS);
            OkHttpClient httpClient = httpConfig.build();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(requestURL);
            Request request = requestBuilder.build();
            httpClient.newCall(request).enqueue(new ResponseCallback(16, this));
        } catch (Exception e) {
            loadingBar.setVisibility(View.GONE);
            Utils.dismissSafely(progressDialog);
            Utils.logException(e);
        }
    }

    /**
     * Example for Unsplash, page 2 and query "blue sky": unsplashApiUrl +
     * "search/photos?page=2&per_page=30&query=blue%20sky&order_by=latest&content_filter=high&orientation=portrait&client_id=…".
     * For Pixabay the same values go into q, per_page and page. Uri.encode turns the space into
     * %20.
     */
    public final String buildRequestUrl(String searchWord) {
        String requestUrl = "";
        if (photoSource.equals("unsplash"))
            requestUrl = AppConfig.unsplashApiUrl + "search/photos?page=" + currentPage + "&per_page=" + perPage + "&query=" + Uri.encode(searchWord) + "" +
                    "&order_by=latest&content_filter=high&orientation=portrait&client_id=YOUR_UNSPLASH_ACCESS_KEY";
        else
            requestUrl = AppConfig.pixabayApiUrl + "api/?key=YOUR_PIXABAY_API_KEY&q=" + Uri.encode(searchWord) + "&image_type=photo&orientation=vertical" +
                    "&safesearch=true&order=latest&per_page=" + perPage + "&page=" + currentPage;
        return requestUrl;
    }

    /**
     * Parses one response body and appends its portrait photos to MainActivity.onlinePhotos. The
     * value 0 for photosCount only decides whether a rate-limit event is logged at the end.
     */
    public final void parsePhotos(final String requestStatus, final int photosCount) {
        // First checks that the body parses as a JSON object or array. A null body lands in the
        // catch clauses, which also take NullPointerException, and leaves isValidJson false.
        boolean isValidJson = false;
        try {
            final JSONObject jsonObject = new JSONObject(requestStatus);
            isValidJson = true;
        } catch (JSONException | NullPointerException jsonException) {
            try {
                // A top-level array passes this check, but both source branches below parse the
                // body as an object, so an array then ends in their JSONException catch.
                final JSONArray jsonArray = new JSONArray(requestStatus);
                isValidJson = true;
            } catch (JSONException | NullPointerException e) {
                isValidJson = false;
            }
        }

        JSONObject tempObject = null;
        // The failure path is taken for a null body, the text "Rate Limit Exceeded" in any letter
        // case, or a body that is not JSON. Setting noMorePages stops further pages.
        if (requestStatus == null || requestStatus.equalsIgnoreCase("Rate Limit Exceeded") || !isValidJson) {
            noMorePages = true;
            isSearching = false;

            try {
                // After the first load, a failure only switches to the empty state.
                if (!isFirstLoad) {
                    showResults(false);
                } else {
                    // On the first failed load, fall back to the response cached for this source
                    isFirstLoad = false;
                    SharedPreferences sharedPreferences = prefs.prefs;
                    final String initialData;

                    if (photoSource.equals("unsplash"))
                        initialData = sharedPreferences.getString("KEY_ONLINE_UNSPLASH_DATA", "");
                    else
                        initialData = sharedPreferences.getString("KEY_ONLINE_PIXABAY_DATA", "");

                    // The cached body is parsed with photosCount 200, so the recursive call logs
                    // no rate-limit event, and isFirstLoad is already false, so the body is not
                    // cached again. noMorePages stays true from above, because neither success
                    // branch clears it.
                    if (initialData != null && !initialData.isEmpty()) {
                        parsePhotos(initialData, 200);
                        Utils.logAnalyticsEventAsync(analytics, tag, "ONLINE_PHOTO", "LOAD_INITIAL_DATA");
                    } else {
                        showResults(false);
                    }
                }
            } catch (Exception ex) {
                Utils.logException(ex);
                Utils.dismissSafely(progressDialog);
            }
            // Runs after every failure, including one handled by the cache fallback.
            runOnUiThread(new PhotosListRunnable(this, 0));

        } else if (photoSource.equals("unsplash")) {
            try {
                tempObject = new JSONObject(requestStatus);
                final JSONArray jsonArray;

                // Without a "results" array the empty state is shown, and isLoading is not cleared
                // on that path.
                if (tempObject.has("results")) jsonArray = tempObject.getJSONArray("results");
                else jsonArray = null;

                if (jsonArray != null) {
                    final int length = jsonArray.length();
                    if (tempObject.has("total_pages"))
                        totalPages = tempObject.getInt("total_pages");
                    else totalPages = 200;

                    if (length > 0) {
                        JSONObject photo, user, urls, links;
                        String photoId, regular, small, userId, userName, download, downloadLocation;
                        // The urls, user and links objects, download_location, width and height
                        // must all be present; a missing one throws JSONException, which ends the
                        // page early. Items already posted stay, but showResults and the isLoading
                        // reset are skipped.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            photo = jsonArray.getJSONObject(i);
                            photo = new JSONObject(photo.toString());

                            if (photo.has("id"))
                                photoId = photo.getString("id");
                            else photoId = "";

                            urls = photo.getJSONObject("urls");
                            urls = new JSONObject(urls.toString());
                            if (urls.has("regular"))
                                regular = urls.getString("regular");
                            else regular = "";

                            if (urls.has("thumb"))
                                small = urls.getString("thumb");
                            else small = "";

                            user = photo.getJSONObject("user");
                            user = new JSONObject(user.toString());
                            if (user.has("username"))
                                userId = user.getString("username");
                            else userId = "";

                            if (user.has("name"))
                                userName = user.getString("name");
                            else userName = "";

                            links = photo.getJSONObject("links");
                            links = new JSONObject(links.toString());
                            if (links.has("download"))
                                download = links.getString("download");
                            else download = "";

                            // The download location has the client_id parameter appended to it.
                            downloadLocation = links.getString("download_location") + "&client_id=" + "YOUR_UNSPLASH_ACCESS_KEY";

                            final int w = photo.getInt("width");
                            final int h = photo.getInt("height");

                            // Only portrait photos are listed
                            if (h > w) {
                                // The grid reads this list, so it is changed on the UI thread.
                                final PhotoItem item = new PhotoItem(photoId, userId, userName, regular, small, download, downloadLocation);
                                // Each add is posted on its own; since they queue on the same
                                // looper, items appear in response order.
                                runOnUiThread(() -> MainActivity.onlinePhotos.add(item));
                            }
                        }
                    }

                    // The list is shown even when the page held no portrait photo.
                    showResults(true);

                    // Caching needs at least 4 entries in the raw results, landscape ones
                    // included, and cacheResponse writes only once per activity.
                    if (jsonArray.length() >= 4)
                        cacheResponse(requestStatus);

                    // Example: with total_pages 3, parsing page 3 sets noMorePages. The test is
                    // equality, so it only holds when currentPage lands exactly on totalPages.
                    if (currentPage == totalPages)
                        noMorePages = true;
                    isLoading = false;
                } else {
                    showResults(false);
                }
            } catch (JSONException e) {
                Utils.logException(e);
                Utils.dismissSafely(progressDialog);
            }
        } else {
            try {
                tempObject = new JSONObject(requestStatus);
                final JSONArray jsonArray;

                if (tempObject.has("hits")) jsonArray = tempObject.getJSONArray("hits");
                else jsonArray = null;

                if (jsonArray != null) {
                    final int length = jsonArray.length();
                    // Pixabay's total count is never read, so an empty "hits" array is the only
                    // sign of the last page here apart from a failure.
                    if (length > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            tempObject = jsonArray.getJSONObject(i);

                            String photoId = "";
                            if (tempObject.has("id"))
                                photoId = tempObject.getString("id");

                            String small = "";
                            if (tempObject.has("webformatURL"))
                                small = tempObject.getString("webformatURL");

                            String name = "";
                            if (tempObject.has("user"))
                                name = tempObject.getString("user");

                            String userId = "";
                            if (tempObject.has("user_id"))
                                userId = tempObject.getString("user_id");

                            String regular = "";
                            if (tempObject.has("largeImageURL"))
                                regular = tempObject.getString("largeImageURL");

                            String download = "";
                            if (tempObject.has("pageURL"))
                                download = tempObject.getString("pageURL");

                            // imageWidth and imageHeight are the only required fields; a hit
                            // without them throws and ends the page as in the Unsplash branch.
                            final int w = tempObject.getInt("imageWidth");
                            final int h = tempObject.getInt("imageHeight");

                            // Only portrait photos are listed
                            if (h > w) {
                                // The grid reads this list, so it is changed on the UI thread.
                                final PhotoItem item = new PhotoItem(photoId, userId, name, regular, small, download, "");
                                runOnUiThread(() -> MainActivity.onlinePhotos.add(item));
                            }
                        }
                    } else noMorePages = true;

                    showResults(true);
                    isLoading = false;
                    // Unlike the Unsplash branch, isLoading is cleared here before the cache
                    // write.
                    if (jsonArray.length() >= 4)
                        cacheResponse(requestStatus);
                } else {
                    showResults(false);
                }
            } catch (JSONException e) {
                Utils.logException(e);
                Utils.dismissSafely(progressDialog);
            }
        }

        if (photosCount == 0)
            Utils.logAnalyticsEventAsync(analytics, tag, "ONLINE_PHOTO", "RATE_LIMIT_EXCEED");
    }

    public final void setupPhotoList() {
        // Two columns per row.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);

        photoRecyclerView = findViewById(R.id.onlinePhotosListRecyclerView);
        // Keeps up to 30 off-screen item views before handing them to the recycled pool.
        photoRecyclerView.setItemViewCacheSize(30);
        photoRecyclerView.setDrawingCacheEnabled(true);
        photoRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        photoRecyclerView.setLayoutManager(gridLayoutManager);
        photoAdapter = new WallpaperCategoryAdapter(2);
        // The adapter shares the static MainActivity.onlinePhotos instance, so every add or clear on
        // that list changes what the grid shows.
        photoAdapter.items = MainActivity.onlinePhotos;
        photoAdapter.activity = this;

        photoRecyclerView.setAdapter(photoAdapter);
        // The adapter's listener and the scroll listener below both get this activity, and the
        // scroll listener also gets the grid's own layout manager.
        photoAdapter.listener = new ApiService(13, OnlinePhotosListActivity.this);

        photoRecyclerView.addOnScrollListener(new InfiniteScrollListener(1, OnlinePhotosListActivity.this, gridLayoutManager));
    }

    /**
     * Clears isFirstLoad even when the body is null or empty, so that body is not stored and no
     * later one is either. After any write, a later failure no longer falls back to the cache and
     * just shows the empty state.
     */
    public final void cacheResponse(String requestStatus) {
        try {
            // Only the first response is cached
            if (isFirstLoad) {
                isFirstLoad = false;

                // Each source writes under its own key, the same key parsePhotos reads for the
                // fallback.
                if (requestStatus != null && !requestStatus.isEmpty()) {
                    if (photoSource.equals("unsplash"))
                        prefs.putString("KEY_ONLINE_UNSPLASH_DATA", requestStatus);
                    else
                        prefs.putString("KEY_ONLINE_PIXABAY_DATA", requestStatus);
                }
            }
        } catch (Exception exception) {
            Utils.logException(exception);
            Utils.dismissSafely(progressDialog);
        }
    }

    /**
     * Every click vibrates and registers an ad click before acting. Clearing only empties the
     * field here; any reaction to that change comes from the text watcher.
     */
    @Override
    public void onClick(View view) {
        Utils.vibrateMedium(this);
        AdsHelper.registerClick();

        int id = view.getId();
        if (id == R.id.onlinePhotosListSearchImageView) submitSearch();
        else if (id == R.id.onlinePhotosListSearchClearIcon) {
            searchEditText.setText("");
            Utils.logAnalyticsEventAsync(analytics, tag, "ONLINE_PHOTO", "CLEAR_SEARCH");
        }
    }

    /**
     * Builds the text "photo by <name> on <source>", where both the name and the source are
     * clickable. selectedIndex must be a valid index into MainActivity.onlinePhotos, or get throws.
     */
    public final void setPhotoCredit(TextView textView) {
        // setText replaces earlier content, so calling this again on the same view does not stack
        // credits.
        textView.setText(getString(R.string.photo_by));
        textView.setTextSize(13);

        final PhotoItem item = MainActivity.onlinePhotos.get(selectedIndex);
        String userName = item.getName();

        final String userId = item.getUsername();
        // The name link gets the username and the display name; the source link below gets the
        // whole item.
        final NewAppActionListener userNameListener = new NewAppActionListener(this, userId, userName, 2);

        SpannableString userNameSpan = new SpannableString(userName);
        LinkClickableSpan userNameClickableSpan = new LinkClickableSpan();
        userNameClickableSpan.clickListener = userNameListener;
        userNameSpan.setSpan(userNameClickableSpan, 0, userName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // The source label follows the same "unsplash" test as the rest of the class.
        final String source = getString(photoSource.equals("unsplash") ? R.string.unsplash : R.string.pixabay);
        final PhotoCreditClickListener creditClickListener = new PhotoCreditClickListener(3, this, item);

        SpannableString sourceSpan = new SpannableString(source);
        LinkClickableSpan clickableSpan = new LinkClickableSpan();
        clickableSpan.clickListener = creditClickListener;
        sourceSpan.setSpan(clickableSpan, 0, source.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.append(userNameSpan);
        textView.append(" on ");
        textView.append(sourceSpan);

        // ClickableSpan only receives taps when the view uses LinkMovementMethod, so it is set
        // unless already present or link clicks are turned off on the view.
        final MovementMethod m = textView.getMovementMethod();
        if ((m == null || !(m instanceof LinkMovementMethod)) && textView.getLinksClickable())
            textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * runOnUiThread runs the updater at once on the UI thread and posts it otherwise, so this can
     * be called from the OkHttp worker thread.
     */
    public final void showResults(final boolean showList) {
        try {
            runOnUiThread(new ResultsUpdater(this, showList, 1));
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    @Override
    public final void onBackPressed() {
        // finish() is called directly instead of the superclass method; if the ad counter throws,
        // the catch calls finish() again and logs.
        try {
            finish();
            AdsHelper.registerClick();
        } catch (Exception e) {
            finish();
            Utils.logException(e);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == RESULT_OK) {
            try {
                if (requestCode == 989) {
                    String url = data.getStringExtra("ONLINE_IMAGE_URL");
                    if (url != null) {
                        final Intent returnIntent = new Intent();
                        returnIntent.putExtra("ONLINE_IMAGE_URL", url);
                        setResult(RESULT_OK, returnIntent);
                        finish();
                    }
                }
            } catch (Exception exception) {
                Utils.logException(exception);
                Utils.dismissSafely(progressDialog);
            }
        }
        Utils.dismissSafely(progressDialog);
    }

    /**
     * Returns the URL under the same "ONLINE_IMAGE_URL" key that onActivityResult forwards, so the
     * caller reads one key either way. An out-of-range selectedIndex throws, which is logged and
     * leaves the activity open. The analytics event still runs after finish(), since finish() does
     * not end the method.
     */
    public static void returnSelectedPhoto(OnlinePhotosListActivity activity) {
        try {
            final PhotoItem photoItem = MainActivity.onlinePhotos.get(activity.selectedIndex);
            final Intent returnIntent = new Intent();
            returnIntent.putExtra("ONLINE_IMAGE_URL", photoItem.getUrl());
            activity.setResult(RESULT_OK, returnIntent);
            activity.finish();

            Utils.logAnalyticsEventAsync(activity.analytics, activity.tag, "ONLINE_PHOTO", "DOWNLOAD " + activity.photoSource);
        } catch (Exception exception) {
            Utils.logException(exception);
        }
        Utils.dismissSafely(activity.progressDialog);
    }

    /**
     * The photo list is static and outlives this activity, so it is cleared here and the next
     * opening starts with an empty grid.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (MainActivity.onlinePhotos != null) MainActivity.onlinePhotos.clear();
        if (tagRecyclerView != null) tagRecyclerView = null;
        if (photoRecyclerView != null) photoRecyclerView.getRecycledViewPool().clear();
    }
}
