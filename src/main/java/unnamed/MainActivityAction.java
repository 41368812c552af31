/*
 * Runs one of several deferred MainActivity steps, chosen by the action code fixed at
 * construction, so the same Runnable type can be posted to handlers or executors for different
 * jobs. Each step reads and writes fields of the held activity and static flags on AdsHelper and
 * MainActivity, dismissing ASY_LOADER on several paths. Steps chain: code 7 schedules a new
 * instance with code 4 after a delay, and code 4 hands itself to a BackgroundTask. Failures inside
 * the guarded blocks are logged through Utils.logException and do not stop the later blocks of the
 * same step.
 */
package unnamed;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fuzzproductions.ratingbar.RatingBar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.MainActivity;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MainActivityAction implements Runnable {
  /**
   * Codes 0 to 9 have their own step; any other value falls to the default branch, which only
   * reveals the more-apps layout.
   */
  public final int action;
  public final MainActivity activity;

  public MainActivityAction(MainActivity activity, int action) {
    this.action = action;
    this.activity = activity;
  }

  @Override
  public final void run() {
    switch (this.action) {
      case 0:
        this.activity.todayImageQuote = false;
        break;
      case 1:
        ViewPager2 viewPager = this.activity.viewPagerSlider;
        // ViewPager2 clamps the index to its adapter range, so on the last page this leaves the
        // slider where it is.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        break;
      case 2:
        if (AdsHelper.adsEnabled) {
          AdsHelper.actionCount = (int) AdsHelper.interstitialCount;
        }
        this.activity.canOpenNotification = true;
        // A pending intent stored on the activity is launched first; with none stored the step
        // still records the notification as received.
        if (this.activity.mIntent != null) {
          this.activity.startActivity(this.activity.mIntent);
        }
        // Both branches fall back to "0": a missing extra and getIntExtra's default give the same
        // id, while an extra of 42 yields "42".
        String notId = this.activity.getIntent().hasExtra("NOT_ID") ? String.valueOf(this.activity.getIntent().getIntExtra("NOT_ID", 0)) : String.valueOf(0);
        NotificationHelper.addReceivedId(this.activity.getApplicationContext(), notId, "KEY_NOTIFICATION_RECEIVED_IDS");
        this.activity.prefsManager.putBoolean("IS_NOTIFICATION_OPENED", true);
        // Only non-ARTICLE notifications dismiss the loader here; pending analytics is sent once
        // and pendingInfo reset to empty so a later run does not log it again. Both
        // currentNotificationContentType and pendingInfo must be non-null.
        if (!this.activity.currentNotificationContentType.equals("ARTICLE")) {
          Utils.dismissSafely(this.activity.ASY_LOADER);
          if (!this.activity.pendingInfo.isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putString("OPEN_NOT_TYPE", this.activity.pendingInfo);
            bundle.putString("OPEN_NOT_ID", this.activity.notificationItemId);
            NotificationHelper.logAnalytics(this.activity, bundle);
            this.activity.pendingInfo = "";
            break;
          }
        }
        break;
      case 3:
        Utils.dismissSafely(this.activity.ASY_LOADER);
        break;
      case 4:
        // The background task starts only when no interstitial is loading or showing and
        // todayQuoteImage is set; the loader is dismissed on every path.
        if (!AdsHelper.adLoading) {
          if (!AdsHelper.isInterstitialAdShowing) {
            if (this.activity.todayQuoteImage) {
              ExecutorService executor = Executors.newSingleThreadExecutor();
              executor.execute(new BackgroundTask(23, this));
              // shutdown still lets the already submitted task run, then lets the single thread
              // end instead of keeping it alive.
              executor.shutdown();
            }
          }
        }
        Utils.dismissSafely(this.activity.ASY_LOADER);
        break;
      case 5:
        if (!this.activity.popularItems) {
          try {
            // The flag is set before parsing, so a malformed version string is logged once and
            // never retried by later runs.
            this.activity.popularItems = true;
            String newVersionName = this.activity.prefsManager.prefs.getString("NEW_VERSION_NAME", "1.0");
            // The "1.0" default means no newer version is stored; versions compare as floats, e.g.
            // stored 2.5 against current 2.4 opens the update dialog, and non-numeric text throws
            // NumberFormatException, caught below.
            if (newVersionName != null && !newVersionName.isEmpty() && !newVersionName.equals("1.0")) {
              float newVerName = Float.parseFloat(newVersionName);
              if (Float.parseFloat(this.activity.prefsManager.prefs.getString("VERSION_NAME", "1.0")) < newVerName) {
                this.activity.showAppUpdateDialog();
              }
            }
          } catch (Exception ex) {
            Utils.logException(ex);
          }
        }
        if (!this.activity.newAppChecked) {
          try {
            this.activity.newAppChecked = true;
            String newAppInfo = this.activity.prefsManager.prefs.getString("NEW_APP", "");
            if (newAppInfo != null && !newAppInfo.isEmpty()) {
              // Clearing the stored entry first means the promotion is offered at most once, even
              // if building the dialog fails later.
              this.activity.prefsManager.putString("NEW_APP", "");
              // Expected layout is name@@description@@package@@banner@@rating; fewer than five
              // parts throw ArrayIndexOutOfBoundsException, caught below, and no dialog appears.
              // split drops trailing empty strings, so an empty final rating also counts as
              // missing.
              String[] newApp = newAppInfo.split("@@");
              String appName = newApp[0];
              String appdesc = newApp[1];
              String pkg = newApp[2];
              String bannerImg = newApp[3];
              String rating = newApp[4];
              if (appdesc != null) {
                // Turns each two-character backslash-n sequence stored in preferences into a real
                // line break.
                appdesc = appdesc.replace("\\n", "\n").replace("\\n", "\n").replace("\\n", "\n").replace("\\n", "\n");
              } else {
                appdesc = "";
              }
              final MainActivity act = this.activity;
              final Dialog newAppDialog = new Dialog(act, R.style.ThemeOverlay_App_Dialog);
              newAppDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
              newAppDialog.setContentView(R.layout.dialog_newapp);
              newAppDialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation;
              newAppDialog.getWindow().setBackgroundDrawableResource(R.color.dialog_bg);
              AppCompatImageView mAppImage = newAppDialog.findViewById(R.id.newapp_banner);
              TextView mAppName = newAppDialog.findViewById(R.id.dialog_newapp_title);
              TextView mAppDesc = newAppDialog.findViewById(R.id.dialog_newapp_desc);
              TextView mAppRating = newAppDialog.findViewById(R.id.newapp_rating);
              final MaterialButton openButton = newAppDialog.findViewById(R.id.dialog_newapp_havealook);
              ImageView cancelButton = newAppDialog.findViewById(R.id.dialog_newapp_close);
              // The banner is fetched from its path under the root reference, limited to 1048576
              // bytes (1 MiB); the success and failure listeners both receive the banner view.
              TaskImpl imageRequest = ApiClient.getInstance().getRootReference().child(bannerImg).limitSize(1048576L);
              imageRequest.addSuccessListener(FirestoreExecutors.defaultExecutor, new ImageLoadSuccessListener(2, mAppImage));
              imageRequest.addFailureListener(new ImageLoadFailureListener(3, mAppImage));
              mAppName.setText(appName);
              mAppDesc.setText(appdesc);
              if (!rating.isEmpty()) {
                mAppRating.setText(rating);
              }
              cancelButton.setOnClickListener(new DialogClickListener(act, newAppDialog, 2));
              openButton.setOnClickListener(new NewAppOpenListener(act, pkg, newAppDialog, 1));
              // Not cancelable, so back presses and outside taps leave it open; it closes only
              // through code such as the two button listeners, which receive the dialog.
              newAppDialog.setCancelable(false);
              newAppDialog.show();
            }
          } catch (Exception ex) {
            Utils.logException(ex);
          }
        }
        // Both flags are set true earlier in this step, so here only
        // NS_ENABLE_DASHBOARD_FEATURED_SEE_ALL decides whether the scroll-down snackbar appears.
        if (!this.activity.NS_ENABLE_DASHBOARD_FEATURED_SEE_ALL && this.activity.popularItems && this.activity.newAppChecked) {
          Utils.showSnackbar(Snackbar.LENGTH_SHORT, this.activity.homeConstraintLayout, this.activity.bannerContainer, this.activity.getResources().getString(R.string.dashboard_scroll_down_toast));
          break;
        }
        break;
      case 6:
        try {
          // Views are looked up on each run; the picture card is revealed only when a non-empty
          // IMAGE_PATH is stored, and a failure here is logged without blocking the favourites
          // setup below.
          this.activity.trendingCard2 = this.activity.findViewById(R.id.dashboardPictureNotificationCard);
          this.activity.dashboardTodayQuoteImageSquareImage = this.activity.findViewById(R.id.item_picture_msg_layout);
          this.activity.dashboardTodayQuoteImageSquareImage.setOnClickListener(new DashboardClickListener(this.activity, 1));
          String tempQuoteImgPath = this.activity.prefsManager.prefs.getString("IMAGE_PATH", "");
          if (tempQuoteImgPath != null && tempQuoteImgPath.length() > 0) {
            this.activity.trendingCard2.setVisibility(View.VISIBLE);
            this.activity.dashboardTodayQuoteImageSquareImage.setVisibility(View.VISIBLE);
            this.activity.showTodayImageQuoteLayout();
          }
        } catch (Exception ex) {
          Utils.logException(ex);
        }
        this.activity.dashboard_favourites_layout.setVisibility(View.VISIBLE);
        try {
          // Two fixed tiles, type ids 9999 and 11111, share the same background image URL and fill
          // a two-column grid whose clicks go to the activity as listener.
          ArrayList<CategoryItem> mCatModels = new ArrayList<>();
          CategoryItem textItem = new CategoryItem();
          textItem.setCategoryName("Text Quotes");
          textItem.setTypeId(9999);
          textItem.setImagePath(this.activity.getTodayQuoteBgImageUrl());
          mCatModels.add(textItem);
          CategoryItem imageItem = new CategoryItem();
          imageItem.setCategoryName("Image Quotes");
          imageItem.setTypeId(11111);
          imageItem.setImagePath(this.activity.getTodayQuoteBgImageUrl());
          mCatModels.add(imageItem);
          RecyclerView mRecyclerView = this.activity.findViewById(R.id.dashboard_favourites_recycler_view);
          GridLayoutManager layoutManager = new GridLayoutManager(this.activity, 2);
          mRecyclerView.setLayoutManager(layoutManager);
          WallpaperCategoryAdapter mAdapter = new WallpaperCategoryAdapter(0);
          mAdapter.items = mCatModels;
          mAdapter.context = this.activity;
          mAdapter.listener = this.activity;
          mRecyclerView.setAdapter(mAdapter);
        } catch (Exception ex) {
          Utils.logException(ex);
        }
        // When a new notification is pending, the loader is left showing, since a later step such
        // as code 2 or 3 dismisses it.
        if (!this.activity.hasNewNotification) {
          Utils.dismissSafely(this.activity.ASY_LOADER);
          break;
        }
        break;
      case 7:
        try {
          // Only for a launch that was online and not the first, action 4 runs 7000 ms later; new
          // Handler() binds to this thread's Looper and throws without one, which the catch logs.
          if (MainActivity.isOnlineAtLaunch && !MainActivity.isFirstLaunch) {
            new Handler().postDelayed(new MainActivityAction(this.activity, 4), 7000);
          }
        } catch (Exception ex) {
          Utils.logException(ex);
        }
        break;
      case 8:
        AdsHelper.loadBanner(this.activity, this.activity.bannerContainer, this.activity.shimmerView, new ResponseCallback(14, this));
        break;
      case 9:
        final String logTag = this.activity.mainActivityKlassName;
        // When notification permission is not granted, firstResume is cleared and the denial
        // logged; the explanation dialog also needs the info button untapped and a launch count
        // from 2 to 5, e.g. shown on launch 3, not on 6.
        if (ContextCompat.checkSelfPermission(this.activity, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
          this.activity.firstResume = false;
          Utils.logAnalyticsEventAsync(this.activity.mFirebaseAnalytics, logTag, "DASHBOARD", "NOTIFICATION_PERM_FALSE");
          if (!this.activity.NS_NOTIFICATION_INFO_BTN_TAPPED && MainActivity.appAppLaunchCount > 1 && MainActivity.appAppLaunchCount <= 5) {
            final MainActivity act = this.activity;
            try {
              this.activity.appSettingsDialog = new Dialog(act, R.style.ThemeOverlay_App_Dialog);
              this.activity.appSettingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
              // Not cancelable, so back presses leave it up; its allow, not-now and close controls
              // use DashboardClickListener codes 8, 9 and 10.
              this.activity.appSettingsDialog.setCancelable(false);
              this.activity.appSettingsDialog.setContentView(R.layout.dialog_notification_access);
              this.activity.appSettingsDialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation;
              this.activity.appSettingsDialog.getWindow().setBackgroundDrawableResource(R.color.dialog_bg);
              MaterialButton notificationAllowButton = this.activity.appSettingsDialog.findViewById(R.id.dialog_notification_access_allow_btn);
              MaterialButton notificationCloseButton = this.activity.appSettingsDialog.findViewById(R.id.dialog_notification_access_notnow_btn);
              final AppCompatImageView crossButton = this.activity.appSettingsDialog.findViewById(R.id.dialog_notification_access_close);
              ((TextView) this.activity.appSettingsDialog.findViewById(R.id.dialog_notification_access_title)).setText(act.getString(R.string.permission_notification_open_settings_info_title, act.getString(R.string.app_name)));
              ((TextView) this.activity.appSettingsDialog.findViewById(R.id.dialog_notification_access_desc)).setText(R.string.permission_notification_open_settings_info_msg);
              notificationAllowButton.setText(R.string.home_allow);
              notificationCloseButton.setText(R.string.not_now_txt);
              notificationAllowButton.setOnClickListener(new DashboardClickListener(this.activity, 8));
              notificationCloseButton.setOnClickListener(new DashboardClickListener(this.activity, 9));
              crossButton.setOnClickListener(new DashboardClickListener(this.activity, 10));
              this.activity.appSettingsDialog.show();
              Utils.logAnalyticsEventAsync(this.activity.mFirebaseAnalytics, logTag, "DASHBOARD", "NOT_DIALOG_SHOW");
            } catch (Exception ex) {
              Utils.logException(ex);
            }
          }
        }
        this.activity.showNotificationStatusOnHeader(false);
        try {
          if (this.activity.homeReminderIcon != null) {
            this.activity.homeReminderIcon.setOnClickListener(new DashboardClickListener(this.activity, 6));
            boolean autoStartGiven = this.activity.prefsManager.prefs.getBoolean("KEY_AUTO_START_GIVEN", false);
            // Any one condition shows the reminder icon, e.g. fewer than 3 alarms; since
            // firstResume is cleared above when permission is denied, a denial alone is enough.
            // AutoStartDelayTask follows after 3000 ms.
            if (this.activity.activeAlarmCount < 3 || !autoStartGiven || !this.activity.firstResume || !this.activity.IS_NOTIFICATION_ENABLED) {
              this.activity.homeReminderIcon.setVisibility(View.VISIBLE);
              new Handler().postDelayed(new AutoStartDelayTask(this.activity), 3000);
            }
          }
        } catch (Exception ex) {
          Utils.logException(ex);
        }
        try {
          this.activity.todayQuoteImageView = this.activity.findViewById(R.id.button_rate_id);
          if (this.activity.todayQuoteImageView != null) {
            this.activity.todayQuoteImageView.setOnClickListener(new DashboardClickListener(this.activity, 2));
            // The rate button appears when the app is unrated or NS_SHOW_APP_AD is set, and only
            // after an online launch; the tag records which drawable applies, and for an unrated
            // app only the tag changes, keeping the layout's image.
            if (!this.activity.NS_IS_APP_Rated || this.activity.NS_SHOW_APP_AD) {
              if (MainActivity.isOnlineAtLaunch) {
                if (this.activity.NS_IS_APP_Rated) {
                  this.activity.todayQuoteImageView.setImageResource(R.drawable.ic_share_app);
                  this.activity.todayQuoteImageView.setTag(Integer.valueOf(R.drawable.ic_share_app));
                } else {
                  this.activity.todayQuoteImageView.setTag(Integer.valueOf(R.drawable.rate_icon));
                }
                this.activity.todayQuoteImageView.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new RateIconDelayTask(this.activity), 7500);
              }
            }
          }
        } catch (Exception ex) {
          Utils.logException(ex);
        }
        try {
          MainActivity.ratingCard = this.activity.findViewById(R.id.dashboard_rating_layout);
          // The rating card needs it enabled, an online launch, no rating yet and an even launch
          // count above 5, e.g. shown on launch 6 or 8, hidden on 7.
          if (this.activity.ratingCardEnabled && MainActivity.isOnlineAtLaunch && !this.activity.NS_IS_APP_Rated && MainActivity.appAppLaunchCount > 5 && MainActivity.appAppLaunchCount % 2 == 0) {
            MainActivity.ratingCard.setVisibility(View.VISIBLE);

            Utils.logAnalyticsEventAsync(this.activity.mFirebaseAnalytics, logTag, "RATING_TAP", "DASH_SHOW");

            final AppCompatImageView crossButton = this.activity.findViewById(R.id.dashboard_rating_close);
            crossButton.setOnClickListener(new DashboardClickListener(this.activity, 11));
            MaterialButton okButton = this.activity.findViewById(R.id.dashboard_rate_submit_ok_button);
            MaterialButton nahButton = this.activity.findViewById(R.id.dashboard_rate_not_now_button);
            // A one-element array acts as a shared mutable holder, starting at 5, passed to both
            // the rating listener and the submit listener so a value one writes the other reads.
            final float[] curRating = new float[]{5f};
            AppCompatImageView selectedEmoji = this.activity.findViewById(R.id.dashboard_rating_emoji);
            RatingBar ratingBar = this.activity.findViewById(R.id.dashboard_rating_ratingBar);

            ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this.activity, curRating, selectedEmoji, okButton));

            okButton.setOnClickListener(new RateSubmitListener(this.activity, curRating));
            nahButton.setOnClickListener(new RateNotNowListener(this.activity, 0));
          }
        } catch (Exception ex) {
          // Unlike the earlier blocks, a failure here also dismisses the loader.
          Utils.dismissSafely(this.activity.ASY_LOADER);
          Utils.logException(ex);
        }
        break;
      default:
        this.activity.dashboard_moreapps_layout.setVisibility(View.VISIBLE);
    }
  }
}
