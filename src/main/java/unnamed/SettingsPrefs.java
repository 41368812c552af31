/*
 * Gives access to the default SharedPreferences of a context and to that file's name.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * The settings screen's preferences (the default SharedPreferences the preference XML writes).
 */
public class SettingsPrefs {

    public static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getSharedPrefsName(Context context) {
        // Matches the file name that the default preferences use, so a package com.example.app
        // gives com.example.app_preferences.
        return context.getPackageName() + "_preferences";
    }
}
