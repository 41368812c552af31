/*
 * Binds one video row's views and passes a tap to the VideoAdapter's clickListener with the
 * video's name as the item. The references copied from the activity at construction (preferences,
 * analytics, className) give the row's other actions a short path to them.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.VideoListActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * A row of the video list. A tap opens the video through the adapter's clickListener; the row's
 * menu actions read the screen, the stored hint flag and the analytics from here.
 */
public class ActionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final VideoAdapter adapter;
    public final VideoListActivity activity;
    public final PrefsManager prefs;
    public final FirebaseAnalytics analytics;
    public final String logTag;
    public final boolean toastShown;
    public final AppCompatImageView thumbnail, more;
    public final TextView title, info;

    public ActionHolder(VideoAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.activity = adapter.activity;
        this.prefs = activity.preferences;
        this.analytics = activity.analytics;
        this.logTag = activity.className;
        // Read once per holder; because RecyclerView reuses holders, a holder created before the
        // flag is stored keeps false until it is recreated.
        this.toastShown = prefs.prefs.getBoolean("KEY_VIDEO_LIKE_SHARE_WATCH_TOAST", false);
        thumbnail = view.findViewById(R.id.video_row_thumbnail);
        more = view.findViewById(R.id.video_row_more);
        title = view.findViewById(R.id.video_row_title);
        info = view.findViewById(R.id.video_row_info);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // getBindingAdapterPosition gives the position in this adapter, or NO_POSITION for a row
        // being removed, in which case the tap is dropped.
        int position = getBindingAdapterPosition();
        // The item passed on is the result of getVideoName, not the VideoItem, so the listener
        // casts it to that type.
        if (adapter.clickListener != null && position != RecyclerView.NO_POSITION)
            adapter.clickListener.onItemClick(view, position, ((VideoItem) adapter.items.get(position)).getVideoName());
    }
}
