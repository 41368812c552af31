/*
 * Shows a caller-owned, untyped list. Each entry is cast to ArticleItem when bound, so any other
 * type throws ClassCastException. Each row's holder reports taps using the position at click time.
 * releaseResources drops the listener so that later taps do nothing.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnonia.philosophy.R;

import java.util.ArrayList;

/**
 * Article rows (image and title) of the home screen (readMore false) and of the reader's
 * read-more list (readMore true). A tap reports the row to clickListener as "ARTICLE";
 * releaseResources drops the listener when the screen goes away.
 */
public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ArticleHolder> {
    public final Activity activity;
    /**
     * The list is shown as given; entries must be ArticleItem.
     */
    public final ArrayList items;
    public final boolean readMore;
    public ArticleClickListener clickListener;

    public ArticleAdapter(Activity activity, ArrayList items, boolean readMore) {
        this.activity = activity;
        this.items = items;
        this.readMore = readMore;
    }

    public void releaseResources() {
        clickListener = null;
    }

    @Override
    public ArticleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ArticleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ArticleHolder holder, int position) {
        ArticleItem item = (ArticleItem) items.get(position);
        holder.title.setText(item.getTitle());
        // Image failures, such as loading into a destroyed activity, are logged. The row still
        // shows its title.
        try {
            // The image path goes through Utils.appendBaseUrl before loading. The placeholder is
            // shown while the image loads.
            Glide.with(activity).load(Utils.appendBaseUrl(item.getImgPath())).placeholder(R.drawable.artilce_bg).into(holder.image);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class ArticleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView image;
        public final TextView title;

        public ArticleHolder(View view) {
            super(view);
            image = view.findViewById(R.id.article_row_image);
            title = view.findViewById(R.id.article_row_title);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The tap is ignored when the row is being removed (NO_POSITION) or after
            // releaseResources.
            int position = getBindingAdapterPosition();
            if (clickListener != null && position != RecyclerView.NO_POSITION) {
                // The type is always "ARTICLE", whichever list this adapter serves.
                clickListener.onListItemClicked(view, position, "ARTICLE");
            }
        }
    }
}
