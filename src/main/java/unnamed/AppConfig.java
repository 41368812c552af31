/*
 * Global mutable state kept in static fields. The remote values hold these defaults until
 * ConfigFetchCallback overwrites them. Any screen may read or change these values. applyBackground
 * picks the background image and also records the chosen index in defaultBackground, which the
 * other screens share.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galnonia.philosophy.R;

import java.util.Random;

/**
 * App-wide settings: image server URLs, remote-config values (set by ConfigFetchCallback, with
 * these defaults until then), article/picture limits, detail-screen fonts and backgrounds.
 */
public class AppConfig {

    public static int versionCode = 48;

    // Image servers. The hosts are placeholders of the form the code builds
    // (see Utils.getBaseUrls and ConfigFetchCallback).
    public static String domainPart = "";
    public static String cdnPrefix = "";
    public static String primaryBaseUrl = "https://media-bucket.region.storage.example/";
    public static String fallbackBaseUrl = "https://media-bucket.region.storage.example/";
    public static String defaultBaseUrl = "https://cdnstoragebucket2.fra1.storage.example/";
    /**
     * Copied from primaryBaseUrl once, when the class loads. A later change to primaryBaseUrl does
     * not carry over.
     */
    public static String activeBaseUrl = primaryBaseUrl;
    public static int imageTimeout = 15000;

    // Online photo search APIs (OnlinePhotosListActivity).
    public static String unsplashApiUrl = "https://api.unsplash.com/";
    public static String pixabayApiUrl = "https://pixabay.com/";

    // Remote config flags and values.
    public static boolean unsplashEnabled = true;
    public static boolean pixabayEnabled = true;
    public static boolean randomServerEnabled = false;
    public static boolean randomNotServerEnabled = false;
    public static boolean cdnEnabled = false;
    public static int articlesLoadLimit = 10;
    public static int dashboardArticlesLoadLimit = 5;
    public static int contentRating = 3;
    public static String dashboardRandomIds = "";
    public static String picturesList = "";

    // Articles (Firestore collection, sort field).
    public static String articlesCollection = "articles";
    public static String SORT_FIELD = "id";

    // Picture quotes.
    public static int maxQuotes = 500;
    public static boolean isPro = false;

    // Detail screen: fonts under assets/fonts, backgrounds under assets/backgrounds/bg<N>.jpg.
    public static String[] fontFiles = {"comfortaa.ttf", "raleway.ttf", "limerock.ttf"};
    public static int backgroundCount = 93;
    public static boolean randomBackground = true;
    public static int defaultBackground = 1;
    public static boolean isPlainBackground = false;

    /** True once the local quotes database exists on the device. */
    public static boolean isDbReady(android.content.Context context) {
        // Checks only that the database file exists, not that it is complete.
        return context.getDatabasePath(QuotesDatabase.NAME).exists();
    }

    /**
     * Shows background bg<index> in the image view. With random set, or an index below 1, a
     * random one of 2..backgroundCount is drawn instead. The shown index is kept in
     * defaultBackground and returned.
     */
    public static int applyBackground(Activity activity, ImageView imageView, int index, boolean random) {
        if (random || index < 1)
            index = new Random().nextInt(backgroundCount - 1) + 2;
        Glide.with(activity)
                .load(Uri.parse("file:///android_asset/backgrounds/bg" + index + ".jpg"))
                .placeholder(R.drawable.bg)
                .into(imageView);
        // This is written for every call, so the shared default always follows the background
        // shown last.
        defaultBackground = index;
        return index;
    }

    /** Shows the chosen background bg<index>. */
    public static int applyBackgroundAt(Activity activity, ImageView imageView, int index) {
        // random is false, but an index below 1 still draws a random background.
        return applyBackground(activity, imageView, index, false);
    }
}
