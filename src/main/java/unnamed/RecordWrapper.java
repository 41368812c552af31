/*
 * Holds one PrefsManager reference fixed at construction.
 */
package unnamed;

public final class RecordWrapper {
    public final PrefsManager holder;

    public RecordWrapper(PrefsManager holder) {
        this.holder = holder;
    }
}
