/*
 * BuilderWrapper subclass that only forwards its BuilderSource to the superclass.
 */
package unnamed;

public final class ProxyBuilder extends BuilderWrapper {
    public ProxyBuilder(BuilderSource builder) {
        super(builder);
    }
}
