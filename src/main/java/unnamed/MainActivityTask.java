/*
 * Runnable that performs one home-screen step chosen by kind; whoever posts it decides which
 * thread it runs on. Each kind calls MainActivity methods directly and switches to the UI thread
 * with runOnUiThread only for view work, such as showing the more-apps banner or dismissing the
 * reload dialog. Any exception is logged and swallowed so a failing step never crashes the thread
 * that runs it.
 */
package unnamed;

import com.galnonia.philosophy.activities.MainActivity;

/**
 * Home-screen jobs run off the caller's path. Kinds:
 * 0 the cached articles are bound (posted to the main looper);
 * 1 after the dashboard lists are bound (own thread): the online articles are fetched, the exit
 *   banner is preloaded and the more-apps banner is filled;
 * 2 after the connection came back (own thread): the online articles are fetched again and the
 *   loading dialog is dismissed;
 * 3 at start (own thread, before the lists exist): the default reminder alarms are stored and
 *   remote config is fetched and applied by ConfigFetchCallback;
 * 4 after a remove-ads purchase (UI thread): the banner and the ad flags are cleared.
 */
public final class MainActivityTask implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public MainActivityTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            switch (kind) {
                case 0:
                    activity.setArticlesAdapter();
                    break;
                case 1:
                    activity.fetchOnlineArticles();
                    MainActivity.setBannerAdDataFromSettingsJson(activity);
                    // View changes go through runOnUiThread because this kind runs on its own
                    // thread.
                    activity.runOnUiThread(activity::showMoreAppsBanner);
                    break;
                case 2:
                    activity.fetchOnlineArticles();
                    // Dismissed only after the fetch returns, so the dialog covers the whole
                    // reload.
                    activity.runOnUiThread(() -> Utils.dismissSafely(activity.reloadProgressDialog));
                    break;
                case 3:
                    activity.scheduleForEveryDaysQuote();
                    // The same RemoteConfig instance goes to the callback so it applies the values
                    // just fetched.
                    RemoteConfig remoteConfig = RemoteConfig.getInstance();
                    remoteConfig.fetchAndActivate().addOnCompleteListener(new ConfigFetchCallback(activity, remoteConfig));
                    break;
                // Any kind other than 0 to 3 clears the ad banner, not only 4.
                default:
                    activity.clearBannerAd();
                    break;
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
