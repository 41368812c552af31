/*
 * Lists quote categories as rows. Tapping a row opens ShowDetailListActivity for that category.
 * initData reads MAIN_CATEGORY_NAME and creates the QuoteRepository, then initViews sets the
 * toolbar title and asks the repository for quote types. The response callback fills categoryList
 * (shown rows) and quoteTypes (data for clicks) in step, so row position N matches quoteTypes
 * entry N, and then builds the list. The progress dialog is dismissed only after that list is
 * attached. onDestroy releases the repository and the banner.
 */
package com.galnonia.philosophy.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.BannerAdLoader;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.philosophy.R;
import com.galnonia.philosophy.adapters.CategoryAdapter;
import com.galnonia.philosophy.adapters.OnItemClickListener;
import com.galnonia.philosophy.c.CategoryItem;
import com.galnonia.philosophy.c.QuoteType;
import com.galnonia.philosophy.data.QuoteRepository;
import com.galnonia.philosophy.data.callbacks.ResponseCallback;

import java.util.ArrayList;

import unnamed.AdsHelper;
import unnamed.BaseActivity;
import unnamed.PrefsManager;
import unnamed.Utils;

public class ShowCategoryListActivity extends BaseActivity implements OnItemClickListener {
    Toolbar toolbar = null;
    RecyclerView recyclerView = null;
    CategoryAdapter adapter = null;
    /**
     * MAIN_CATEGORY_NAME from the launching intent. "TOPIC" gives a category title; any other
     * value gives the author title.
     */
    String categoryType = "";
    private FirebaseAnalytics analytics;
    private QuoteRepository categoryLoader = null;
    /**
     * Display rows and quote types are filled together, so both lists always have the same length
     * and order.
     */
    ArrayList<CategoryItem> categoryList = null;
    ArrayList<QuoteType> quoteTypes = null;
    BannerAdLoader adView;
    private FrameLayout adContainer;
    private String logTag = getClass().getSimpleName();
    Dialog progressDialog;

    /**
     * Both lists are created here, empty, before initViews starts the load that appends to them.
     */
    public void initData() {
        try {
            progressDialog = Utils.createProgressDialog(ShowCategoryListActivity.this);

            if (!MainActivity.isRemoveAds) {
                loadAds();
            }
            Intent intent = getIntent();
            categoryType = intent.getStringExtra("MAIN_CATEGORY_NAME");

            categoryLoader = new QuoteRepository(ShowCategoryListActivity.this);
            PrefsManager.getInstance(ShowCategoryListActivity.this.getApplicationContext());

            analytics = FirebaseAnalytics.getInstance(this);
            quoteTypes = new ArrayList<>();
            categoryList = new ArrayList<>();

        } catch (Exception e) {
            Toast.makeText(ShowCategoryListActivity.this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG).show();
            Utils.logException(e);
            Utils.dismissSafely(progressDialog);
        }
    }

    public void initViews() {
        try {
            // For example, "AUTHOR" or any other value that is not "TOPIC" gives "Quotes by
            // Author".
            String toolbarTitle = categoryType.equals("TOPIC") ? "Quotes by Category" : "Quotes by Author";
            toolbar = findViewById(R.id.show_category_toolbar);
            toolbar.setTitleTextColor(getResources().getColor(R.color.toolbar_text));
            toolbar.setTitle(toolbarTitle);
            setSupportActionBar(toolbar);

            recyclerView = findViewById(R.id.recycler_category_list_view);
            recyclerView.setHasFixedSize(true);

            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            //Back button press event.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.vibrateShort(ShowCategoryListActivity.this);
                    onBackPressed();
                }
            });

            // setupRecyclerView is called from this callback, so the adapter is only created once
            // the types have arrived.
            categoryLoader.loadQuoteTypes(new ResponseCallback<ArrayList<QuoteType>>() {
                @Override
                protected void onResponse(ArrayList<QuoteType> response) {
                    Log.d(logTag, "onResponse:" + response.size());
                    for (int i = 0, len = response.size(); i < len; i++) {
                        QuoteType type = response.get(i);
                        // A type with no display name is skipped in both lists. For example, a
                        // response of [A, B with no name, C] gives rows [A, C], and position 1
                        // maps to C.
                        if(type.getDisplayName() == null)  {
                            continue;
                        }
                        String categoryName = type.getDisplayName();

                        CategoryItem categoryItem = new CategoryItem();

                        categoryItem.setImage(Utils.loadCategoryBackground(ShowCategoryListActivity.this, type.getId()));
                        categoryItem.setName(categoryName);
                        categoryItem.setCount(type.getQuoteCount());

                        categoryList.add(categoryItem);

                        quoteTypes.add(type);
                    }
                    setupRecyclerView();
                }
            });

        } catch (Exception e) {
            Toast.makeText(ShowCategoryListActivity.this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG).show();
            Utils.logException(e);
            Utils.dismissSafely(progressDialog);
        }
    }

    /**
     * post() defers the banner request until the container has been laid out.
     */
    public void loadAds() {
        try {

            if (AdsHelper.adsEnabled) {
                adContainer = findViewById(R.id.adView_categ_list);

                adView = new BannerAdLoader(this);
                adContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        AdsHelper.showBanner(ShowCategoryListActivity.this, adContainer, analytics);
                    }
                });
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_category_list);
        initData();
        initViews();
    }

    /**
     * Runs only from the load callback. Each call adds another divider decoration to the same
     * RecyclerView.
     */
    public void setupRecyclerView() {
        try {
            adapter = new CategoryAdapter(this, categoryList);

            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);

            DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.cutm_dvdr));
            recyclerView.addItemDecoration(itemDecoration);

            // The progress dialog is dismissed only here, Utils.rateDialogDelayMs ms after
            // the list is attached.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Utils.dismissSafely(progressDialog);
                }
            }, Utils.rateDialogDelayMs);
        } catch (Exception e) {
            Toast.makeText(ShowCategoryListActivity.this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG).show();
            Utils.logException(e);
            Utils.dismissSafely(progressDialog);
        }


    }

    //Click events
    @Override
    public void onItemClick(View view, int position, Object item) {
        try {
            Utils.vibrateShort(this);
            AdsHelper.registerClick();
            Log.d(logTag, "position:" + position + " quoteTypes size: " + quoteTypes.size());
            if (quoteTypes != null && quoteTypes.size() > 0 && quoteTypes.get(position) != null) {
                Intent detailIntent = new Intent(ShowCategoryListActivity.this, ShowDetailListActivity.class);
                detailIntent.putExtra("MAIN_CATEGORY_NAME", quoteTypes.get(position).name);
                detailIntent.putExtra("MAIN_CATEGORY_PROFESSION", quoteTypes.get(position).profession);
                detailIntent.putExtra("MAIN_CATEGORY_ID", String.valueOf(quoteTypes.get(position).getId()));
                startActivity(detailIntent);

                Utils.logAnalyticsEventAsync(analytics, logTag, "CATEGORY_NAME", quoteTypes.get(position).name);
            } else {
                Toast.makeText(ShowCategoryListActivity.this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(ShowCategoryListActivity.this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG).show();
            Utils.dismissSafely(progressDialog);
            Utils.logException(e);
        }
    }

    /**
     * With ads disabled the activity finishes. registerClick and showInterstitial(this, true) run
     * in either case. Any exception still finishes the activity.
     */
    @Override
    public void onBackPressed() {
        try {
            if (!AdsHelper.adsEnabled) {
                finish();
            }
            AdsHelper.registerClick();
            AdsHelper.showInterstitial(this, true);
        } catch (Exception e) {
            finish();
            Utils.logException(e);
        }
    }

    /**
     * Destroys the banner, empties and drops the ad container, and releases the repository so no
     * loader is kept after the activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer = null;
        }

        if (categoryLoader != null) {
            categoryLoader.release();
            categoryLoader = null;
        }
    }

    /**
     * The banner is paused before super.onPause(), which is the reverse of the order used in
     * onResume.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (adView != null) {
            adView.resume();
        }
    }
}
