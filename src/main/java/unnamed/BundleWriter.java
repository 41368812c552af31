/*
 * Single-method callback taking an untyped argument; BatteryInfoWriter casts it to a Bundle.
 */
package unnamed;

public interface BundleWriter {
    void accept(Object obj);
}
