/*
 * Binds a RecyclerView list of typeface samples for the reader and forwards taps by position. The
 * fields are set from outside before use: typefaces fixes the item count (zero while null),
 * selectedPosition picks the highlighted colour, and clickListener receives taps from each holder.
 * A change of selection needs a rebind, which the caller triggers with notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.philosophy.R;

/** The reader's font list: one "Aa" sample per typeface; the selected one is highlighted. */
public final class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontHolder> {
    public int selectedPosition;
    public Typeface[] typefaces;
    public Context context;
    public FontClickListener clickListener;

    @Override
    public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FontHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reader_option, parent, false));
    }

    @Override
    public void onBindViewHolder(FontHolder holder, int position) {
        // The item view's own text is kept; only the typeface differs per row.
        holder.textView.setTypeface(typefaces[position]);
        holder.textView.setTextColor(context.getResources().getColor(position == selectedPosition
                ? R.color.reader_text_highlightcolor : R.color.reader_text_color));
    }

    @Override
    public int getItemCount() {
        return typefaces == null ? 0 : typefaces.length;
    }

    public final class FontHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView textView;

        public FontHolder(View view) {
            super(view);
            // The root of the inflated layout must itself be a TextView, or this cast fails.
            textView = (TextView) view;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION arrives for a tap during a pending layout or removal; such taps are
            // dropped.
            int position = getBindingAdapterPosition();
            if (clickListener != null && position != RecyclerView.NO_POSITION)
                clickListener.onItemClick(position);
        }
    }
}
