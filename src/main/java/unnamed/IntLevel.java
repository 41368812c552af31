/*
 * Concrete LevelBase built from a name resource id; getSelf returns this instance.
 */
package unnamed;

public final class IntLevel extends LevelBase {
    @Override
    public final LevelBase getSelf() {
        return this;
    }

    public IntLevel(int nameResId) {
        super(nameResId);
    }
}
