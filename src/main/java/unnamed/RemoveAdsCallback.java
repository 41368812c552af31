/*
 * Reacts to a MainActivity's purchase result, consent update and native ad load. A purchase result
 * closes the progress dialog and logs an analytics event labelled by the response code. It shows a
 * message on the UI thread when there is one. For codes 0 and 7 it stores the remove-ads
 * preference, sets the static flag and queues an activity task. A loaded native ad replaces the
 * previous one in the dashboard container unless the activity is closing.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.app.Dialog;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.MainActivity;

public final class RemoveAdsCallback implements NativeAdLoadListener, ConsentForm.OnConsentInfoUpdateSuccessListener {

    public final MainActivity activity;

    /**
     * removeAds is only ever raised inside this method, so a caller passing true turns ads off
     * whatever the code.
     */
    public final void onPurchaseResult(int responseCode, boolean removeAds) {
        String userMessage;
        MainActivity activity = this.activity;
        String purchaseItemId = activity.purchaseItemId;
        Dialog dialog = activity.mProgressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }

        String inappType = "REMOVE_ADS";

        if (responseCode == 0) {
            userMessage = activity.getString(R.string.inapp_user_purchased);
            Utils.logAnalyticsEventAsync(activity.mFirebaseAnalytics, purchaseItemId, inappType, "SUCCESS");
            removeAds = true;
        } else if (responseCode == 1) {
            userMessage = activity.getString(R.string.inapp_user_canceled);
            Utils.logAnalyticsEventAsync(activity.mFirebaseAnalytics, purchaseItemId, inappType, "USER_CANCELED");
        } else if (responseCode == 7) {
            userMessage = activity.getString(R.string.inapp_already_purchased);
            Utils.logAnalyticsEventAsync(activity.mFirebaseAnalytics, purchaseItemId, inappType, "ITEM_ALREADY_OWNED");
            removeAds = true;
        } else if (responseCode == 4) {
            userMessage = activity.getString(R.string.inapp_unavailable);
            Utils.logAnalyticsEventAsync(activity.mFirebaseAnalytics, purchaseItemId, inappType, "ITEM_UNAVAILABLE");
        } else if (responseCode == 98) {
            Utils.logAnalyticsEventAsync(activity.mFirebaseAnalytics, purchaseItemId, inappType, "PURCHASE_PENDING");
            userMessage = "";
        } else if (responseCode != 99) {
            userMessage = activity.getString(R.string.inapp_unknown_error);
            Utils.logAnalyticsEventAsync(activity.mFirebaseAnalytics, purchaseItemId, inappType, "UNKNOWN_ERR");
        } else {
            Utils.logAnalyticsEventAsync(activity.mFirebaseAnalytics, purchaseItemId, inappType, "UNKNOWN_ERR");
            userMessage = "";
        }

        // Only codes 98 and 99 leave the message empty, so for them nothing is dispatched to the
        // UI thread. Any other unlisted code shows the unknown-error text.
        if (!userMessage.isEmpty()) {
            activity.runOnUiThread(new DispatchRunnable(0, activity, userMessage));
        }

        if (removeAds) {
            MainActivity activity2 = this.activity;
            // The stored preference and the static field are both set before the UI task is
            // queued, so the task sees the new value.
            activity2.prefsManager.putBoolean("REMOVE_ADS", true);
            
            MainActivity.isRemoveAds = true;
            activity2.runOnUiThread(new MainActivityTask(activity2, 4));
        }
    }

    /**
     * The consent information is up to date: when ads may be requested, that answer is stored so
     * later starts skip the consent request.
     */
    @Override
    public void onConsentInfoUpdateSuccess() {
        if (activity.gdprConsentForm != null && activity.gdprConsentForm.canRequestAds()) {
            activity.prefsManager.putBoolean("KEY_CAN_REQUEST_ADS", true);
        }
    }

    public RemoveAdsCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onNativeAdLoaded(ResourceHolder resourceHolder) {

        boolean isFirstLaunch = MainActivity.isFirstLaunch;
        MainActivity activity = this.activity;
        // An ad that arrives while the activity is being torn down is destroyed at once, since no
        // view will show it.
        if (activity.isDestroyed() || activity.isFinishing() || activity.isChangingConfigurations()) {
            resourceHolder.destroy();
            return;
        }

        // The previous ad is destroyed before the field is overwritten, so the activity holds at
        // most one loaded ad.
        ResourceHolder drawable = activity.resourceHolder;
        if (drawable != null) {
            drawable.destroy();
        }
        activity.resourceHolder = resourceHolder;

        FrameLayout frameLayout = (FrameLayout) activity.findViewById(R.id.dashboardTodayNativeAdLayout);
        View inflate = activity.getLayoutInflater().inflate(R.layout.ad_native_dashboard, frameLayout, false);


        NativeAdView nativeAdView = inflate.findViewById(R.id.dashboardNativeAdView);
        AdsHelper.populateNativeAdView(resourceHolder, nativeAdView);

        // Clearing the container first keeps repeated loads from stacking ad views.
        frameLayout.removeAllViews();
        frameLayout.addView(inflate);

        ((RelativeLayout) activity.findViewById(R.id.dashboardNativeAdLayout)).setVisibility(View.VISIBLE);
    }
}
