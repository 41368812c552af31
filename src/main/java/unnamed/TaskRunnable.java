/*
 * Runs one of two kinds of small job. Given a database task, it runs that task immediately on the
 * current thread through an ApiService. Otherwise it updates a TextQuotesListActivity target
 * according to kind. Exceptions are logged, not thrown.
 */
package unnamed;

import android.view.View;

import com.galnonia.philosophy.activities.TextQuotesListActivity;

/**
 * Small tasks chosen by kind. TextQuotesListActivity: 0 after the list is shown (show the list,
 * drop the loading dialog), 1 load the banner into the ad container.
 */
public final class TaskRunnable implements Runnable {
    public final Object target;
    public final int kind;
    public final Object task;

    public TaskRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
        this.task = null;
    }

    /**
     * Kind 1 with a database task: runs it on this thread against the repository's (ActionRouter
     * kind 0) or the ApiService's database.
     */
    public TaskRunnable(Object repository, Object task, int kind) {
        this.target = repository;
        this.kind = kind;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            // A non-null task takes priority over kind, so jobs built with a task never reach the
            // activity branch.
            if (task != null) {
                // An ActionRouter is unwrapped to its target. Any other repository must itself be
                // an ApiService, or the cast fails and is logged.
                Object service = target instanceof ActionRouter ? ((ActionRouter) target).target : target;
                ((ApiService) service).runNow((DatabaseTask) task);
                return;
            }
            // Targets of any other type do nothing. For the activity, every kind other than 0
            // loads the banner.
            if (target instanceof TextQuotesListActivity) {
                TextQuotesListActivity activity = (TextQuotesListActivity) target;
                if (kind == 0) {
                    activity.mainView.setVisibility(View.VISIBLE);
                    Utils.dismissSafely(activity.loadingDialog);
                } else {
                    AdsHelper.loadBanner(activity, activity.adContainer, activity.adManager, null);
                }
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
