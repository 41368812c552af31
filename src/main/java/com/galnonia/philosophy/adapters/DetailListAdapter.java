/*
 * Shows StoryData quotes in a RecyclerView; each bound row gets the quoted text with its author, a
 * red or grey favourite icon and the story's background through AppConfig. One Holder click
 * handler serves the quote container and five action layouts, so the listener tells the action
 * apart by the view it receives. Every element of the raw items list is cast to StoryData on bind
 * and context is cast to Activity there, so the adapter must be built with an Activity and a list
 * of StoryData.
 */
package com.galnonia.philosophy.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.philosophy.R;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.StoryData;
import unnamed.Utils;

/**
 * Text-quote rows over their background; a tap on the quote or on one of its actions (favourite,
 * copy, share, download, background) goes to the listener with the row's quote.
 */
public class DetailListAdapter extends RecyclerView.Adapter<DetailListAdapter.Holder> {
    public final Context context;
    public final ArrayList items;
    public final String title;
    public OnItemClickListener listener;

    public DetailListAdapter(Context context, ArrayList items, String title) {
        this.context = context;
        this.items = items;
        this.title = title;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_show_detail_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        StoryData story = (StoryData) items.get(position);
        // For a description "Know thyself" by "Socrates", the text is Utils.quote of the
        // description, a blank line, then "- Socrates".
        holder.text.setText(Utils.quote(story.getDescription()) + "\n\n- " + story.getAuthor());
        // Only the exact string "1" counts as a favourite; null or any other value gives the grey
        // icon, and calling equals on the literal avoids a null check.
        holder.favourite.setImageResource("1".equals(story.getFavourite()) ? R.drawable.vc_fav_red : R.drawable.vc_fav_grey);
        AppConfig.applyBackgroundAt((Activity) context, holder.background, story.getBackgroundId());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView text;
        public final ImageView favourite;
        public final AppCompatImageView background;

        public Holder(View view) {
            super(view);
            text = view.findViewById(R.id.show_detail_row_text);
            favourite = view.findViewById(R.id.detail_row_favourite);
            background = view.findViewById(R.id.detail_quote_background_id);
            // All six views share one handler, and the view passed on is the one tapped, so its id
            // names the action; each id must exist in the row layout, since a null from
            // findViewById would throw here.
            for (int id : new int[]{R.id.detail_quote_container_id, R.id.bookmark_layout, R.id.copy_layout, R.id.share_layout, R.id.download_layout, R.id.background_layout})
                view.findViewById(id).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // Dropped when no listener is set or the row has no adapter position.
            if (listener != null && position != RecyclerView.NO_POSITION)
                listener.onItemClick(view, position, items.get(position));
        }
    }
}
