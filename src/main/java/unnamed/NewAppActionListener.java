/*
 * A click handler whose action is chosen by kind: 0 opens an app's store page, 1 opens the video
 * options popup, and any other value opens a photographer's profile in a browser. Branches 0 and 2
 * cast target to the activity they expect and log an analytics event through that activity's
 * analytics object. Any exception in a branch is caught and logged, including a wrong cast or a
 * failed startActivity, so a click never propagates an error.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupMenu;

import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.DetailArticleActivity;
import com.galnonia.philosophy.activities.OnlinePhotosListActivity;

/**
 * Kind 0: the more-apps tile of the article reader opens the app's store page. Kind 1: the
 * options button of a video row opens its menu (watch, share, subscribe). Kind 2: the
 * photographer's name in a photo credit opens the profile page.
 */
public class NewAppActionListener implements View.OnClickListener {
    public final int kind;
    public Object target;
    public String first, second;
    public Object video, holder;

    /**
     * Kind 0 passes first to Utils.openAppInStore and puts second in the analytics label. Kind 2
     * uses first alone for Unsplash, and second then first for the Pixabay path.
     */
    public NewAppActionListener(Object target, String first, String second, int kind) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    /**
     * The video-row form is always kind 1 and leaves target, first and second null. Only video and
     * holder are set, for the menu listener to read.
     */
    public NewAppActionListener(VideoItem video, ActionHolder holder) {
        this.kind = 1;
        this.video = video;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        try {
            switch (kind) {
                case 0:
                    DetailArticleActivity activity = (DetailArticleActivity) target;
                    Utils.openAppInStore(activity, first);
                    Utils.logAnalyticsEventAsync(activity.analytics, activity.tag, "MORE_APPS", "OPEN: " + second);
                    break;
                case 1:
                    PopupMenu popup = new PopupMenu(view.getContext(), view);
                    popup.getMenuInflater().inflate(R.menu.video_menu_options, popup.getMenu());
                    // The menu listener gets this object rather than the video itself, so a menu
                    // choice reaches video and holder through it.
                    popup.setOnMenuItemClickListener(new MenuClickListener(2, this));
                    popup.show();
                    break;
                default:
                    OnlinePhotosListActivity photos = (OnlinePhotosListActivity) target;
                    // A photoSource of "unsplash" builds "@" plus first. Any other value builds
                    // the Pixabay users path from second, a hyphen, then first: second "abc" and
                    // first "42" give users/abc-42/. A null photoSource throws here and is only
                    // logged.
                    String url = photos.photoSource.equals("unsplash")
                            ? "https://unsplash.com/@" + first
                            : "https://pixabay.com/users/" + second + "-" + first + "/";
                    photos.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    Utils.logAnalyticsEventAsync(photos.analytics, photos.tag, "ONLINE_PHOTO", "PHOTOGRAPHER");
                    break;
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
