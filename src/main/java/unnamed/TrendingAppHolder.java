/*
 * Holds the name, description, rating and icon views of one trending-app row. A tap passes the
 * row's position and view, together with the adapter's item at that position, to the adapter's
 * itemAction.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.philosophy.R;

/* Trending app (kind 5) row of WallpaperCategoryAdapter: a tap reports the item to the adapter's itemAction. */
public final class TrendingAppHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final WallpaperCategoryAdapter adapter;
    public final TextView name;
    public final TextView description;
    public final TextView rating;
    public final AppCompatImageView icon;

    public TrendingAppHolder(WallpaperCategoryAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        // Views are looked up once per holder, so binding does not search the layout again.
        name = view.findViewById(R.id.trending_app_name);
        description = view.findViewById(R.id.trending_app_description);
        rating = view.findViewById(R.id.trending_app_rating);
        icon = view.findViewById(R.id.trending_app_icon);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The position is read at tap time, so it matches the current data, and the same position
        // selects the item passed on. itemAction is cast to OnItemClickListener on every tap.
        int position = getBindingAdapterPosition();
        ((OnItemClickListener) adapter.itemAction).onItemClicked(position, view, adapter.items.get(position));
    }
}
