/*
 * Fills one dashboard row of picture quotes from a Firebase read, then shows or hides the row's
 * section. All handling runs on the UI thread, because it binds an adapter and changes view
 * visibility. Kind 16 selects row 1's layout and list; any other kind selects row 2's. The row's
 * list is added to, never cleared here. The list then passes through getAllUniqueList before
 * binding, so repeated reads don't show duplicates.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.MainActivity;
import com.google.firebase.database.DataSnapshot;

import java.util.ArrayList;

/**
 * The picture quotes of a dashboard row have been read. Kind 16: row 1, kind 17: row 2. Each
 * child becomes an ImageData in the row's list (featuredQuotesListImage1/2), the row is bound to
 * a DashboardAdapter (taps report "IMAGE_SET1"/"IMAGE_SET2") and its section is shown; a failed
 * or empty read hides the section.
 */
public final class PicCategoryCallback implements OnCompleteListener<DataSnapshot> {
    public final int kind;
    public final MainActivity activity;
    public final RecyclerView recyclerView;

    public PicCategoryCallback(int kind, MainActivity activity, RecyclerView recyclerView, boolean flag) {
        this.kind = kind;
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onComplete(Task<DataSnapshot> task) {
        activity.runOnUiThread(() -> {
            boolean firstRow = kind == 16;
            View layout = firstRow ? activity.dashboard_pic_category1_layout : activity.dashboard_pic_category2_layout;
            try {
                ArrayList<ImageData> list = firstRow ? activity.featuredQuotesListImage1 : activity.featuredQuotesListImage2;
                // A failed task or a null result adds nothing. The row then hides below unless its
                // list already held items from an earlier read.
                if (task.isSuccessful() && task.getResult() != null) {
                    for (DataSnapshot child : task.getResult().getChildren()) {
                        ImageData imageData = child.getValue(ImageData.class);
                        if (imageData != null) {
                            list.add(imageData);
                        }
                    }
                }
                // Example: a successful read of 3 children where one fails to map adds 2 items, so
                // the section is shown.
                if (list.isEmpty()) {
                    layout.setVisibility(View.GONE);
                    return;
                }
                recyclerView.setAdapter(new DashboardAdapter(activity.mFirebaseAnalytics, activity,
                        activity.getAllUniqueList(list), firstRow ? "IMAGE_SET1" : "IMAGE_SET2"));
                layout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                // Any exception, such as a child that can't be mapped to ImageData, hides the
                // whole section rather than leaving a half-filled row.
                layout.setVisibility(View.GONE);
                Utils.logException(e);
            }
        });
    }
}
