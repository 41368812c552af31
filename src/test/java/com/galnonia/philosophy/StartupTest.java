/*
 * Tests the app's start-up path: the theme applied when the application is created, the onboarding
 * pager and the rules for skipping it, and the splash screen's launch counting and delayed
 * hand-off to the home screen. It also holds static helpers that other test classes use. waitFor
 * polls a condition while advancing the main looper, online switches the shadow connectivity
 * state, and prefs returns the shared PrefsManager. Before every test the instance initializer
 * clears PrefsManager.instance, so stored counts and flags do not carry over from other tests.
 */
package com.galnonia.philosophy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatDelegate;
import com.galnonia.philosophy.activities.IntroActivity;
import com.galnonia.philosophy.activities.MainActivity;
import com.galnonia.philosophy.activities.SplashScreenActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import unnamed.PrefsManager;

/** App's theme, the onboarding and the splash screen. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    { PrefsManager.instance = null; }

    /**
     * The condition is checked before each round, so the helper returns at once when it already
     * holds. Otherwise it runs up to 300 rounds of 50 ms looper time and 20 ms real sleep, which
     * is 15 s of looper clock. The final assertion fails the calling test if the condition never
     * held.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Marks the default network active or inactive, then gives the active network Wi-Fi
     * capabilities. Capabilities are set only when an active network exists.
     */
    public static void online(boolean on) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setDefaultNetworkActive(on);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        if (cm.getActiveNetwork() != null) shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    static PrefsManager prefs() {
        return PrefsManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * commit writes the stored theme synchronously, so re-running the application's onCreate reads
     * it. The result is the night mode that onCreate chose.
     */
    int nightModeFor(String stored) {
        App app = (App) RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.key_app_theme), stored).commit();
        app.onCreate();
        return AppCompatDelegate.getDefaultNightMode();
    }

    @Test
    public void appAppliesTheStoredTheme() {
        // The results are AppCompat's night modes: 1 is MODE_NIGHT_NO, 2 is MODE_NIGHT_YES and -1
        // is MODE_NIGHT_FOLLOW_SYSTEM. An unknown stored value falls back to -1, the same as
        // "default".
        assertEquals(1, nightModeFor("light"));
        assertEquals(2, nightModeFor("dark"));
        assertEquals(-1, nightModeFor("default"));
        assertEquals(-1, nightModeFor("no such theme"));
        // The night mode is static, so it is reset for later tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void onboardingShowsOnFirstLaunchAndLeadsToTheSplash() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertFalse(intro.isFinishing());
        // There is one indicator view per page, four of each.
        assertEquals(4, intro.onboardingPager.getAdapter().getItemCount());
        assertEquals(4, intro.indicatorLayout.getChildCount());
        assertEquals("Next", intro.actionButton.getText().toString());
        // One tap moves the pager from page 0 to page 1.
        intro.actionButton.performClick();
        assertEquals(1, intro.onboardingPager.getCurrentItem());
        // The pager jumps straight to the last page, index 3, with no smooth scroll. Idling lets
        // the page-change callback relabel the button "Start".
        intro.onboardingPager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Start", intro.actionButton.getText().toString());
        // Start opens the splash, finishes the onboarding and stores the onboarding-done flag.
        intro.actionButton.performClick();
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
        assertTrue(prefs().prefs.getBoolean("KEY_APP_ONBOARDING", false));
    }

    @Test
    public void onboardingIsSkippedWhenDoneOrAfterLaunchTen() {
        // At a launch count of 10, the onboarding is still shown and does not finish.
        prefs().putInt("KEY_APP_LAUNCH_COUNT", 10);
        assertFalse(Robolectric.buildActivity(IntroActivity.class).setup().get().isFinishing());
        // Step 0 raises the launch count to 11, and step 1 sets the onboarding-done flag. Both
        // steps expect the onboarding to finish at once and open the splash.
        for (int step = 0; step < 2; step++) {
            if (step == 0) prefs().putInt("KEY_APP_LAUNCH_COUNT", 11);
            else prefs().putBoolean("KEY_APP_ONBOARDING", true);
            IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
            assertTrue(intro.isFinishing());
            assertEquals(SplashScreenActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void splashShowsAQuoteCountsTheLaunchAndOpensHome() {
        // The count of 4 becomes 5 once the splash has been created.
        prefs().putInt("KEY_APP_LAUNCH_COUNT", 4);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        String quote = ((TextView) splash.findViewById(R.id.splash_main_text)).getText().toString();
        // The quote is checked to be wrapped in curly double quotes and to be longer than 10
        // characters.
        assertTrue(quote.startsWith("\u201C") && quote.endsWith("\u201D") && quote.length() > 10);
        assertEquals(5, prefs().prefs.getInt("KEY_APP_LAUNCH_COUNT", 0));
        assertEquals("4.8", prefs().prefs.getString("VERSION_NAME", ""));
        // Nothing is started right away; the home screen opens only after the looper clock
        // advances 4000 ms.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("KEY_SPLASH_SCREEN_LOADED", false));
        assertTrue(splash.isFinishing());
    }
}
