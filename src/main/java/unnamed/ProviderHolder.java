/*
 * Holds one ProviderSource, fixed at construction, so it can be passed around.
 */
package unnamed;

public final class ProviderHolder {
    public final ProviderSource provider;

    public ProviderHolder(ProviderSource provider) {
        this.provider = provider;
    }
}
