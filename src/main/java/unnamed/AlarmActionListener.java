/*
 * One object serves one of two roles, chosen by kind, and target is cast to the screen type of
 * that role. Calling a method of the other role therefore throws ClassCastException. onDataLoaded
 * stores the text and then posts this same object to the UI thread, where run reads the stored
 * data.
 */
package unnamed;

import com.galnonia.philosophy.activities.DetailArticleActivity;
import com.galnonia.philosophy.activities.VideoListActivity;

/**
 * Kind 7: the article reader's native ad has loaded; the reader keeps it (and destroys it when the
 * screen is gone). Kind 20: the video list's JSON has been read; the list is filled and shown on
 * the UI thread.
 */
public class AlarmActionListener implements Runnable, NativeAdLoadListener {
    public final int kind;
    public final Object target;
    public String data;

    public AlarmActionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onNativeAdLoaded(ResourceHolder nativeAd) {
        DetailArticleActivity activity = (DetailArticleActivity) target;
        // A reader that is already destroyed can no longer release the ad, so the ad is destroyed
        // here instead.
        if (activity.isDestroyed()) {
            nativeAd.destroy();
        } else {
            activity.nativeAd = nativeAd;
        }
    }

    /** Called from the loading thread with the text read. */
    public void onDataLoaded(String json) {
        // data is set before the post, so run finds it when it executes on the UI thread.
        this.data = json;
        ((VideoListActivity) target).runOnUiThread(this);
    }

    @Override
    public void run() {
        VideoListActivity activity = (VideoListActivity) target;
        // The list is filled first, and only then is the view set up over it.
        activity.loadVideosFromJson(data);
        activity.setupVideoList();
    }
}
