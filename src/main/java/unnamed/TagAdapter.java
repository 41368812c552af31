/*
 * RecyclerView adapter that shows each string of items in its own text row; a tap on a row sends
 * its adapter position to onTagClickListener, which is read at tap time, so it may be set after
 * binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.philosophy.R;

import java.util.ArrayList;

/** The row of tag shortcuts above the online photos; a tap goes to onTagClickListener. */
public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagHolder> {
    public ArrayList<String> items;
    public PrefsManager onTagClickListener;

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated root must itself be a TextView, because TagHolder casts the whole view.
        return new TagHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(TagHolder holder, int position) {
        holder.text.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before items is set.
        return items != null ? items.size() : 0;
    }

    public class TagHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView text;

        public TagHolder(View view) {
            super(view);
            text = (TextView) view;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps on a row whose position is NO_POSITION, or while no listener is set, are
            // dropped.
            int position = getBindingAdapterPosition();
            if (onTagClickListener != null && position != RecyclerView.NO_POSITION)
                onTagClickListener.onTagClick(position);
        }
    }
}
