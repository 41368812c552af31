package com.galnonia.philosophy.scheduling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import unnamed.WorkRequestBuilder;
import unnamed.ExpeditedPolicy;
import unnamed.WorkSpec;
import unnamed.WorkRequest;
import unnamed.PermissionUtils;

/**
 * Receiver that turns an alarm broadcast into a one-time request for DailyLocalReminderWorker.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        PermissionUtils workManager;
        WorkRequestBuilder oneTimeWorkRequest = new WorkRequestBuilder(DailyLocalReminderWorker.class);
        // From API 31 the request is marked expedited. RUN_AS_NON_EXPEDITED_WORK_REQUEST is the
        // policy once the expedited quota runs out.
        if (Build.VERSION.SDK_INT >= 31) {
            WorkSpec workSpec = (WorkSpec) oneTimeWorkRequest.workSpec;
            workSpec.expedited = true;
            workSpec.outOfQuotaPolicy = ExpeditedPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST;
        }
        WorkRequest build = oneTimeWorkRequest.build();
        workManager = PermissionUtils.getInstance(context);
        workManager.enqueue(build);
    }
}
