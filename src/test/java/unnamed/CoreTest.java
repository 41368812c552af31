/*
 * Checks the shared core behind the screens: PrefsManager storing alarms and favourites, the Utils
 * format and parse helpers, the stored remove-ads flag, AdsHelper's interstitial and banner
 * handling, and the rating dialog's branches. setUp clears the PrefsManager singleton so each test
 * reads through a fresh instance, and fixes the default locale to US so 12-hour times and numbers
 * come out as the expected strings. tearDown restores the locale and the static ad flags that some
 * tests set. Arguments a Utils call does not need for the case under test are passed as null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.fuzzproductions.ratingbar.RatingBar;
import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/** Rules of the shared core that the screens' jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    private Context context;
    /**
     * The default locale from before the test, put back in tearDown.
     */
    private Locale locale;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        PrefsManager.instance = null;
        locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        MainActivity.isRemoveAds = false;
        AdsHelper.canRequestAds = false;
    }

    private static Alarm alarm(int id, int hour, int minute, boolean on) {
        Alarm alarm = new Alarm();
        alarm.setAlarmID(id);
        alarm.setHour(hour);
        alarm.setMinute(minute);
        // Builds the alarm as a screen would, with the time as two-digit hour and minute; for
        // example, 21 and 30 give "21:30", which formatTime turns into "09:30 PM".
        alarm.setAlarmTime(Utils.padTwoDigits(hour) + ":" + Utils.padTwoDigits(minute));
        alarm.setAlarmTimeAM_PM(Utils.formatTime(alarm.getAlarmTime()));
        alarm.setAlarmOn(on);
        return alarm;
    }

    @Test
    public void alarmsAreStoredAndReadBackAcrossInstances() {
        PrefsManager prefs = PrefsManager.getInstance(context);
        assertTrue(prefs.getAlarms().isEmpty());
        prefs.saveAlarm(alarm(100, 8, 5, true));
        prefs.saveAlarm(alarm(200, 21, 30, false));

        // Clearing the instance forces a re-read, so the list must come from stored data; it keeps
        // the order of saving.
        PrefsManager.instance = null;
        ArrayList<Alarm> alarms = PrefsManager.getInstance(context).getAlarms();
        assertEquals(2, alarms.size());
        Alarm first = alarms.get(0);
        assertEquals(100, first.getAlarmID());
        assertEquals("08:05", first.getAlarmTime());
        assertEquals("08:05 AM", first.getAlarmTimeAM_PM());
        assertTrue(first.isAlarmOn());
        assertEquals("09:30 PM", alarms.get(1).getAlarmTimeAM_PM());
        assertFalse(alarms.get(1).isAlarmOn());
    }

    @Test
    public void savingAnAlarmWithAStoredIdReplacesItAndDeleteRemovesIt() {
        PrefsManager prefs = PrefsManager.getInstance(context);
        prefs.saveAlarm(alarm(100, 8, 0, true));
        prefs.saveAlarm(alarm(200, 9, 0, true));
        prefs.saveAlarm(alarm(100, 10, 15, false));

        ArrayList<Alarm> alarms = prefs.getAlarms();
        assertEquals(2, alarms.size());
        // Saving id 100 again replaces the old entry, and the new one ends up last, after 200.
        Alarm replaced = alarms.get(1);
        assertEquals(100, replaced.getAlarmID());
        assertEquals(10, replaced.getHour());
        assertFalse(replaced.isAlarmOn());

        // Deletion matches by id: the alarm passed has a different time from the stored one and
        // still removes it.
        prefs.deleteAlarm(alarm(200, 0, 0, false));
        alarms = prefs.getAlarms();
        assertEquals(1, alarms.size());
        assertEquals(100, alarms.get(0).getAlarmID());
    }

    private static ImageData image(int id, String path, String favourite) {
        ImageData data = new ImageData();
        data.setId(id);
        // setP takes the path and setA a fixed value.
        data.setP(path);
        data.setA("Seneca");
        data.setFavourite(favourite);
        return data;
    }

    @Test
    public void favouritesMatchStoredCopiesAndCanBeRemoved() {
        PrefsManager prefs = PrefsManager.getInstance(context);
        prefs.addFavourite(image(7, "pics/7.jpg", "0"));
        // Adding id 7 twice keeps one entry, and the later one replaces the earlier in place, at
        // index 0.
        prefs.addFavourite(image(7, "pics/7.jpg", "1"));
        prefs.addFavourite(image(8, "pics/8.jpg", "0"));
        assertEquals(2, prefs.getFavourites().size());
        assertEquals("1", prefs.getFavourites().get(0).getFavourite());

        // A fresh copy (as a screen holds it) is found among the stored ones.
        ImageData copy = image(7, "pics/7.jpg", "0");
        // The copy differs in its favourite field and still matches, so matching ignores that
        // field.
        assertTrue(prefs.isFavourite(copy));
        assertFalse(prefs.isFavourite(image(9, "pics/9.jpg", "0")));

        ArrayList<ImageData> favourites = prefs.getFavourites();
        // List.remove goes by equals, so removing a fresh copy works only because copies of the
        // same image compare equal.
        favourites.remove(copy);
        prefs.saveFavourites(favourites);
        assertFalse(prefs.isFavourite(copy));
        assertTrue(prefs.isFavourite(image(8, "pics/8.jpg", "1")));
    }

    @Test
    public void formatHelpers() {
        assertEquals("07", Utils.padTwoDigits(7));
        assertEquals("12", Utils.padTwoDigits(12));
        assertEquals("01:05 PM", Utils.formatTime("13:05"));
        // Input that is not a time gives an empty string instead of throwing.
        assertEquals("", Utils.formatTime("bad"));
        assertEquals("1.5", Utils.formatRating(150));
        assertEquals("15", Utils.fontSizeLabel(0));
        assertEquals("21", Utils.fontSizeLabel(7));
        assertEquals("P/a.jpg", Utils.appendOrDefault("a.jpg", "P/"));
        // A blank prefix falls back to AppConfig.primaryBaseUrl.
        assertEquals(AppConfig.primaryBaseUrl + "a.jpg", Utils.appendOrDefault("a.jpg", " "));
        // The empty entry and "x" are skipped and at most two ids are returned; which two of 3, 5
        // and 9 is left open.
        ArrayList ids = Utils.parseIdList("3, 5,,x,9", 2);
        assertEquals(2, ids.size());
        assertTrue(Arrays.asList(3, 5, 9).containsAll(ids));
    }

    @Test
    public void removeAdsPurchaseIsReadFromTheStoredFlag() {
        PrefsManager prefs = PrefsManager.getInstance(context);
        // With nothing stored under REMOVE_ADS the check is false; setting the flag alone turns it
        // true.
        assertFalse(Utils.checkRemoveAds(null, prefs, null, false));
        prefs.putBoolean("REMOVE_ADS", true);
        assertTrue(Utils.checkRemoveAds(null, prefs, null, false));
    }

    @Test
    public void interstitialWithoutAFilledAdClosesTheScreenOnlyWhenAsked() {
        Activity stays = Robolectric.buildActivity(Activity.class).setup().get();
        // With no ad loaded and false passed, the screen stays open.
        AdsHelper.showInterstitial(stays, false);
        assertFalse(stays.isFinishing());

        Activity leaves = Robolectric.buildActivity(Activity.class).setup().get();
        AdsHelper.registerClick();
        // With true passed, the screen finishes even though no ad was shown.
        AdsHelper.showInterstitial(leaves, true);
        assertTrue(leaves.isFinishing());
    }

    @Test
    public void bannerSlotIsHiddenWhenNothingIsFilledOrAdsAreRemoved() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdsHelper.canRequestAds = true;
        FrameLayout container = new FrameLayout(activity);
        AdsHelper.loadBanner(activity, container, new BannerAdLoader(activity), null);
        // The banner view is added to the container at once.
        assertEquals(1, container.getChildCount());
        shadowOf(Looper.getMainLooper()).idle();
        // Once the queued work runs and nothing has been filled, the container is hidden.
        assertEquals(View.GONE, container.getVisibility());

        MainActivity.isRemoveAds = true;
        FrameLayout other = new FrameLayout(activity);
        AdsHelper.loadBanner(activity, other, new BannerAdLoader(activity), null);
        // With ads removed, nothing is added and the slot is hidden straight away.
        assertEquals(0, other.getChildCount());
        assertEquals(View.GONE, other.getVisibility());
    }

    private Dialog openRatingDialog(Activity activity, PrefsManager prefs) {
        // The helper returns the dialog the app just showed, after checking that its stars start
        // at 5.
        Utils.showRatingDialog(prefs, activity, null, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The stars are filled to 5 shortly after the dialog shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(5f, ((RatingBar) dialog.findViewById(R.id.ratingBar)).getRating(), 0f);
        return dialog;
    }

    @Test
    public void highRatingMarksTheAppRatedAndOpensTheStore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrefsManager prefs = PrefsManager.getInstance(context);
        Dialog dialog = openRatingDialog(activity, prefs);
        // With the stars left at 5, submitting counts as a high rating.
        dialog.findViewById(R.id.rate_submit_ok_button).performClick();

        assertFalse(dialog.isShowing());
        // KEY_APP_RATING is set, so the app counts as rated.
        assertTrue(((SharedPreferences) prefs.prefs).getBoolean("KEY_APP_RATING", false));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), store.getData().toString());
    }

    @Test
    public void lowRatingAsksForFeedbackAndNotNowIsCounted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrefsManager prefs = PrefsManager.getInstance(context);
        Dialog dialog = openRatingDialog(activity, prefs);
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(2f);
        dialog.findViewById(R.id.rate_submit_ok_button).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rate_feedback_layout).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.rate_submit_buttons_layout).getVisibility());

        // An empty feedback is refused and the dialog stays.
        dialog.findViewById(R.id.rate_feedback_submit_button).performClick();
        // Submitting empty feedback sets an error on the field, keeps the dialog open and leaves
        // the app unrated.
        assertNotNull(((EditText) dialog.findViewById(R.id.rate_feedback_edittext)).getError());
        assertTrue(dialog.isShowing());
        assertFalse(((SharedPreferences) prefs.prefs).getBoolean("KEY_APP_RATING", false));

        dialog.findViewById(R.id.rate_feedback_not_now_button).performClick();
        assertFalse(dialog.isShowing());

        Dialog again = openRatingDialog(activity, prefs);
        again.findViewById(R.id.rate_not_now_button).performClick();
        assertFalse(again.isShowing());
        // After a not-now tap in the feedback branch and another in a fresh dialog, the stored
        // not-now count is 1.
        assertEquals(1, ((SharedPreferences) prefs.prefs).getInt("KEY_CUSTOM_RATING_POPUP_NOT_NOW_COUNT", 0));
    }
}
