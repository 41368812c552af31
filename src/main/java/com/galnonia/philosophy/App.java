package com.galnonia.philosophy;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatDelegate;

import unnamed.Utils;

/**
 * Applies the stored theme before any activity is created. A failure is only logged, so no night
 * mode is set in that case.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String mode = sp.getString(getString(R.string.key_app_theme), getString(R.string.pref_theme_default_value));
            // The light value maps to 1 and the dark value to 2. Any other stored value, including
            // the default, maps to -1.
            if(mode.equals(getString(R.string.pref_theme_light_value))){
                AppCompatDelegate.setDefaultNightMode(1);
            }else if(mode.equals(getString(R.string.pref_theme_dark_value))){
                AppCompatDelegate.setDefaultNightMode(2);
            }else{
                AppCompatDelegate.setDefaultNightMode(-1);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
