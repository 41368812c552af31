/*
 * Holds the title, background, image and Lottie views of a category icon row and turns a tap on
 * the row into a callback to CategoryRowAdapter's listener with position and item.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.galnonia.philosophy.R;

/* Header icon of CategoryRowAdapter kind 1: a tap reports the item to the adapter's listener. */
public final class CategoryIconHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final CategoryRowAdapter adapter;
    public final TextView titleView;
    public final View backgroundView;
    public final ImageView iconView;
    public final LottieAnimationView lottieView;

    public CategoryIconHolder(CategoryRowAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        titleView = view.findViewById(R.id.category_icon_title);
        backgroundView = view.findViewById(R.id.category_icon_background);
        iconView = view.findViewById(R.id.category_icon_image);
        lottieView = view.findViewById(R.id.category_icon_lottie);
        // The whole row, not just the icon, receives the tap.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The position comes from getBindingAdapterPosition at tap time and is used both as the
        // reported index and to look up the item.
        int position = getBindingAdapterPosition();
        adapter.listener.onItemClicked(position, view, adapter.items.get(position));
    }
}
