/*
 * Success listener that converts the returned snapshot into an IdRange and hands that one range to
 * both picture-row loaders of the main activity, first category 1, then category 2.
 */
package unnamed;

import com.galnonia.philosophy.activities.MainActivity;
import com.google.firebase.database.DataSnapshot;

/**
 * Kind 1: the picture-set info (setInfo/<set>) arrived; both dashboard picture rows load from its
 * id range.
 */
public class SuccessHandler implements OnSuccessListener<Object> {
    public final MainActivity activity;
    public final Object task;
    public final int kind;

    public SuccessHandler(MainActivity activity, Object task, int kind) {
        this.activity = activity;
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        // The result must be a DataSnapshot, or the cast throws; a snapshot without data yields
        // null, which both loaders then receive.
        IdRange idRange = ((DataSnapshot) result).getValue(IdRange.class);
        activity.loadPicCategory1(idRange);
        activity.loadPicCategory2(idRange);
    }
}
