/*
 * Holds protobuf fields that did not match a schema as parallel arrays of tags and values, kept in
 * the order addField received them, and can size and write them back out in that order. Each tag
 * packs the field number above three wire-type bits, and the wire type fixes the value's class:
 * Long for varint and fixed64, ByteData for length-delimited, a nested UnknownFieldStore for
 * groups, and Integer for fixed32. addField appends only while the store is mutable;
 * getSerializedSize caches its result, and writeTo follows the same per-type cases.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public final class UnknownFieldStore {

    /**
     * Shared empty, immutable instance; its zero-length arrays never grow because addField refuses
     * immutable stores.
     */
    public static final UnknownFieldStore EMPTY = new UnknownFieldStore(0, new int[0], new Object[0], false);

    /**
     * -1 means not yet computed; getSerializedSize fills it in and returns the cached value on
     * later calls.
     */
    public int memoizedSerializedSize;
    /**
     * Number of used slots; the arrays may be longer, and only the first size entries take part in
     * sizing, writing, equals and hashCode.
     */
    public int size;
    public int[] tags;
    public Object[] objects;
    public boolean mutable;

    public UnknownFieldStore(int size, int[] tags, Object[] objects, boolean mutable) {
        this.memoizedSerializedSize = -1;
        this.size = size;
        this.tags = tags;
        this.objects = objects;
        this.mutable = mutable;
    }

    /**
     * Starts with room for eight fields.
     */
    public static UnknownFieldStore newMutableInstance() {
        return new UnknownFieldStore(0, new int[8], new Object[8], true);
    }

    public final void ensureCapacity(int minCapacity) {
        if (minCapacity > this.tags.length) {
            // Grows to 1.5 times the current size, but to at least minCapacity and at least 8:
            // with size 8 in an 8-slot array, adding one field gives 8 + 4 = 12 slots.
            int newCapacity = this.size + (this.size / 2);
            if (newCapacity < minCapacity) {
                newCapacity = minCapacity;
            }
            if (newCapacity < 8) {
                newCapacity = 8;
            }
            // Both arrays are copied to the same length, so index i always pairs a tag with its
            // value.
            this.tags = Arrays.copyOf(this.tags, newCapacity);
            this.objects = Arrays.copyOf(this.objects, newCapacity);
        }
    }

    public final int getSerializedSize() {
        int result = this.memoizedSerializedSize;
        if (result != -1) {
            return result;
        }
        int result2 = 0;
        for (int i = 0; i < this.size; i++) {
            int tag = this.tags[i];
            // For example, tag 0x0A is field 1 with wire type 2.
            int fieldNumber = tag >>> 3;
            int wireType = tag & 7;
            if (wireType == 0) {
                long value = ((Long) this.objects[i]).longValue();
                result2 += CodedWriter.tagSize(fieldNumber) + CodedWriter.varintSize(value);
            } else if (wireType == 1) {
                long value2 = ((Long) this.objects[i]).longValue();
                // Fixed64 always takes 8 bytes after the tag, whatever the value.
                result2 += CodedWriter.tagSize(fieldNumber) + 8;
            } else if (wireType == 2) {
                ByteData value3 = (ByteData) this.objects[i];
                int tagSize = CodedWriter.tagSize(fieldNumber);
                int length = value3.size();
                result2 = SizeUtil.addLengthDelimited(length, length, tagSize, result2);
            } else if (wireType == 3) {
                // A group has a start tag and an end tag with the same field number, so the tag
                // size counts twice around the nested store's own size.
                result2 += (CodedWriter.tagSize(fieldNumber) * 2) + ((UnknownFieldStore) this.objects[i]).getSerializedSize();
            } else if (wireType != 5) {
                ErrorReporter.raise(ParseErrors.invalidWireType());
                return 0;
            } else {
                int value4 = ((Integer) this.objects[i]).intValue();
                result2 += CodedWriter.tagSize(fieldNumber) + 4;
            }
        }
        this.memoizedSerializedSize = result2;
        return result2;
    }

    public final void addField(int tag, Object value) {
        // An immutable store reports through StateErrors.notMutable and keeps its contents
        // unchanged.
        if (!this.mutable) {
            StateErrors.notMutable();
            return;
        }
        // Grows first so the write at index size stays in bounds.
        ensureCapacity(this.size + 1);
        this.tags[this.size] = tag;
        this.objects[this.size] = value;
        this.size++;
    }

    public final void writeTo(ResponseCallback writer) throws IOException {
        // An empty store returns here, before writer is ever touched.
        if (this.size == 0) {
            return;
        }
        // Throws NullPointerException when writer is null.
        writer.getClass();
        CodedWriter out = (CodedWriter) writer.output;
        for (int i = 0; i < this.size; i++) {
            int tag = this.tags[i];
            Object value = this.objects[i];
            int fieldNumber = tag >>> 3;
            int wireType = tag & 7;
            if (wireType == 0) {
                out.writeVarintField(fieldNumber, ((Long) value).longValue());
            } else if (wireType == 1) {
                out.writeFixed64Field(fieldNumber, ((Long) value).longValue());
            } else if (wireType == 2) {
                out.writeBytesField(fieldNumber, (ByteData) value);
            } else if (wireType == 3) {
                // Group: a start tag with wire type 3, the nested fields written recursively
                // through the same writer, then an end tag with wire type 4.
                out.writeTag(fieldNumber, 3);
                ((UnknownFieldStore) value).writeTo(writer);
                out.writeTag(fieldNumber, 4);
            } else if (wireType != 5) {
                ThrowHelper.raise(ParseErrors.invalidWireType());
                return;
            } else {
                out.writeFixed32Field(fieldNumber, ((Integer) value).intValue());
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result;
        if (this != obj) {
            if (obj != null) {
                if (!(obj instanceof UnknownFieldStore)) {
                    result = false;
                } else {
                    UnknownFieldStore thatUfsl = (UnknownFieldStore) obj;
                    // Stores of different size differ; otherwise only the first size tags and
                    // values are compared, so spare capacity never matters.
                    if (this.size != thatUfsl.size) {
                        result = false;
                    } else {
                        int[] t1 = this.tags;
                        int[] t2 = thatUfsl.tags;
                        for (int i = 0; i < this.size; i++) {
                            if (t1[i] != t2[i]) {
                                return false;
                            }
                        }
                        Object[] o1 = this.objects;
                        Object[] o2 = thatUfsl.objects;
                        for (int i2 = 0; i2 < this.size; i2++) {
                            // Values compare by their own equals, so a Long and an Integer holding
                            // the same number are not equal.
                            if (!o1[i2].equals(o2[i2])) {
                                return false;
                            }
                        }
                        result = true;
                    }
                }
            } else {
                result = false;
            }
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // Mixes size, tags and values over the first size entries only, consistent with equals; an
        // empty store hashes to (527*31 + 17)*31 + 17 = 506991.
        int result = (this.size + 527) * 31;
        int[] iArr = this.tags;
        int result2 = 17;
        for (int i = 0; i < this.size; i++) {
            result2 = (result2 * 31) + iArr[i];
        }
        int i2 = (result + result2) * 31;
        Object[] objArr = this.objects;
        int hashCode2 = 17;
        for (int i3 = 0; i3 < this.size; i3++) {
            hashCode2 = (hashCode2 * 31) + objArr[i3].hashCode();
        }
        return i2 + hashCode2;
    }
}
