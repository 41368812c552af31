package unnamed;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fuzzproductions.ratingbar.RatingBar;
import com.google.android.material.button.MaterialButton;
import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.MainActivity;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public final class MainActivityAction implements Runnable {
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
        ViewPager2 viewPager = this.activity.viewPager;
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        break;
      case 2:
        if (AdsHelper.adsEnabled) {
          AdsHelper.adCounter = (int) AdsHelper.adCounterTotal;
        }
        this.activity.isIntentHandled = true;
        if (this.activity.nextIntent != null) {
          MainActivity mainActivity = this.activity;
          mainActivity.startActivity(mainActivity.nextIntent);
        }
        String notId = this.activity.getIntent().hasExtra("NOT_ID") ? String.valueOf(this.activity.getIntent().getIntExtra("NOT_ID", 0)) : String.valueOf(0);
        NotificationHelper.addReceivedId(this.activity.getApplicationContext(), notId, "KEY_NOTIFICATION_RECEIVED_IDS");
        this.activity.prefs.putBoolean("IS_NOTIFICATION_OPENED", true);
        if (!this.activity.contentType.equals("ARTICLE")) {
          Utils.dismissSafely(this.activity.loadingDialog);
          if (!this.activity.lastType.isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putString("OPEN_NOT_TYPE", this.activity.lastType);
            bundle.putString("OPEN_NOT_ID", this.activity.lastTag);
            NotificationHelper.logAnalytics(this.activity, bundle);
            this.activity.lastType = "";
            break;
          }
        }
        break;
      case 3:
        Utils.dismissSafely(this.activity.loadingDialog);
        break;
      case 4:
        if (!AdsHelper.adLoading) {
          if (!AdsHelper.adShowing) {
            if (this.activity.todayQuoteImage) {
              Executors.newSingleThreadExecutor().execute(new BackgroundTask(23, this));
            }
          }
        }
        Utils.dismissSafely(this.activity.loadingDialog);
        break;
      case 5:
        if (!this.activity.popularItems) {
          try {
            this.activity.popularItems = true;
            String str = ((SharedPreferences) this.activity.prefs.sharedPreferences).getString("NEW_VERSION_NAME", "1.0");
            if (str != null && !str.isEmpty() && !str.equals("1.0")) {
              float newVerName = Float.parseFloat(str);
              if (Float.parseFloat(((SharedPreferences) this.activity.prefs.sharedPreferences).getString("VERSION_NAME", "1.0")) < newVerName) {
                this.activity.showUpdateDialog();
              }
            }
          } catch (Exception ex) {
            Utils.logException(ex);
          }
        }
        if (!this.activity.newAppChecked) {
          try {
            this.activity.newAppChecked = true;
            String _newApp = ((SharedPreferences) this.activity.prefs.sharedPreferences).getString("NEW_APP", "");
            if (_newApp != null && !_newApp.isEmpty()) {
              this.activity.prefs.putString("NEW_APP", "");
              String[] newApp = _newApp.split("@@");
              String appName = newApp[0];
              String appdesc = newApp[1];
              String pkg = newApp[2];
              String bannerImg = newApp[3];
              String rating = newApp[4];
              if (appdesc != null) {
                appdesc = appdesc.replaceAll("", "\n").replaceAll("", "\n").replaceAll("", "\n").replaceAll("", "\n");
              } else {
                appdesc = "";
              }
              final MainActivity act = this.activity;
              final Dialog newAppDialog = new Dialog(act, R.style.ThemeOverlay_App_Dialog);
              newAppDialog.requestWindowFeature(1);
              newAppDialog.setContentView(R.layout.dialog_newapp);
              newAppDialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation;
              newAppDialog.getWindow().setBackgroundDrawableResource(R.color.dialog_bg);
              AppCompatImageView mAppImage = newAppDialog.findViewById(R.id.newapp_banner);
              TextView mAppName = newAppDialog.findViewById(R.id.dialog_newapp_title);
              TextView mAppDesc = newAppDialog.findViewById(R.id.dialog_newapp_desc);
              TextView mAppRating = newAppDialog.findViewById(R.id.newapp_rating);
              final MaterialButton openButton = newAppDialog.findViewById(R.id.dialog_newapp_havealook);
              ImageView cancelButton = newAppDialog.findViewById(R.id.dialog_newapp_close);
              ak7 imageRequest = ApiClient.getInstance().getService().load(bannerImg).limitSize(1048576L);
              imageRequest.addSuccessListener(ExecutorHolder.mainExecutor, new ImageLoadSuccessListener(2, mAppImage));
              imageRequest.addFailureListener(new ImageLoadFailureListener(3, mAppImage));
              mAppName.setText(appName);
              mAppDesc.setText(appdesc);
              if (!rating.isEmpty()) {
                mAppRating.setText(rating);
              }
              cancelButton.setOnClickListener(new DialogClickListener(act, newAppDialog, 2));
              openButton.setOnClickListener(new NewAppOpenListener(act, pkg, newAppDialog, 1));
              newAppDialog.setCancelable(false);
              newAppDialog.show();
            }
          } catch (Exception ex) {
            Utils.logException(ex);
          }
        }
        if (!this.activity.scrollToastShown && this.activity.popularItems && this.activity.newAppChecked) {
          Utils.showSnackbar(-1, this.activity.rootLayout, this.activity.adContainer, this.activity.getResources().getString(R.string.dashboard_scroll_down_toast));
          break;
        }
        break;
      case 6:
        boolean firstLaunch = MainActivity.isFirstLaunch;
        try {
          this.activity.trendingCard2 = (CardView) this.activity.findViewById(R.id.dashboardPictureNotificationCard);
          this.activity.todayPicQuoteImage = (AppCompatImageView) this.activity.findViewById(R.id.item_picture_msg_layout);
          this.activity.todayPicQuoteImage.setOnClickListener(new DashboardClickListener(this.activity, 1));
          String tempQuoteImgPath = ((SharedPreferences) this.activity.prefs.sharedPreferences).getString("IMAGE_PATH", "");
          if (tempQuoteImgPath != null && tempQuoteImgPath.length() > 0) {
            this.activity.trendingCard2.setVisibility(0);
            this.activity.todayPicQuoteImage.setVisibility(0);
            this.activity.bindTodayImageQuote();
          }
        } catch (Exception ex) {
          Utils.logException(ex);
        }
        this.activity.todayPicQuoteLayout.setVisibility(0);
        try {
          ArrayList<CategoryItem> mCatModels = new ArrayList<>();
          CategoryItem textItem = new CategoryItem();
          textItem.setCategoryName("Text Quotes");
          textItem.setTypeId(9999);
          textItem.setImagePath(this.activity.getTodayQuoteBgUrl());
          mCatModels.add(textItem);
          CategoryItem imageItem = new CategoryItem();
          imageItem.setCategoryName("Image Quotes");
          imageItem.setTypeId(11111);
          imageItem.setImagePath(this.activity.getTodayQuoteBgUrl());
          mCatModels.add(imageItem);
          RecyclerView mRecyclerView = (RecyclerView) this.activity.findViewById(R.id.dashboard_favourites_recycler_view);
          GridLayoutManager _layout = new GridLayoutManager(2);
          mRecyclerView.setLayoutManager(_layout);
          WallpaperCategoryAdapter mAdapter = new WallpaperCategoryAdapter(0);
          mAdapter.items = mCatModels;
          mAdapter.context = this.activity;
          mAdapter.host = this.activity;
          mRecyclerView.setAdapter(mAdapter);
        } catch (Exception ex) {
          Utils.logException(ex);
        }
        if (!this.activity.keepLoadingDialog) {
          Utils.dismissSafely(this.activity.loadingDialog);
          break;
        }
        break;
      case 7:
        try {
          if (MainActivity.hasNetwork && !MainActivity.isFirstLaunch) {
            new Handler().postDelayed(new MainActivityAction(this.activity, 4), 7000);
          }
        } catch (Exception ex) {
          Utils.logException(ex);
        }
        break;
      case 8:
        AdsHelper.loadBanner(this.activity, this.activity.adContainer, this.activity.shimmerView, new ResponseCallback(14, this));
        break;
      case 9:
        final String userId = this.activity.userId;
        if (PermissionCompat.checkSelfPermission(this.activity, "android.permission.POST_NOTIFICATIONS") != 0) {
          this.activity.firstResume = false;
          Utils.logAnalyticsEventAsync(this.activity.firebaseAnalytics, userId, "DASHBOARD", "NOTIFICATION_PERM_FALSE");
          if (!this.activity.notificationInfoAllowed && MainActivity.appLaunchCount > 1 && MainActivity.appLaunchCount <= 5) {
            final MainActivity act = this.activity;
            try {
              this.activity.trendingDialog = new Dialog(act, R.style.ThemeOverlay_App_Dialog);
              this.activity.trendingDialog.requestWindowFeature(1);
              this.activity.trendingDialog.setCancelable(false);
              this.activity.trendingDialog.setContentView(R.layout.dialog_notification_access);
              this.activity.trendingDialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation;
              this.activity.trendingDialog.getWindow().setBackgroundDrawableResource(R.color.dialog_bg);
              MaterialButton notificationAllowButton = this.activity.trendingDialog.findViewById(R.id.dialog_notification_access_allow_btn);
              MaterialButton notificationCloseButton = this.activity.trendingDialog.findViewById(R.id.dialog_notification_access_notnow_btn);
              final AppCompatImageView crossButton = this.activity.trendingDialog.findViewById(R.id.dialog_notification_access_close);
              notificationAllowButton.setOnClickListener(new DashboardClickListener(this.activity, 8));
              notificationCloseButton.setOnClickListener(new DashboardClickListener(this.activity, 9));
              crossButton.setOnClickListener(new DashboardClickListener(this.activity, 10));
              this.activity.trendingDialog.show();
              Utils.logAnalyticsEventAsync(this.activity.firebaseAnalytics, userId, "DASHBOARD", "NOT_DIALOG_SHOW");
            } catch (Exception ex) {
              Utils.logException(ex);
            }
          }
        }
        this.activity.updateNotificationIcon(false);
        try {
          if (this.activity.notificationIcon != null) {
            this.activity.notificationIcon.setOnClickListener(new DashboardClickListener(this.activity, 6));
            boolean autoStartGiven = ((SharedPreferences) this.activity.prefs.sharedPreferences).getBoolean("KEY_AUTO_START_GIVEN", false);
            if (this.activity.alarmCount < 3 || !autoStartGiven || !this.activity.firstResume || !this.activity.notificationsEnabled) {
              this.activity.notificationIcon.setVisibility(0);
              new Handler().postDelayed(new AutoStartDelayTask(this.activity), 3000);
            }
          }
        } catch (Exception ex) {
          Utils.logException(ex);
        }
        try {
          this.activity.todayQuoteImageView = (AppCompatImageView) this.activity.findViewById(R.id.button_rate_id);
          if (this.activity.todayQuoteImageView != null) {
            this.activity.todayQuoteImageView.setOnClickListener(new DashboardClickListener(this.activity, 2));
            if (!this.activity.ratingShown || this.activity.ratingPending) {
              if (MainActivity.hasNetwork) {
                if (this.activity.ratingShown) {
                  this.activity.todayQuoteImageView.setImageResource(R.drawable.ic_share_app);
                  this.activity.todayQuoteImageView.setTag(Integer.valueOf(R.drawable.ic_share_app));
                } else {
                  this.activity.todayQuoteImageView.setTag(Integer.valueOf(R.drawable.rate_icon));
                }
                this.activity.todayQuoteImageView.setVisibility(0);
                new Handler().postDelayed(new RateIconDelayTask(this.activity), 7500);
              }
            }
          }
        } catch (Exception ex) {
          Utils.logException(ex);
        }
        try {
          MainActivity.trendingCard = (CardView) this.activity.findViewById(R.id.dashboard_rating_layout);
          if (this.activity.ratingCardEnabled && MainActivity.hasNetwork && !this.activity.ratingShown && MainActivity.appLaunchCount > 5 && MainActivity.appLaunchCount % 2 == 0) {
            MainActivity.trendingCard.setVisibility(0);

            Utils.logAnalyticsEventAsync(this.activity.firebaseAnalytics, userId, "RATING_TAP", "DASH_SHOW");

            final AppCompatImageView crossButton = (AppCompatImageView) this.activity.findViewById(R.id.dashboard_rating_close);
            crossButton.setOnClickListener(new DashboardClickListener(this.activity, 11));
            MaterialButton okButton = this.activity.findViewById(R.id.dashboard_rate_submit_ok_button);
            MaterialButton nahButton = this.activity.findViewById(R.id.dashboard_rate_not_now_button);
            final float[] curRating = new float[]{5f};
            AppCompatImageView selectedEmoji = (AppCompatImageView) this.activity.findViewById(R.id.dashboard_rating_emoji);
            RatingBar ratingBar = (RatingBar) this.activity.findViewById(R.id.dashboard_rating_ratingBar);

            ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this.activity, curRating, selectedEmoji, okButton));

            okButton.setOnClickListener(new RateSubmitListener(this.activity, curRating));
            nahButton.setOnClickListener(new RateNotNowListener(this.activity, 0));
          }
        } catch (Exception ex) {
          Utils.dismissSafely(this.activity.loadingDialog);
          Utils.logException(ex);
        }
        break;
      default:
        this.activity.loadMoreAppsBanner.setVisibility(View.VISIBLE);
    }
  }
}
