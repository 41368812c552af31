/*
 * Routes four unrelated callbacks through one class by keeping a host object in payload and
 * casting it to the type each method needs: install() casts it to IntroActivity, onItemClick to
 * PictureQuotesListActivity, onPreferenceClick to SettingsFragment and onMenuItemClick to
 * QuotePreviewActivity. An instance therefore serves only the callbacks matching the object it was
 * built with, and any other call fails with a ClassCastException. The click handlers follow one
 * pattern: give haptic feedback, act on the clicked item, then send at most one analytics event
 * naming the action.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;
import androidx.preference.Preference;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.DetailQuoteImageActivity;
import com.galnonia.philosophy.activities.IntroActivity;
import com.galnonia.philosophy.activities.MainActivity;
import com.galnonia.philosophy.activities.PictureQuotesListActivity;
import com.galnonia.philosophy.activities.QuotePreviewActivity;
import com.google.android.material.snackbar.Snackbar;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicLong;

public class MultiHolder implements ItemListener, Preference.OnPreferenceClickListener, PopupMenu.OnMenuItemClickListener {
    public final int kind;
    /**
     * Not final, so reassigning it changes which callbacks this instance can serve.
     */
    public Object payload;
    public MultiHolder(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;

    }
    public void install() {
        // One TypedValue is reused for every lookup, and each resolveAttribute call overwrites it,
        // so a resource id must be read right after the call that filled it.
        TypedValue typedValue = new TypedValue();
        IntroActivity splash = ((IntroActivity) payload);
        Resources.Theme theme = splash.getTheme();
        theme.resolveAttribute(R.attr.windowSplashScreenBackground, typedValue, true);

        // The icon is applied only when the theme defines the animated-icon attribute; otherwise
        // nothing is applied.
        if (theme.resolveAttribute(R.attr.windowSplashScreenAnimatedIcon, typedValue, true)) {
            RangeCheck.applySplashIcon(splash, typedValue.resourceId);
        }
        theme.resolveAttribute(R.attr.splashScreenIconSize, typedValue, true);

        // Switches to the post-splash theme only when the attribute resolves to a non-zero
        // resource id, since 0 is never a valid resource.
        if (theme.resolveAttribute(R.attr.postSplashScreenTheme, typedValue, true)) {
            int postSplashScreenTheme = typedValue.resourceId;
            if (postSplashScreenTheme != 0)
                splash.setTheme(postSplashScreenTheme);
        }
    }
    @Override
    public void onItemClick(int position, View view, Object obj) {
        PictureQuotesListActivity quotesListActivity = (PictureQuotesListActivity) payload;
        final String[] logAction = {""};
        Utils.vibrateMedium(quotesListActivity.thisActivity);
        // The clicked row's ImageData becomes the activity's selectedQuote, which the reload,
        // favourite, share and download branches below read.
        quotesListActivity.selectedQuote = (ImageData) obj;
        // storyPos is the index of the same quote in MainActivity.homeImageList, found by a linear
        // scan on id, and stays 0 when the list is null or has no match. For example, with ids [4,
        // 9, 12] and quoteId 9 the loop stops at i = 1.
        int storyPos = 0;
        int quoteId = quotesListActivity.selectedQuote.getId();
        try {
            if (MainActivity.homeImageList != null) {
                int size = MainActivity.homeImageList.size();
                int i = 0;
                while (true) {
                    if (i >= size) {
                        break;
                    } else if (((ImageData) MainActivity.homeImageList.get(i)).getId() == quoteId) {
                        storyPos = i;
                        break;
                    } else {
                        i++;
                    }
                }
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
        // Registered for every click on the row, whichever branch runs below.
        AdsHelper.registerClick();
        if (view.getId() == R.id.detail_quote_img_reload_id) {
            // The reload icon and background image are looked up in the row currently bound to
            // position, so the new image is drawn into that row.
            View rowView = quotesListActivity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
            AppCompatImageView imageView = rowView.findViewById(R.id.detail_quote_img_background_id);
            AppCompatImageView reloadIcon = rowView.findViewById(R.id.detail_quote_img_reload_id);
                ImageData imageData = quotesListActivity.selectedQuote;
                try {
                    // When randomServerEnabled is set, a base URL other than the active one is
                    // passed to appendOrDefault to build the picture URL; otherwise an empty
                    // string is passed.
                    String picUrl = Utils.appendOrDefault(imageData.getP(), (!AppConfig.randomServerEnabled) ? "" : Utils.pickOtherBaseUrl(AppConfig.activeBaseUrl));
                    // Reloads with a 15-second timeout, placeholder and error images and full disk
                    // caching; ImageLoadListener is handed the reload icon.
                    Glide.with(quotesListActivity).load(picUrl).timeout(15000)
                            .error(R.drawable.image_error_placeholder_pic_quotes)
                            .placeholder(R.drawable.image_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .listener(new ImageLoadListener(1, quotesListActivity, reloadIcon)).into(imageView);
                }  catch (Exception e) {
                    Utils.logException(e);
                }

            logAction[0] = "PIC_RELOAD";
        } else if (view.getId() == R.id.bookmark_layout) {

            // Bookmark tap: flips the favourite flag of the homeImageList entry at storyPos
            // between "0" and "1", then, if the row's favourite icon is found, updates the icon
            // and the stored favourites.
            String fav = "0";
            View rowView = quotesListActivity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
            ImageView favouriteIcon = rowView.findViewById(R.id.detail_row_image_favourite);

            // Checking for null object reference

            try {
                if (MainActivity.homeImageList != null && MainActivity.homeImageList.get(storyPos) != null) {
                    ImageData imageData = (ImageData) MainActivity.homeImageList.get(storyPos);
                    if (imageData != null) {
                        fav = imageData.getFavourite().equals("0") ? "1" : "0";
                        ((ImageData) MainActivity.homeImageList.get(storyPos)).setFavourite(fav);
                        if (favouriteIcon != null) {
                            boolean showMessage = false;
                            if (fav.equals("1")) {
                                favouriteIcon.setImageResource(R.drawable.favorite1);
                                quotesListActivity.preferenceManager.addFavourite(quotesListActivity.selectedQuote);
                                // On first launch, adding a favourite goes to the rating check
                                // instead of the confirmation snackbar; otherwise the snackbar is
                                // shown.
                                if (MainActivity.isFirstLaunch) {
                                    Utils.shouldShowRating(quotesListActivity.thisActivity, quotesListActivity.preferenceManager, quotesListActivity.analytics, true);
                                } else {
                                    showMessage = true;
                                }
                            } else {
                                favouriteIcon.setImageResource(R.drawable.favorite0);
                                PrefsManager preferenceManager = quotesListActivity.preferenceManager;
                                ImageData selectedQuote = quotesListActivity.selectedQuote;
                                try {
                                    // Removal relies on the list's remove matching selectedQuote
                                    // against a stored entry; the shortened list is then saved
                                    // back whole.
                                    ArrayList favourites = preferenceManager.getFavourites();
                                    if (favourites != null) {
                                        favourites.remove(selectedQuote);
                                        preferenceManager.saveFavourites(favourites);
                                    }
                                } catch (Exception e) {
                                    Utils.logException(e);
                                }
                                showMessage = true;
                            }
                            String messageText = fav.equals("1") ? quotesListActivity.getString(R.string.add_to_fav_toast) : quotesListActivity.getString(R.string.remove_to_fav_toast);
                            if (showMessage)
                                Utils.showSnackbar(500,quotesListActivity.listLayout, quotesListActivity.recyclerView, messageText);
                        }
                    }
                } else {
                    // Reached when homeImageList is null or its entry at storyPos is null.
                    Utils.showSnackbar(Snackbar.LENGTH_SHORT, quotesListActivity.listLayout, quotesListActivity.recyclerView, quotesListActivity.getString(R.string.error_msg));
                }
            } catch (Exception e) {
                // Any failure here, such as an index past the end of an empty list, is logged and
                // the loading dialog is dismissed.
                Utils.logException(e);
                Utils.dismissSafely(quotesListActivity.loadingDialog);
            }

            logAction[0] = "PIC_FAVOURITE";

        } else if (view.getId() == R.id.share_layout) {
            // Share and download start the same bitmap load; only the logged action tells them
            // apart.
            PictureQuotesListActivity.loadQuoteBitmap(quotesListActivity, quotesListActivity.selectedQuote);
            logAction[0] = "PIC_SHARE";
        } else if (view.getId() == R.id.download_layout) {
            PictureQuotesListActivity.loadQuoteBitmap(quotesListActivity, quotesListActivity.selectedQuote);
            logAction[0] = "PIC_DOWNLOAD";
        } else {
            // Any other view opens DetailQuoteImageActivity with storyPos as STORY_POS, which is
            // an index into homeImageList rather than a row position.
            if (quotesListActivity.selectedQuote != null) {
                Intent intent = new Intent(quotesListActivity.thisActivity, DetailQuoteImageActivity.class);
                intent.putExtra("STORY_POS", storyPos);
                quotesListActivity.startActivity(intent);
                logAction[0] = "PIC_OPEN_VIEW";
            }

            // Checks tapCount before this tap's increment: with tapCount 6 and appAppLaunchCount 3
            // the full-screen toast flag is stored as true, unless fullScreenToastShown is already
            // set.
            if (!quotesListActivity.fullScreenToastShown && quotesListActivity.tapCount > 5 && MainActivity.appAppLaunchCount > 2) {
                quotesListActivity.preferenceManager.putBoolean("KEY_FULL_SCREEN_PICTURE_QUOTE_TOAST", true);
            }

            // The tap count is incremented and persisted on every tap reaching this branch, even
            // when no quote was selected.
            quotesListActivity.tapCount++;
            quotesListActivity.preferenceManager.putInt("KEY_FULL_SCREEN_PICTURE_QUOTE_TAP_COUNT", quotesListActivity.tapCount);

        }
        // Only branches that set an action send an event, so a fall-through tap with no selected
        // quote sends none.
        if (!logAction[0].isEmpty()) {
            Utils.logAnalyticsEventAsync(quotesListActivity.analytics, quotesListActivity.className, "LIST_IMAGE_QUOTES", logAction[0]);
        }

    }
    @Override
    public boolean onPreferenceClick(Preference preference) {
        SettingsFragment settingsFragment = (SettingsFragment) payload;
        Utils.vibrateMedium(settingsFragment.requireContext());
        Context context = settingsFragment.requireContext();
        try {
            // The profile URL is built from AdsHelper.instaPage and first aimed at the Instagram
            // app package.
            Uri profileUri = Uri.parse("https://www.instagram.com/" + AdsHelper.instaPage);
            Intent intent = new Intent(Intent.ACTION_VIEW, profileUri);
            intent.setPackage("com.instagram.android");
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException unused) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, profileUri));
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
        // The event is logged whether or not an activity was started, and returning true marks the
        // click as handled.
        Utils.logAnalyticsEventAsync(settingsFragment.analytics, settingsFragment.logTag, "SETTINGS", "INSTAGRAM");
        return true;

    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        String logAction = "";

        QuotePreviewActivity quotePreviewActivity = (QuotePreviewActivity) payload;
        Utils.vibrateShort(quotePreviewActivity.activity);

        int itemId = menuItem.getItemId();
        // Only the home-screen and lock-screen items act, passing "home" or "lock" to
        // showLoadingThenRun; any other item leaves logAction empty and sends no event.
        if (itemId == R.id.download_menu_home_screen) {
            QuotePreviewActivity.showLoadingThenRun(quotePreviewActivity, "home");
            logAction = "SET_AS_HOMESCREEN";
        } else if (itemId == R.id.download_menu_lock_screen) {
            QuotePreviewActivity.showLoadingThenRun(quotePreviewActivity,"lock");
            logAction = "SET_AS_LOCKSCREEN";
        }

        if (!logAction.isEmpty()) {
            Utils.logAnalyticsEventAsync(quotePreviewActivity.analytics, quotePreviewActivity.logTag,"PREVIEW_SCREEN", logAction);
        }
        // Returns true for every item, including ones that did nothing.
        return true;
    }

    }
