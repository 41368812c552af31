/*
 * A Runnable whose kind selects the work; the two Object fields carry that work's inputs. Kind 0
 * takes a SettingsFragment and the wait dialog, and kind 5 takes a NativeAdLoader and an
 * AdRequest. Any other kind does nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.galnonia.philosophy.activities.MainActivity;

/**
 * Kind 0: after the author-name setting changed, closes the wait dialog and reloads the app from
 * its home screen.
 */
public class ReloadDelayedAction implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public ReloadDelayedAction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /** Kind 5: the ads SDK's background load of a native ad request (stand-in in stubs/). */
    public ReloadDelayedAction(int kind, NativeAdLoader loader, AdRequest request, boolean flag) {
        this(kind, loader, request);
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // The dialog is closed before the activity check, so it goes away even when the
                // fragment is already detached.
                Utils.dismissSafely((Dialog) second);
                Activity activity = ((SettingsFragment) first).getActivity();
                // getActivity returns null once the fragment is detached, and then no restart
                // happens.
                if (activity == null) return;
                // NEW_TASK together with CLEAR_TASK drops the whole existing task, so MainActivity
                // starts fresh. finish also ends the current screen.
                activity.startActivity(new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                activity.finish();
                break;
            case 5:
                NativeAdLoader loader = (NativeAdLoader) first;
                // The request is wrapped together with the loader's context before it is handed to
                // the delegate.
                loader.delegate.loadAd(AdRequestParcel.create(loader.context, (AdRequest) second));
                break;
        }
    }
}
