/*
 * Holds one shared ResultHandler built from six fixed short field names.
 */
package unnamed;

public abstract class FieldNames {
    public static final ResultHandler FIELD_NAMES = ResultHandler.of("s", "e", "o", "nm", "m", "hd");
}
