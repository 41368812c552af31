package unnamed;

/** Options of a gallery pick: aspect ratio, crop, camera, multiple selection. */
public final class PickerConfig {
    public int aspectX;
    public int aspectY;
    public boolean cropEnabled;
    public boolean showCamera;
    public boolean multiSelect;
}
