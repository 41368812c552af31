/*
 * Defers an item event so it can run later: kind 0 reports a click at the stored position to the
 * owner's listener, and any other kind reports a long click.
 */
package unnamed;

public final class DispatchRunnable2 implements Runnable {
    public final int kind;
    public final DispatchOwner owner;
    public final int position;

    public DispatchRunnable2(DispatchOwner dispatchOwner, int i, int i2) {
        this.kind = i2;
        this.owner = dispatchOwner;
        this.position = i;
    }

    @Override
    public final void run() {
        int i = this.kind;
        int i2 = this.position;
        DispatchOwner dispatchOwner = this.owner;
        switch (i) {
            case 0:
                dispatchOwner.listener.onItemClick(i2);
                return;
            default:
                dispatchOwner.listener.onItemLongClick(i2);
                return;
        }
    }
}
