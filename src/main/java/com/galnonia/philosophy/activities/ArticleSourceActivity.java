/*
 * Displays an external article page in a WebView with JavaScript enabled. The URL, the toolbar
 * title and whether a photo-credit button is shown all come from the launching intent's
 * SOURCE_URL, SOURCE_TITLE and SHOW_SOURCE extras, and the credit button's listener receives the
 * same URL.
 */
package com.galnonia.philosophy.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.galnonia.philosophy.R;

import unnamed.ActivityClickListener;
import unnamed.AdsHelper;
import unnamed.BaseActivity;
import unnamed.PhotoCreditClickListener;
import unnamed.SourceWebViewClient;
import unnamed.Utils;

public class ArticleSourceActivity extends BaseActivity {
    public ArticleSourceActivity selfActivity = null;
    public Dialog loadingDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_source);

        // The progress dialog is created outside the try so the catch below can always dismiss it;
        // this method dismisses it only on failure.
        loadingDialog = Utils.createProgressDialog(this);
        try {
            selfActivity = this;

            // set up toolbar
            Toolbar toolbar = findViewById(R.id.article_source_toolbar);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new ActivityClickListener(3, this));

            // Get all the details from the intent.
            Intent intent = getIntent();
            String siteUrl = intent.getStringExtra("SOURCE_URL");
            String siteTitle = intent.getStringExtra("SOURCE_TITLE");
            // A missing SHOW_SOURCE extra defaults to false, which hides the credit button.
            boolean showSource = intent.getBooleanExtra("SHOW_SOURCE", false);

            setTitle(siteTitle);

            WebView aWebView = findViewById(R.id.source_webview);
            WebSettings aWebSettings = aWebView.getSettings();
            // Set the webview to perform JavaScript operations.
            aWebSettings.setJavaScriptEnabled(true);
            // The client is installed before loadUrl so the first page load already goes through
            // it.
            aWebView.setWebViewClient(new SourceWebViewClient(0, this));
            aWebView.loadUrl(siteUrl);

            AppCompatImageView creditImageView = findViewById(R.id.article_source_ImageId);
            creditImageView.setOnClickListener(new PhotoCreditClickListener(0, this, siteUrl));
            creditImageView.setVisibility(showSource ? View.VISIBLE : View.GONE);

            // Reached only when every step above succeeded; any exception instead logs and closes
            // the dialog.
            AdsHelper.showInterstitial(this, false);

        } catch (Exception e) {
            Utils.logException(e);
            Utils.dismissSafely(loadingDialog);
        }
    }

}
