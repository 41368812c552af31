// Stand-in for com.google.android.gms.tasks.OnSuccessListener (Play services Tasks, not served here).
package unnamed;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
