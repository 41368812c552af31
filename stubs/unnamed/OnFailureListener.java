// Stand-in for com.google.android.gms.tasks.OnFailureListener (Play services Tasks, not served here).
package unnamed;

public interface OnFailureListener {
    void onFailure(Exception e);
}
