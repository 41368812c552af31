/*
 * The adapter shares its list with the caller. The caller changes the list and then calls addItems
 * or refresh, so the adapter's counts match the list. A tap passes the position, the view and the
 * current item to OnItemClickListener. release drops the listener.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.ArticlesListActivity;

import java.util.ArrayList;

/**
 * Rows of the articles list: image and title of each article. It shows the list object it is
 * given (the shared MainActivity list), so new items are appended by the caller.
 */
public class ArticlesAdapter extends RecyclerView.Adapter<ArticlesAdapter.ArticleRowHolder> {
    public ArticlesListActivity activity;
    public ArrayList items;
    public OnItemClickListener clickListener;

    public ArticlesAdapter(ArticlesListActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    public void refresh() {
        // Rebinds every row; used when the contents were replaced.
        notifyDataSetChanged();
    }

    /** The new items are already in the shared list; only the inserted range is announced. */
    public void addItems(ArrayList<ArticleItem> newItems) {
        // Must be called after newItems is appended, and newItems must be exactly the appended
        // items. For example, if the list grew from 10 to 15, the range announced is start 10,
        // count 5.
        notifyItemRangeInserted(items.size() - newItems.size(), newItems.size());
    }

    public void release() {
        clickListener = null;
    }

    @Override
    public ArticleRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ArticleRowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ArticleRowHolder holder, int position) {
        ArticleItem item = (ArticleItem) items.get(position);
        holder.title.setText(item.getTitle());
        try {
            // The image path goes through Utils.appendBaseUrl. A failure is logged and the title
            // stays.
            Glide.with(activity).load(Utils.appendBaseUrl(item.getImgPath())).placeholder(R.drawable.artilce_bg).into(holder.image);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items != null ? items.size() : 0;
    }

    public class ArticleRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final AppCompatImageView image;
        public final TextView title;

        public ArticleRowHolder(View view) {
            super(view);
            image = view.findViewById(R.id.article_row_image);
            title = view.findViewById(R.id.article_row_title);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getBindingAdapterPosition();
            // The item is looked up with the position at click time, not the position at bind
            // time.
            if (clickListener != null && position != RecyclerView.NO_POSITION)
                clickListener.onItemClicked(position, view, items.get(position));
        }
    }
}
