/*
 * Applies one of a fixed set of unary operations to the Value that a wrapped Function produces,
 * with the operation chosen by an integer code: square root and rounding, NaN tests, boolean
 * negation, error tests, list size, byte and code-point lengths, case mapping, trimming, list
 * reversal, and conversion between integer counts and timestamps. Most branches cast the argument
 * to Operand, evaluate source on it once, and read the kind case of the resulting message. An
 * unset kind (a null message counts as unset) and the kind that maps to ordinal 1 give Value.NULL,
 * and a kind the branch does not handle gives ErrorValue.ERROR. Inside a branch, failures usually
 * become ErrorValue.ERROR rather than being thrown. Both fields are final and set only in the
 * constructor.
 */
package unnamed;

import android.icu.lang.UCharacter;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Implements Function by transforming the result of another Function; callers get a computed
 * value, Value.NULL or ErrorValue.ERROR.
 */
public final class ValueConverter implements Function {
    /**
     * Selects the branch in apply: codes 0 to 20 each have their own branch, and any other value,
     * including negatives, falls to the default timestamp-to-seconds branch.
     */
    public final int operation;
    /**
     * Evaluated once per apply call on the incoming Operand; its Value is the single input that
     * every branch transforms.
     */
    public final Function source;

    /**
     * The source function comes first and the operation code second, the reverse of the field
     * order.
     */
    public ValueConverter(Function function, int i) {
        this.operation = i;
        this.source = function;
    }

    @Override
    public final Object apply(Object obj) {
        // Dispatches on operation; branches share no state, so each call is independent apart from
        // whatever source itself does.
        switch (this.operation) {
            case 0: {
                // square root
                Operand operand = (Operand) obj;
                // getClass() is called only to dereference the operand: a null argument throws
                // NullPointerException here, outside any try, so it reaches the caller instead of
                // becoming ERROR. The cast above likewise throws ClassCastException for a
                // non-Operand. The same check opens every branch.
                operand.getClass();
                // In this branch source.apply and the kind lookup sit outside any try, so an
                // exception from them propagates; the same holds for ceiling, floor, rounding,
                // both NaN tests and byte length.
                Value value = (Value) this.source.apply(operand);
                if (value.isError()) {
                    return ErrorValue.ERROR;
                }
                ValueMessage message = value.getMessage();
                // Starts at 0 so that a null message is treated like an unset kind and ends in
                // Value.NULL below.
                int kindCase = 0;
                if (message != null) {
                    kindCase = message.getKindCase();
                }
                int kind;
                if (kindCase == 0) {
                    kind = -1;
                } else {
                    // Maps the kind case through ProtoEnums.forNumber and the NumberKindMap table;
                    // only the results -1 and 1 are treated specially, and both lead to
                    // Value.NULL.
                    kind = NumberKindMap.ORDINAL[ProtoEnums.forNumber(kindCase)];
                }
                // Past this test the raw kindCase, not the table ordinal, chooses the path: 3 is
                // read with getInt64, 4 with getDouble, and anything else is ERROR.
                if (kind != -1 && kind != 1) {
                    if (kindCase == 3) {
                        try {
                            // The long is widened to double before the sign test, so magnitudes
                            // above 2^53 lose precision before the root is taken. Example: 9 gives
                            // 3.0 and -4 gives ERROR.
                            double d = message.getInt64();
                            if (d < 0.0d) {
                                return ErrorValue.ERROR;
                            }
                            return ValueFactory.ofDouble(Math.sqrt(d));
                        } catch (Exception e) {
                            return ErrorValue.ERROR;
                        }
                    } else if (kindCase != 4) {
                        return ErrorValue.ERROR;
                    } else {
                        try {
                            double d = message.getDouble();
                            // NaN fails d < 0.0, and -0.0 is not less than 0.0, so NaN yields a
                            // NaN result and -0.0 yields -0.0 from Math.sqrt rather than ERROR.
                            if (d < 0.0d) {
                                return ErrorValue.ERROR;
                            }
                            return ValueFactory.ofDouble(Math.sqrt(d));
                        } catch (Exception e) {
                            return ErrorValue.ERROR;
                        }
                    }
                }
                return Value.NULL;
            }
            case 1: {
                // ceiling
                Operand operand = (Operand) obj;
                operand.getClass();
                Value value = (Value) this.source.apply(operand);
                if (value.isError()) {
                    return ErrorValue.ERROR;
                }
                ValueMessage message = value.getMessage();
                int kindCase = 0;
                if (message != null) {
                    kindCase = message.getKindCase();
                }
                int kind;
                if (kindCase == 0) {
                    kind = -1;
                } else {
                    kind = NumberKindMap.ORDINAL[ProtoEnums.forNumber(kindCase)];
                }
                if (kind != -1 && kind != 1) {
                    if (kindCase == 3) {
                        try {
                            // An integer has no fractional part, so the int64 is returned
                            // unchanged as an int value.
                            return ValueFactory.ofInt(message.getInt64());
                        } catch (Exception e) {
                            return ErrorValue.ERROR;
                        }
                    } else if (kindCase != 4) {
                        return ErrorValue.ERROR;
                    } else {
                        try {
                            // Math.ceil rounds toward positive infinity and keeps the double type:
                            // -1.5 gives -1.0 and 1.2 gives 2.0.
                            return ValueFactory.ofDouble(Math.ceil(message.getDouble()));
                        } catch (Exception e) {
                            return ErrorValue.ERROR;
                        }
                    }
                }
                return Value.NULL;
            }
            case 2: {
                // floor
                Operand operand = (Operand) obj;
                operand.getClass();
                Value value = (Value) this.source.apply(operand);
                if (value.isError()) {
                    return ErrorValue.ERROR;
                }
                ValueMessage message = value.getMessage();
                int kindCase = 0;
                if (message != null) {
                    kindCase = message.getKindCase();
                }
                int kind;
                if (kindCase == 0) {
                    kind = -1;
                } else {
                    kind = NumberKindMap.ORDINAL[ProtoEnums.forNumber(kindCase)];
                }
                if (kind != -1 && kind != 1) {
                    if (kindCase == 3) {
                        try {
                            // As in the ceiling branch, an int64 input comes back unchanged.
                            return ValueFactory.ofInt(message.getInt64());
                        } catch (Exception e) {
                            return ErrorValue.ERROR;
                        }
                    } else if (kindCase != 4) {
                        return ErrorValue.ERROR;
                    } else {
                        try {
                            // Math.floor rounds toward negative infinity: -1.5 gives -2.0 and 1.8
                            // gives 1.0.
                            return ValueFactory.ofDouble(Math.floor(message.getDouble()));
                        } catch (Exception e) {
                            return ErrorValue.ERROR;
                        }
                    }
                }
                return Value.NULL;
            }
            case 3: {
                // round half away from zero
                Operand operand = (Operand) obj;
                operand.getClass();
                Value value = (Value) this.source.apply(operand);
                if (value.isError()) {
                    return ErrorValue.ERROR;
                }
                ValueMessage message = value.getMessage();
                int kindCase = 0;
                if (message != null) {
                    kindCase = message.getKindCase();
                }
                int kind;
                if (kindCase == 0) {
                    kind = -1;
                } else {
                    kind = NumberKindMap.ORDINAL[ProtoEnums.forNumber(kindCase)];
                }
                if (kind != -1 && kind != 1) {
                    if (kindCase == 3) {
                        try {
                            // An integer needs no rounding and is returned as is.
                            return ValueFactory.ofInt(message.getInt64());
                        } catch (Exception e) {
                            return ErrorValue.ERROR;
                        }
                    } else if (kindCase != 4) {
                        return ErrorValue.ERROR;
                    } else {
                        try {
                            double d = message.getDouble();
                            // Infinities and NaN skip the rounding step and are returned
                            // unchanged, since d % 1.0 would be NaN for them.
                            if (!Double.isInfinite(d) && !Double.isNaN(d)) {
                                // The Java remainder keeps the sign of d, so fraction lies
                                // strictly between -1 and 1 with the same sign as d, and whole is
                                // d truncated toward zero.
                                double fraction = d % 1.0d;
                                double whole = d - fraction;
                                // Halves round away from zero: 2.5 has fraction 0.5 and whole 2.0,
                                // giving 3.0; -2.5 has fraction -0.5 and whole -2.0, giving -3.0;
                                // -2.4 keeps its whole part and gives -2.0.
                                if (Math.abs(fraction) >= 0.5d) {
                                    d = (d < 0.0d ? -1 : 1) + whole;
                                } else {
                                    d = whole;
                                }
                            }
                            return ValueFactory.ofDouble(d);
                        } catch (Exception e) {
                            return ErrorValue.ERROR;
                        }
                    }
                }
                return Value.NULL;
            }
            case 4: {
                // list size
                Operand operand = (Operand) obj;
                operand.getClass();
                // Unlike the numeric branches, source.apply is inside this try, so an exception
                // from it becomes ERROR.
                try {
                    // This branch does not call isError; the source result is judged only by its
                    // message, and a null message returns Value.NULL at once.
                    ValueMessage message = ((Value) this.source.apply(operand)).getMessage();
                    if (message == null) {
                        return Value.NULL;
                    }
                    int kindCase = message.getKindCase();
                    int kind = -1;
                    if (kindCase != 0) {
                        // Uses the ValueKindMap table: ordinal 1 gives NULL, ordinal 2 is the only
                        // accepted kind, and any other ordinal gives ERROR, including -1 for an
                        // unset kind, which most other branches turn into NULL.
                        kind = ValueKindMap.ORDINAL[ProtoEnums.forNumber(kindCase)];
                    }
                    if (kind == 1) {
                        return Value.NULL;
                    }
                    if (kind != 2) {
                        return ErrorValue.ERROR;
                    }
                    List list = message.getList().getValues();
                    list.getClass();
                    // Counts top-level elements only; an empty list gives 0.
                    long size = list.size();
                    MessageBuilder builder = ValueMessage.newBuilder();
                    // In protobuf-lite builders copyOnWrite gives the builder its own instance
                    // before the static setter writes into builder.instance; the same build
                    // sequence is repeated wherever an int64 length is wrapped below.
                    builder.copyOnWrite();
                    ValueMessage.setInt64((ValueMessage) builder.instance, size);
                    ValueMessage sizeMessage = (ValueMessage) builder.build();
                    return new ValueWrapper(sizeMessage);
                } catch (Exception e) {
                    return ErrorValue.ERROR;
                }
            }
            case 5: {
                // boolean negation
                Operand operand = (Operand) obj;
                operand.getClass();
                try {
                    Value value = (Value) this.source.apply(operand);
                    if (value.isError()) {
                        return ErrorValue.ERROR;
                    }
                    ValueMessage message = value.getMessage();
                    int kindCase = 0;
                    if (message != null) {
                        kindCase = message.getKindCase();
                    }
                    int kind;
                    if (kindCase == 0) {
                        kind = -1;
                    } else {
                        kind = ValueKindMap.ORDINAL[ProtoEnums.forNumber(kindCase)];
                    }
                    if (kind != -1 && kind != 1) {
                        // Only kind case 2, read with getBool, is accepted; true becomes false and
                        // false becomes true, while a null message or the ordinal-1 kind still
                        // gives Value.NULL.
                        if (kindCase == 2) {
                            try {
                                return ValueFactory.ofBool(!message.getBool());
                            } catch (Exception e) {
                                return ErrorValue.ERROR;
                            }
                        } else {
                            return ErrorValue.ERROR;
                        }
                    }
                    return Value.NULL;
                } catch (Exception e) {
                    return ErrorValue.ERROR;
                }
            }
            // Reports whether source produced an error value: it returns true or false and never
            // NULL, so a null or unset input gives false; only an exception from source yields
            // ERROR.
            case 6: {
                Operand operand = (Operand) obj;
                operand.getClass();
                try {
                    Value value = (Value) this.source.apply(operand);
                    return ValueFactory.ofBool(value.isError());
                } catch (Exception e) {
                    return ErrorValue.ERROR;
                }
            }
            // Maps the source result to four outcomes using ValueEquality.equal: an error stays
            // ERROR, the Sentinel value becomes FALSE, any ValueWrapper becomes TRUE, and any
            // other Value type throws ValueException, which the catch below turns into ERROR.
            case 7: {
                Operand operand = (Operand) obj;
                operand.getClass();
                Value result;
                try {
                    result = (Value) this.source.apply(operand);
                    // ERROR is tested before SENTINEL, so a result equal to ERROR is returned as
                    // is without reaching the later tests.
                    if (!ValueEquality.equal(result, ErrorValue.ERROR)) {
                        if (ValueEquality.equal(result, Sentinel.SENTINEL)) {
                            result = Value.FALSE;
                        } else {
                            if (!(result instanceof ValueWrapper)) {
                                // Caught a few lines below and replaced by ERROR; callers never
                                // see this exception.
                                throw new ValueException(7, (byte) 0);
                            }
                            result = Value.TRUE;
                        }
                    }
                } catch (Exception e) {
                    result = ErrorValue.ERROR;
                }
                return result;
            }
            case 8: {
                // is NaN
                Operand operand = (Operand) obj;
                operand.getClass();
                Value value = (Value) this.source.apply(operand);
                if (value.isError()) {
                    return ErrorValue.ERROR;
                }
                ValueMessage message = value.getMessage();
                int kindCase = 0;
                if (message != null) {
                    kindCase = message.getKindCase();
                }
                int kind;
                if (kindCase == 0) {
                    kind = -1;
                } else {
                    kind = NumberKindMap.ORDINAL[ProtoEnums.forNumber(kindCase)];
                }
                if (kind != -1 && kind != 1) {
                    if (kindCase == 3) {
                        try {
                            // The value read is discarded; a failing read still reaches the catch
                            // and gives ERROR, otherwise an integer input gives FALSE because an
                            // integer cannot be NaN.
                            message.getInt64();
                            return Value.FALSE;
                        } catch (Exception e) {
                            return ErrorValue.ERROR;
                        }
                    } else if (kindCase != 4) {
                        return ErrorValue.ERROR;
                    } else {
                        try {
                            // Double.isNaN is the only test, so infinities give FALSE.
                            return ValueFactory.ofBool(Double.isNaN(message.getDouble()));
                        } catch (Exception e) {
                            return ErrorValue.ERROR;
                        }
                    }
                }
                return Value.NULL;
            }
            case 9: {
                // is not NaN
                Operand operand = (Operand) obj;
                operand.getClass();
                Value value = (Value) this.source.apply(operand);
                if (value.isError()) {
                    return ErrorValue.ERROR;
                }
                ValueMessage message = value.getMessage();
                int kindCase = 0;
                if (message != null) {
                    kindCase = message.getKindCase();
                }
                int kind;
                if (kindCase == 0) {
                    kind = -1;
                } else {
                    kind = NumberKindMap.ORDINAL[ProtoEnums.forNumber(kindCase)];
                }
                if (kind != -1 && kind != 1) {
                    if (kindCase == 3) {
                        try {
                            // Mirror of the NaN test: after the discarded read an integer input
                            // gives TRUE.
                            message.getInt64();
                            return Value.TRUE;
                        } catch (Exception e) {
                            return ErrorValue.ERROR;
                        }
                    } else if (kindCase != 4) {
                        return ErrorValue.ERROR;
                    } else {
                        try {
                            // Negates Double.isNaN, so infinities give TRUE.
                            return ValueFactory.ofBool(!Double.isNaN(message.getDouble()));
                        } catch (Exception e) {
                            return ErrorValue.ERROR;
                        }
                    }
                }
                return Value.NULL;
            }
            case 10: {
                // byte length
                Operand operand = (Operand) obj;
                operand.getClass();
                Value value = (Value) this.source.apply(operand);
                if (value.isError()) {
                    return ErrorValue.ERROR;
                }
                ValueMessage message = value.getMessage();
                int kindCase = 0;
                if (message != null) {
                    kindCase = message.getKindCase();
                }
                int kind;
                if (kindCase == 0) {
                    kind = -1;
                } else {
                    // Uses NumberKindMap for the NULL check like the numeric branches, then
                    // accepts kind case 7, read with getBytes, and kind case 6, read with
                    // getString.
                    kind = NumberKindMap.ORDINAL[ProtoEnums.forNumber(kindCase)];
                }
                if (kind != -1 && kind != 1) {
                    if (kindCase == 7) {
                        try {
                            ByteString bytes = message.getBytes();
                            // A ByteString's size is already its byte count; an empty one gives 0.
                            long size = bytes.size();
                            MessageBuilder builder = ValueMessage.newBuilder();
                            builder.copyOnWrite();
                            ValueMessage.setInt64((ValueMessage) builder.instance, size);
                            ValueMessage sizeMessage = (ValueMessage) builder.build();
                            return new ValueWrapper(sizeMessage);
                        } catch (Exception e) {
                            return ErrorValue.ERROR;
                        }
                    } else if (kindCase != 6) {
                        return ErrorValue.ERROR;
                    } else {
                        try {
                            String string = message.getString();
                            // Counts encoded bytes rather than chars, so the result can exceed
                            // string.length() when a character takes more than one byte in
                            // CharsetHolder.UTF_8.
                            byte[] encoded = string.getBytes(CharsetHolder.UTF_8);
                            encoded.getClass();
                            long size = encoded.length;
                            MessageBuilder builder = ValueMessage.newBuilder();
                            builder.copyOnWrite();
                            ValueMessage.setInt64((ValueMessage) builder.instance, size);
                            ValueMessage sizeMessage = (ValueMessage) builder.build();
                            return new ValueWrapper(sizeMessage);
                        } catch (Exception e) {
                            return ErrorValue.ERROR;
                        }
                    }
                }
                return Value.NULL;
            }
            case 11: {
                // code point count
                Operand operand = (Operand) obj;
                operand.getClass();
                try {
                    Value value = (Value) this.source.apply(operand);
                    if (value.isError()) {
                        return ErrorValue.ERROR;
                    }
                    ValueMessage message = value.getMessage();
                    int kindCase = 0;
                    if (message != null) {
                        kindCase = message.getKindCase();
                    }
                    int kind;
                    if (kindCase == 0) {
                        kind = -1;
                    } else {
                        kind = ValueKindMap.ORDINAL[ProtoEnums.forNumber(kindCase)];
                    }
                    if (kind != -1 && kind != 1) {
                        // Only kind case 6, read with getString, is accepted; any other set kind
                        // gives ERROR.
                        if (kindCase == 6) {
                            try {
                                String string = message.getString();
                                // Counts code points rather than UTF-16 chars: a character outside
                                // the Basic Multilingual Plane is two chars but one code point, so
                                // a string of just that character gives 1 where length() gives 2.
                                // An unpaired surrogate counts as one.
                                long count = string.codePointCount(0, string.length());
                                MessageBuilder builder = ValueMessage.newBuilder();
                                builder.copyOnWrite();
                                ValueMessage.setInt64((ValueMessage) builder.instance, count);
                                ValueMessage countMessage = (ValueMessage) builder.build();
                                return new ValueWrapper(countMessage);
                            } catch (Exception e) {
                                return ErrorValue.ERROR;
                            }
                        } else {
                            return ErrorValue.ERROR;
                        }
                    }
                    return Value.NULL;
                } catch (Exception e) {
                    return ErrorValue.ERROR;
                }
            }
            case 12: {
                // lower case
                Operand operand = (Operand) obj;
                operand.getClass();
                try {
                    Value value = (Value) this.source.apply(operand);
                    if (value.isError()) {
                        return ErrorValue.ERROR;
                    }
                    ValueMessage message = value.getMessage();
                    int kindCase = 0;
                    if (message != null) {
                        kindCase = message.getKindCase();
                    }
                    int kind;
                    if (kindCase == 0) {
                        kind = -1;
                    } else {
                        kind = ValueKindMap.ORDINAL[ProtoEnums.forNumber(kindCase)];
                    }
                    // The ValueKindMap test only screens out a null message and ordinal 1; the
                    // BytesKindMap test below decides which content path runs.
                    if (kind != -1 && kind != 1) {
                        // Re-reads the same message and classifies it with BytesKindMap; that
                        // ordinal, not the raw kind case, picks the string path (1), the bytes
                        // path (2) or ERROR.
                        ValueMessage content = value.getMessage();
                        content.getClass();
                        int contentCase = content.getKindCase();
                        int contentKind = -1;
                        if (contentCase != 0) {
                            contentKind = BytesKindMap.ORDINAL[ProtoEnums.forNumber(contentCase)];
                        }
                        if (contentKind == 1) {
                            String string = content.getString();
                            string.getClass();
                            // Locale.ROOT keeps the mapping independent of the device locale, so
                            // 'I' always lowers to 'i' and never to a locale-specific dotless
                            // form.
                            String lowerCase = string.toLowerCase(Locale.ROOT);
                            lowerCase.getClass();
                            return new ValueWrapper(MessageFactory.fromString(lowerCase));
                        } else if (contentKind != 2) {
                            return ErrorValue.ERROR;
                        } else {
                            // toByteArray returns a fresh array, so the loop edits it in place
                            // without touching the source message, and the output has the same
                            // length as the input.
                            byte[] array = content.getBytes().toByteArray();
                            array.getClass();
                            int length = array.length;
                            for (int index = 0; index < length; index++) {
                                // Each byte is widened to an int and tested as a single code
                                // point; multi-byte sequences are not decoded, and the lowered
                                // code point is cast back to one byte.
                                if (UCharacter.isUpperCase(array[index])) {
                                    array[index] = (byte) UCharacter.toLowerCase(array[index]);
                                }
                            }
                            // Wraps the edited copy as a new bytes value.
                            return new ValueWrapper(MessageFactory.fromBytes(array));
                        }
                    }
                    return Value.NULL;
                } catch (Exception e) {
                    return ErrorValue.ERROR;
                }
            }
            case 13: {
                // upper case
                Operand operand = (Operand) obj;
                operand.getClass();
                try {
                    Value value = (Value) this.source.apply(operand);
                    if (value.isError()) {
                        return ErrorValue.ERROR;
                    }
                    ValueMessage message = value.getMessage();
                    int kindCase = 0;
                    if (message != null) {
                        kindCase = message.getKindCase();
                    }
                    int kind;
                    if (kindCase == 0) {
                        kind = -1;
                    } else {
                        kind = ValueKindMap.ORDINAL[ProtoEnums.forNumber(kindCase)];
                    }
                    if (kind != -1 && kind != 1) {
                        ValueMessage content = value.getMessage();
                        content.getClass();
                        int contentCase = content.getKindCase();
                        int contentKind = -1;
                        if (contentCase != 0) {
                            contentKind = BytesKindMap.ORDINAL[ProtoEnums.forNumber(contentCase)];
                        }
                        if (contentKind == 1) {
                            String string = content.getString();
                            string.getClass();
                            // Same Locale.ROOT rule as the lower-case branch; toUpperCase can
                            // lengthen a string, for example German sharp s becomes SS.
                            String upperCase = string.toUpperCase(Locale.ROOT);
                            upperCase.getClass();
                            return new ValueWrapper(MessageFactory.fromString(upperCase));
                        } else if (contentKind != 2) {
                            return ErrorValue.ERROR;
                        } else {
                            byte[] array = content.getBytes().toByteArray();
                            array.getClass();
                            int length = array.length;
                            for (int index = 0; index < length; index++) {
                                // Byte by byte, as in the lower-case branch, so the array length
                                // never changes.
                                if (UCharacter.isLowerCase(array[index])) {
                                    array[index] = (byte) UCharacter.toUpperCase(array[index]);
                                }
                            }
                            return new ValueWrapper(MessageFactory.fromBytes(array));
                        }
                    }
                    return Value.NULL;
                } catch (Exception e) {
                    return ErrorValue.ERROR;
                }
            }
            // Dispatches on BytesKindMap: strings and bytes pass through the ByteStringUtil
            // canonicalize helpers, lists come back in reverse order, and any other kind gives
            // ERROR.
            case 14: {
                Operand operand = (Operand) obj;
                operand.getClass();
                try {
                    Value value = (Value) this.source.apply(operand);
                    if (value.isError()) {
                        return ErrorValue.ERROR;
                    }
                    ValueMessage message = value.getMessage();
                    int kindCase = 0;
                    if (message != null) {
                        kindCase = message.getKindCase();
                    }
                    int kind;
                    if (kindCase == 0) {
                        kind = -1;
                    } else {
                        kind = ValueKindMap.ORDINAL[ProtoEnums.forNumber(kindCase)];
                    }
                    if (kind != -1 && kind != 1) {
                        ValueMessage content = value.getMessage();
                        content.getClass();
                        int contentCase = content.getKindCase();
                        int contentKind = -1;
                        if (contentCase != 0) {
                            contentKind = BytesKindMap.ORDINAL[ProtoEnums.forNumber(contentCase)];
                        }
                        if (contentKind == 1) {
                            String string = content.getString();
                            string.getClass();
                            return new ValueWrapper(MessageFactory.fromString(ByteStringUtil.canonicalize(string)));
                        } else if (contentKind == 2) {
                            ByteString bytes = content.getBytes();
                            bytes.getClass();
                            byte[] converted = ByteStringUtil.canonicalizeBytes(bytes);
                            // The converted array is copied in full, from offset 0, into a new
                            // ByteString that becomes the bytes field of a freshly built message.
                            LiteralByteString copy = ByteString.copyFrom(converted, 0, converted.length);
                            MessageBuilder builder = ValueMessage.newBuilder();
                            builder.copyOnWrite();
                            ValueMessage.setBytes((ValueMessage) builder.instance, copy);
                            ValueMessage bytesMessage = (ValueMessage) builder.build();
                            return new ValueWrapper(bytesMessage);
                        } else if (contentKind != 3) {
                            return ErrorValue.ERROR;
                        } else {
                            List list = content.getList().getValues();
                            list.getClass();
                            // The cast expects getValues to return a ValueList; any other list
                            // type throws ClassCastException, which the outer catch turns into
                            // ERROR.
                            Collection collection = (ValueList) list;
                            List reversed;
                            // Lists of zero or one element need no reordering and go through
                            // toList; longer ones are first copied into a mutable list because
                            // Collections.reverse reorders in place. Example: [a, b, c] becomes
                            // [c, b, a].
                            if (collection.size() <= 1) {
                                reversed = CollectionUtils.toList(collection);
                            } else {
                                reversed = CollectionUtils.toMutableList(collection);
                                Collections.reverse(reversed);
                            }
                            return new ValueWrapper(MessageFactory.fromList(reversed));
                        }
                    }
                    return Value.NULL;
                } catch (Exception e) {
                    return ErrorValue.ERROR;
                }
            }
            case 15: {
                // trim whitespace
                Operand operand = (Operand) obj;
                operand.getClass();
                try {
                    Value value = (Value) this.source.apply(operand);
                    if (value.isError()) {
                        return ErrorValue.ERROR;
                    }
                    ValueMessage message = value.getMessage();
                    int kindCase = 0;
                    if (message != null) {
                        kindCase = message.getKindCase();
                    }
                    int kind;
                    if (kindCase == 0) {
                        kind = -1;
                    } else {
                        kind = ValueKindMap.ORDINAL[ProtoEnums.forNumber(kindCase)];
                    }
                    if (kind != -1 && kind != 1) {
                        ValueMessage content = value.getMessage();
                        content.getClass();
                        int contentCase = content.getKindCase();
                        int contentKind = -1;
                        if (contentCase != 0) {
                            contentKind = BytesKindMap.ORDINAL[ProtoEnums.forNumber(contentCase)];
                        }
                        if (contentKind == 1) {
                            // Strings are trimmed of characters accepted by
                            // WhitespaceMatcher.DEFAULT; the bytes path below uses
                            // Character.isWhitespace on each widened byte instead.
                            WhitespaceMatcher matcher = WhitespaceMatcher.DEFAULT;
                            String string = content.getString();
                            matcher.getClass();
                            int length = string.length();
                            int start = 0;
                            // Forward scan; for "  ab " start stops at 2.
                            while (start < length && matcher.matches(string.charAt(start))) {
                                start++;
                            }
                            int end = length - 1;
                            // The back scan cannot pass start, so an all-whitespace or empty
                            // string leaves end at start - 1 and the substring is empty; for "  ab
                            // " end stops at 3 and the result is "ab".
                            while (end > start && matcher.matches(string.charAt(end))) {
                                end--;
                            }
                            String trimmed = string.subSequence(start, end + 1).toString();
                            trimmed.getClass();
                            return new ValueWrapper(MessageFactory.fromString(trimmed));
                        } else if (contentKind != 2) {
                            return ErrorValue.ERROR;
                        } else {
                            ByteString bytes = content.getBytes();
                            int start = 0;
                            // Each byte is widened to an int before Character.isWhitespace, so
                            // bytes 0x80 and above are tested as negative ints.
                            while (start < bytes.size() && Character.isWhitespace(bytes.byteAt(start))) {
                                start++;
                            }
                            int end = bytes.size() - 1;
                            // An empty or all-whitespace input leaves start greater than end,
                            // which the check below turns into an empty bytes value instead of
                            // calling substring with reversed bounds.
                            while (end >= start && Character.isWhitespace(bytes.byteAt(end))) {
                                end--;
                            }
                            if (start > end) {
                                byte[] empty = ByteString.EMPTY.toByteArray();
                                empty.getClass();
                                return new ValueWrapper(MessageFactory.fromBytes(empty));
                            }
                            // substring takes an exclusive end, hence end + 1; for the bytes " ab
                            // " start is 1, end is 2 and the result is "ab".
                            byte[] trimmed = bytes.substring(start, end + 1).toByteArray();
                            trimmed.getClass();
                            return new ValueWrapper(MessageFactory.fromBytes(trimmed));
                        }
                    }
                    return Value.NULL;
                } catch (Exception e) {
                    return ErrorValue.ERROR;
                }
            }
            case 16: {
                // microseconds to timestamp
                Operand operand = (Operand) obj;
                operand.getClass();
                try {
                    Value value = (Value) this.source.apply(operand);
                    if (value.isError()) {
                        return ErrorValue.ERROR;
                    }
                    ValueMessage message = value.getMessage();
                    int kindCase = 0;
                    if (message != null) {
                        kindCase = message.getKindCase();
                    }
                    int kind;
                    if (kindCase == 0) {
                        kind = -1;
                    } else {
                        kind = ValueKindMap.ORDINAL[ProtoEnums.forNumber(kindCase)];
                    }
                    if (kind != -1 && kind != 1) {
                        if (kindCase == 3) {
                            try {
                                long micros = message.getInt64();
                                // Inclusive bounds: they equal the bounds of the seconds branch
                                // times 1,000,000, with 999,999 added at the top, so all three
                                // integer-to-timestamp branches accept the same span. Values
                                // outside give ERROR.
                                if (micros >= -62135596800000000L && micros <= 253402300799999999L) {
                                    // floorDiv and floorMod keep the nanosecond part non-negative
                                    // for negative inputs: -1 gives seconds -1 and nanos 999,999 ×
                                    // 1000 = 999,999,000.
                                    long seconds = Math.floorDiv(micros, 1000000L);
                                    // The remainder is below 1,000,000, so the int cast and the
                                    // multiply by 1000 stay below 1e9 and cannot overflow.
                                    // ValueFactory.timestamp takes nanos first and seconds second.
                                    return ValueFactory.timestamp((int) Math.floorMod(micros, 1000000L) * 1000, seconds);
                                }
                                return ErrorValue.ERROR;
                            } catch (Exception e) {
                                return ErrorValue.ERROR;
                            }
                        }
                        // Any set kind other than 3 is rejected here.
                        return ErrorValue.ERROR;
                    }
                    return Value.NULL;
                } catch (Exception e) {
                    return ErrorValue.ERROR;
                }
            }
            // Operations 17 to 20 live in helper methods with the same structure; each tests for
            // NULL with an early return instead of nesting.
            case 17:
                return millisToTimestamp(obj);
            case 18:
                return secondsToTimestamp(obj);
            case 19:
                return timestampToMicros(obj);
            case 20:
                return timestampToMillis(obj);
            // Reached by operation 21 and by any code outside 0 to 20.
            default: {
                // timestamp to seconds
                Operand operand = (Operand) obj;
                operand.getClass();
                try {
                    Value value = (Value) this.source.apply(operand);
                    if (value.isError()) {
                        return ErrorValue.ERROR;
                    }
                    ValueMessage message = value.getMessage();
                    int kindCase = 0;
                    if (message != null) {
                        kindCase = message.getKindCase();
                    }
                    int kind;
                    if (kindCase == 0) {
                        kind = -1;
                    } else {
                        kind = ValueKindMap.ORDINAL[ProtoEnums.forNumber(kindCase)];
                    }
                    if (kind != -1 && kind != 1) {
                        if (kindCase == 5) {
                            try {
                                Timestamp timestamp = message.getTimestamp();
                                long seconds = timestamp.getSeconds();
                                // RangeCheck.isValid receives nanos first and seconds second; an
                                // invalid pair gives ERROR before any conversion.
                                if (!RangeCheck.isValid(timestamp.getNanos(), seconds)) {
                                    return ErrorValue.ERROR;
                                }
                                long nanos = timestamp.getNanos();
                                // Nanos must also lie in [0, 1e9); seconds are then returned
                                // unchanged, so the fractional part is dropped, which for
                                // non-negative nanos equals flooring. Example: seconds -2 with
                                // nanos 500,000,000 gives -2.
                                if (0L <= nanos && nanos < 1000000000L) {
                                    return ValueFactory.ofInt(timestamp.getSeconds());
                                }
                                return ErrorValue.ERROR;
                            } catch (Exception e) {
                                return ErrorValue.ERROR;
                            }
                        }
                        return ErrorValue.ERROR;
                    }
                    return Value.NULL;
                } catch (Exception e) {
                    return ErrorValue.ERROR;
                }
            }
        }
    }

    /**
     * Operation 17: converts an int64 count of milliseconds into a timestamp, with the same NULL,
     * error and range rules as the microsecond branch of apply.
     */
    private final Object millisToTimestamp(Object obj) {
        Operand operand = (Operand) obj;
        operand.getClass();
        try {
            Value value = (Value) this.source.apply(operand);
            if (value.isError()) {
                return ErrorValue.ERROR;
            }
            ValueMessage message = value.getMessage();
            int kindCase = 0;
            if (message != null) {
                kindCase = message.getKindCase();
            }
            int kind;
            if (kindCase == 0) {
                kind = -1;
            } else {
                kind = ValueKindMap.ORDINAL[ProtoEnums.forNumber(kindCase)];
            }
            // Unset kind and ordinal 1 give Value.NULL; only kind case 3 continues below.
            if (kind == -1 || kind == 1) {
                return Value.NULL;
            }
            if (kindCase == 3) {
                try {
                    long millis = message.getInt64();
                    // These bounds are the seconds bounds times 1000, with 999 added at the top.
                    if (millis >= -62135596800000L && millis <= 253402300799999L) {
                        long seconds = Math.floorDiv(millis, 1000L);
                        // floorMod keeps the millisecond part non-negative: -1 becomes seconds -1
                        // and 999 × 1,000,000 = 999,000,000 nanos, while 1500 becomes seconds 1
                        // and 500,000,000 nanos.
                        return ValueFactory.timestamp((int) Math.floorMod(millis, 1000L) * 1000000, seconds);
                    }
                    return ErrorValue.ERROR;
                } catch (Exception e) {
                    return ErrorValue.ERROR;
                }
            }
            return ErrorValue.ERROR;
        } catch (Exception e) {
            return ErrorValue.ERROR;
        }
    }

    /**
     * Operation 18: an int64 second count within the inclusive bounds becomes a timestamp with
     * zero nanos; other int64 values and any other set kind give ERROR.
     */
    private final Object secondsToTimestamp(Object obj) {
        Operand operand = (Operand) obj;
        operand.getClass();
        try {
            Value value = (Value) this.source.apply(operand);
            if (value.isError()) {
                return ErrorValue.ERROR;
            }
            ValueMessage message = value.getMessage();
            int kindCase = 0;
            if (message != null) {
                kindCase = message.getKindCase();
            }
            int kind;
            if (kindCase == 0) {
                kind = -1;
            } else {
                kind = ValueKindMap.ORDINAL[ProtoEnums.forNumber(kindCase)];
            }
            if (kind == -1 || kind == 1) {
                return Value.NULL;
            }
            if (kindCase == 3) {
                try {
                    long seconds = message.getInt64();
                    if (seconds >= -62135596800L && seconds <= 253402300799L) {
                        return ValueFactory.timestamp(0, seconds);
                    }
                    return ErrorValue.ERROR;
                } catch (Exception e) {
                    return ErrorValue.ERROR;
                }
            }
            return ErrorValue.ERROR;
        } catch (Exception e) {
            return ErrorValue.ERROR;
        }
    }

    /**
     * Operation 19: turns a timestamp into a count of microseconds, dropping nanos below one
     * microsecond; invalid timestamps and arithmetic failures give ERROR.
     */
    private final Object timestampToMicros(Object obj) {
        Operand operand = (Operand) obj;
        operand.getClass();
        try {
            Value value = (Value) this.source.apply(operand);
            if (value.isError()) {
                return ErrorValue.ERROR;
            }
            ValueMessage message = value.getMessage();
            int kindCase = 0;
            if (message != null) {
                kindCase = message.getKindCase();
            }
            int kind;
            if (kindCase == 0) {
                kind = -1;
            } else {
                kind = ValueKindMap.ORDINAL[ProtoEnums.forNumber(kindCase)];
            }
            if (kind == -1 || kind == 1) {
                return Value.NULL;
            }
            if (kindCase == 5) {
                try {
                    Timestamp timestamp = message.getTimestamp();
                    long seconds = timestamp.getSeconds();
                    if (!RangeCheck.isValid(timestamp.getNanos(), seconds)) {
                        return ErrorValue.ERROR;
                    }
                    // For seconds below -9,223,372,036,854 the product seconds × 1,000,000 would
                    // pass Long.MIN_VALUE, so the first form multiplies seconds + 1 and subtracts
                    // the extra 1,000,000 afterwards: seconds -9,223,372,036,855 gives the product
                    // -9,223,372,036,854,000,000, which fits. Otherwise seconds 1 with nanos
                    // 500,000 gives 1,000,000 + 500 = 1,000,500. An exception from SafeMath is
                    // caught and becomes ERROR.
                    return ValueFactory.ofInt(timestamp.getSeconds() < -9223372036854L
                            ? SafeMath.add(SafeMath.multiply(timestamp.getSeconds() + 1L, 1000000L), timestamp.getNanos() / 1000L - 1000000L)
                            : SafeMath.add(SafeMath.multiply(timestamp.getSeconds(), 1000000L), timestamp.getNanos() / 1000L));
                } catch (Exception e) {
                    return ErrorValue.ERROR;
                }
            }
            return ErrorValue.ERROR;
        } catch (Exception e) {
            return ErrorValue.ERROR;
        }
    }

    /**
     * Operation 20: turns a timestamp into a count of milliseconds, dropping nanos below one
     * millisecond; invalid timestamps and arithmetic failures give ERROR.
     */
    private final Object timestampToMillis(Object obj) {
        Operand operand = (Operand) obj;
        operand.getClass();
        try {
            Value value = (Value) this.source.apply(operand);
            if (value.isError()) {
                return ErrorValue.ERROR;
            }
            ValueMessage message = value.getMessage();
            int kindCase = 0;
            if (message != null) {
                kindCase = message.getKindCase();
            }
            int kind;
            if (kindCase == 0) {
                kind = -1;
            } else {
                kind = ValueKindMap.ORDINAL[ProtoEnums.forNumber(kindCase)];
            }
            if (kind == -1 || kind == 1) {
                return Value.NULL;
            }
            if (kindCase == 5) {
                try {
                    Timestamp timestamp = message.getTimestamp();
                    long seconds = timestamp.getSeconds();
                    if (!RangeCheck.isValid(timestamp.getNanos(), seconds)) {
                        return ErrorValue.ERROR;
                    }
                    // For negative seconds with positive nanos, seconds + 1 is multiplied and 1000
                    // is subtracted afterwards, which gives the same value with a product one step
                    // further from Long.MIN_VALUE: seconds -1 with nanos 500,000,000 gives 0 + 500
                    // - 1000 = -500, the same as -1000 + 500. Otherwise seconds 2 with nanos
                    // 999,999 gives 2000 + 0 = 2000.
                    return ValueFactory.ofInt(timestamp.getSeconds() < 0L && timestamp.getNanos() > 0
                            ? SafeMath.add(SafeMath.multiply(timestamp.getSeconds() + 1L, 1000L), timestamp.getNanos() / 1000000L - 1000L)
                            : SafeMath.add(SafeMath.multiply(timestamp.getSeconds(), 1000L), timestamp.getNanos() / 1000000L));
                } catch (Exception e) {
                    return ErrorValue.ERROR;
                }
            }
            return ErrorValue.ERROR;
        } catch (Exception e) {
            return ErrorValue.ERROR;
        }
    }
}
