/*
 * RecyclerView adapter that renders a list of categories in one of three layouts fixed by the
 * constructor argument. Mode 0 gives a featured text row with palette colors, and mode 1 gives an
 * icon row with cycling backgrounds and a tag-driven animation. Any other value gives a top row
 * whose image Glide loads. Every callback switches on the stored viewType field, so all rows of
 * one adapter share a layout. The caller must assign context and items before the RecyclerView
 * asks for the count or binds.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.MainActivity;

import java.util.ArrayList;

public final class CategoryRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public MainActivity context;
    public ArrayList items;
    public OnItemClickListener listener;
    public final int viewType;

    @Override
    public final int getItemCount() {
        // Every branch returns the same item count, so the layout choice never changes the size.
        switch (this.viewType) {
            case 0:
                return this.items.size();
            case 1:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.viewType) {
            case 0:
                CategoryItem categoryItem = (CategoryItem) this.items.get(position);
                // Palette entries are "background@text" pairs indexed by position, so position
                // must stay below the palette length; index 0 feeds the accent background and
                // index 1 the title color.
                String[] colorWeight = ColorPalettes.accentColors[position].split("@");
                CategoryFeaturedHolder categoryFeaturedHolder = (CategoryFeaturedHolder) holder;
                categoryFeaturedHolder.titleView.setText(categoryItem.getCategoryName() + "\nQuotes");
                String textColor = colorWeight[1];
                // Adds a leading # when missing so Color.parseColor accepts it, e.g. "1A2B3C"
                // becomes "#1A2B3C".
                int textColorValue = Color.parseColor(textColor.contains("#") ? textColor : "#".concat(textColor));
                categoryFeaturedHolder.titleView.setTextColor(textColorValue);
                String bgColor = colorWeight[0];
                int bgColorValue = Color.parseColor(bgColor.contains("#") ? bgColor : "#".concat(bgColor));
                categoryFeaturedHolder.accentView.setBackgroundColor(bgColorValue);
                categoryFeaturedHolder.titleView.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.anim_recycler_item_show));
                return;
            case 1:
                CategoryItem categoryItem2 = (CategoryItem) this.items.get(position);
                CategoryIconHolder categoryIconHolder = (CategoryIconHolder) holder;
                categoryIconHolder.titleView.setText(categoryItem2.getCategoryName());
                int[] colors = {R.color.header_color1, R.color.header_color2, R.color.header_color3, R.color.header_color4};
                // Backgrounds cycle every four rows, e.g. position 5 gives 5 % 4 = 1, which
                // selects header_color2.
                int itemBackColor = colors[position % 4];
                categoryIconHolder.backgroundView.setBackgroundResource(itemBackColor);
                MainActivity mContext = this.context;
                // Icons are looked up by name, e.g. position 3 resolves the drawable header_icon3;
                // getIdentifier returns 0 when no such drawable exists.
                int iconResId = mContext.getResources().getIdentifier("drawable/header_icon" + position, "drawable", mContext.getPackageName());
                categoryIconHolder.iconView.setImageResource(iconResId);
                categoryIconHolder.titleView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_recycler_item_show));
                // Matching is a substring test on currentTag: a typeId of 4 matches whenever the
                // tag string contains "4" anywhere.
                if (MainActivity.currentTag.contains(String.valueOf(categoryItem2.getTypeId()))) {
                    // start the Lottie animation for categories in the current tag
                    categoryIconHolder.lottieView.playAnimation();
                    return;
                }
                return;
            default:
                CategoryItem categoryItem3 = (CategoryItem) this.items.get(position);
                RequestOptions baseRequestOptions = new RequestOptions();
                // ALL caches both the original data and the center-inside result on disk.
                baseRequestOptions = baseRequestOptions.centerInside().diskCacheStrategy(DiskCacheStrategy.ALL);
                MainActivity topContext = this.context;
                // Glide.with the activity ties the load to that activity's lifecycle.
                Glide.with(topContext).load(Utils.loadCategoryBackground(topContext, categoryItem3.getTypeId())).apply(baseRequestOptions).into(((CategoryTopHolder) holder).imageView);
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Picks the layout from the adapter's own viewType field, not from the parameter.
        switch (this.viewType) {
            case 0:
                View featuredRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_main_featured_row, parent, false);
                return new CategoryFeaturedHolder(this, featuredRow);
            case 1:
                View iconRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_main_icon_row, parent, false);
                return new CategoryIconHolder(this, iconRow);
            default:
                View topRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_main_top_row, parent, false);
                return new CategoryTopHolder(this, topRow);
        }
    }

    /**
     * Only the layout mode is set here; context, items and listener start null and are public
     * fields for the caller to fill.
     */
    public CategoryRowAdapter(int viewType) {
        this.viewType = viewType;
    }
}
