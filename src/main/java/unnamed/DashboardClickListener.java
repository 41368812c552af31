/*
 * Acts on every tappable element of the home dashboard, chosen by kind: opening today's quote or
 * picture, rating or sharing, reminders, permission requests, and the update and notification
 * dialogs. All work runs inside one try, so a bad preference value or a missing view is logged
 * instead of crashing the tap.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.DetailActivity;
import com.galnonia.philosophy.activities.DetailQuoteImageActivity;
import com.galnonia.philosophy.activities.MainActivity;
import com.galnonia.philosophy.activities.NotificationListActivity;

import java.util.ArrayList;

/**
 * Taps on the dashboard. Kinds: 0 today quote card (opens the quote), 1 today picture card (opens
 * the picture), 2 rate/share icon, 6 reminder bell (opens the reminder list), 7 Allow on the
 * permission card (request 111), 8/9/10 notification-access dialog Allow (request 222) / Not now /
 * Close, 11 rating card close, 15/16/17 update dialog Update (store page) / Not now / Close.
 */
public final class DashboardClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public DashboardClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        MainActivity activity = this.activity;
        try {
            switch (kind) {
                case 0: {
                    // currentStoryData must already be loaded; the quote screen gets each field as
                    // a separate extra, with the id turned into a string.
                    StoryData story = activity.currentStoryData;
                    Intent intent = new Intent(activity, DetailActivity.class);
                    intent.putExtra("STORY_POS", 0);
                    intent.putExtra("STORY_DESCRIPTION", story.getDescription());
                    intent.putExtra("STORY_ID", String.valueOf(story.getId()));
                    intent.putExtra("STORY_READ", story.getRead());
                    intent.putExtra("STORY_FAVOURITE", story.getFavourite());
                    intent.putExtra("STORY_AUTHOR", story.getAuthor());
                    intent.putExtra("FROM", activity.mainActivityKlassName);
                    activity.startActivity(intent);
                    Utils.logAnalyticsEventAsync(activity.mFirebaseAnalytics, activity.mainActivityKlassName, "DASHBOARD", "TODAY_QUOTE_TAP");
                    break;
                }
                case 1: {
                    SharedPreferences prefs = activity.prefsManager.prefs;
                    ImageData imageData = new ImageData();
                    // IMAGE_ID is stored as a string; a value that is not a number throws
                    // NumberFormatException, which the outer catch logs, and the picture screen is
                    // not opened.
                    imageData.setId(Integer.parseInt(prefs.getString("IMAGE_ID", "0")));
                    imageData.setP(prefs.getString("IMAGE_PATH", ""));
                    imageData.setA(prefs.getString("IMAGE_AUTHOR", ""));
                    imageData.setAu(prefs.getString("IMAGE_AUTHOR_URL", ""));
                    // The favourite state is not stored with the image; it is looked up from the
                    // preferences manager and written as "1" or "0".
                    imageData.setFavourite(activity.prefsManager.isFavourite(imageData) ? "1" : "0");
                    // The static homeImageList is replaced with a one-item list, which matches the
                    // position extra of 0 below.
                    MainActivity.homeImageList = new ArrayList<>();
                    MainActivity.homeImageList.add(imageData);
                    Intent intent = new Intent(activity, DetailQuoteImageActivity.class);
                    intent.putExtra("STORY_POS", 0);
                    activity.startActivity(intent);
                    Utils.logAnalyticsEventAsync(activity.mFirebaseAnalytics, activity.mainActivityKlassName, "DASHBOARD", "TODAY_PIC_QUOTE_TAP");
                    break;
                }
                case 2:
                    // The icon's tag tells which action it carries: a tag equal to the rate_icon
                    // drawable id opens the rating dialog, and a missing or other tag shares the
                    // app.
                    if (Integer.valueOf(R.drawable.rate_icon).equals(view.getTag())) {
                        Utils.showRatingDialog(activity.prefsManager, activity, activity.ASY_LOADER, activity.mFirebaseAnalytics);
                    } else {
                        Utils.shareApp(activity);
                    }
                    break;
                case 6:
                    activity.startActivity(new Intent(activity, NotificationListActivity.class));
                    break;
                case 7:
                    // Kind 8 asks for the same permission with code 222, so the two requests carry
                    // different codes.
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 111);
                    break;
                case 8:
                    // The Allow tap is kept in preferences and in the activity field before the
                    // dialog closes and the permission prompt appears.
                    activity.prefsManager.putBoolean("KEY_NOTIFICATION_INFO_DIALOG_ALLOW_TAP", true);
                    activity.NS_NOTIFICATION_INFO_BTN_TAPPED = true;
                    Utils.dismissSafely(activity.appSettingsDialog);
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 222);
                    break;
                case 9:
                // Not now and Close store nothing, unlike Allow.
                case 10:
                    Utils.dismissSafely(activity.appSettingsDialog);
                    break;
                case 11:
                    MainActivity.hideRatingCard();
                    break;
                case 15:
                    Utils.dismissSafely(activity.appUpdateDialog);
                    // The dialog closes before the store page opens, and the tap is logged
                    // afterwards.
                    Utils.openAppInStore(activity, activity.getPackageName());
                    Utils.logAnalyticsEventAsync(activity.mFirebaseAnalytics, activity.mainActivityKlassName, "UPDATE_APP", "UPDATE_TAP");
                    break;
                // Every kind not listed, including 16 and 17, only closes the update dialog.
                default:
                    Utils.dismissSafely(activity.appUpdateDialog);
                    break;
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
