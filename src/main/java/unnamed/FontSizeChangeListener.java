/*
 * Serves three unrelated callbacks, and the role it is used in decides what first and second hold.
 * As a database task it writes each StoryData description back to QUOTES by id, collects the same
 * objects, and delivers them to the callback in one list. As an item listener it closes the dialog
 * before opening the store page and logs the tap. As a preference listener it stores and labels
 * the seek-bar value itself.
 */
package unnamed;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.SeekBarPreference;

import com.galnonia.philosophy.activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Roles chosen by kind. Kind 5: a database task that updates the text of pushed quotes (first: the
 * StoryData list) by id and hands the updated ones to the callback (second). Kind 16: a tap on an
 * app of the trending-apps dialog (first: MainActivity, second: the dialog) opens its store page
 * and closes the dialog. Kind 24: the settings font-size seek bar (first: SettingsFragment, second:
 * the seek bar) keeps the new size and shows it in the title.
 */
public class FontSizeChangeListener implements DatabaseTask, OnItemClickListener, Preference.OnPreferenceChangeListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public FontSizeChangeListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * The flag is not stored; this form builds the same object as the three-argument one.
     */
    public FontSizeChangeListener(int kind, Object first, Object second, boolean flag) {
        this(kind, first, second);
    }

    @Override
    public void onItemClicked(int position, View view, Object item) {
        MainActivity activity = (MainActivity) first;
        AppItem app = (AppItem) item;
        Utils.dismissSafely((Dialog) second);
        Utils.openAppInStore(activity, app.getPackageName());
        Utils.logAnalyticsEventAsync(activity.mFirebaseAnalytics, activity.mainActivityKlassName, "TRENDING_APP", "TAP_" + app.getPackageName());
    }

    @Override
    public void loadQuoteTypes(SQLiteDatabase database) {
        // Other kinds leave the database untouched and deliver nothing.
        if (kind == 5) {
            ArrayList<StoryData> updated = new ArrayList<>();
            for (Object item : (List) first) {
                StoryData story = (StoryData) item;
                // Bound arguments carry the description, so quotes and apostrophes in the text
                // need no escaping.
                database.execSQL("UPDATE QUOTES SET DESCRIPTION = ? WHERE ID = ?", new Object[]{story.description, story.id});
                updated.add(story);
            }
            ((ResultCallbackBase) second).deliver(updated);
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        SeekBarPreference seekBarPreference = (SeekBarPreference) second;
        // The seek bar sends its value boxed as an Integer; any other type would throw
        // ClassCastException here.
        Integer size = (Integer) newValue;
        seekBarPreference.setValue(size);
        seekBarPreference.setTitle("Font size - " + Utils.fontSizeLabel(size));
        SettingsFragment settingsFragment = (SettingsFragment) first;
        Utils.logAnalyticsEventAsync(settingsFragment.analytics, settingsFragment.logTag, "SETTINGS", "FONT_SIZE_ADJUST");
        // Returning false stops the framework from applying the value; the setValue call above has
        // already stored it.
        return false;
    }
}
