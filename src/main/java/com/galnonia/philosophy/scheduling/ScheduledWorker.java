/*
 * Background job run by WorkManager: when the notification setting is on, it clears the opened
 * flag, creates a new pending list and loader, and runs one loading task that receives this worker
 * through its listener. Exceptions at either level are only logged.
 */
package com.galnonia.philosophy.scheduling;

import android.content.Context;

import androidx.preference.PreferenceManager;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.galnonia.philosophy.R;

import java.util.ArrayList;


import unnamed.AdsLoader;
import unnamed.ListResultCallback;
import unnamed.PrefsManager;
import unnamed.StoryData;
import unnamed.Utils;

public class ScheduledWorker extends Worker {

    /**
     * Kept so later calls can reach preferences and resources after construction.
     */
    public Context context;
    public AdsLoader contentLoader = null;
    public PrefsManager preferences = null;
    /**
     * Created anew on each enabled run and stays null when the setting is off.
     */
    public ArrayList<Object> pendingItems;
    public StoryData taskManager = null;

    public ScheduledWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @Override
    public final Result doWork() {

        try {
            preferences = PrefsManager.getInstance(context);
            PrefsManager.refresh();
            // The setting defaults to true, so a missing key still lets the task run.
            if (PreferenceManager.getDefaultSharedPreferences(context).
                    getBoolean(context.getResources().getString(R.string.key_notification_enable), true)) {

                try {
                    preferences.putBoolean("IS_NOTIFICATION_OPENED", false); // reset data

                    pendingItems = new ArrayList<>();
                    contentLoader = new AdsLoader(context);
                    // Loading runs on this worker's thread, so doWork returns after it finishes;
                    // the listener is handed this worker.
                    contentLoader.service.runNow(new PrefsManager(5, contentLoader, new ListResultCallback(2, this), false));

                } catch (Exception e) {
                    Utils.logException(e);
                }
            }

        } catch (Exception e) {
            Utils.logException(e);
        }

        // Reached even after a logged exception, so errors never trigger retry or failure
        // handling.
        return Result.success();
    }



}
