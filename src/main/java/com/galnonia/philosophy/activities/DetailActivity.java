/*
 * Shows one story from MainActivity.homeItemList full-screen over a chosen background. The reader
 * can step through the list, mark favourites, share, download and restyle the text. onCreate reads
 * the story from the launching intent, picks a background and sends every button to onClick, which
 * dispatches on the view id. Appearance choices are written to static fields of MainActivity
 * (backgroundColor, backgroundImagePath, overlayLevel, defaultFontSize, isAllCaps), so they carry
 * over to the next story and the next time this screen opens. Read and favourite changes update
 * the shared list entry in place and are also queued to TaskExecutor as StoryUpdate tasks. Delayed
 * work is posted as DetailActionRunnable with a numeric kind: 0 after the download button, 1 for
 * the banner, 2 and 3 after the rate-dialog delay, and 5 after an online image.
 */
package com.galnonia.philosophy.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.snackbar.Snackbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.philosophy.R;

import java.io.File;
import java.util.Arrays;
import java.util.Objects;

import unnamed.ActionRouter;
import unnamed.AdsHelper;
import unnamed.AdsLoader;
import unnamed.AppConfig;
import unnamed.BannerAdLoader;
import unnamed.BaseActivity;

import unnamed.ColorPickerBuilder;
import unnamed.ColorPickerDialogs;
import unnamed.ColorSelectionListener;
import unnamed.CropRequest;
import unnamed.DetailActionRunnable;
import unnamed.DetailTouchListener;
import unnamed.DragTouchListener;
import unnamed.FontAdapter;
import unnamed.FontClickListener;
import unnamed.ImagePickerContract;
import unnamed.MultiTypeHolder;
import unnamed.NotificationHelper;
import unnamed.PickerConfig;
import unnamed.PrefsManager;
import unnamed.StoryData;
import unnamed.StoryUpdate;
import unnamed.TaskExecutor;
import unnamed.TaskRunnable;
import unnamed.ThemeAdapter;
import unnamed.ThemeClickListener;
import unnamed.Utils;


/**
 * Acts as the View.OnClickListener for all buttons registered in onCreate, and as the
 * ColorSelectionListener for the dialog opened by showColorPicker.
 */
@SuppressLint({"ClickableViewAccessibility", "InlinedApi", "NonConstantResourceId"})
public class DetailActivity extends BaseActivity implements View.OnClickListener, ColorSelectionListener {
    // Self-reference that stays null until onCreate sets it. Glide, the rating helper,
    // AppConfig.applyBackgroundAt and the interstitial call use it where an Activity is needed.
    public DetailActivity activity = null;
    // Progress dialog made in onCreate. onActivityResult and showDownloadDialog show it, and error
    // paths close it through Utils.dismissSafely.
    public Dialog loadingDialog = null;

    /***************************************************************************
     * Ads
     **************************************************************************/
    public FrameLayout adViewContainer;
    // Created only when banner ads are active. The lifecycle methods pause, resume and destroy it
    // only when it is non-null.
    public BannerAdLoader adLoader;

    // Obtained in onCreate and passed to every Utils.logAnalyticsEventAsync call and to the rating
    // and banner helpers.
    public FirebaseAnalytics analytics;
    // Simple class name, passed as the first string argument of each analytics event sent from
    // this screen.
    public final String className = getClass().getSimpleName();
    // Describes the story on screen. onCreate fills these fields from intent extras and
    // navigateStory replaces them from the list entry. storyRead and storyFavourite are strings
    // compared against "1" and "0", not booleans.
    public String storyDescription, author = "", storyId, storyRead, storyFavourite;
    public TextView storyTextView = null;
    // Its repository field is the target of every StoryUpdate task queued here. onDestroy releases
    // it and sets it to null.
    public AdsLoader dataSender = null;
    // Preferences wrapper from PrefsManager.getInstance. onCreate reads its prefs field directly,
    // and the put methods write through it.
    public PrefsManager prefsHelper = null;
    // Written to the DETAIL_FONT_STYLE preference in onDestroy only when non-empty; it starts
    // empty.
    public String savedFontStyle = "";

    // storyPosition is the index the intent opened with. currentIndex moves as the reader
    // navigates and addresses MainActivity.homeItemList.
    public int storyPosition, currentIndex;
    // Counts successful navigations. After more than four on a first launch, navigateStory asks
    // Utils.shouldShowRating instead of showing the interstitial.
    public int swipeCount = 0;

    // Font file name under assets/fonts, read from preferences with "raleway.ttf" as the default.
    // It is replaced with fontNames[1] when it is not in the list.
    public String fontStyle = "";
    public RelativeLayout quoteDetailLayout;

    // Used as the anchor for error snackbars. showDownloadDialog makes it INVISIBLE.
    public LinearLayout bottomButtonsLayout = null;

    // Tinted with the overlayColors entry for the current level. loadBackgroundImage makes it
    // visible again if it was hidden.
    public View overlayView = null;
    public RelativeLayout detailLayout;

    public AppCompatImageView backgroundImage;
    public AppCompatImageView favouriteButton, shareButton, paletteButton, downloadButton, fontButton, wallpaperButton;

    // Reader settings panel. The font button toggles it, and most other buttons hide it through
    // hideReaderSettings.
    public RelativeLayout readerSettingsLayout;
    public TextView smallerTextView = null, largerTextView = null, textSizeLabel = null, opacityLabel = null;
    // Section headers. showSettingsSection colours the active one with the highlight colour and
    // the rest with the normal reader colour.
    public TextView sizeHeader = null, colorHeader = null, fontHeader = null, alignmentHeader = null, opacityHeader = null;

    public LinearLayout sizeSettingsLayout = null, colorSettingsLayout = null, fontSettingsLayout = null,
            alignmentSettingsLayout = null, opacitySettingsLayout = null;

    public AppCompatImageView closeButton = null;
    public AppCompatImageView alignLeftButton, alignCenterButton, alignRightButton, underlineButton, allCapsButton;
    public AppCompatImageView opacityIncreaseButton, opacityDecreaseButton;

    // Horizontal lists for text colours and fonts, built by setupThemeList and setupFontList.
    public RecyclerView themeRecyclerView, fontRecyclerView;
    public ThemeAdapter themeAdapter = null;
    public FontAdapter fontAdapter = null;

    // backgroundId stays -1 when the intent has no STORY_BG_ID, which makes onCreate start from
    // background 0. The two selected indexes seed the adapters' highlighted positions.
    // opacityPercent is the last percentage written to the opacity label.
    public int backgroundId = -1, selectedThemeIndex = 0, selectedFontIndex = 0, opacityPercent = 0;

    // themeColors is the reader_colors array offered as text colours. overlayColors holds colour
    // strings indexed by the overlay level, from 0 to length - 1.
    public String[] themeColors, overlayColors;
    // underlined tracks the paint-flag toggle in applyTextStyle. swipeToastShown is the stored
    // KEY_SWIPE_UP_DOWN_QUOTE_TOAST flag, read once in onCreate.
    public boolean underlined = false, swipeToastShown = false, pendingFlag = false;

    // Text before uppercasing, saved so the all-caps toggle can restore it. An empty value means
    // there is nothing to restore.
    public String originalDescription = "";

    // Overlay index. onCreate replaces it with MainActivity.overlayLevel and changeOpacity keeps
    // the two equal, so the initial 5 lasts only until onCreate. onActivityResult reapplies it
    // after a built-in background is chosen.
    public int opacityIndex = 5;

    // Static copy of AppConfig.fontFiles, set in onCreate. Both the font fallback and the font
    // list index it.
    public static String[] fontNames = null;

    // Registered during field initialisation, before the activity starts, as the Activity Result
    // API requires. The picked image is delivered to MultiTypeHolder kind 8 rather than to
    // onActivityResult.
    public final ActivityResultLauncher<CropRequest> pickerLauncher =
            registerForActivityResult(new ImagePickerContract(5), new MultiTypeHolder(8, this)::handleResult);

    // The gallery result handler (MultiTypeHolder kind 8) copies the picked file through this.
    public final Context activityContext = this;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Lets content draw behind the system bars. Both bars are then made transparent, and
        // setAppearanceLightStatusBars(false) asks for light status-bar icons.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, window.getDecorView());
        // The insets controller can be null, so the appearance call is guarded.
        if (insetsController != null) {
            insetsController.setAppearanceLightStatusBars(false);
        }
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);

        setContentView(R.layout.activity_detail);

        // Reading the intent and preferences has its own try, so a failure here is logged and the
        // view setup in the second try still runs.
        try {
            activity = this;
            loadingDialog = Utils.createProgressDialog(this);
            analytics = FirebaseAnalytics.getInstance(this);

            loadAds();

            Intent intent = getIntent();
            // A missing string extra leaves its field null. author is replaced with "" later, but
            // storyRead and storyFavourite are used with equals, so a null there throws and the
            // second catch ends the rest of setup.
            storyPosition = intent.getIntExtra("STORY_POS", 0);
            author = intent.getStringExtra("STORY_AUTHOR");
            storyId = intent.getStringExtra("STORY_ID");
            storyDescription = intent.getStringExtra("STORY_DESCRIPTION");
            storyRead = intent.getStringExtra("STORY_READ");
            storyFavourite = intent.getStringExtra("STORY_FAVOURITE");
            // backgroundId is overwritten only when the extra exists, so -1 keeps meaning "not
            // given".
            if (intent.hasExtra("STORY_BG_ID"))
                backgroundId = intent.getIntExtra("STORY_BG_ID", -1);

            dataSender = new AdsLoader(this);

            prefsHelper = PrefsManager.getInstance(getApplicationContext());

            swipeToastShown = prefsHelper.prefs.getBoolean("KEY_SWIPE_UP_DOWN_QUOTE_TOAST", false);
            fontStyle = prefsHelper.prefs.getString("DETAIL_FONT_STYLE", "raleway.ttf");
            // currentIndex starts at the intent position and is used to index
            // MainActivity.homeItemList, so the two must refer to the same list.
            currentIndex = storyPosition;

            fontNames = AppConfig.fontFiles;

            overlayColors = getResources().getStringArray(R.array.balck_overlay_array);
        } catch (Exception e) {
            Utils.showSnackbar(Snackbar.LENGTH_SHORT, detailLayout, bottomButtonsLayout, getResources().getString(R.string.error_msg));
            Utils.logException(e);
            Utils.dismissSafely(loadingDialog);
        }

        try {
            detailLayout = findViewById(R.id.detailLayoutId);
            quoteDetailLayout = findViewById(R.id.quoteDetailRelativelayoutid);

            bottomButtonsLayout = findViewById(R.id.bottom_buttons_layout);

            backgroundImage = findViewById(R.id.detail_quote_main_background_id);
            overlayView = findViewById(R.id.detailview_transparent_layout);
            // FROM is optional. When it equals the NotificationTitle string, the built-in
            // background is forced to be random.
            String from = "";
            if (getIntent().hasExtra("FROM")) {
                from = getIntent().getStringExtra("FROM");
            }
            int finalBg = backgroundId;
            boolean isRandom = AppConfig.randomBackground;


            if (from != null && from.equals(getString(R.string.NotificationTitle))) {
                isRandom = true;
            }

            // bg starts as the configured default but drops to 0 when no STORY_BG_ID was passed.
            // It is used only in the built-in branch below.
            int bg = AppConfig.defaultBackground;
            if (finalBg == -1) {
                bg = 0;
            }


            // Priority is a stored solid colour, then a stored online image path, then a built-in
            // background. The later options take effect only after backgroundColor has been
            // cleared elsewhere.
            if (!MainActivity.backgroundColor.isEmpty()) {
                applyBackgroundColor(MainActivity.backgroundColor);
            } else if (MainActivity.backgroundImagePath != null && !MainActivity.backgroundImagePath.isEmpty()) {
                loadBackgroundImage(MainActivity.backgroundImagePath);
            } else {
                // A configured default above 1 is used as a fixed background unless random was
                // forced. Example: defaultBackground 4, not random, gives applyBackground(..., 4,
                // false). Opened from a notification, it gives a random pick with bg as computed
                // above.
                int tempId = AppConfig.defaultBackground;
                boolean isRandom1 = true;
                if (tempId > 1 && !isRandom) {
                    bg = tempId;
                    isRandom1 = false;
                }
                AppConfig.applyBackground(this, backgroundImage, bg, isRandom1);
            }

            favouriteButton = findViewById(R.id.button_favouriteid);
            shareButton = findViewById(R.id.button_shareid);
            paletteButton = findViewById(R.id.button_palette);
            downloadButton = findViewById(R.id.button_downloadid);
            fontButton = findViewById(R.id.button_font_id);
            wallpaperButton = findViewById(R.id.button_wallpaper);

            storyTextView = findViewById(R.id.storyContent);

            readerSettingsLayout = findViewById(R.id.reader_settings_layout_id);
            smallerTextView = findViewById(R.id.readersettings_smaller_text);
            largerTextView = findViewById(R.id.readersettings_larger_text);
            textSizeLabel = findViewById(R.id.readersettings_textSize);
            opacityLabel = findViewById(R.id.readersettings_opacity_val_text);
            themeRecyclerView = findViewById(R.id.readersettings_theme_rv_id);
            fontRecyclerView = findViewById(R.id.readersettings_font_rv_id);

            sizeHeader = findViewById(R.id.reader_header_size);
            fontHeader = findViewById(R.id.reader_header_font);
            colorHeader = findViewById(R.id.reader_header_color);
            alignmentHeader = findViewById(R.id.reader_header_alignment);
            opacityHeader = findViewById(R.id.reader_header_bg_opacity);

            sizeSettingsLayout = findViewById(R.id.reader_textsize_sublayout_id);
            colorSettingsLayout = findViewById(R.id.reader_textcolor_sublayout_id);
            fontSettingsLayout = findViewById(R.id.reader_textfont_sublayout_id);
            alignmentSettingsLayout = findViewById(R.id.reader_textAlignemnt_sublayout_id);
            opacitySettingsLayout = findViewById(R.id.reader_bgopacity_sublayout_id);

            closeButton = findViewById(R.id.reader_close_button);
            alignLeftButton = findViewById(R.id.reader_textAlignemnt_left_id);
            alignCenterButton = findViewById(R.id.reader_textAlignemnt_center_id);
            alignRightButton = findViewById(R.id.reader_textAlignemnt_right_id);
            underlineButton = findViewById(R.id.reader_textAlignemnt_underline_id);
            allCapsButton = findViewById(R.id.reader_textAlignemnt_allcaps_id);
            opacityIncreaseButton = findViewById(R.id.reader__bg_opacity_increase_id);
            opacityDecreaseButton = findViewById(R.id.reader__bg_opacity_decrease_id);


            // setting listeners
            smallerTextView.setOnClickListener(this);
            largerTextView.setOnClickListener(this);

            favouriteButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            paletteButton.setOnClickListener(this);
            downloadButton.setOnClickListener(this);
            fontButton.setOnClickListener(this);
            wallpaperButton.setOnClickListener(this);
            storyTextView.setOnClickListener(this);
            sizeHeader.setOnClickListener(this);
            fontHeader.setOnClickListener(this);
            colorHeader.setOnClickListener(this);
            alignmentHeader.setOnClickListener(this);
            opacityHeader.setOnClickListener(this);
            closeButton.setOnClickListener(this);
            alignLeftButton.setOnClickListener(this);
            alignCenterButton.setOnClickListener(this);
            alignRightButton.setOnClickListener(this);
            underlineButton.setOnClickListener(this);
            allCapsButton.setOnClickListener(this);
            opacityIncreaseButton.setOnClickListener(this);
            opacityDecreaseButton.setOnClickListener(this);

            // Lets text longer than the view scroll inside it.
            storyTextView.setMovementMethod(new ScrollingMovementMethod());

            // A stored font that is no longer in the list falls back to the second entry, so
            // fontNames needs at least two items.
            if (!Arrays.asList(fontNames).contains(fontStyle)) {
                fontStyle = fontNames[1];
            }

            // A font that fails to load is only logged. The view keeps its current typeface and
            // setup continues.
            try {
                Typeface type = Typeface.createFromAsset(getAssets(), "fonts/" + fontStyle);
                if (type != null) {
                    storyTextView.setTypeface(type);
                }
            } catch (Exception e) {
                Utils.logException(e);
            }

            // A null author becomes "" so later string checks do not throw. updateStoryText also
            // skips "null" and one-character names.
            if (author == null) {
                author = "";
            }

            // The size here comes from the description as passed in, before HTML is stripped.
            // navigateStory measures after stripping.
            storyTextView.setTextSize(getTextSize(storyDescription));

            // Only a seven-character value such as "#1A2B3C" is applied; any other length keeps
            // the view's current colour.
            if (MainActivity.quoteTextColor != null && !MainActivity.quoteTextColor.isEmpty() && MainActivity.quoteTextColor.length() == 7) {
                storyTextView.setTextColor(Color.parseColor(MainActivity.quoteTextColor));

            }

            // Caps come before updateStoryText so the view shows the uppercased text and
            // originalDescription holds the mixed-case copy.
            applyCapsSetting();
            updateStoryText();

            // An unread story is marked read both by a queued database task and in the shared list
            // entry, so the in-memory list matches the stored value.
            if (!storyRead.equals("1")) {
                ActionRouter repository = dataSender.repository;
                StoryUpdate update = new StoryUpdate("READ", "1", storyId);
                TaskExecutor.execute(new TaskRunnable(repository, update, 1));
                if (MainActivity.homeItemList != null && MainActivity.homeItemList.size() > 0) {
                    MainActivity.homeItemList.get(currentIndex).setRead("1");
                }
            }
            // Only the favourite case changes the icon here.
            if (storyFavourite.equals("1")) {
                favouriteButton.setImageResource(R.drawable.favorite1);
            }
            // The text view gets its own touch listener, separate from the one on the surrounding
            // layout.
            quoteDetailLayout.setOnTouchListener(new DetailTouchListener(this, this));
            DragTouchListener tListener = new DragTouchListener(2);
            storyTextView.setOnTouchListener(tListener);

            // Theme list setup also writes the opacity label from overlayColors.length, so
            // overlayColors must already be loaded.
            setupThemeList();
            setupFontList();

            // MainActivity.overlayLevel holds the overlay index shared across screens; opacityIndex
            // mirrors it here.
            opacityIndex = MainActivity.overlayLevel;
            // An overlay level outside overlayColors is only logged, and the overlay keeps its
            // current colour.
            try {
                String color = overlayColors[opacityIndex];
                overlayView.setBackgroundColor(Color.parseColor(color));
            } catch (Exception e) {
                Utils.logException(e);
            }

            // Kind 3 runs after Utils.rateDialogDelayMs. onResume also posts kind 2 with the same
            // delay, so both are queued on first open.
            Handler handler = new Handler();
            handler.postDelayed(new DetailActionRunnable(this, 3), Utils.rateDialogDelayMs);

            // Passed false here; onBackPressed passes true.
            AdsHelper.showInterstitial(this, false);


            Intent callingIntent = getIntent();
            // Opens from a notification are logged with the story id under SHOW_NOT_ID.
            if (callingIntent.hasExtra("IS_FROM_NOTIFICATION") && callingIntent.getBooleanExtra("IS_FROM_NOTIFICATION", false)) {
                Bundle bundle = new Bundle();
                bundle.putString("SHOW", "TEXT_READ");
                bundle.putString("SHOW_NOT_ID", String.valueOf(storyId));
                NotificationHelper.logAnalytics(activity, bundle);
            }

        } catch (Exception e) {
            Utils.showSnackbar(Snackbar.LENGTH_SHORT, detailLayout, bottomButtonsLayout, getResources().getString(R.string.error_msg));
            Utils.logException(e);
            Utils.dismissSafely(loadingDialog);
        }
    }

    // Longer texts get a smaller font size
    public final float getTextSize(String string) {
        // A null description throws here, before the try, so the caller's catch handles it. The
        // thresholds are strict greater-than checks from longest to shortest. Lengths map as
        // follows: 500 gives 15, exactly 480 gives 16, 185 gives 25, 100 gives 27, and 10 or fewer
        // falls back to 24. The float overload of setTextSize reads the result as sp.
        Objects.requireNonNull(string);
        float textSize = 24;
        try {
            textSize = string.length() > 480 ? 15 :
                    string.length() > 450 ? 16 : string.length() > 400 ? 17 :
                            string.length() > 360 ? 18 : string.length() > 340 ? 19 :
                                    string.length() > 300 ? 20 :
                                            string.length() > 260 ? 21 :
                                                    string.length() > 240 ? 22 :
                                                            string.length() > 220 ? 23 :
                                                                    string.length() > 185 ? 24 :
                                                                            string.length() > 140 ? 25 :
                                                                                    string.length() > 110 ? 26 : string.length() > 90 ? 27 :
                                                                                            string.length() > 70 ? 28 :
                                                                                                    string.length() > 50 ? 29 :
                                                                                                            string.length() > 30 ? 30 : string.length() > 10 ? 31 : 24;
        } catch (Exception e) {
            Utils.showSnackbar(Snackbar.LENGTH_SHORT, detailLayout, bottomButtonsLayout, getResources().getString(R.string.error_msg));
            Utils.logException(e);
        }
        // The chosen size is stored in MainActivity.defaultFontSize. The reader's smaller and larger
        // buttons step from that value, so it must match what the view shows.
        MainActivity.defaultFontSize = textSize;
        return textSize;
    }

    public final void loadAds() {
        try {
            // Must run after setContentView, because it looks up the ad container in the inflated
            // layout.
            adViewContainer = findViewById(R.id.adView_detail);
            // With ads active, a banner loader is made and its work posted for after layout.
            // Otherwise a banner already held by AdsHelper is reused, if there is one and ads are
            // not removed.
            if (AdsHelper.adsEnabled && !MainActivity.isRemoveAds) {
                adLoader = new BannerAdLoader(this);
                adViewContainer.post(new DetailActionRunnable(this, 1));
            } else {
                showAdInLayout(adViewContainer);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    // Uppercases only when the shared isAllCaps flag is on, saving the previous text first so
    // applyTextStyle can restore it. With the flag off, originalDescription keeps whatever it held
    // before.
    public final void applyCapsSetting() {
        try {
            if (MainActivity.isAllCaps) {
                originalDescription = storyDescription;
                storyDescription = storyDescription.toUpperCase();
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    public final void applyBackgroundColor(String color) {
        try {
            // Accepts a colour with or without '#'. For example, "ff336699" becomes "#ff336699",
            // which Color.parseColor reads as alpha ff, red 33, green 66, blue 99.
            String startColorStr = !color.contains("#") ? "#" + color : color;
            String endColorStr = !color.contains("#") ? "#" + color : color;

            int startColor = Color.parseColor(startColorStr);
            int endColor = Color.parseColor(endColorStr);

            // With darkFactor at 1.0 the HSV value is unchanged, so both gradient stops are the
            // same colour and the gradient shows as a solid fill. A smaller factor would darken
            // the second stop, which BOTTOM_TOP draws at the top.
            float darkFactor = 1.0f;
            int[] colors = new int[2];
            colors[0] = startColor;
            float[] hsv = new float[3];
            Color.colorToHSV(endColor, hsv);
            hsv[2] *= darkFactor;
            colors[1] = Color.HSVToColor(hsv);

            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
            drawable.setCornerRadius(0f);

            // The drawable is loaded through Glide so it cross-fades in like the image backgrounds
            // do.
            Glide.with(activity)
                    .load(drawable)
                    .placeholder(R.drawable.bg)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(backgroundImage);

            // A solid colour moves the overlay to the last overlayColors entry. Choosing an image
            // later resets it to level 8 in onClick and onActivityResult.
            setOpacityLevel(overlayColors.length - 1);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    public final void loadBackgroundImage(String url) {
        try {
            Glide.with(this)
                    .load(url)
                    .placeholder(R.drawable.bg)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(backgroundImage);

            // The overlay is restored and the text turned white only when the overlay was hidden.
            // A visible overlay leaves the text colour as it is.
            if (overlayView.getVisibility() == View.INVISIBLE) {
                overlayView.setVisibility(View.VISIBLE);
                storyTextView.setTextColor(getResources().getColor(R.color.white));
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    // Shows a background picked from the gallery; MultiTypeHolder kind 8 copies it to filesDir.
    public final void applyBackground(String path) {
        // Loads from a local file path without the disk-cache option used for URLs, and changes
        // neither the overlay nor the text colour.
        try {
            Glide.with(this).load(new File(path)).placeholder(R.drawable.bg).into(backgroundImage);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    public final void openGallery() {
        // The result of this launch goes to the pickerLauncher callback, not to onActivityResult.
        PickerConfig config = new PickerConfig();
        CropRequest request = new CropRequest(config);
        // Options are set on config after CropRequest is built around it, and the request is
        // launched only once all of them are set.
        config.aspectX = 1;
        config.aspectY = 1;
        config.cropEnabled = true;
        config.showCamera = true;
        config.multiSelect = false;
        pickerLauncher.launch(request);

        Utils.logAnalyticsEventAsync(analytics, className, "DETAIL_TEXT_QUOTE", "GALLERY");
    }

    public final void showColorPicker() {
        try {
            ColorPickerBuilder builder = ColorPickerDialogs.create();
            // Selections come back through onColorSelected, which handles only dialog id 0. The
            // initial colour 0xFF000000 is opaque black.
            builder.dialogType = 1;
            builder.allowPresets = true;
            builder.allowCustom = true;
            builder.selectionMode = 1;
            builder.initialColor = 0xFF000000;
            builder.dismissOnColorSelected = true;
            builder.build().show(getSupportFragmentManager(), "color-picker-dialog");

            Utils.logAnalyticsEventAsync(analytics, className, "DETAIL_TEXT_QUOTE", "COLOR_PICKER");
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    @Override
    public final void onColorSelected(int dialogId, int color) {
        // Other dialog ids are ignored.
        if (dialogId == 0) {

            try {
                // toHexString gives no '#' and drops leading zeros; for example 0xFF336699 gives
                // "ff336699". applyBackgroundColor adds the '#' back.
                String selectedColor = Integer.toHexString(color);
                applyBackgroundColor(selectedColor);
                // The colour is kept in MainActivity.backgroundColor. onCreate checks it before
                // backgroundImagePath, so a solid colour wins over an online image on the next open.
                MainActivity.backgroundColor = selectedColor;
            } catch (Exception e) {
                Utils.logException(e);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so every result delivered here, including the
        // WallpaperActivity one started with 789, is read through WALLPAPER_POSITION.
        super.onActivityResult(requestCode, resultCode, data);
        // The progress dialog shows for every result. It is dismissed at the end unless an online
        // image is loading.
        loadingDialog.show();
        boolean shouldDismissDialog = true;
        try {
            if (data != null && resultCode == Activity.RESULT_OK) {
                // 1 opens the colour picker and 98 loads ONLINE_IMAGE_URL. Other values above 1
                // pick a built-in background, and 0 or any negative value other than -1 opens the
                // gallery. -1 means no position was returned.
                int type = data.getIntExtra("WALLPAPER_POSITION", -1);
                if (type == 1) {
                    showColorPicker();
                    Utils.dismissSafely(loadingDialog);
                } else if (type == 98) {

                    String link = data.getStringExtra("ONLINE_IMAGE_URL");
                    if (link != null) {
                        // For an online image, the dialog stays up while the kind 5 task is posted
                        // to run 1500 ms later.
                        shouldDismissDialog = false;
                        MainActivity.backgroundImagePath = link;
                        loadBackgroundImage(link);

                        Handler handler = new Handler();
                        handler.postDelayed(new DetailActionRunnable(this, 5), 1500);
                    }
                } else if (type != -1) {
                    if (type > 1) {
                        // Clearing the stored path stops onCreate from loading the online image on
                        // the next open.
                        MainActivity.backgroundImagePath = "";
                        AppConfig.applyBackgroundAt(activity, backgroundImage, type);
                        setOpacityLevel(opacityIndex);
                    } else {
                        openGallery();
                    }
                }
                // This runs for every type above 1, including 98, so any image choice drops a
                // stored solid colour and resets the overlay to level 8.
                if (type > 1 && !MainActivity.backgroundColor.isEmpty()) {
                    MainActivity.backgroundColor = "";
                    setOpacityLevel(8);
                }
            } else if (resultCode == 204) {
                Utils.showSnackbar(Snackbar.LENGTH_SHORT, detailLayout, bottomButtonsLayout, getResources().getString(R.string.error_msg));
            }
        } catch (Exception e) {
            Utils.logException(e);
            Utils.dismissSafely(loadingDialog);
        }
        // The type 1 branch or the catch may already have dismissed the dialog; dismissSafely is
        // called again here.
        if (shouldDismissDialog) {
            Utils.dismissSafely(loadingDialog);
        }
    }

    @Override
    public final void onBackPressed() {
        // The interstitial is requested before the activity finishes. When ads are off or fail,
        // finish is called directly.
        try {
            // registerClick is counted only on the interstitial path.
            if (AdsHelper.interstitialEnabled && !MainActivity.isRemoveAds) {
                AdsHelper.showInterstitial(this, true);
                AdsHelper.registerClick();
            } else {
                finish();
            }
        } catch (Exception e) {
            finish();
            Utils.logException(e);
        }
    }

    @Override
    public void onClick(View view) {
        // eventName stays empty for buttons that log their own events or none. Only non-empty
        // names are sent as DETAIL_TEXT_QUOTE events at the end.
        String eventName = "";

        try {
            int id = view.getId();
            if (id == R.id.button_palette) {
                eventName = "BG_CHANGE";
                Utils.vibrateMedium(this);
                AdsHelper.registerClick();
                Utils.bounceView(this, view);
                try {
                    // With random backgrounds on, the default is set to 1 before a new background
                    // is requested with position -1.
                    if (AppConfig.randomBackground) {
                        AppConfig.defaultBackground = 1;
                    }
                    AppConfig.applyBackground(this, backgroundImage, -1, AppConfig.randomBackground);
                } catch (Exception e) {
                    // If applying fails, the bg drawable is set as the view's background instead.
                    backgroundImage.setBackgroundResource(R.drawable.bg);
                    Utils.logException(e);
                }
                hideReaderSettings();
                // Both stored background sources are cleared, so the next open falls through to
                // the built-in branch of onCreate. Level 8 resets the overlay after a solid colour
                // had moved it to the last entry.
                MainActivity.backgroundImagePath = "";
                if (!MainActivity.backgroundColor.isEmpty()) {
                    MainActivity.backgroundColor = "";
                    setOpacityLevel(8);
                }

            } else if (id == R.id.button_favouriteid) {
                eventName = "FAVOURITE";

                Utils.vibrateMedium(this);
                Utils.bounceView(this, view);
                AdsHelper.registerClick();
                toggleFavourite();
                hideReaderSettings();
            } else if (id == R.id.button_shareid) {
                Utils.vibrateMedium(this);
                Utils.bounceView(this, view);
                showShareMenu(shareButton);
                hideReaderSettings();
                AdsHelper.registerClick();
            } else if (id == R.id.button_downloadid) {
                eventName = "DOWNLOAD_OPTION";
                Utils.vibrateMedium(this);
                hideReaderSettings();
                showDownloadDialog();
                AdsHelper.registerClick();
            } else if (id == R.id.button_font_id) {
                eventName = "FONT";
                Utils.vibrateMedium(this);
                Utils.bounceView(this, view);
                // Toggles the panel. Hidden or gone becomes visible, and the size label is
                // refreshed from defaultFontSize (24.0f shows "24"). Visible becomes gone.
                if (readerSettingsLayout.getVisibility() == View.INVISIBLE || readerSettingsLayout.getVisibility() == View.GONE) {
                    readerSettingsLayout.setVisibility(View.VISIBLE);
                    int size = (int) MainActivity.defaultFontSize;
                    textSizeLabel.setText(size + "");
                    Utils.logAnalyticsEventAsync(analytics, className, "TEXT_SETTINGS", "SHOW_READER_VIEW");
                } else if (readerSettingsLayout.getVisibility() == View.VISIBLE) {
                    readerSettingsLayout.setVisibility(View.GONE);
                }
                AdsHelper.registerClick();
            } else if (id == R.id.button_wallpaper) {
                eventName = "CHANGE_WALLPAPER";

                Utils.vibrateMedium(this);
                Utils.bounceView(this, view);
                hideReaderSettings();
                try {
                    // onActivityResult ignores the request code; the chosen option comes back as
                    // WALLPAPER_POSITION.
                    startActivityForResult(new Intent(this, WallpaperActivity.class), 789);
                } catch (Exception e) {
                    Utils.logException(e);
                }
                AdsHelper.registerClick();
            } else if (id == R.id.readersettings_smaller_text) {
                // Size steps by 1 sp between 15 and 50. At 15 a further press changes nothing but
                // is still logged. The explicit sp unit matches the float overload used by
                // getTextSize.
                if (MainActivity.defaultFontSize > 15) {
                    MainActivity.defaultFontSize--;
                    int size = (int) MainActivity.defaultFontSize;
                    textSizeLabel.setText(size + "");
                    storyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.defaultFontSize);
                }
                Utils.logAnalyticsEventAsync(analytics, className, "TEXT_SETTINGS", "FONT_SMALL");
            } else if (id == R.id.readersettings_larger_text) {
                // The upper bound is 50: from 49 one press gives 50, and another press leaves it
                // at 50.
                if (MainActivity.defaultFontSize < 50) {
                    MainActivity.defaultFontSize++;
                    int size = (int) MainActivity.defaultFontSize;
                    textSizeLabel.setText(size + "");
                    storyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.defaultFontSize);
                }
                Utils.logAnalyticsEventAsync(analytics, className, "TEXT_SETTINGS", "FONT_LARGE");
            } else if (id == R.id.reader_close_button) {
                Utils.vibrateShort(this);
                AdsHelper.registerClick();
                hideReaderSettings();
            } else if (id == R.id.reader_header_size) {
                // Header taps choose which settings section is visible.
                showSettingsSection("size");
            } else if (id == R.id.reader_header_font) {
                showSettingsSection("font");
            } else if (id == R.id.reader_header_color) {
                showSettingsSection("color");
            } else if (id == R.id.reader_header_alignment) {
                showSettingsSection("alignment");
            } else if (id == R.id.reader_header_bg_opacity) {
                showSettingsSection("bg_opacity");
            } else if (id == R.id.reader_textAlignemnt_left_id) {
                // Alignment, underline and caps buttons go through applyTextStyle, which also logs
                // its own analytics events.
                applyTextStyle("left");
                Utils.bounceView(this, view);
            } else if (id == R.id.reader_textAlignemnt_center_id) {
                applyTextStyle("center");
                Utils.bounceView(this, view);
            } else if (id == R.id.reader_textAlignemnt_right_id) {
                applyTextStyle("right");
                Utils.bounceView(this, view);
            } else if (id == R.id.reader_textAlignemnt_underline_id) {
                applyTextStyle("underline");
                Utils.bounceView(this, view);
            } else if (id == R.id.reader_textAlignemnt_allcaps_id) {
                applyTextStyle("allCaps");
                Utils.bounceView(this, view);
            } else if (id == R.id.reader__bg_opacity_increase_id) {
                // The direction names are passed as they are; changeOpacity shows which way each
                // moves the index.
                changeOpacity("increase");
                Utils.bounceView(this, view);
            } else if (id == R.id.reader__bg_opacity_decrease_id) {
                changeOpacity("decrease");
                Utils.bounceView(this, view);
            }

            if (!eventName.isEmpty()) {
                Utils.logAnalyticsEventAsync(analytics, className, "DETAIL_TEXT_QUOTE", eventName);
            }
        } catch (Exception e) {
            Utils.logException(e);
            Utils.showSnackbar(Snackbar.LENGTH_SHORT, detailLayout, bottomButtonsLayout, getResources().getString(R.string.error_msg));
        }
    }

    public final void showShareMenu(View view) {
        try {
            ContextThemeWrapper wrapper = new ContextThemeWrapper(this, R.style.CustomPopupMenu);
            PopupMenu popupMenu = new PopupMenu(wrapper, view);
            popupMenu.inflate(R.menu.share_menu_options_details);
            // Menu item clicks go to ActionRouter kind 7 with this activity.
            popupMenu.setOnMenuItemClickListener(new ActionRouter(7, this));

            // Show the popup unless it is already visible
            popupMenu.show();
        } catch (Exception e) {
            Utils.showSnackbar(Snackbar.LENGTH_SHORT, detailLayout, bottomButtonsLayout, getResources().getString(R.string.error_msg));
            Utils.logException(e);
        }
    }

    public final void showDownloadDialog() {
        try {
            // The bottom buttons become INVISIBLE, keeping their space, and the banner becomes
            // GONE before the kind 0 task runs 1 second later. This method does not show them
            // again.
            if (bottomButtonsLayout.getVisibility() == View.VISIBLE) {
                bottomButtonsLayout.setVisibility(View.INVISIBLE);
            }
            if (adViewContainer != null && adViewContainer.getVisibility() == View.VISIBLE) {
                adViewContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }

        try {
            // If showing the dialog or posting the task fails, the dialog is closed and the error
            // snackbar shown.
            loadingDialog.show();
            Handler handler = new Handler();
            handler.postDelayed(new DetailActionRunnable(this, 0), 1000);
        } catch (Exception e) {
            Utils.logException(e);
            Utils.dismissSafely(loadingDialog);
            Utils.showSnackbar(Snackbar.LENGTH_SHORT, detailLayout, bottomButtonsLayout, getResources().getString(R.string.error_msg));
        }
    }

    public final void toggleFavourite() {
        try {
            // Any value other than "0" becomes "0", and a null storyFavourite throws here and ends
            // in the error snackbar.
            storyFavourite = storyFavourite.equals("0") ? "1" : "0";
            boolean addToFav = storyFavourite.equals("1");

            String msg;
            boolean shouldShowMsg = true;
            if (addToFav) {
                favouriteButton.setImageResource(R.drawable.favorite1);
                msg = getString(R.string.add_to_fav_toast);
                // The rating prompt replaces the confirmation only when adding, when the screen
                // was opened without a FROM extra, and only on a first launch.
                String from = getIntent().hasExtra("FROM") ? getIntent().getStringExtra("FROM") : "";
                if (from.isEmpty()) {
                    if (MainActivity.isFirstLaunch) {
                        Utils.shouldShowRating(activity, prefsHelper, analytics, true);
                        shouldShowMsg = false;
                    }
                }
            } else {
                favouriteButton.setImageResource(R.drawable.favorite0);
                msg = getString(R.string.remove_to_fav_toast);
            }

            // The list entry is updated first and the database task queued next; both use the new
            // value.
            if (MainActivity.homeItemList != null && !MainActivity.homeItemList.isEmpty()) {
                MainActivity.homeItemList.get(currentIndex).setFavourite(storyFavourite);
            }
            ActionRouter repository = dataSender.repository;
            StoryUpdate update = new StoryUpdate("FAVOURITE", storyFavourite, storyId);
            TaskExecutor.execute(new TaskRunnable(repository, update, 1));

            if (shouldShowMsg) {
                // The confirmation is anchored to the ad container, not to the bottom buttons used
                // for errors.
                Utils.showSnackbar(Snackbar.LENGTH_SHORT, detailLayout, adViewContainer, msg);
            }
        } catch (Exception e) {
            Utils.showSnackbar(Snackbar.LENGTH_SHORT, detailLayout, bottomButtonsLayout, getResources().getString(R.string.error_msg));
            Utils.logException(e);
        }
    }

    public final void showAdInLayout(FrameLayout layout) {
        try {
            // Does nothing without both a container and an existing banner, or with ads removed.
            // The container is pinned to the bottom at AdsHelper.bannerHeight.
            if (layout != null && AdsHelper.bannerAd != null && !MainActivity.isRemoveAds) {
                layout.removeAllViews();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        AdsHelper.bannerHeight
                );
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layout.setLayoutParams(params);

                AdsHelper.showBanner(this, layout, analytics);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    public final void navigateStory(String direction) {
        try {
            if (MainActivity.homeItemList != null && MainActivity.homeItemList.size() > 0) {
                // LEFT moves forward and wraps to 0 past the end; any other direction moves back
                // and wraps to the last index. Example with 5 items: index 4 with LEFT gives 0,
                // and index 0 with RIGHT gives 4.
                if (direction.equals("LEFT")) {
                    currentIndex++;
                    if (currentIndex > MainActivity.homeItemList.size() - 1) {
                        currentIndex = 0;
                    }
                } else {
                    currentIndex--;
                    if (currentIndex < 0) {
                        currentIndex = MainActivity.homeItemList.size() - 1;
                    }
                }
                StoryData storyData = MainActivity.homeItemList.get(currentIndex);
                // A null entry returns after currentIndex has already moved, leaving the previous
                // story on screen.
                if (storyData == null) {
                    return;
                }
                storyDescription = storyData.description;
                author = storyData.author;
                storyRead = storyData.getRead();
                storyId = String.valueOf(storyData.id);
                storyFavourite = storyData.favourite;
                // Caps come first so originalDescription is the new story's text, then HTML is
                // stripped, then the size is computed from the stripped text.
                applyCapsSetting();
                updateStoryText();
                storyTextView.setTextSize(getTextSize(storyDescription));

                // As in onCreate, both the database task and the list entry mark the story read.
                if (!storyRead.equals("1") && MainActivity.homeItemList.get(currentIndex) != null) {
                    ActionRouter repository = dataSender.repository;
                    StoryUpdate update = new StoryUpdate("READ", "1", storyId);
                    TaskExecutor.execute(new TaskRunnable(repository, update, 1));
                    MainActivity.homeItemList.get(currentIndex).setRead("1");
                }
                boolean isFavourite = storyFavourite.equals("1");
                if (isFavourite) {
                    favouriteButton.setImageResource(R.drawable.favorite1);
                } else {
                    favouriteButton.setImageResource(R.drawable.favorite0);
                }

                // The preference is written when the local flag is false and there have been more
                // than three launches. The local flag is not updated here, so the write repeats on
                // each such swipe.
                if (!swipeToastShown && MainActivity.appAppLaunchCount > 3) {
                    prefsHelper.putBoolean("KEY_SWIPE_UP_DOWN_QUOTE_TOAST", true);
                }


                // The animation is chosen by direction, set to 300 ms and started directly on the
                // text view.
                Animation animator = direction.equals("LEFT") ?
                        AnimationUtils.loadAnimation(this, R.anim.down_from_top) :
                        AnimationUtils.loadAnimation(this, R.anim.up_from_bottom);

                AnimationSet animation = new AnimationSet(true);
                animator.setDuration(300);
                animation.addAnimation(animator);
                storyTextView.startAnimation(animator);
                swipeCount++;

                // The fifth and later swipes on a first launch ask for a rating; other swipes try
                // the interstitial.
                if (swipeCount > 4 && MainActivity.isFirstLaunch) {
                    Utils.shouldShowRating(this, prefsHelper, analytics, true);
                } else {
                    AdsHelper.showInterstitial(activity, false);
                }

                AdsHelper.registerClick();
            }
        } catch (Exception e) {
            Utils.showSnackbar(Snackbar.LENGTH_SHORT, detailLayout, bottomButtonsLayout, getResources().getString(R.string.error_msg));
            Utils.logException(e);
        }
    }

    public final void showSettingsSection(String sectionType) {
        try {
            Utils.vibrateShort(this);

            // Exactly one sub-layout is shown and its header highlighted; the rest are gone and
            // use the normal colour. An unknown type only vibrates.
            if (sectionType.equals("size")) {
                sizeSettingsLayout.setVisibility(View.VISIBLE);
                colorSettingsLayout.setVisibility(View.GONE);
                fontSettingsLayout.setVisibility(View.GONE);
                alignmentSettingsLayout.setVisibility(View.GONE);
                opacitySettingsLayout.setVisibility(View.GONE);
                sizeHeader.setTextColor(getResources().getColor(R.color.reader_text_highlightcolor));
                colorHeader.setTextColor(getResources().getColor(R.color.reader_text_color));
                fontHeader.setTextColor(getResources().getColor(R.color.reader_text_color));
                alignmentHeader.setTextColor(getResources().getColor(R.color.reader_text_color));
                opacityHeader.setTextColor(getResources().getColor(R.color.reader_text_color));
                Utils.logAnalyticsEventAsync(analytics, className, "TEXT_SETTINGS", "SIZE");
            } else if (sectionType.equals("color")) {
                sizeSettingsLayout.setVisibility(View.GONE);
                colorSettingsLayout.setVisibility(View.VISIBLE);
                fontSettingsLayout.setVisibility(View.GONE);
                alignmentSettingsLayout.setVisibility(View.GONE);
                opacitySettingsLayout.setVisibility(View.GONE);
                sizeHeader.setTextColor(getResources().getColor(R.color.reader_text_color));
                colorHeader.setTextColor(getResources().getColor(R.color.reader_text_highlightcolor));
                fontHeader.setTextColor(getResources().getColor(R.color.reader_text_color));
                alignmentHeader.setTextColor(getResources().getColor(R.color.reader_text_color));
                opacityHeader.setTextColor(getResources().getColor(R.color.reader_text_color));
                Utils.logAnalyticsEventAsync(analytics, className, "TEXT_SETTINGS", "COLOR");
            } else if (sectionType.equals("font")) {
                sizeSettingsLayout.setVisibility(View.GONE);
                colorSettingsLayout.setVisibility(View.GONE);
                fontSettingsLayout.setVisibility(View.VISIBLE);
                alignmentSettingsLayout.setVisibility(View.GONE);
                opacitySettingsLayout.setVisibility(View.GONE);
                sizeHeader.setTextColor(getResources().getColor(R.color.reader_text_color));
                colorHeader.setTextColor(getResources().getColor(R.color.reader_text_color));
                fontHeader.setTextColor(getResources().getColor(R.color.reader_text_highlightcolor));
                alignmentHeader.setTextColor(getResources().getColor(R.color.reader_text_color));
                opacityHeader.setTextColor(getResources().getColor(R.color.reader_text_color));
                Utils.logAnalyticsEventAsync(analytics, className, "TEXT_SETTINGS", "FONT");
            } else if (sectionType.equals("alignment")) {
                sizeSettingsLayout.setVisibility(View.GONE);
                colorSettingsLayout.setVisibility(View.GONE);
                fontSettingsLayout.setVisibility(View.GONE);
                alignmentSettingsLayout.setVisibility(View.VISIBLE);
                opacitySettingsLayout.setVisibility(View.GONE);
                sizeHeader.setTextColor(getResources().getColor(R.color.reader_text_color));
                colorHeader.setTextColor(getResources().getColor(R.color.reader_text_color));
                fontHeader.setTextColor(getResources().getColor(R.color.reader_text_color));
                alignmentHeader.setTextColor(getResources().getColor(R.color.reader_text_highlightcolor));
                opacityHeader.setTextColor(getResources().getColor(R.color.reader_text_color));
                Utils.logAnalyticsEventAsync(analytics, className, "TEXT_SETTINGS", "ALIGNMENT");
            } else if (sectionType.equals("bg_opacity")) {
                sizeSettingsLayout.setVisibility(View.GONE);
                colorSettingsLayout.setVisibility(View.GONE);
                fontSettingsLayout.setVisibility(View.GONE);
                alignmentSettingsLayout.setVisibility(View.GONE);
                opacitySettingsLayout.setVisibility(View.VISIBLE);
                sizeHeader.setTextColor(getResources().getColor(R.color.reader_text_color));
                colorHeader.setTextColor(getResources().getColor(R.color.reader_text_color));
                fontHeader.setTextColor(getResources().getColor(R.color.reader_text_color));
                alignmentHeader.setTextColor(getResources().getColor(R.color.reader_text_color));
                opacityHeader.setTextColor(getResources().getColor(R.color.reader_text_highlightcolor));
                Utils.logAnalyticsEventAsync(analytics, className, "TEXT_SETTINGS", "BG_OPACITY");
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    public final void hideReaderSettings() {
        try {
            // Both VISIBLE and INVISIBLE become GONE, so the panel frees its space.
            if (readerSettingsLayout.getVisibility() == View.VISIBLE || readerSettingsLayout.getVisibility() == View.INVISIBLE) {
                readerSettingsLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    public final void updateStoryText() {
        try {
            // The stripped text is stored back, so later calls and the caps toggle work on plain
            // text.
            storyDescription = Html.fromHtml(storyDescription).toString();
            String quote = Utils.quote(storyDescription);
            String authorText = "";
            // The author goes on a new paragraph only when it is not the literal "null" and has
            // more than one non-space character; for example " A " is dropped.
            if (author != null && !author.equals("null") && author.trim().length() > 1) {
                String hyphen = getResources().getString(R.string.hyphen_symbol);
                authorText = "\n\n" + hyphen + " " + author;
            }
            storyTextView.setText(quote + authorText);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    public final void setOpacityLevel(int level) {
        try {
            // A level outside the array only fails at the colour step; the level and percentage
            // are still stored. The percentage is round(100 / (length - 1) * level); with 11
            // colours, level 8 gives 80%.
            int totalLevels = overlayColors.length - 1;
            try {
                String color = overlayColors[level];
                overlayView.setBackgroundColor(Color.parseColor(color));
            } catch (Exception e) {
                Utils.logException(e);
            }
            // The level is shared through MainActivity.overlayLevel so the next screen opens with
            // it.
            MainActivity.overlayLevel = level;
            opacityPercent = (int) Math.round((100.0 / totalLevels) * level);
            if (opacityLabel != null) {
                opacityLabel.setText(opacityPercent + "%");
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    public final void changeOpacity(String direction) {
        try {
            // increase moves overlayLevel toward 0 and decrease moves it toward the last index,
            // each stopping at the end. The label percentage follows the index: with 11 colours,
            // level 5 with increase gives 4 and 40%.
            if (direction.equals("increase")) {
                if (MainActivity.overlayLevel < overlayColors.length && MainActivity.overlayLevel > 0) {
                    MainActivity.overlayLevel--;
                    String color = overlayColors[MainActivity.overlayLevel];
                    overlayView.setBackgroundColor(Color.parseColor(color));
                }
                Utils.logAnalyticsEventAsync(analytics, className, "TEXT_SETTINGS", "OPACITY_INCREASE");
            } else if (direction.equals("decrease")) {
                if (MainActivity.overlayLevel >= 0 && MainActivity.overlayLevel < overlayColors.length - 1) {
                    MainActivity.overlayLevel++;
                    String color = overlayColors[MainActivity.overlayLevel];
                    overlayView.setBackgroundColor(Color.parseColor(color));
                }
                Utils.logAnalyticsEventAsync(analytics, className, "TEXT_SETTINGS", "OPACITY_DECREASE");
            }
            // The label and opacityIndex are refreshed even when the level did not move. A null
            // label throws and is only logged.
            opacityPercent = (int) Math.round((100.0 / (overlayColors.length - 1)) * MainActivity.overlayLevel);
            opacityLabel.setText(opacityPercent + "%");
            opacityIndex = MainActivity.overlayLevel;
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    public final void setupFontList() {
        try {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            fontRecyclerView.setHasFixedSize(true);
            fontRecyclerView.setLayoutManager(layoutManager);
            // One typeface per font file is loaded up front. A missing file throws before the
            // adapter is set, so the list stays empty.
            Typeface[] typefaces = new Typeface[fontNames.length];
            for (int i = 0; i < fontNames.length; i++) {
                typefaces[i] = Typeface.createFromAsset(getAssets(), "fonts/" + fontNames[i]);
            }
            FontAdapter adapter = new FontAdapter();
            adapter.selectedPosition = selectedFontIndex;
            adapter.typefaces = typefaces;
            adapter.context = this;
            fontAdapter = adapter;
            fontRecyclerView.setAdapter(adapter);
            // The click listener is set after setAdapter, and clicks go to FontClickListener kind
            // 9 with this activity.
            fontAdapter.clickListener = new FontClickListener(9, this);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    public final void setupThemeList() {
        try {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            themeRecyclerView.setHasFixedSize(true);
            themeRecyclerView.setLayoutManager(layoutManager);
            themeColors = getResources().getStringArray(R.array.reader_colors);
            // The stored text colour is matched to a reader colour by exact string comparison, so
            // case must match. No match keeps index 0.
            if (MainActivity.quoteTextColor != null && !MainActivity.quoteTextColor.isEmpty()) {
                int len = themeColors.length;
                for (int i = 0; i < len; i++) {
                    if (themeColors[i].equals(MainActivity.quoteTextColor)) {
                        selectedThemeIndex = i;
                        break;
                    }
                }
            }
            ThemeAdapter adapter = new ThemeAdapter();
            adapter.selectedPosition = selectedThemeIndex;
            adapter.colors = themeColors;
            themeAdapter = adapter;
            themeRecyclerView.setAdapter(adapter);
            // Clicks go to ThemeClickListener kind 8 with this activity.
            themeAdapter.clickListener = new ThemeClickListener(8, this);
            // The label is filled from the shared overlay level here, before onCreate copies that
            // level into opacityIndex.
            opacityPercent = (int) Math.round((100.0 / (overlayColors.length - 1)) * MainActivity.overlayLevel);
            opacityLabel.setText(opacityPercent + "%");
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    public final void applyTextStyle(String style) {
        try {
            if (style.equals("left")) {
                // TextView adds TOP when no vertical gravity is given, so left and right also move
                // the text to the top, while center centres it both ways.
                storyTextView.setGravity(Gravity.LEFT);
                Utils.logAnalyticsEventAsync(analytics, className, "TEXT_SETTINGS", "GRAVITY_LEFT");
            } else if (style.equals("center")) {
                storyTextView.setGravity(Gravity.CENTER);
                Utils.logAnalyticsEventAsync(analytics, className, "TEXT_SETTINGS", "GRAVITY_CENTER");
            } else if (style.equals("right")) {
                storyTextView.setGravity(Gravity.RIGHT);
                Utils.logAnalyticsEventAsync(analytics, className, "TEXT_SETTINGS", "GRAVITY_RIGHT");
            } else if (style.equals("underline")) {
                // Underline is a paint flag on the whole view, toggled with bitwise and/or. The
                // view is reused, so it stays on for later stories.
                if (underlined) {
                    storyTextView.setPaintFlags(storyTextView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                    underlined = false;
                } else {
                    storyTextView.setPaintFlags(storyTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    underlined = true;
                }
                Utils.logAnalyticsEventAsync(analytics, className, "TEXT_SETTINGS", "UNDERLINE");
            } else if (style.equals("allCaps")) {
                // The all-caps state is kept in MainActivity.isAllCaps. Restoring needs a saved
                // original; without one, the text is uppercased again and the original saved.
                if (MainActivity.isAllCaps && !originalDescription.isEmpty()) {
                    storyDescription = originalDescription;
                    MainActivity.isAllCaps = false;
                } else {
                    originalDescription = storyDescription;
                    storyDescription = storyDescription.toUpperCase();
                    MainActivity.isAllCaps = true;
                }
                updateStoryText();
                Utils.logAnalyticsEventAsync(analytics, className, "TEXT_SETTINGS", "ALL_CAPS");
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cleanup releases the ad loader and the data sender and drops the static bitmaps held on
        // MainActivity, so they are not kept after this screen closes.
        if (savedFontStyle != null && savedFontStyle.length() > 0) {
            prefsHelper.putString("DETAIL_FONT_STYLE", savedFontStyle);
        }
        if (adLoader != null) {
            adLoader.destroy();
        }
        if (dataSender != null) {
            dataSender.release();
            dataSender = null;
        }

        if (MainActivity.shareBitmap != null) {
            MainActivity.shareBitmap = null;
        }
        if (MainActivity.capturedQuoteBitmap != null) {
            MainActivity.capturedQuoteBitmap = null;
        }
    }

    @Override
    public final void onPause() {
        // The banner loader follows the activity lifecycle: it is paused here, resumed in onResume
        // and destroyed in onDestroy.
        super.onPause();
        if (adLoader != null) {
            adLoader.pause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adLoader != null) {
            adLoader.resume();
        }

        // Preferences are refreshed and the kind 2 task posted on every resume, including the
        // first one after onCreate.
        PrefsManager.refresh();

        Handler handler = new Handler();
        handler.postDelayed(new DetailActionRunnable(this, 2), Utils.rateDialogDelayMs);
    }

    // Renders the view off-screen at full display size: it measures with exact width and height,
    // lays out at 0,0, then draws into a new ARGB_8888 bitmap. At 4 bytes per pixel, 1080 by 2400
    // needs about 10.4 MB. The view's measured size and layout change, so call it on the main
    // thread.
    public static Bitmap captureView(DetailActivity detailActivity, View view) {
        DisplayMetrics displayMetrics = detailActivity.getResources().getDisplayMetrics();
        view.measure(View.MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels, View.MeasureSpec.EXACTLY
        ), View.MeasureSpec.makeMeasureSpec(displayMetrics.heightPixels, View.MeasureSpec.EXACTLY
        ));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
}
