/*
 * Drives the app end to end and records each screen it reaches. start() builds the first intent,
 * open() creates its activity and shows it, and follow() keeps opening whatever in-app intent the
 * current activity started. Each scripted click is then applied by click() before follow() runs
 * again. The screen counter numbers printed screens and screenshot files across all these calls,
 * so every capture goes through show() in visit order. idle() after each step gives posted and
 * background work time to finish before the next lookup or capture.
 */
package com.galnonia.philosophy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import unnamed.PhotoSearchServer;

/**
 * The start command (README): starts the app under Robolectric from its launcher activity, or from
 * -Dstart.activity=<class> with -Dstart.extras=key=value,..., follows each activity the shown one starts,
 * clicks -Dstart.click=id,list_id[n],menu:item_id in order (from the launcher, after the onboarding's pages), and for each screen prints the activity,
 * the texts it shows and writes a screenshot to target/screens/.
 * Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // a 1080x1920 phone screen, the screenshots' size
public class StartApp {
    /**
     * Four taps of the onboarding action button, one per onboarding page; on the last page the
     * same button leads on to the splash.
     */
    private static final String ONBOARDING_CLICKS =
            "buttonOnBoardingAction,buttonOnBoardingAction,buttonOnBoardingAction,buttonOnBoardingAction";
    /**
     * Incremented by show() before use, so the first screen is 01.
     */
    private int screen;

    @Test
    public void start() throws Exception {
        PhotoSearchServer.start(0); // the photo-search APIs' stand-in on 127.0.0.1 (README: stubs/)
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // An empty value means starting from the launcher intent.
        String start = System.getProperty("start.activity", "");
        if (start.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            // A leading dot is prefixed with the application's package name, so
            // ".activities.MainActivity" becomes that package followed by
            // ".activities.MainActivity". Any other value is taken as a full class name, and an
            // unknown name throws ClassNotFoundException.
            intent = new Intent(app, Class.forName(start.startsWith(".") ? app.getPackageName() + start : start));
            // Pairs are split on commas and then at the first '=', so values may contain '=' but
            // not ','. eq > 0 skips empty pieces and pieces with no key, so an unset property adds
            // no extras.
            for (String pair : System.getProperty("start.extras", "").split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) putExtra(intent, pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        Activity activity = follow(open(intent));
        // From the launcher, a user first taps through the onboarding's pages to the home screen.
        String clicks = (start.isEmpty() ? ONBOARDING_CLICKS + "," : "") + System.getProperty("start.click", "");
        for (String click : clicks.split(",")) {
            if (click.isEmpty()) continue;
            System.out.println(">> click " + click);
            click(activity, click.trim());
            // Kept so that, after follow(), the code can tell whether a new activity was opened.
            // open() already captured a new one, so only an unchanged screen is shown again here.
            Activity shown = activity;
            activity = follow(activity);
            if (activity == shown) show(activity);   // the same screen, after the click
        }
    }

    private static void putExtra(Intent intent, String key, String value) {
        // "int:3" puts the int 3, and a non-number throws NumberFormatException. "bool:" uses
        // parseBoolean, so anything but "true" in any case gives false. Any other value is put as
        // a string.
        if (value.startsWith("int:")) intent.putExtra(key, Integer.parseInt(value.substring(4)));
        else if (value.startsWith("bool:")) intent.putExtra(key, Boolean.parseBoolean(value.substring(5)));
        else intent.putExtra(key, value);
    }

    private Activity open(Intent intent) throws Exception {
        // The intent must name a component; a launcher or in-app intent does. The class must
        // extend Activity, or asSubclass throws ClassCastException.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        show(activity);
        return activity;
    }

    /** Opens, in turn, each activity that the shown one starts. */
    private Activity follow(Activity activity) throws Exception {
        // At most ten hops, so activities that keep starting one another cannot loop forever;
        // permission answers count as hops too.
        for (int hops = 0; hops < 10; hops++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // A permission request is recorded as a started intent with this action. It is
            // answered and the loop continues, reading the next intent from the same activity.
            if (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                grantRequestedPermissions(activity);
                continue;
            }
            // The chain ends when nothing more was started or the intent names no component, such
            // as a share or browser intent. Such an intent is only printed, and the current
            // activity is kept.
            if (next == null || next.getComponent() == null) {
                if (next != null) System.out.println(">> started outside the app: " + next);
                return activity;
            }
            activity = open(next);
        }
        return activity;
    }

    /** Answers the app's permission request as a user who allows it. */
    private static void grantRequestedPermissions(Activity activity) throws InterruptedException {
        // Uses the activity's most recent permission request. If the app never requested any, this
        // is null and the next line throws.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        System.out.println(">> permissions granted: " + String.join(", ", request.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as granted to the activity.
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    /** Runs the main looper for ten seconds of its clock, giving background loads time to post their results. */
    private static void idle() throws InterruptedException {
        // 20 rounds of 500 ms make the ten seconds of looper clock. The 50 ms real sleeps give
        // background threads wall-clock time to post their results onto the looper.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
    }

    private void click(Activity activity, String click) throws InterruptedException {
        // There are three click forms: "menu:item_id" for an options menu item, "list_id[n]" for
        // the nth row of a list, and a plain view id.
        if (click.startsWith("menu:")) {
            shadowOf(activity).clickMenuItem(id(activity, click.substring(5)));
        } else if (click.endsWith("]")) {
            // For "list_id[3]", the id is the text before '[' and the position is the number
            // between the brackets, here 3.
            int open = click.indexOf('[');
            View list = activity.findViewById(id(activity, click.substring(0, open)));
            int position = Integer.parseInt(click.substring(open + 1, click.length() - 1));
            if (list instanceof RecyclerView) {
                RecyclerView recycler = (RecyclerView) list;
                // A row's view holder exists only once laid out. Scrolling and then advancing the
                // looper makes it exist, since findViewHolderForAdapterPosition returns null
                // otherwise and the click would throw.
                recycler.scrollToPosition(position);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the list's layout pass
                recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
            } else {
                AdapterView<?> adapterView = (AdapterView<?>) list;
                // For an AdapterView, the row is built through the adapter and performItemClick
                // runs the item-click listener directly, so the row need not be on screen.
                adapterView.performItemClick(adapterView.getAdapter().getView(position, null, adapterView),
                        position, adapterView.getAdapter().getItemId(position));
            }
        } else {
            activity.findViewById(id(activity, click)).performClick();
        }
        idle();
    }

    private static int id(Activity activity, String name) {
        // getIdentifier returns 0 for an unknown name, which is turned into an error naming the
        // bad id, rather than a failed lookup later.
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        if (id == 0) throw new IllegalArgumentException("no view id named " + name);
        return id;
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen " + (++screen) + ": " + activity.getClass().getName());
        printTexts(root, "   ");
        clearEndedAnimations(root); // drawn as a device's next frame shows them, not at the animation's start
        // The bitmap takes the decor view's laid-out size, 1080x1920 under the class's screen
        // qualifiers. A view not yet laid out has size 0, and createBitmap rejects that.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Screen 3 of MainActivity is written as "03-MainActivity.png". Two digits keep the files
        // in visit order up to screen 99.
        File file = new File(dir, String.format("%02d-%s.png", screen, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file);
    }

    /**
     * Walks the whole view tree and clears only animations that have already ended; running ones
     * are left in place.
     */
    private static void clearEndedAnimations(View view) {
        Animation animation = view.getAnimation();
        if (animation != null && animation.hasEnded()) view.clearAnimation();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) clearEndedAnimations(group.getChildAt(i));
        }
    }

    private static void printTexts(View view, String indent) {
        // An invisible or off-screen view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return; // on screen only
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become spaces so each text stays on one printed line under the screen's
            // heading.
            System.out.println(indent + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i), indent);
        }
    }
}
