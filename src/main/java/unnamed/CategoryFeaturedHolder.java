/*
 * Holds the title and accent views of a featured row and forwards taps, with the current position
 * and item, to CategoryRowAdapter's listener.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.philosophy.R;

/* Featured row of CategoryRowAdapter kind 0: a tap reports the item to the adapter's listener. */
public final class CategoryFeaturedHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final CategoryRowAdapter adapter;
    public final TextView titleView;
    public final View accentView;

    public CategoryFeaturedHolder(CategoryRowAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        titleView = view.findViewById(R.id.category_featured_title);
        accentView = view.findViewById(R.id.category_featured_accent);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The position is read when the row is tapped, so it matches the row's place after any
        // moves since binding.
        int position = getBindingAdapterPosition();
        adapter.listener.onItemClicked(position, view, adapter.items.get(position));
    }
}
