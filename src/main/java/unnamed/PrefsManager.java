/*
 * Keeps reminders and favourite picture quotes as JSON strings in one private SharedPreferences
 * file, reached through a singleton created on first use. Each getter parses the whole stored list
 * with Gson, and each saver writes the whole list back. Every write opens its own editor and uses
 * apply(), so writes finish in the background. The int-kind constructor builds a callback object
 * that uses only kind, first and second. It never loads prefs, so the storage methods work only on
 * the context-built instance.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import androidx.preference.Preference;
import androidx.preference.SeekBarPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The app's key-value store (singleton from getInstance): the stored reminders and the favourite
 * picture quotes as JSON, plus put helpers.
 * <p>
 * Also a merged class: built with an int kind it is one of the app's small callbacks/tasks
 * (kinds 5, 6: quotes database tasks; 16: picture row result; 19: photo tag tap; 25: the settings
 * pitch listener).
 */
public class PrefsManager implements Preference.OnPreferenceChangeListener, DatabaseTask, OnCompleteListener {

    /**
     * Values live under this file name, so renaming it starts from an empty store.
     */
    public static final String PREFS_NAME = "philosophy_prefs";
    public static final String KEY_ALARMS = "KEY_ALARMS";
    public static final String KEY_FAVOURITE_IMAGES = "KEY_FAVOURITE_IMAGES";

    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    public static PrefsManager instance;

    public Context context;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    // Merged roles (kind != -1)
    public final int kind;
    /**
     * first and second hold the collaborators of the callback roles below. kind is -1 for the
     * storage instance.
     */
    public final Object first;
    public final Object second;

    public PrefsManager(Context context) {
        this.kind = -1;
        this.first = null;
        this.second = null;
        // The application context is used when there is one, because the singleton outlives the
        // Activity that created it.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        warmUp();
    }

    public PrefsManager(int kind, Object first, Object second, boolean flag) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Synchronized, so two threads asking for the first time can't build two instances. After the
     * first call, the context argument is ignored.
     */
    public static synchronized PrefsManager getInstance(Context context) {
        if (instance == null)
            instance = new PrefsManager(context);
        return instance;
    }

    /** Re-reads the SharedPreferences (and a fresh editor) from the stored context. */
    public void warmUp() {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /** Refreshes the singleton when there is one. */
    public static void refresh() {
        // Only reloads an instance that already exists; it never creates one.
        if (instance != null)
            instance.warmUp();
    }

    /**
     * Each put starts a fresh editor and calls apply(), so a later read sees the value at once
     * while the disk write happens in the background.
     */
    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    // ---- reminders ----

    /** The stored reminders; an empty list when none are stored. */
    public ArrayList<Alarm> getAlarms() {
        // A missing key and unparsable JSON both end as a new empty list, and parse errors are
        // logged.
        String json = prefs.getString(KEY_ALARMS, null);
        ArrayList<Alarm> alarms = null;
        if (json != null) {
            try {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // Alarm objects rather than generic maps.
                alarms = new Gson().fromJson(json, new TypeToken<ArrayList<Alarm>>() {}.getType());
            } catch (Exception e) {
                Utils.logException(e);
            }
        }
        return alarms != null ? alarms : new ArrayList<Alarm>();
    }

    public void saveAlarms(ArrayList<Alarm> alarms) {
        prefs.edit().putString(KEY_ALARMS, new Gson().toJson(alarms)).apply();
    }

    /** Stores the alarm, replacing a stored one with the same id. */
    public void saveAlarm(Alarm alarm) {
        // Example: with stored ids [5, 3], saving alarm 5 removes the old 5 and appends the new
        // one, giving [3, 5]. A replaced alarm always moves to the end.
        ArrayList<Alarm> alarms = getAlarms();
        removeById(alarms, alarm.getAlarmID());
        alarms.add(alarm);
        saveAlarms(alarms);
    }

    /** Removes the stored alarm with the same id. */
    public void deleteAlarm(Alarm alarm) {
        ArrayList<Alarm> alarms = getAlarms();
        // Storage is written only when something was removed, so deleting an unknown id changes
        // nothing.
        if (removeById(alarms, alarm.getAlarmID()))
            saveAlarms(alarms);
    }

    private static boolean removeById(ArrayList<Alarm> alarms, int alarmID) {
        boolean removed = false;
        // The loop walks backwards, so remove(i) never shifts an entry that hasn't been checked
        // yet. Every match is removed, not just the first one.
        for (int i = alarms.size() - 1; i >= 0; i--) {
            if (alarms.get(i).getAlarmID() == alarmID) {
                alarms.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    // ---- favourite picture quotes ----

    /** The stored favourite picture quotes; an empty list when none are stored. */
    public ArrayList<ImageData> getFavourites() {
        String json = prefs.getString(KEY_FAVOURITE_IMAGES, null);
        ArrayList<ImageData> favourites = null;
        if (json != null) {
            try {
                favourites = new Gson().fromJson(json, new TypeToken<ArrayList<ImageData>>() {}.getType());
            } catch (Exception e) {
                Utils.logException(e);
            }
        }
        return favourites != null ? favourites : new ArrayList<ImageData>();
    }

    public void saveFavourites(ArrayList favourites) {
        prefs.edit().putString(KEY_FAVOURITE_IMAGES, new Gson().toJson(favourites)).apply();
    }

    /** Stores the picture quote as a favourite (once). */
    public void addFavourite(ImageData imageData) {
        if (imageData == null)
            return;
        ArrayList<ImageData> favourites = getFavourites();
        // The duplicate check relies on ImageData.equals. A quote already stored is left as it is.
        if (!favourites.contains(imageData)) {
            // The favourite flag is set on the caller's object before it is stored, so the saved
            // JSON carries "1".
            imageData.setFavourite("1");
            favourites.add(imageData);
            saveFavourites(favourites);
        }
    }

    public boolean isFavourite(ImageData imageData) {
        // This reads and parses the whole stored list on every call.
        return imageData != null && getFavourites().contains(imageData);
    }

    // ---- merged roles ----

    /** Kind 16: the picture quotes of dashboard row 1 were read (first: MainActivity, second: its RecyclerView). */
    @Override
    public void onComplete(Task task) {
        // Delegates to PicCategoryCallback with kind 16, so the result always fills dashboard row
        // 1, whatever this object's kind is.
        new PicCategoryCallback(16, (com.galnonia.philosophy.activities.MainActivity) first,
                (androidx.recyclerview.widget.RecyclerView) second, false).onComplete(task);
    }

    /** Kind 19: a tag shortcut of the online photos list was tapped: search for it. */
    public void onTagClick(int position) {
        ((com.galnonia.philosophy.activities.OnlinePhotosListActivity) this.first).startSearch((String) ((ArrayList) this.second).get(position));
    }

    /** Kind 25: the settings pitch seek bar. Shows the new value in the title and logs it. */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // second must be the SeekBarPreference and first the SettingsFragment, or the casts throw.
        SeekBarPreference seekBarPreference = (SeekBarPreference) this.second;
        Integer num = (Integer) newValue;
        seekBarPreference.setValue(num);
        // The title is rebuilt from the new value, so it tracks the bar as it moves.
        seekBarPreference.setTitle("Pitch - ".concat(Utils.formatRating(num)));
        SettingsFragment settingsFragment = (SettingsFragment) this.first;
        Utils.logAnalyticsEventAsync(settingsFragment.analytics, settingsFragment.logTag, "SETTINGS", "PITCH_ADJUST");
        // Returning false tells the preference framework not to apply newValue itself, because
        // setValue above has already stored it.
        return false;
    }

    /**
     * Quotes database tasks (first: the AdsLoader, second: the callback). Kind 5: one quote for
     * the quote of the day (or a reminder), unread ones first; kind 6: the favourite quotes.
     */
    @Override
    public void loadQuoteTypes(SQLiteDatabase database) {
        // For kind 5, READ sorts '0' before '1', so with LIMIT 1 an unread quote is chosen at
        // random while any remain. Kind 6 returns the quotes flagged FAVOURITE '1' in ID order.
        // Any other kind delivers nothing, and the callback is not called.
        if (kind == 5) {
            ((ResultCallbackBase) second).deliver(AdsLoader.readStories(database, null, null, "READ, RANDOM()", "1"));
        } else if (kind == 6) {
            ((ResultCallbackBase) second).deliver(AdsLoader.readStories(database, "FAVOURITE = ?", new String[]{"1"}, "ID", null));
        }
    }
}
