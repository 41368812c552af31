/*
 * Supplies ViewPager pages for the detail screen by reading the static homeImageList directly, so
 * the page count and content follow whatever that list holds. Each page is inflated, tagged,
 * loaded by Glide and added to the container. destroyItem removes it again. The page view itself
 * is returned as the key, which is why isViewFromObject compares by identity. Changes to the list
 * need notifyDataSetChanged on this adapter.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.DetailQuoteImageActivity;
import com.galnonia.philosophy.activities.MainActivity;

/**
 * Pages of DetailQuoteImageActivity: one picture of MainActivity.homeImageList per page, tagged
 * "View" + position (the reload button finds the page by that tag). A SERVE_URL given to the
 * screen replaces the image base URL.
 */
public final class QuotePagerAdapter extends PagerAdapter {
    public final DetailQuoteImageActivity activity;

    public QuotePagerAdapter(DetailQuoteImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return MainActivity.homeImageList == null ? 0 : MainActivity.homeImageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(activity).inflate(R.layout.item_quote_pager_page, container, false);
        // Example: page 3 is tagged "View3". Changing this format breaks the lookup by tag.
        page.setTag("View" + position);
        AppCompatImageView imageView = page.findViewById(R.id.detail_quote_main_background_id);
        String path = ((ImageData) MainActivity.homeImageList.get(position)).getP();
        // A serveUrl that is empty or only spaces uses the default base URL; any other value is
        // passed to appendOrDefault. serveUrl must not be null, or trim() throws.
        String url = activity.serveUrl.trim().isEmpty() ? Utils.appendBaseUrl(path) : Utils.appendOrDefault(path, activity.serveUrl);
        Glide.with(activity).load(url)
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_error_placeholder_pic_quotes)
                .into(imageView);
        // The page was inflated with attachToRoot set to false, so it is added to the container
        // only once, here.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
