/*
 * Holds the app-wide ad settings and ad state as static fields and offers the calls that screens
 * use to place ads. adsAllowed combines consent, the ads switch and MainActivity.isRemoveAds, and
 * gates initAds and loadBanner. loadBanner puts the screen's ad view into its container and shows
 * the container only when its listener reports a fill; showBanner and showNativeAd only place an
 * ad already cached in bannerAd or nativeAd. Every field is static and shared by all screens, so a
 * change made by one screen is seen by the next.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.MainActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's ad state and ad calls (flags from remote config, cached ads, counters). The ad
 * service itself is a stand-in that loads nothing, so the cached ads stay null and every screen
 * takes its no-ad path: the banner slot is hidden and an interstitial request just goes on (or
 * finishes the screen when asked to).
 */
public class AdsHelper {

    // Flags (remote config: ConfigFetchCallback).
    public static boolean canRequestAds = false;
    public static boolean adsEnabled = true;
    public static boolean bannerEnabled = true;
    public static boolean interstitialEnabled = true;
    public static boolean articlesNativeEnabled = true;
    public static boolean dashboardNative = true;
    public static boolean detailNative = true;
    public static boolean notificationForceAd = false;
    public static boolean showAppBanner = false;
    public static boolean promoShown = false;
    public static long nativePercentage = 0;
    /** Actions between two interstitials. */
    public static long interstitialCount = 3;
    public static String instaPage = "";
    /** One promoted app (JSON object) for the exit banner; never null. */
    public static String randomAppJson = "";
    public static JSONArray moreAppsApps = null;
    public static JSONArray moreAppsTileApps = null;
    public static int moreAppsHeight = 0;

    // Ad state: a filled ad is cached here (the stand-in service fills none).
    public static Object bannerAd = null;
    public static Object nativeAd = null;
    public static Object interstitialAd = null;
    public static AdViewBase appOpenAd = null;
    public static View exitAdView = null;
    /**
     * Full width and content height; it is one shared object, so changing it affects every later
     * use.
     */
    public static ViewGroup.LayoutParams bannerLayoutParams =
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    public static int bannerHeight = 150;
    public static int nativeAdHeight = 300;
    public static boolean exitAdLoaded = false;
    public static boolean isAdVisible = false;
    public static boolean adLoading = false;
    public static boolean isNativeAdLoaded = false;
    public static boolean isInterstitialAdLoaded = false;
    public static boolean isBannerAdLoaded = false;
    public static boolean isRewardedAdLoaded = false;
    public static boolean isInterstitialAdShowing = false;
    public static boolean isAppOpenAdLoaded = false;
    public static boolean isAppOpenAdShowing = false;
    public static long lastInterstitialShownTime = 0L;
    public static long lastAppOpenShownTime = 0L;

    // Counters.
    /** User actions since the last interstitial. */
    public static int actionCount = 0;
    /** Saved pictures (stored under KEY_DOWNLOAD_COUNT by the callers). */
    public static int downloadCount = 0;

    private static boolean adsAllowed() {
        // All three must hold: consent given, ads switched on and isRemoveAds false; any one of
        // them failing blocks every request.
        return canRequestAds && adsEnabled && !MainActivity.isRemoveAds;
    }

    /** Starts the ad service once consent allows it, and requests the first interstitial. */
    public static void initAds(Context context) {
        // Interstitials are requested only when both the general gate and interstitialEnabled
        // allow it.
        if (adsAllowed() && interstitialEnabled)
            loadInterstitialAd(context);
    }

    /**
     * The remote-config promo: the promoted app's banner (randomAppJson "bannerUrl") is shown in
     * the screen's ad slot; a tap goes to the listener. Nothing is shown without a promoted app.
     */
    public static void showPromo(Activity activity, View.OnClickListener listener) {
        try {
            FrameLayout slot = activity.findViewById(R.id.adView_main);
            // A missing slot, empty JSON or JSON without bannerUrl each return quietly; malformed
            // JSON throws from the JSONObject constructor and is logged.
            if (slot == null || randomAppJson == null || randomAppJson.isEmpty())
                return;
            JSONObject app = new JSONObject(randomAppJson);
            if (!app.has("bannerUrl"))
                return;
            ImageView banner = new ImageView(activity);
            banner.setAdjustViewBounds(true);
            Glide.with(activity).load(Utils.appendBaseUrl(app.getString("bannerUrl"))).into(banner);
            banner.setOnClickListener(listener);
            // Clearing the slot first keeps a second call from stacking two banners.
            slot.removeAllViews();
            slot.addView(banner);
            slot.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /** Requests an interstitial. The stand-in ad service fills none, so none is cached. */
    public static void loadInterstitialAd(Context context) {
        // Clears both the cached ad and the loaded flag, so later checks of isInterstitialAdLoaded
        // see false.
        interstitialAd = null;
        isInterstitialAdLoaded = false;
    }

    /** Counts one user action towards the next interstitial. */
    public static void registerClick() {
        // Only counts; this method neither compares with interstitialCount nor resets the count.
        actionCount++;
    }

    /**
     * Shows the interstitial when one is loaded and due; with finishAfter the screen is closed
     * afterwards. No interstitial is ever filled, so only the closing remains.
     */
    public static void showInterstitial(Activity activity, boolean finishAfter) {
        // With finishAfter false this call has no effect, and a null activity is skipped.
        if (finishAfter && activity != null)
            activity.finish();
    }

    /**
     * Loads a banner with the screen's ad view into the container. Without permission for ads,
     * or when nothing is filled, the container is hidden; a filled banner is kept in bannerAd.
     */
    public static void loadBanner(Activity activity, View container, Object adLoader, Object listener) {
        // A null container is ignored without touching any state.
        if (container == null)
            return;
        // An ad view that is not an AdViewBase hides the slot the same way as ads being off.
        if (!adsAllowed() || !bannerEnabled || !(adLoader instanceof AdViewBase)) {
            container.setVisibility(View.GONE);
            return;
        }
        final View slot = container;
        final AdViewBase adView = (AdViewBase) adLoader;
        // A container that is not a ViewGroup cannot hold the ad view, but its visibility is still
        // switched by the listener below.
        if (container instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) container;
            group.removeAllViews();
            // A View may have only one parent, and addView throws IllegalStateException if the ad
            // view is still attached to an earlier container.
            if (adView.getParent() != null)
                ((ViewGroup) adView.getParent()).removeView(adView);
            group.addView(adView);
        }
        // The listener is replaced on every call, so only the latest container reacts to the
        // result; slot is the captured container.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAd = adView;
                isBannerAdLoaded = true;
                slot.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                isBannerAdLoaded = false;
                slot.setVisibility(View.GONE);
            }
        });
        // The request is sent last, after the view is attached and the listener set.
        adView.loadAd(new AdRequest(new TestDeviceConfig()));
    }

    /** Puts the cached banner into the container (nothing when no banner is cached). */
    public static void showBanner(Activity activity, FrameLayout container, FirebaseAnalytics analytics) {
        attach(bannerAd, container);
        // True only when attach could place a cached View, matching attach's own checks.
        isAdVisible = container != null && bannerAd instanceof View;
    }

    /** Puts the cached native ad into the container (nothing when none is cached). */
    public static void showNativeAd(Activity activity, FrameLayout container, FirebaseAnalytics analytics) {
        attach(nativeAd, container);
    }

    private static void attach(Object ad, FrameLayout container) {
        // A null container, or a cached ad that is null or not a View, leaves the container
        // untouched.
        if (container == null || !(ad instanceof View))
            return;
        View adView = (View) ad;
        // Detached first because a View can have only one parent; the container is cleared so it
        // holds just this ad.
        if (adView.getParent() != null)
            ((ViewGroup) adView.getParent()).removeView(adView);
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
    }

    /** Fills a native ad view with the ad's texts and registers the ad on it. */
    public static void populateNativeAdView(ResourceHolder nativeAd, com.google.android.gms.ads.nativead.NativeAdView adView) {
        // Either argument being null returns without changes.
        if (nativeAd == null || adView == null)
            return;
        adView.setNativeAd(nativeAd);
        adView.setVisibility(View.VISIBLE);
    }

    /** Notifications were switched off: the notification-forced ads are not wanted either. */
    public static void onNotificationsDisabled() {
        // Only this flag changes; the other ad flags keep their values.
        notificationForceAd = false;
    }
}
