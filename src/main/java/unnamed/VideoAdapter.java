/*
 * Binds VideoItem entries from an untyped list into RecyclerView rows inflated from
 * item_video_row, with ActionHolder keeping each row's views. Binding sets the title and a
 * combined date-and-duration line, gives the more button a listener made for that item and holder,
 * and loads the thumbnail through Glide with a loading placeholder.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.VideoListActivity;

import java.util.ArrayList;

/**
 * Rows of the video list: thumbnail, title, upload date and duration. A tap on a row goes to
 * clickListener; the options button opens the row's menu.
 */
public class VideoAdapter extends RecyclerView.Adapter<ActionHolder> {
    public final VideoListActivity activity;
    public final ArrayList items;
    public ItemClickListener clickListener;

    public VideoAdapter(VideoListActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public ActionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActionHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ActionHolder holder, int position) {
        // items is a raw ArrayList, so every element must be a VideoItem or this cast throws
        // ClassCastException.
        VideoItem video = (VideoItem) items.get(position);
        holder.title.setText(video.getTitle());
        // The two values are joined by two spaces, and a null value shows as the text null.
        holder.info.setText(video.getUploadDateTime() + "  " + video.getDurationTime());
        holder.more.setOnClickListener(new NewAppActionListener(video, holder));
        // A failing load request is logged and skipped, so the row keeps its bound text.
        try {
            Glide.with(activity).load(video.getThumbnail()).placeholder(R.drawable.loading_img).into(holder.thumbnail);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list shows no rows instead of throwing.
        return items != null ? items.size() : 0;
    }
}
