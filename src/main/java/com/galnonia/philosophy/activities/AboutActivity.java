/*
 * Shows the About screen: a toolbar, the installed version name read from the package manager, a
 * support text, and three actions (share the app, rate it in the store, send feedback by email).
 * Each action is reachable from both its icon and its label, and all six views route through the
 * single onClick.
 */
package com.galnonia.philosophy.activities;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.galnonia.philosophy.R;

import unnamed.ActivityClickListener;
import unnamed.AdsHelper;
import unnamed.BaseActivity;
import unnamed.Utils;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    public AboutActivity selfActivity = null;
    public LinearLayout aboutLayout = null;

    @Override
    public void onClick(View v) {
        // Every click vibrates first, even for ids the switch does not handle.
        Utils.vibrateMedium(this);
        switch (v.getId()) {
            case R.id.shareImageViewId:
            case R.id.shareTextViewId:
                Utils.shareApp(this);
                break;
            case R.id.rateImageViewId:
            case R.id.rateTextViewId:
                // Only rating needs a connection; without one, a short snackbar anchored to the
                // tapped view is shown instead of opening the store.
                if (Utils.isNetworkAvailable(this)) {
                    Utils.openAppInStore(this, "com.galnonia.philosophy");
                } else {
                    Utils.showSnackbar(Snackbar.LENGTH_SHORT, aboutLayout, v, getString(R.string.no_network_msg));
                }
                break;
            case R.id.emailImageViewId:
            case R.id.emailTextViewId:
                Utils.sendFeedbackEmail(this);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        try {
            // Set before use, because the version lookup below reads the package manager through
            // this reference.
            selfActivity = this;
            aboutLayout = findViewById(R.id.aboutLayoutId);

            // set toolbar title
            String titleText = getResources().getString(R.string.activity_about_header);
            Toolbar toolbar = findViewById(R.id.about_toolbar);
            toolbar.setTitle(titleText);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new ActivityClickListener(0, this));

            // get app version
            PackageManager manager = selfActivity.getPackageManager();
            PackageInfo info = manager.getPackageInfo(selfActivity.getPackageName(), 0);
            // versionName can be null, in which case the label reads "version: null".
            String version = info.versionName;

            // add version data to textview
            AppCompatTextView appVersion = findViewById(R.id.about_version);
            AppCompatTextView appSupport = findViewById(R.id.about_support);
            appVersion.setText("version: " + version);
            appSupport.setText(getResources().getString(R.string.about_support));

            // Listeners are attached only after the version lookup succeeds; if getPackageInfo
            // throws NameNotFoundException, the catch skips these lines and the buttons get no
            // listener.
            findViewById(R.id.shareImageViewId).setOnClickListener(this);
            findViewById(R.id.rateImageViewId).setOnClickListener(this);
            findViewById(R.id.emailImageViewId).setOnClickListener(this);
            findViewById(R.id.shareTextViewId).setOnClickListener(this);
            findViewById(R.id.rateTextViewId).setOnClickListener(this);
            findViewById(R.id.emailTextViewId).setOnClickListener(this);

            // The interstitial request is the last step, so it runs only if all setup above
            // succeeded.
            AdsHelper.showInterstitial(this, false);

        } catch (Exception e) {
            Utils.logException(e);
        }
    }

}
