/*
 * Writes objects as Protocol Buffers wire-format bytes to an output stream, choosing an encoding
 * from each value's runtime type. encodeObject handles strings, byte arrays, numbers, booleans,
 * collections, maps and enums directly, and hands other objects to a registered ObjectSerializer,
 * a ValueSerializer or the fallback encoder. Serializers call back into this writer through the
 * EncodingContext add methods, which skip zero, empty and null values. Nested messages go through
 * encodeNested, which briefly swaps out for a byte counter to learn their length, so out is shared
 * mutable state and one writer must not be used by two threads at once.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ProtoWriter implements EncodingContext {
    public static final Charset UTF_8;
    public static final FieldDescriptor KEY_DESCRIPTOR;
    public static final FieldDescriptor VALUE_DESCRIPTOR;
    public static final EntryEncoder DEFAULT_ENCODER;
    /**
     * Looked up by exact runtime class, so a subclass of a registered class is not found here.
     */
    public final HashMap objectEncoders;
    public final HashMap valueEncoders;
    public final ObjectSerializer fallbackEncoder;
    /**
     * One reusable context for all value encoders; encodeObject resets its fields before each use.
     */
    public final ValueContext structEncoder = new ValueContext(this);
    /**
     * encodeNested swaps this for a counting stream while it measures a nested message, then
     * restores it.
     */
    public OutputStream out;

    static {
        UTF_8 = Charset.forName("UTF-8");
        // Descriptors for map entries: key is tag 1 and value tag 2, each with its ProtoField
        // config stored under the annotation class, which is where getTag and the encode methods
        // look.
        HashMap keyProperties = ProtoEnums.mapOf(ProtoField.class, new ProtoTag(1));
        KEY_DESCRIPTOR = new FieldDescriptor("key", ProtoEnums.unmodifiable(keyProperties));
        HashMap valueProperties = ProtoEnums.mapOf(ProtoField.class, new ProtoTag(2));
        VALUE_DESCRIPTOR = new FieldDescriptor("value", ProtoEnums.unmodifiable(valueProperties));
        DEFAULT_ENCODER = new EntryEncoder(1);
    }

    public ProtoWriter(ByteArrayOutputStream out, HashMap objectEncoders, HashMap valueEncoders, ObjectSerializer fallbackEncoder) {
        this.out = out;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

   /**
    * Emits 7 bits per byte, lowest first, with the high bit set on every byte but the last: 300
    * becomes 0xAC then 0x02. The unsigned shift makes any negative int take five bytes; -1 gives
    * four 0xFF bytes and then 0x0F.
    */
   public final void writeVarint32(int i) throws IOException {
      while((i & -128) != 0) {
         this.out.write((i & 127) | 128);
         i >>>= 7;
      }
      this.out.write(i & 127);
   }

   /**
    * Same scheme over 64 bits; -1 takes ten bytes, nine 0xFF and then 0x01.
    */
   public final void writeVarint64(long j) throws IOException {
      while((-128 & j) != 0) {
         this.out.write((((int) j) & 127) | 128);
         j >>>= 7;
      }
      this.out.write(((int) j) & 127);
   }

    public final void encodeObject(FieldDescriptor descriptor, Object value, boolean skipDefault) throws IOException {
        // A null value writes nothing, even when skipDefault is false.
        if (value == null) {
            return;
        }
        if (value instanceof CharSequence) {
            CharSequence s = (CharSequence) value;
            // Inside a collection skipDefault is false, so empty string elements are still
            // written.
            if (skipDefault && s.length() == 0) {
                return;
            }
            // The key is the tag shifted left by 3 with wire type 2 (length-delimited), so tag 1
            // gives 0x0A; the length that follows counts UTF-8 bytes, not chars, so "é" has length
            // 2.
            writeVarint32((getTag(descriptor) << 3) | 2);
            byte[] bytes = s.toString().getBytes(UTF_8);
            writeVarint32(bytes.length);
            this.out.write(bytes);
        } else if (value instanceof Collection) {
            Iterator iterator = ((Collection) value).iterator();
            while (iterator.hasNext()) {
                // Each element becomes its own field under the same tag, as a repeated field, so
                // an empty collection writes nothing.
                this.encodeObject(descriptor, iterator.next(), false);
            }
        } else if (value instanceof Map) {
            Iterator iterator = ((Map) value).entrySet().iterator();
            while (iterator.hasNext()) {
                // Each map entry is written under this field's tag as a nested length-delimited
                // message, encoded by DEFAULT_ENCODER.
                encodeNested(DEFAULT_ENCODER, descriptor, iterator.next(), false);
            }
        } else if (value instanceof Double) {
            double num = ((Double) value).doubleValue();
            // The == test is also true for -0.0, so a negative zero is omitted as well.
            if (skipDefault && num == 0.0) {
                return;
            }
            // Wire type 1 followed by eight little-endian bytes.
            writeVarint32((getTag(descriptor) << 3) | 1);
            this.out.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(num).array());
        } else if (value instanceof Float) {
            float num2 = ((Float) value).floatValue();
            if (skipDefault && num2 == 0.0f) {
                return;
            }
            // Wire type 5 followed by four little-endian bytes.
            writeVarint32((getTag(descriptor) << 3) | 5);
            this.out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(num2).array());
        } else if (value instanceof Number) {
            // Double and Float must be caught before this point, or longValue would drop their
            // fractional part; every other Number, including Integer, is written through the
            // 64-bit path.
            encodeLong(descriptor, ((Number) value).longValue(), skipDefault);
        } else if (value instanceof Boolean) {
            boolean b = ((Boolean) value).booleanValue();
            // Written as 1 or 0, so false is omitted whenever defaults are skipped.
            encodeInt(descriptor, b ? 1 : 0, skipDefault);
        } else if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            if (skipDefault && bytes.length == 0) {
                return;
            }
            writeVarint32((getTag(descriptor) << 3) | 2);
            writeVarint32(bytes.length);
            this.out.write(bytes);
        } else {
            // Registered object encoders take precedence over value encoders, which take
            // precedence over enum handling and the fallback.
            ObjectSerializer objectEncoder = (ObjectSerializer) this.objectEncoders.get(value.getClass());
            if (objectEncoder != null) {
                encodeNested(objectEncoder, descriptor, value, skipDefault);
                return;
            }
            ValueSerializer valueEncoder = (TypedValueSerializer) this.valueEncoders.get(value.getClass());
            if (valueEncoder != null) {
                // Resets the shared context so the value encoder writes this field with the
                // caller's skipDefault.
                ValueContext context = this.structEncoder;
                context.encoded = false;
                context.field = descriptor;
                context.skipDefault = skipDefault;
                valueEncoder.encodeValue(value, context);
            } else if (value instanceof NumberedEnum) {
                // Enums always pass skipDefault true, so an enum whose number or ordinal is 0 is
                // never written, whatever the caller asked for.
                encodeInt(descriptor, ((NumberedEnum) value).getNumber(), true);
            } else if (value instanceof Enum) {
                encodeInt(descriptor, ((Enum<?>) value).ordinal(), true);
            } else {
                // Anything still unmatched is written as a nested message by fallbackEncoder.
                encodeNested(this.fallbackEncoder, descriptor, value, skipDefault);
            }
        }
    }

    @Override
    public final EncodingContext addObject(FieldDescriptor descriptor, Object value) throws IOException {
        // The add methods always skip default values and return this, so calls can be chained.
        this.encodeObject(descriptor, value, true);
        return this;
    }

    @Override
    public final EncodingContext addInt(FieldDescriptor descriptor, int value) throws IOException {
        this.encodeInt(descriptor, value, true);
        return this;
    }

    @Override
    public final EncodingContext addLong(FieldDescriptor descriptor, long value) throws IOException {
        this.encodeLong(descriptor, value, true);
        return this;
    }

    public final void encodeInt(FieldDescriptor descriptor, int value, boolean skipDefault) throws IOException {
        // A zero returns before the config lookup, so a zero on a field with no ProtoField entry
        // throws nothing.
        if (skipDefault && value == 0) {
            return;
        }
        ProtoField protobuf = (ProtoField) descriptor.properties.get(ProtoField.class);
        if (protobuf == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        IntEncoding encoding = protobuf.intEncoding();
        int ordinal = encoding.ordinal();
        // Ordinal 0 writes a plain varint with wire type 0, and any negative value then takes five
        // bytes.
        if (ordinal == 0) {
            writeVarint32(protobuf.tag() << 3);
            writeVarint32(value);
        } else if (ordinal == 1) {
            // zigzag encoding
            writeVarint32(protobuf.tag() << 3);
            // Maps small magnitudes to small numbers, 0 to 0, -1 to 1, 1 to 2, -2 to 3, so
            // negatives stay short.
            writeVarint32((value << 1) ^ (value >> 31));
        } else if (ordinal == 2) {
            // Ordinal 2 is fixed 32-bit: wire type 5 and four little-endian bytes.
            writeVarint32((protobuf.tag() << 3) | 5);
            this.out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array());
        }
    }

    public final void encodeLong(FieldDescriptor descriptor, long value, boolean skipDefault) throws IOException {
        if (skipDefault && value == 0) {
            return;
        }
        ProtoField protobuf = (ProtoField) descriptor.properties.get(ProtoField.class);
        if (protobuf == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        IntEncoding encoding = protobuf.intEncoding();
        int ordinal = encoding.ordinal();
        if (ordinal == 0) {
            writeVarint32(protobuf.tag() << 3);
            // Negative longs take ten bytes here.
            writeVarint64(value);
        } else if (ordinal == 1) {
            // zigzag encoding
            writeVarint32(protobuf.tag() << 3);
            // The arithmetic shift by 63 spreads the sign over every bit, so -1 becomes 1 and 1
            // becomes 2.
            writeVarint64((value >> 63) ^ (value << 1));
        } else if (ordinal == 2) {
            // Fixed 64-bit uses wire type 1 and eight little-endian bytes.
            writeVarint32((protobuf.tag() << 3) | 1);
            this.out.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(value).array());
        }
    }

    public final void encodeNested(ObjectSerializer encoder, FieldDescriptor descriptor, Object value, boolean skippingDefault) throws IOException {
        long startingBytes;
        // a first pass only counts the nested message's length
        try (ByteCounter countingOutputStream = new ByteCounter()) {
            countingOutputStream.count = 0;
            OutputStream outBackup = this.out;
            // Nested encoders write through this same writer, so swapping out sends all their
            // output into the counter.
            this.out = countingOutputStream;
            try {
                encoder.encode(value, this);
            } finally {
                // Restored in finally so an encoder exception does not leave the writer pointing
                // at the counter.
                this.out = outBackup;
            }
            startingBytes = countingOutputStream.count;
        }
        // Map entries and collection elements pass false here, so they are written even when their
        // nested content is empty.
        if (skippingDefault && startingBytes == 0) {
            return;
        }
        writeVarint32((getTag(descriptor) << 3) | 2);
        // The length goes out before the second, real pass, so the encoder must write identical
        // bytes both times or the prefix will not match; each level runs its encoder twice, so
        // content nested d levels deep is encoded 2^d times.
        writeVarint64(startingBytes);
        encoder.encode(value, this);
    }

    /**
     * Every write that builds a key from a descriptor depends on this, and it throws
     * EncodingException when the descriptor has no ProtoField entry.
     */
    public static int getTag(FieldDescriptor descriptor) {
        ProtoField protobuf = (ProtoField) ((Annotation) descriptor.properties.get(ProtoField.class));
        if (protobuf != null) {
            return protobuf.tag();
        }
        throw new EncodingException("Field has no @Protobuf config");
    }
}
