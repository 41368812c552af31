/*
 * ClickableSpan whose tap goes to a settable listener; with no listener set the tap does nothing,
 * and ClickableSpan's default link styling still applies.
 */
package unnamed;

import android.text.style.ClickableSpan;
import android.view.View;

/** A link in a text whose tap goes to the given listener. */
public class LinkClickableSpan extends ClickableSpan {
    public View.OnClickListener clickListener;

    @Override
    public void onClick(View widget) {
        if (clickListener != null)
            clickListener.onClick(widget);
    }
}
