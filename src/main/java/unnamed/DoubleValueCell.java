/*
 * Holds one double value in a volatile field and boxes it for the base class's generic get, set,
 * parse and default calls.
 */
package unnamed;

public final class DoubleValueCell extends ValueCellBase {
    public volatile double value;

    public DoubleValueCell(String str, CellOwner cellOwner) {
        super(str, cellOwner);
    }

    @Override
    public final Object coerce(Object obj) {
        return (Double) obj;
    }

    @Override
    public final Object get() {
        return Double.valueOf(this.value);
    }

    @Override
    public final Object getDefault() {
        return Double.valueOf(-3.0d);
    }

    @Override
    public final Object parse(String str) {
        // Double.parseDouble throws NumberFormatException for text that is not a number, such as
        // "abc".
        return Double.valueOf(Double.parseDouble(str));
    }

    @Override
    public final void set(Object obj) {
        this.value = ((Double) obj).doubleValue();
    }
}
