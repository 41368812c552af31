/*
 * Applies the saved theme preference once when the process starts, before any activity is created,
 * by mapping the stored string to an AppCompat night mode. Because the mode is set process-wide,
 * activities created later pick it up without this being called again.
 */
package com.galnonia.philosophy;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatDelegate;

import unnamed.Utils;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Any failure while reading the preference is only logged, which leaves AppCompat's own
        // default night mode in place.
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String mode = sp.getString(getString(R.string.key_app_theme), getString(R.string.pref_theme_default_value));
            // Any other stored value, including the default, follows the system.
            if(mode.equals(getString(R.string.pref_theme_light_value))){
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }else if(mode.equals(getString(R.string.pref_theme_dark_value))){
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            }else{
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
