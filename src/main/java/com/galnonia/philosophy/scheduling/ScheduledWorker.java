package com.galnonia.philosophy.scheduling;

import android.content.Context;

import androidx.preference.PreferenceManager;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.galnonia.philosophy.R;

import java.util.ArrayList;

import ta.ContentLoader;
import ta.LoadCallback;

import wa.TaskManager;

import ya.WorkerListener;

import za.ErrorLogger;
import za.PreferenceStore;

/**
 * Work happens only while notifications are enabled.
 */
public class ScheduledWorker extends Worker {

    public Context context;
    public ContentLoader contentLoader = null;
    public PreferenceStore preferences = null;
    public ArrayList<Object> pendingItems;
    public TaskManager taskManager = null;

    public ScheduledWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @Override
    public final Result doWork() {

        try {
            preferences = PreferenceStore.getInstance(context);
            PreferenceStore.init();
            // Notifications count as enabled when the setting was never stored.
            if (PreferenceManager.getDefaultSharedPreferences(context).
                    getBoolean(context.getResources().getString(R.string.key_notification_enable), true)) {

                try {
                    preferences.putBoolean("IS_NOTIFICATION_OPENED", false); // reset data

                    pendingItems = new ArrayList<>();
                    contentLoader = new ContentLoader(context);
                    // Loading runs on the loader's executor, so doWork returns before it finishes;
                    // the listener is handed this worker.
                    contentLoader.executor.execute(new LoadCallback(contentLoader, new WorkerListener(this)));

                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }

        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        // Always reports success, even when loading threw, so WorkManager never retries this run.
        return Result.success();
    }



}
