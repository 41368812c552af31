/*
 * Once a remote config fetch succeeds, this listener copies the fetched values into static
 * AdsHelper and AppConfig fields, MainActivity fields and preferences, then acts on them. The
 * steps run in a fixed order: plain flags and limits, then CDN and random-server URLs, then
 * picture-set rotation, then dashboard category setup with an asynchronous repository fetch, then
 * a background task. After that come three JSON blocks, for the leaderboard banner, the more-apps
 * tile and the exit dialog. Most later steps sit in their own try blocks, so an exception in one
 * is logged and the next step still runs.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.MainActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Kind 0 applies fetched remote config to the activity. (Kinds 1 and 2, library task bookkeeping
 * that no app code constructs, are kept in ConfigFetchCallbackLibraryKinds.java, out of the build.)
 */
public final class ConfigFetchCallback implements OnCompleteListener {

    /**
     * kind picks the branch in onComplete. first and second hold the activity and the config as
     * plain Objects, and the kind-0 branch casts them back, so those types must match the kind.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public ConfigFetchCallback(MainActivity activity, RemoteConfig config) {
        this.kind = 0;
        this.first = activity;
        this.second = config;
    }

    /**
     * Does all of its work on the calling thread, apart from the repository fetch and the
     * BackgroundTask, which it hands off.
     */
    @Override
    public final void onComplete(Task task) {
        // Only kind 0 has a branch, so any other kind leaves the method without doing anything.
        switch (this.kind) {
            case 0:
                final MainActivity mainActivity = (MainActivity) this.first;
                final String logTag = mainActivity.mainActivityKlassName;
                RemoteConfig firebaseRemoteConfig = (RemoteConfig) this.second;

                // A failed fetch applies nothing, so every static field and preference keeps its
                // previous value.
                if (task.isSuccessful()) {
                    boolean result = (Boolean) task.getResult();

                    boolean adMobEnabled = firebaseRemoteConfig.getBoolean("ADMOB_ENABLED");
                    boolean bannerAdMobEnabled = firebaseRemoteConfig.getBoolean("BANNER_ADS_ENABLED");
                    boolean interstitialAdsEnabled = firebaseRemoteConfig.getBoolean("INTERSTITIAL_ADS_ENABLED");
                    boolean rewardedAdEnabled = firebaseRemoteConfig.getBoolean("REWARDED_ADS_ENABLED");
                    boolean nativeAdEnabled = firebaseRemoteConfig.getBoolean("NATIVE_ARTICLES_ADS_ENABLED");
                    long nativeAdsPercentage = firebaseRemoteConfig.getLong("NATIVE_ADS_PERCENTAGE");
                    boolean nativeAdsDashboard = firebaseRemoteConfig.getBoolean("NATIVE_ADS_DASHBOARD");
                    boolean nativeAdsDetailArticle = firebaseRemoteConfig.getBoolean("NATIVE_ADS_DETAIL_ARTICLE");
                    long interstitialAdsCount = firebaseRemoteConfig.getLong("INTERSTITIAL_ADS_COUNT");
                    mainActivity.todayQuoteImage = firebaseRemoteConfig.getBoolean("MORE_APPS_ALERT_ENABLED");
                    mainActivity.ratingCardEnabled = firebaseRemoteConfig.getBoolean("DASHBOARD_RATING_LAYOUT_SHOW");
                    long videoCount = firebaseRemoteConfig.getLong("VIDEO_COUNT");
                    String publisherName = firebaseRemoteConfig.getString("PUBLISHER_NAME");
                    long rewardedAdsCount = firebaseRemoteConfig.getLong("REWARDED_ADS_COUNT");
                    String randomIds = firebaseRemoteConfig.getString("PIC_ARRAY_NEW");
                    String instaPage = firebaseRemoteConfig.getString("INSTA_PAGE");

                    String imageNotTimings = firebaseRemoteConfig.getString("PENDING_IMAGE_NOT_TIME");
                    String articleNotTimings = firebaseRemoteConfig.getString("PENDING_ARTICLE_NOT_TIME");
                    String textNotTimings = firebaseRemoteConfig.getString("PENDING_TEXT_NOT_TIME");

                    AppConfig.unsplashEnabled = firebaseRemoteConfig.getBoolean("UNSPLASH");
                    AppConfig.pixabayEnabled = firebaseRemoteConfig.getBoolean("PIXABAY");
                    String todayQuoteBackgroundIds = firebaseRemoteConfig.getString("TODAY_QUOTE_BG_ID");
                    String todayQuoteImageIds = firebaseRemoteConfig.getString("TODAY_IMAGE_QUOTE_BG_ID");
                    String leaderboardBanner = firebaseRemoteConfig.getString("LEADERBOARD_BANNER");
                    long articlesLoadLimit = firebaseRemoteConfig.getLong("ARTICLES_LOAD_LIMIT");
                    long articlesDashboardLoadLimit = firebaseRemoteConfig.getLong("ARTICLES_DASHBOARD_LOAD_LIMIT");
                    String articlesDashboardRandomIds = firebaseRemoteConfig.getString("ARTICLES_DASHBOARD_RANDOM_IDS");
                    mainActivity.imageStartOffset = firebaseRemoteConfig.getLong("DASHBOARD_IMAGE_QUOTES_LOAD_LIMIT");
                    String categoryIdsString = firebaseRemoteConfig.getString("ARTICLES_TAGS");
                    boolean forceNotAd = firebaseRemoteConfig.getBoolean("NOTIFICATION_FORCE_AD_ENABLED");
                    String moreAppsTileInfo = firebaseRemoteConfig.getString("MORE_APPS_TILE_INFO");
                    String exitAppTitleInfo = firebaseRemoteConfig.getString("EXIT_DIALOG_APPS_INFO");
                    String categoryNamesString = firebaseRemoteConfig.getString("CATEGORY_TAGS");
                    String articleDashboardInOutBounds = firebaseRemoteConfig.getString("ARTICLE_DASHBOARD_IN_OUT_BOUNDS");
                    MainActivity.currentTag = firebaseRemoteConfig.getString("SHOW_HEADER_ICONS_ANIMATION_IDS");
                    boolean inAppReview = firebaseRemoteConfig.getBoolean("INAPP_REVIEW_ENABLED");
                    long contentRating = firebaseRemoteConfig.getLong("CONTENT_RATING");
                    AppConfig.randomServerEnabled = firebaseRemoteConfig.getBoolean("RANDOM_SERVER_ENABLED");
                    AppConfig.randomNotServerEnabled = firebaseRemoteConfig.getBoolean("RANDOM_NOT_SERVER_ENABLED");
                    AppConfig.cdnEnabled = firebaseRemoteConfig.getBoolean("CDN_ENABLED");

                    AdsHelper.adsEnabled = adMobEnabled;
                    AdsHelper.interstitialEnabled = interstitialAdsEnabled;
                    AdsHelper.bannerEnabled = bannerAdMobEnabled;
                    AdsHelper.articlesNativeEnabled = nativeAdEnabled;
                    AdsHelper.dashboardNative = nativeAdsDashboard;
                    AdsHelper.detailNative = nativeAdsDetailArticle;
                    AdsHelper.nativePercentage = nativeAdsPercentage;
                    AdsHelper.interstitialCount = interstitialAdsCount;
                    AdsHelper.notificationForceAd = forceNotAd;

                    // A zero or negative remote value keeps the current limit. The cast to int
                    // keeps only the low 32 bits of a larger long.
                    if (articlesLoadLimit > 0)
                        AppConfig.articlesLoadLimit = (int) articlesLoadLimit;
                    if (articlesDashboardLoadLimit > 0)
                        AppConfig.dashboardArticlesLoadLimit = (int) articlesDashboardLoadLimit;

                    // An empty remote string leaves the current value in place; the same guard
                    // applies to the other string keys below.
                    if (articlesDashboardRandomIds.isEmpty() == false)
                        AppConfig.dashboardRandomIds = articlesDashboardRandomIds;

                    if (instaPage.isEmpty() == false)
                        AdsHelper.instaPage = instaPage;

                    if (randomIds.isEmpty() == false)
                        AppConfig.picturesList = randomIds;
                    // These two keys are stored even when empty, unlike the guarded keys around
                    // them.
                    mainActivity.prefsManager.putString("KEY_TODAY_QUOTE_BG_ID", todayQuoteBackgroundIds);
                    mainActivity.prefsManager.putString("KEY_TODAY_IMAGE_QUOTE_BG_ID", todayQuoteImageIds);

                    if (categoryIdsString.isEmpty() == false) {
                        // Splits on a bare comma with no trimming, so "a, b" yields "a" and " b".
                        MainActivity.categoryIds = categoryIdsString.split(",");
                    }

                    if (categoryNamesString.isEmpty() == false) {
                        // Trimming first and allowing spaces around commas turns " Love ,
                        // Life,Death " into ["Love", "Life", "Death"].
                        MainActivity.categoryNames = categoryNamesString.trim().split("\\s*,\\s*");
                    }

                    if (imageNotTimings.isEmpty() == false)
                        mainActivity.prefsManager.putString("KEY_PENDING_IMAGE_NOT_TIME", imageNotTimings);

                    if (articleNotTimings.isEmpty() == false)
                        mainActivity.prefsManager.putString("KEY_PENDING_ARTICLE_NOT_TIME", articleNotTimings);

                    if (textNotTimings.isEmpty() == false)
                        mainActivity.prefsManager.putString("KEY_PENDING_TEXT_NOT_TIME", textNotTimings);

                    if (contentRating > 0)
                        AppConfig.contentRating = (int) contentRating;

                    // When ads are off remotely, the banner is cleared at once, before any later
                    // flag changes.
                    if (adMobEnabled == false) {
                        mainActivity.clearBannerAd();
                    }

                    // This only turns the activity flag on; a remote false never turns it back off
                    // here.
                    if (adMobEnabled == true && mainActivity.IS_AD_ENABLED == false) {
                        mainActivity.IS_AD_ENABLED = true;
                    }

                    // These are persisted with the raw remote values, before the remove-ads
                    // override further down.
                    mainActivity.prefsManager.putBoolean("KEY_AD_ENABLED", adMobEnabled);
                    mainActivity.prefsManager.putBoolean("KEY_RANDOM_NOT_SERVER_ENABLED", AppConfig.randomNotServerEnabled);
                    mainActivity.prefsManager.putBoolean("KEY_CDN_ENABLED", AppConfig.cdnEnabled);

                    if (AppConfig.cdnEnabled) {
                        if (AppConfig.cdnEnabled)
                            AppConfig.cdnPrefix = "cdn.";
                        else
                            AppConfig.cdnPrefix = "";

                        // Both base URLs get the same host with the CDN prefix inserted.
                        AppConfig.primaryBaseUrl = "https://media-bucket.region." + AppConfig.cdnPrefix + "storage.example/";
                        AppConfig.activeBaseUrl = "https://media-bucket.region." + AppConfig.cdnPrefix + "storage.example/";
                    }

                    // Runs after the CDN block, so a random server replaces the CDN-built active
                    // URL. If extracting or logging the server code fails, the error is logged and
                    // the chosen URL is kept.
                    if (AppConfig.randomServerEnabled) {
                        AppConfig.activeBaseUrl = Utils.pickOtherBaseUrl("");
                        try {
                            String serverCode = Utils.extractServerCode(AppConfig.activeBaseUrl);
                            Utils.logAnalyticsEventAsync(mainActivity.mFirebaseAnalytics, logTag, "SERVE_CENTER", serverCode);
                        } catch (Exception ex) {
                            Utils.logException(ex);
                        }
                    }

                    try {
                        // The limit -1 keeps trailing empty entries. Arrays.asList gives a
                        // fixed-size list, which shuffle can still reorder in place.
                        List<String> ids = Arrays.asList(AppConfig.picturesList.split(",", -1));

                        SharedPreferences prefs = mainActivity.prefsManager.prefs;
                        String lastId = prefs.getString("KEY_PICTURE_QUOTE_SET", "quotes");
                        Collections.shuffle(ids);
                        String nextId = "quotes";

                        // Pick a picture set other than the last one used
                        if (ids.size() > 0) {
                            // Walks the shuffled ids and saves the first one that differs from the
                            // stored set. Example: ids "a,b", last "a", shuffled to [a, b]: "a" is
                            // skipped and "b" is saved. If every id equals the last one, nothing
                            // is saved and nextId ends as that id.
                            for (int idx = 0; idx < ids.size(); idx++) {
                                String id = ids.get(idx);
                                id = id.trim();
                                nextId = id;
                                if( lastId.equals(id))
                                    continue;
                                mainActivity.prefsManager.putString("KEY_PICTURE_QUOTE_SET", nextId);
                                break;
                            }
                        }

                        // Logs the id the loop ended on, whether or not it was saved.
                        Utils.logAnalyticsEventAsync(mainActivity.mFirebaseAnalytics, logTag, "IMAGE_SET", nextId);
                    } catch (Exception ex) {
                        Utils.logException(ex);
                    }

                    try {
                        // Runs only when the dashboard image limit from remote config is positive
                        // and category names are present.
                        if (mainActivity.imageStartOffset > 0) {
                            if (MainActivity.categoryNames != null && MainActivity.categoryNames.length > 0) {
                                String[] shuffledCategoryNames = Utils.shuffleKeepingFirst("", MainActivity.categoryNames);

                                if (shuffledCategoryNames != null && shuffledCategoryNames.length > 0) {
                                    // Uses entries 1 and 2 of the shuffled array. Fewer than three
                                    // entries throws, and the catch below handles it.
                                    mainActivity.text_quote_id_string = shuffledCategoryNames[1].trim();
                                    mainActivity.text_quote_author_string = shuffledCategoryNames[2].trim();
                                    // Each entry's title is the text before the first '@',
                                    // trimmed.
                                    String category1 = mainActivity.text_quote_id_string.split("@")[0].trim();
                                    String category2 = mainActivity.text_quote_author_string.split("@")[0].trim();

                                    // " Quotes" is appended unless the title already contains
                                    // "quotes" in any case. "Stoic@x" becomes "Stoic Quotes",
                                    // while "Love Quotes@y" stays "Love Quotes".
                                    if (category1.toLowerCase().indexOf("quotes") == -1) {
                                        category1 = category1 + " Quotes";
                                    }

                                    if (category2.toLowerCase().indexOf("quotes") == -1) {
                                        category2 = category2 + " Quotes";
                                    }

                                    TextView category1Tv = mainActivity.findViewById(R.id.dashboard_pic_category1_tv);
                                    TextView category1SeeAllTv = mainActivity.findViewById(R.id.dashboard_pic_category1_see_all_tv);
                                    category1Tv.setText(category1);

                                    TextView category2Tv = mainActivity.findViewById(R.id.dashboard_pic_category2_tv);
                                    TextView category2SeeAllTv = mainActivity.findViewById(R.id.dashboard_pic_category2_see_all_tv);
                                    category2Tv.setText(category2);

                                    // The numbers 1 and 2 tell the shared listener which
                                    // category's see-all was tapped.
                                    category1SeeAllTv.setOnClickListener(new RateNotNowListener(mainActivity, 1));
                                    category2SeeAllTv.setOnClickListener(new RateNotNowListener(mainActivity, 2));

                                    // Reads the key after the rotation above, so it gets the set
                                    // just chosen (or the old one if none was saved).
                                    mainActivity.suggestedKey = mainActivity.prefsManager.prefs.getString(
                                            "KEY_PICTURE_QUOTE_SET", "quotes");

                                    mainActivity.quoteRepository = mainActivity.repositoryProvider.getRepository("setInfo");
                                    RepoQuery repoQuery = mainActivity.quoteRepository.fetchInfo(mainActivity.suggestedKey);

                                    // The fetch runs on the query's own queue, and its result
                                    // arrives through the completion source's task.
                                    final TaskQueue taskQueue = (TaskQueue) repoQuery.queue;
                                    final TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
                                    taskQueue.enqueue(new FetchRunnable(taskQueue, repoQuery, taskCompletionSource, taskQueue, 3));

                                    TaskImpl pendingTask = taskCompletionSource.task;
                                    // The success and failure handlers go on the same pending
                                    // task, so one of them reacts when the fetch finishes.
                                    pendingTask.addSuccessListener(new SuccessHandler(mainActivity, pendingTask, 1));
                                    pendingTask.addFailureListener(new FailureHandler(2, mainActivity));

                                    Utils.logAnalyticsEventAsync(mainActivity.mFirebaseAnalytics, logTag, "DASHBOARD", "IMAGE_SET_" + category1);
                                    Utils.logAnalyticsEventAsync(mainActivity.mFirebaseAnalytics, logTag, "DASHBOARD", "IMAGE_SET_" + category2);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Any exception in the category setup hides both category layouts instead
                        // of leaving them half-filled.
                        mainActivity.dashboard_pic_category1_layout.setVisibility(View.GONE);
                        mainActivity.dashboard_pic_category2_layout.setVisibility(View.GONE);
                        Utils.logException(ex);
                    }

                    // A one-thread executor runs BackgroundTask 25. shutdown lets that task finish
                    // and then lets the thread end.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(new BackgroundTask(25, this));
                    executor.shutdown();

                    // Remove-ads overrides every ad flag set above and returns early. This skips
                    // the leaderboard, initCustomAd, more-apps tile and exit-dialog steps.
                    if (MainActivity.isRemoveAds) {
                        AdsHelper.adsEnabled = false;
                        AdsHelper.bannerEnabled = false;
                        AdsHelper.interstitialEnabled = false;
                        AdsHelper.articlesNativeEnabled = false;
                        AdsHelper.showAppBanner = false;
                        AdsHelper.nativePercentage = 0;
                        AdsHelper.interstitialCount = 0;
                        AdsHelper.dashboardNative = false;
                        AdsHelper.detailNative = false;
                        return;
                    }

                    try {
                        if (leaderboardBanner.isEmpty() == false) {
                            // Expects "enabled", and optionally "dpHeight", "apps" (objects with
                            // "package" and "contentRating") and "show".
                            JSONObject root = new JSONObject(leaderboardBanner);

                            boolean enabled = root.has("enabled") && root.getBoolean("enabled");
                            if (enabled) {
                                if (root.has("dpHeight")) {
                                    int dpSize = root.getInt("dpHeight");
                                    // Converts dp to pixels as densityDpi / 160 × dp. At
                                    // densityDpi 480 with dpHeight 50, that is 3.0 × 50 = 150
                                    // pixels.
                                    float scale = mainActivity.getResources().getDisplayMetrics().densityDpi / 160.0F * dpSize;
                                    AdsHelper.bannerHeight = (int) scale;
                                }

                                if (root.has("apps") == true) {
                                    JSONArray apps = root.getJSONArray("apps");

                                    if (apps != null && apps.length() > 0) {
                                        JSONArray appsJsonArray = new JSONArray();

                                        for (int i = 0; i < apps.length(); i++) {
                                            JSONObject appObject = apps.getJSONObject(i);
                                            // These reads sit outside the inner try, so an app
                                            // missing either key ends the whole block through the
                                            // outer catch.
                                            String packageName = appObject.getString("package");
                                            int contentRatingApp = appObject.getInt("contentRating");

                                            // Leave out this app itself and apps above the allowed content rating
                                            try {
                                                // Drops this app's own package and any app whose
                                                // rating is above AppConfig.contentRating, so the
                                                // remote value read earlier must already be in
                                                // place.
                                                if (!"com.galnonia.philosophy".equals(packageName) && contentRatingApp <= AppConfig.contentRating) {
                                                    appsJsonArray.put(appObject);
                                                }
                                            } catch (Exception ex) {
                                                Utils.logException(ex);
                                            }

                                        }

                                        AdsHelper.moreAppsApps = appsJsonArray;

                                        // "show" is read only when at least one app is listed.
                                        // When it is true, the ad banner is turned off.
                                        if (root.has("show") == true) {
                                            boolean show = root.getBoolean("show");
                                            if (show == true)
                                                AdsHelper.bannerEnabled = false;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        Utils.logException(ex);
                    }

                    // Runs after the leaderboard values are stored, and only when remove-ads did
                    // not return early.
                    mainActivity.initCustomAd();

                    try {
                        if (moreAppsTileInfo.isEmpty() == false) {
                            JSONObject root = new JSONObject(moreAppsTileInfo);

                            // The tile layout is marked visible whenever "enabled" is true, even
                            // if no apps survive filtering.
                            boolean enabled = root.has("enabled") && root.getBoolean("enabled");
                            if (enabled) {
                                if (root.has("height") == true) {
                                    int height = root.getInt("height");
                                    AdsHelper.moreAppsHeight = height;
                                }

                                if (root.has("title") == true) {
                                    MainActivity.moreAppsTitle = root.getString("title");
                                }

                                if (root.has("apps") == true) {
                                    JSONArray apps = root.getJSONArray("apps");

                                    if (apps != null && apps.length() > 0) {
                                        JSONArray appsJsonArray = new JSONArray();

                                        for (int i = 0; i < apps.length(); i++) {
                                            JSONObject appObject = apps.getJSONObject(i);

                                            String packageName = appObject.getString("package");
                                            int contentRatingApp = appObject.getInt("contentRating");

                                            try {
                                                if (!"com.galnonia.philosophy".equals(packageName) && contentRatingApp <= AppConfig.contentRating) {
                                                    appsJsonArray.put(appObject);
                                                }
                                            } catch (Exception ex) {
                                                Utils.logException(ex);
                                            }

                                        }

                                        AdsHelper.moreAppsTileApps = appsJsonArray;
                                    }
                                }

                                MainActivity.isMoreAppsLayoutVisible = true;
                            }
                        }
                    } catch (Exception ex) {
                        Utils.logException(ex);
                    }

                    try {
                        if (exitAppTitleInfo.isEmpty() == false) {
                            JSONObject root = new JSONObject(exitAppTitleInfo);
                            // Both flags default to false when their keys are missing.
                            boolean enabled = false, show = false;

                            if (root.has("enabled") == true) {
                                enabled = root.getBoolean("enabled");
                            }

                            if (root.has("show") == true) {
                                show = root.getBoolean("show");
                            }

                            if (root.has("height") == true) {
                                int height = root.getInt("height");
                            }

                            if (root.has("title") == true) {
                                MainActivity.moreAppCaption = root.getString("title");
                            }

                            if (root.has("apps") == true) {
                                JSONArray apps = root.getJSONArray("apps");

                                if (apps != null && apps.length() > 0) {
                                    JSONArray appsJsonArray = new JSONArray();

                                    for (int i = 0; i < apps.length(); i++) {
                                        JSONObject appObject = apps.getJSONObject(i);

                                        String packageName = appObject.getString("package");
                                        int contentRatingApp = appObject.getInt("contentRating");

                                        try {
                                            if (!"com.galnonia.philosophy".equals(packageName) && contentRatingApp <= AppConfig.contentRating) {
                                                appsJsonArray.put(appObject);
                                            }
                                        } catch (Exception ex) {
                                            Utils.logException(ex);
                                        }

                                    }

                                    // Picks one surviving app at random. If none survive,
                                    // randomAppJson keeps whatever it already held.
                                    if (appsJsonArray.length() > 0) {
                                        int rnd = new Random().nextInt(appsJsonArray.length());
                                        JSONObject randomApp = appsJsonArray.getJSONObject(rnd);
                                        AdsHelper.randomAppJson = randomApp.toString();
                                    }

                                }
                            }

                            // With an app and both flags, the app banner is shown. With an app and
                            // only "enabled", a promo is shown and promoShown is set. Otherwise
                            // the promo is shown without promoShown, but only when ads are enabled
                            // remotely.
                            if (!AdsHelper.randomAppJson.isEmpty() && show == true && enabled== true) {
                                AdsHelper.showAppBanner = true;
                                MainActivity.setBannerAdDataFromSettingsJson(mainActivity);
                            } else if (!AdsHelper.randomAppJson.isEmpty() && enabled == true) {
                                AdsHelper.promoShown = true;
                                try {
                                    AdsHelper.showPromo(mainActivity, new TtsSettingsClickListener(14, mainActivity));
                                } catch (Exception ex) {
                                    Utils.logException(ex);
                                }
                            } else if (adMobEnabled == true) {
                                try {
                                    AdsHelper.showPromo(mainActivity, new TtsSettingsClickListener(14, mainActivity));
                                } catch (Exception ex) {
                                    Utils.logException(ex);
                                }
                            }

                        }
                    } catch (Exception ex) {
                        Utils.logException(ex);
                    }


                }

                // Reached after the success branch, and also when the fetch failed.
                return;
        }
    }
}
