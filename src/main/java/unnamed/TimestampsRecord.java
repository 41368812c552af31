/*
 * Record of five nullable Long values; toMap places them under Integer keys 0 to 4 in field order,
 * and a null field still gets an entry with a null value.
 */
package unnamed;

import java.util.HashMap;

public final class TimestampsRecord extends BaseRecord {
    public Long first;
    public Long second;
    public Long third;
    public Long fourth;
    public Long fifth;

    @Override
    public final HashMap toMap() {
        HashMap fieldMap = new HashMap<>();
        fieldMap.put(0, this.first);
        fieldMap.put(1, this.second);
        fieldMap.put(2, this.third);
        fieldMap.put(3, this.fourth);
        fieldMap.put(4, this.fifth);
        return fieldMap;
    }

    public TimestampsRecord(int i) {
        super(i);
    }
}
