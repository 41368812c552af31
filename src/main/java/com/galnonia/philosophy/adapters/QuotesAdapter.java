/*
 * Shows ImageData picture quotes in a RecyclerView: each bound row loads its picture with Glide
 * from the path passed through Utils.appendBaseUrl and sets a full or outline bookmark icon. The
 * picture and three action layouts share one click handler, so the listener tells the action apart
 * by the tapped view and gets the row's ImageData as the item.
 */
package com.galnonia.philosophy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnonia.philosophy.R;

import java.util.List;

import unnamed.ImageData;
import unnamed.Utils;

/**
 * Picture-quote rows with favourite, share and download actions; a tap on the picture or on an
 * action goes to the listener with the row's picture quote.
 */
public class QuotesAdapter extends RecyclerView.Adapter<QuotesAdapter.Holder> {
    public final Context context;
    public final List items;
    public OnItemClickListener listener;

    public QuotesAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_all_quote_image_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ImageData quote = (ImageData) items.get(position);
        // Only the string "1" marks a favourite; null or other values show the outline icon.
        holder.favourite.setImageResource("1".equals(quote.getFavourite()) ? R.drawable.bookmark_full_icon : R.drawable.bookmark_outline_icon);
        // Glide shows the placeholder while loading and the error drawable on failure; loading
        // into the holder's ImageView also replaces any earlier request for that view, so a
        // recycled row does not end up with the previous quote's picture.
        Glide.with(context).load(Utils.appendBaseUrl(quote.getP())).placeholder(R.drawable.image_placeholder).error(R.drawable.image_error_placeholder).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView image;
        public final ImageView favourite;

        public Holder(View view) {
            super(view);
            image = view.findViewById(R.id.all_quote_image_row_image);
            favourite = view.findViewById(R.id.detail_row_image_favourite);
            // The picture is both displayed and clickable, so a tap on it reports the image view's
            // own id.
            for (int id : new int[]{R.id.all_quote_image_row_image, R.id.bookmark_layout, R.id.share_layout, R.id.download_layout})
                view.findViewById(id).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION)
                listener.onItemClick(view, position, items.get(position));
        }
    }
}
