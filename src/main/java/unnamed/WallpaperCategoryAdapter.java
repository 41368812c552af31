/*
 * RecyclerView adapter whose fixed kind chooses the row layout, the view holder and how items are
 * bound. Kind 0 shows favourite categories, 1 authors with round asset photos, 2 online photos, 3
 * popular categories, 4 bundled wallpaper assets, and any other value trending apps with remote
 * icons. onCreateViewHolder and onBindViewHolder switch on the same kind, so the holder created
 * for a kind is the one the binder casts to. The untyped activity, context and listener fields
 * each serve only some kinds and must hold the activity type that kind casts to.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.MainActivity;
import com.galnonia.philosophy.activities.OnlinePhotosListActivity;
import com.galnonia.philosophy.activities.WallpaperActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;

public final class WallpaperCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Never changes after construction; onCreateViewHolder, onBindViewHolder and getItemCount all
     * switch on it.
     */
    public final int kind;
    public Object activity;
    /**
     * The element type depends on kind: CategoryItem for 0 and 3, AuthorItem for 1, PhotoItem for
     * 2, String asset names for 4, and AppItem otherwise.
     */
    public ArrayList items;
    public Object context;
    public Object listener;
    public Object itemAction;

    /**
     * Popular-categories adapter (kind 3) over the caller's list, which is kept as it is rather
     * than copied.
     */
    public WallpaperCategoryAdapter(BaseActivity baseActivity, ArrayList arrayList) {
        this.kind = 3;
        this.items = arrayList;
        this.context = baseActivity;
    }

    /**
     * Wallpaper adapter (kind 4): bg0 and bg1 always come first, followed by the 91 names bg2 to
     * bg92 in random order, 93 items in all.
     */
    public WallpaperCategoryAdapter(WallpaperActivity wallpaperActivity) {
        this.kind = 4;
        this.items = new ArrayList();
        this.context = wallpaperActivity;
        this.items.clear();
        this.items.add("bg0");
        this.items.add("bg1");
        ArrayList arrayList = new ArrayList();
        for (int i = 2; i < 93; i++) {
            arrayList.add("bg" + i);
        }
        Collections.shuffle(arrayList);
        this.items.addAll(arrayList);
    }

    /**
     * Leaves items and the context fields null, so callers must assign them before the
     * RecyclerView binds or counts rows. The exceptions are kind 2 and the default kind, whose
     * item count is 0 while items is null.
     */
    public WallpaperCategoryAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder adapterViewHolder, int i) {
        switch (this.kind) {
            case 0:
                // Fills the title and image; todayquotebg is shown both while loading and on
                // error, and nothing goes to the disk cache.
                CategoryItem categoryItem = (CategoryItem) this.items.get(i);
                CategoryFavouriteHolder categoryFavouriteHolder = (CategoryFavouriteHolder) adapterViewHolder;
                categoryFavouriteHolder.title.setText(categoryItem.getCategoryName());
                Context context = (Context) this.context;
                Glide.with(context)
                        .load(categoryItem.getImagePath()).placeholder(R.drawable.todayquotebg)
                        .error(R.drawable.todayquotebg).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(categoryFavouriteHolder.image);
                // Runs the shared item-show animation every time the row is bound, including when
                // a row is rebound after scrolling.
                categoryFavouriteHolder.title.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_recycler_item_show));
                return;
            case 1:
                Context context2 = (Context) this.context;
                AuthorItem authorItem = (AuthorItem) this.items.get(i);
                // A null text or profession becomes an empty string rather than failing on
                // toString.
                String name = authorItem.getText() != null ? authorItem.getText().toString() : "";
                String profession = authorItem.getProfession() != null ? authorItem.getProfession().toString() : "";
                // Names longer than 18 characters are cut to the first 18, so a 25-character name
                // keeps characters 0 to 17.
                if (name != null && name.length() > 18) {
                    name = name.substring(0, 18);
                }
                CategoryMainHolder categoryMainHolder = (CategoryMainHolder) adapterViewHolder;
                TextView textView = categoryMainHolder.professionView;
                TextView textView2 = categoryMainHolder.nameView;
                textView2.setText(name);
                textView.setText(profession);
                CircleImageView circleImageView = categoryMainHolder.imageView;
                // Loads the photo from the app's bundled photos asset folder, named after the
                // author's image name plus .jpg, and crops it to a circle.
                Glide.with(context2)
                        .load(Uri.parse("file:///android_asset/photos/" + authorItem.getImageName() + ".jpg")).circleCrop()
                        .placeholder(R.drawable.ic_launcher).diskCacheStrategy(DiskCacheStrategy.NONE).into(circleImageView);
                circleImageView.setBorderColor(context2.getResources().getColor(R.color.colorAccent));
                // One animation instance drives both text views, so they animate together.
                Animation loadAnimation = AnimationUtils.loadAnimation(context2, R.anim.anim_recycler_item_show);
                textView2.startAnimation(loadAnimation);
                textView.startAnimation(loadAnimation);
                return;
            case 2:
                OnlinePhotoHolder onlinePhotoHolder = (OnlinePhotoHolder) adapterViewHolder;
                PhotoItem photoItem = (PhotoItem) this.items.get(i);
                // A failed load is logged and swallowed. The name is then left unset, because
                // setText comes after the load inside the try.
                try {
                    Glide.with((OnlinePhotosListActivity) this.activity)
                            .load(photoItem.getThumbnailUrl()).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().dontAnimate()
                            .error(R.drawable.loading_img).into(onlinePhotoHolder.image);
                    onlinePhotoHolder.nameView.setText(photoItem.getName());
                    return;
                } catch (Exception e) {
                    Utils.logException(e);
                    return;
                }
            case 3:
                CategoryItem categoryItem2 = (CategoryItem) this.items.get(i);
                PopularCategoryHolder popularCategoryHolder = (PopularCategoryHolder) adapterViewHolder;
                TextView titleView = popularCategoryHolder.title;
                // " Quotes" is appended to the category name, so "Love" is shown as "Love Quotes".
                titleView.setText(categoryItem2.getCategoryName() + " Quotes");
                RequestOptions imageOptions = new RequestOptions();
                imageOptions.fitCenter();
                // The model is a decoded Bitmap: Glide has no source encoder for it, so DATA
                // caching would fail every load; nothing is cached on disk.
                imageOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
                BaseActivity baseActivity = (BaseActivity) this.context;
                Glide.with(baseActivity)
                        .load(Utils.loadCategoryBackground(baseActivity, categoryItem2.getTypeId()))
                        .placeholder(R.drawable.artilce_bg).apply(imageOptions)
                        .into(popularCategoryHolder.image);
                titleView.startAnimation(AnimationUtils.loadAnimation(baseActivity, R.anim.anim_recycler_item_show));
                return;
            case 4:
                String assetName = (String) this.items.get(i);
                WallpaperActivity wallpaperActivity = (WallpaperActivity) this.context;
                // Wallpapers come from the backgrounds asset folder. DATA caching keeps the loaded
                // source data on disk, so later loads skip reading the asset again.
                RequestBuilder requestBuilder = Glide.with(wallpaperActivity)
                        .load(Uri.parse("file:///android_asset/backgrounds/" + assetName + ".jpg")).placeholder(R.drawable.bg)
                        .fitCenter().diskCacheStrategy(DiskCacheStrategy.DATA);
                WallpaperHolder wallpaperHolder = (WallpaperHolder) adapterViewHolder;
                AppCompatImageView appCompatImageView = wallpaperHolder.image;
                requestBuilder.into(appCompatImageView);
                appCompatImageView.startAnimation(AnimationUtils.loadAnimation(wallpaperActivity, R.anim.anim_recycler_item_show));
                return;
            // Reached for kind 5 and for any other value not listed above.
            default:
                TrendingAppHolder trendingAppHolder = (TrendingAppHolder) adapterViewHolder;
                AppItem appItem = (AppItem) this.items.get(i);
                trendingAppHolder.name.setText(appItem.getName());
                trendingAppHolder.description.setText(appItem.getDescription());
                trendingAppHolder.rating.setText(appItem.getRating());
                try {
                    // The icon path is resolved as a child of the API client's root reference. Any
                    // failure here or in the load is logged, and the row keeps its text.
                    MediaSource iconReference = ApiClient.getInstance().getRootReference().child(appItem.getIconUrl());
                    Glide.with((MainActivity) this.listener)
                            .load(iconReference).placeholder(R.drawable.image_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(trendingAppHolder.icon);
                    return;
                } catch (Exception e2) {
                    Utils.logException(e2);
                    return;
                }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The viewType argument is ignored, so the layout depends only on kind. Passing false
        // leaves the inflated row unattached, letting RecyclerView attach it itself.
        switch (this.kind) {
            case 0:
                View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_main_favourite_row, viewGroup, false);
                return new CategoryFavouriteHolder(this, itemView);
            case 1:
                View itemView2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_main_row, viewGroup, false);
                return new CategoryMainHolder(this, itemView2);
            case 2:
                View itemView3 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_online_wallpaper_item, viewGroup, false);
                return new OnlinePhotoHolder(this, itemView3);
            case 3:
                View itemView4 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_main_popular_row, viewGroup, false);
                return new PopularCategoryHolder(this, itemView4);
            case 4:
                View itemView5 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_wallpaper_item, viewGroup, false);
                return new WallpaperHolder(this, itemView5);
            default:
                View itemView6 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.trending_app_row_layout, viewGroup, false);
                return new TrendingAppHolder(this, itemView6);
        }
    }

    @Override
    public final int getItemCount() {
        switch (this.kind) {
            case 0:
                return this.items.size();
            case 1:
                return this.items.size();
            case 2:
                // Only kind 2 and the default kind tolerate a null list, reporting 0 rows; the
                // other kinds call size directly.
                if (this.items != null) {
                    return this.items.size();
                }
                return 0;
            case 3:
                return this.items.size();
            case 4:
                return this.items.size();
            default:
                if (this.items != null) {
                    return this.items.size();
                }
                return 0;
        }
    }
}
