/*
 * A RecyclerView adapter with two modes, fixed by the constructor. Mode 1 (four-argument
 * constructor) lists image items and loads each one from a URL into a PicQuoteViewHolder with
 * Glide. Mode 0 (no-argument constructor) shows slides in PagerViewHolders, setting HTML
 * description text and a background, and once the last slide is bound it posts the onPageReady
 * runnable to the ViewPager2. Most fields are typed Object and cast according to the mode, so
 * items, context, onPageReady and viewPager must hold the types that mode casts them to before the
 * adapter is used.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

public final class DashboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 1 selects the pic-quote rows and 0 the pager slides; each constructor fixes it for the
     * adapter's lifetime.
     */
    public final int type;
    public Object items;
    public Object context;
    public Object title;
    /**
     * In mode 1 this holds the FirebaseAnalytics instance; in mode 0 it is cast to Runnable when
     * the last page binds.
     */
    public Object onPageReady;
    public Object viewPager;
    public PageIndicatorListener clickHandler;
    public Object listener;

    public DashboardAdapter(FirebaseAnalytics analytics, Context context, ArrayList<ImageData> dashboardList, String title) {
        this.type = 1;
        this.items = dashboardList;
        this.context = context;
        this.title = title;
        this.onPageReady = analytics;
    }

    /**
     * Sets only the mode, so items, context, viewPager and onPageReady must be assigned before the
     * RecyclerView asks for counts or views.
     */
    public DashboardAdapter() {
        this.type = 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 0 falls to the default pic-quote layout.
        switch (this.type) {
            default: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.category_picquote_dashboard_item_row, parent, false);
                return new PicQuoteViewHolder(this, view);
            }

            case 0: {
                // The pager holder gets context cast to MainActivity, so in mode 0 context must be
                // a MainActivity or this throws ClassCastException.
                return new PagerViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_view_pager_layout,
                        parent, false), (MainActivity) context);
            }
        }
    }

    @Override
    public int getItemCount() {
        switch (this.type) {
            default: {
                return ((List<?>)items).size();
            }
            case 0: {
                return ((ArrayList<?>)items).size();
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.type) {
            default: {
                // The full image URL is built from the item's getP value through
                // Utils.appendBaseUrl.
                String imageUrl = Utils.appendBaseUrl(((List<ImageData>) items)
                        .get(position).getP());
                // Glide shows the placeholder while loading and the error drawable on any failure,
                // including exceeding AppConfig.imageTimeout; it picks disk caching automatically
                // and reports results to ImageLoadListener.
                Glide.with((Context) this.context)
                        .load(imageUrl)
                        .timeout(AppConfig.imageTimeout)
                        .error(R.drawable.image_error_placeholder_pic_quotes)
                        .placeholder(R.drawable.image_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .listener(new ImageLoadListener(this))
                        .into(((PicQuoteViewHolder) holder).imageView);
                break;
            }

            case 0: {
                PagerViewHolder pagerVH = (PagerViewHolder) holder;
                ArrayList<OnboardingSlide> currentList = (ArrayList<OnboardingSlide>) items;
                OnboardingSlide current = currentList.get(position);
                // When the slide is null or has no description, the text view keeps whatever it
                // held, which in a recycled holder can be an earlier slide's text.
                if (current != null) {
                    String slideShowPartialText = current.getDescription();
                    if (slideShowPartialText != null && !slideShowPartialText.isEmpty())
                        pagerVH.textView_partial_para.setText(Html.fromHtml(slideShowPartialText));
                }
                MainActivity activity = (MainActivity) pagerVH.adapter.context;
                // The background is applied even when the slide itself is null.
                if (activity != null)
                    AppConfig.applyBackground(activity,
                            pagerVH.imageView, -1,
                            AppConfig.randomBackground);
                // the last page signals that the pager is filled
                if (position == currentList.size() - 1)
                    ((ViewPager2) viewPager).post((Runnable) onPageReady);
                break;
            }
        }
    }
}
