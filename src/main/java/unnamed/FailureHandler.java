/*
 * Failure callback for the picture-set info request: whatever the kind, it hides both
 * picture-category cards on the dashboard and logs the error.
 */
package unnamed;

import android.view.View;

import com.galnonia.philosophy.activities.MainActivity;

/**
 * Kind 2: the picture-set info could not be read; both dashboard picture cards are hidden.
 */
public class FailureHandler implements OnFailureListener {
    public final int kind;
    public final MainActivity activity;

    public FailureHandler(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        activity.dashboard_pic_category1_layout.setVisibility(View.GONE);
        activity.dashboard_pic_category2_layout.setVisibility(View.GONE);
        Utils.logException(e);
    }
}
