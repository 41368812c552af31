/*
 * Unlike ItemClickListener, this passes the row's data object rather than a tag, with position
 * first.
 */
package unnamed;

import android.view.View;

/**
 * Row click of a list adapter: the position, the clicked view and the row's item.
 */
public interface ItemListener {

    void onItemClick(int position, View view, Object obj);
}
