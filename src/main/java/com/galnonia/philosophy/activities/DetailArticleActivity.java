/*
 * Displays one article taken from the shared MainActivity.currentArticle and lets the reader move
 * on to other articles without leaving the screen. onCreate binds the views, sets up ads, reads
 * the font size preference and the launch extras, starts one background task, and then calls
 * loadArticle. loadArticle renders the body as a themed HTML page in the WebView and fills the
 * header image, author, image credit and source rows. A click in the further-articles list changes
 * the shared current article and calls loadArticle again, so the same views are refilled in place.
 * Speech reads the title and body in queued chunks, and the lifecycle callbacks pause, resume and
 * release the speech engine and the ad objects.
 */
package com.galnonia.philosophy.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.common.base.Preconditions;
import com.google.common.base.Splitter;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.philosophy.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DelayedAction;
import unnamed.ImageLoadListener;
import unnamed.ResourceHolder;
import unnamed.CardClickListener;
import unnamed.AdsHelper;
import unnamed.NewAppActionListener;
import unnamed.ArticleItem;
import unnamed.ArticleAdapter;
import unnamed.ActivityClickListener;
import unnamed.NativeAdOptionsParcel;
import unnamed.AdRequestOptions;
import unnamed.NativeAdOptions;
import unnamed.NativeAdOptionsWrapper;
import unnamed.NativeAdListener;
import unnamed.TtsInitListener;
import unnamed.ConfigFlags;
import unnamed.FeatureFlags;
import unnamed.ThreadPool;
import unnamed.FeatureFlag;
import unnamed.AdsInitializer;
import unnamed.NativeAdBuilder;
import unnamed.NativeAdLoader;
import unnamed.TestDeviceConfig;
import unnamed.AdRequest;
import unnamed.AdRequestParcel;
import unnamed.AdLogger;
import unnamed.BannerAdLoader;
import unnamed.BackgroundTask;
import unnamed.AlarmActionListener;
import unnamed.SettingsPrefs;
import unnamed.BaseActivity;
import unnamed.OnItemClickListener;
import unnamed.Utils;
import unnamed.ReloadDelayedAction;
import unnamed.NotificationHelper;

/**
 * Shows the article held in MainActivity.currentArticle: the body in a WebView, header metadata,
 * text-to-speech, banner and native ads, and a list of further articles that replaces the content
 * in place when clicked.
 */
public class DetailArticleActivity extends BaseActivity implements OnItemClickListener {

    //****************************************************************************//

    public TextToSpeech tts;
    /**
     * Raw list that onItemClicked searches by id and casts to ArticleItem; while it is empty the
     * size check there stops any lookup, so a click loads nothing.
     */
    public ArrayList articles = new ArrayList();
    /**
     * Receives the complete HTML page that loadArticle builds from the raw body, the font size and
     * the theme colors.
     */
    public WebView webView = null;
    public TextView titleView, authorView, imgSourceView, sourceView, disclaimerHeadingView, disclaimerTextView;
    public AppCompatImageView headerImage, shareImage, ttsImage, disclaimerHeadingImage;
    public LinearLayout readMoreLayout, moreAppsLayout;
    public RecyclerView articlesRecyclerView;
    public ArticleAdapter articlesAdapter;
    /**
     * Created in onCreate and shown by onItemClicked before an in-place reload; the error paths
     * close it through Utils.dismissSafely.
     */
    public Dialog progressDialog = null;
    public RelativeLayout mainView = null, rootLayout = null;
    public SharedPreferences prefs = null;
    public FirebaseAnalytics analytics;
    /**
     * Body as HTML markup, kept because articleText is overwritten with the plain-text form of the
     * same content.
     */
    public String rawContent;
    public FrameLayout adContainer;
    public BannerAdLoader bannerAd;
    public ResourceHolder nativeAd;
    /**
     * Set to this at the start of onCreate and null before that; callers pass it wherever a
     * context or activity is needed.
     */
    public DetailArticleActivity activity = null;
    public NestedScrollView scrollView = null;
    /**
     * Reset to false on every onResume; onItemClicked checks it to stop speech and schedule
     * DelayedAction code 1.
     */
    public boolean isSpeaking = false;
    /**
     * Set when the system speech settings screen is opened from the menu; onResume then rebuilds
     * the engine once and clears the flag.
     */
    public boolean ttsSettingsOpened = false;
    /**
     * Becomes false only when constructing the engine throws in initTts, and nothing here sets it
     * back; while false, speakArticle shows a not-supported message instead.
     */
    public boolean ttsSupported = true;
    /**
     * Plain text of the current body; speakArticle reads it after the title.
     */
    public String articleText = "";
    public int articleId;
    public String articleTitle = "", serveUrl = "";
    /**
     * Body size in sp; onCreate replaces the default 17 with the stored preference (0 when unset)
     * after Utils.roundDownToStep.
     */
    public float fontSize = 17;
    /**
     * Comes from the launch intent and is cleared after the first loadArticle, so later in-place
     * loads build image URLs the normal way.
     */
    public boolean isFromNotification = false;
    /**
     * Runtime simple class name, passed as the first label of every analytics event logged here.
     */
    public final String tag = getClass().getSimpleName();

    /**
     * This value is passed as the native ad listener flag.
     */
    public static final int DEFAULT_FLAG = 0x0;

    //****************************************************************************//
    @Override
    public final void onBackPressed() {
        try {
            // With ads on and not removed, the press is counted and an interstitial is requested
            // with flag true; this branch itself never calls finish().
            if (AdsHelper.adsEnabled && !MainActivity.isRemoveAds) {
                AdsHelper.registerClick();
                AdsHelper.showInterstitial(DetailArticleActivity.this, true);
            } else {
                finish();
            }
        } catch (Exception e) {
            // If the ad path throws, the activity finishes before the error is logged, so the back
            // press is not lost.
            finish();
            Utils.logException(e);
        }
    }

    //****************************************************************************//

    public final void initTts() {
        try {
            // The engine initializes asynchronously and reports readiness to TtsInitListener,
            // which is given this activity.
            tts = new TextToSpeech(this, new TtsInitListener(this));
        } catch (final Exception e) {
            // A constructor failure turns speech off for the rest of this activity's life.
            ttsSupported = false;
            Utils.showSnackbar(Snackbar.LENGTH_SHORT, rootLayout, adContainer, getResources().getString(R.string.error_msg));
            Utils.logAnalyticsEventAsync(analytics, tag, "DETAIL_ARTICLE", "TTS_ERROR");
            Utils.logException(e);
        }
    }

    //****************************************************************************//

    @Override
    public final void onCreate(Bundle bundle) {
        // The layout is set outside the try, so the findViewById calls below have views to find.
        super.onCreate(bundle);
        setContentView(R.layout.activity_detail_article);
        try {
            activity = this;
            rootLayout = findViewById(R.id.detailArticleLayoutId);
            progressDialog = Utils.createProgressDialog(this);
            analytics = FirebaseAnalytics.getInstance(this);

            // setupAds runs early because it assigns adContainer, which the error snackbars below
            // use as their anchor.
            setupAds();

            prefs = SettingsPrefs.getPrefs(getApplicationContext());
            fontSize = Utils.roundDownToStep(prefs.getInt(getString(R.string.key_font_size), 0));

            Intent intent = getIntent();
            // A missing extra or a false value both leave the flag false.
            isFromNotification = intent.hasExtra("IS_FROM_NOTIFICATION") && intent.getBooleanExtra("IS_FROM_NOTIFICATION", false);
            // A missing extra gives an empty string, which loadArticle tests with isEmpty before
            // using the notification path.
            serveUrl = intent.hasExtra("SERVE_URL") ? intent.getStringExtra("SERVE_URL") : "";

            Toolbar toolbar = findViewById(R.id.detailArticleToolbar);
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            // The navigation icon gets ActivityClickListener code 7, bound to this activity.
            toolbar.setNavigationOnClickListener(new ActivityClickListener(7, DetailArticleActivity.this));
            mainView = findViewById(R.id.detailArticleMainView);
            scrollView = findViewById(R.id.detailArticleNestedScrollView);
            ttsImage = findViewById(R.id.detailArticleTTSSpeechImage);
            shareImage = findViewById(R.id.detailArticleShareImage);

            titleView = findViewById(R.id.article_title_id);
            headerImage = findViewById(R.id.article_header_image_id);
            authorView = findViewById(R.id.article_author_id);
            imgSourceView = findViewById(R.id.article_img_source_id);
            sourceView = findViewById(R.id.article_source_id);
            disclaimerHeadingView = findViewById(R.id.article_disclaimer_heading_id);
            disclaimerTextView = findViewById(R.id.article_disclaimer_text_id);
            disclaimerHeadingImage = findViewById(R.id.article_disclaimer_heading_image_id);
            webView = findViewById(R.id.detailArticleWebView);

            readMoreLayout = findViewById(R.id.detail_article_readmore_layout);
            moreAppsLayout = findViewById(R.id.detailArticleMoreAppsLayout);

            articlesRecyclerView = findViewById(R.id.detail_articles_recycler_view);

            // The four views share one listener class, told apart only by the integer codes 0 to
            // 3.
            sourceView.setOnClickListener(new CardClickListener(DetailArticleActivity.this, 0));
            ttsImage.setOnClickListener(new CardClickListener(DetailArticleActivity.this, 1));
            shareImage.setOnClickListener(new CardClickListener(DetailArticleActivity.this, 2));
            disclaimerHeadingView.setOnClickListener(new CardClickListener(DetailArticleActivity.this, 3));

            // A single-thread executor runs BackgroundTask code 12 off the main thread; shutdown
            // right after execute lets that task finish while accepting no more work.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new BackgroundTask(12, activity));
            executor.shutdown();
        } catch (Exception e) {
            // On a setup failure the main view is made visible, so the screen is not left hidden,
            // and the dialog is closed.
            mainView.setVisibility(View.VISIBLE);
            Utils.logException(e);
            Utils.dismissSafely(progressDialog);
        }
        // Called outside the try, so an article is still attempted after a setup error;
        // loadArticle has its own catch.
        loadArticle();
    }

    //****************************************************************************//

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_article_detail, menu);
        return true;
    }

    //****************************************************************************//

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        try {
            int itemId = item.getItemId();
            // The vibration happens for any menu item, before the item id is checked.
            Utils.vibrateMedium(activity);

            if (itemId == R.id.action_tts_settings) {
                Intent intent = new Intent();
                // This action opens the system text-to-speech settings; the new-task flag starts
                // it in its own task.
                intent.setAction("com.android.settings.TTS_SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // Read by onResume when the user comes back from that screen.
                ttsSettingsOpened = true;
            }
            Utils.logAnalyticsEventAsync(analytics, tag, "DETAIL_ARTICLE", "TTS_SETTINGS");
        } catch (Exception e) {
            Utils.dismissSafely(progressDialog);
            Utils.logException(e);
        }

        // Passing every item to the base class lets it handle the items this method does not.
        return super.onOptionsItemSelected(item);
    }

    //****************************************************************************//

    @Override
    public final void onResume() {
        super.onResume();
        // bannerAd exists only on the adaptive banner path of setupAds, hence the null checks here
        // and in onPause and onDestroy.
        if (bannerAd != null) {
            bannerAd.resume();
        }
        if (ttsSupported) {
            // After a visit to the settings screen the old engine is shut down and a fresh one is
            // built, so changes made there are used.
            if (ttsSettingsOpened) {
                if (tts != null) {
                    tts.shutdown();
                }
                initTts();
                ttsSettingsOpened = false;
            }
        }
        // onPause stopped any speech, so the state and the speaker icon are reset on every resume.
        isSpeaking = false;
        ttsImage.setImageResource(R.drawable.speaker_on);
    }

    //****************************************************************************//

    @Override
    public final void onPause() {
        super.onPause();
        if (bannerAd != null) {
            bannerAd.pause();
        }
        if (ttsSupported) {
            // Only stop here, not shutdown, so the same engine can be used again after resume.
            if (tts != null) {
                tts.stop();
            }
        }
    }

    //****************************************************************************//

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (bannerAd != null) {
            // Ad objects are released first, then the container is emptied and nulled;
            // loadBannerAd checks for a null container.
            bannerAd.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer = null;
        }
        if (articlesAdapter != null) {
            // The adapter releases its resources here and also before each in-place reload.
            articlesAdapter.releaseResources();
        }
        if (ttsSupported) {
            if (tts != null) {
                // stop then shutdown releases the engine for good; a new one is only made by
                // initTts.
                tts.stop();
                tts.shutdown();
            }
        }
    }

    //****************************************************************************//

    public final void loadArticle() {
        try {
            // With no current article there is nothing to render, so the dialog is closed, the
            // view is shown and an error snackbar appears.
            if (MainActivity.currentArticle == null) {
                Utils.dismissSafely(progressDialog);
                mainView.setVisibility(View.VISIBLE);
                Utils.showSnackbar(Snackbar.LENGTH_SHORT, rootLayout, adContainer, getString(R.string.error_msg));
            } else {
                // An interstitial is requested with flag false both before and after the views are
                // filled.
                AdsHelper.showInterstitial(activity, false);

                articleId = MainActivity.currentArticle.getId();
                articleText = MainActivity.currentArticle.getContent();
                articleTitle = MainActivity.currentArticle.getTitle();

                // The raw HTML is kept for the WebView while articleText becomes plain text, so
                // speech reads no markup.
                rawContent = articleText;
                articleText = Utils.fromHtml(rawContent).toString();

                // getColor returns ARGB; the mask drops alpha and %06x pads to six hex digits, so
                // 0xFF0A0B0C becomes "#0a0b0c" for the CSS page.
                String backgroundColor = String.format("#%06x", getColor(R.color.activity_background) & 0x00ffffff);
                String fontColor = String.format("#%06x", getColor(R.color.article_desc_text_color) & 0x00ffffff);

                // The page carries the body font size and the screen colors, so the WebView
                // matches the surrounding views.
                String articleHtml = Utils.buildHtmlPage(rawContent, fontSize, backgroundColor, fontColor);

                // The asset base URL lets relative references inside the page resolve against the
                // app's assets.
                webView.loadDataWithBaseURL("file:///android_asset/", articleHtml, "text/html; charset=UTF-8", null, null);

                titleView.setText(articleTitle);
                // The title is 4 sp larger than the body; with a body size of 17 it is 21.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize + 4);

                // The author line appears only for a non-empty author. Otherwise the view is
                // hidden, so no earlier article's author stays.
                if (MainActivity.currentArticle.getAuthor() != null && !MainActivity.currentArticle.getAuthor().isEmpty()) {
                    authorView.setText("By " + MainActivity.currentArticle.getAuthor().trim());
                    authorView.setVisibility(View.VISIBLE);
                } else {
                    authorView.setVisibility(View.GONE);
                }
                // The credit may hold HTML markup or entities, so it is decoded and its runs of
                // whitespace collapsed: "Photo\n   credit" becomes "Photo credit".
                if (MainActivity.currentArticle.getImgSrc() != null && !MainActivity.currentArticle.getImgSrc().trim().isEmpty()) {
                    String decodedSource = MainActivity.currentArticle.getImgSrc();
                    String sourceText = "";

                    if (!TextUtils.isEmpty(decodedSource)) {
                        try {
                            // If decoding fails, the raw credit string is used as it is.
                            decodedSource = Html.fromHtml(decodedSource, Html.FROM_HTML_MODE_LEGACY).toString();
                        } catch (Exception ignored) {
                        }
                        sourceText = decodedSource.replaceAll("\\s+", " ").trim();
                    }
                    imgSourceView.setText(sourceText);
                } else {
                    // Cleared so an earlier article's credit does not remain after an in-place
                    // reload.
                    imgSourceView.setText("");
                }

                if (MainActivity.currentArticle.getSrc() != null && !MainActivity.currentArticle.getSrc().isEmpty()) {
                    // The link text is fixed markup; LinkMovementMethod makes the spans in the
                    // view respond to touches.
                    sourceView.setText(Utils.fromHtml("<u><i> View Source </i></u>"));
                    sourceView.setMovementMethod(LinkMovementMethod.getInstance());
                    sourceView.setTextColor(getResources().getColor(R.color.rating_color1));

                    // The share icon appears only when the article has a source, and is hidden
                    // otherwise.
                    shareImage.setVisibility(View.VISIBLE);
                } else {
                    sourceView.setText("");
                    shareImage.setVisibility(View.GONE);
                }

                // The disclaimer starts collapsed, with the down arrow, on every load, including
                // in-place reloads.
                disclaimerTextView.setVisibility(View.GONE);
                disclaimerHeadingImage.setBackgroundResource(R.drawable.ic_arrow_down_24);

                //------------------//

                String imgUrl;
                String imgPath = MainActivity.currentArticle.getImgPath();
                // The notification path builds the image URL from SERVE_URL and logs the read with
                // the article id; clearing the flag keeps this to the first load.
                if (isFromNotification && !serveUrl.isEmpty()) {
                    imgUrl = Utils.appendOrDefault(imgPath, serveUrl);
                    isFromNotification = false;
                    final Bundle bundle = new Bundle();
                    bundle.putString("SHOW", "ARTICLE_READ");
                    bundle.putString("SHOW_NOT_ID", String.valueOf(articleId));
                    NotificationHelper.logAnalytics(activity, bundle);
                } else {
                    // Every other load prefixes the image path with the app's base URL.
                    imgUrl = Utils.appendBaseUrl(imgPath);
                }

                // The same drawable serves as placeholder and error image, so the header is never
                // empty, and a cross-fade replaces it once the image loads.
                Glide.with(this)
                        .load(imgUrl)
                        .placeholder(R.drawable.artilce_bg)
                        .error(R.drawable.artilce_bg)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(headerImage);

                // A Handler made on the main thread posts DelayedAction code 0 after
                // Utils.rateDialogDelayMs.
                new Handler().postDelayed(new DelayedAction(DetailArticleActivity.this, 0), Utils.rateDialogDelayMs);

                AdsHelper.showInterstitial(activity, false);
            }
        } catch (Exception e) {
            // Showing the view and closing the dialog here keeps a failed reload from
            // onItemClicked from leaving the screen hidden behind the dialog.
            mainView.setVisibility(View.VISIBLE);
            Utils.showSnackbar(Snackbar.LENGTH_SHORT, rootLayout, adContainer, getString(R.string.error_msg));
            Utils.logException(e);
            Utils.dismissSafely(progressDialog);
        }
    }

    //****************************************************************************//

    public final void setupAds() {
        try {
            adContainer = findViewById(R.id.adView_detail_article);
            // The adaptive banner loader is created, and DelayedAction code 2 is posted to the
            // container, so it runs from the message queue after onCreate returns.
            if (AdsHelper.bannerEnabled && !MainActivity.isRemoveAds) {
                bannerAd = new BannerAdLoader(this);
                adContainer.post(new DelayedAction(this, 2));
            } else {
                // When the adaptive banner is off or ads are removed, the fixed-size loader is
                // used. It does nothing without a banner config or with ads removed.
                loadBannerAd(adContainer);
            }
            // The native ad is requested whichever banner path was taken above.
            if (AdsHelper.adsEnabled && !MainActivity.isRemoveAds) {
                loadNativeAd();
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    //****************************************************************************//

    public final void loadBannerAd(FrameLayout adContainer) {
        try {
            // Old views are removed first so repeated calls do not stack banners.
            if (adContainer != null && AdsHelper.bannerAd != null && !MainActivity.isRemoveAds) {
                adContainer.removeAllViews();

                // The height comes from AdsHelper.bannerHeight; these RelativeLayout params pin
                // the container to the bottom of its parent.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AdsHelper.bannerHeight);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

                adContainer.setLayoutParams(params);

                AdsHelper.showBanner(this, adContainer, analytics);
            }
        } catch (Exception e2) {
            Utils.logException(e2);
        }
    }

    //****************************************************************************//

    public final void loadNativeAd() {
        // Nothing is built or requested unless AdsHelper.detailNative is on.
        if (AdsHelper.detailNative) {
            try {
                String adUnitId = getString(R.string.native_ad_banner_id);
                NativeAdBuilder builder = new NativeAdBuilder(this, adUnitId);
                // AlarmActionListener code 7, bound to this activity, is given to the builder for
                // the native ad.
                builder.forNativeAd(new AlarmActionListener(7, activity));

                AdRequestOptions optionsBuilder = new AdRequestOptions();
                optionsBuilder.primary = true;
                NativeAdOptions adOptions = new NativeAdOptions(optionsBuilder);
                try {
                    // A failure to set the options only logs a warning; the builder is still used
                    // without them.
                    builder.delegate.setNativeAdOptions(new NativeAdOptionsParcel(4, false, -1, false, 1, new NativeAdOptionsWrapper(adOptions), false, 0, 0, false, 0));
                } catch (Exception e) {
                    AdLogger.warn("Failed to specify native ad options", e);
                }
                builder.withAdListener(new NativeAdListener(DEFAULT_FLAG));

                NativeAdLoader adLoader = builder.build();
                final TestDeviceConfig builder1 = new TestDeviceConfig();
                ((HashSet) builder1.testDevices).add("B3EEABB8EE11C2BE770B684D95219ECB");
                AdRequest adRequest = new AdRequest(builder1);

                Context context = adLoader.context;
                // Initialization is called before either load path below.
                AdsInitializer.initialize(context);

                // Load on a background executor when both flags allow it
                if ((Boolean) ConfigFlags.nativeAdFlag.getValue()) {
                    FeatureFlag key = AdsInitializer.backgroundLoadFlag;
                    if ((Boolean) FeatureFlags.instance.registry.get(key)) {
                        ThreadPool.executor.execute(
                                new ReloadDelayedAction(5, adLoader, adRequest, false)
                        );
                        return;
                    }
                }
                try {
                    // Direct load on the calling thread; a failure is logged and not rethrown.
                    adLoader.delegate.loadAd(AdRequestParcel.create(context, adRequest));
                } catch (Exception e) {
                    AdLogger.error("Failed to load ad.", e);
                }
            } catch (Exception e2) {
                Utils.logException(e2);
            }
        }
    }

    //****************************************************************************//
    public final void loadMoreApps() {
        try {
            // load more apps
            if (MainActivity.isMoreAppsLayoutVisible) {
                JSONArray appsArray = AdsHelper.moreAppsTileApps;

                if (appsArray != null && moreAppsLayout != null && appsArray.length() > 0) {
                    // nextInt(length) yields an index from 0 to length minus one, and the length
                    // check above keeps the bound positive.
                    JSONObject appsObj = appsArray.getJSONObject(new Random().nextInt(appsArray.length()));
                    // An entry needs both keys, and the device must be online, or the tile is left
                    // as it is.
                    if (appsObj != null && appsObj.has("package") && appsObj.has("bannerUrl") && Utils.isNetworkAvailable(activity)) {
                        String imgUrl = appsObj.getString("bannerUrl");
                        String pack = appsObj.getString("package");
                        imgUrl = Utils.appendBaseUrl(imgUrl);

                        // The app label is the last dot segment of the package, so
                        // "com.example.reader" gives "reader".
                        String[] packParts = pack.split("\\.");
                        String app = packParts[packParts.length - 1];

                        // This local titleView shadows the article title field and only affects
                        // the tile's heading.
                        TextView titleView = findViewById(R.id.detailArticleMoreAppsTitleTv);
                        AppCompatImageView imageView = findViewById(R.id.detailArticleMoreAppsImageView);

                        titleView.setText(MainActivity.moreAppsTitle);
                        imageView.setOnClickListener(new NewAppActionListener(this, pack, app, 0));

                        try {
                            // The image is loaded as a bitmap into ImageLoadListener, which gets
                            // the view and app label; a Glide failure is logged and skipped.
                            Glide.with(activity)
                                    .asBitmap()
                                    .load(imgUrl)
                                    .into(new ImageLoadListener(this, imageView, app, 0));
                        } catch (Exception e5) {
                            Utils.logException(e5);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    //****************************************************************************//
    @Override
    public final void onItemClicked(int position, View view, Object item) {
        try {
            Utils.vibrateMedium(this);
            AdsHelper.registerClick();
            ArticleItem clickedArticle = (ArticleItem) item;
            // The clicked item is looked up by id in articles; the adapter position is not used.
            int index = Utils.indexOfId(clickedArticle.getId(), articles);
            // The assignment inside the condition makes the clicked item the current article.
            // loadArticle() below reads MainActivity.currentArticle, so this has to happen before
            // that call.
            if (articles != null && articles.size() > 0 && articles.get(index) != null
                    && (MainActivity.currentArticle = (ArticleItem) articles.get(index)) != null) {
                progressDialog.show();
                // fling(0) halts any running fling, and scrolling by minus the current offsets
                // returns to the top: at scrollY 800 it scrolls by -800.
                scrollView.fling(0);
                scrollView.smoothScrollBy(0 - scrollView.getScrollX(), 0 - scrollView.getScrollY());
                // The content is hidden during the reload; loadArticle's catch makes it visible
                // again if loading fails.
                mainView.setVisibility(View.GONE);
                if (articlesAdapter != null) {
                    articlesAdapter.releaseResources();
                }
                loadArticle();
                // Speech of the old article is stopped, and DelayedAction code 1 is posted 2.5
                // seconds later.
                if (isSpeaking) {
                    if (ttsSupported) {
                        if (tts != null) {
                            tts.stop();
                        }
                    }
                    new Handler().postDelayed(new DelayedAction(this, 1), 2500L);
                }
                if (articles.get(index) != null) {
                    // The event label carries the id of the article just loaded.
                    Utils.logAnalyticsEventAsync(analytics, tag, "DETAIL_ARTICLE", "Read more: " + ((ArticleItem) articles.get(index)).id);
                }
            }
        } catch (Exception e) {
            Utils.dismissSafely(progressDialog);
            Utils.logException(e);
        }
    }

    //****************************************************************************//
    public final void speakArticle() {
        try {
            if (ttsSupported) {
                // The dots put a pause between the title and the body when spoken.
                String textToSpeak = articleTitle + "..... " + articleText;

                if (tts != null) {
                    tts.stop();
                }

                // Split the text into pieces that fit the engine's input limit
                int maxLength = TextToSpeech.getMaxSpeechInputLength() - 1;
                // A non-positive limit throws IllegalArgumentException, which the catch below
                // reports as a speech error.
                Preconditions.checkArgument(maxLength > 0, "The length may not be less than 1");
                // fixedLength cuts by character count alone, so a piece may end mid-word.
                Iterator<String> chunkIterator = Splitter.fixedLength(maxLength).split(textToSpeak).iterator();
                ArrayList<String> chunks = new ArrayList<>();
                while (chunkIterator.hasNext()) {
                    chunks.add(chunkIterator.next());
                }

                // Each piece is queued in order behind any speech still queued on the engine.
                for (String chunk : Collections.unmodifiableList(chunks)) {
                    // TextToSpeech.QUEUE_ADD queues each chunk after the previous one instead of
                    // flushing it. With QUEUE_FLUSH only the last chunk would be heard.
                    tts.speak(chunk, TextToSpeech.QUEUE_ADD, null, null);
                }
            } else {
                // With speech off, a not-supported message and an analytics event replace
                // playback.
                Utils.showSnackbar(Snackbar.LENGTH_SHORT, rootLayout, adContainer, getResources().getString(R.string.text_to_speech_not_supported));
                Utils.logAnalyticsEventAsync(analytics, tag, "DETAIL_ARTICLE", "TTS_NOT_SUPPORTED");
            }
        } catch (Exception e) {
            Utils.showSnackbar(Snackbar.LENGTH_SHORT, rootLayout, adContainer, getResources().getString(R.string.error_msg));
            Utils.logAnalyticsEventAsync(analytics, tag, "DETAIL_ARTICLE", "TTS_ERROR");
            Utils.logException(e);
        }
    }
}
