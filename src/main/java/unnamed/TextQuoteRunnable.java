/*
 * Passes every constructor argument unchanged to ImageQuoteRunnable and adds no behaviour of its
 * own.
 */
package unnamed;

import com.galnonia.philosophy.activities.QuotePreviewActivity;

/** Kind 23: sets a text quote's preview as home or lock screen wallpaper (see ImageQuoteRunnable). */
public final class TextQuoteRunnable extends ImageQuoteRunnable {
    public TextQuoteRunnable(int kind, QuotePreviewActivity activity, String operation, boolean unused) {
        super(kind, activity, operation, unused);
    }
}
