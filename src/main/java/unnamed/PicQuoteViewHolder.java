/*
 * Binds one picture-quote cell and forwards taps to the adapter's context, which must implement
 * ArticleClickListener. The tap passes the current adapter position and the adapter's title, so
 * one receiver can tell both the row and the item apart.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.philosophy.R;

/* One picture quote of a dashboard row (DashboardAdapter type 1). A tap reports the position and the row's title. */
public final class PicQuoteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final DashboardAdapter adapter;
    public final ImageView imageView;

    public PicQuoteViewHolder(DashboardAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        // The image view is looked up once here, so binding a cell doesn't search the view tree
        // again.
        imageView = view.findViewById(R.id.picquote_image);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        ((ArticleClickListener) adapter.context).onListItemClicked(view, getBindingAdapterPosition(), (String) adapter.title);
    }
}
