/*
 * Builds a vertical list of videos from a JSON array and shows a banner ad above or below it.
 * onCreate sets up the loading dialog, analytics, the ad frame, the empty list, preferences and a
 * one-time network check, then wires the toolbar and RecyclerView. With cached JSON it parses it
 * straight into videoList and binds the adapter. Otherwise, when online, a single-thread executor
 * runs a TaskAction for "data/videos_info.json" with an AlarmActionListener, and when offline only
 * the dialog is dismissed. Back presses either go through the interstitial helper or finish the
 * screen.
 */
package com.galnonia.philosophy.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.philosophy.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityClickListener;
import unnamed.ActivityRunnable;
import unnamed.AdsHelper;
import unnamed.AlarmActionListener;
import unnamed.AppSources;
import unnamed.Utils;
import unnamed.BannerAdLoader;
import unnamed.BaseActivity;
import unnamed.MediaSource;
import unnamed.PrefsManager;
import unnamed.TaskAction;
import unnamed.TaggedDelegate;
import unnamed.VideoAdapter;
import unnamed.VideoItem;

/**
 * Lists videos parsed from a JSON array. The array comes from MainActivity.videosJson when that is
 * non-empty; otherwise it is fetched in the background when online.
 */
public class VideoListActivity extends BaseActivity {

    //region: Properties

    public static final int ZERO_VALUE = 0;
    /**
     * Created first in onCreate so that each later catch block, and the offline branch, can
     * dismiss it.
     */
    public Dialog loadingDialog = null;

    public FirebaseAnalytics analytics;
    public BannerAdLoader adLoader;
    public FrameLayout adLayout;

    public RecyclerView recyclerView = null;
    public VideoAdapter adapter = null;

    /**
     * Raw list of VideoItem entries, created in onCreate before any parsing, so loadVideosFromJson
     * and setupVideoList depend on onCreate having reached that step.
     */
    public ArrayList videoList = null;
    public PrefsManager preferences = null;

    /**
     * Read once in onCreate; it decides both whether the JSON is fetched and whether
     * setupVideoList posts its second delayed runnable.
     */
    public boolean isOnline = false;
    public final String className = this.getClass().getSimpleName();

    //endregion

    public final void loadVideosFromJson(String jsonString) {
        // Every element must carry all seven string keys, because getString throws JSONException
        // on a missing key and parsing stops there with earlier items kept. For example, with
        // three elements where the second lacks "URL", one item stays in videoList and no count is
        // stored.
        try {

            JSONArray jsonArray = new JSONArray(jsonString);
            int length = jsonArray.length();
            for (int i = ZERO_VALUE; i < length; i++) {

                JSONObject object = jsonArray.getJSONObject(i);

                String videoName = object.getString("NAME");
                String title = object.getString("TITLE");
                String thumbnail = object.getString("THUMBNAIL");
                String uploadDate = object.getString("UPLOADED_ON");
                String duration = object.getString("DURATION");
                String url = object.getString("URL");
                String subscribeUrl = object.getString("SUB_URL");

                VideoItem item = new VideoItem();
                item.setVideoName(videoName);
                item.setTitle(title);
                item.setUrl(url);
                item.setThumbnail(thumbnail);
                item.setSubscribeUrl(subscribeUrl);
                item.setUploadDateTime(uploadDate);
                item.setDurationTime(duration);

                videoList.add(item);
            }

            // The count is stored only when at least one item was parsed, so an empty array "[]"
            // leaves any earlier stored value as it was.
            if (videoList != null && videoList.size() > ZERO_VALUE) {
                preferences.putInt("KEY_VIDEO_COUNT", videoList.size());
            }

        } catch (JSONException e) {
            Utils.logException(e);
            // Parsing errors end here, yet onCreate still goes on to setupVideoList, which binds
            // whatever items were added before the failure.
            Utils.dismissSafely(loadingDialog);
        }

    }

    /**
     * Posting to adLayout queues the banner runnable on the view's message queue, so it runs after
     * onCreate has returned rather than inline.
     */
    public final void setupAdView() {
        try {
            adLayout = findViewById(R.id.adView_video_list);
            // A new banner is requested only when banners are on and ads aren't removed. Otherwise
            // an existing shared banner, if any, is reused while ads are not removed.
            if (AdsHelper.bannerEnabled && !MainActivity.isRemoveAds) {
                adLoader = new BannerAdLoader(this);
                adLayout.post(new ActivityRunnable(this, 2));
            } else {
                showAdInLayout(adLayout);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Does nothing until a shared banner exists, nor with ads removed. The layout is then sized
     * to the banner height.
     */
    public final void showAdInLayout(FrameLayout adLayout) {
        try {
            if (adLayout != null && AdsHelper.bannerAd != null && !MainActivity.isRemoveAds) {
                // Clearing old children first means a repeated call leaves one banner in the
                // frame, not several.
                adLayout.removeAllViews();
                adLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AdsHelper.bannerHeight));
                AdsHelper.showBanner(this, adLayout, this.analytics);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * The adapter gets videoList itself, and the two runnables are posted 250 ms and, when online,
     * 1500 ms later. new Handler() binds to the calling thread's looper, so this must be called
     * from a thread that has one, such as the main thread.
     */
    public final void setupVideoList() {

        try {
            int size = videoList.size();
            adapter = new VideoAdapter(VideoListActivity.this, videoList);
            recyclerView.setAdapter(adapter);

            // The click listener is set after setAdapter, so item clicks are routed through this
            // TaggedDelegate built with code 24.
            adapter.clickListener = new TaggedDelegate(24, this);

            new Handler().postDelayed(new ActivityRunnable(this, 0), 250);
            if (isOnline) {
                new Handler().postDelayed(new ActivityRunnable(this, 1), 1500);
            }

        } catch (Exception e) {
            Utils.logException(e);
            Utils.dismissSafely(loadingDialog);
        }
    }

    @Override
    public void onBackPressed() {

        try {

            // On the interstitial path finish is not called here; closing the screen is left to
            // AdsHelper.showInterstitial.
            if (AdsHelper.interstitialEnabled && !MainActivity.isRemoveAds) {
                AdsHelper.registerClick();
                AdsHelper.showInterstitial(this, true);
            } else {
                finish();
            }

        } catch (Exception e) {
            // Any failure while handling the ad still closes the screen.
            finish();
            Utils.logException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);

        try {

            loadingDialog = Utils.createProgressDialog(this);

            analytics = FirebaseAnalytics.getInstance(this);

            setupAdView();

            videoList = new ArrayList<VideoItem>();
            preferences = PrefsManager.getInstance(this);
            isOnline = Utils.isNetworkAvailable(this);

        } catch (Exception e) {
            Utils.logException(e);
            Utils.dismissSafely(loadingDialog);
        }

        try {

            Toolbar toolbar = findViewById(R.id.videolist_toolbar);
            toolbar.setTitle(getResources().getString(R.string.activity_videos_header));
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new ActivityClickListener(15, this));

            // Recycler View Video List
            recyclerView = findViewById(R.id.recycler_video_list_view);
            // Tells the RecyclerView that item changes never alter its own size, which lets it
            // skip full relayouts.
            recyclerView.setHasFixedSize(true);

            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);

            String videosJson = MainActivity.videosJson;
            // A null or empty string both fall through to the network path.
            if (videosJson != null && !videosJson.isEmpty()) {
                loadVideosFromJson(MainActivity.videosJson);
                setupVideoList();
            } else {
                if (isOnline) {
                    AlarmActionListener listener = new AlarmActionListener(20, this);
                    MediaSource source = AppSources.defaultSource;
                    // shutdown right after execute lets the one queued task finish but accepts no
                    // further work, so the thread ends when the fetch is done.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(new TaskAction(23, "data/videos_info.json", listener));
                    executor.shutdown();
                } else {
                    // Offline with no cached JSON, no adapter is set and the list stays empty.
                    Utils.dismissSafely(loadingDialog);
                }
            }

        } catch (Exception e) {
            Utils.dismissSafely(loadingDialog);
            Utils.logException(e);
        }
    }

}
