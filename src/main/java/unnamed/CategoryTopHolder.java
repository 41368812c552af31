/*
 * Holds the image of a top row and forwards taps, with position and item, to CategoryRowAdapter's
 * listener.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.philosophy.R;

/* Top row of CategoryRowAdapter kind 2: a tap reports the item to the adapter's listener. */
public final class CategoryTopHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final CategoryRowAdapter adapter;
    public final ImageView imageView;

    public CategoryTopHolder(CategoryRowAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        imageView = view.findViewById(R.id.category_top_image);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The position is read at tap time, after any row moves, and indexes adapter.items
        // directly to find the tapped item.
        int position = getBindingAdapterPosition();
        adapter.listener.onItemClicked(position, view, adapter.items.get(position));
    }
}
