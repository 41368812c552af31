/*
 * Single-method interface that yields a Provider on request.
 */
package unnamed;

public interface ProviderHolder2 {
    Provider provide();
}
