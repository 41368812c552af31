/*
 * Binds an array of colour strings to round swatches: each row's background is an oval filled with
 * its colour, and only the row at selectedPosition gets a stroke of width 6 in a fixed colour.
 * Taps go through ThemeHolder to clickListener by adapter position. The adapter never changes
 * selectedPosition itself; the caller sets it and refreshes.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.philosophy.R;

/** The reader's text-colour list: one swatch per colour; the selected one is outlined. */
public final class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeHolder> {
    public int selectedPosition;
    public String[] colors;
    public ThemeClickListener clickListener;

    @Override
    public ThemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reader_option, parent, false));
    }

    @Override
    public void onBindViewHolder(ThemeHolder holder, int position) {
        GradientDrawable swatch = new GradientDrawable();
        swatch.setShape(GradientDrawable.OVAL);
        // parseColor throws IllegalArgumentException on an entry that is not a valid colour
        // string.
        swatch.setColor(Color.parseColor(colors[position]));
        // A width of 0 removes the stroke, so rebinding after selectedPosition changes also clears
        // the old row's outline.
        swatch.setStroke(position == selectedPosition ? 6 : 0, Color.parseColor("#FFC107"));
        holder.textView.setBackground(swatch);
        // Cleared so the recycled TextView shows only the swatch.
        holder.textView.setText("");
    }

    @Override
    public int getItemCount() {
        // A null colour array shows an empty list rather than failing.
        return colors == null ? 0 : colors.length;
    }

    public final class ThemeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView textView;

        public ThemeHolder(View view) {
            super(view);
            textView = (TextView) view;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION comes back while a row is being removed or rebound, and such taps are
            // ignored.
            int position = getBindingAdapterPosition();
            if (clickListener != null && position != RecyclerView.NO_POSITION)
                clickListener.onItemClick(position);
        }
    }
}
