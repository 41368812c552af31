/*
 * Turns an alarm broadcast into background work: each broadcast it receives enqueues one
 * DailyLocalReminderWorker request through WorkManager, marked expedited on Android 12 and later.
 */
package com.galnonia.philosophy.scheduling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.work.OneTimeWorkRequest;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        WorkManager workManager;
        OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(DailyLocalReminderWorker.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Expedited work is only requested from API 31 on. If the expedited quota is used up,
            // the request runs as ordinary work instead of being rejected.
            requestBuilder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST);
        }
        WorkRequest request = requestBuilder.build();
        workManager = WorkManager.getInstance(context);
        // This is a plain enqueue with no unique name, so two broadcasts produce two separate
        // worker runs.
        workManager.enqueue(request);
    }
}
