/*
 * ViewHolder for a wallpaper row. It finds the row's image view once and registers itself as the
 * row's click listener. A tap reads the holder's current adapter position and passes that
 * position, the view and the matching adapter item to the adapter's listener.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.philosophy.R;

/* Wallpaper (kind 4) row of WallpaperCategoryAdapter: a tap reports the item to the adapter's listener. */
public final class WallpaperHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final WallpaperCategoryAdapter adapter;
    public final AppCompatImageView image;

    public WallpaperHolder(WallpaperCategoryAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        image = view.findViewById(R.id.wallpaper_image);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The position is read at click time, not bind time, so it follows later inserts and
        // removals. It must still be a valid index into adapter.items.
        int position = getBindingAdapterPosition();
        ((OnItemClickListener) adapter.listener).onItemClicked(position, view, adapter.items.get(position));
    }
}
