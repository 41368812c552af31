/*
 * Hosts the settings screen. It sets a titled toolbar as the action bar, sends its navigation
 * click to ActivityClickListener code 11, and places a new SettingsFragment in the settings
 * container.
 */
package com.galnonia.philosophy.activities;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galnonia.philosophy.R;

import unnamed.ActivityClickListener;
import unnamed.BaseActivity;
import unnamed.SettingsFragment;
import unnamed.Utils;

public class SettingsActivity extends BaseActivity {

    public SettingsActivity activity = null;
    public Toolbar toolbar = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        try {
            activity = this;
            toolbar = findViewById(R.id.settings_toolbar);
            toolbar.setTitle(getResources().getString(R.string.activity_settings_header));
            toolbar.setTitleTextColor(getResources().getColor(R.color.toolbar_text));
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new ActivityClickListener(11, this));
        } catch (Exception e) {
            Utils.logException(e);
        }
        // The fragment transaction sits outside the try, so a toolbar failure still shows the
        // settings. replace removes any fragment already in settings_container.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.settings_container, new SettingsFragment(), null);
        transaction.commit();
    }

}
