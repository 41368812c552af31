package unnamed;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.MainActivity;

import java.util.ArrayList;

public final class CategoryRowAdapter extends AdapterRefresher {
    public MainActivity activity;
    public ArrayList items;
    public MainActivity mainActivity;
    public final int viewType;

    @Override
    public final int getItemCount() {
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
    public final void onBindViewHolder(RowViewHolder holder, int position) {
        switch (this.viewType) {
            case 0:
                CategoryItem categoryItem = (CategoryItem) this.items.get(position);
                String[] colorWeight = ThemeColors.pairs[position].split("@");
                CategoryFeaturedHolder categoryFeaturedHolder = (CategoryFeaturedHolder) holder;
                categoryFeaturedHolder.titleView.setText(categoryItem.getCategoryName() + "\nQuotes");
                String textColor = colorWeight[1];
                int intValue = Color.parseColor(textColor.contains("#") ? textColor : "#".concat(textColor));
                categoryFeaturedHolder.titleView.setTextColor(intValue);
                String bgColor = colorWeight[0];
                int intValue2 = Color.parseColor(bgColor.contains("#") ? bgColor : "#".concat(bgColor));
                categoryFeaturedHolder.accentView.setBackgroundColor(intValue2);
                categoryFeaturedHolder.titleView.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.anim_recycler_item_show));
                return;
            case 1:
                CategoryItem categoryItem2 = (CategoryItem) this.items.get(position);
                CategoryIconHolder categoryIconHolder = (CategoryIconHolder) holder;
                categoryIconHolder.titleView.setText(categoryItem2.getCategoryName());
                int[] colors = {R.color.header_color1, R.color.header_color2, R.color.header_color3, R.color.header_color4};
                int itemBackColor = colors[position % 4];
                categoryIconHolder.backgroundView.setBackgroundResource(itemBackColor);
                MainActivity mContext = this.activity;
                int iconResId = mContext.getResources().getIdentifier(ResourceNames.format("drawable/header_icon", position), "drawable", mContext.getPackageName());
                categoryIconHolder.iconView.setImageResource(iconResId);
                categoryIconHolder.titleView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_recycler_item_show));
                if (MainActivity.currentTag.contains(String.valueOf(categoryItem2.getTypeId()))) {
                    // start the Lottie animation for categories in the current tag
                    LottieAnimationView lottieView = categoryIconHolder.lottieView;
                    lottieView.H.add(LottieUserAction.PLAY_OPTION);
                    lottieView.B.l();
                    return;
                }
                return;
            default:
                CategoryItem categoryItem3 = (CategoryItem) this.items.get(position);
                BaseRequestOptions baseRequestOptions = new GlideRequestOptions();
                baseRequestOptions.u(DownsampleStrategies.CENTER_INSIDE, new CenterCropTransform(), true);
                baseRequestOptions.f(CacheStrategy.ALL);
                MainActivity topContext = this.activity;
                unnamed.Glide.with(topContext).p(Utils.loadCategoryBackground(topContext, categoryItem3.getTypeId())).I_2(baseRequestOptions).O(((CategoryTopHolder) holder).imageView);
                return;
        }
    }

    @Override
    public final RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.viewType) {
            case 0:
                View inflate = ProtoEnums.inflate(parent, R.layout.category_main_featured_row, parent, false);
                return new CategoryFeaturedHolder(this, inflate);
            case 1:
                View inflate2 = ProtoEnums.inflate(parent, R.layout.category_main_icon_row, parent, false);
                return new CategoryIconHolder(this, inflate2);
            default:
                View inflate3 = ProtoEnums.inflate(parent, R.layout.category_main_top_row, parent, false);
                return new CategoryTopHolder(this, inflate3);
        }
    }

    public CategoryRowAdapter(int i) {
        this.viewType = i;
    }
}
