/*
 * A RecyclerView adapter that shows one page per OnboardingSlide. onCreateViewHolder inflates the
 * slide layout into a SlideHolder, which finds its three views once. onBindViewHolder copies the
 * slide's image resource, title and description into those views for each position.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.philosophy.R;

import java.util.ArrayList;

/**
 * Onboarding pages: one image, title and description per slide.
 */
public class OnboardingAdapter extends RecyclerView.Adapter<OnboardingAdapter.SlideHolder> {
    /**
     * The list is kept by reference, and getItemCount reads its size on every call. Changes to it
     * need a notify call, or the pager shows stale pages.
     */
    public ArrayList<OnboardingSlide> slides;

    public OnboardingAdapter(ArrayList<OnboardingSlide> slides) {
        this.slides = slides;
    }

    @Override
    public SlideHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds item views itself. Passing the parent
        // still lets the layout's params apply.
        return new SlideHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_onboarding_slide, parent, false));
    }

    @Override
    public void onBindViewHolder(SlideHolder holder, int position) {
        // RecyclerView only binds positions below getItemCount, so get stays in range while the
        // list matches what was last notified.
        OnboardingSlide slide = slides.get(position);
        holder.image.setImageResource(slide.getImage());
        holder.title.setText(slide.getTitle());
        holder.description.setText(slide.getDescription());
    }

    @Override
    public int getItemCount() {
        return slides.size();
    }

    /**
     * Holds the views found by id, so binding a page does not repeat the lookups.
     */
    public static class SlideHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView title;
        public final TextView description;

        public SlideHolder(View view) {
            super(view);
            image = view.findViewById(R.id.onboarding_slide_image);
            title = view.findViewById(R.id.onboarding_slide_title);
            description = view.findViewById(R.id.onboarding_slide_desc);
        }
    }
}
