package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;

import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.CategoryListActivity;
import com.galnonia.philosophy.scheduling.DailyLocalReminderWorker;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * kind 0 fills a CategoryListActivity with authors; any other kind feeds a
 * DailyLocalReminderWorker. target must match the kind, or the cast throws.
 */
public final class ListResultCallback extends ResultCallbackBase {
    public final int kind;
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
                ArrayList arrayList = (ArrayList) serializable;
                CategoryListActivity categoryListActivity = (CategoryListActivity) target;
                arrayList.size();
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    CategoryItem categoryItemAtIndex = (CategoryItem) arrayList.get(i);
                    // Items without an author name are skipped. Both activity lists grow together,
                    // so they stay index-aligned if they started that way.
                    if (categoryItemAtIndex.getAuthorName() != null) {
                        String authorName = categoryItemAtIndex.getAuthorName();
                        AuthorItem authorItem = new AuthorItem();
                        String str;
                        if (authorName != null) {
                            try {
                                // Whitespace and non-alphanumerics are removed, then the text is
                                // lowercased in the default locale, e.g. "Ab Cd-9" becomes
                                // "abcd9".
                                str = authorName.replaceAll("\\s+", "").replaceAll("[^a-zA-Z0-9]", "").toLowerCase();
                            } catch (Exception e) {
                                e.getMessage();
                                // Any failure leaves the image name empty rather than aborting the
                                // loop.
                                str = "";
                            }
                        } else {
                            str = "";
                        }
                        authorItem.setImageName(str);
                        authorItem.setText(authorName);
                        authorItem.setProfession(categoryItemAtIndex.getProfession());
                        categoryListActivity.authors.add(authorItem);
                        categoryListActivity.authorItems.add(categoryItemAtIndex);
                    }
                }
                try {
                    ArrayList values = categoryListActivity.authors;
                    CategoryAdapter categoryAdapter = new CategoryAdapter(1);
                    categoryAdapter.items = values;
                    categoryAdapter.context = categoryListActivity;
                    ThreadLocal typedValueCache = FontLoader.tempTypedValue;
                    // The font is loaded only for an unrestricted context, and its result is not
                    // kept here.
                    if (!categoryListActivity.isRestricted()) {
                        FontLoader.getFont(categoryListActivity, R.font.custom_bold, new TypedValue(), 0, null, false, false);
                    }
                    values.size();
                    categoryListActivity.adapter = categoryAdapter;
                    categoryAdapter.host = categoryListActivity;
                    categoryListActivity.recyclerView.setAdapter(categoryAdapter);
                    ListDivider extraViewDecoration = new ListDivider(categoryListActivity);
                    Drawable drawable = categoryListActivity.getDrawable(R.drawable.cutm_dvdr);
                    // Without the divider drawable, the exception below is caught, so the delayed
                    // action is never posted.
                    if (drawable != null) {
                        extraViewDecoration.drawable = drawable;
                        categoryListActivity.recyclerView.addItemDecoration(extraViewDecoration);
                        new Handler().postDelayed(new DelayedAction(categoryListActivity, 0), Utils.rateDialogDelayMs);
                        return;
                    }
                    throw new IllegalArgumentException("Drawable cannot be null.");
                } catch (Exception e) {
                    Utils.logException(e);
                    Utils.dismissSafely(categoryListActivity.progressDialog);
                    return;
                }
            default:
                ArrayList arrayList2 = (ArrayList) serializable;
                DailyLocalReminderWorker dailyLocalReminderWorker = (DailyLocalReminderWorker) target;
                dailyLocalReminderWorker.items = arrayList2;
                // Only the first story is used, and a notification is shown only when it has a
                // description. An empty list still reaches the release below.
                if (arrayList2.size() > 0) {
                    StoryData storyData = (StoryData) dailyLocalReminderWorker.items.get(0);
                    dailyLocalReminderWorker.reminderTask = storyData;
                    if (storyData != null && storyData.getDescription() != null) {
                        NotificationHelper.showStoryNotification(dailyLocalReminderWorker.context, dailyLocalReminderWorker.reminderTask, "LOCAL", "");
                    }
                }
                // Released once and cleared, so a later call cannot release it again.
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
