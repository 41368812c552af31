/*
 * Shows the quote image held in MainActivity.shareBitmap and lets the user save it to a folder
 * under the public Pictures directory, share it, pick a wallpaper option from a popup menu, or
 * open the saved copy. onCreate wires the views and click handlers, loads a banner or native ad,
 * and queues a preview loader only when a bitmap exists. onClick sets pendingAction before each
 * action. saveImage either starts a background save or requests storage permission with code 111.
 * onRequestPermissionsResult and onResume resume the save only when pendingAction is "SAVE".
 * onDestroy clears both shared static bitmaps in MainActivity.
 */
package com.galnonia.philosophy.activities;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.philosophy.R;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActionClickListener;

import unnamed.AdRequest;
import unnamed.AdSizes;
import unnamed.AdsHelper;
import unnamed.BannerAdListener;
import unnamed.BannerAdLoader;
import unnamed.BaseActivity;
import unnamed.DispatchRunnable;
import unnamed.HideLoadingTask;
import unnamed.ImageQuoteRunnable;
import unnamed.IntLevel;

import unnamed.MultiHolder;


import unnamed.PrefsManager;
import unnamed.PreviewLoaderTask;
import unnamed.SaveImageTask;
import unnamed.ScanCompletedListener;
import unnamed.TextQuoteRunnable;

import unnamed.Utils;

/**
 * Preview screen for the quote image held in MainActivity.shareBitmap, with save, share, apply and
 * view actions. pendingAction records the last action pressed, so a save can resume once storage
 * permission arrives.
 */
public class QuotePreviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the runtime simple class name and is passed as the tag of every analytics event logged
     * here.
     */
    public final String logTag = getClass().getSimpleName();
    /**
     * Fixed at 0 by the static block; passed as the code to ActionClickListener, PreviewLoaderTask
     * and IntLevel.
     */
    public final static int defaultCode;
    public QuotePreviewActivity activity = null;
    public PrefsManager appPreferences = null;
    public RelativeLayout rootLayout = null;
    public AppCompatImageView previewImage = null;
    public Toolbar toolbar = null;
    public TextView savedMessageText = null;
    public LinearLayout saveButton, shareButton, applyButton, viewButton, bottomButtonsLayout;
    public Dialog progressDialog;
    public FirebaseAnalytics analytics;
    /**
     * Read by the View action: when it is null, that action shows an error snackbar and logs
     * OPEN-IMAGE_FAILED instead of scanning the file.
     */
    public File savedFile = null;
    /**
     * Taken from the "FROM" intent extra, or "" when the extra is absent; showLoadingThenRun
     * branches on the value "TEXT_QUOTE".
     */
    public String fromScreen = "";
    /**
     * Takes the values "SAVE", "SHARE", "SET_WALLPAPER" or "PREVIEW" in onClick; only "SAVE" is
     * acted on again after a permission result.
     */
    public String pendingAction = "";
    public FrameLayout adContainer;
    public BannerAdLoader adView;
    /**
     * When true, saveImage shows the saved-in-gallery snackbar and returns before checking
     * permissions.
     */
    public boolean savedToGallery = false;
    /**
     * When true, onResume clears it and re-checks the storage permissions so a pending save can
     * continue.
     */
    public boolean awaitingPermissionResult = false;
    /**
     * Built only when the storage permission is denied; onDestroy cancels it if it is still
     * showing.
     */
    public Dialog storageAccessDialog = null;

    static {
        defaultCode = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotepreview);
        // A failure here is logged and the progress dialog dismissed, but view setup below still
        // runs in its own try block.
        try {
            activity = this;
            rootLayout = findViewById(R.id.quotePreviewLayoutId);
            progressDialog = Utils.createProgressDialog(this);
            analytics = FirebaseAnalytics.getInstance(this);
            loadBannerAd();
            fromScreen = getIntent().hasExtra("FROM") ? getIntent().getStringExtra("FROM") : "";
            appPreferences = PrefsManager.getInstance(getApplicationContext());
        } catch (Exception e) {
            Utils.logException(e);
            Utils.dismissSafely(progressDialog);
        }
        try {
            toolbar = findViewById(R.id.textQuotePreviewToolbar);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new ActionClickListener(this, defaultCode));
            previewImage = findViewById(R.id.textQuotePreviewImage);
            saveButton = findViewById(R.id.textQuotePreviewSave);
            shareButton = findViewById(R.id.textQuotePreviewShare);
            applyButton = findViewById(R.id.textQuotePreviewApply);
            viewButton = findViewById(R.id.textQuotePreviewView);
            savedMessageText = findViewById(R.id.textQuotePreviewpicsavedText);
            bottomButtonsLayout = findViewById(R.id.textQuotePreviewbottomsButtonsLayout);
            // Posting to the image view puts the loader on the UI thread's queue after the view is
            // attached; with no bitmap, the user gets an error snackbar instead.
            if (MainActivity.shareBitmap != null) {
                previewImage.post(new PreviewLoaderTask(this, defaultCode));
            } else {
                Utils.showSnackbar(Snackbar.LENGTH_SHORT, rootLayout, previewImage, getString(R.string.error_msg));
            }
            saveButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            applyButton.setOnClickListener(this);
            viewButton.setOnClickListener(this);
            AdsHelper.showInterstitial(this, false);
            new Handler().postDelayed(new HideLoadingTask(4, this), Utils.rateDialogDelayMs);
            Utils.logAnalyticsEventAsync(analytics, logTag, "PREVIEW_SCREEN", "FROM: " + fromScreen);
        } catch (Exception e) {
            Utils.showSnackbar(Snackbar.LENGTH_SHORT, rootLayout, previewImage, getString(R.string.error_msg));
            Utils.logException(e);
        }
    }

    /**
     * Shows the progress dialog, then runs the operation after 1000 ms. It uses TextQuoteRunnable
     * when fromScreen is "TEXT_QUOTE", and ImageQuoteRunnable for any other value, including "".
     */
    public static void showLoadingThenRun(QuotePreviewActivity activity, String operation) {
        if (activity.fromScreen.equals("TEXT_QUOTE")) {
            activity.progressDialog.show();
            new Handler().postDelayed(new TextQuoteRunnable(23, activity, operation, false), 1000L);
        } else {
            activity.progressDialog.show();
            new Handler().postDelayed(new ImageQuoteRunnable(21, activity, operation, false), 1000L);
        }
    }

    public final void loadBannerAd() {
        try {
            adContainer = findViewById(R.id.adViewTextQuotePreview);
            // With banners disabled or ads removed, it falls back to the native ad path. That path
            // also does nothing when ads are removed.
            if (!AdsHelper.bannerEnabled || MainActivity.isRemoveAds) {
                showAdInLayout(adContainer);
                return;
            }
            adView = new BannerAdLoader(this);
            adView.setAdSize(AdSizes.BANNER);
            adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
            // Clearing the container first leaves the new banner as its only child.
            adContainer.removeAllViews();
            adContainer.addView(adView);
            AdRequest adRequestHolder = new AdRequest(new IntLevel(defaultCode));
            adView.loadAd(adRequestHolder);
            adView.setAdListener(new BannerAdListener(1, this));
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    public final void showAdInLayout(FrameLayout adLayout) {
        try {
            // Does nothing unless both the layout and a cached native ad exist and ads are not
            // removed. The layout is pinned to the bottom of its RelativeLayout parent, with its
            // height taken from AdsHelper.nativeAdHeight.
            if (adLayout != null && AdsHelper.nativeAd != null && !MainActivity.isRemoveAds) {
                adLayout.removeAllViews();
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, AdsHelper.nativeAdHeight);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                adLayout.setLayoutParams(lp);
                AdsHelper.showNativeAd(this, adLayout, analytics);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * With interstitials enabled and ads not removed, it registers a click and hands off to
     * showInterstitial instead of finishing here. Otherwise, or on any exception, the activity
     * finishes directly.
     */
    @Override
    public final void onBackPressed() {
        try {
            if (AdsHelper.interstitialEnabled && !MainActivity.isRemoveAds) {
                AdsHelper.registerClick();
                AdsHelper.showInterstitial(this, true);
            } else {
                finish();
            }
        } catch (Exception e) {
            finish();
            Utils.logException(e);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            // Both bitmaps are static fields of MainActivity, so they are cleared here rather than
            // left holding the image after this screen is gone.
            if (MainActivity.shareBitmap != null) {
                MainActivity.shareBitmap = null;
            }
            if (MainActivity.capturedQuoteBitmap != null) {
                MainActivity.capturedQuoteBitmap = null;
            }
            if (storageAccessDialog != null && storageAccessDialog.isShowing()) {
                storageAccessDialog.cancel();
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Only request code 111, the one saveImage uses, is handled. Only the first result decides: an
     * empty array counts as denied, and [GRANTED, DENIED] counts as granted.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 111: {
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // The save resumes only if Save was the last action pressed, but GRANTED_PERM
                    // is logged in either case.
                    if (pendingAction.equals("SAVE")) saveImage();
                    Utils.logAnalyticsEventAsync(analytics, logTag, "PREVIEW_SCREEN", "GRANTED_PERM");
                } else {
                    try {
                        // On denial, it builds a non-cancelable dialog, so back presses and
                        // outside taps do not dismiss it. The allow, cancel and close views get
                        // ActionClickListener codes 1, 2 and 3.
                        storageAccessDialog = new Dialog(this, R.style.ThemeOverlay_App_Dialog);
                        storageAccessDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        storageAccessDialog.setCancelable(false);
                        storageAccessDialog.setContentView(R.layout.dialog_allow_storage_access);
                        storageAccessDialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation;
                        storageAccessDialog.getWindow().setBackgroundDrawableResource(R.color.dialog_bg);
                        TextView desc = storageAccessDialog.findViewById(R.id.dialog_storage_access_desc);
                        AppCompatImageView closeImg = storageAccessDialog.findViewById(R.id.dialog_storage_access_close);
                        MaterialButton allowButton = storageAccessDialog.findViewById(R.id.dialog_storage_access_allow_button);
                        MaterialButton cancelButton = storageAccessDialog.findViewById(R.id.dialog_storage_access_cancel_button);
                        // The app name is filled into the description's format string.
                        desc.setText(getString(R.string.permission_allow_storage_info_msg, getResources().getString(R.string.app_name)));
                        allowButton.setOnClickListener(new ActionClickListener(this, 1));
                        cancelButton.setOnClickListener(new ActionClickListener(this, 2));
                        closeImg.setOnClickListener(new ActionClickListener(this, 3));
                        storageAccessDialog.show();
                        Utils.logAnalyticsEventAsync(analytics, logTag, "PREVIEW_SCREEN", "STORAGE_DIALOG_SHOW");
                    } catch (Exception e) {
                        Utils.logException(e);
                    }
                }
            }
            break;
        }
    }

    /**
     * Repeats the permission check from saveImage only when awaitingPermissionResult is set. If
     * every listed permission is now granted and Save was pending, the save runs.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (awaitingPermissionResult) {
            awaitingPermissionResult = false;
            boolean allGroups = true;
            // On TIRAMISU and later, the loop checks Utils.emptyStrings instead of
            // Utils.storagePermissions. Any permission not granted clears allGroups, and the loop
            // has no early exit.
            for (String permission : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ? Utils.emptyStrings : Utils.storagePermissions)
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    allGroups = false;
                }
            if (allGroups && pendingAction.equals("SAVE")) {
                saveImage();
            }
        }
    }

    /**
     * If the image is already marked saved, this only shows a snackbar. When all permissions are
     * held, it ensures the target folder and starts SaveImageTask off the UI thread. Otherwise it
     * requests permissions with code 111, and the answer arrives in onRequestPermissionsResult.
     */
    public final void saveImage() {
        try {
            if (savedToGallery) {
                Utils.showSnackbar(Snackbar.LENGTH_SHORT, rootLayout, previewImage, getString(R.string.saved_in_gallery_text1));
                return;
            }
            boolean allGroups = true;
            for (String permission : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ? Utils.emptyStrings : Utils.storagePermissions)
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    allGroups = false;
                }
            if (allGroups) {
                String folderName = getString(R.string.folder_name);
                // The target is a folder named by R.string.folder_name under the public Pictures
                // directory; mkdirs also creates any missing parent directories.
                File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
                if (!f.exists()) {
                    f.mkdirs();
                }
                if (MainActivity.shareBitmap != null) {
                    try {
                        // The dialog is shown on the UI thread before the background task is
                        // handed off.
                        progressDialog.show();
                        // A one-off single-thread executor runs SaveImageTask. The main-looper
                        // Handler passed to it lets the task post back to the UI thread. shutdown
                        // still lets the accepted task finish and then ends the thread.
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        Handler handler = new Handler(Looper.getMainLooper());
                        executor.execute(new SaveImageTask(this, f, handler, 8));
                        executor.shutdown();
                    } catch (Exception e) {
                        Utils.logException(e);
                        Utils.showSnackbar(Snackbar.LENGTH_SHORT, rootLayout, previewImage, getString(R.string.error_msg));
                        Utils.logAnalyticsEventAsync(analytics, logTag, "PREVIEW_SCREEN", "DOWNLOAD_FAILED");
                    }
                } else {
                    Utils.showSnackbar(Snackbar.LENGTH_SHORT, rootLayout, previewImage, getString(R.string.error_msg));
                    Utils.logAnalyticsEventAsync(analytics, logTag, "PREVIEW_SCREEN", "DOWNLOAD_FAILED");
                }
            } else {
                // Uses the same permission array as the check above, so the request matches what
                // was found missing.
                requestPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Utils.emptyStrings : Utils.storagePermissions, 111);
                Utils.logAnalyticsEventAsync(analytics, logTag, "PREVIEW_SCREEN", "REQUEST_PERM");
            }
        } catch (Exception e) {
            // The progress dialog is dismissed here in case it was shown before the failure.
            Utils.logException(e);
            Utils.showSnackbar(Snackbar.LENGTH_SHORT, rootLayout, previewImage, getString(R.string.error_msg));
            Utils.dismissSafely(progressDialog);
            Utils.logAnalyticsEventAsync(analytics, logTag, "PREVIEW_SCREEN", "DOWNLOAD_FAILED");
        }
    }

    /**
     * Every click hides the keyboard and registers an ad click before dispatching on the view id.
     * Each branch records pendingAction before doing its work.
     */
    @Override
    public void onClick(View view) {
        Utils.hideKeyboard(activity);
        AdsHelper.registerClick();
        final int id = view.getId();
        String currentLogTag = logTag;
        if (id == R.id.textQuotePreviewSave) {
            pendingAction = "SAVE";
            saveImage();
            // DOWNLOAD is logged after saveImage returns, even when saveImage only requested
            // permission.
            Utils.logAnalyticsEventAsync(analytics, currentLogTag, "PREVIEW_SCREEN", "DOWNLOAD");
        } else if (id == R.id.textQuotePreviewShare) {
            pendingAction = "SHARE";
            try {
                // When shareBitmap is null, the waiting snackbar and the SHARE_IMAGE event are the
                // only results.
                Utils.showSnackbar(Snackbar.LENGTH_SHORT, rootLayout, previewImage, getString(R.string.share_waiting_msg));
                if (MainActivity.shareBitmap != null) {
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    Handler handler = new Handler(Looper.getMainLooper());
                    // DispatchRunnable (code 4) runs on its own single-thread executor with a
                    // main-looper Handler, following the same pattern as the save.
                    executor.execute(new DispatchRunnable(4, this, handler));
                    executor.shutdown();
                }
            } catch (Exception e) {
                Utils.logException(e);
                Utils.showSnackbar(Snackbar.LENGTH_SHORT, rootLayout, previewImage, getString(R.string.error_msg));
            }
            Utils.logAnalyticsEventAsync(analytics, currentLogTag, "PREVIEW_SCREEN", "SHARE_IMAGE");
        } else if (id == R.id.textQuotePreviewApply) {
            pendingAction = "SET_WALLPAPER";
            try {
                // Wrapping the context applies the CustomPopupMenu style to the popup. Menu item
                // clicks go to MultiHolder with code 16.
                ContextThemeWrapper wrapper = new ContextThemeWrapper(this, R.style.CustomPopupMenu);
                PopupMenu popup = new PopupMenu(wrapper, view);
                popup.inflate(R.menu.menu_options_wallpaper);
                popup.setOnMenuItemClickListener(new MultiHolder(16, this));
                popup.show();
            } catch (Exception e) {
                Utils.showSnackbar(Snackbar.LENGTH_SHORT, rootLayout, previewImage, getString(R.string.error_msg));
                Utils.logException(e);
            }
        } else if (id == R.id.textQuotePreviewView) {
            pendingAction = "PREVIEW";
            File f = savedFile;
            try {
                if (f != null) {
                    // Passing null MIME types lets the scanner infer the type from the file.
                    // ScanCompletedListener receives the scan result, and VIEW_PHOTO is logged
                    // after this block whether or not the scan started.
                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{f.getAbsolutePath()}, null, new ScanCompletedListener(this));
                } else {
                    Utils.showSnackbar(Snackbar.LENGTH_SHORT, rootLayout, previewImage, getString(R.string.error_msg));
                    Utils.logAnalyticsEventAsync(analytics, currentLogTag, "PREVIEW_SCREEN", "OPEN-IMAGE_FAILED");
                }
            } catch (Exception e) {
                Utils.showSnackbar(Snackbar.LENGTH_SHORT, rootLayout, previewImage, getString(R.string.error_msg));
                Utils.logException(e);
            }
            Utils.logAnalyticsEventAsync(analytics, currentLogTag, "PREVIEW_SCREEN", "VIEW_PHOTO");
        }
    }

}
