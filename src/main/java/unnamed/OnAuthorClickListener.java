/*
 * Screens that host lists implement this to learn which row was tapped and what kind of row it
 * was.
 */
package unnamed;

import android.view.View;

/* Tap on a list row identified by its position and a type string (e.g. "ARTICLE", "IMAGE_SET1"). */
public interface OnAuthorClickListener {
    void onListItemClicked(View view, int position, String type);
}
