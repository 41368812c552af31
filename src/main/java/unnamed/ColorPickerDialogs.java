/*
 * Returns a new ColorPickerBuilder on each call; callers set its fields, then call build().
 */
package unnamed;

/** Entry point of the colour-picker dialog: create() gives a builder with the default options. */
public final class ColorPickerDialogs {
    public static ColorPickerBuilder create() {
        return new ColorPickerBuilder();
    }
}
