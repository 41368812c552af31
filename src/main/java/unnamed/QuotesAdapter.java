/*
 * Binds StoryData items to rows of the text quote list. Each row shows the quote formatted by
 * Utils.quote, plus an author line when the author is usable, over a bundled background chosen by
 * the story's background id. The holder gives one listener to the row and to both buttons, so the
 * receiver tells them apart by the view passed in. clickListener is assigned after construction,
 * and taps are dropped while it is null.
 */
package unnamed;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.TextQuotesListActivity;

import java.util.ArrayList;

/**
 * Rows of TextQuotesListActivity: the quote with its author over the row's background. A tap on
 * the row, its copy button or its image button goes to clickListener with the row's StoryData.
 */
public final class QuotesAdapter extends RecyclerView.Adapter<QuotesAdapter.QuoteHolder> {
    public final TextQuotesListActivity activity;
    public final ArrayList items;
    public OnItemClickListener clickListener;

    public QuotesAdapter(TextQuotesListActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public QuoteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuoteHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_quote_row, parent, false));
    }

    @Override
    public void onBindViewHolder(QuoteHolder holder, int position) {
        StoryData story = (StoryData) items.get(position);
        // String.valueOf turns a null description into the text "null" rather than throwing.
        String text = Utils.quote(String.valueOf(story.getDescription()));
        String author = story.getAuthor();
        // The author is skipped when null, the literal "null", or at most one character after
        // trimming. Example: "Plato" becomes "...quote\n\n<hyphen symbol> Plato".
        if (author != null && !author.equals("null") && author.trim().length() > 1)
            text = text + "\n\n" + activity.getString(R.string.hyphen_symbol) + " " + author;
        holder.textView.setText(text);
        Glide.with(activity)
                .load(Uri.parse("file:///android_asset/backgrounds/bg" + story.getBackgroundId() + ".jpg"))
                .placeholder(R.drawable.bg)
                .into(holder.background);
    }

    @Override
    public int getItemCount() {
        // A null item list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    /**
     * An inner class, so each holder can reach the enclosing adapter's items and clickListener.
     */
    public final class QuoteHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView textView;
        public final AppCompatImageView background;

        public QuoteHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.detail_quote_row_text);
            background = view.findViewById(R.id.detail_quote_background_id);
            view.setOnClickListener(this);
            view.findViewById(R.id.copy_layout).setOnClickListener(this);
            view.findViewById(R.id.download_layout).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getBindingAdapterPosition();
            // A position of NO_POSITION means the row was removed or the data changed before the
            // next layout, so such taps are ignored.
            if (clickListener != null && position != RecyclerView.NO_POSITION)
                clickListener.onItemClicked(position, view, items.get(position));
        }
    }
}
