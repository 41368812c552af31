/*
 * Holds one AtomicReference, initially null, for a value shared across threads.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ReferenceHolder {
    public final AtomicReference ref = new AtomicReference<>(null);
}
