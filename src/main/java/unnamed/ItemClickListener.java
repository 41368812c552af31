/*
 * Argument order differs from ItemListener: view first, then position, then a tag string.
 */
package unnamed;

import android.view.View;

/**
 * Row click of a list adapter: the clicked view, its position and a tag naming the list.
 */
public interface ItemClickListener {

    void onItemClick(View view, int position, String tag);
}
