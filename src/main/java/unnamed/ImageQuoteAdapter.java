/*
 * Binds ImageData rows into a RecyclerView and routes every tap to one ItemListener. Binding
 * resolves the favourite flag once from PrefsManager and caches it on the item, then sets the
 * heart icon from it. It also hides the reload icon and starts a Glide load whose kind-1
 * ImageLoadListener shows that icon again on failure. The holder registers itself on the row, the
 * reload icon and the bookmark, share and download areas, so the listener tells them apart by the
 * view it receives.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnonia.philosophy.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

/**
 * Rows of PictureQuotesListActivity: the picture with favourite, share and download buttons. A
 * tap on the row or one of its buttons goes to listener with the row's ImageData.
 */
public final class ImageQuoteAdapter extends RecyclerView.Adapter<ImageQuoteAdapter.PictureHolder> {
    public final Activity activity;
    /**
     * A raw list read by position; each element must be an ImageData, and a null list shows no
     * rows.
     */
    public final List items;
    public final FirebaseAnalytics analytics;
    /**
     * Set after construction; taps made while it is null are dropped.
     */
    public ItemListener listener;

    public ImageQuoteAdapter(Activity activity, List items, FirebaseAnalytics analytics) {
        this.activity = activity;
        this.items = items;
        this.analytics = analytics;
    }

    @Override
    public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PictureHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture_quote_row, parent, false));
    }

    @Override
    public void onBindViewHolder(PictureHolder holder, int position) {
        ImageData item = (ImageData) items.get(position);
        // The favourite state shown (and toggled by the row) is the stored one.
        if (item.getFavourite() == null)
            item.setFavourite(PrefsManager.getInstance(activity).isFavourite(item) ? "1" : "0");
        // The flag is cached on the item, so later binds skip the preferences lookup and a toggle
        // must update this field to change the icon.
        holder.favourite.setImageResource(item.getFavourite().equals("1") ? R.drawable.favorite1 : R.drawable.favorite0);
        // Reset on every bind because holders are reused; a row recycled from a failed load would
        // otherwise keep the icon.
        holder.reload.setVisibility(View.GONE);
        // The path p passes through Utils.appendBaseUrl to form the address Glide loads, with
        // placeholder and error drawables shown around it.
        Glide.with(activity)
                .load(Utils.appendBaseUrl(item.getP()))
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_error_placeholder_pic_quotes)
                .listener(new ImageLoadListener(1, activity, holder.reload))
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public final class PictureHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final AppCompatImageView image;
        public final AppCompatImageView reload;
        public final ImageView favourite;

        public PictureHolder(View view) {
            super(view);
            image = view.findViewById(R.id.detail_quote_img_background_id);
            reload = view.findViewById(R.id.detail_quote_img_reload_id);
            favourite = view.findViewById(R.id.detail_row_image_favourite);
            view.setOnClickListener(this);
            reload.setOnClickListener(this);
            view.findViewById(R.id.bookmark_layout).setOnClickListener(this);
            view.findViewById(R.id.share_layout).setOnClickListener(this);
            view.findViewById(R.id.download_layout).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at tap time, so a row that moved since binding still reports
            // its current item.
            int position = getBindingAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION)
                listener.onItemClick(position, view, items.get(position));
        }
    }
}
