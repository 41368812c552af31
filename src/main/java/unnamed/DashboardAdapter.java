package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

public final class DashboardAdapter extends AdapterRefresher {

    public final int type;
    public Object items;
    public Object context;
    public Object title;
    public Object onPageReady;
    public Object viewPager;

    public DashboardAdapter(FirebaseAnalytics analytics, Context context, ArrayList<ImageData> dashboardList, String title) {
        this.type = 1;
        this.items = dashboardList;
        this.context = context;
        this.title = title;
        this.onPageReady = analytics;
    }

    public DashboardAdapter() {
        this.type = 0;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.type) {
            default: {
                View view = ProtoEnums
                        .inflate(parent, R.layout.category_picquote_dashboard_item_row, parent, false);
                return new PicQuoteViewHolder(this, view);
            }

            case 0: {
                return new PagerViewHolder(this, ProtoEnums.inflate(parent, R.layout.dashboard_view_pager_layout,
                        parent, false), (MainActivity) items);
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
                return ((ArrayList<?>)context).size();
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        switch (this.type) {
            default: {
                String imageUrl = Utils.appendBaseUrl(((ImageData) ((List<ImageData>) items)
                        .get(position)).getP());
                int imageTimeout = AppConfig.imageTimeout;
                unnamed.Glide.with((Context) this.context)
                        .load(imageUrl)
                        .timeout(15000)
                        .error(R.drawable.image_error_placeholder_pic_quotes)
                        .placeholder(R.drawable.image_placeholder)
                        .diskCacheStrategy(CacheStrategy.DEFAULT)
                        .listener(new ImageLoadListener(this))
                        .into(((PicQuoteViewHolder) holder).imageView);
                break;
            }

            case 0: {
                PagerViewHolder pagerVH = (PagerViewHolder) holder;
                ArrayList<SlideData> currentList = (ArrayList<SlideData>) context;
                SlideData current = currentList.get(position);
                if (current != null) {
                    String slideShowPartialText = current.getDescription();
                    if (slideShowPartialText != null && !slideShowPartialText.isEmpty())
                        pagerVH.textView_partial_para.setText(Html.fromHtml(slideShowPartialText));
                }
                MainActivity activity = (MainActivity) pagerVH.adapter.title;
                if (activity != null)
                    AppConfig.applyStyle(activity,
                            pagerVH.imageView, -1,
                            AppConfig.defaultStyle);
                // the last page signals that the pager is filled
                if (position == currentList.size() - 1)
                    ((ViewPager2) viewPager).post((PageReadyRunnable)onPageReady);
                break;
            }
        }
    }
}
