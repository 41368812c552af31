/*
 * Shows the credits screen: a toolbar whose navigation button is handled by ActivityClickListener
 * with code 6, and a text view that renders an HTML string resource. It then requests an
 * interstitial with the flag set to false. Any exception during setup is logged, and the screen
 * stays open.
 */
package com.galnonia.philosophy.activities;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.galnonia.philosophy.R;

import unnamed.ActivityClickListener;
import unnamed.AdsHelper;
import unnamed.BaseActivity;
import unnamed.Utils;

public class CreditsActivity extends BaseActivity {
    public CreditsActivity activityRef = null;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_credits);
        try {
            this.activityRef = this;

            Toolbar toolbar = this.findViewById(R.id.credits_toolbar);
            toolbar.setTitle(this.getResources().getString(R.string.credits));
            this.setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new ActivityClickListener(6, this));
            TextView librariesCreditsTxt = this.findViewById(R.id.librariesCredits);
            librariesCreditsTxt.setText(Html.fromHtml(this.getResources().getString(R.string.credit_text)));
            // LinkMovementMethod makes the links in the rendered HTML respond to taps instead of
            // appearing only as styled text.
            librariesCreditsTxt.setMovementMethod(LinkMovementMethod.getInstance());

            AdsHelper.showInterstitial(this, false);
        } catch (Exception ex) {
            Utils.logException(ex);
        }
    }
}
