/*
 * MainActivity builds the home dashboard from stored preferences, Firestore queries, background
 * tasks and ad SDK helpers. onCreate reads saved flags into fields, creates the shared lists,
 * starts the today-quote fetch through AdsLoader and sets up ad consent; initializeDashboardViews
 * then fills the slider, icon row and category grids and handles any notification in the launch
 * intent. Static fields are the hand-off to other screens: homeImageList or currentArticle is
 * filled before DetailQuoteImageActivity or DetailArticleActivity is started, and several are
 * nulled again in onDestroy. onResume posts scrollViewAction on sliderHandler and onPause removes
 * it, so the slider only advances while the screen is in front. Numbered helper objects such as
 * MainActivityAction, MainActivityTask, MainActivityCallback and DashboardClickListener carry the
 * delayed and asynchronous steps back into this activity.
 */
package com.galnonia.philosophy.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.galnonia.philosophy.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdListenerAdapter;
import unnamed.AdLogger;
import unnamed.AdRequest;
import unnamed.AdRequestOptions;
import unnamed.AdRequestParcel;
import unnamed.AdsHelper;
import unnamed.AdViewBase;
import unnamed.AdsInitializer;
import unnamed.AdsLoader;
import unnamed.Alarm;
import unnamed.ApiService;
import unnamed.AppConfig;
import unnamed.AppItem;
import unnamed.ArticleAdapter;
import unnamed.ArticleClickListener;
import unnamed.ArticleFetchListener;
import unnamed.ArticleItem;
import unnamed.ArticleLoadListener;
import unnamed.ArticleResultListener;
import unnamed.BannerAdLoader;
import unnamed.BaseActivity;
import unnamed.BillingManager;
import unnamed.CategoryItem;
import unnamed.CategoryRowAdapter;
import unnamed.ColorPalettes;
import unnamed.ConfigFlags;
import unnamed.ConsentCallback;
import unnamed.ConsentForm;
import unnamed.ConsentManager;
import unnamed.CoroutineLauncher;
import unnamed.DashboardAdapter;
import unnamed.DashboardClickListener;
import unnamed.DialogClickListener;
import unnamed.EnumUtils;
import unnamed.ExecutorRef;
import unnamed.FeatureFlag;
import unnamed.FeatureFlags;
import unnamed.FieldPath;
import unnamed.FirestoreCallback;
import unnamed.FirestoreClient;
import unnamed.FirestoreExecutors;
import unnamed.QueryBuilder;
import unnamed.FontSizeChangeListener;
import unnamed.IdRange;
import unnamed.ImageData;
import unnamed.PageRequest;
import unnamed.PhotoItem;
import unnamed.ImageLoadListener;
import unnamed.MediaSource;
import unnamed.ApiClient;
import unnamed.Injector;
import unnamed.InterstitialAdLoader;
import unnamed.LifecycleObserver;
import unnamed.MainActivityAction;
import unnamed.MainActivityCallback;
import unnamed.MainActivityTask;
import unnamed.MoreAppsClickListener;
import unnamed.MoreAppsImageTarget;
import unnamed.NativeAdBuilder;
import unnamed.NativeAdLoader;
import unnamed.NativeAdOptions;
import unnamed.NativeAdOptionsParcel;
import unnamed.NativeAdOptionsWrapper;
import unnamed.NotificationHelper;
import unnamed.OnAuthorClickListener;
import unnamed.OnItemClickListener;
import unnamed.PageChangeCallback;
import unnamed.PageIndicatorListener;
import unnamed.PermissionDialogListener;
import unnamed.PicCategoryCallback;
import unnamed.PrefsManager;
import unnamed.QueryDefinition;
import unnamed.FieldFilter;
import unnamed.QueryListener;
import unnamed.QueryOperator;
import unnamed.QueryRegistration;
import unnamed.QuoteRepository;
import unnamed.RatingChangeListener;
import unnamed.ReloadDelayedAction;
import unnamed.ResourceHolder;
import unnamed.RemoveAdsCallback;
import unnamed.RepositoryProvider;
import unnamed.SettingsPrefs;
import unnamed.StartupTask;
import unnamed.StateCollector;
import unnamed.StateObserver;
import unnamed.StoryData;
import unnamed.TaggedHolder;
import unnamed.Task;
import unnamed.TestDeviceConfig;
import unnamed.ThreadPool;
import unnamed.TodayQuoteTask;
import unnamed.Utils;
import unnamed.WallpaperCategoryAdapter;

/**
 * Home screen of the application.
 * <p>
 * Shows the dashboard sections: the image carousel, popular categories, topics,
 * top authors, featured items, picture quote rows, articles, the quote of the day
 * and the more apps banner.
 */
public class MainActivity extends BaseActivity implements OnAuthorClickListener, OnItemClickListener, ArticleClickListener {
    /**
     * Set in initializeDashboardViews from Utils.checkRemoveAds, using the preferences and
     * analytics objects read in onCreate.
     */
    public static boolean isRemoveAds;
    /**
     * Network state taken once in onCreate; it gates the delayed actions posted in
     * initScrollListener and initializeDashboardViews, and the shorter rate-dialog delay.
     */
    public static boolean isOnlineAtLaunch;
    /**
     * Rebuilt by parseMoreAppsList on each call and shown by showTrendingAppsDialog; it holds
     * AppItem entries without this app's own package.
     */
    public static ArrayList trendingAppsList;
    /**
     * Replaced with a new empty list in every onCreate.
     */
    public static ArrayList<StoryData> homeItemList;
    public static String NAV_TEXT_1 = "";
    public static String NAV_TEXT_2 = "";
    public static String NAV_TEXT_3 = "";
    public static String NAV_TEXT_4 = "";
    public static String quoteTextColor = "#ffffff";
    public static boolean THUMBNAIL_LOW;
    public static float defaultFontSize = 15.0F;
    /**
     * Starts at 8; onResume raises it to 14 when the plain background setting is on and never
     * lowers it again within the process.
     */
    public static int overlayLevel = 8;
    public static Bitmap shareBitmap;
    public static Bitmap capturedQuoteBitmap;
    /**
     * Holds the images handed to DetailQuoteImageActivity: a one-item list built from a
     * notification, or a copy of a picture row before a tap opens it. onDestroy sets it to null.
     */
    public static ArrayList<ImageData> homeImageList;
    public static ArrayList homeFeaturedImageList;
    public static QueryRegistration pendingQuery;
    /**
     * Shared cache of dashboard articles. When it is non-empty, fetchOnlineArticles skips the
     * network, and setArticlesAdapter shuffles it in place so tap positions in onListItemClicked
     * index the same order. onDestroy sets it to null.
     */
    public static ArrayList currentArticlesList = new ArrayList<>();
    /**
     * Set to the tapped article just before DetailArticleActivity is started.
     */
    public static ArticleItem currentArticle = null;
    public static final ArrayList homeSliderImageDataList = new ArrayList<>();
    public static String[] defaultMobileAdIds = null;
    public static String[] defaultTabletAdIds = null;
    public static String admobAppId = "";
    /**
     * Read from KEY_APP_LAUNCH_COUNT in onCreate; its parity picks limit or limitRandom in the
     * picture-row loaders, so even counts load 0, 2, 4… one way and odd counts the other.
     */
    public static int appAppLaunchCount = 0;
    public static String moreAppsTitle = "More Apps";
    public static String moreAppCaption = "More Apps";
    public static boolean isMoreAppsLayoutVisible = false;
    /**
     * Starts as TRUE and onCreate sets it to true again; clearBannerAd resets the AdsHelper state
     * only while it is true, and initCustomAd sets up banners only while it is false.
     */
    public static Boolean adsDisabled = Boolean.TRUE;
    public static boolean isFirstLaunch;
    public static String backgroundColor = "";
    public static String backgroundImagePath = "";
    public static String imageQuotesJson = "";
    public static String videosJson = "";
    public static boolean isAllCaps;
    public static ArrayList<PhotoItem> onlinePhotos = new ArrayList<>();
    public static PageRequest pendingRequest;
    public static String[] categoryIds;
    public static String[] categoryNames;
    public static String currentTag = "";
    /**
     * Static, so hideRatingCard can reach it without an instance; null means there is nothing to
     * hide.
     */
    public static CardView ratingCard = null;
    public ArrayList allMainCategoryList;
    public QuoteRepository quoteRepository;
    public ArrayList featuredCategoryList;
    public ConsentForm gdprConsentForm;
    public ArrayList allTopicList;
    public ArticleAdapter articleAdapter;
    public boolean NS_IS_APP_Rated;
    public boolean isAlreadyExitDialogShowed;
    public boolean mHasInAppExitBanner;
    public boolean IS_AD_ENABLED;
    public boolean mInAppNoteReadComplete;
    public boolean NS_IS_APP_SHARED;
    public boolean NS_SHOW_APP_AD;
    public ArrayList featuredQuotesListImage1;
    public ArrayList featuredQuotesListImage2;
    public ArrayList ridsItems;
    public ViewPager2 viewPagerSlider;
    public AdsLoader adsLoader;
    public Dialog ASY_LOADER;
    public FirebaseAnalytics mFirebaseAnalytics;
    public BannerAdLoader bannerAdLoader;
    public InterstitialAdLoader mInterstitialAdLoader;
    public FrameLayout bannerContainer;
    public DashboardAdapter pagerAdapter;
    public LinearLayout dashBoardPageIndicator;
    public LinearLayout dashboard_favourites_layout;
    public LinearLayout dashboard_popular_layout;
    public LinearLayout dashboard_by_category_layout;
    public LinearLayout dashboard_topauthors_layout;
    public LinearLayout dashboard_featured_layout;
    public LinearLayout dashboard_articles_layout;
    public LinearLayout dashboard_moreapps_layout;
    public LinearLayout dashboard_pic_category1_layout;
    public LinearLayout dashboard_pic_category2_layout;
    public ArrayList fixedAuthorList;
    public ArrayList allAuthorList;
    public RepositoryProvider repositoryProvider;
    public ConstraintLayout homeConstraintLayout;
    public PrefsManager prefsManager;
    public Dialog connectionCheckDialog;
    public Dialog moreAppsSelectionDialog;
    public Dialog appUpdateDialog;
    public AppCompatImageView moreAppsIconImageView;
    public AppCompatImageView homeReminderIcon;
    public Intent mIntent;
    public CardView dashboardTodayQuoteCardLayout;
    public CardView dashboardNotificationCardLayout;
    public CardView moreAppsLayout;
    public MaterialTextView dashboardTodayQuoteText;
    public AppCompatImageView dashboardTodayQuoteSquareImage;
    public AppCompatImageView dashboardTodayQuoteImageSquareImage;
    /**
     * Filled by setStoryData from stored STORY_* preferences and read by showTodayQuoteLayout.
     */
    public StoryData currentStoryData;
    public String currentNotificationContentType;
    public String text_quote_id_string;
    public String text_quote_author_string;
    public String suggestedKey;
    /**
     * Number of quotes asked for by the TodayQuoteTask started in onCreate.
     */
    public final int TODAY_QUOTE_FETCH_COUNT;
    public int activeAlarmCount;
    /**
     * Id of the last image notification that was opened; a second intent with the same IMAGE_ID is
     * dropped by handleNotificationIntent.
     */
    public int lastNotificationImageId;
    public boolean IS_NOTIFICATION_ENABLED;
    public final boolean can_show_today_image_quote;
    public boolean hasNewNotification;
    /**
     * Gate against handling one notification twice: handleNotificationIntent sets it false on
     * entry and back to true on a duplicate image, a null article id or an exception.
     */
    public boolean canOpenNotification;
    public boolean IS_FROM_SPLASH_SCREEN;
    public boolean mExitDialogVisible;
    public boolean isAdConsentNeeded;
    public boolean hasResumedBefore;
    public boolean IS_APP_FIRST_LAUNCH;
    public String clickedImageId;
    public String banner_app_package;
    public String banner_app_name;
    /**
     * Cast to int and used both as the upper offset for the random start id and as the row limit
     * in loadPicCategory1 and loadPicCategory2.
     */
    public long imageStartOffset;
    /**
     * Passed as the class-name argument of every analytics event logged here, and as the FROM
     * extra for DetailActivity.
     */
    public final String mainActivityKlassName;
    public Handler sliderHandler;
    /**
     * Delay in milliseconds (9 s) before scrollViewAction runs after each onResume.
     */
    public final int SLIDER_ADVANCE_DELAY;
    /**
     * Posted on sliderHandler in onResume and removed in onPause; the same instance is used for
     * both, so removeCallbacks can match it.
     */
    public final MainActivityAction scrollViewAction;
    public Dialog reloadProgressDialog;
    public String app_perm_options_msg;
    public String pendingInfo;
    public String notificationItemId;
    public boolean isNotificationPermGranted;
    public boolean forceNotificationRefresh;
    public Dialog appSettingsDialog;
    public boolean NS_NOTIFICATION_INFO_BTN_TAPPED;
    public boolean NS_ENABLE_DASHBOARD_FEATURED_SEE_ALL;
    public ProgressDialog mProgressDialog;
    public final Injector injector;
    public boolean todayImageQuote;
    public boolean popularItems;
    public boolean newAppChecked;
    public boolean todayQuoteImage;
    public boolean firstResume;
    public boolean ratingCardEnabled;
    public CardView trendingCard2;
    public View shimmerView;
    public AppCompatImageView todayQuoteImageView;
    public String purchaseItemId = "remove_ads";
    public String lastMessage = "";
    public ResourceHolder resourceHolder;

    /**
     * Sets field defaults before onCreate runs. The no-argument Handler binds to the looper of the
     * constructing thread, and setViewPagerSlider later replaces it with a new one.
     */
    public MainActivity() {
        homeConstraintLayout = null;
        prefsManager = null;
        connectionCheckDialog = null;
        moreAppsSelectionDialog = null;
        appUpdateDialog = null;
        moreAppsIconImageView = null;
        homeReminderIcon = null;
        mIntent = null;
        dashboardTodayQuoteCardLayout = null;
        dashboardNotificationCardLayout = null;
        moreAppsLayout = null;
        dashboardTodayQuoteText = null;
        dashboardTodayQuoteSquareImage = null;
        dashboardTodayQuoteImageSquareImage = null;
        currentStoryData = new StoryData();
        currentNotificationContentType = "";
        text_quote_id_string = "";
        text_quote_author_string = "";
        suggestedKey = "";
        TODAY_QUOTE_FETCH_COUNT = 5;
        activeAlarmCount = 0;
        lastNotificationImageId = 0;
        IS_NOTIFICATION_ENABLED = true;
        can_show_today_image_quote = true;
        hasNewNotification = false;
        canOpenNotification = true;
        IS_FROM_SPLASH_SCREEN = false;
        mExitDialogVisible = false;
        isAdConsentNeeded = false;
        hasResumedBefore = false;
        IS_APP_FIRST_LAUNCH = false;
        clickedImageId = "";
        banner_app_package = null;
        banner_app_name = "";
        imageStartOffset = 0L;
        mainActivityKlassName = getClass().getSimpleName();
        sliderHandler = new Handler();
        SLIDER_ADVANCE_DELAY = 9000;
        scrollViewAction = new MainActivityAction(this, 1);
        reloadProgressDialog = null;
        app_perm_options_msg = "";
        pendingInfo = "";
        notificationItemId = "";
        isNotificationPermGranted = true;
        forceNotificationRefresh = false;
        appSettingsDialog = null;
        NS_NOTIFICATION_INFO_BTN_TAPPED = false;
        NS_ENABLE_DASHBOARD_FEATURED_SEE_ALL = false;
        mProgressDialog = null;
        injector = new Injector();
    }

    /* Preloads the exit dialog banner image */
    public static void setBannerAdDataFromSettingsJson(MainActivity activity) {
        // An empty randomAppJson skips the preload; a JSON object without bannerUrl throws and is
        // only logged.
        try {
            if (!AdsHelper.randomAppJson.isEmpty()) {
                String bannerUrl = new JSONObject(AdsHelper.randomAppJson).getString("bannerUrl");
                if (Utils.isActivityAlive(activity)) {
                    String thumbnailUrl = Utils.appendBaseUrl(bannerUrl);
                    // DATA caching keeps the downloaded file, so showExitDialog can later load the
                    // same appended URL without waiting on the network.
                    Glide.with(activity).load(thumbnailUrl).diskCacheStrategy(DiskCacheStrategy.DATA).preload();
                }
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Runs when the articles reload button is tapped; source names the caller in the analytics
     * event.
     */
    public static void showCategoryCheckConnectionAction(MainActivity activity, String source) {
        String klassName = activity.mainActivityKlassName;
        boolean isInternetOn;
        try {
            // If the vibration or network check throws, the method returns without any dialog or
            // message.
            Utils.vibrateMedium(activity);
            isInternetOn = Utils.isNetworkAvailable(activity);
        } catch (Exception e) {
            Utils.logException(e);
            return;
        }
        FirebaseAnalytics analytics = activity.mFirebaseAnalytics;
        try {
            // Online path: the connection dialog is replaced by a progress dialog and
            // MainActivityTask 2 runs on a one-shot executor. shutdown lets the queued task finish
            // and then ends the thread.
            if (isInternetOn) {
                Utils.logAnalyticsEventAsync(analytics, klassName, "NO_NETWORK", source);
                Utils.dismissSafely(activity.connectionCheckDialog);
                activity.reloadProgressDialog = Utils.showProgressDialog(activity, activity.reloadProgressDialog, true, "");
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new MainActivityTask(activity, 2));
                executor.shutdown();
                return;
            }
            // Offline path: a short snackbar anchored to the reload button, and no reload is
            // started.
            Utils.logAnalyticsEventAsync(analytics, klassName, "NO_NETWORK", "OK_NO_INTERNET");
            Utils.showSnackbar(Snackbar.LENGTH_SHORT, activity.homeConstraintLayout, activity.findViewById(R.id.errorDataReloadButton),
                    activity.getResources().getString(R.string.no_data_msg));
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    public static void hideRatingCard() {
        try {
            View parentLayout = ratingCard;
            if (parentLayout != null) {
                parentLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Builds the default alarm set only on the first run, when the stored list exists and is
     * empty; otherwise it only counts alarms that are on.
     */
    public final void scheduleForEveryDaysQuote() {
        try {
            ArrayList alarmList = prefsManager.getAlarms();
            int i = 0;
            // A stored list with any entries goes to the counting branch, even if every alarm in
            // it is off.
            if (alarmList != null && alarmList.size() == 0) {
                NotificationHelper.cancelAllAlarms(this);
                // The base time must be "HH:mm"; a malformed value throws at the split or parse
                // and no alarm is created.
                String time24Hour = prefsManager.prefs.getString("KEY_NOTIFICATION_DATE_TIME", "08:00");
                String[] timeParts = time24Hour.split(":");
                int hour = Integer.parseInt(timeParts[0]);
                int minutes = Integer.parseInt(timeParts[1]);
                int fourthNotiHour;
                // The fourth alarm follows the base hour: 1–9 adds 12 (08:30 gives 20:30), 10–16
                // gives 20, and 0 or 17–23 gives 8, keeping the base minutes.
                if (hour >= 1 && hour <= 9) {
                    fourthNotiHour = hour + 12;
                } else if (hour >= 10 && hour <= 16) {
                    fourthNotiHour = 20;
                } else {
                    fourthNotiHour = 8;
                }
                String fourthNotiTime = Utils.padTwoDigits(fourthNotiHour) + ":" + Utils.padTwoDigits(minutes);
                boolean nightNotificationEnabled;
                boolean noonNotificationEnabled;
                if (IS_NOTIFICATION_ENABLED) {
                    int frequency = SettingsPrefs.getPrefs(getApplicationContext())
                            .getInt(getString(R.string.key_notification_frequency), 2);
                    // Frequency from settings, default 2. At 6 or more both optional pairs are on;
                    // 4 or 5 turns on 14:00 and 18:00 only; below 4 turns both off. With
                    // notifications disabled every alarm is saved off.
                    if (frequency >= 6) {
                        nightNotificationEnabled = true;
                        noonNotificationEnabled = true;
                    } else if (frequency >= 4) {
                        noonNotificationEnabled = false;
                        nightNotificationEnabled = true;
                    } else {
                        nightNotificationEnabled = false;
                        noonNotificationEnabled = false;
                    }
                } else {
                    nightNotificationEnabled = false;
                    noonNotificationEnabled = false;
                }
                // Alarm ids 100, 200, 300 and 400 are always saved, on or off, so later runs find
                // a non-empty list.
                initializeAndStoreAlarmId(hour, minutes, 100L, time24Hour, IS_NOTIFICATION_ENABLED);
                initializeAndStoreAlarmId(14, 0, 200L, "14:00", nightNotificationEnabled);
                initializeAndStoreAlarmId(18, 0, 300L, "18:00", nightNotificationEnabled);
                initializeAndStoreAlarmId(fourthNotiHour, minutes, 400L, fourthNotiTime, IS_NOTIFICATION_ENABLED);
                // 12:00 and 16:00 are saved only when enabled, so a frequency below 6 stores four
                // alarms instead of six.
                if (noonNotificationEnabled) {
                    initializeAndStoreAlarmId(12, 0, 500L, "12:00", noonNotificationEnabled);
                    initializeAndStoreAlarmId(16, 0, 600L, "16:00", noonNotificationEnabled);
                }
            } else {
                // activeAlarmCount is added to and never reset here, so each call adds the current
                // number of active alarms to it.
                int listSize = alarmList.size();
                while (i < listSize) {
                    Object item = alarmList.get(i);
                    i++;
                    Alarm alarm = (Alarm) item;
                    if (alarm != null && alarm.isAlarmOn()) {
                        activeAlarmCount++;
                    }
                }
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Saves one alarm with its time in 24-hour and AM/PM form; alarmID is replaced by the value
     * scheduleAlarm returns only when the alarm is on, so an off alarm keeps the slot id passed
     * in.
     */
    public final void initializeAndStoreAlarmId(int hour, int minutes, long alarmID, String alarmTime, boolean alarmOn) {
        try {
            Alarm alarm = new Alarm();
            alarm.setAlarmID(alarmID);
            alarm.setAlarmOn(alarmOn);
            alarm.setAlarmTime(alarmTime);
            alarm.setHour(hour);
            alarm.setMinute(minutes);
            alarm.setAlarmTimeAM_PM(Utils.formatTime(alarmTime));
            if (alarmOn) {
                alarm.setAlarmID(NotificationHelper.scheduleAlarm(this, hour, minutes));
            }
            prefsManager.saveAlarm(alarm);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /* Returns true when the launch intent carries a notification that was not received before */
    public final boolean isNewNotificationIntent() {
        try {
            // Extras that carry none of STORY_DESCRIPTION, IMAGE_PATH or ARTICLE_ID are not a
            // notification tap and give false.
            if (getIntent().getExtras() != null) {
                if (!getIntent().hasExtra("STORY_DESCRIPTION") && !getIntent().hasExtra("IMAGE_PATH")
                        && !getIntent().hasExtra("ARTICLE_ID")) {
                    return false;
                }
                // A missing NOT_ID counts as "0". The id is new when it is absent from the
                // '@'-joined KEY_NOTIFICATION_RECEIVED_IDS list; with "12@40" stored, NOT_ID 40
                // gives false and NOT_ID 7 gives true.
                String notiId = String.valueOf(getIntent().hasExtra("NOT_ID") ? getIntent().getIntExtra("NOT_ID", 0) : 0);
                boolean isNewNotification = !Arrays.asList(prefsManager.prefs
                        .getString("KEY_NOTIFICATION_RECEIVED_IDS", "").split("@")).contains(notiId);
                // The tap is logged whether or not the id turned out to be new.
                Utils.logAnalyticsEventAsync(mFirebaseAnalytics, mainActivityKlassName, "NOTIFICATION_TAP", "HAS_NEW_NOTIFICATION");
                return isNewNotification;
            }
            // A launch without extras clears the received-ids list.
            prefsManager.putString("KEY_NOTIFICATION_RECEIVED_IDS", "");
            return false;
        } catch (Exception e) {
            Utils.logException(e);
            return false;
        }
    }

    /**
     * Loads the first horizontal picture row. The task's result goes to the completion listener
     * built with code 16 and the RecyclerView; featuredQuotesListImage1 is reset to empty before
     * the query starts.
     */
    public final void loadPicCategory1(IdRange idRange) {
        try {
            RecyclerView rView = findViewById(R.id.dashboard_category_pic_category1_rv);
            rView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            featuredQuotesListImage1 = new ArrayList<>();
            QuoteRepository repository = repositoryProvider.getRepository(suggestedKey);
            quoteRepository = repository;
            int startPosition = (int) imageStartOffset;
            Task task;
            if (idRange != null) {
                int minId = idRange.minId;
                int maxId = idRange.maxId;
                if (minId < maxId) {
                    // The random start keeps start plus limit within the range: minId 10, maxId
                    // 100 and startPosition 20 give nextInt(71) + 10, so the start id is 10–80.
                    int randIndex = new Random().nextInt(maxId - startPosition - minId + 1) + minId;
                    task = quoteRepository.query().startAt(randIndex).limit(startPosition);
                } else {
                    // With no usable range, an even launch count uses limit and an odd one uses
                    // limitRandom.
                    task = appAppLaunchCount % 2 == 0 ? repository.limit(startPosition) : repository.limitRandom(startPosition);
                }
            } else {
                task = appAppLaunchCount % 2 == 0 ? repository.limit(startPosition) : repository.limitRandom(startPosition);
            }
            task.addOnCompleteListener(new PrefsManager(16, this, rView, false));
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Same query logic as loadPicCategory1, but for the second row; it resets
     * featuredQuotesListImage2 and hands the task to PicCategoryCallback with code 17.
     */
    public final void loadPicCategory2(IdRange idRange) {
        try {
            RecyclerView rView = findViewById(R.id.dashboard_category_pic_category2_rv);
            rView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            featuredQuotesListImage2 = new ArrayList<>();
            QuoteRepository repository = repositoryProvider.getRepository(suggestedKey);
            quoteRepository = repository;
            int startPosition = (int) imageStartOffset;
            Task task;
            if (idRange != null) {
                int minId = idRange.minId;
                int maxId = idRange.maxId;
                if (minId < maxId) {
                    int randIndex = new Random().nextInt(maxId - startPosition - minId + 1) + minId;
                    task = quoteRepository.query().startAt(randIndex).limit(startPosition);
                } else {
                    task = appAppLaunchCount % 2 == 0 ? repository.limit(startPosition) : repository.limitRandom(startPosition);
                }
            } else {
                task = appAppLaunchCount % 2 == 0 ? repository.limit(startPosition) : repository.limitRandom(startPosition);
            }
            task.addOnCompleteListener(new PicCategoryCallback(17, this, rView, false));
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /* Marks every image of the list with its current favourite state */
    public final ArrayList getAllUniqueList(ArrayList tempList) {
        // Copies every element in order without removing duplicates, setting favourite to "1" or
        // "0" from prefsManager. On a null list or a non-ImageData element, the items copied so
        // far are returned and the loader is dismissed.
        ArrayList cleanUpList = new ArrayList<>();
        int i = 0;
        try {
            for (; i < tempList.size(); i++) {
                ImageData imageData = (ImageData) tempList.get(i);
                imageData.setFavourite(prefsManager.isFavourite(imageData) ? "1" : "0");
                cleanUpList.add(imageData);
            }
            return cleanUpList;
        } catch (Exception e) {
            Utils.dismissSafely(ASY_LOADER);
            Utils.logException(e);
            return cleanUpList;
        }
    }

    public final void fetchOnlineArticles() {
        ArrayList articles = currentArticlesList;
        // A non-empty cache skips the query, and MainActivityTask 0 is posted on the main looper;
        // this path logs no FETCH_ONLINE event.
        if (articles != null && !articles.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(new MainActivityTask(this, 0));
            return;
        }
        try {
            FirebaseFirestore firestoreDb = FirebaseFirestore.getInstance();
            QueryBuilder query;
            // With configured random ids, the query takes shown articles whose id is in the parsed
            // list, capped at dashboardArticlesLoadLimit.
            if (!AppConfig.dashboardRandomIds.isEmpty()) {
                int idsLimit = AppConfig.dashboardArticlesLoadLimit;
                ArrayList idList = Utils.parseIdList(AppConfig.dashboardRandomIds, idsLimit);
                QueryBuilder baseQuery = firestoreDb.collection(AppConfig.articlesCollection).whereEqualTo(Boolean.TRUE, "isShow");
                FieldPath documentId = FieldPath.of("id");
                query = baseQuery.where(new FieldFilter(documentId, QueryOperator.IN, idList)).limit(AppConfig.dashboardArticlesLoadLimit);
            } else {
                // Without random ids, the query takes shown articles tagged "Lifestyle", ordered
                // by AppConfig.SORT_FIELD and capped at the same limit.
                QueryBuilder baseQuery = firestoreDb.collection(AppConfig.articlesCollection);
                Object[] tags = {"Lifestyle"};
                ArrayList tagList = new ArrayList<>(1);
                Object tag = tags[0];
                Objects.requireNonNull(tag);
                tagList.add(tag);
                List tagsList = Collections.unmodifiableList(tagList);
                FieldPath tagsField = FieldPath.of("tags");
                query = baseQuery.where(new FieldFilter(tagsField, QueryOperator.ARRAY_CONTAINS_ANY, tagsList))
                        .whereEqualTo(Boolean.TRUE, "isShow").orderBy(AppConfig.SORT_FIELD).limit(AppConfig.dashboardArticlesLoadLimit);
            }
            ArticleFetchListener fetchListener = new ArticleFetchListener(this);
            ExecutorRef exec = FirestoreExecutors.defaultExecutor;
            AdRequestOptions options = new AdRequestOptions(0);
            options.primary = false;
            options.secondary = false;
            options.tertiary = false;
            QueryDefinition definition = query.definition;
            // The guard throws before any listener is registered when the limit type matches 2 and
            // no orderBy is set; the catch then dismisses the loader.
            if (EnumUtils.matches(definition.limitType, 2) && definition.orderBy.isEmpty()) {
                throw new IllegalStateException("limitToLast() queries require specifying at least one orderBy() clause");
            }
            QueryListener queryListener = new QueryListener(1, query, fetchListener);
            FirestoreCallback firestoreCallback = new FirestoreCallback(exec, queryListener);
            FirebaseFirestore queryFirestore = query.firestore;
            RatingChangeListener listener = new RatingChangeListener(query, options, firestoreCallback, this);
            FirestoreClient firestoreClient = queryFirestore.client;
            // Holding the client's lock while ensureStarted runs and the listener is applied means
            // the listener is attached only to a started client target.
            synchronized (firestoreClient) {
                firestoreClient.ensureStarted();
                listener.apply(firestoreClient.target);
            }
        } catch (Exception e) {
            Utils.dismissSafely(ASY_LOADER);
            Utils.logException(e);
        }
        // Logged after both a successful registration and a caught failure.
        Utils.logAnalyticsEventAsync(mFirebaseAnalytics, mainActivityKlassName, "ARTICLE", "FETCH_ONLINE");
    }

    public final void setStoryData() {
        try {
            // A stored non-empty description means a quote was saved earlier; its STORY_ID must
            // parse as an int, or the exception is caught and the card stays hidden.
            String storyDescription = prefsManager.prefs.getString("STORY_DESCRIPTION", "");
            if (storyDescription != null && storyDescription.length() > 0) {
                String storyId = prefsManager.prefs.getString("STORY_ID", "");
                String description = prefsManager.prefs.getString("STORY_DESCRIPTION", "");
                String storyRead = prefsManager.prefs.getString("STORY_READ", "");
                String storyFavourite = prefsManager.prefs.getString("STORY_FAVOURITE", "");
                String author = prefsManager.prefs.getString("STORY_AUTHOR", "");
                int currentID = Integer.parseInt(storyId);
                currentStoryData.setId(currentID);
                currentStoryData.setDescription(description);
                currentStoryData.setAuthor(author);
                currentStoryData.setRead(storyRead);
                currentStoryData.setFavourite(storyFavourite);
                showTodayQuoteLayout();
            } else if (IS_APP_FIRST_LAUNCH) {
                // No stored quote yet, fetch one
                AdsLoader loader = this.adsLoader;
                MainActivityCallback callback = new MainActivityCallback(this, 1);
                loader.service.execute(new PrefsManager(5, loader, callback, false));
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    public final String getTodayQuoteBgImageUrl() {
        try {
            // KEY_TODAY_QUOTE_BG_ID is a comma-separated list of image names; one is picked at
            // random after shuffling.
            String todayQuoteBgImagesList = prefsManager.prefs.getString("KEY_TODAY_QUOTE_BG_ID", "");
            if (todayQuoteBgImagesList != null && !todayQuoteBgImagesList.isEmpty()) {
                // The -1 limit keeps trailing empty entries, so "a,b," yields "a", "b" and "", and
                // picking "" returns an empty URL.
                List imgList = Arrays.asList(todayQuoteBgImagesList.split(",", -1));
                Collections.shuffle(imgList);
                String bgImage;
                if (!imgList.isEmpty()) {
                    bgImage = ((String) imgList.get(0)).trim();
                } else {
                    bgImage = "";
                }
                if (!bgImage.isEmpty() && dashboardTodayQuoteSquareImage != null) {
                    // For example, the name "sea" becomes the appended base URL of
                    // "todayquotebg/sea.jpg". The result is also "" when the today-quote image
                    // view has not been looked up yet.
                    return Utils.appendBaseUrl("todayquotebg/".concat(bgImage.concat(".jpg")));
                }
            }
            return "";
        } catch (Exception e) {
            Utils.logException(e);
            return "";
        }
    }

    /**
     * delayedAction is false on the first onResume, so MainActivityAction 5 is posted only on
     * later resumes or from handleNotificationIntent, and only when the device was online at
     * launch.
     */
    public final void initScrollListener(boolean delayedAction) {
        if (isOnlineAtLaunch && delayedAction) {
            new Handler().postDelayed(new MainActivityAction(this, 5), 3000L);
        }
        // The scroll listener is attached only while KEY_DASHBOARD_SCROLL_DOWN_TOAST is false. A
        // repeat call replaces the listener rather than adding another.
        if (!NS_ENABLE_DASHBOARD_FEATURED_SEE_ALL) {
            ((NestedScrollView) findViewById(R.id.mainNestedScrollViewId))
                    .setOnScrollChangeListener(new ApiService(11, this));
        }
    }

    /* Opens the content of a tapped notification */
    public final void handleNotificationIntent() {
        try {
            String serveUrl = "";
            // Stores the result in hasNewNotification; a tap is handled only when it is new and no
            // earlier one is still in progress.
            if ((hasNewNotification = isNewNotificationIntent()) && canOpenNotification) {
                canOpenNotification = false;
                this.pendingInfo = "";
                Dialog loaderDialog = this.ASY_LOADER;
                if (loaderDialog != null) {
                    loaderDialog.show();
                }
                // The three branches are checked in order: image, text story, then article. An
                // intent with more than one key takes the first branch that matches.
                if (getIntent().hasExtra("IMAGE_PATH")) {
                    String imageId = getIntent().getStringExtra("IMAGE_ID");
                    String imageAuthor = getIntent().getStringExtra("IMAGE_AUTHOR");
                    String imageAuthorUrl = getIntent().getStringExtra("IMAGE_AUTHOR_URL");
                    String imagePath = getIntent().getStringExtra("IMAGE_PATH");
                    if (getIntent().hasExtra("SERVE_URL")) {
                        serveUrl = getIntent().getStringExtra("SERVE_URL");
                    }
                    Context applicationContext = getApplicationContext();
                    if (!TextUtils.isEmpty(imagePath)) {
                        // The image is preloaded with full disk caching; a failure here is ignored
                        // so the detail screen can still be prepared.
                        try {
                            String imageUrl = Utils.appendOrDefault(imagePath, serveUrl);
                            Glide.with(applicationContext).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .addListener(new ImageLoadListener(applicationContext, imageId)).preload();
                        } catch (Exception e) {
                        }
                    }
                    // A missing or non-numeric IMAGE_ID throws here; the catch dismisses the
                    // loader and reopens the gate.
                    int currentImageId = Integer.parseInt(imageId);
                    notificationItemId = imageId;
                    // The same image id as last time ends handling at once and reopens the gate,
                    // so that image is not opened a second time.
                    if (lastNotificationImageId == currentImageId) {
                        Utils.dismissSafely(this.ASY_LOADER);
                        canOpenNotification = true;
                        return;
                    }
                    // A fresh one-item homeImageList is the hand-off for DetailQuoteImageActivity
                    // at position 0; mIntent is only prepared here, not started.
                    homeImageList = new ArrayList<>();
                    ImageData imageData = new ImageData();
                    imageData.setId(currentImageId);
                    imageData.setP(imagePath);
                    imageData.setA(imageAuthor);
                    imageData.setAu(imageAuthorUrl);
                    imageData.setFavourite("0");
                    homeImageList.add(imageData);
                    (mIntent = new Intent(this, DetailQuoteImageActivity.class)).putExtra("STORY_POS", 0);
                    mIntent.putExtra("IS_FROM_NOTIFICATION", true);
                    mIntent.putExtra("SERVE_URL", serveUrl);
                    lastNotificationImageId = Integer.parseInt(imageId);
                    currentNotificationContentType = "IMAGE";
                    this.pendingInfo = "IMAGE";
                    // pendingInfo defaults to the content type and is replaced only by a non-empty
                    // PENDING_INFO extra.
                    if (getIntent().hasExtra("PENDING_INFO")) {
                        String pendingInfoExtra = getIntent().getStringExtra("PENDING_INFO");
                        if (pendingInfoExtra != null && !pendingInfoExtra.isEmpty()) {
                            this.pendingInfo = pendingInfoExtra;
                        }
                    }
                } else if (getIntent().hasExtra("STORY_DESCRIPTION")) {
                    // Story extras are copied one to one into the DetailActivity intent, with
                    // IS_FROM_NOTIFICATION marking where it came from.
                    int storyPos = getIntent().getIntExtra("STORY_POS", 0);
                    String storyId = getIntent().getStringExtra("STORY_ID");
                    String storyDescription = getIntent().getStringExtra("STORY_DESCRIPTION");
                    String storyRead = getIntent().getStringExtra("STORY_READ");
                    String storyFavourite = getIntent().getStringExtra("STORY_FAVOURITE");
                    notificationItemId = storyId;
                    (mIntent = new Intent(this, DetailActivity.class)).putExtra("STORY_POS", storyPos);
                    mIntent.putExtra("STORY_DESCRIPTION", storyDescription);
                    mIntent.putExtra("STORY_ID", storyId);
                    mIntent.putExtra("STORY_READ", storyRead);
                    mIntent.putExtra("STORY_FAVOURITE", storyFavourite);
                    mIntent.putExtra("STORY_AUTHOR", getIntent().getStringExtra("STORY_AUTHOR"));
                    mIntent.putExtra("FROM", mainActivityKlassName);
                    mIntent.putExtra("IS_FROM_NOTIFICATION", true);
                    this.pendingInfo = "TEXT";
                    currentNotificationContentType = "TEXT";
                    if (getIntent().hasExtra("PENDING_INFO")) {
                        String pendingInfoExtra = getIntent().getStringExtra("PENDING_INFO");
                        if (pendingInfoExtra != null && !pendingInfoExtra.isEmpty()) {
                            this.pendingInfo = pendingInfoExtra;
                        }
                    }
                } else if (getIntent().hasExtra("ARTICLE_ID")) {
                    String articleId = getIntent().getStringExtra("ARTICLE_ID");
                    notificationItemId = articleId;
                    if (articleId != null) {
                        this.pendingInfo = "ARTICLE";
                        currentNotificationContentType = "ARTICLE";
                        // A non-numeric ARTICLE_ID throws to the catch. mIntent is cleared because
                        // the article arrives through the Firestore query and its
                        // ArticleResultListener.
                        int id = Integer.parseInt(articleId);
                        mIntent = null;
                        FirebaseFirestore.getInstance().collection(AppConfig.articlesCollection).whereEqualTo(id, "id").get()
                                .addOnCompleteListener(new ArticleResultListener(this, id));
                    } else {
                        Utils.showSnackbar(Snackbar.LENGTH_SHORT, homeConstraintLayout, bannerContainer, getResources().getString(R.string.error_msg));
                        canOpenNotification = true;
                    }
                }
                // MainActivityAction 2 runs 2.5 s later on every path that reaches this point,
                // including a null article id.
                new Handler().postDelayed(new MainActivityAction(this, 2), 2500L);
            } else {
                // With no new notification, only the scroll listener and its delayed action are
                // set up.
                initScrollListener(true);
            }
        } catch (Exception e) {
            Utils.logException(e);
            Utils.dismissSafely(this.ASY_LOADER);
            canOpenNotification = true;
        }
    }

    /**
     * Destroys the banner and drops bannerContainer, so initCustomAd has to look the container up
     * again.
     */
    public final void clearBannerAd() {
        View bannerView = this.bannerAdLoader;
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
            this.bannerAdLoader.destroy();
        }
        ViewGroup adContainer = this.bannerContainer;
        if (adContainer != null) {
            adContainer.removeAllViews();
            this.bannerContainer = null;
        }
        // While ads are disabled, every AdsHelper loaded or showing flag is turned off and both
        // last-shown times are reset to 0.
        if (adsDisabled) {
            AdsHelper.adsEnabled = false;
            AdsHelper.isInterstitialAdLoaded = false;
            AdsHelper.isBannerAdLoaded = false;
            AdsHelper.isRewardedAdLoaded = false;
            AdsHelper.isInterstitialAdShowing = false;
            AdsHelper.isAppOpenAdLoaded = false;
            AdsHelper.isAppOpenAdShowing = false;
            AdsHelper.lastInterstitialShownTime = 0L;
            AdsHelper.lastAppOpenShownTime = 0L;
            AdsHelper.dashboardNative = false;
            AdsHelper.isNativeAdLoaded = false;
        }
    }

    /**
     * Wires the dashboard once the lists from onCreate exist. Each grid sits in its own try, so
     * one failing RecyclerView does not stop the rest.
     */
    public final void initializeDashboardViews() {
        try {
            setSupportActionBar((MaterialToolbar) findViewById(R.id.toolbar));
            setViewPagerSlider();
            setMaterialIconsImageList();
            try {
                // The popular grid shows fixedAuthorList, filled by setFixedTopAuthorsList, in two
                // columns.
                RecyclerView rView = findViewById(R.id.dashboard_popular_recycler_view);
                rView.setLayoutManager(new GridLayoutManager(this, 2));
                ArrayList authorList = this.fixedAuthorList;
                WallpaperCategoryAdapter adapter = new WallpaperCategoryAdapter(this, authorList);
                adapter.listener = this;
                rView.setAdapter(adapter);
            } catch (Exception e) {
                Utils.logException(e);
            }
            try {
                // The category grid shows allMainCategoryList, filled by
                // fetchPopularCategoriesList.
                RecyclerView rView = findViewById(R.id.dashboard_category_recycler_view);
                rView.setLayoutManager(new GridLayoutManager(this, 2));
                ArrayList categoryList = allMainCategoryList;
                WallpaperCategoryAdapter adapter = new WallpaperCategoryAdapter(this, categoryList);
                adapter.listener = this;
                rView.setAdapter(adapter);
            } catch (Exception e) {
                Utils.logException(e);
            }
            try {
                RecyclerView rView = findViewById(R.id.dashboard_author_recycler_view);
                rView.setLayoutManager(new GridLayoutManager(this, 2));
                ArrayList authorList = this.allAuthorList;
                // The adapter's constructor code picks the row style: 0 here for authors, 2 for
                // featured and 1 for the header icons.
                CategoryRowAdapter adapter = new CategoryRowAdapter(0);
                adapter.items = authorList;
                adapter.context = this;
                adapter.listener = this;
                rView.setAdapter(adapter);
            } catch (Exception e) {
                Utils.logException(e);
            }
            try {
                RecyclerView rView = findViewById(R.id.dashboard_featured_recycler_view);
                rView.setLayoutManager(new GridLayoutManager(this, 2));
                ArrayList featuredList = featuredCategoryList;
                CategoryRowAdapter adapter = new CategoryRowAdapter(2);
                adapter.items = featuredList;
                adapter.context = this;
                adapter.listener = this;
                rView.setAdapter(adapter);
            } catch (Exception e) {
                Utils.logException(e);
            }
            // The notification is handled before the sections are made visible; its own failures
            // are caught inside it.
            handleNotificationIntent();
            dashboard_popular_layout.setVisibility(View.VISIBLE);
            dashboard_by_category_layout.setVisibility(View.VISIBLE);
            dashboard_topauthors_layout.setVisibility(View.VISIBLE);
            dashboard_featured_layout.setVisibility(View.VISIBLE);
            // Action 6, and action 7 when the device was online at launch, wait
            // Utils.rateDialogDelayMs milliseconds. Action 9 waits 2000 ms. Task 1 runs on its own
            // background thread.
            new Handler().postDelayed(new MainActivityAction(this, 6), Utils.rateDialogDelayMs);
            if (isOnlineAtLaunch) {
                new Handler().postDelayed(new MainActivityAction(this, 7), Utils.rateDialogDelayMs);
            }
            new Handler().postDelayed(new MainActivityAction(this, 9), 2000L);
            // Started on a one-shot executor that shuts down once the task finishes, so it does
            // not block the main thread.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new MainActivityTask(this, 1));
            executor.shutdown();
            // Read only after the views are wired, so isRemoveAds is settled before the delayed
            // actions above run.
            isRemoveAds = Utils.checkRemoveAds(this, prefsManager, mFirebaseAnalytics, false);
            Utils.logAnalyticsEventAsync(mFirebaseAnalytics, mainActivityKlassName, "NOTIFICATION_ENABLED", "" + IS_NOTIFICATION_ENABLED);
        } catch (Exception e) {
            Utils.dismissSafely(ASY_LOADER);
            Utils.showSnackbar(Snackbar.LENGTH_SHORT, homeConstraintLayout, bannerContainer, getResources().getString(R.string.error_msg));
            Utils.logException(e);
        }
    }

    /* Loads the native ad shown on the dashboard */
    public final void initAdBanner() {
        // Runs only when ads and native ads are both enabled in AdsHelper.
        if (AdsHelper.adsEnabled && AdsHelper.dashboardNative) {
            try {
                // The native ad is built on the dashboard ad unit, with RemoveAdsCallback
                // receiving the loaded native ad.
                NativeAdBuilder builder = new NativeAdBuilder(this, getString(R.string.native_ad_banner_id));
                builder.forNativeAd(new RemoveAdsCallback(this));
                // Only primary is set on the video options before they are wrapped into the
                // options parcel.
                AdRequestOptions videoOptionsBuilder = new AdRequestOptions();
                videoOptionsBuilder.primary = true;
                NativeAdOptions videoOptions = new NativeAdOptions(videoOptionsBuilder);
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    builder.delegate.setNativeAdOptions(new NativeAdOptionsParcel(4, false, -1, false, 1,
                            new NativeAdOptionsWrapper(videoOptions), false, 0, 0, false, 0));
                } catch (RemoteException e) {
                    AdLogger.warn("Failed to specify native ad options", e);
                }
                // AdListenerAdapter 1 receives the loader's ad events.
                builder.withAdListener(new AdListenerAdapter(1));
                NativeAdLoader adLoader = builder.build();
                TestDeviceConfig testConfig = new TestDeviceConfig();
                testConfig.testDevices.add("TEST_DEVICE_ID_PLACEHOLDER");
                AdRequest adRequest = new AdRequest(testConfig);
                Context context = adLoader.context;
                AdsInitializer.initialize(context);
                // When both flags are on, the load is handed to ThreadPool.executor and the method
                // returns; otherwise the ad is loaded directly through the delegate below.
                if ((Boolean) ConfigFlags.nativeAdFlag.getValue()) {
                    FeatureFlag backgroundLoadFlag = AdsInitializer.backgroundLoadFlag;
                    if ((Boolean) FeatureFlags.instance.registry.get(backgroundLoadFlag)) {
                        ThreadPool.executor.execute(new ReloadDelayedAction(5, adLoader, adRequest, false));
                        return;
                    }
                }
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    adLoader.delegate.loadAd(AdRequestParcel.create(context, adRequest));
                } catch (RemoteException e) {
                    AdLogger.error("Failed to load ad.", e);
                }
            } catch (Exception e) {
                Utils.logException(e);
            }
        }
    }

    public final void fetchPopularCategoriesList() {
        try {
            // Each entry is "name@typeId": "Courage@42" gives name Courage and type id 42. An
            // entry without '@' or with a non-numeric id throws to the outer catch, and items
            // added before it stay.
            ArrayList parseList = Utils.getRandomMainTopics();
            if (parseList.size() >= 0) {
                int size = parseList.size();
                for (int i = 0; i < size; i++) {
                    String[] categoryARR = ((String) parseList.get(i)).split("@");
                    int typeId = Integer.parseInt(categoryARR[1]);
                    CategoryItem tempCategoryItem = new CategoryItem();
                    tempCategoryItem.setCategoryName(categoryARR[0]);
                    tempCategoryItem.setTypeId(typeId);
                    tempCategoryItem.setProfession("POPULAR");
                    // Items are appended to allMainCategoryList and the list is not cleared first.
                    allMainCategoryList.add(tempCategoryItem);
                }
            }
            try {
                // The random category ids are queried on adsLoader.service, and
                // MainActivityCallback 4 receives the result.
                String query = Utils.getRandomCategoryIds();
                AdsLoader loader = this.adsLoader;
                MainActivityCallback callback = new MainActivityCallback(this, 4);
                loader.service.execute(new TaggedHolder(5, query, callback, false));
            } catch (Exception e) {
                Utils.dismissSafely(ASY_LOADER);
                Utils.logException(e);
            }
        } catch (Exception e) {
            Utils.logException(e);
            Utils.dismissSafely(ASY_LOADER);
        }
    }

    /**
     * Fills fixedAuthorList from Utils.getRandomVirtues, then always goes on to
     * fetchPopularCategoriesList unless an exception stops it.
     */
    public final void setFixedTopAuthorsList() {
        try {
            ArrayList parseList = Utils.getRandomVirtues();
            // Entries are added only when there are at least four, and then exactly the first
            // four; three entries add none.
            if (parseList.size() >= 4) {
                for (int i = 0; i < 4; i++) {
                    String[] categoryARR = ((String) parseList.get(i)).split("@");
                    int typeId = Integer.parseInt(categoryARR[1]);
                    CategoryItem tempCategoryItem = new CategoryItem();
                    tempCategoryItem.setCategoryName(categoryARR[0]);
                    tempCategoryItem.setTypeId(typeId);
                    tempCategoryItem.setProfession("POPULAR");
                    fixedAuthorList.add(tempCategoryItem);
                }
            }
            fetchPopularCategoriesList();
        } catch (Exception e) {
            Utils.logException(e);
            Utils.dismissSafely(ASY_LOADER);
        }
    }

    /**
     * Online only. The progress dialog is passed to BillingManager.connect along with
     * RemoveAdsCallback; offline, a snackbar is shown and billing is not started.
     */
    public final void initializeBillingProcess() {
        try {
            if (Utils.isNetworkAvailable(this)) {
                (mProgressDialog = new ProgressDialog(this)).setMessage("Connecting to Google play In-app Billing. Please Wait...");
                mProgressDialog.show();
                BillingManager.connect(this, mProgressDialog, new RemoveAdsCallback(this));
                return;
            }
            Utils.showSnackbar(Snackbar.LENGTH_SHORT, homeConstraintLayout, bannerContainer, getResources().getString(R.string.no_network_msg));
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * The given name is passed as MAIN_CATEGORY_NAME; callers in this class pass "AUTHOR" or
     * "TOPIC".
     */
    public final void openCategoriesFromHeaderOptions(String selectedMainCategoryListName) {
        try {
            Utils.vibrateMedium(this);
            Intent viewIntent = new Intent(this, CategoryListActivity.class);
            viewIntent.putExtra("MAIN_CATEGORY_NAME", selectedMainCategoryListName);
            startActivity(viewIntent);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /* Builds the trending apps list from JSON and preloads their icons */
    public final void parseMoreAppsList(String json) {
        try {
            // The list is replaced before parsing, so a JSON error part-way keeps only the apps
            // read up to that point.
            trendingAppsList = new ArrayList<>();
            ArrayList iconList = new ArrayList<>();
            JSONArray appsArray = new JSONArray(json);
            int length = appsArray.length();
            for (int i = 0; i < length; i++) {
                // Every object must have all six keys; one missing key throws a JSONException and
                // ends the whole parse.
                JSONObject appObject = appsArray.getJSONObject(i);
                String name = appObject.getString("NAME");
                String description = appObject.getString("DESCRIPTION");
                String appPackage = appObject.getString("PACKAGE_NAME");
                String iconName = appObject.getString("ICON_NAME");
                String rating = appObject.getString("RATING");
                int contentRating = appObject.getInt("CONTENT_RATING");
                AppItem appItem = new AppItem();
                appItem.setName(name);
                appItem.setDescription(description);
                appItem.setPackageName(appPackage);
                appItem.setIconUrl(iconName);
                appItem.setRating(rating);
                boolean isCurrentApp = false;
                try {
                    isCurrentApp = appPackage.equals("com.galnonia.philosophy");
                } catch (Exception e) {
                }
                // This app's own package and any app whose CONTENT_RATING is above
                // AppConfig.contentRating are left out; with a limit of 3, an app rated 4 is
                // skipped.
                if (!isCurrentApp && contentRating <= AppConfig.contentRating) {
                    trendingAppsList.add(appItem);
                }
                // Icons are collected for excluded apps too, so their images are still preloaded.
                if (!iconName.isEmpty()) {
                    iconList.add(iconName);
                }
            }
            ArrayList appsList = trendingAppsList;
            if (appsList != null && appsList.size() > 0) {
                Collections.shuffle(trendingAppsList);
            }
            // No icons are preloaded once the activity is no longer alive.
            if (!Utils.isActivityAlive(getApplication().getApplicationContext())) {
                return;
            }
            int size = iconList.size();
            for (int i = 0; i < size; i++) {
                String iconName = (String) iconList.get(i);
                try {
                    // Each icon is resolved as a child of the ApiClient root reference and cached
                    // as data, one failure per icon at a time.
                    MediaSource imageSource = ApiClient.getInstance().getRootReference().child(iconName);
                    Glide.with(this).load(imageSource).diskCacheStrategy(DiskCacheStrategy.DATA).preload();
                } catch (Exception e) {
                    Utils.logException(e);
                }
            }
        } catch (JSONException e) {
            Utils.logException(e);
            Utils.dismissSafely(ASY_LOADER);
        }
    }

    public final void requestConsentInfo() {
        try {
            AdRequestParcel requestParams = new AdRequestParcel();
            (gdprConsentForm = ConsentManager.getInstance(this).provider.get())
                    .requestConsentUpdate(this, requestParams, new RemoveAdsCallback(this), new ConsentCallback(8));
            // canRequestAds is read right after the update request, so a form that already allows
            // ads starts the SDK and the custom ads at once.
            if (gdprConsentForm.canRequestAds()) {
                AdsHelper.canRequestAds = true;
                AdsHelper.initAds(getApplicationContext());
                initCustomAd();
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    public final void initCustomAd() {
        try {
            // The container is looked up lazily, because clearBannerAd and onDestroy set it to
            // null.
            if (bannerContainer == null) {
                bannerContainer = findViewById(R.id.adView_main);
            }
            if (!adsDisabled) {
                // IS_AD_ENABLED picks a new BannerAdLoader, placed by MainActivityAction 8 once
                // the container has been laid out, instead of the shared AdsHelper banner.
                if (IS_AD_ENABLED) {
                    bannerAdLoader = new BannerAdLoader(this);
                    bannerContainer.post(new MainActivityAction(this, 8));
                } else {
                    initRegularAPPBannerAd(bannerContainer);
                }
                // The native ad and the interstitial are requested only while AdsHelper.adsEnabled
                // is true.
                if (AdsHelper.adsEnabled) {
                    initAdBanner();
                    AdsHelper.loadInterstitialAd(this);
                }
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    public final void setArticlesAdapter() {
        try {
            ArrayList articles = currentArticlesList;
            if (articles != null && articles.size() > 0) {
                // The shuffle happens before the adapter is built, so the adapter and
                // onListItemClicked see the same order of the shared list.
                Collections.shuffle(currentArticlesList);
                RecyclerView rView = findViewById(R.id.dashboard_articles_recycler_view);
                rView.setLayoutManager(new LinearLayoutManager(this));
                rView.setAdapter(articleAdapter = new ArticleAdapter(this, currentArticlesList, false));
                articleAdapter.clickListener = new ArticleLoadListener(11, this);
                dashboard_articles_layout.setVisibility(View.VISIBLE);
                findViewById(R.id.errorDataReloadButton).setVisibility(View.GONE);
                // MainActivityAction 10 runs one second after the section becomes visible.
                new Handler().postDelayed(new MainActivityAction(this, 10), 1000L);
                return;
            }
            // An empty list or a failure hides the whole articles section. Offline, the reload
            // button shows in its place; its tap checks the connection and loads them again.
            dashboard_articles_layout.setVisibility(View.GONE);
            if (!Utils.isNetworkAvailable(this)) {
                View reloadButton = findViewById(R.id.errorDataReloadButton);
                reloadButton.setOnClickListener(v -> showCategoryCheckConnectionAction(this, "ARTICLES_RELOAD"));
                reloadButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            dashboard_articles_layout.setVisibility(View.GONE);
            Utils.logException(e);
        }
    }

    /**
     * The view may be null; the bounce is then skipped while navigation and analytics still
     * happen.
     */
    public void dashboardShowAllArticlesTap(View view) {
        if (view != null) {
            Utils.bounceView(this, view);
        }
        Utils.vibrateMedium(this);
        startActivity(new Intent(this, ArticlesListActivity.class));
        Utils.logAnalyticsEventAsync(mFirebaseAnalytics, mainActivityKlassName, "DASHBOARD", "VIEW_ALL_ARTICLES");
        AdsHelper.registerClick();
    }

    public void dashboardShowAllAuthorTap(View view) {
        if (view != null) {
            Utils.bounceView(this, view);
        }
        // Opens the category list with "AUTHOR" and logs the view-all-authors event; onItemClicked
        // uses it for type id 1111.
        openCategoriesFromHeaderOptions("AUTHOR");
        Utils.logAnalyticsEventAsync(mFirebaseAnalytics, mainActivityKlassName, "CATEGORY_NAME", "VIEW_AL_AUTHORS");
    }

    public void dashboardShowAllCategoryTap(View view) {
        if (view != null) {
            Utils.bounceView(this, view);
        }
        openCategoriesFromHeaderOptions("TOPIC");
        Utils.logAnalyticsEventAsync(mFirebaseAnalytics, mainActivityKlassName, "DASHBOARD", "VIEW_ALL_QUOTE_TYPES");
        AdsHelper.registerClick();
    }

    /**
     * Does nothing without a container or a shared AdsHelper.bannerAd. The container's size is
     * copied from bannerLayoutParams and pinned to the parent's bottom, which needs a
     * ConstraintLayout parent.
     */
    public final void initRegularAPPBannerAd(FrameLayout adContainer) {
        try {
            if (adContainer != null && AdsHelper.bannerAd != null) {
                adContainer.removeAllViews();
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(AdsHelper.bannerLayoutParams);
                params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                adContainer.setLayoutParams(params);
                AdsHelper.showBanner(this, adContainer, mFirebaseAnalytics);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Turning clipping off lets neighbouring pages show beside the current one. pagerAdapter must
     * be set before addPageIndicatorDots, which reads its items.
     */
    public final void setViewPagerSlider() {
        try {
            // A new Handler replaces the one from the constructor on each call.
            sliderHandler = new Handler();
            dashBoardPageIndicator = findViewById(R.id.SliderDots);
            this.viewPagerSlider.setClipToPadding(false);
            this.viewPagerSlider.setClipChildren(false);
            ArrayList sliderItems = ridsItems;
            ViewPager2 pager = this.viewPagerSlider;
            DashboardAdapter adapter = new DashboardAdapter();
            // PageIndicatorListener 7 is built around the adapter and serves as its click handler.
            adapter.clickHandler = new PageIndicatorListener(7, adapter);
            adapter.context = this;
            adapter.items = sliderItems;
            adapter.viewPager = pager;
            adapter.listener = this;
            pagerAdapter = adapter;
            this.viewPagerSlider.setAdapter(adapter);
            addPageIndicatorDots();
            ViewPager2 callbackPager = this.viewPagerSlider;
            PageChangeCallback pageChangeCallback = new PageChangeCallback(this, 2);
            // The page callback is registered last, after the adapter and the dots exist.
            callbackPager.registerOnPageChangeCallback(pageChangeCallback);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    public final void showMoreAppsBanner() {
        try {
            // Shown only when isMoreAppsLayoutVisible is set and AdsHelper.moreAppsTileApps has at
            // least one app; one of them is picked at random.
            if (isMoreAppsLayoutVisible) {
                JSONArray appsArray = AdsHelper.moreAppsTileApps;
                if (appsArray != null && dashboard_moreapps_layout != null && appsArray.length() > 0) {
                    JSONObject appData = appsArray.getJSONObject(new Random().nextInt(appsArray.length()));
                    if (appData != null && appData.has("package") && appData.has("bannerUrl") && Utils.isActivityAlive(this)) {
                        String bannerUrl = appData.getString("bannerUrl");
                        String appPackage = appData.getString("package");
                        String imageUrl = Utils.appendBaseUrl(bannerUrl);
                        String[] packageParts = appPackage.split("\\.");
                        // The last dotted segment of the package serves as the app name:
                        // "com.example.notes" gives "notes".
                        String appName = packageParts[packageParts.length - 1];
                        TextView headerTitle = findViewById(R.id.moreAppsHeaderTitleTextView);
                        AppCompatImageView moreAppsImage = findViewById(R.id.moreAppsImageView);
                        // The header shows the static moreAppsTitle text, not the package that was
                        // picked.
                        headerTitle.setText(moreAppsTitle);
                        moreAppsImage.setOnClickListener(new MoreAppsClickListener(this, this, appPackage, appName));
                        try {
                            // The image is loaded as a bitmap into MoreAppsImageTarget, which also
                            // gets the image view and app name.
                            Glide.with(this).asBitmap().load(imageUrl).into(new MoreAppsImageTarget(this, moreAppsImage, appName, 1));
                        } catch (Exception e) {
                            Utils.logException(e);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    public final void showNotificationPermissionCard() {
        try {
            dashboardNotificationCardLayout = findViewById(R.id.dashboardNotificationCardLayout);
            ((MaterialButton) findViewById(R.id.dashboardNotificationCardSquareAllowBtn))
                    .setOnClickListener(new DashboardClickListener(this, 7));
            dashboardNotificationCardLayout.setVisibility(View.VISIBLE);
            Utils.logAnalyticsEventAsync(mFirebaseAnalytics, mainActivityKlassName, "NOT_SQUARE_LAYOUT", "SHOW_LAYOUT");
        } catch (Exception e) {
            Utils.dismissSafely(ASY_LOADER);
            Utils.logException(e);
        }
    }

    public final void showNotificationStatusOnHeader(boolean checkForIsNotificationPermRequest) {
        try {
            // A true argument skips the permission check and counts as granted;
            // onRequestPermissionsResult passes true after a grant.
            boolean isPushNotificationsPermAllowed = checkForIsNotificationPermRequest
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
            // Granted on a first launch shows the today-quote card and hides the permission card;
            // granted otherwise changes only the icon; not granted shows the permission card.
            if (isPushNotificationsPermAllowed && IS_APP_FIRST_LAUNCH) {
                initTodayQuoteCard();
                View notificationCard = this.dashboardNotificationCardLayout;
                if (notificationCard != null) {
                    notificationCard.setVisibility(View.GONE);
                }
            } else if (!isPushNotificationsPermAllowed) {
                showNotificationPermissionCard();
            }
            AppCompatImageView reminderIcon = this.homeReminderIcon;
            if (reminderIcon != null) {
                // The normal icon needs both the permission and the notification setting; either
                // one missing shows the error icon.
                reminderIcon.setImageResource(isPushNotificationsPermAllowed && IS_NOTIFICATION_ENABLED ? R.drawable.notification_icon
                        : R.drawable.notification_icon_perm_err);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    public final void initTodayQuoteCard() {
        try {
            // The views are looked up before setStoryData because showTodayQuoteLayout writes into
            // them.
            dashboardTodayQuoteCardLayout = findViewById(R.id.dashboardTodayQuoteCardLayout);
            dashboardTodayQuoteText = findViewById(R.id.dashboardTodayQuoteText);
            dashboardTodayQuoteSquareImage = findViewById(R.id.dashboardTodayQuoteSquareImage);
            setStoryData();
            // DashboardClickListener 0 handles taps on the card.
            dashboardTodayQuoteCardLayout.setOnClickListener(new DashboardClickListener(this, 0));
        } catch (Exception e) {
            Utils.dismissSafely(ASY_LOADER);
            Utils.logException(e);
        }
    }

    @Override
    public final void onItemClicked(int position, View view, Object item) {
        try {
            String viewNameForAnalytics;
            Utils.vibrateMedium(this);
            // The loader is shown for the tap and dismissed at the end, or in the catch.
            ASY_LOADER.show();
            AdsHelper.registerClick();
            CategoryItem currentCatItem = (CategoryItem) item;
            Intent intent;
            if (currentCatItem != null) {
                switch (currentCatItem.getTypeId()) {
                    // Type ids 1111–4444 are the header icons from setMaterialIconsImageList; ids
                    // 5555–11111 open fixed lists, and any other id is a category opened by its
                    // own id.
                    case 1111:
                        dashboardShowAllAuthorTap(view);
                        // An empty name skips the analytics below, because
                        // dashboardShowAllAuthorTap logs its own event.
                        viewNameForAnalytics = "";
                        break;
                    case 2222:
                        intent = new Intent(this, PictureQuotesListActivity.class);
                        intent.putExtra("MAIN_CATEGORY_NAME", "Quote Images");
                        startActivity(intent);
                        viewNameForAnalytics = "PIC_QUOTES";
                        break;
                    case 3333:
                        intent = new Intent(this, PictureQuotesListActivity.class);
                        intent.putExtra("MAIN_CATEGORY_NAME", "Random");
                        startActivity(intent);
                        viewNameForAnalytics = "LATEST_QUOTES";
                        break;
                    case 4444:
                        startActivity(new Intent(this, ArticlesListActivity.class));
                        viewNameForAnalytics = "ARTICLES";
                        break;
                    case 5555:
                        intent = new Intent(this, TextQuotesListActivity.class);
                        intent.putExtra("MAIN_CATEGORY_NAME", "Short Quotes");
                        intent.putExtra("MAIN_CATEGORY_ID", "");
                        startActivity(intent);
                        viewNameForAnalytics = "Short Quotes";
                        break;
                    case 6666:
                        intent = new Intent(this, TextQuotesListActivity.class);
                        intent.putExtra("MAIN_CATEGORY_NAME", getResources().getString(R.string.menu_proverbs));
                        intent.putExtra("MAIN_CATEGORY_ID", "521");
                        startActivity(intent);
                        viewNameForAnalytics = "PROVERBS";
                        break;
                    case 7777:
                        intent = new Intent(this, TextQuotesListActivity.class);
                        intent.putExtra("MAIN_CATEGORY_NAME", "Enterpreneur Quotes");
                        intent.putExtra("MAIN_CATEGORY_ID", "5000");
                        startActivity(intent);
                        viewNameForAnalytics = "Enterpreneur Quotes";
                        break;
                    case 8888:
                        intent = new Intent(this, TextQuotesListActivity.class);
                        intent.putExtra("MAIN_CATEGORY_NAME", getResources().getString(R.string.top_collections));
                        intent.putExtra("MAIN_CATEGORY_ID", "6000");
                        startActivity(intent);
                        viewNameForAnalytics = "TOP_QUOTES";
                        break;
                    case 9999:
                        intent = new Intent(this, TextQuotesListActivity.class);
                        intent.putExtra("MAIN_CATEGORY_NAME", "Favourites");
                        intent.putExtra("MAIN_CATEGORY_ID", "");
                        startActivity(intent);
                        viewNameForAnalytics = "Favourites";
                        break;
                    case 11111:
                        intent = new Intent(this, PictureQuotesListActivity.class);
                        intent.putExtra("MAIN_CATEGORY_NAME", "Favourites");
                        startActivity(intent);
                        viewNameForAnalytics = getResources().getString(R.string.menu_fav_pic_quotes);
                        break;
                    default:
                        // A category with type id 42 opens TextQuotesListActivity with
                        // MAIN_CATEGORY_ID "42" and its profession as a string.
                        intent = new Intent(this, TextQuotesListActivity.class);
                        intent.putExtra("MAIN_CATEGORY_NAME", currentCatItem.categoryName);
                        intent.putExtra("MAIN_CATEGORY_ID", String.valueOf(currentCatItem.getTypeId()));
                        intent.putExtra("MAIN_CATEGORY_PROFESSION", String.valueOf(currentCatItem.getProfession()));
                        startActivity(intent);
                        viewNameForAnalytics = currentCatItem.categoryName;
                        break;
                }
            } else {
                Utils.showSnackbar(Snackbar.LENGTH_SHORT, homeConstraintLayout, bannerContainer, getResources().getString(R.string.error_msg));
                viewNameForAnalytics = "";
            }
            if (viewNameForAnalytics != null && !viewNameForAnalytics.isEmpty()) {
                Utils.logAnalyticsEventAsync(mFirebaseAnalytics, mainActivityKlassName, "HEADER_ICONS", viewNameForAnalytics);
            }
            Utils.dismissSafely(ASY_LOADER);
        } catch (Exception e) {
            Utils.dismissSafely(ASY_LOADER);
            Utils.showSnackbar(Snackbar.LENGTH_SHORT, homeConstraintLayout, bannerContainer, getResources().getString(R.string.error_msg));
            Utils.logException(e);
        }
    }

    public final void showTodayQuoteLayout() {
        try {
            StoryData dailyQuote = currentStoryData;
            if (dailyQuote != null && dailyQuote.getDescription() != null && !currentStoryData.getDescription().isEmpty()) {
                String text = currentStoryData.getDescription();
                // Text longer than 160 characters is cut to 160 and gets "...", so 200 characters
                // become 163.
                String todayQuote = text.length() > 160 ? text.substring(0, 160).concat("...") : text;
                // The author line is added only when the author is not null, not the text "null",
                // and longer than one character after trimming.
                String authorText = currentStoryData.getAuthor() != null && !currentStoryData.getAuthor().equals("null")
                        && currentStoryData.getAuthor().trim().length() > 1
                        ? "\n\n" + getResources().getString(R.string.hyphen_symbol) + " "
                        + currentStoryData.getAuthor() : "";
                // Concatenating the Spanned from Html.fromHtml with a String keeps only its plain
                // text, with the HTML tags removed.
                dashboardTodayQuoteText.setText(Html.fromHtml(todayQuote) + authorText);
                String bgImageUrl = getTodayQuoteBgImageUrl();
                // An empty URL from getTodayQuoteBgImageUrl still ends on the bundled todayquotebg
                // drawable through the placeholder and error settings.
                Glide.with(this).load(bgImageUrl).placeholder(R.drawable.todayquotebg)
                        .error(R.drawable.todayquotebg).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transition(DrawableTransitionOptions.withCrossFade()).into(dashboardTodayQuoteSquareImage);
                dashboardTodayQuoteCardLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Utils.dismissSafely(ASY_LOADER);
            Utils.logException(e);
        }
    }

    public final void setMaterialIconsImageList() {
        try {
            String[] valuesIds = new String[4];
            Resources resources = getResources();
            String[] typesIds = {"pictures", "top", "category", "articles"};
            valuesIds[0] = resources.getString(R.string.icon_header_text1);
            valuesIds[1] = resources.getString(R.string.icon_header_text2);
            valuesIds[2] = resources.getString(R.string.icon_header_text3);
            valuesIds[3] = resources.getString(R.string.icon_header_text4);
            // Each header icon gets the type id at the same index, which onItemClicked uses:
            // "pictures" is 1111 and "articles" is 4444.
            int[] type_ids = {1111, 2222, 3333, 4444};
            for (int i = 0; i < 4; i++) {
                CategoryItem tempCategoryItem = new CategoryItem();
                tempCategoryItem.setType(typesIds[i]);
                tempCategoryItem.setCategoryName(valuesIds[i]);
                tempCategoryItem.setTypeId(type_ids[i]);
                // Items are appended, so allTopicList has to start empty, as onCreate creates it.
                allTopicList.add(tempCategoryItem);
            }
            RecyclerView rView = findViewById(R.id.dashboard_icons_recycler_view);
            rView.setLayoutManager(new GridLayoutManager(this, 4));
            ArrayList topicList = allTopicList;
            CategoryRowAdapter adapter = new CategoryRowAdapter(1);
            adapter.items = topicList;
            adapter.context = this;
            adapter.listener = this;
            rView.setAdapter(adapter);
            // Nested scrolling is turned off so the four-column grid scrolls with the outer
            // NestedScrollView.
            rView.setNestedScrollingEnabled(false);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /* Adds one inactive indicator dot per slider page */
    public final void addPageIndicatorDots() {
        // Dots are appended without clearing the indicator, so the indicator layout must be empty
        // before this call. Margins are 8 px on each side.
        int pageIndicatorCount = ((ArrayList) pagerAdapter.items).size();
        // A page count of zero adds no dots. All dots share one LayoutParams object.
        ImageView[] dots = new ImageView[pageIndicatorCount];
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int i = 0;
        params.setMargins(8, 0, 8, 0);
        params.gravity = Gravity.CENTER;
        for (; i < pageIndicatorCount; i++) {
            (dots[i] = new ImageView(getApplicationContext()))
                    .setImageDrawable(getApplicationContext().getDrawable(R.drawable.non_active_dot));
            dots[i].setLayoutParams(params);
            dashBoardPageIndicator.addView(dots[i]);
        }
    }

    public final void showAppUpdateDialog() {
        try {
            (appUpdateDialog = new Dialog(this, R.style.ThemeOverlay_App_Dialog)).requestWindowFeature(Window.FEATURE_NO_TITLE);
            appUpdateDialog.setCancelable(false);
            appUpdateDialog.setContentView(R.layout.dialog_app_update);
            appUpdateDialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation;
            appUpdateDialog.getWindow().setBackgroundDrawableResource(R.color.dialog_bg);
            AppCompatImageView okView = appUpdateDialog.findViewById(R.id.app_update_close);
            MaterialButton buttonStart = appUpdateDialog.findViewById(R.id.app_update_button);
            MaterialButton buttonNotNow = appUpdateDialog.findViewById(R.id.app_update_notnow);
            // DashboardClickListener codes 15, 16 and 17 are the start button, the not-now button
            // and the close icon.
            buttonStart.setOnClickListener(new DashboardClickListener(this, 15));
            buttonNotNow.setOnClickListener(new DashboardClickListener(this, 16));
            okView.setOnClickListener(new DashboardClickListener(this, 17));
            appUpdateDialog.show();
            // The start button pulses for 2 s, repeated 5 times.
            YoYo.with(Techniques.Pulse).duration(2000L).repeat(5).playOn(buttonStart);
            Utils.logAnalyticsEventAsync(mFirebaseAnalytics, mainActivityKlassName, "UPDATE_APP", "SHOW_DIALOG");
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the try so every findViewById below resolves against it.
        setContentView(R.layout.activity_main);
        try {
            ASY_LOADER = Utils.createProgressDialog(this);
            homeConstraintLayout = findViewById(R.id.mainConstraintLayoutId);
            boolean isFromSplashScreen = getIntent().getBooleanExtra("KEY_SPLASH_SCREEN_LOADED", false);
            // A launch that did not come through the splash screen runs StartupTask 4 on a
            // one-shot background executor.
            if (!isFromSplashScreen) {
                Context context = getApplicationContext();
                try {
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(new StartupTask(context, 4));
                    executor.shutdown();
                } catch (Exception e) {
                    Utils.logException(e);
                }
            }
            isOnlineAtLaunch = Utils.isNetworkAvailable(this);
            ((SharedPreferences) (prefsManager = PrefsManager.getInstance(getApplicationContext())).prefs).getBoolean("REMOVE_ADS", false);
            // Whatever the stored REMOVE_ADS value is, adsDisabled is set to true here.
            adsDisabled = true;
            IS_AD_ENABLED = prefsManager.prefs.getBoolean("KEY_AD_ENABLED", false);
            AdsHelper.canRequestAds = prefsManager.prefs.getBoolean("KEY_CAN_REQUEST_ADS", false);
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            repositoryProvider = RepositoryProvider.getInstance();
            appAppLaunchCount = prefsManager.prefs.getInt("KEY_APP_LAUNCH_COUNT", 0);
            NS_IS_APP_Rated = prefsManager.prefs.getBoolean("KEY_APP_RATING", false);
            NS_IS_APP_SHARED = prefsManager.prefs.getBoolean("KEY_SHARE_APP_WITH_FRIENDS", false);
            IS_NOTIFICATION_ENABLED = SettingsPrefs.getPrefs(getApplicationContext())
                    .getBoolean(getResources().getString(R.string.key_notification_enable), true);
            // The app ad is shown only to users who rated the app but have not shared it.
            NS_SHOW_APP_AD = NS_IS_APP_Rated && !NS_IS_APP_SHARED;
            NS_NOTIFICATION_INFO_BTN_TAPPED = prefsManager.prefs.getBoolean("KEY_NOTIFICATION_INFO_DIALOG_ALLOW_TAP", false);
            AdsHelper.downloadCount = prefsManager.prefs.getInt("KEY_DOWNLOAD_COUNT", 0);
            NS_ENABLE_DASHBOARD_FEATURED_SEE_ALL = prefsManager.prefs.getBoolean("KEY_DASHBOARD_SCROLL_DOWN_TOAST", false);
            PrefsManager.refresh();
            // The rate-dialog delay becomes 3 s only when online at launch and ads are not
            // disabled.
            if (isOnlineAtLaunch && !adsDisabled) {
                Utils.rateDialogDelayMs = 3000;
            }
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new MainActivityTask(this, 3));
            executor.shutdown();
            // Ads start early here only for non-splash launches that already have stored consent;
            // otherwise requestConsentInfo starts them once consent allows.
            if (!isFromSplashScreen && AdsHelper.canRequestAds) {
                AdsHelper.initAds(getApplicationContext());
            }
            if (!prefsManager.prefs.getBoolean("KEY_CAN_REQUEST_ADS", false)) {
                requestConsentInfo();
            }
            // The lists are created before any adapter or loader adds to them.
            fixedAuthorList = new ArrayList<>();
            allMainCategoryList = new ArrayList<>();
            allAuthorList = new ArrayList<>();
            featuredCategoryList = new ArrayList<>();
            allTopicList = new ArrayList<>();
            homeItemList = new ArrayList<>();
            dashboard_popular_layout = findViewById(R.id.dashboard_popular_layout);
            dashboard_by_category_layout = findViewById(R.id.dashboard_by_category_layout);
            dashboard_topauthors_layout = findViewById(R.id.dashboard_topauthors_layout);
            dashboard_featured_layout = findViewById(R.id.dashboard_featured_layout);
            dashboard_favourites_layout = findViewById(R.id.dashboard_favourites_layout);
            dashboard_articles_layout = findViewById(R.id.dashboard_articles_layout);
            dashboard_moreapps_layout = findViewById(R.id.dashboard_moreapps_layout);
            LinearLayout dashboard_more_featured_layout = findViewById(R.id.dashboard_more_featured_layout);
            dashboard_pic_category1_layout = findViewById(R.id.dashboard_pic_category1_layout);
            dashboard_pic_category2_layout = findViewById(R.id.dashboard_pic_category2_layout);
            homeReminderIcon = findViewById(R.id.homeReminderIcon);
            viewPagerSlider = findViewById(R.id.dashboard_viewPager);
            ridsItems = new ArrayList<>();
            // Set true on every creation, which lets setStoryData fetch a quote and
            // showNotificationStatusOnHeader show the today card.
            IS_APP_FIRST_LAUNCH = true;
            AdsLoader loader = new AdsLoader(getApplicationContext());
            adsLoader = loader;
            int quoteCount = TODAY_QUOTE_FETCH_COUNT;
            MainActivityCallback callback = new MainActivityCallback(this, 2);
            // The fetch of TODAY_QUOTE_FETCH_COUNT (5) quotes runs on adsLoader.service, and
            // MainActivityCallback 2 receives the result.
            loader.service.execute(new TodayQuoteTask(loader, quoteCount, callback));
            Injector activityInjector = injector;
            LifecycleObserver lifecycleObserver = new LifecycleObserver(this);
            StateCollector stateCollector = new StateCollector(lifecycleObserver, null);
            StateObserver stateObserver = new StateObserver(lifecycleObserver, stateCollector);
            // The state observer is added to the lifecycle observer's list before it is launched
            // on the injector's dispatcher.
            lifecycleObserver.observers.add(stateObserver);
            CoroutineLauncher.launch(activityInjector.getComponent().dispatcher, stateObserver);
            // A splash launch is logged as NORMAL_LAUNCH and any other launch as
            // NOTIFICATION_LAUNCH.
            String action = isFromSplashScreen ? "NORMAL_LAUNCH" : "NOTIFICATION_LAUNCH";
            Utils.logAnalyticsEventAsync(mFirebaseAnalytics, mainActivityKlassName, "APP_LAUNCH", action);
        } catch (Exception e) {
            // Any failure during setup shows the error snackbar and dismisses the loader; the
            // layout stays as far as it got.
            Utils.showSnackbar(Snackbar.LENGTH_SHORT, homeConstraintLayout, bannerContainer, getResources().getString(R.string.error_msg));
            Utils.logException(e);
            Utils.dismissSafely(ASY_LOADER);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        // Ads, the ads loader, the ad container, open dialogs and the article adapter are released
        // in turn; each step checks for null, so a partly built activity can be destroyed.
        super.onDestroy();
        AdViewBase bannerView = this.bannerAdLoader;
        if (bannerView != null) {
            bannerView.destroy();
        }
        InterstitialAdLoader interstitialAdLoader = this.mInterstitialAdLoader;
        if (interstitialAdLoader != null) {
            interstitialAdLoader.destroy();
        }
        AdsLoader loader = this.adsLoader;
        if (loader != null) {
            // The loader is released and set to null, so later callbacks through this field find
            // nothing.
            loader.release();
            this.adsLoader = null;
        }
        ViewGroup adContainer = this.bannerContainer;
        if (adContainer != null) {
            adContainer.removeAllViews();
            this.bannerContainer = null;
        }
        Dialog checkDialog = this.connectionCheckDialog;
        // Only dialogs that are still showing are cancelled.
        if (checkDialog != null && checkDialog.isShowing()) {
            this.connectionCheckDialog.cancel();
        }
        Dialog selectionDialog = this.moreAppsSelectionDialog;
        if (selectionDialog != null && selectionDialog.isShowing()) {
            this.moreAppsSelectionDialog.cancel();
        }
        Dialog updateDialog = this.appUpdateDialog;
        if (updateDialog != null && updateDialog.isShowing()) {
            this.appUpdateDialog.cancel();
        }
        Dialog requestDialog = this.reloadProgressDialog;
        if (requestDialog != null && requestDialog.isShowing()) {
            this.reloadProgressDialog.cancel();
        }
        ArticleAdapter adapter = articleAdapter;
        if (adapter != null) {
            adapter.releaseResources();
        }
        int i = 0;
        try {
            // Clear the in-memory image caches, then the disk cache on a background thread
            // Glide's memory caches must be cleared on the main thread, and its disk cache must
            // not be. The disk cleanup therefore runs on a separate thread below.
            Glide.get(this).clearMemory();
            // The method reference evaluates Glide.get(this) on the main thread; only
            // clearDiskCache runs on the new thread.
            new Thread(Glide.get(this)::clearDiskCache).start();
        } catch (Exception e) {
            Utils.logException(e);
        }
        try {
            if (AdsHelper.interstitialAd != null) {
                AdsHelper.interstitialAd = null;
            }
            // The app-open ad is destroyed before its reference is dropped.
            AdViewBase appOpenAd = AdsHelper.appOpenAd;
            if (appOpenAd != null) {
                appOpenAd.destroy();
                AdsHelper.appOpenAd = null;
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
        PrefsManager prefs = prefsManager;
        // A list is reset once it has more than 150 '@'-separated ids, so 151 stored ids become
        // "". An empty string counts as one entry.
        String[] notificationKeys = {"KEY_TEXT_NOTIFICATION_RECEIVED_IDS", "KEY_PICTURE_NOTIFICATION_RECEIVED_IDS",
                "KEY_ARTICLE_NOTIFICATION_RECEIVED_IDS", "KEY_PENDING_NOTIFICATION_IDS"};
        // Reset stored notification id lists once they grow too long
        for (; i < 4; i++) {
            String key = notificationKeys[i];
            if (Arrays.asList(prefs.prefs.getString(key, "").split("@")).size() > 150) {
                prefs.putString(key, "");
            }
        }
        // Static hand-off data is cleared so it does not outlive the activity.
        NAV_TEXT_1 = null;
        NAV_TEXT_2 = null;
        homeFeaturedImageList = null;
        currentArticlesList = null;
        homeImageList = null;
        shareBitmap = null;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, since handleNotificationIntent reads getIntent() for the new
        // extras.
        setIntent(intent);
        handleNotificationIntent();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        try {
            // A click is registered for every menu item, including ones handled neither here nor
            // by super.
            AdsHelper.registerClick();
            String text = "";
            int id = item.getItemId();
            Utils.vibrateMedium(this);
            if (id == R.id.action_settings) {
                startActivity(new Intent(this, SettingsActivity.class));
                text = "SETTINGS";
            } else if (id == R.id.action_remove_ads) {
                text = "REMOVE_ADS";
                initializeBillingProcess();
            }
            if (!text.isEmpty()) {
                Utils.logAnalyticsEventAsync(mFirebaseAnalytics, mainActivityKlassName, "NAVIGATION_DRAWER", text);
            }
        } catch (Exception e) {
            Utils.dismissSafely(ASY_LOADER);
            Utils.logException(e);
        }
        // The result always comes from super, even for items handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        AdViewBase bannerView = this.bannerAdLoader;
        if (bannerView != null) {
            // The banner is paused and the slider action removed, so nothing advances while the
            // screen is hidden.
            bannerView.pause();
        }
        MainActivityAction action = this.scrollViewAction;
        if (action != null) {
            sliderHandler.removeCallbacks(action);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String klassName = this.mainActivityKlassName;
        // Code 222: only a grant is acted on and a denial is ignored. Code 111: a grant updates
        // the header, while a denial or an empty result opens the settings dialog.
        if (requestCode != 111) {
            if (requestCode == 222 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                isNotificationPermGranted = true;
                showNotificationStatusOnHeader(true);
                Utils.logAnalyticsEventAsync(mFirebaseAnalytics, klassName, "DASHBOARD", "PERM_GRANTED");
            }
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            isNotificationPermGranted = true;
            showNotificationStatusOnHeader(true);
            Utils.logAnalyticsEventAsync(mFirebaseAnalytics, klassName, "NOT_SQUARE_LAYOUT", "PERM_GRANTED");
        } else {
            showNotificationSettingsDialog();
        }
        // SHOW_LAYOUT is logged for code 111 whether the permission was granted or not.
        Utils.logAnalyticsEventAsync(mFirebaseAnalytics, klassName, "NOT_SQUARE_LAYOUT", "SHOW_LAYOUT");
    }

    @Override
    public final void onResume() {
        super.onResume();
        // With a plain background, overlayLevel becomes 14.
        if (AppConfig.isPlainBackground = SettingsPrefs.getPrefs(getApplicationContext())
                .getBoolean(getResources().getString(R.string.key_Plain_BG), false)) {
            overlayLevel = 14;
        }
        // The light and dark palettes are shuffled and copied into new arrays.
        List lightColorList = Arrays.asList(ColorPalettes.lightColors);
        Collections.shuffle(lightColorList);
        ColorPalettes.lightColors = (String[]) lightColorList.toArray(new String[lightColorList.size()]);
        List darkColorList = Arrays.asList(ColorPalettes.darkColors);
        Collections.shuffle(darkColorList);
        ColorPalettes.darkColors = (String[]) darkColorList.toArray(new String[darkColorList.size()]);
        // Arrays.asList wraps the array without copying, so these shuffles reorder the gradient
        // and accent arrays themselves.
        Collections.shuffle(Arrays.asList(ColorPalettes.gradientColors));
        Collections.shuffle(Arrays.asList(ColorPalettes.accentColors));
        AdViewBase bannerView = this.bannerAdLoader;
        if (bannerView != null) {
            bannerView.resume();
        }
        MainActivityAction action = this.scrollViewAction;
        if (action != null) {
            // Posted on every resume and removed in onPause, so only one pending post exists at a
            // time.
            sliderHandler.postDelayed(action, SLIDER_ADVANCE_DELAY);
        }
        // Refresh the header icon when the notification setting changed elsewhere
        boolean isNotificationEnabledNow = SettingsPrefs.getPrefs(getApplicationContext())
                .getBoolean(getResources().getString(R.string.key_notification_enable), true);
        // The header is refreshed when forced or when the setting differs from the stored flag:
        // stored true and now false updates both the flag and the icon.
        if (forceNotificationRefresh || isNotificationEnabledNow && !IS_NOTIFICATION_ENABLED || !isNotificationEnabledNow && IS_NOTIFICATION_ENABLED) {
            IS_NOTIFICATION_ENABLED = isNotificationEnabledNow;
            showNotificationStatusOnHeader(false);
        }
        // false on the first resume and true afterwards, so the delayed action starts only from
        // the second resume on.
        initScrollListener(hasResumedBefore);
        hasResumedBefore = true;
    }

    @Override
    public final void onBackPressed() {
        // Back always shows the exit dialog; the activity is not finished here.
        showExitDialog();
    }

    public final void showExitDialog() {
        try {
            String bannerImageUrl = "";
            if (!AdsHelper.randomAppJson.isEmpty()) {
                // With a random app set, the banner URL and package are read; the app name is the
                // package's last segment, so "com.example.notes" gives "notes".
                JSONObject currentBannerData = new JSONObject(AdsHelper.randomAppJson);
                bannerImageUrl = currentBannerData.getString("bannerUrl");
                String[] items = (banner_app_package = currentBannerData.getString("package")).split("\\.");
                banner_app_name = items[items.length - 1];
            }
            Dialog exitDialog = new Dialog(this, R.style.ThemeOverlay_App_Dialog);
            exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            exitDialog.setContentView(R.layout.dialog_exit);
            exitDialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation;
            exitDialog.getWindow().setBackgroundDrawableResource(R.color.dialog_bg);
            AppCompatImageView exitDialogImageView = exitDialog.findViewById(R.id.exit_dialog_ImageView);
            // The banner image, its click listener and the caption appear only when a banner URL
            // was found.
            if (bannerImageUrl != null && !bannerImageUrl.isEmpty()) {
                String imageUrl = Utils.appendBaseUrl(bannerImageUrl);
                Glide.with(this).load(imageUrl).placeholder(R.drawable.app_update_banner).into(exitDialogImageView);
                exitDialogImageView.setVisibility(View.VISIBLE);
                exitDialogImageView.setOnClickListener(new DialogClickListener(this, exitDialog, 3));
                if (!moreAppCaption.isEmpty()) {
                    TextView appTitleTextView = exitDialog.findViewById(R.id.exit_dialog_app_title_textview);
                    appTitleTextView.setText(moreAppCaption);
                    appTitleTextView.setVisibility(View.VISIBLE);
                }
            }
            MaterialButton exitDialogNoButton = exitDialog.findViewById(R.id.exit_dialog_button_no);
            MaterialButton exitDialogYesButton = exitDialog.findViewById(R.id.exit_dialog_button_yes);
            // DialogClickListener codes 4 and 5 are the no and yes buttons, and 3 is the banner
            // image.
            exitDialogNoButton.setOnClickListener(new DialogClickListener(this, exitDialog, 4));
            exitDialogYesButton.setOnClickListener(new DialogClickListener(this, exitDialog, 5));
            exitDialog.show();
            // Without a banner the name stays empty and the event is "SHOW_".
            Utils.logAnalyticsEventAsync(mFirebaseAnalytics, mainActivityKlassName, "EXIT_BANNER_APP", "SHOW_" + banner_app_name);
        } catch (Exception e) {
            Utils.logException(e);
            // If building the dialog fails, for example on bad JSON, the activity finishes right
            // away.
            finish();
        }
    }

    public final void showNotificationSettingsDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            // The title is formatted with the app's name.
            builder.setTitle(getString(R.string.permission_notification_open_settings_info_title,
                    getResources().getString(R.string.app_name)));
            builder.setMessage(getString(R.string.permission_notification_open_settings_info_msg));
            // PermissionDialogListener 0 handles the app-settings button and 1 handles not-now.
            builder.setPositiveButton("APP SETTINGS", new PermissionDialogListener(this, 0));
            builder.setNegativeButton(getString(R.string.not_now_txt), new PermissionDialogListener(this, 1));
            builder.create().show();
            Utils.logAnalyticsEventAsync(mFirebaseAnalytics, mainActivityKlassName, "NOT_OPEN_SETTINGS_DIALOG", "SHOW_DIALOG");
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    public final void showTrendingAppsDialog() {
        try {
            Dialog trendingDialog = new Dialog(this, R.style.ThemeOverlay_App_Dialog);
            View mView = getLayoutInflater().inflate(R.layout.dialog_trending_apps_dialog, null);
            MaterialButton bAllowButton = mView.findViewById(R.id.exit_button);
            MaterialButton bCancelButton = mView.findViewById(R.id.cancel_button);
            RecyclerView rView = mView.findViewById(R.id.trending_recycler_view);
            rView.setLayoutManager(new LinearLayoutManager(this));
            ArrayList appsList = trendingAppsList;
            // Adapter type 5 shows trendingAppsList; FontSizeChangeListener 16 holds the dialog so
            // an item tap can act on it.
            WallpaperCategoryAdapter adapter = new WallpaperCategoryAdapter(5);
            adapter.items = appsList;
            adapter.listener = this;
            rView.setAdapter(adapter);
            adapter.itemAction = new FontSizeChangeListener(16, this, trendingDialog, false);
            trendingDialog.setContentView(mView);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(trendingDialog.getWindow().getAttributes());
            // The width and height are applied after the content view is set.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            trendingDialog.getWindow().setAttributes(params);
            trendingDialog.show();
            // The buttons are wired after show; no tap can happen before then.
            bAllowButton.setOnClickListener(new DialogClickListener(this, trendingDialog, 0));
            bCancelButton.setOnClickListener(new DialogClickListener(this, trendingDialog, 1));
            Utils.logAnalyticsEventAsync(mFirebaseAnalytics, mainActivityKlassName, "TRENDING_APP", "VISIBLE");
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    @Override
    public final void onListItemClicked(View view, int position, String type) {
        boolean isArticle;
        try {
            Utils.vibrateMedium(this);
            AdsHelper.registerClick();
            // A null type throws here and ends with the error snackbar.
            isArticle = type.equals("ARTICLE");
        } catch (Exception e) {
            Utils.showSnackbar(Snackbar.LENGTH_SHORT, homeConstraintLayout, bannerContainer, getResources().getString(R.string.error_msg));
            Utils.dismissSafely(ASY_LOADER);
            Utils.logException(e);
            return;
        }
        String klassName = this.mainActivityKlassName;
        try {
            if (isArticle) {
                ArrayList articles = currentArticlesList;
                // A position outside the list throws in get and ends in the catch; currentArticle
                // is set before the detail screen starts.
                if (articles != null && articles.size() > 0 && currentArticlesList.get(position) != null
                        && (currentArticle = (ArticleItem) currentArticlesList.get(position)) != null) {
                    Utils.vibrateMedium(this);
                    startActivity(new Intent(this, DetailArticleActivity.class));
                    if (currentArticlesList.get(position) != null) {
                        Utils.logAnalyticsEventAsync(mFirebaseAnalytics, klassName, "DASHBOARD", "Article ID: " + ((ArticleItem) currentArticlesList.get(position)).id);
                    }
                }
            } else if (type.equals("IMAGE_SET1")) {
                // The tapped row is copied with its favourite flags into a new homeImageList, and
                // the tap position becomes STORY_POS.
                ArrayList imageDataList = getAllUniqueList(featuredQuotesListImage1);
                (homeImageList = new ArrayList<>()).addAll(imageDataList);
                Intent intent = new Intent(this, DetailQuoteImageActivity.class);
                intent.putExtra("STORY_POS", position);
                startActivity(intent);
                Utils.logAnalyticsEventAsync(mFirebaseAnalytics, klassName, "DASHBOARD", "ITEM_PIC1_TAP");
            } else if (type.equals("IMAGE_SET2")) {
                ArrayList imageDataList = getAllUniqueList(featuredQuotesListImage2);
                (homeImageList = new ArrayList<>()).addAll(imageDataList);
                Intent intent = new Intent(this, DetailQuoteImageActivity.class);
                intent.putExtra("STORY_POS", position);
                startActivity(intent);
                Utils.logAnalyticsEventAsync(mFirebaseAnalytics, klassName, "DASHBOARD", "ITEM_PIC2_TAP");
            }
        } catch (Exception e) {
            Utils.showSnackbar(Snackbar.LENGTH_SHORT, homeConstraintLayout, bannerContainer, getResources().getString(R.string.error_msg));
            Utils.dismissSafely(ASY_LOADER);
            Utils.logException(e);
        }
    }

    public final void showTodayImageQuoteLayout() {
        String bgImage = "";
        try {
            // Same pick as getTodayQuoteBgImageUrl, but from KEY_TODAY_IMAGE_QUOTE_BG_ID and the
            // todayimagequotebg folder; nothing loads when the list or the picked name is empty or
            // the image view is null.
            String todayQuoteBgImagesList = prefsManager.prefs.getString("KEY_TODAY_IMAGE_QUOTE_BG_ID", "");
            if (todayQuoteBgImagesList != null && !todayQuoteBgImagesList.isEmpty()) {
                List imgList = Arrays.asList(todayQuoteBgImagesList.split(",", -1));
                Collections.shuffle(imgList);
                if (imgList.size() > 0) {
                    bgImage = ((String) imgList.get(0)).trim();
                }
                if (bgImage != null && !bgImage.isEmpty() && dashboardTodayQuoteImageSquareImage != null) {
                    String imageUrl = Utils.appendBaseUrl("todayimagequotebg/".concat(bgImage.concat(".jpg")));
                    Glide.with(this).load(imageUrl).placeholder(R.drawable.todaypicquotebg)
                            .error(R.drawable.todaypicquotebg).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transition(DrawableTransitionOptions.withCrossFade()).into(dashboardTodayQuoteImageSquareImage);
                }
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
