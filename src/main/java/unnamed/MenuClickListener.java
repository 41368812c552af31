/*
 * Handles popup-menu clicks for three screens, with the kind passed at construction choosing how
 * the stored target is cast and used: 0 for the quote image detail screen, 1 for the notification
 * list, and anything else for a video item row. Each branch calls Utils.vibrateMedium before
 * acting on the chosen item id, then logs analytics for the items it recognises. Every path
 * returns false. The quote and video actions catch and log their own exceptions, so a failed
 * dialog or intent does not escape the click handler.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.DetailQuoteImageActivity;
import com.galnonia.philosophy.activities.MainActivity;
import com.galnonia.philosophy.activities.NotificationListActivity;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public final class MenuClickListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Selects the branch in onMenuItemClick and so the runtime type the target must have; a
     * mismatch throws ClassCastException there.
     */
    public final int kind;
    public final Object target;

    public MenuClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                DetailQuoteImageActivity detailQuoteActivity = (DetailQuoteImageActivity) target;
                Utils.vibrateMedium(detailQuoteActivity.activity);
                // Only the info item does anything here; any other item just returns false after
                // the vibration.
                if (item.getItemId() == R.id.rightmenu_info) {
                    try {
                        ArrayList imageList = MainActivity.homeImageList;
                        // With no loaded images the dialog is skipped silently, but the analytics
                        // event below is still logged.
                        if (imageList != null && imageList.size() != 0) {
                            Dialog dialog = new Dialog(detailQuoteActivity, R.style.ThemeOverlay_App_Dialog);
                            // The no-title feature must be requested before setContentView,
                            // or the call throws.
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_credit_insta);
                            dialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation;
                            dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_bg);
                            TextView creditsTxtAuthor = dialog.findViewById(R.id.credits_txt_author);
                            TextView creditsImgId = dialog.findViewById(R.id.credits_img_id);
                            // storyPosition indexes the shared home list. If it is out of range,
                            // get throws and the catch below logs it, so no dialog shows.
                            ImageData imageData = (ImageData) MainActivity.homeImageList.get(detailQuoteActivity.storyPosition);
                            int imageId = imageData.id;
                            if (!imageData.getA().isEmpty()) {
                                String authorName = imageData.getA();
                                // The author URL is kept on the activity, which is passed to the
                                // author click listener set up below.
                                detailQuoteActivity.pendingUrl = imageData.getAu();
                                if (!detailQuoteActivity.pendingUrl.isEmpty()) {
                                    // The name is underlined to look like a link only when there
                                    // is a URL to open; Html.fromHtml then turns the tag into
                                    // styled text.
                                    authorName = "<u>" + authorName + "</u>";
                                }
                                creditsTxtAuthor.setText(Html.fromHtml(authorName));
                                creditsTxtAuthor.setMovementMethod(LinkMovementMethod.getInstance());
                                creditsTxtAuthor.setTextColor(detailQuoteActivity.getResources().getColor(R.color.exit_button));
                                creditsTxtAuthor.setVisibility(View.VISIBLE);
                            } else {
                                creditsTxtAuthor.setVisibility(View.GONE);
                            }
                            // For an image id of 42 this shows img_42_ge.
                            creditsImgId.setText("img_" + imageId + "_ge");
                            AppCompatImageView dialogClose = dialog.findViewById(R.id.dialog_insta_close);
                            // One listener class serves both views, with 0 for the close button
                            // and 1 for the author name.
                            dialogClose.setOnClickListener(new DialogClickListener(detailQuoteActivity, dialog, 0));
                            creditsTxtAuthor.setOnClickListener(new DialogClickListener(detailQuoteActivity, dialog, 1));
                            dialog.show();
                        }
                    } catch (Exception e) {
                        Utils.logException(e);
                    }
                    // Logged whether or not the dialog was shown.
                    Utils.logAnalyticsEventAsync(detailQuoteActivity.analytics, detailQuoteActivity.logTag, "DETAIL_IMAGE_QUOTE", "OPEN_CREDIT_INFO");
                    return false;
                }
                return false;
            case 1:
                NotificationListActivity notificationListActivity = (NotificationListActivity) target;
                String logTag = notificationListActivity.simpleClassName;
                Utils.vibrateMedium(notificationListActivity.activityContext);
                int menuItemId = item.getItemId();
                if (menuItemId == R.id.notification_option_edit) {
                    NotificationListActivity.reopenTimePicker(notificationListActivity);
                    Utils.logAnalyticsEventAsync(notificationListActivity.analytics, logTag, "NOTIFICATION_LIST", "EDIT_ALARM");
                    return false;
                } else if (menuItemId == R.id.notification_option_delete) {
                    // The adapter is told to refresh after the deletion, so the removed alarm
                    // leaves the list before the snackbar confirms it.
                    notificationListActivity.deleteAlarm();
                    notificationListActivity.alarmAdapter.notifyDataSetChanged();
                    Utils.showSnackbar(Snackbar.LENGTH_SHORT, notificationListActivity.rootLayout, notificationListActivity.alarmRecyclerView, "Notification removed");
                    Utils.logAnalyticsEventAsync(notificationListActivity.analytics, logTag, "NOTIFICATION_LIST", "DELETE_ALARM");
                    return false;
                } else {
                    return false;
                }
            default:
                // For video rows the target is the listener that holds both the clicked video and
                // its view holder.
                NewAppActionListener holderAction = (NewAppActionListener) target;
                VideoItem video = (VideoItem) holderAction.video;
                ActionHolder actionHolder = (ActionHolder) holderAction.holder;
                Utils.vibrateMedium(actionHolder.activity);
                int itemId = item.getItemId();
                if (itemId == R.id.ytube_option_watch) {
                    String url = video.getUrl();
                    String name = video.getVideoName();
                    try {
                        // The chooser lets the user pick which app opens the link instead of going
                        // straight to a default handler.
                        Intent openInBrowser = Intent.createChooser(new Intent("android.intent.action.VIEW", Uri.parse(url)), "Open With");
                        actionHolder.activity.startActivity(openInBrowser);
                        // The preference is written only while the holder's toastShown flag is
                        // false.
                        if (!actionHolder.toastShown) {
                            actionHolder.prefs.putBoolean("KEY_VIDEO_LIKE_SHARE_WATCH_TOAST", true);
                        }
                        // VIDEO_WATCH is logged only if starting the activity succeeded, while the
                        // VIDEO_BUTTONS event below is logged either way.
                        Utils.logAnalyticsEventAsync(actionHolder.analytics, actionHolder.logTag, "VIDEO_WATCH", name);
                    } catch (Exception e) {
                        Utils.logException(e);
                    }
                    Utils.logAnalyticsEventAsync(actionHolder.analytics, actionHolder.logTag, "VIDEO_BUTTONS", "WATCH");
                } else if (itemId == R.id.ytube_option_share) {
                    String url = video.getUrl();
                    String name = video.getVideoName();
                    try {
                        // Shares the video URL as plain text through a chooser titled with the
                        // share_via string.
                        Intent sendIntent = new Intent("android.intent.action.SEND");
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra("android.intent.extra.TEXT", url);
                        Context context = actionHolder.activity;
                        context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.share_via)));
                        Utils.logAnalyticsEventAsync(actionHolder.analytics, actionHolder.logTag, "VIDEO_SHARE", name);
                    } catch (Exception e) {
                        Utils.logException(e);
                    }
                    Utils.logAnalyticsEventAsync(actionHolder.analytics, actionHolder.logTag, "VIDEO_BUTTONS", "SHARE");
                } else if (itemId == R.id.ytube_option_subscribe) {
                    String subUrl = video.getSubscribeUrl();
                    try {
                        // Unlike watch, subscribe starts the VIEW intent directly, without a
                        // chooser.
                        Intent subscribeIntent = new Intent("android.intent.action.VIEW", Uri.parse(subUrl));
                        actionHolder.activity.startActivity(subscribeIntent);
                    } catch (Exception e) {
                        Utils.logException(e);
                    }
                    Utils.logAnalyticsEventAsync(actionHolder.analytics, actionHolder.logTag, "VIDEO_BUTTONS", "SUBSCRIBE");
                }
                return false;
        }
    }
}
