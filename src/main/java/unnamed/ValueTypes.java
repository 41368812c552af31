/*
 * Shares one EntryMetadata built with STRING for both wire types and an empty default.
 */
package unnamed;

public abstract class ValueTypes {
    public static final EntryMetadata stringType;

    static {
        WireFieldType wireFieldType = WireFieldType.STRING;
        stringType = new EntryMetadata(wireFieldType, wireFieldType, "");
    }
}
