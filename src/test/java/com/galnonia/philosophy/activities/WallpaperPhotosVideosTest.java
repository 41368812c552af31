/*
 * Drives the wallpaper chooser, the online photo list and the video list through Robolectric and
 * checks the result intents they hand back and what they store in preferences. Each test starts
 * with the shared connectivity switch on and PhotoSearchServer running, so each screen's first
 * load on creation gets an answer. MainActivity.onlinePhotos is a static list that the photo
 * screen fills from background loads; the tests poll it with waitFor, which, like clickRow and
 * online, comes from TextQuotesTest. Tear-down stops the server and empties that list so the next
 * test starts with nothing.
 */
package com.galnonia.philosophy.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.galnonia.philosophy.activities.TextQuotesTest.clickRow;
import static com.galnonia.philosophy.activities.TextQuotesTest.online;
import static com.galnonia.philosophy.activities.TextQuotesTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.philosophy.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import unnamed.AppConfig;
import unnamed.PhotoItem;
import unnamed.PhotoSearchServer;
import unnamed.PrefsManager;

/** Wallpaper chooser, online photo search (against the local search stand-in) and the video list. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperPhotosVideosTest {

    @Before
    public void setUp() throws Exception {
        // Connectivity is switched on before any activity is built, because these screens decide
        // at creation whether to load.
        online(true);
        PhotoSearchServer.start(0);
    }

    @After
    public void tearDown() {
        PhotoSearchServer.stop();
        // The list is static and outlives the activity, so without this a later waitFor on a
        // non-empty list could pass on the previous test's photos.
        MainActivity.onlinePhotos.clear();
    }

    @Test
    public void wallpaperGridHandsBackTheTappedBuiltInBackground() {
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_wallpaper_list_view);
        // The built-in grid must list exactly 93 entries.
        assertEquals(93, grid.getAdapter().getItemCount());
        clickRow(grid, 1);   // bg1 always second: the colour picker tile
        // The -1 default in getIntExtra below means a missing extra fails the check instead of
        // passing by chance.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("WALLPAPER_POSITION", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wallpaperOnlineListResultIsPassedOnAndOfflineOpensNothing() {
        // With only the first source enabled, the external layout shows and the other source's
        // button is hidden.
        AppConfig.unsplashEnabled = true;
        AppConfig.pixabayEnabled = false;
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wallpaperExternalLayout).getVisibility());
        assertEquals(View.GONE, activity.pixabayButton.getVisibility());

        activity.unsplashButton.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // A tap must start OnlinePhotosListActivity with the source name in the TYPE extra.
        assertEquals(OnlinePhotosListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("unsplash", started.getStringExtra("TYPE"));
        // receiveResult plays the list screen returning a URL, and the chooser must pass it on
        // with position 98 and the same URL.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("ONLINE_IMAGE_URL", "http://x/p1.png"));
        assertEquals(98, shadowOf(activity).getResultIntent().getIntExtra("WALLPAPER_POSITION", -1));
        assertEquals("http://x/p1.png", shadowOf(activity).getResultIntent().getStringExtra("ONLINE_IMAGE_URL"));

        WallpaperActivity offline = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        // The switch goes off only after this activity is built, so the connectivity check must
        // happen at tap time, not at creation.
        online(false);
        offline.unsplashButton.performClick();
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    @Test
    public void unsplashSearchListsPortraitPhotosCachesAndHandsBackThePickedOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlinePhotosListActivity.class).putExtra("TYPE", "unsplash");
        OnlinePhotosListActivity activity = Robolectric.buildActivity(OnlinePhotosListActivity.class, intent).setup().get();
        // The first load runs on creation, so the test waits for it first; otherwise the search's
        // result could mix with or be replaced by that load.
        waitFor(() -> !MainActivity.onlinePhotos.isEmpty());

        activity.searchEditText.setText("nature");
        activity.findViewById(R.id.onlinePhotosListSearchImageView).performClick();
        waitFor(() -> MainActivity.onlinePhotos.size() == 5);   // 6 nature photos, one landscape left out
        // The photo dropped from the six must be p04.
        for (Object item : MainActivity.onlinePhotos) assertFalse(((PhotoItem) item).getId().equals("p04"));
        assertEquals(View.GONE, activity.emptyLayout.getVisibility());
        SharedPreferences prefs = (SharedPreferences) PrefsManager.getInstance(activity).prefs;
        // The raw search response must be cached under this key with its "results" array.
        assertTrue(prefs.getString("KEY_ONLINE_UNSPLASH_DATA", "").contains("\"results\""));

        clickRow(activity.photoRecyclerView, 0);
        // The expected URL is read before the screen finishes, while the list still holds the
        // tapped row's item.
        String expected = ((PhotoItem) MainActivity.onlinePhotos.get(0)).getUrl();
        // Handing back the pick is asynchronous, so the test waits for finish before reading the
        // result intent.
        waitFor(activity::isFinishing);
        assertEquals(expected, shadowOf(activity).getResultIntent().getStringExtra("ONLINE_IMAGE_URL"));
    }

    @Test
    public void pixabayEmptySearchShowsEmptyLayoutAndFailedFirstLoadFallsBackToCache() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlinePhotosListActivity.class).putExtra("TYPE", "pixabay");
        OnlinePhotosListActivity activity = Robolectric.buildActivity(OnlinePhotosListActivity.class, intent).setup().get();
        waitFor(() -> !MainActivity.onlinePhotos.isEmpty());
        activity.startSearch("nothingmatches");
        // A search that matches nothing must empty the list and show the empty layout rather than
        // keep the old photos.
        waitFor(() -> activity.emptyLayout.getVisibility() == View.VISIBLE);
        assertTrue(MainActivity.onlinePhotos.isEmpty());

        // The server is gone: the request fails (null body) and the cached Pixabay page is shown.
        PrefsManager.getInstance(activity).putString("KEY_ONLINE_PIXABAY_DATA", "{\"hits\":[{\"id\":7,\"webformatURL\":\"t\",\"user\":\"u\","
                + "\"user_id\":1,\"largeImageURL\":\"http://x/large7.png\",\"pageURL\":\"p\",\"imageWidth\":10,\"imageHeight\":20}]}");
        // The cache is written first and the server stopped next, so the fresh screen's first
        // request fails and it falls back to the cached page.
        PhotoSearchServer.stop();
        // Clearing the list means the single item waited for can only come from the cache.
        MainActivity.onlinePhotos.clear();
        Robolectric.buildActivity(OnlinePhotosListActivity.class, intent).setup();
        waitFor(() -> MainActivity.onlinePhotos.size() == 1);
        // The handed-back URL comes from largeImageURL, not from the webformatURL value.
        assertEquals("http://x/large7.png", ((PhotoItem) MainActivity.onlinePhotos.get(0)).getUrl());
    }

    @Test
    public void aPageParsedOnTheNetworkThreadReachesTheGridsListOnTheUiThread() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlinePhotosListActivity.class).putExtra("TYPE", "pixabay");
        OnlinePhotosListActivity activity = Robolectric.buildActivity(OnlinePhotosListActivity.class, intent).setup().get();
        waitFor(() -> !MainActivity.onlinePhotos.isEmpty());
        // Clearing after the first load means the later count of 1 comes only from this parse.
        MainActivity.onlinePhotos.clear();
        Thread network = new Thread(() -> activity.parsePhotos("{\"hits\":[{\"id\":7,\"imageWidth\":10,\"imageHeight\":20}]}", 1));
        network.start();
        network.join();
        // Right after the worker thread ends the list is still empty: parsePhotos must not change
        // the list from that thread but post the change to the main looper.
        assertTrue(MainActivity.onlinePhotos.isEmpty());
        // Running the main looper's queued work is what delivers the parsed page to the list.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, MainActivity.onlinePhotos.size());
    }

    @Test
    public void videoListShowsTheVideosAndOpensOneAndStaysEmptyOffline() throws Exception {
        MainActivity.videosJson = "";
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        // The adapter exists only after the load, so the wait checks for null before counting four
        // rows.
        waitFor(() -> activity.adapter != null && activity.adapter.getItemCount() == 4);
        clickRow(activity.recyclerView, 1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Tapping a row must open a chooser that wraps a view intent for that row's video.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.youtube.com/watch?v=socrates02", view.getDataString());
        // The number of videos loaded is stored under KEY_VIDEO_COUNT.
        assertEquals(4, ((SharedPreferences) PrefsManager.getInstance(activity).prefs).getInt("KEY_VIDEO_COUNT", 0));

        online(false);
        VideoListActivity offline = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        // Idling the main looper lets any posted work run, so a null adapter afterwards shows that
        // the offline screen loaded nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(offline.adapter);
    }
}
