/*
 * Final subclass of ArgsBase that only hands its ArgsSource to the base constructor.
 */
package unnamed;

public final class ArgsWrapper2 extends ArgsBase {
    public ArgsWrapper2(ArgsSource source) {
        super(source);
    }
}
