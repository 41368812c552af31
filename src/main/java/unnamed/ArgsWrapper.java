/*
 * Final subclass of ArgsBase that only hands its ArgsSource to the base constructor.
 */
package unnamed;

public final class ArgsWrapper extends ArgsBase {
    public ArgsWrapper(ArgsSource source) {
        super(source);
    }
}
