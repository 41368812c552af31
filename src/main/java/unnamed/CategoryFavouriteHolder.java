/*
 * Binds the favourite tile views of WallpaperCategoryAdapter and makes the whole row its own click
 * target.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.philosophy.R;

/* Favourite tile (kind 0) row of WallpaperCategoryAdapter: a tap reports the item to the adapter's listener. */
public final class CategoryFavouriteHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final WallpaperCategoryAdapter adapter;
    public final TextView title;
    public final AppCompatImageView image;

    public CategoryFavouriteHolder(WallpaperCategoryAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        title = view.findViewById(R.id.favourite_title);
        image = view.findViewById(R.id.favourite_image);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The position is taken at tap time, so it follows moves since binding; the adapter's
        // listener must be an OnItemClickListener for favourite rows, or the cast throws.
        int position = getBindingAdapterPosition();
        ((OnItemClickListener) adapter.listener).onItemClicked(position, view, adapter.items.get(position));
    }
}
