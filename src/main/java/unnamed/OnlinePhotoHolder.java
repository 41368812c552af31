/*
 * A row holder that finds the photo and name views and registers itself as the row's click
 * listener. A tap is forwarded to the adapter's listener with the position and the item at that
 * position in the adapter's list.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.philosophy.R;

/* Online photo (kind 2) row of WallpaperCategoryAdapter: a tap reports the item to the adapter's listener. */
public final class OnlinePhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final WallpaperCategoryAdapter adapter;
    public final AppCompatImageView image;
    public final TextView nameView;

    public OnlinePhotoHolder(WallpaperCategoryAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        image = view.findViewById(R.id.online_photo_image);
        nameView = view.findViewById(R.id.online_photo_name);
        // The holder itself serves as the listener, so each row's tap reaches the holder that
        // knows the row's current position.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The position is read at click time, not bind time, so it reflects any insert or move
        // since binding. adapter.listener is cast, so it must be an OnItemClickListener.
        int position = getBindingAdapterPosition();
        ((OnItemClickListener) adapter.listener).onItemClicked(position, view, adapter.items.get(position));
    }
}
