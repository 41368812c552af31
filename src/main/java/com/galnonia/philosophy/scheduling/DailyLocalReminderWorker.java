/*
 * Prepares the daily local reminder started from alarms. doWork warms up PrefsManager and checks
 * the notification setting, which defaults to on. It then clears IS_NOTIFICATION_OPENED, builds a
 * fresh AdsLoader, an empty items list and a ListResultCallback bound to this worker, and hands a
 * new PrefsManager task to the loader's service. The public fields hold that per-run state and can
 * be reached through the worker reference given to the callback. Every path returns success;
 * exceptions are only logged.
 */
package com.galnonia.philosophy.scheduling;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.galnonia.philosophy.R;

import java.util.ArrayList;

import unnamed.AdsLoader;
import unnamed.PrefsManager;
import unnamed.StoryData;
import unnamed.ListResultCallback;
import unnamed.SettingsPrefs;
import unnamed.Utils;

/**
 * Started by AlarmReceiver. It runs the fetch on the worker's own thread, so the reminder is shown
 * before doWork returns.
 */
public class DailyLocalReminderWorker extends Worker {
    public final Context context;
    public DailyLocalReminderWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @Override
    public final Result doWork() {
        try {
            // repository is the shared instance, while the task passed to runNow is a separately
            // constructed PrefsManager.
            repository = PrefsManager.getInstance(context);
            repository.warmUp();
            SharedPreferences sh = SettingsPrefs.getPrefs(context);
            if (sh.getBoolean(context.getResources().getString(R.string.key_notification_enable), true)) {
                // The inner try limits a failure in the reminder setup to a log entry. The outer
                // try covers the warm-up and the setting read. Both end in success, so WorkManager
                // never retries this work.
                try {
                    // The flag is reset to false each time a reminder is prepared.
                    repository.putBoolean("IS_NOTIFICATION_OPENED", false);

                    items = new ArrayList<>();
                    notifier = new AdsLoader(context);
                    ListResultCallback callbackHandlers = new ListResultCallback(1, this);
                    notifier.service.runNow(new PrefsManager(5, notifier, callbackHandlers, false));
                } catch (Exception e) {
                    Utils.logException(e);
                }
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
        return Result.success();
    }

    /**
     * notifier and repository start null and are filled by doWork on each run.
     */
    public AdsLoader notifier = null;
    public PrefsManager repository = null;
    public ArrayList items;
    public StoryData reminderTask = null;
}
