/*
 * Shows a list of CategoryItem rows in a RecyclerView. onCreateViewHolder inflates one row layout
 * per Holder, onBindViewHolder copies the item at a position into that Holder's views, and each
 * Holder reports taps through the shared listener field. The adapter keeps a reference to the
 * caller's list rather than a copy, so changes to that list appear only after the caller notifies
 * the adapter.
 */
package com.galnonia.philosophy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.philosophy.R;
import com.galnonia.philosophy.c.CategoryItem;

import java.util.ArrayList;

/**
 * Quote-type rows: picture, name and "N quotes"; a tap goes to the listener.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> {
    public final Context context;
    public final ArrayList<CategoryItem> items;
    /**
     * May stay null, and taps are then ignored; it can be set after rows are bound because Holder
     * reads it at tap time.
     */
    public OnItemClickListener listener;

    public CategoryAdapter(Context context, ArrayList<CategoryItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_show_category_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CategoryItem item = items.get(position);
        holder.image.setImageBitmap(item.image);
        holder.name.setText(item.name);
        // The count gets a fixed suffix, so 12 shows "12 quotes" and 1 shows "1 quotes".
        holder.count.setText(item.count + " quotes");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView image;
        public final TextView name;
        public final TextView count;

        public Holder(View view) {
            super(view);
            image = view.findViewById(R.id.show_category_row_image);
            name = view.findViewById(R.id.show_category_row_name);
            count = view.findViewById(R.id.show_category_row_count);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives NO_POSITION while a row is being removed or the data awaits
            // a layout, so such taps are dropped instead of indexing the list with -1.
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION)
                listener.onItemClick(view, position, items.get(position));
        }
    }
}
