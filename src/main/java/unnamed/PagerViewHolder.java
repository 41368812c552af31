/*
 * A holder that finds the slider page's text and image views once and sends every page's clicks to
 * a single listener shared through the adapter.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.MainActivity;

/* One page of the dashboard slider (DashboardAdapter type 0). A tap goes to the adapter's clickHandler. */
public final class PagerViewHolder extends RecyclerView.ViewHolder {
    public final DashboardAdapter adapter;
    public final TextView textView_partial_para;
    public final ImageView imageView;

    public PagerViewHolder(DashboardAdapter adapter, View view, MainActivity activity) {
        super(view);
        this.adapter = adapter;
        textView_partial_para = view.findViewById(R.id.textView_partial_para);
        imageView = view.findViewById(R.id.imageView);
        // clickHandler is read when the holder is built, so the adapter must set it before
        // creating holders. If it is still null, the page gets no click listener.
        view.setOnClickListener(adapter.clickHandler);
    }
}
