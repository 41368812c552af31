/*
 * Shows the images in MainActivity.homeImageList in a swipeable pager, starting at the index
 * passed as STORY_POS, with buttons to favourite, share, download and step between images.
 * onCreate runs initData, which reads the start index, preferences and analytics, and then
 * initViews, which builds the pager and wires every button to onClick. The storyPosition field is
 * the shared state: the pager listener sets it to the visible page, and favourite, share, download
 * and the credit dialog all read it. The favourite button's tag stores its current icon resource,
 * and toggleFavourite uses that tag to decide between adding and removing.
 */
package com.galnonia.philosophy.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import unnamed.BannerAdLoader;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.philosophy.R;
import com.galnonia.philosophy.d.ImageHelper;

import java.util.ArrayList;

import unnamed.AdsHelper;
import unnamed.BaseActivity;
import unnamed.ImageData;
import unnamed.PrefsManager;
import unnamed.Utils;

/**
 * Full-screen pager over MainActivity.homeImageList that opens at the index passed as STORY_POS. The
 * buttons always act on storyPosition, which the pager listener keeps equal to the visible page.
 */
public class QuoteImageDetailActivity extends BaseActivity implements View.OnClickListener {

    AppCompatImageButton favouriteButton, shareButton, downloadButton, previousButton, nextButton;
    AppCompatImageView popupMenuButton;
    AppCompatImageView backButton;
    /**
     * Progress dialog created in initData; it is shown around the initial load and around
     * downloads, and is passed to ImageHelper for share and download.
     */
    Dialog progressDialog = null;
    PrefsManager preferences = null;
    QuoteImagePagerAdapter pagerAdapter = null;
    ViewPager viewPager = null;
    /**
     * Index into MainActivity.homeImageList of the page on screen. It starts at STORY_POS and is
     * updated by onPageSelected.
     */
    int storyPosition;
    /**
     * Read once from KEY_SWIPE_QUOTE_TOAST in initData; it is not updated when that preference is
     * later set to true.
     */
    boolean swipeToastShown = false;
    private FirebaseAnalytics analytics;
    /**
     * Copied from AdsHelper.interstitialEnabled in initData and used when deciding whether a
     * download should be followed by an interstitial.
     */
    boolean showInterstitial = false;
    /**
     * Author link of the quote last shown in the credit dialog; the author text's click listener
     * reads it when tapped.
     */
    String authorUrl = "";
    BannerAdLoader adView;
    private FrameLayout adContainer;
    /**
     * Permissions checked and requested before share and download. onRequestPermissionsResult
     * retries share on request code 111 and download on 222.
     */
    public String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private String logTag = getClass().getSimpleName();


    /**
     * Must run before initViews, which reads preferences, storyPosition and swipeToastShown. If
     * any step throws, an error toast is shown and the progress dialog is dismissed.
     */
    public void initData() {
        try {
            progressDialog = Utils.createProgressDialog(QuoteImageDetailActivity.this);
            showInterstitial = AdsHelper.interstitialEnabled;

            if (!MainActivity.isRemoveAds) {
                loadAds();
            }
            Intent intent = getIntent();
            // When the extra is missing, the pager opens at the first image.
            storyPosition = intent.getIntExtra("STORY_POS", 0);
            preferences = PrefsManager.getInstance(this.getApplicationContext());

            swipeToastShown = preferences.prefs.getBoolean("KEY_SWIPE_QUOTE_TOAST", false);

            analytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG).show();
            Utils.logException(e);
            Utils.dismissSafely(progressDialog);
        }
    }

    /**
     * Finds the views, routes every button to onClick, builds the pager and sets the favourite
     * icon for the opening image.
     */
    public void initViews() {
        try {
            RelativeLayout mainLayout = findViewById(R.id.quoteDetailRelativelayoutid);

            LinearLayout bottomButtonsLayout = findViewById(R.id.bottom_buttons_layout);
            backButton = findViewById(R.id.quote_detail_backbutton);
            popupMenuButton = findViewById(R.id.right_quote_detail_popup_menu_id);
            ProgressBar progressBar = findViewById(R.id.quote_detail_progressbar);

            favouriteButton = findViewById(R.id.button_favouriteid);
            shareButton = findViewById(R.id.button_shareid);
            downloadButton = findViewById(R.id.button_downloadid);
            previousButton = findViewById(R.id.button_previous_id);
            nextButton = findViewById(R.id.button_next_id);

            favouriteButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            downloadButton.setOnClickListener(this);
            previousButton.setOnClickListener(this);
            nextButton.setOnClickListener(this);
            backButton.setOnClickListener(this);
            popupMenuButton.setOnClickListener(this);

            setupViewPager();

            // The hint only appears when it has not been marked as shown and there is more than
            // one image to swipe to.
            if (!swipeToastShown && MainActivity.homeImageList != null && MainActivity.homeImageList.size() > 1) {
                Toast.makeText(this, getResources().getString(R.string.swipe_toast), Toast.LENGTH_LONG).show();
            }

            // The dialog stays up for Utils.rateDialogDelayMs ms after the views are built.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                }
            }, Utils.rateDialogDelayMs);

            // The initial icon is set here because onPageSelected does not fire for the starting
            // page. The tag mirrors the icon so that toggleFavourite can read the state back.
            ImageData quote = MainActivity.homeImageList.get(storyPosition);
            final int favIconRes = preferences.isFavourite(quote) ? R.drawable.favorite1 : R.drawable.favorite0;
            favouriteButton.setImageResource(favIconRes);
            favouriteButton.setTag(favIconRes);

        } catch (Exception e) {
            Toast.makeText(QuoteImageDetailActivity.this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG).show();
            Utils.logException(e);
            Utils.dismissSafely(progressDialog);
        }
    }

    /**
     * post() defers the banner request until the container has been attached and passed through a
     * layout pass.
     */
    public void loadAds() {
        try {
            if (AdsHelper.adsEnabled) {
                adContainer = findViewById(R.id.adView_quote_detail);

                adView = new BannerAdLoader(this);
                adContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        AdsHelper.showBanner(QuoteImageDetailActivity.this, adContainer, analytics);

                    }
                });
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_detail);

        initData();
        initViews();
    }

    /**
     * With ads disabled the activity finishes at once. Otherwise AdsHelper.showInterstitial is
     * called with true and takes charge of the exit. If anything throws, the activity still
     * finishes.
     */
    @Override
    public void onBackPressed() {
        try {
            if (!AdsHelper.adsEnabled) {
                finish();
            } else {
                AdsHelper.showInterstitial(this, true);
                AdsHelper.registerClick();
            }
        } catch (Exception e) {
            finish();
            Utils.logException(e);
        }
    }

    /**
     * setCurrentItem runs before the listener is added, so the opening page does not trigger the
     * favourite refresh, the preference write or the interstitial in onPageSelected.
     */
    private void setupViewPager() {
        try {
            viewPager = findViewById(R.id.quote_detail_viewpager);
            pagerAdapter = new QuoteImagePagerAdapter();
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(storyPosition);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Keeping storyPosition in sync here is what makes every button act on the
                    // image being shown.
                    storyPosition = position;
                    ImageData quote = MainActivity.homeImageList.get(position);
                    final int favIconRes = preferences.isFavourite(quote) ? R.drawable.favorite1 : R.drawable.favorite0;
                    favouriteButton.setImageResource(favIconRes);
                    favouriteButton.setTag(favIconRes);

                    // Records that the user has swiped, so later launches skip the swipe hint in
                    // initViews.
                    if (!swipeToastShown) {
                        preferences.putBoolean("KEY_SWIPE_QUOTE_TOAST", true);
                    }

                    // Each page change counts as a click for the interstitial logic, the same way
                    // the bottom buttons do.
                    AdsHelper.showInterstitial(QuoteImageDetailActivity.this, false);
                    AdsHelper.registerClick();
                }
            });
        } catch (Exception e) {
            Utils.logException(e);
        }
    }


    /**
     * Every tap vibrates and bounces the view and then dispatches on the view id. Only the four
     * bottom buttons and the two arrows set eventName, so taps on the back button and the menu are
     * not logged to analytics.
     */
    @Override
    public void onClick(View v) {
        try {
            String eventName = "";
            Utils.vibrateShort(this);
            Utils.bounceView(QuoteImageDetailActivity.this, v);

            switch (v.getId()) {
                case R.id.button_favouriteid:
                    AdsHelper.registerClick();
                    toggleFavourite();
                    AdsHelper.showInterstitial(this, false);

                    eventName = "PIC_FAVOURITE";
                    break;
                case R.id.button_shareid:
                    AdsHelper.registerClick();
                    shareQuoteImage();
                    eventName = "PIC_SHARE";
                    break;
                case R.id.button_downloadid:
                    AdsHelper.registerClick();
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                    // The progress dialog stays visible for 500 ms. After that it is dismissed and
                    // the download begins.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            Utils.dismissSafely(progressDialog);

                            downloadQuoteImage();
                        }
                    }, 500);
                    eventName = "PIC_DOWNLOAD";
                    break;

                case R.id.button_previous_id:
                    // At index 0 the page is set to 0 again, so the previous button does nothing
                    // on the first image.
                    int currentItem = viewPager.getCurrentItem();
                    if (currentItem > 0) {
                        viewPager.setCurrentItem(--currentItem);
                    } else if (currentItem == 0) {
                        viewPager.setCurrentItem(currentItem);
                    }
                    eventName = "LEFT_BUTTON";
                    break;

                case R.id.right_quote_detail_popup_menu_id:
                    showPopupMenu(v);
                    break;

                case R.id.button_next_id:
                    // There is no upper bound check here. ViewPager clamps the index to its last
                    // page, so on the final image the pager stays where it is.
                    currentItem = viewPager.getCurrentItem();
                    currentItem = currentItem + 1;
                    viewPager.setCurrentItem(currentItem);
                    eventName = "RIGHT_BUTTON";
                    break;
                case R.id.quote_detail_backbutton:
                    onBackPressed();
                    break;
                default:
                    break;
            }
            if (!eventName.isEmpty()) {
                Utils.logAnalyticsEventAsync(analytics, logTag, "BOTTOM_BUTTONS", eventName);
            }
        } catch (Exception e) {
            Utils.logException(e);
            Toast.makeText(QuoteImageDetailActivity.this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Inflates right_menu_options anchored to the tapped view. Only the info item does anything:
     * it opens the credit dialog and logs the event.
     */
    public void showPopupMenu(View view) {
        try {
            Log.d(logTag, "showPopupMenu+++");
            PopupMenu popupMenu = new PopupMenu(QuoteImageDetailActivity.this, view);
            popupMenu.inflate(R.menu.right_menu_options);

            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    Utils.vibrateShort(QuoteImageDetailActivity.this);
                    if (item.getItemId() == R.id.rightmenu_info) {
                        showCreditDialog();
                        Utils.logAnalyticsEventAsync(analytics, logTag, "CREDIT", "OPEN_CREDIT_INFO");
                        return false;
                    }
                    return false;
                }
            });
            popupMenu.show();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Both storage permissions must be granted. If they are not, a request is made with code 222,
     * and onRequestPermissionsResult calls this method again when the request is granted.
     */
    private void downloadQuoteImage() {
        try {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(QuoteImageDetailActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                AdsHelper.downloadCount++;

                // The interstitialCount > 0 check avoids a modulo by zero. Because downloadCount
                // is incremented first, an interstitialCount of 3 makes downloads 3, 6, 9 and so
                // on qualify. The negated flag is passed to ImageHelper.downloadImage.
                boolean showInterstitialAd = (showInterstitial && AdsHelper.interstitialEnabled && (AdsHelper.interstitialCount > 0 && AdsHelper.downloadCount % AdsHelper.interstitialCount == 0));
                ImageHelper.downloadImage(this, MainActivity.homeImageList.get(storyPosition).getP(), false, (!showInterstitialAd), progressDialog);
            } else {
                ActivityCompat.requestPermissions(QuoteImageDetailActivity.this, storagePermissions, 222);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }


    /**
     * When hasStoragePermission returns false, nothing is shared here. onRequestPermissionsResult
     * calls this method again after a grant for request code 111.
     */
    private void shareQuoteImage() {
        try {
            if (ImageHelper.hasStoragePermission(this, 111, storagePermissions)) {
                ImageHelper.shareImage(this, MainActivity.homeImageList.get(storyPosition).getP(), progressDialog);
            }
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG).show();
            Utils.logException(e);
        }
    }

    /**
     * Builds the credit dialog for the image at storyPosition. It holds the author line, which is
     * hidden when the author is empty and underlined as a link when a URL exists, plus an image id
     * label. The dialog can be closed or used to open the author URL.
     */
    private void showCreditDialog() {
        try {
            final Dialog dialog = new Dialog(QuoteImageDetailActivity.this);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_credit_insta);
            dialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation;
            dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_bg);

            // init row1
            TextView authorTextView = dialog.findViewById(R.id.credits_txt_author);
            TextView creditImageId = dialog.findViewById(R.id.credits_img_id);

            // set data
            ImageData quote = MainActivity.homeImageList.get(storyPosition);
            final int quoteId = quote.id;

            if (!quote.getA().isEmpty()) {
                String dialogAuthorText = quote.getA();
                // Stored in the field so the click listener set further down opens this quote's
                // URL.
                authorUrl = quote.getAu();
                if (!authorUrl.isEmpty()) {
                    dialogAuthorText = "<u>" + dialogAuthorText + "</u>";
                }
                authorTextView.setText(Html.fromHtml(dialogAuthorText));
                authorTextView.setMovementMethod(LinkMovementMethod.getInstance());
                authorTextView.setTextColor(getResources().getColor(R.color.exit_button));
                authorTextView.setVisibility(View.VISIBLE);
            } else {
                authorTextView.setVisibility(View.GONE);
            }

            // For example, id 42 is shown as "img_42_ge".
            String imgId = "img_" + quoteId + "_ge";
            creditImageId.setText(imgId);

            // init row2
            final AppCompatImageView closeDialogImageView = dialog.findViewById(R.id.dialog_insta_close);

            // init actions

            closeDialogImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Log.d(logTag, "authorTextView tap++++");
                    Utils.vibrateShort(QuoteImageDetailActivity.this);
                    Utils.bounceView(QuoteImageDetailActivity.this, view);
                    dialog.dismiss();
                    Utils.logAnalyticsEventAsync(analytics, logTag, "CREDIT", "CLOSE");
                }
            });

            authorTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Log.d(logTag, "authorTextView tap++++");
                    Utils.vibrateShort(QuoteImageDetailActivity.this);
                    Utils.bounceView(QuoteImageDetailActivity.this, view);
                    // The dialog stays open for 1250 ms after the URL is opened and is then
                    // dismissed.
                    Utils.openUrl(QuoteImageDetailActivity.this, authorUrl);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            dialog.dismiss();
                        }
                    }, 1250);

                    Utils.logAnalyticsEventAsync(analytics, logTag, "CREDIT", "OPEN_URL");
                }
            });
            dialog.show();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }


    /**
     * Adds or removes the image at storyPosition from the stored favourites, based on the button
     * tag, then updates the icon and tag to match. Adding also calls Utils.shouldShowRating.
     */
    public void toggleFavourite() {
        try {
            final ImageData quote = MainActivity.homeImageList.get(storyPosition);

            String isAdded = "0";

            // R.drawable.favorite1 is the value set whenever the quote is a favourite, so a
            // matching tag means remove, and anything else means add.
            if ((int) favouriteButton.getTag() == R.drawable.favorite1) {
                Log.d(logTag, "removeFavorite");
                // Removal reads the whole stored list, removes the quote and saves the list back.
                // Adding goes through preferences.addFavourite.
                ArrayList<ImageData> favourites = preferences.getFavourites();
                favourites.remove(quote);
                preferences.saveFavourites(favourites);
                isAdded = "0";
            } else {
                Log.d(logTag, "addFavorite: " + quote + "");
                preferences.addFavourite(quote);
                isAdded = "1";
            }

            String favToastMsg = isAdded.equals("1") ? getString(R.string.add_to_fav_toast) : getString(R.string.remove_to_fav_toast);
            int toastDuration = Toast.LENGTH_SHORT;

            Toast.makeText(QuoteImageDetailActivity.this, favToastMsg, toastDuration).show();

            if (isAdded.equals("1")) {

                favouriteButton.setImageResource(R.drawable.favorite1);
                favouriteButton.setTag(R.drawable.favorite1);
                Utils.shouldShowRating(this, preferences, analytics, true);
            } else {
                favouriteButton.setImageResource(R.drawable.favorite0);
                favouriteButton.setTag(R.drawable.favorite0);
            }
        } catch (Exception e) {
            Toast.makeText(QuoteImageDetailActivity.this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG).show();
            Utils.logException(e);
            Utils.dismissSafely(progressDialog);
        }
    }

    /**
     * Inflates one page per image and loads it with Glide. Each page view is also its key object,
     * so isViewFromObject compares the two directly.
     */
    class QuoteImagePagerAdapter extends PagerAdapter {

        private AppCompatImageView quoteBackground;
        private LayoutInflater inflater;

        public QuoteImagePagerAdapter() {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // With no list the pager reports one page, and instantiateItem returns that page
            // empty.
            return MainActivity.homeImageList != null ? MainActivity.homeImageList.size() : 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.quote_detail_view_pager_layout, container, false);

            quoteBackground = view.findViewById(R.id.detail_quote_main_background_id);

            // A missing list or a null entry still produces an attached page without an image, so
            // the pager never receives a null page.
            if (MainActivity.homeImageList == null || MainActivity.homeImageList.get(position) == null) {
                container.addView(view);
                return view;
            }
            Log.d(logTag, "instantiateItem: " + position + "");

            String imageUrl = Utils.appendBaseUrl(MainActivity.homeImageList.get(position).getP());

            // thumbnail(0.05f) first shows a copy at 5% of full size. The placeholder appears
            // during loading and the error drawable appears if the load fails.
            Glide.with(QuoteImageDetailActivity.this).load(imageUrl).error(R.drawable.image_error_placeholder).placeholder(R.drawable.image_placeholder)
                    .thumbnail(0.05f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(quoteBackground);

            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object == null) {
                return;
            }

            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager rebuild every page whenever the adapter is notified of
            // a change.
            return POSITION_NONE;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(logTag, "onRequestPermissionsResult AAA:" + grantResults.length + "");
        Log.d(logTag, "onRequestPermissionsResult requestCode:" + requestCode + "");

        // Only the first result is checked. A grant repeats the share (111) or the download (222)
        // that asked for permission.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            if (requestCode == 111) {
                shareQuoteImage();
            } else if (requestCode == 222) {
                downloadQuoteImage();
            } else {
                Log.d(logTag, "onRequestPermissionsResult else +++");
            }

        } else {
            Log.d(logTag, "onRequestPermissionsResult permission is not granted+++");
            // The explanation toast appears only for this screen's own request codes.
            if (requestCode == 111 || requestCode == 222) {
                Toast.makeText(this, getResources().getString(R.string.permission_grant_info_msg), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Each return to the foreground gives AdsHelper a chance to show an interstitial.
        AdsHelper.showInterstitial(this, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

}
