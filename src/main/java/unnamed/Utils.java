/*
 * Static helpers shared across the app: starting system, store, email and browser intents,
 * building progress and rating dialogs, deciding when a rating prompt is due, picking random
 * topics and category ids, choosing CDN base URLs, and formatting text, times and ratings. Rating
 * control runs from shouldShowRating either into requestInAppReview or into a delayed
 * ShowRatingRunnable, using counters in PrefsManager prefs and the static
 * MainActivity.isFirstLaunch and appAppLaunchCount. The base URL helpers build on AppConfig
 * values. Nearly every method catches its own exceptions, passes them to logException and returns
 * a fallback value instead of throwing.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.fuzzproductions.ratingbar.RatingBar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.MainActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds only static members and is declared abstract, so it is not instantiated directly and every
 * helper is called through the class name.
 */
public abstract class Utils {

    /**
     * Public and mutable: showRatingDialog reads it at call time as the delay, in milliseconds,
     * before RatingDelayTask runs, so a change affects only dialogs shown afterwards.
     */
    public static int rateDialogDelayMs = 500;
    public static String encodedSecret = "Z3EdzOCkZ9ExnQDrLSRmBC==";
    /**
     * No method in this class assigns this field. showProgressDialog and createProgressDialog work
     * on their own parameter or local dialog, so any dialog kept here has to be assigned by the
     * caller.
     */
    public static Dialog loadingDialog;
    /**
     * The write and read external storage permission names, kept together as one array, which is
     * the form a runtime permission request takes.
     */
    public static final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] emptyStrings = new String[]{};

    /**
     * Runs logEvent on the calling thread. logAnalyticsEventAsync moves similar work to a
     * background thread.
     */
    public static void logAnalyticsEvent(FirebaseAnalytics firebaseAnalytics, Context context, String event_name, Bundle bundle) {
        try {
            // A null instance is replaced from the context. Any failure while logging is only
            // written to the log.
            if (firebaseAnalytics == null)
                firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            if (firebaseAnalytics != null)
                firebaseAnalytics.logEvent(event_name, bundle);
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Takes one parameter name and value pair, which is handed to LogEventTask together with the
     * analytics instance. No context is passed, so a null instance is handed on as given.
     */
    public static void logAnalyticsEventAsync(FirebaseAnalytics firebaseAnalytics, String event_name, String param1_name, String param1_value) {
        try {
            // Returns immediately, and the event is logged on a new background thread for each
            // call.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new LogEventTask(event_name, param1_name, param1_value, firebaseAnalytics, 1));
            // shutdown() rejects further tasks but still runs the one already submitted, and lets
            // the executor's thread end once it finishes.
            executor.shutdown();
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Stores KEY_APP_RATING as true, the flag shouldShowRating checks before offering the custom
     * dialog. With a null prefsManager the write is skipped, but isFirstLaunch is still cleared.
     */
    public static void markAppRated(PrefsManager prefsManager) {
        try {
            if (prefsManager != null)
                prefsManager.putBoolean("KEY_APP_RATING", true);

            MainActivity.isFirstLaunch = false; // To not trigger Rating Dialog Again
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * TtsSettingsClickListener.onClick calls this with the package name read from
     * AdsHelper.randomAppJson. The name is appended unencoded to both URIs.
     */
    public static void openAppInStore(Context context, String appPackageName) {
        // The market: scheme needs a store app installed. Otherwise the catch below opens the web
        // listing.
        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            logException(e);
            // The web fallback sits outside the try, so if no app handles it either, the exception
            // reaches the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Builds a feedback email addressed to the email_developer string, with device details added
     * below the user's text. The application ID and version in the body are fixed literals and are
     * not read from the installed build, so they must be edited by hand when those change.
     */
    public static void sendFeedbackEmail(BaseActivity baseActivity) {
        try {
            String[] recipients = {baseActivity.getResources().getString(R.string.email_developer)};
            String subject = "Feedback for " + baseActivity.getResources().getString(R.string.app_name);
            // The leading blank lines leave space above the separator for the user's message. The
            // OS and device fields are read from Build at call time.
            String text = "\n\n\n\n----------------------------------\nPlease keep the following information:\n----------------------------------"
                    + "\n Application ID: com.galnonia.philosophy"
                    + "\n App Version: 4.8"
                    + "\n OS Version: " + Build.VERSION.RELEASE
                    + "\n Device Brand: " + Build.BRAND
                    + "\n Device Model: " + Build.MODEL
                    + "\n Device Manufacturer: " + Build.MANUFACTURER;

            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:"));

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, recipients);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            // The selector limits the chooser to apps handling mailto:, while the ACTION_SEND
            // intent carries recipient, subject and body.
            intent.setSelector(emailIntent);

            // createChooser always shows the picker, even when the user has set a default email
            // app.
            baseActivity.startActivity(Intent.createChooser(intent, "Send email..."));

        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * From API 26 the app's own notification page opens. Older versions get the general app
     * details page, addressed by a package: URI. Only the newer branch adds
     * FLAG_ACTIVITY_NEW_TASK. A failure to start either screen is logged and nothing else happens.
     */
    public static void openNotificationSettings(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // EXTRA_APP_PACKAGE tells the notification settings screen which app's channels to
                // show.
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Does nothing for a null, empty or invalid URL. URLUtil.isValidUrl checks for a known scheme
     * prefix, so a host name typed without a scheme is dropped. A valid URL that no app can open
     * throws inside the try and is only logged.
     */
    public static void openUrl(BaseActivity baseActivity, String url) {
        try {
            if (url != null && !url.isEmpty() && URLUtil.isValidUrl(url)) {
                Uri uriUrl = Uri.parse(url);
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                baseActivity.startActivity(launchBrowser);
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    public static void readStreamToString(BufferedInputStream bufferedInputStream) {
        StringBuffer stringBuffer = new StringBuffer();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(bufferedInputStream));
            String line;
            // readLine strips line terminators, so appended lines are joined with no separator:
            // "a\nb" becomes "ab".
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
            }
        } catch (IOException e) {
            Utils.logException(e);
        } finally {
            // Closing the reader also closes the wrapped stream that was passed in, so the caller
            // cannot read it afterwards and does not need to close it.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    Utils.logException(e);
                }
            }
        }
    }

    /**
     * The parameter shadows the static loadingDialog, so the field is not updated here. Callers
     * must keep the returned dialog. A null loadingMsg throws and is caught, and the possibly new
     * dialog is still returned.
     */
    public static Dialog showProgressDialog(Activity activity, Dialog loadingDialog, boolean showDialog, String loadingMsg) {
        try {
            if (loadingDialog == null)
                loadingDialog = new Dialog(activity);
            if (!showDialog)
                loadingDialog.dismiss();
            // An empty message falls back to the loading_please_wait string.
            String loadingMsgTxt = loadingMsg.isEmpty() ? activity.getResources().getString(R.string.loading_please_wait) : loadingMsg;
            // setContentView runs on every call and inflates the layout again. The findViewById
            // below only works after it, and it finds the loading_msg view of this latest
            // inflation.
            loadingDialog.setContentView(R.layout.dialog_progress);
            // Not cancelable, so back presses and outside taps do not close it. It ends only
            // through a call with showDialog false or a direct dismiss.
            loadingDialog.setCancelable(false);
            TextView loadingTxt = loadingDialog.findViewById(R.id.loading_msg);
            loadingTxt.setText(loadingMsgTxt);
            // Not shown on a finishing activity. When showDialog is false, content is still set,
            // then the dialog is dismissed if visible.
            if (showDialog && !loadingDialog.isShowing() && !activity.isFinishing()) {
                loadingDialog.show();
            } else if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            return loadingDialog;
        } catch (Exception e) {
            logException(e);
        }
        return loadingDialog;
    }

    /**
     * Shares a plain-text message whose store reference is built from the running package name, so
     * it matches the installed build. The chooser title comes from the share_via string.
     */
    public static void shareApp(Context context) {
        try {
            String title = context.getString(R.string.app_name) + " App in town!";
            String url = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
            String text = "Hi! Take a look at this amazing app " + context.getResources().getString(R.string.app_name)
                    + ". It's a great app and Its free!! You should get it too.\n\n" + url;
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.share_via)));
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Builds and shows the custom rating dialog. All listeners receive the same userRating array
     * and the dialog views they are given, and RatingDelayTask is posted afterwards with the
     * rating bar, emoji and submit button. Handler() needs a Looper on the calling thread. Without
     * one the constructor throws, and the catch logs that after the dialog is already showing, so
     * isFirstLaunch is then left unchanged.
     */
    public static void showRatingDialog(PrefsManager prefsManager, Activity activity, Dialog loadingDialog, final FirebaseAnalytics firebaseAnalytics) {
        Utils.logAnalyticsEventAsync(firebaseAnalytics, "Utils", "RATING_TAP", "POPUP_SHOW");
        try {
            Resources resource = activity.getResources();
            final MaterialButton rateSubmitOkBtn, rateNotNowBtn, rateFeedbackSubmitBtn, rateFeedbackNotNowBtn;
            // A one-element array lets all the listeners read and update the same rating. It
            // starts at 5.0.
            final float userRating[] = {5.0f};
            final Dialog ratingDialog = new Dialog(activity, R.style.ThemeOverlay_App_Dialog);
            // requestWindowFeature must come before setContentView, because Android rejects
            // feature requests once content has been added.
            ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ratingDialog.setContentView(R.layout.dialog_rating);

            // The window attributes are changed before show(), so the popup animation already
            // applies to the first appearance.
            ratingDialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation;
            ratingDialog.getWindow().setBackgroundDrawableResource(R.color.dialog_bg);

            final String packageName = activity.getPackageName();
            final AppCompatImageView emoji = ratingDialog.findViewById(R.id.emoji);
            final TextView rateTitleTxt = ratingDialog.findViewById(R.id.rate_title_txt);
            rateTitleTxt.setText(resource.getString(R.string.rate_title_text));
            final TextView rateTitleMsg = ratingDialog.findViewById(R.id.rate_title_msg);
            final LinearLayout rateSubmitBtnsLayout = ratingDialog.findViewById(R.id.rate_submit_buttons_layout);
            final LinearLayout rateFeedbackLayout = ratingDialog.findViewById(R.id.rate_feedback_layout);
            final LinearLayout rateFeedbackBtnsLayout = ratingDialog.findViewById(R.id.rate_feedback_buttons_layout);
            rateSubmitOkBtn = ratingDialog.findViewById(R.id.rate_submit_ok_button);
            rateNotNowBtn = ratingDialog.findViewById(R.id.rate_not_now_button);

            rateFeedbackSubmitBtn = ratingDialog.findViewById(R.id.rate_feedback_submit_button);
            rateFeedbackNotNowBtn = ratingDialog.findViewById(R.id.rate_feedback_not_now_button);
            final EditText rateFeedbackEditText = ratingDialog.findViewById(R.id.rate_feedback_edittext);
            final RatingBar ratingBar = ratingDialog.findViewById(R.id.ratingBar);
            // The change listener receives the emoji, the feedback, button and title views, the
            // resources and the shared userRating, so the rating bar can drive what the dialog
            // displays.
            ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(userRating, emoji, rateFeedbackLayout, rateFeedbackBtnsLayout,
                    rateSubmitBtnsLayout, rateTitleTxt, resource, rateTitleMsg, rateSubmitOkBtn, activity));

            rateSubmitOkBtn.setOnClickListener(new RatingSubmitListener(activity, userRating, rateTitleTxt,
                    resource, rateTitleMsg, rateFeedbackLayout, rateFeedbackBtnsLayout, rateSubmitBtnsLayout,
                    packageName, ratingDialog, prefsManager, firebaseAnalytics)
            );

            // The caller's loadingDialog is passed on unchanged to the feedback listener. This
            // method neither creates nor shows it.
            rateFeedbackSubmitBtn.setOnClickListener(new FeedbackSubmitListener(activity,
                    rateFeedbackEditText, resource, prefsManager, ratingDialog, loadingDialog, firebaseAnalytics, userRating));


            rateNotNowBtn.setOnClickListener(new RateLaterListener(prefsManager, activity, ratingDialog, firebaseAnalytics));
            rateFeedbackNotNowBtn.setOnClickListener(new FeedbackCancelListener(activity, ratingDialog, firebaseAnalytics));

            // Only cancelable when shown from MainActivity
            ratingDialog.setCancelable(activity.getClass().getSimpleName().equals("MainActivity"));
            ratingDialog.show();
            // Handler() binds to the calling thread's Looper. The task runs rateDialogDelayMs (500
            // ms) after show().
            new Handler().postDelayed(new RatingDelayTask(ratingBar, emoji, rateSubmitOkBtn, 9), rateDialogDelayMs);

            MainActivity.isFirstLaunch = false; // To not trigger Rating Dialog Again
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Only requests the review flow. Launching it needs the resulting ReviewInfo together with the
     * manager and an activity, so both are handed to ReviewCompleteListener. An exception while
     * requesting is logged and also reported as the IN_APP_REVIEW_EXCEPTION event.
     */
    public static void requestInAppReview(Activity localActivity, PrefsManager prefsManager, final FirebaseAnalytics firebaseAnalytics) {
        try {
            // Show IN_APP rating dialog
            Utils.logAnalyticsEventAsync(firebaseAnalytics, "Utils", "RATING_TAP", "IN_APP_REVIEW_TRY");
            final ReviewManager manager;
            // The application context is preferred. The activity is used only when it is null.
            Context actualContext = localActivity.getApplicationContext();
            if (actualContext == null) {
                actualContext = localActivity;
            }
            manager = ReviewManagerFactory.create(actualContext);
            manager.requestReviewFlow().addOnCompleteListener(new ReviewCompleteListener(manager, localActivity, prefsManager, firebaseAnalytics, 1));
        } catch (Exception e) {
            logException(e);
            Utils.logAnalyticsEventAsync(firebaseAnalytics, "Utils", "RATING_TAP", "IN_APP_REVIEW_EXCEPTION");
        }
    }

    /**
     * On the direct path, duration goes to Snackbar.make. On the posted path, it goes with the
     * other arguments to SnackbarPostRunnable. Snackbar.make throws when parentLayoutView has no
     * suitable parent, and the catch logs that.
     */
    public static void showSnackbar(
            final int duration,
            final View parentLayoutView,
            final View message_layout,
            final String msg) {
        try {
            if (message_layout != null) {
                // With message_layout given, the message is shown from that view's queue, after
                // pending layout work.
                message_layout.post(new SnackbarPostRunnable(duration, parentLayoutView, message_layout, msg));
            } else {
                final Snackbar messageBar = Snackbar.make(
                        parentLayoutView, msg, duration);
                // A duration below 1 leaves whatever make set.
                if (duration >= 1)
                    messageBar.setDuration(duration);
                messageBar.show();
            }

        } catch (Exception e) {
            logException(e);
        }
    }

    // Animation function to fade in
    public static void fadeInView(Context mContext, View mView) {
        Animation fadeInAnimation = AnimationUtils.loadAnimation(
                mContext, R.anim.fade_in);
        mView.startAnimation(fadeInAnimation);
    }

    /**
     * A null view is skipped. setInterpolator replaces whatever interpolator the bounce resource
     * declares with BounceEffectInterpolator.
     */
    public static void bounceView(BaseActivity activity, View view) {
        if (view != null) {
            final Animation myAnim = AnimationUtils.loadAnimation(activity, R.anim.bounce);

            final BounceEffectInterpolator interpolator = new BounceEffectInterpolator(0);
            myAnim.setInterpolator(interpolator);
            view.startAnimation(myAnim);
        }
    }

    /**
     * The element kept at index 0 is the array's own first element after firstItem is removed, not
     * firstItem. For example, firstItem "C" with [A,B,C,D] gives [A,C,…], where B and D follow in
     * random order. A non-empty firstItem absent from the array is still inserted at index 1, so
     * the result is one longer.
     */
    public static String[] shuffleKeepingFirst(String firstItem, String[] allItems) {
        /*
         * Shuffle an array in such a way that
         * first item is not changed but all other items get shuffled.
         * */
        try {
            // A null or empty array returns a new empty array, not the input.
            if (allItems == null || allItems.length <= 0)
                return new String[0];

            // Convert array into ArrayList
            ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(allItems));
            if (firstItem != null && !firstItem.isEmpty()) {
                // indexOf compares with equals and finds only the first occurrence, so a later
                // duplicate of firstItem stays in the list and is shuffled with the rest.
                int itemIndex = arrayList.indexOf(firstItem);
                if (itemIndex != -1)
                    arrayList.remove(itemIndex); // remove item if exists
            }

            // We will pick the first element, shuffle and then reinsert the item at index 0
            String firstEle = arrayList.get(0);
            // Throws if removing firstItem emptied the list (input [C], firstItem C). The catch
            // then returns the original array.
            arrayList.remove(0); // removes first element
            Collections.shuffle(arrayList); // Shuffling the ArrayList
            arrayList.add(0, firstEle); // insert the first item again
            if (firstItem != null && !firstItem.isEmpty())
                arrayList.add(1, firstItem); // insert the first item again in second position
            // Converting ArrayList to array
            String[] allShuffledItems = arrayList.toArray(new String[arrayList.size()]);
            return allShuffledItems;
        } catch (Exception e) {
            logException(e);
        }
        return allItems;
    }

    public static void verifyConstant() {
        try {
            int appVersion = AppConfig.versionCode;
        } catch (Exception e) {
            logException(e);
        }
    }

    public static void vibrateMedium(Context context) {
        try {
            // Vibration stays on when the setting was never stored. The medium pulse is 20 ms, the
            // short one 5 ms.
            boolean isEnabled = SettingsPrefs.getPrefs(context).getBoolean(context.getString(R.string.key_vibrate), true);
            if (!isEnabled)
                return;
            // Get instance of Vibrator from current Context
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(20);
        } catch (Exception e) {
            logException(e);
        }
    }

    public static void vibrateShort(Context context) {
        try {
            boolean isEnabled = SettingsPrefs.getPrefs(context).getBoolean(context.getString(R.string.key_vibrate), true);
            if (!isEnabled)
                return;
            // Get instance of Vibrator from current Context
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(5);
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Logs only the exception's toString, meaning its class name and message, at error level. The
     * stack trace is not written.
     */
    public static void logException(Exception e) {
        Log.e("Philosophy_Quotes", "LOG_EXCEPTION Exception: " + e);
    }

    /**
     * A null text becomes “null” between the quotes, because string concatenation renders null
     * that way.
     */
    public static String quote(String text) {
        // Wraps in curly quotes U+201C and U+201D. For example, x → “x”.
        return "\u201c" + text + "\u201d"; // Append Unicode of quotes
    }

    /**
     * Pads only values below 10: 7 → "07", 12 → "12", 100 → "100". Negative values are also below
     * 10, so -5 → "0-5".
     */
    public static String padTwoDigits(int value){
        if(value < 10)
            return "0" + value;
        return String.valueOf(value);
    }

    /**
     * Returns whether a rating prompt is due and, when showDialog is true, also starts it. The
     * decision uses counters from prefsManager.prefs and the launch count held by MainActivity.
     */
    public static boolean shouldShowRating(Activity activity, PrefsManager prefsManager, FirebaseAnalytics firebaseAnalytics, boolean showDialog) {
        boolean showRating = false;
        try {
            // Offline returns here, before the assignment at the end, so isFirstLaunch keeps its
            // previous value.
            if (!isNetworkAvailable(activity))
                return false;
            // Reads prefs directly. A null prefsManager throws here, and the catch leaves
            // showRating false.
            SharedPreferences prefs = prefsManager.prefs;
            boolean isAppRated = prefs.getBoolean("KEY_APP_RATING", false);
            // No method in this class writes KEY_IN_APP_REVIEW_ATTEMPTED or
            // KEY_LAST_IN_APP_REVIEW_ATTEMPT. Both are only read here.
            boolean hasAttemptedInAppReview = prefs.getBoolean("KEY_IN_APP_REVIEW_ATTEMPTED", false);
            // The stored value is compared with System.currentTimeMillis(). If the device clock is
            // set back before the stored time, the difference is negative and the three-day check
            // fails.
            long lastInAppReviewAttemptTimestamp = prefs.getLong("KEY_LAST_IN_APP_REVIEW_ATTEMPT", 0);
            // 259200000 ms is 3 days (3 × 24 × 60 × 60 × 1000). With no stored attempt the
            // timestamp defaults to 0, so the difference is the full epoch time and this is true.
            boolean areThreeDaysGone = (System.currentTimeMillis() - lastInAppReviewAttemptTimestamp) > 259200000L;
            int lastAppLaunchCountForRatingPopup = prefs.getInt("KEY_LAST_RATING_POPUP_APP_LAUNCH", 0);
            int inAppReviewAttemptCount = prefs.getInt("KEY_IN_APP_REVIEW_ATTEMPTED_COUNT", 0);
            int customRatingPopupNotNowCount = prefs.getInt("KEY_CUSTOM_RATING_POPUP_NOT_NOW_COUNT", 0);
            // The launch count comes from MainActivity's static field, not from prefs, so this
            // reads whatever value MainActivity last stored there.
            int appLaunchCount = MainActivity.appAppLaunchCount;

            // Launch gap needed before a prompt: 3 before any in-app review attempt, 4 after one.
            // Both the total launch count and the launches since the last recorded popup must
            // reach it. For example, with no attempt yet and the last popup at launch 0, launch 3
            // qualifies.
            int startInAppReviewCall = hasAttemptedInAppReview ? 4 : 3;

            // With an attempt already stored, launch 10 after a popup at launch 7 fails, since 10
            // − 7 = 3 is below 4. Launch 11 passes.
            if (appLaunchCount >= startInAppReviewCall
                    && appLaunchCount - lastAppLaunchCountForRatingPopup >= startInAppReviewCall) {
                // The in-app review is requested only while no attempt is stored. After that, only
                // the custom dialog can be offered, and only if the app is not marked rated and 3
                // days have passed since the last in-app attempt.
                if (!hasAttemptedInAppReview) {
                    // True even when showDialog is false, so on this path too a caller can ask
                    // whether a prompt is due without triggering one.
                    showRating = true;
                    if (showDialog) {
                        requestInAppReview(activity, prefsManager, firebaseAnalytics);
                        // The popup launch is recorded here on the in-app path only. The custom
                        // dialog path below leaves it unchanged.
                        prefsManager.putInt("KEY_LAST_RATING_POPUP_APP_LAUNCH", appLaunchCount);
                    }
                } else if (!isAppRated && areThreeDaysGone) {
                    // All conditions pass so okay to show rating to user
                    showRating = true;
                    // Posting needs a Looper on the calling thread. The dialog opens 1000 ms
                    // later, and only when showDialog is true. With showDialog false the method
                    // still returns true, which lets callers ask without showing anything.
                    if (showDialog)
                        new Handler().postDelayed(new ShowRatingRunnable(activity, prefsManager, firebaseAnalytics, 10,false), 1000);
                }
            }

        } catch (Exception e) {
            logException(e);
        }
        // Overwrites isFirstLaunch with this result on every path that reaches here. That includes
        // a caught exception, which passes on whatever showRating was set to before the failure.
        MainActivity.isFirstLaunch = showRating;
        return showRating;
    }

    /**
     * getWorkInfosByTag returns a future, and get() blocks the calling thread until WorkManager
     * answers. Execution and interruption errors print a stack trace instead of going through
     * logException.
     */
    public static void logWorkStatus(Context context, String tag) {
        ListenableFuture<List<WorkInfo>> statuses = WorkManager.getInstance(context).getWorkInfosByTag(tag);
        try {
            List<WorkInfo> workInfoList = statuses.get();
            for (WorkInfo workInfo : workInfoList) {
                workInfo.toString();
                workInfo.getOutputData().getString("KEY_WORK_REQUEST_NOTIFICATION_DATA");
            }

        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static Dialog createProgressDialog(Context context) {
        Dialog loadingDialog = new Dialog(context);
        try {
            // show() runs before the content view and window background are set. A
            // BadTokenException from a dead window is logged, and the configured dialog is
            // returned unshown.
            loadingDialog.show();
        } catch (WindowManager.BadTokenException e) {
            logException(e);
        }
        loadingDialog.setCancelable(false);
        loadingDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setContentView(R.layout.my_progress);

        return loadingDialog;
    }

    /**
     * The two-argument Html.fromHtml with FROM_HTML_MODE_LEGACY exists from API 24.
     */
    public static Spanned fromHtml(String html) {
        Spanned result;
        // Null or empty input gives an empty Spanned, never null.
        if (!TextUtils.isEmpty(html)) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = new SpannableString("");
        }

        return result;
    }


    /**
     * Returns a new raw list of 25 strings: the 11 main topics, then the 14 virtue topics, in
     * source order. The list is empty only if an exception occurs before the first addAll.
     */
    public static ArrayList getAllTopics() {
        ArrayList topics = new ArrayList<>();
        try {
            // Entries use the form "Name@number". The same strings appear in getRandomMainTopics
            // and getRandomVirtues and must stay in sync.
            String[] mainTopics = {"Inspiration@169","Knowledge@182","Leadership@191","Learning@192","Life@195","Love@197","Motivational@220","Patience@237","Positive@245","Success@291","Wisdom@328"};
            String[] virtueTopics = {"Ambition@16","Attitude@34","Be Yourself@42","Bravery@67","Business@73","Change@78","Confidence@92","Courage@95","Forgiveness@132","Friendship@134","Goal@139","Happiness@147","Hope@159","Humor@162"};
            topics.addAll(Arrays.asList(mainTopics));
            topics.addAll(Arrays.asList(virtueTopics));
        } catch (Exception e) {
            logException(e);
        }
        return topics;
    }


    public static int indexOfId(int androidId, List articles) {
        try {
            if (articles != null) {
                // size is read once before the loop, so the list must not change while it is being
                // scanned.
                for (int i = 0, size = articles.size(); i < size; i++) {
                    // Each element is cast to ArticleItem. The first matching id wins, so with
                    // duplicate ids the earlier index is returned.
                    if (((ArticleItem) articles.get(i)).getId() == androidId)
                        return i;
                }
            }
        } catch (Exception e) {
            logException(e);
        }
        // Also returned when no id matches or a list item is not an ArticleItem. This cannot be
        // told apart from a match at index 0.
        return 0;
    }

    /**
     * Position 3 opens bg/category_3.jpg from assets. A missing file returns null through the
     * IOException branch, and decodeStream itself returns null for data it cannot decode.
     * try-with-resources closes the stream in both cases.
     */
    public static Bitmap loadCategoryBackground(BaseActivity baseActivity, int position) {
        AssetManager am = baseActivity.getAssets();

        // Open the image file from assets
        try (InputStream is = am.open("bg/category_" + position + ".jpg")) {
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * A new Random is created for each draw. The result holds 4 distinct entries in the order
     * drawn, not in table order.
     */
    public static ArrayList getRandomMainTopics() {
        ArrayList topics = new ArrayList<>();
        try {
            String[] mainTopics = { "Inspiration@169","Knowledge@182","Leadership@191","Learning@192","Life@195","Love@197","Motivational@220","Patience@237","Positive@245","Success@291","Wisdom@328"};
            final int topicsCount = 4;
            ArrayList<Integer> ints = new ArrayList<>();
            // Pick distinct random indexes
            while (ints.size() < topicsCount) {
                // The bound 11 must equal mainTopics.length. Duplicates are rejected and retried,
                // so the list needs at least topicsCount (4) entries or this loop never ends.
                int nextIndex = new Random().nextInt(11);
                if (!ints.contains(nextIndex)) {
                    ints.add(nextIndex);
                    topics.add(mainTopics[nextIndex]);
                }
            }
        } catch (Exception e) {
            logException(e);
        }
        return topics;
    }

    /**
     * Works like getRandomMainTopics, but over the 14 virtue entries, and returns 4 distinct ones
     * in draw order.
     */
    public static ArrayList getRandomVirtues() {
        ArrayList topics = new ArrayList<>();
        try {
            String[] virtueTopics = {"Ambition@16","Attitude@34","Be Yourself@42","Bravery@67","Business@73","Change@78","Confidence@92","Courage@95","Forgiveness@132","Friendship@134","Goal@139","Happiness@147","Hope@159","Humor@162"};
            final int topicsCount = 4;
            ArrayList<Integer> ints = new ArrayList<>();
            // Pick distinct random indexes
            while (ints.size() < topicsCount) {
                // The bound 14 must equal virtueTopics.length. At least 4 entries are needed for
                // the loop to finish.
                int nextIndex = new Random().nextInt(14);
                if (!ints.contains(nextIndex)) {
                    ints.add(nextIndex);
                    topics.add(virtueTopics[nextIndex]);
                }
            }
        } catch (Exception e) {
            logException(e);
        }
        return topics;
    }

    public static String getRandomCategoryIds() {
        ArrayList<Integer> randomIds = new ArrayList<>();
        try {
            // Repeats are checked on indexes, not on id values, so the output is free of repeats
            // only while this table itself holds no duplicate id.
            int[] ids = {11,31,503,35,346,344,345,93,538,548,360,530,542,535,541,376,544,554,537,387,552,156,546,539,509,558,536,540,408,410,543,529,556,534,549,413,550,188,553,545,437,555,229,242,464,532,551,276,282,559,293,424,478,533,547,557,316,560,563,564,565,566,567,568,569,570,571,572,573,575,576,577,578,579,580};
            final int catCount = 4;
            int totalCategories = ids.length; // 75
            ArrayList<Integer> ints = new ArrayList<>();
            // Pick distinct random indexes
            while (ints.size() < catCount) {
                // The bound follows ids.length, so entries can be added without touching it. Four
                // distinct ids are picked in draw order.
                int nextIndex = new Random().nextInt(totalCategories);
                if (!ints.contains(nextIndex)) {
                    ints.add(nextIndex);
                    randomIds.add(ids[nextIndex]);
                }
            }
        } catch (Exception e) {
            logException(e);
        }
        // Comma-joined with no spaces, e.g. "11,503,35,93". The result is empty if nothing was
        // picked before an exception.
        return TextUtils.join(",", randomIds);
    }

    /**
     * There is no catch here, so a null primaryBaseUrl throws to the caller. A null resource is
     * appended as the text "null".
     */
    public static String appendBaseUrl(String resource) {
        // An empty primaryBaseUrl switches to fallbackBaseUrl. Surrounding whitespace is trimmed
        // from the joined result.
        String url = (AppConfig.primaryBaseUrl.isEmpty()? AppConfig.fallbackBaseUrl : AppConfig.primaryBaseUrl) + resource;
        return url.trim();
    }

    public static String appendOrDefault(String imageUrl, String defaultValue) {
        // A non-blank defaultValue is used as a prefix, not a replacement. For example, "P/" with
        // "a.jpg" gives "P/a.jpg". A blank or null defaultValue prefixes the app base URL instead.
        String correctImgUrl = defaultValue == null || defaultValue.trim().isEmpty()? appendBaseUrl(imageUrl) : defaultValue + imageUrl;
        return correctImgUrl.trim();
    }


    public static ArrayList parseIdList(String idSetString, int limit) {
        /*
        * Utility to get IDs in List Format from Given IDs String
        * Returns shuffled IDs and ensures id list with less or equal element than given limit.
        * */
        ArrayList res = new ArrayList();

        // Null or blank input returns a new empty list, never null.
        if (idSetString == null || idSetString.trim().isEmpty())
            return res;

        // split drops trailing empty strings, so "3,5,," gives two parts. Leading or inner empty
        // parts remain and are skipped below.
        String[] idArr = idSetString.split(",");
        ArrayList idListTmp = new ArrayList<String>(Arrays.asList(idArr));
        // Shuffling happens before the limit is applied, so which ids survive is random, not the
        // first ones. For example, "3, 5,,x,9" with limit 2 yields two of 3, 5, 9. Blank and
        // non-numeric parts are skipped and do not count toward the limit. Duplicates are kept,
        // and a limit of 0 or less returns empty.
        Collections.shuffle(idListTmp);
        for (Object obj : idListTmp) {
            if (res.size() >= limit)
                break;

            String idStr = ((String) obj).trim();
            if (idStr.isEmpty())
                continue;

            try {
                // parseInt also rejects values outside the int range, such as 3000000000, and
                // those are skipped like non-numeric parts. A signed value such as -4 is accepted.
                int id = Integer.parseInt(idStr);
                res.add(id);
            }catch (NumberFormatException ignored){}
        }
        return res;
    }

    public static String pickOtherBaseUrl(String currentBaseUrl) {
        try {
            String baseUrls[] = getBaseUrls();
            List<String> allBaseUrls = Arrays.asList(baseUrls);
            // Arrays.asList is a fixed-size view, but shuffle only swaps elements, so it works
            // here. A new array is built on each call. The result is a random base URL different
            // from currentBaseUrl.
            Collections.shuffle(allBaseUrls);

            for (String url: allBaseUrls) {
                // A null currentBaseUrl matches nothing, so the first URL after shuffling is
                // returned.
                if(!url.equals(currentBaseUrl))
                    return url;
            }
        } catch (Exception e) {
            // This fallback is not compared with currentBaseUrl, so it can equal it.
            return AppConfig.defaultBaseUrl;
        }
        // Reached only if every base URL equals currentBaseUrl.
        return "";
    }

    /**
     * Builds the eight CDN base URLs from fixed bucket and region prefixes plus
     * AppConfig.domainPart. Each keeps the cdnstoragebucket marker followed by one digit, a dot
     * and a four-character region, which is the layout extractServerCode cuts from. A null
     * domainPart is concatenated as the text "null" instead of throwing.
     */
    public static String[] getBaseUrls() {
        String[] urls = {
                "cdnstoragebucket2.fra1.",
                "cdnstoragebucket3.sfo3.",
                "cdnstoragebucket4.sfo2.",
                "cdnstoragebucket5.sgp1.",
                "cdnstoragebucket6.blr1.",
                "cdnstoragebucket7.ams3.",
                "cdnstoragebucket8.nyc3.",
                "cdnstoragebucket9.syd1.",
        };
        try {
            return new String[] {
                    "https://" + urls[0] + AppConfig.domainPart +"storage.example/",
                    "https://" + urls[1] + AppConfig.domainPart +"storage.example/",
                    "https://" + urls[2] + AppConfig.domainPart +"storage.example/",
                    "https://" + urls[3] + AppConfig.domainPart +"storage.example/",
                    "https://" + urls[4] + AppConfig.domainPart +"storage.example/",
                    "https://" + urls[5] + AppConfig.domainPart +"storage.example/",
                    "https://" + urls[6] + AppConfig.domainPart +"storage.example/",
                    "https://" + urls[7] + AppConfig.domainPart +"storage.example/",
            };
        } catch (Exception e) {
            return new String[]{AppConfig.defaultBaseUrl};
        }
    }

    public static String extractServerCode(String baseUrl) {
        try {
            // A null URL, or one without the bucket marker, is read from AppConfig.defaultBaseUrl
            // instead.
            String baseUrl2 = baseUrl == null || !baseUrl.contains("cdnstoragebucket")? AppConfig.defaultBaseUrl: baseUrl;
            // "cdnstoragebucket" is 16 chars. +16 is the bucket digit, +17 the dot, and +18 to +22
            // the next four chars. For example, "cdnstoragebucket2.fra1." gives "fra1". This holds
            // only for single-digit bucket numbers.
            baseUrl = baseUrl2.substring(baseUrl2.indexOf("cdnstoragebucket") + 18 , baseUrl2.indexOf("cdnstoragebucket") + 22);
        } catch (Exception e) {
            // If defaultBaseUrl lacks the marker, indexOf gives -1 and the characters at 17 to 20
            // are taken instead. Only a defaultBaseUrl shorter than 21 characters makes this line
            // throw, and that exception leaves the method.
            baseUrl = AppConfig.defaultBaseUrl.substring(AppConfig.defaultBaseUrl.indexOf("cdnstoragebucket") + 18 , AppConfig.defaultBaseUrl.indexOf("cdnstoragebucket") + 22);
        }
        return baseUrl;
    }

    public static float roundDownToStep(int rating) {
        /*
        * Round down to nearest multiple of 3, for steps
        * starting at 15
        * 15,18,21,24, so on
        * */
        try {
            // Integer division drops the remainder, then 15 is added. For example, 7 → 2 → 21, and
            // 0 to 2 → 15. Java truncates toward zero, so -4 → -1 → 12.
            int r = rating / 3;
            r = r * 3 + 15;
            return r == 15? 15 : r;
        } catch (Exception e) {
            logException(e);
        }
        return 15;
    }

    public static String formatRating(int rating) {
        try {
            // The first division drops the units digit. For example, 47 → 4 → "0.4", and 450 → 45
            // → "4.5".
            int rate = rating/ 10;
            // String.format uses the default locale, so the decimal separator may be a comma.
            return String.format("%.1f", rate / 10.0f );
        } catch (Exception e) {
            logException(e);
        }
        return "1.0";
    }

    public static String buildHtmlPage(String content, float fontSize, String backgroundColor, String fontColor) {
        /*
        * Appends CSS stylesheet(style tags) and body tags
        * since WebView needs good formatted HTML Page.
        *
        * return the complete HTML Page.
        * */
        final boolean hasBodyOpen = content.toLowerCase().contains("<body>");
        // The checks ignore case. Only the exact "<body>" counts as an open tag, so an attributed
        // body tag still gets a wrapping <body>. The close check matches the "</body" prefix.
        final boolean hasBodyClose = content.toLowerCase().contains("</body");

        try {
            // fontSize is a float and prints with a decimal, so 18f gives "font-size: 18.0px". The
            // font is loaded from the app's assets under fonts/limerock.ttf. backgroundColor and
            // fontColor are inserted as given, so they must already be valid CSS color values.
            String result = "<style type=\"text/css\">" +
                    "@font-face {" +
                    "font-family: CustomFont;" +
                    "src: url(\"file:///android_asset/fonts/limerock.ttf\")" +
                    "}" +
                    "body {" +
                    "font-family: CustomFont; " +
                    "text-align: justify; " +
                    "line-height: 25px; " +
                    "font-size: " + fontSize + "px; " +
                    "background-color: " + backgroundColor + "; " +
                    "color: " + fontColor + ";" +
                    "}" +
                    "</style>" + // some aligning css
                    (hasBodyOpen ? "" : "<body>") +
                    content +
                    (hasBodyClose ? "" : "</body>");
            return result;
        } catch (Exception e) {
            logException(e);
        }
        return !hasBodyOpen + content + !hasBodyClose;
    }


    /*
     * Expects string of format 13:00
     * Converts to 01:00 PM format and returns the string.
     * */
    public static String formatTime(String timeStringToFormat) {
        // Both formats use the default locale, so the AM/PM marker varies. For example, "13:00"
        // becomes "01:00 PM".
        final DateFormat sdf = new SimpleDateFormat("HH:mm"); // 13:00
        // hh is the 12-hour field, running from 01 to 12, so "00:30" gives "12:30 AM" and "12:05"
        // gives "12:05 PM".
        final DateFormat parseSdf = new SimpleDateFormat("hh:mm a"); // 01:00 PM
        String formattedTime = "";
        try {
            // SimpleDateFormat is lenient by default, so out-of-range input rolls over: "25:00"
            // parses as 01:00 on the next day and gives "01:00 AM". Text not in the HH:mm shape
            // throws ParseException, and a null input also throws. Both are caught.
            final Date dateObj = sdf.parse(timeStringToFormat);
            formattedTime = parseSdf.format(dateObj);
        } catch (Exception e) {
            logException(e);
        }
        // Empty when the input fails to parse.
        return formattedTime;
    }

    public static void dismissSafely(Dialog dialog) {
        try {
            // A null or hidden dialog is left alone. Errors from dismiss are logged.
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        } catch (Exception e) {
            logException(e);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // getActiveNetwork returns null when there is no default network, for example in
            // airplane mode, and that is reported as offline.
            Network network = connectivityManager.getActiveNetwork();
            if (network == null)
                return false;

            // getNetworkCapabilities can return null for a network that has just disconnected.
            // That case falls through to false.
            NetworkCapabilities activeNetwork = connectivityManager.getNetworkCapabilities(network);

            // This checks the transport type only. A listed transport counts as available even if
            // the network has no working internet. Any exception returns false.
            if (activeNetwork != null) {
                // connected to the internet
                return activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                        || activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH);
            }
        } catch (Exception ignored) {}
        // not connected to the internet
        return false;
    }

    public static boolean isActivityAlive(Context context) {
        if (context == null)
            return false;

        boolean isActivityAlive = true;
        try {
            // A non-Activity context is treated as alive. A null context is not.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // isDestroyed covers activities already torn down, and isFinishing also covers
                // those that called finish but are still being destroyed.
                isActivityAlive = !activity.isDestroyed() && !activity.isFinishing();
            }

        } catch (Exception e) {
            logException(e);
            return false;
        }
        return isActivityAlive;
    }


    /** The stored remove-ads purchase (REMOVE_ADS, written when the purchase succeeds). */
    public static boolean checkRemoveAds(Activity activity, PrefsManager prefsManager, FirebaseAnalytics firebaseAnalytics, boolean showDialog) {
        try {
            // A null prefsManager throws inside the try and gives false, the same result as a
            // missing key.
            return ((SharedPreferences) prefsManager.prefs).getBoolean("REMOVE_ADS", false);
        } catch (Exception e) {
            logException(e);
        }
        return false;
    }

    /** Label of the article font size setting: the size in px that roundDownToStep gives. */
    public static String fontSizeLabel(int value) {
        // For example 7 → 21.0f → "21", and 0 → "15".
        return String.valueOf((int) roundDownToStep(value));
    }

    /**
     * With nothing focused, the decor view's token is used instead, so a token from the activity's
     * own window is always passed.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            View view = activity.getCurrentFocus();
            if (view == null)
                view = activity.getWindow().getDecorView();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            logException(e);
        }
    }

}
