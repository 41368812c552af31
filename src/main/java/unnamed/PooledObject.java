/*
 * Holder for two markers and flags; obtain reuses a pooled instance when one is available and
 * otherwise allocates.
 */
package unnamed;

public final class PooledObject {
    public Marker first;
    public Marker second;
    public int flags;
    public static final ObjectPool pool = new ObjectPool(20);

    public static PooledObject obtain() {
        PooledObject obj = (PooledObject) pool.acquire();
        return obj != null ? obj : new PooledObject();
    }
}
