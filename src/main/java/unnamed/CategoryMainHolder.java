/*
 * Holds the name, profession and round image views of an author row in WallpaperCategoryAdapter
 * and reports taps to the adapter's listener.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.philosophy.R;

import de.hdodenhof.circleimageview.CircleImageView;

/* Author (kind 1) row of WallpaperCategoryAdapter: a tap reports its position to the adapter's listener. */
public final class CategoryMainHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final WallpaperCategoryAdapter adapter;
    public final TextView nameView;
    public final TextView professionView;
    public final CircleImageView imageView;

    public CategoryMainHolder(WallpaperCategoryAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        nameView = view.findViewById(R.id.category_main_name);
        professionView = view.findViewById(R.id.category_main_profession);
        imageView = view.findViewById(R.id.category_main_image);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Unlike the other holders, this passes the view, the position and the fixed type AUTHOR,
        // not the item; adapter.listener must implement OnAuthorClickListener, or the cast throws.
        int position = getBindingAdapterPosition();
        // Authors (CategoryListActivity) are reported by position to the author-tap callback.
        ((OnAuthorClickListener) adapter.listener).onListItemClicked(view, position, "AUTHOR");
    }
}
