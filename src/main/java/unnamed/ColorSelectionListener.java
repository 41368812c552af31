/*
 * Implemented by activities that host the colour-picker dialog and want the chosen colour.
 */
package unnamed;

/** Receives the colour picked in a colour-picker dialog (id = the dialog's id). */
public interface ColorSelectionListener {
    void onColorSelected(int id, int color);
}
