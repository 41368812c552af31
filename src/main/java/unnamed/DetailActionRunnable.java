/*
 * Runs one of several deferred UI steps on a DetailActivity, chosen by the action code passed to
 * the constructor, so one Runnable class serves every post. Code 0 captures the quote layout into
 * static bitmaps on MainActivity and opens QuotePreviewActivity. It then schedules code 4 a second
 * later to bring back the bottom buttons and ad container. Other codes load a banner, show a swipe
 * hint, reveal the story text or dismiss the loading dialog.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.DetailActivity;
import com.galnonia.philosophy.activities.MainActivity;
import com.galnonia.philosophy.activities.QuotePreviewActivity;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public final class DetailActionRunnable implements Runnable {
    public final DetailActivity activity;
    public final int action;

    @Override
    public final void run() {
        DetailActivity activity = this.activity;
        switch (this.action) {
            case 0:
                try {
                    View rootView = activity.quoteDetailLayout.getRootView();
                    Bitmap bitmapQuote = null;
                    try {
                        // Enables and builds the drawing cache so getDrawingCache has a bitmap to
                        // read, then turns the cache off again.
                        rootView.setDrawingCacheEnabled(true);
                        rootView.buildDrawingCache(true);
                        bitmapQuote = Bitmap.createBitmap(rootView.getDrawingCache());
                        rootView.setDrawingCacheEnabled(false);
                    } catch (Exception e) {
                        Utils.logException(e);
                        Utils.dismissSafely(activity.loadingDialog);
                        Utils.showSnackbar(Snackbar.LENGTH_SHORT, activity.detailLayout, activity.bottomButtonsLayout, activity.getResources().getString(R.string.error_msg));
                    }
                    MainActivity.capturedQuoteBitmap = bitmapQuote;
                    // The second capture decides the outcome: a null bitmap shows the error
                    // snackbar instead of starting the preview.
                    Bitmap backLayoutBitmap = DetailActivity.captureView(activity.activity, activity.quoteDetailLayout);
                    if (backLayoutBitmap != null) {
                        MainActivity.shareBitmap = backLayoutBitmap;
                        try {
                            Intent intSendImage = new Intent(activity, QuotePreviewActivity.class);
                            intSendImage.putExtra("FROM", "TEXT_QUOTE");
                            activity.startActivity(intSendImage);
                        } catch (Exception e) {
                            Utils.logException(e);
                        }
                    } else {
                        Utils.showSnackbar(Snackbar.LENGTH_SHORT, activity.detailLayout, activity.bottomButtonsLayout, activity.getResources().getString(R.string.error_msg));
                    }
                    try {
                        // new Handler() binds to the current thread's looper; action 4 then runs
                        // after 1000 ms.
                        new Handler().postDelayed(new DetailActionRunnable(activity, 4), 1000L);
                    } catch (Exception e) {
                        Utils.logException(e);
                    }
                    // The dialog is dismissed whether or not the preview started.
                    Utils.dismissSafely(activity.loadingDialog);
                    return;
                } catch (Exception e) {
                    Utils.logException(e);
                    Utils.dismissSafely(activity.loadingDialog);
                    Utils.showSnackbar(Snackbar.LENGTH_SHORT, activity.detailLayout, activity.bottomButtonsLayout, activity.getResources().getString(R.string.error_msg));
                    return;
                }
            case 1:
                AdsHelper.loadBanner(activity.activity, activity.adViewContainer, activity.adLoader, new SendFeedbackClickListener(6, this));
                return;
            case 2:
                // The hint needs no visible ad, no earlier hint pending or shown, and at least two
                // home items; a null or one-item list shows nothing.
                if (!AdsHelper.isAdVisible && !activity.pendingFlag && !activity.swipeToastShown) {
                    ArrayList list = MainActivity.homeItemList;
                    if (list != null && list.size() > 1) {
                        Utils.showSnackbar(Snackbar.LENGTH_SHORT, activity.detailLayout, activity.bottomButtonsLayout, activity.getResources().getString(R.string.swipe_up_down_toast));
                        // Marks the hint so later runs of this action skip it.
                        activity.pendingFlag = true;
                    }
                }
                return;
            case 3:
                activity.storyTextView.setVisibility(View.VISIBLE);
                Utils.dismissSafely(activity.loadingDialog);
                return;
            case 4:
                // Only INVISIBLE is reverted; a GONE button bar stays hidden.
                if (activity.bottomButtonsLayout.getVisibility() == View.INVISIBLE) {
                    activity.bottomButtonsLayout.setVisibility(View.VISIBLE);
                }
                // Returns early when there is no ad container or it is already visible; INVISIBLE
                // and GONE both become VISIBLE.
                if (activity.adViewContainer == null || !(activity.adViewContainer.getVisibility() == View.INVISIBLE || activity.adViewContainer.getVisibility() == View.GONE)) {
                    return;
                }
                activity.adViewContainer.setVisibility(View.VISIBLE);
                return;
            default:
                // Any unknown code dismisses the dialog directly, without the dismissSafely
                // wrapper.
                activity.loadingDialog.dismiss();
                return;
        }
    }

    public DetailActionRunnable(DetailActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
}
