/*
 * Wraps a PickerConfig so the picker contract gets its options as one object.
 */
package unnamed;

/** A gallery pick request with its options; the input of ImagePickerContract. */
public final class CropRequest {
    public final PickerConfig config;

    public CropRequest(PickerConfig config) {
        this.config = config;
    }
}
