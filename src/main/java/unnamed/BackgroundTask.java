/*
 * Runs one of four jobs chosen by kind, each casting the shared target to the type that job needs.
 * The article job copies and shuffles the loaded list, then posts the view setup to the UI thread.
 * The trending-apps job downloads a storage file and shows a dialog from its success callback. The
 * other two only call into other classes.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.galnonia.philosophy.activities.DetailArticleActivity;
import com.galnonia.philosophy.activities.MainActivity;
import com.galnonia.philosophy.activities.OnlinePhotosListActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Work started off the list it belongs to. Kind 12: the article reader's start-up work (the
 * read-more list from the loaded articles, the text-to-speech engine, the more-apps tile).
 * Kind 28: the chosen online photo is ready; it is handed back.
 * Kind 23: the home screen's more-apps alert: the trending-apps list (storage file
 * trending_apps.json) is read and parsed, then the trending-apps dialog is shown when it has apps.
 * Kind 25: remote config was applied; the first interstitial is requested with the new ad flags.
 */
public class BackgroundTask implements Runnable {
    public final int kind;
    /**
     * Its type depends on kind: ConfigFetchCallback for 25, DetailArticleActivity for 12,
     * MainActivityAction for 23, OnlinePhotosListActivity for 28; a mismatch throws
     * ClassCastException.
     */
    public final Object target;

    public BackgroundTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // Unknown kinds match no case and do nothing.
        switch (kind) {
            case 25:
                // Both flags must be on; the application context is used, not the activity.
                if (AdsHelper.adsEnabled && AdsHelper.interstitialEnabled)
                    AdsHelper.loadInterstitialAd(((MainActivity) ((ConfigFetchCallback) target).first).getApplicationContext());
                return;
            case 12:
                final DetailArticleActivity activity = (DetailArticleActivity) target;
                // A copy, so removing and shuffling never change MainActivity.currentArticlesList.
                final ArrayList others = new ArrayList();
                if (MainActivity.currentArticlesList != null) {
                    others.addAll(MainActivity.currentArticlesList);
                }
                // The open article is left out of its own read-more list; remove drops only the
                // first equal entry.
                others.remove(MainActivity.currentArticle);
                Collections.shuffle(others);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // TTS is set up even when there are no other articles.
                            activity.initTts();
                            activity.articles = others;
                            // With nothing else to suggest, the read-more section stays hidden.
                            if (!others.isEmpty()) {
                                activity.articlesRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
                                activity.articlesAdapter = new ArticleAdapter(activity, others, true);
                                activity.articlesAdapter.clickListener = new ArticleClickListener() {
                                    @Override
                                    public void onListItemClicked(View view, int position, String type) {
                                        // The article open before the tap, compared afterwards to
                                        // tell whether another article was opened.
                                        Object open = MainActivity.currentArticle;
                                        activity.onItemClicked(position, view, activity.articles.get(position));
                                        // onItemClicked releases the adapter: the article left takes the tapped row, and taps go on.
                                        if (open != null && MainActivity.currentArticle != open) {
                                            // Example: reading A and tapping B in row 2 opens B
                                            // and puts A into row 2.
                                            others.set(position, open);
                                            activity.articlesAdapter.clickListener = this;
                                            // Only the swapped row is rebound.
                                            activity.articlesAdapter.notifyItemChanged(position);
                                        }
                                    }
                                };
                                activity.articlesRecyclerView.setAdapter(activity.articlesAdapter);
                                activity.readMoreLayout.setVisibility(View.VISIBLE);
                            }
                            activity.loadMoreApps();
                        } catch (Exception e) {
                            Utils.logException(e);
                        }
                    }
                });
                break;
            case 23: {
                final MainActivity home = ((MainActivityAction) target).activity;
                // The download is capped at 1048576 bytes (1 MiB).
                ApiClient.getInstance().getRootReference().child("trending_apps.json").limitSize(1048576L)
                        .addSuccessListener(bytes -> {
                            // The bytes are decoded as UTF-8 before parsing.
                            home.parseMoreAppsList(new String(bytes, java.nio.charset.StandardCharsets.UTF_8));
                            // The dialog is posted to the UI thread only when parsing left a
                            // non-empty list.
                            if (MainActivity.trendingAppsList != null && !MainActivity.trendingAppsList.isEmpty()) {
                                home.runOnUiThread(home::showTrendingAppsDialog);
                            }
                        });
                break;
            }
            case 28:
                OnlinePhotosListActivity.returnSelectedPhoto((OnlinePhotosListActivity) target);
                break;
        }
    }
}
