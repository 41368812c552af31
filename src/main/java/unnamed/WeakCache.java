/*
 * Static WeakHashMap, whose entries vanish once their keys become unreachable elsewhere, plus a
 * singleton instance.
 */
package unnamed;

import java.util.WeakHashMap;

public final class WeakCache {
    public static final WeakHashMap instances = new WeakHashMap<>();
    public static final WeakCache instance = new WeakCache();
}
