/*
 * Hands one Serializable result list to a target chosen by kind. For kind 0, each CategoryItem
 * that has an author name becomes an AuthorItem, and both are appended to the activity's lists. A
 * WallpaperCategoryAdapter and a divider are then attached to the activity's RecyclerView, and a
 * delayed action is posted; any failure is logged and the loading dialog is dismissed. For the
 * worker kinds, the list is stored on the worker, a "LOCAL" story notification is shown for the
 * first entry when it has a description, and the worker's loader or notifier is released and
 * cleared.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.CategoryListActivity;
import com.galnonia.philosophy.scheduling.DailyLocalReminderWorker;
import com.galnonia.philosophy.scheduling.ScheduledWorker;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * kind 0 fills a CategoryListActivity with authors; kind 2 feeds the ScheduledWorker; any other
 * kind feeds a DailyLocalReminderWorker. target must match the kind, or the cast throws.
 */
public final class ListResultCallback extends ResultCallbackBase {
    public final int kind;
    /**
     * Cast in each branch and changed in place (lists, adapter, fields); nothing is returned to
     * it.
     */
    public final Object target;

    public ListResultCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onResult(Serializable serializable) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                ArrayList categoryItems = (ArrayList) serializable;
                CategoryListActivity categoryListActivity = (CategoryListActivity) target;
                // Size is read once; only the activity's lists grow inside the loop, so the bound
                // stays valid.
                int size = categoryItems.size();
                for (int i = 0; i < size; i++) {
                    CategoryItem categoryItemAtIndex = (CategoryItem) categoryItems.get(i);
                    // Entries without an author name are skipped, and each kept entry is appended
                    // to authors and authorItems together, so the two lists grow in step.
                    if (categoryItemAtIndex.getAuthorName() != null) {
                        String authorName = categoryItemAtIndex.getAuthorName();
                        AuthorItem authorItem = new AuthorItem();
                        String imageName;
                        if (authorName != null) {
                            try {
                                // Removes whitespace, then any character that is not an ASCII
                                // letter or digit, then lower-cases; for example "A. B-C d"
                                // becomes "A.B-Cd", then "ABCd", then "abcd".
                                imageName = authorName.replaceAll("\\s+", "").replaceAll("[^a-zA-Z0-9]", "").toLowerCase();
                            } catch (Exception e) {
                                // On failure the author is still added, with an empty image name.
                                imageName = "";
                            }
                        } else {
                            imageName = "";
                        }
                        authorItem.setImageName(imageName);
                        authorItem.setText(authorName);
                        authorItem.setProfession(categoryItemAtIndex.getProfession());
                        categoryListActivity.authors.add(authorItem);
                        categoryListActivity.authorItems.add(categoryItemAtIndex);
                    }
                }
                // Any exception while building the list UI goes to the catch, which logs it and
                // dismisses the loading dialog so the dialog does not stay on screen.
                try {
                    ArrayList values = categoryListActivity.authors;
                    // The adapter gets the same list object the activity holds, not a copy.
                    WallpaperCategoryAdapter categoryAdapter = new WallpaperCategoryAdapter(1);
                    categoryAdapter.items = values;
                    categoryAdapter.context = categoryListActivity;
                    if (!categoryListActivity.isRestricted()) {
                        ResourcesCompat.getFont(categoryListActivity, R.font.custom_bold);
                    }
                    categoryListActivity.adapter = categoryAdapter;
                    // The activity registers itself as the adapter's listener.
                    categoryAdapter.listener = categoryListActivity;
                    categoryListActivity.recyclerView.setAdapter(categoryAdapter);
                    DividerItemDecoration divider = new DividerItemDecoration(categoryListActivity, DividerItemDecoration.VERTICAL);
                    Drawable drawable = categoryListActivity.getDrawable(R.drawable.cutm_dvdr);
                    // Without the divider drawable this throws, and the catch below logs it and
                    // dismisses the dialog; no decoration is added and no delayed action is
                    // posted.
                    if (drawable != null) {
                        divider.setDrawable(drawable);
                        categoryListActivity.recyclerView.addItemDecoration(divider);
                        // Posts DelayedAction with argument 0 on the current thread's Looper,
                        // after Utils.rateDialogDelayMs milliseconds.
                        new Handler().postDelayed(new DelayedAction(categoryListActivity, 0), Utils.rateDialogDelayMs);
                        return;
                    }
                    throw new IllegalArgumentException("Drawable cannot be null.");
                } catch (Exception e) {
                    Utils.logException(e);
                    Utils.dismissSafely(categoryListActivity.loadingDialog);
                    return;
                }
            case 2:
                // The other-version ScheduledWorker: the same reminder as below, with its fields.
                ScheduledWorker scheduledWorker = (ScheduledWorker) target;
                scheduledWorker.pendingItems = (ArrayList) serializable;
                // A notification is possible only for a non-empty list, and only its first entry
                // is used.
                if (scheduledWorker.pendingItems.size() > 0) {
                    scheduledWorker.taskManager = (StoryData) scheduledWorker.pendingItems.get(0);
                    // A null entry, or one without a description, is stored but not shown.
                    if (scheduledWorker.taskManager != null && scheduledWorker.taskManager.getDescription() != null)
                        NotificationHelper.showStoryNotification(scheduledWorker.context, scheduledWorker.taskManager, "LOCAL", "");
                }
                // The loader is released whether or not a notification was shown, then set to null
                // so a later result does not release it again.
                if (scheduledWorker.contentLoader != null) {
                    scheduledWorker.contentLoader.release();
                    scheduledWorker.contentLoader = null;
                }
                return;
            default:
                ArrayList stories = (ArrayList) serializable;
                DailyLocalReminderWorker dailyLocalReminderWorker = (DailyLocalReminderWorker) target;
                dailyLocalReminderWorker.items = stories;
                // An empty list still replaces the worker's items and still releases the notifier
                // below.
                if (stories.size() > 0) {
                    StoryData storyData = (StoryData) dailyLocalReminderWorker.items.get(0);
                    dailyLocalReminderWorker.reminderTask = storyData;
                    if (storyData != null && storyData.getDescription() != null) {
                        NotificationHelper.showStoryNotification(dailyLocalReminderWorker.context, dailyLocalReminderWorker.reminderTask, "LOCAL", "");
                    }
                }
                // Releases and clears the notifier after the notification step, in the same way
                // kind 2 handles its content loader.
                Releasable releasable = dailyLocalReminderWorker.notifier;
                if (releasable != null) {
                    releasable.release();
                    dailyLocalReminderWorker.notifier = null;
                    return;
                }
                return;
        }
    }
}
