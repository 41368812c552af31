/*
 * Holds a kind and two untyped slots whose meaning depends on the method used. loadQuoteTypes
 * reads first as a string of IDs and second as a MainActivityCallback; onPreferenceChange reads
 * first as a SeekBarPreference and second as a SettingsFragment. The two constructors fill the
 * slots in opposite order, so callers must pick the one matching the method they rely on.
 */
package unnamed;

import android.animation.Animator;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.animation.Animation;

import androidx.preference.Preference;
import androidx.preference.SeekBarPreference;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class TaggedHolder implements Preference.OnPreferenceChangeListener, DatabaseTask {
    public final int kind;

    public Object first;

    public Object second;

    @Override // unnamed.DatabaseTask
    public void loadQuoteTypes(SQLiteDatabase database) {
        ArrayList categories = new ArrayList();
        try {
            // first is spliced straight into the IN list, so it must already be a comma-separated
            // ID list such as "3,7".
            Cursor cursor = database.rawQuery("select * from QUOTE_TYPE WHERE ID IN (" + ((String) this.first) + ")", null);
            // A null cursor or no matching rows leaves the list empty.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int idIndex = cursor.getColumnIndex("ID");
                    int titleIndex = cursor.getColumnIndex("TITLE");
                    int typeIndex = cursor.getColumnIndex("TYPE");
                    CategoryItem categoryItem = new CategoryItem();
                    categoryItem.typeId = cursor.getInt(idIndex);
                    categoryItem.categoryName = cursor.getString(titleIndex);
                    categoryItem.type = cursor.getString(typeIndex);
                    categories.add(categoryItem);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            // Any failure is only logged; the callback still receives whatever rows were read
            // before it.
            Utils.logException(e);
        }
        ((MainActivityCallback) this.second).onItemsLoaded(categories);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        SeekBarPreference seekBarPreference = (SeekBarPreference) this.first;
        // The change is applied by hand here, and returning false stops the preference from
        // storing newValue itself.
        Integer num = (Integer) newValue;
        seekBarPreference.setValue(num);
        seekBarPreference.setTitle("Speech rate - ".concat(Utils.formatRating(num)));
        SettingsFragment settingsFragment = (SettingsFragment) this.second;
        Utils.logAnalyticsEventAsync(settingsFragment.analytics, settingsFragment.logTag, "SETTINGS", "SPEECH_ADJUST");
        return false;
    }

    /**
     * Stores obj in first and obj2 in second; flag is not kept.
     */
    public TaggedHolder(int kind, Object obj, Object obj2, boolean flag) {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Reversed order: obj goes to second and obj2 to first.
     */
    public TaggedHolder(int kind, Object obj, Object obj2) {
        this.kind = kind;
        this.second = obj;
        this.first = obj2;
    }
}
