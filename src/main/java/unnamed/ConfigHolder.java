/*
 * Mutable holder for one remote config service reference.
 */
package unnamed;

public final class ConfigHolder {
    public RemoteConfigService settings;
}
