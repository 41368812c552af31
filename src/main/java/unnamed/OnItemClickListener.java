/*
 * Implementers get the bound item directly, so they do not need to look it up again by position.
 */
package unnamed;

import android.view.View;

/* Tap on a list item (category, header icon, favourite tile...): its position, view and item. */
public interface OnItemClickListener {
    void onItemClicked(int position, View view, Object item);
}
