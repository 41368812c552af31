/*
 * The callback contract for row taps. The implementer decides what to open from the position and
 * the type.
 */
package unnamed;

import android.view.View;

/* Tap on an article or picture row identified by its position and a type string ("ARTICLE", "IMAGE_SET1", "IMAGE_SET2"). */
public interface ArticleClickListener {
    void onListItemClicked(View view, int position, String type);
}
