/*
 * Adds no behaviour to ProxyBase beyond passing the target to it.
 */
package unnamed;

public final class ScopedProxy extends ProxyBase {
    public ScopedProxy(ProxyTarget proxyTarget) {
        super(proxyTarget);
    }
}
