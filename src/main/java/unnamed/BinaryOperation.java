/*
 * Evaluates one binary operator, picked by an integer code, over two operands. For codes 0 through
 * 20 both operands are Functions applied to the same Operand, left before right, and an error
 * value from the left one is returned at once without applying the right one. The ValueMessage
 * contents of the two results are then combined: codes 0 to 5 do arithmetic inline in the switch,
 * and codes 6 to 20 call private helpers for list membership, equality, ordering, struct field
 * lookup, regex and string operators. The arithmetic, membership, regex and string codes treat a
 * kind that maps to case -1 or 1 as absent, which ends in Value.NULL unless another check fails
 * first. Any other code reads the input as a Throwable and the two operands as an ErrorSink and a
 * ListenableFuture.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;
import java.util.Map;

/**
 * All three fields are final and set only by the constructor, so apply reads them but never
 * changes them, and one instance can be applied again to other inputs.
 */
public final class BinaryOperation implements Function {
    /**
     * Selects the branch in apply: 0 to 5 are the arithmetic cases written inline, 6 to 20 forward
     * to one private helper each, and any other value, negative ones included, falls to the
     * default branch.
     */
    public final int opcode;
    /**
     * For codes 0 to 20 this is cast to Function and applied first; under the default branch it is
     * cast to ErrorSink only when the failure is a MessageFailure, so the object stored here must
     * suit the opcode or the cast throws ClassCastException.
     */
    public final Object left;
    /**
     * For codes 0 to 20 this is the second Function, applied only when the left one did not yield
     * an error; under the default branch it is cast to ListenableFuture and cancelled.
     */
    public final Object right;

    /**
     * Stores the arguments without any check; a mismatched type surfaces only when apply casts it,
     * and those casts sit outside the try blocks, so the ClassCastException reaches the caller
     * rather than becoming the error value.
     */
    public BinaryOperation(int opcode, Object left, Object right) {
        this.opcode = opcode;
        this.left = left;
        this.right = right;
    }

    /**
     * Membership where the left operand is the list and the right operand is the element sought. A
     * left kind case of -1 or 1 gives Value.NULL, case 2 is read as a list, and any other case
     * gives the error value.
     */
    private final Object evaluateIn(Object input) {
        Operand operand = (Operand) input;
        // The left side runs first; if it yields an error, the right Function is never applied, so
        // any work it would do is skipped.
        Value leftResult = (Value) ((Function) left).apply(operand);
        if (leftResult.isError()) {
            return ErrorValue.INSTANCE;
        }
        Value rightResult = (Value) ((Function) right).apply(operand);
        if (rightResult.isError()) {
            return ErrorValue.INSTANCE;
        }
        try {
            ValueMessage leftValue = leftResult.getValue();
            ValueMessage rightValue = rightResult.getValue();
            // A null message is treated as kind 0, which maps straight to case -1 without indexing
            // the table; any other kind goes through ProtoEnums.ordinal to pick an entry of
            // ValueKindMap.MAPPING.
            int kind = leftValue != null ? leftValue.getKind() : 0;
            int kindCase = kind == 0 ? -1 : ValueKindMap.MAPPING[ProtoEnums.ordinal(kind)];
            // Cases -1 and 1 skip to Value.NULL at the end of the try; only case 2 gets past the
            // inner check.
            if (kindCase != -1 && kindCase != 1) {
                if (kindCase != 2) {
                    return ErrorValue.INSTANCE;
                }
                // The list is fetched before the null-element test, so an exception from
                // getListValue ends in the error value even when the element is null.
                List list = leftValue.getListValue().getValuesList();
                // A null element answers TRUE before the list is looked at, so an empty list also
                // gives TRUE here.
                if (rightValue == null) {
                    return Value.TRUE;
                }
                // The result of ValueCollections.contains is returned as it comes; an exception
                // from it, from getListValue or from the table lookup is caught below and becomes
                // the error value.
                return ValueCollections.contains(rightValue, (ListView) list);
            }
            return Value.NULL;
        } catch (Exception ex) {
            return ErrorValue.INSTANCE;
        }
    }

    /**
     * Mirror of evaluateIn with the roles swapped: the right operand must be the list and the left
     * one is the element looked for, so the kind that decides between NULL, list and error is the
     * right operand's.
     */
    private final Object evaluateInSwapped(Object input) {
        Operand operand = (Operand) input;
        Value leftResult = (Value) ((Function) left).apply(operand);
        if (leftResult.isError()) {
            return ErrorValue.INSTANCE;
        }
        Value rightResult = (Value) ((Function) right).apply(operand);
        if (rightResult.isError()) {
            return ErrorValue.INSTANCE;
        }
        try {
            ValueMessage leftValue = leftResult.getValue();
            ValueMessage rightValue = rightResult.getValue();
            // Only the right operand's kind is inspected; the left value is passed on as it is,
            // whatever its kind.
            int kind = rightValue != null ? rightValue.getKind() : 0;
            int kindCase = kind == 0 ? -1 : ValueKindMap.MAPPING[ProtoEnums.ordinal(kind)];
            if (kindCase != -1 && kindCase != 1) {
                if (kindCase != 2) {
                    return ErrorValue.INSTANCE;
                }
                List list = rightValue.getListValue().getValuesList();
                if (leftValue == null) {
                    return Value.TRUE;
                }
                // Example: left 3 and right the list [1, 3] pass the list test on the right and
                // hand 3 and the list to ValueCollections.contains.
                return ValueCollections.contains(leftValue, (ListView) list);
            }
            return Value.NULL;
        } catch (Exception ex) {
            return ErrorValue.INSTANCE;
        }
    }

    /**
     * Same shape as evaluateInSwapped, with the right side as the list and the left as the
     * element, but membership is tested by walking the list with ValueEquality.areEqual, so once
     * the list case is reached the answer is Value.TRUE or Value.FALSE unless an exception turns
     * it into the error value.
     */
    @SuppressWarnings("unchecked")
    private final Object evaluateAnyMatch(Object input) {
        Operand operand = (Operand) input;
        Value leftResult = (Value) ((Function) left).apply(operand);
        if (leftResult.isError()) {
            return ErrorValue.INSTANCE;
        }
        Value rightResult = (Value) ((Function) right).apply(operand);
        if (rightResult.isError()) {
            return ErrorValue.INSTANCE;
        }
        try {
            ValueMessage leftValue = leftResult.getValue();
            ValueMessage rightValue = rightResult.getValue();
            int kind = rightValue != null ? rightValue.getKind() : 0;
            int kindCase = kind == 0 ? -1 : ValueKindMap.MAPPING[ProtoEnums.ordinal(kind)];
            if (kindCase != -1 && kindCase != 1) {
                if (kindCase != 2) {
                    return ErrorValue.INSTANCE;
                }
                // The loop below casts this raw list to List<ValueMessage>; that unchecked cast is
                // what the annotation on this method suppresses.
                List list = rightValue.getListValue().getValuesList();
                if (leftValue == null) {
                    return Value.TRUE;
                }
                // Stops at the first equal element. Example: left 2 against [1, 2, 2] compares
                // with 1 (false), then with 2 (true), and returns TRUE without visiting the third
                // element.
                for (ValueMessage element : (List<ValueMessage>) list) {
                    if (ValueEquality.areEqual(leftValue, element)) {
                        return Value.TRUE;
                    }
                }
                // Reached when no element matched, including the empty list: left 5 against []
                // gives FALSE.
                return Value.FALSE;
            }
            return Value.NULL;
        } catch (Exception ex) {
            return ErrorValue.INSTANCE;
        }
    }

    /**
     * Equality of the two ValueMessage contents as decided by ValueEquality.areEqual; there is no
     * kind check here, so null or mismatched kinds are left to areEqual.
     */
    private final Object evaluateEquals(Object input) {
        Operand operand = (Operand) input;
        Value leftResult = (Value) ((Function) left).apply(operand);
        if (leftResult.isError()) {
            return ErrorValue.INSTANCE;
        }
        Value rightResult = (Value) ((Function) right).apply(operand);
        if (rightResult.isError()) {
            return ErrorValue.INSTANCE;
        }
        try {
            ValueMessage leftValue = leftResult.getValue();
            ValueMessage rightValue = rightResult.getValue();
            // ofBoolean wraps the answer; an exception from areEqual or getValue is caught and
            // becomes the error value, not false.
            return ValueFactory.ofBoolean(ValueEquality.areEqual(leftValue, rightValue));
        } catch (Exception ex) {
            return ErrorValue.INSTANCE;
        }
    }

    /**
     * Negation of evaluateEquals: same operand order, same areEqual call, answer inverted.
     */
    private final Object evaluateNotEquals(Object input) {
        Operand operand = (Operand) input;
        Value leftResult = (Value) ((Function) left).apply(operand);
        if (leftResult.isError()) {
            return ErrorValue.INSTANCE;
        }
        Value rightResult = (Value) ((Function) right).apply(operand);
        if (rightResult.isError()) {
            return ErrorValue.INSTANCE;
        }
        try {
            ValueMessage leftValue = leftResult.getValue();
            ValueMessage rightValue = rightResult.getValue();
            // Example: 1 and 2 give areEqual false, so this returns ofBoolean(true). An exception
            // still yields the error value, not true, because the negation applies only to a
            // returned answer.
            return ValueFactory.ofBoolean(!ValueEquality.areEqual(leftValue, rightValue));
        } catch (Exception ex) {
            return ErrorValue.INSTANCE;
        }
    }

    /**
     * Strict ordering test: true only when ValueComparator.compare reports LESS for left against
     * right.
     */
    private final Object evaluateLess(Object input) {
        Operand operand = (Operand) input;
        Value leftResult = (Value) ((Function) left).apply(operand);
        if (leftResult.isError()) {
            return ErrorValue.INSTANCE;
        }
        Value rightResult = (Value) ((Function) right).apply(operand);
        if (rightResult.isError()) {
            return ErrorValue.INSTANCE;
        }
        try {
            ValueMessage leftValue = leftResult.getValue();
            ValueMessage rightValue = rightResult.getValue();
            Comparison comparison = ValueComparator.compare(leftValue, rightValue);
            // less starts true and the switch clears it for every constant except LESS, so any
            // other outcome counts as not less.
            boolean less = true;
            switch (comparison) {
                case LESS:
                    break;
                default:
                    less = false;
                    break;
            }
            // An exception from compare is caught below, so an incomparable pair that makes
            // compare throw gives the error value rather than false.
            return ValueFactory.ofBoolean(less);
        } catch (Exception ex) {
            return ErrorValue.INSTANCE;
        }
    }

    /**
     * Greater-or-equal test done on the ordinal of the Comparison returned by
     * ValueComparator.compare rather than on named constants.
     */
    private final Object evaluateGreaterOrEqual(Object input) {
        Operand operand = (Operand) input;
        Value leftResult = (Value) ((Function) left).apply(operand);
        if (leftResult.isError()) {
            return ErrorValue.INSTANCE;
        }
        Value rightResult = (Value) ((Function) right).apply(operand);
        if (rightResult.isError()) {
            return ErrorValue.INSTANCE;
        }
        try {
            ValueMessage leftValue = leftResult.getValue();
            ValueMessage rightValue = rightResult.getValue();
            int ordinal = ValueComparator.compare(leftValue, rightValue).ordinal();
            // Ordinals 1 and 2 give true and every other ordinal false. Ordinal 1 is also accepted
            // by evaluateLessOrEqual, so it is the outcome both inclusive tests share; reordering
            // the Comparison constants would change what this returns.
            return ValueFactory.ofBoolean(ordinal == 1 || ordinal == 2);
        } catch (Exception ex) {
            return ErrorValue.INSTANCE;
        }
    }

    /**
     * Strict greater test: the switch sets greater only for GREATER, and every other constant
     * gives false.
     */
    private final Object evaluateGreater(Object input) {
        Operand operand = (Operand) input;
        Value leftResult = (Value) ((Function) left).apply(operand);
        if (leftResult.isError()) {
            return ErrorValue.INSTANCE;
        }
        Value rightResult = (Value) ((Function) right).apply(operand);
        if (rightResult.isError()) {
            return ErrorValue.INSTANCE;
        }
        try {
            ValueMessage leftValue = leftResult.getValue();
            ValueMessage rightValue = rightResult.getValue();
            Comparison comparison = ValueComparator.compare(leftValue, rightValue);
            boolean greater;
            switch (comparison) {
                case GREATER:
                    greater = true;
                    break;
                default:
                    greater = false;
                    break;
            }
            // The boolean is wrapped with ofBoolean; exceptions from compare or the getters become
            // the error value in the catch below.
            return ValueFactory.ofBoolean(greater);
        } catch (Exception ex) {
            return ErrorValue.INSTANCE;
        }
    }

    /**
     * Less-or-equal on ordinals, the counterpart of evaluateGreaterOrEqual.
     */
    private final Object evaluateLessOrEqual(Object input) {
        Operand operand = (Operand) input;
        Value leftResult = (Value) ((Function) left).apply(operand);
        if (leftResult.isError()) {
            return ErrorValue.INSTANCE;
        }
        Value rightResult = (Value) ((Function) right).apply(operand);
        if (rightResult.isError()) {
            return ErrorValue.INSTANCE;
        }
        try {
            ValueMessage leftValue = leftResult.getValue();
            ValueMessage rightValue = rightResult.getValue();
            int ordinal = ValueComparator.compare(leftValue, rightValue).ordinal();
            // Ordinals 0 and 1 give true and all others false; ordinal 1 is the one shared with
            // evaluateGreaterOrEqual.
            return ValueFactory.ofBoolean(ordinal == 0 || ordinal == 1);
        } catch (Exception ex) {
            return ErrorValue.INSTANCE;
        }
    }

    /**
     * Field lookup: the left operand is read as a struct and the right as the key. Returns the
     * found field wrapped in a ValueWrapper, Sentinel.INSTANCE when there is none, or the error
     * value when the key's kind is not the accepted case.
     */
    private final Object evaluateMapGet(Object input) {
        Operand operand = (Operand) input;
        Value leftResult = (Value) ((Function) left).apply(operand);
        if (leftResult.isError()) {
            return ErrorValue.INSTANCE;
        }
        Value rightResult = (Value) ((Function) right).apply(operand);
        if (rightResult.isError()) {
            return ErrorValue.INSTANCE;
        }
        try {
            ValueMessage leftValue = leftResult.getValue();
            ValueMessage rightValue = rightResult.getValue();
            ValueMessage found = null;
            Map map;
            if (leftValue != null) {
                // Only a struct that ValueEquality.isOpaqueStruct does not flag supplies its
                // fields map; a null left value, a non-struct or an opaque struct leaves map null.
                if (leftValue.hasStructValue() && !ValueEquality.isOpaqueStruct(leftValue)) {
                    map = leftValue.getStructValue().getFieldsMap();
                } else {
                    map = null;
                }
            } else {
                map = null;
            }
            int kind = rightValue != null ? rightValue.getKind() : 0;
            // The key's kind goes through MapKeyKindMap, not ValueKindMap; only case 1 leads to a
            // lookup with getStringValue, and every other case, a null key included since it maps
            // to -1, ends in the error value.
            if ((kind == 0 ? -1 : MapKeyKindMap.MAPPING[ProtoEnums.ordinal(kind)]) == 1) {
                // With map null the lookup is skipped and found stays null.
                if (map != null) {
                    found = (ValueMessage) map.get(rightValue.getStringValue());
                }
                // A left side that is not a usable struct lands here as well as a key absent from
                // the fields, so both give Sentinel.INSTANCE rather than the error value. Example:
                // a null left and an accepted key give the sentinel.
                if (found == null) {
                    // Missing key
                    return Sentinel.INSTANCE;
                }
                // A hit is passed straight to a new ValueWrapper on each call.
                return new ValueWrapper(found);
            }
            // Any key case other than 1 gives the error value even when the left side has a fields
            // map.
            return ErrorValue.INSTANCE;
        } catch (Exception ex) {
            return ErrorValue.INSTANCE;
        }
    }

    /**
     * Regex test of the left string against the right pattern through the compiled regex's
     * low-level match call. Each side must map to case -1 or 1 in StringKindMap, or have raw kind
     * 6; a -1 or 1 side gives Value.NULL and any other kind the error value.
     */
    private final Object evaluateRegexMatches(Object input) {
        Operand operand = (Operand) input;
        Value leftResult = (Value) ((Function) left).apply(operand);
        if (leftResult.isError()) {
            return ErrorValue.INSTANCE;
        }
        Value rightResult = (Value) ((Function) right).apply(operand);
        if (rightResult.isError()) {
            return ErrorValue.INSTANCE;
        }
        // From here on there is no enclosing try, so an exception from the getters or from the
        // StringKindMap lookup propagates to the caller instead of becoming the error value.
        ValueMessage leftValue = leftResult.getValue();
        int leftKind = leftValue != null ? leftValue.getKind() : 0;
        int leftCase = leftKind == 0 ? -1 : StringKindMap.MAPPING[ProtoEnums.ordinal(leftKind)];
        RegexPattern pattern = null;
        ValueMessage textValue;
        // Any case other than -1 and 1 is accepted only when the raw kind, not the mapped case, is
        // 6.
        if (leftCase != -1 && leftCase != 1) {
            if (leftKind != 6) {
                return ErrorValue.INSTANCE;
            }
            textValue = leftResult.getValue();
        } else {
            textValue = null;
        }
        ValueMessage rightValue = rightResult.getValue();
        int rightKind = rightValue != null ? rightValue.getKind() : 0;
        int rightCase = rightKind == 0 ? -1 : StringKindMap.MAPPING[ProtoEnums.ordinal(rightKind)];
        ValueMessage regexValue;
        // The right side is checked even when the left side was null-like, so a null text with a
        // right operand of another kind still returns the error value rather than Value.NULL.
        if (rightCase != -1 && rightCase != 1) {
            if (rightKind != 6) {
                return ErrorValue.INSTANCE;
            }
            regexValue = rightResult.getValue();
        } else {
            regexValue = null;
        }
        // Both sides passed their kind checks; if either is null-like the method falls through to
        // Value.NULL.
        if (textValue != null && regexValue != null) {
            String text = textValue.getStringValue();
            String regex = regexValue.getStringValue();
            try {
                // The pattern is compiled again on every call; nothing is cached between calls.
                pattern = RegexPattern.compile(regex);
            } catch (Exception ex) {
                // An invalid pattern leaves it null and yields an error value.
            }
            Value result;
            if (pattern == null) {
                result = ErrorValue.INSTANCE;
            } else {
                CompiledRegex compiled = pattern.regex;
                // Two ints per subexpression plus two more: a pattern with 3 subexpressions gets
                // an array of 3 * 2 + 2 = 8.
                int[] groups = new int[compiled.subexpressionCount * 2 + 2];
                MatchInput matchInput = new MatchInput(9, false);
                matchInput.text = text;
                // The call gets 0 and text.length() along with the groups array, which is not read
                // afterwards; only the boolean it returns is used, wrapped with ofBoolean.
                result = ValueFactory.ofBoolean(compiled.match(matchInput, 0, text.length(), 0, groups, 1));
            }
            return result;
        }
        // Value.NULL when either side was null-like, for example a null text against a string
        // pattern.
        return Value.NULL;
    }

    /**
     * Same kind rules and null handling as evaluateRegexMatches, but the test is
     * RegexPattern.matches on the compiled pattern instead of the lower-level match call with an
     * explicit groups array.
     */
    private final Object evaluateRegexFind(Object input) {
        Operand operand = (Operand) input;
        Value leftResult = (Value) ((Function) left).apply(operand);
        if (leftResult.isError()) {
            return ErrorValue.INSTANCE;
        }
        Value rightResult = (Value) ((Function) right).apply(operand);
        if (rightResult.isError()) {
            return ErrorValue.INSTANCE;
        }
        ValueMessage leftValue = leftResult.getValue();
        // Starts at 0 so a null right value maps to case -1, the null-like path, without calling
        // getKind.
        int rightKind = 0;
        int leftKind = leftValue != null ? leftValue.getKind() : 0;
        int leftCase = leftKind == 0 ? -1 : StringKindMap.MAPPING[ProtoEnums.ordinal(leftKind)];
        RegexPattern pattern = null;
        ValueMessage textValue;
        if (leftCase != -1 && leftCase != 1) {
            if (leftKind != 6) {
                return ErrorValue.INSTANCE;
            }
            textValue = leftResult.getValue();
        } else {
            textValue = null;
        }
        ValueMessage rightValue = rightResult.getValue();
        if (rightValue != null) {
            rightKind = rightValue.getKind();
        }
        int rightCase = rightKind == 0 ? -1 : StringKindMap.MAPPING[ProtoEnums.ordinal(rightKind)];
        ValueMessage regexValue;
        if (rightCase != -1 && rightCase != 1) {
            if (rightKind != 6) {
                return ErrorValue.INSTANCE;
            }
            regexValue = rightResult.getValue();
        } else {
            regexValue = null;
        }
        // Both strings are present: the right one is compiled as the pattern and the left one is
        // tested with it; a failed compile gives the error value.
        if (textValue != null && regexValue != null) {
            String text = textValue.getStringValue();
            String regex = regexValue.getStringValue();
            try {
                pattern = RegexPattern.compile(regex);
            } catch (Exception ex) {
                // An invalid pattern leaves it null and yields an error value.
            }
            Value result;
            if (pattern == null) {
                result = ErrorValue.INSTANCE;
            } else {
                // Only the boolean from matches is kept; an exception it throws is outside any try
                // and reaches the caller.
                result = ValueFactory.ofBoolean(pattern.matches(text));
            }
            return result;
        }
        return Value.NULL;
    }

    /**
     * Applies StringOperators.FIRST_OPERATOR to the left and right strings. Kind rules follow the
     * regex helpers: a -1 or 1 case on either side gives Value.NULL, raw kind 6 is required
     * otherwise, and any other kind gives the error value.
     */
    private final Object evaluateFirstStringOperator(Object input) {
        Operand operand = (Operand) input;
        Value leftResult = (Value) ((Function) left).apply(operand);
        if (leftResult.isError()) {
            return ErrorValue.INSTANCE;
        }
        Value rightResult = (Value) ((Function) right).apply(operand);
        if (rightResult.isError()) {
            return ErrorValue.INSTANCE;
        }
        ValueMessage leftValue = leftResult.getValue();
        int rightKind = 0;
        int leftKind = leftValue != null ? leftValue.getKind() : 0;
        int leftCase = leftKind == 0 ? -1 : StringKindMap.MAPPING[ProtoEnums.ordinal(leftKind)];
        // Stays null unless the right kind check below assigns it, which keeps a null-like right
        // side on the Value.NULL path.
        ValueMessage secondString = null;
        ValueMessage firstString;
        if (leftCase != -1 && leftCase != 1) {
            if (leftKind != 6) {
                return ErrorValue.INSTANCE;
            }
            firstString = leftResult.getValue();
        } else {
            firstString = null;
        }
        ValueMessage rightValue = rightResult.getValue();
        if (rightValue != null) {
            rightKind = rightValue.getKind();
        }
        int rightCase = rightKind == 0 ? -1 : StringKindMap.MAPPING[ProtoEnums.ordinal(rightKind)];
        if (rightCase != -1 && rightCase != 1) {
            if (rightKind != 6) {
                return ErrorValue.INSTANCE;
            }
            secondString = rightResult.getValue();
        }
        if (firstString != null && secondString != null) {
            // Both strings go to the operator in left, right order and its result is cast to
            // Value; with no try here, an exception thrown by the operator or a failed cast
            // reaches the caller.
            return (Value) StringOperators.FIRST_OPERATOR.evaluate(firstString.getStringValue(), secondString.getStringValue());
        }
        return Value.NULL;
    }

    /**
     * Identical to evaluateFirstStringOperator except that StringOperators.SECOND_OPERATOR does
     * the work.
     */
    private final Object evaluateSecondStringOperator(Object input) {
        Operand operand = (Operand) input;
        Value leftResult = (Value) ((Function) left).apply(operand);
        if (leftResult.isError()) {
            return ErrorValue.INSTANCE;
        }
        Value rightResult = (Value) ((Function) right).apply(operand);
        if (rightResult.isError()) {
            return ErrorValue.INSTANCE;
        }
        ValueMessage leftValue = leftResult.getValue();
        int rightKind = 0;
        int leftKind = leftValue != null ? leftValue.getKind() : 0;
        int leftCase = leftKind == 0 ? -1 : StringKindMap.MAPPING[ProtoEnums.ordinal(leftKind)];
        ValueMessage secondString = null;
        ValueMessage firstString;
        if (leftCase != -1 && leftCase != 1) {
            if (leftKind != 6) {
                return ErrorValue.INSTANCE;
            }
            firstString = leftResult.getValue();
        } else {
            firstString = null;
        }
        ValueMessage rightValue = rightResult.getValue();
        if (rightValue != null) {
            rightKind = rightValue.getKind();
        }
        int rightCase = rightKind == 0 ? -1 : StringKindMap.MAPPING[ProtoEnums.ordinal(rightKind)];
        if (rightCase != -1 && rightCase != 1) {
            if (rightKind != 6) {
                return ErrorValue.INSTANCE;
            }
            secondString = rightResult.getValue();
        }
        if (firstString != null && secondString != null) {
            // As with the first operator, the left string is passed first and the right string
            // second, so swapping the operands can change the result.
            return (Value) StringOperators.SECOND_OPERATOR.evaluate(firstString.getStringValue(), secondString.getStringValue());
        }
        return Value.NULL;
    }

    /**
     * Matches the left string against the right string taken as a literal: the right string goes
     * through ByteStringUtil.quote before compiling, then the text is tested with
     * RegexPattern.matches as in evaluateRegexFind.
     */
    private final Object evaluateRegexMatchesLiteral(Object input) {
        Operand operand = (Operand) input;
        Value leftResult = (Value) ((Function) left).apply(operand);
        if (leftResult.isError()) {
            return ErrorValue.INSTANCE;
        }
        Value rightResult = (Value) ((Function) right).apply(operand);
        if (rightResult.isError()) {
            return ErrorValue.INSTANCE;
        }
        ValueMessage leftValue = leftResult.getValue();
        int rightKind = 0;
        int leftKind = leftValue != null ? leftValue.getKind() : 0;
        int leftCase = leftKind == 0 ? -1 : StringKindMap.MAPPING[ProtoEnums.ordinal(leftKind)];
        RegexPattern pattern = null;
        ValueMessage textValue;
        if (leftCase != -1 && leftCase != 1) {
            if (leftKind != 6) {
                return ErrorValue.INSTANCE;
            }
            textValue = leftResult.getValue();
        } else {
            textValue = null;
        }
        ValueMessage rightValue = rightResult.getValue();
        if (rightValue != null) {
            rightKind = rightValue.getKind();
        }
        int rightCase = rightKind == 0 ? -1 : StringKindMap.MAPPING[ProtoEnums.ordinal(rightKind)];
        ValueMessage literalValue;
        if (rightCase != -1 && rightCase != 1) {
            if (rightKind != 6) {
                return ErrorValue.INSTANCE;
            }
            literalValue = rightResult.getValue();
        } else {
            literalValue = null;
        }
        if (textValue != null && literalValue != null) {
            String text = textValue.getStringValue();
            String literal = literalValue.getStringValue();
            try {
                // Quoting happens inside the try, so an exception from ByteStringUtil.quote also
                // leaves the pattern null and yields the error value.
                pattern = RegexPattern.compile(ByteStringUtil.quote(literal));
            } catch (Exception ex) {
                // An invalid pattern leaves it null and yields an error value.
            }
            Value result;
            if (pattern == null) {
                result = ErrorValue.INSTANCE;
            } else {
                // As in evaluateRegexFind, only the boolean from matches is kept, and an exception
                // from it reaches the caller.
                result = ValueFactory.ofBoolean(pattern.matches(text));
            }
            return result;
        }
        return Value.NULL;
    }

    /**
     * Dispatches on opcode. Codes 0 to 5 carry their arithmetic inline, each with the same steps:
     * apply left, stop on error, apply right, stop on error, turn both ValueMessages into a
     * LongNumber or DoubleNumber, then combine them; codes 6 to 20 call one helper each; anything
     * else runs the cancellation branch.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final Object apply(Object input) {
        switch (opcode) {
            case 0: {
                // ^
                Operand operand = (Operand) input;
                // Left is applied first; when it errors the right Function is not applied and the
                // error value reaches the single return at the end of the case.
                Value leftResult = (Value) ((Function) left).apply(operand);
                Value result;
                if (leftResult.isError()) {
                    result = ErrorValue.INSTANCE;
                } else {
                    Value rightResult = (Value) ((Function) right).apply(operand);
                    if (rightResult.isError()) {
                        result = ErrorValue.INSTANCE;
                    } else {
                        // Everything from reading the values to Math.pow sits in this try, so
                        // exceptions from the kind lookup, the getters or the explicit
                        // ValueException throws all become the error value.
                        try {
                            ValueMessage leftValue = leftResult.getValue();
                            ValueMessage rightValue = rightResult.getValue();
                            // Kind case -1 (unset) and 1 mean null, 5 an integer, 6 a double.
                            int leftKind = leftValue != null ? leftValue.getKind() : 0;
                            int leftCase = leftKind == 0 ? -1 : ValueKindMap.MAPPING[ProtoEnums.ordinal(leftKind)];
                            Object leftNumber;
                            if (leftCase != -1 && leftCase != 1) {
                                // Kind cases other than -1, 1, 5 and 6 return the error value
                                // straight from inside the try, bypassing the result variable.
                                if (leftCase != 5) {
                                    if (leftCase != 6) {
                                        return ErrorValue.INSTANCE;
                                    }
                                    leftNumber = new DoubleNumber(leftValue.getDoubleValue());
                                } else {
                                    leftNumber = new LongNumber(leftValue.getIntegerValue());
                                }
                            } else {
                                leftNumber = null;
                            }
                            // rightNumber starts null and keeps that value for case -1 or 1,
                            // matching how leftNumber is set.
                            Object rightNumber = null;
                            int rightKind = rightValue != null ? rightValue.getKind() : 0;
                            int rightCase = rightKind == 0 ? -1 : ValueKindMap.MAPPING[ProtoEnums.ordinal(rightKind)];
                            if (rightCase != -1 && rightCase != 1) {
                                if (rightCase != 5) {
                                    if (rightCase != 6) {
                                        return ErrorValue.INSTANCE;
                                    }
                                    rightNumber = new DoubleNumber(rightValue.getDoubleValue());
                                } else {
                                    rightNumber = new LongNumber(rightValue.getIntegerValue());
                                }
                            }
                            // Both sides are numeric here; if either is null-like the case gives
                            // Value.NULL, for example null ^ 2.
                            if (leftNumber != null && rightNumber != null) {
                                double base;
                                double exponent;
                                // Four combinations follow, long or double on each side. Each
                                // turns both numbers into doubles and runs the same checks, so the
                                // result is a double value or the error value, even for two longs.
                                if (leftNumber instanceof LongNumber) {
                                    if (rightNumber instanceof LongNumber) {
                                        long leftLong = ((LongNumber) leftNumber).value;
                                        long rightLong = ((LongNumber) rightNumber).value;
                                        // Longs widen to double here; beyond 2^53 in magnitude the
                                        // widening rounds, so a very large long base loses its low
                                        // digits before pow.
                                        base = leftLong;
                                        exponent = rightLong;
                                        // Optimise straight forward cases.
                                        if (exponent == 0.0 || base == 1.0) {
                                            // Example: 5 ^ 0 and 1 ^ 7 both give 1.0 without
                                            // calling Math.pow; in the branches with a double,
                                            // this check runs before the NaN test, so 1 ^ NaN and
                                            // NaN ^ 0 also give 1.0.
                                            return ValueFactory.ofDouble(1.0);
                                        }
                                        if (base == -1.0 && Double.isInfinite(exponent)) {
                                            return ValueFactory.ofDouble(1.0);
                                        }
                                        if (!Double.isNaN(exponent) && !Double.isNaN(base)) {
                                            // Example: (-8) ^ 3 passes this test, the exponent
                                            // being whole, and Math.pow gives -512.0.
                                            if (base < 0.0 && !Double.isInfinite(base) && !Double.isNaN(base)
                                                    && !NumberChecks.isWholeNumber(exponent)) {
                                                return ErrorValue.INSTANCE;
                                            }
                                            // A zero base with a negative exponent is an error
                                            // instead of the infinity Math.pow would give: 0 ^ -1
                                            // returns the error value, while 0 ^ 2 goes on to give
                                            // 0.0.
                                            if ((base == 0.0 || base == -0.0) && exponent < 0.0) {
                                                return ErrorValue.INSTANCE;
                                            }
                                            // Example: 2 ^ 10 returns ofDouble(1024.0), a double
                                            // although both inputs were longs.
                                            return ValueFactory.ofDouble(Math.pow(base, exponent));
                                        }
                                    } else {
                                        // The numbers above are built only as LongNumber or
                                        // DoubleNumber; the ValueException thrown otherwise is
                                        // caught by this case's try and becomes the error value.
                                        if (!(rightNumber instanceof DoubleNumber)) {
                                            throw new ValueException(7, (byte) 0);
                                        }
                                        base = ((LongNumber) leftNumber).value;
                                        // Long base, double exponent: 2 ^ 0.5 passes every check
                                        // and gives Math.pow(2.0, 0.5).
                                        exponent = ((DoubleNumber) rightNumber).value;
                                        if (exponent == 0.0 || base == 1.0) {
                                            return ValueFactory.ofDouble(1.0);
                                        }
                                        if (base == -1.0 && Double.isInfinite(exponent)) {
                                            return ValueFactory.ofDouble(1.0);
                                        }
                                        if (!Double.isNaN(exponent) && !Double.isNaN(base)) {
                                            // Example: (-8) ^ 0.5 has a negative finite base and,
                                            // when isWholeNumber rejects 0.5, returns the error
                                            // value rather than the NaN Math.pow would produce.
                                            if (base < 0.0 && !Double.isInfinite(base) && !Double.isNaN(base)
                                                    && !NumberChecks.isWholeNumber(exponent)) {
                                                return ErrorValue.INSTANCE;
                                            }
                                            if ((base == 0.0 || base == -0.0) && exponent < 0.0) {
                                                return ErrorValue.INSTANCE;
                                            }
                                            return ValueFactory.ofDouble(Math.pow(base, exponent));
                                        }
                                    }
                                } else {
                                    // Left is not a LongNumber, so it has to be a DoubleNumber;
                                    // otherwise the ValueException is caught and turned into the
                                    // error value.
                                    if (!(leftNumber instanceof DoubleNumber)) {
                                        throw new ValueException(7, (byte) 0);
                                    }
                                    if (rightNumber instanceof DoubleNumber) {
                                        base = ((DoubleNumber) leftNumber).value;
                                        exponent = ((DoubleNumber) rightNumber).value;
                                        if (exponent == 0.0 || base == 1.0) {
                                            return ValueFactory.ofDouble(1.0);
                                        }
                                        // Example: -1.0 ^ Infinity returns 1.0 here, where
                                        // Math.pow would give NaN for that pair.
                                        if (base == -1.0 && Double.isInfinite(exponent)) {
                                            return ValueFactory.ofDouble(1.0);
                                        }
                                        // Example: NaN ^ 2.0 and 2.0 ^ NaN both skip this block
                                        // and end with the NaN result after the branches.
                                        if (!Double.isNaN(exponent) && !Double.isNaN(base)) {
                                            if (base < 0.0 && !Double.isInfinite(base) && !Double.isNaN(base)
                                                    && !NumberChecks.isWholeNumber(exponent)) {
                                                return ErrorValue.INSTANCE;
                                            }
                                            if ((base == 0.0 || base == -0.0) && exponent < 0.0) {
                                                // Both signs of zero count: -0.0 ^ -2.0 is an error
                                                // as well.
                                                return ErrorValue.INSTANCE;
                                            }
                                            return ValueFactory.ofDouble(Math.pow(base, exponent));
                                        }
                                    } else {
                                        // Here, unlike the mixed long and double branch, an
                                        // unexpected right number type returns the error value
                                        // directly instead of throwing.
                                        if (!(rightNumber instanceof LongNumber)) {
                                            return ErrorValue.INSTANCE;
                                        }
                                        // Double base, long exponent: 2.5 ^ 2 widens the exponent
                                        // to 2.0 and gives 6.25.
                                        base = ((DoubleNumber) leftNumber).value;
                                        exponent = ((LongNumber) rightNumber).value;
                                        if (exponent == 0.0 || base == 1.0) {
                                            return ValueFactory.ofDouble(1.0);
                                        }
                                        if (base == -1.0 && Double.isInfinite(exponent)) {
                                            return ValueFactory.ofDouble(1.0);
                                        }
                                        if (!Double.isNaN(exponent) && !Double.isNaN(base)) {
                                            if (base < 0.0 && !Double.isInfinite(base) && !Double.isNaN(base)
                                                    && !NumberChecks.isWholeNumber(exponent)) {
                                                return ErrorValue.INSTANCE;
                                            }
                                            if ((base == 0.0 || base == -0.0) && exponent < 0.0) {
                                                return ErrorValue.INSTANCE;
                                            }
                                            return ValueFactory.ofDouble(Math.pow(base, exponent));
                                        }
                                    }
                                }
                                // A NaN operand gives NaN.
                                result = ValueFactory.ofDouble(Double.NaN);
                            } else {
                                // Either side null-like: Value.NULL, for example 3 ^ null.
                                result = Value.NULL;
                            }
                        } catch (Exception ex) {
                            // Catches the ValueException throws and any exception from the getters
                            // or the kind lookup.
                            result = ErrorValue.INSTANCE;
                        }
                    }
                }
                return result;
            }
            // Addition: two longs give a long through SafeMath.checkedAdd, any mix with a double
            // gives a double sum, a null-like side gives Value.NULL, and another kind gives the
            // error value.
            case 1: {
                // +
                Operand operand = (Operand) input;
                Value leftResult = (Value) ((Function) left).apply(operand);
                Value result;
                if (leftResult.isError()) {
                    result = ErrorValue.INSTANCE;
                } else {
                    Value rightResult = (Value) ((Function) right).apply(operand);
                    if (rightResult.isError()) {
                        result = ErrorValue.INSTANCE;
                    } else {
                        try {
                            ValueMessage leftValue = leftResult.getValue();
                            ValueMessage rightValue = rightResult.getValue();
                            int leftKind = leftValue != null ? leftValue.getKind() : 0;
                            int leftCase = leftKind == 0 ? -1 : ValueKindMap.MAPPING[ProtoEnums.ordinal(leftKind)];
                            Object leftNumber;
                            if (leftCase != -1 && leftCase != 1) {
                                if (leftCase != 5) {
                                    if (leftCase != 6) {
                                        return ErrorValue.INSTANCE;
                                    }
                                    leftNumber = new DoubleNumber(leftValue.getDoubleValue());
                                } else {
                                    leftNumber = new LongNumber(leftValue.getIntegerValue());
                                }
                            } else {
                                leftNumber = null;
                            }
                            Object rightNumber = null;
                            int rightKind = rightValue != null ? rightValue.getKind() : 0;
                            int rightCase = rightKind == 0 ? -1 : ValueKindMap.MAPPING[ProtoEnums.ordinal(rightKind)];
                            if (rightCase != -1 && rightCase != 1) {
                                if (rightCase != 5) {
                                    if (rightCase != 6) {
                                        return ErrorValue.INSTANCE;
                                    }
                                    rightNumber = new DoubleNumber(rightValue.getDoubleValue());
                                } else {
                                    rightNumber = new LongNumber(rightValue.getIntegerValue());
                                }
                            }
                            if (leftNumber != null && rightNumber != null) {
                                if (leftNumber instanceof LongNumber) {
                                    if (rightNumber instanceof LongNumber) {
                                        long leftLong = ((LongNumber) leftNumber).value;
                                        long rightLong = ((LongNumber) rightNumber).value;
                                        // Example: 2 + 3 gives the long 5. Any exception
                                        // checkedAdd throws is caught below and becomes the error
                                        // value.
                                        result = ValueFactory.ofLong(SafeMath.checkedAdd(leftLong, rightLong));
                                    } else {
                                        if (!(rightNumber instanceof DoubleNumber)) {
                                            throw new ValueException(7, (byte) 0);
                                        }
                                        double leftDouble = ((LongNumber) leftNumber).value;
                                        double rightDouble = ((DoubleNumber) rightNumber).value;
                                        // Mixed: 1 + 2.5 widens 1 to 1.0 and gives the double 3.5;
                                        // a double sum that exceeds the range becomes infinity
                                        // rather than an error.
                                        result = ValueFactory.ofDouble(leftDouble + rightDouble);
                                    }
                                } else {
                                    if (!(leftNumber instanceof DoubleNumber)) {
                                        throw new ValueException(7, (byte) 0);
                                    }
                                    if (rightNumber instanceof DoubleNumber) {
                                        double leftDouble = ((DoubleNumber) leftNumber).value;
                                        double rightDouble = ((DoubleNumber) rightNumber).value;
                                        result = ValueFactory.ofDouble(leftDouble + rightDouble);
                                    } else if (rightNumber instanceof LongNumber) {
                                        double leftDouble = ((DoubleNumber) leftNumber).value;
                                        double rightDouble = ((LongNumber) rightNumber).value;
                                        result = ValueFactory.ofDouble(leftDouble + rightDouble);
                                    } else {
                                        // A right number that is neither double nor long sets the
                                        // error value as the result rather than throwing.
                                        result = ErrorValue.INSTANCE;
                                    }
                                }
                            } else {
                                // A null-like side on either end yields Value.NULL, for example
                                // null + 1.
                                result = Value.NULL;
                            }
                        } catch (Exception ex) {
                            result = ErrorValue.INSTANCE;
                        }
                    }
                }
                return result;
            }
            // Division: two longs give a truncated long quotient and any mix with a double gives a
            // double quotient, with the same null and kind rules as the other arithmetic cases.
            case 2: {
                // /
                Operand operand = (Operand) input;
                Value leftResult = (Value) ((Function) left).apply(operand);
                Value result;
                if (leftResult.isError()) {
                    result = ErrorValue.INSTANCE;
                } else {
                    Value rightResult = (Value) ((Function) right).apply(operand);
                    if (rightResult.isError()) {
                        result = ErrorValue.INSTANCE;
                    } else {
                        try {
                            ValueMessage leftValue = leftResult.getValue();
                            ValueMessage rightValue = rightResult.getValue();
                            int leftKind = leftValue != null ? leftValue.getKind() : 0;
                            int leftCase = leftKind == 0 ? -1 : ValueKindMap.MAPPING[ProtoEnums.ordinal(leftKind)];
                            Object leftNumber;
                            if (leftCase != -1 && leftCase != 1) {
                                if (leftCase != 5) {
                                    if (leftCase != 6) {
                                        return ErrorValue.INSTANCE;
                                    }
                                    leftNumber = new DoubleNumber(leftValue.getDoubleValue());
                                } else {
                                    leftNumber = new LongNumber(leftValue.getIntegerValue());
                                }
                            } else {
                                leftNumber = null;
                            }
                            Object rightNumber = null;
                            int rightKind = rightValue != null ? rightValue.getKind() : 0;
                            int rightCase = rightKind == 0 ? -1 : ValueKindMap.MAPPING[ProtoEnums.ordinal(rightKind)];
                            if (rightCase != -1 && rightCase != 1) {
                                if (rightCase != 5) {
                                    if (rightCase != 6) {
                                        return ErrorValue.INSTANCE;
                                    }
                                    rightNumber = new DoubleNumber(rightValue.getDoubleValue());
                                } else {
                                    rightNumber = new LongNumber(rightValue.getIntegerValue());
                                }
                            }
                            if (leftNumber != null && rightNumber != null) {
                                if (leftNumber instanceof LongNumber) {
                                    if (rightNumber instanceof LongNumber) {
                                        long leftLong = ((LongNumber) leftNumber).value;
                                        long rightLong = ((LongNumber) rightNumber).value;
                                        // Long division truncates toward zero: 7 / 2 gives 3 and
                                        // -7 / 2 gives -3. A zero long divisor, or the overflow of
                                        // the minimum long divided by -1, throws
                                        // ArithmeticException, which the catch turns into the
                                        // error value.
                                        if (leftLong == Long.MIN_VALUE && rightLong == -1L) {
                                            throw new ArithmeticException("long overflow");
                                        }
                                        result = ValueFactory.ofLong(leftLong / rightLong);
                                    } else {
                                        if (!(rightNumber instanceof DoubleNumber)) {
                                            throw new ValueException(7, (byte) 0);
                                        }
                                        double leftDouble = ((LongNumber) leftNumber).value;
                                        double rightDouble = ((DoubleNumber) rightNumber).value;
                                        // Double division does not throw: 1 / 0.0 gives positive
                                        // infinity and 0 / 0.0 gives NaN, both returned as doubles
                                        // rather than the error value.
                                        result = ValueFactory.ofDouble(leftDouble / rightDouble);
                                    }
                                } else {
                                    if (!(leftNumber instanceof DoubleNumber)) {
                                        throw new ValueException(7, (byte) 0);
                                    }
                                    if (rightNumber instanceof DoubleNumber) {
                                        double leftDouble = ((DoubleNumber) leftNumber).value;
                                        double rightDouble = ((DoubleNumber) rightNumber).value;
                                        result = ValueFactory.ofDouble(leftDouble / rightDouble);
                                    } else if (rightNumber instanceof LongNumber) {
                                        double leftDouble = ((DoubleNumber) leftNumber).value;
                                        double rightDouble = ((LongNumber) rightNumber).value;
                                        // Example: 7.0 / 2 widens 2 to 2.0 and gives 3.5.
                                        result = ValueFactory.ofDouble(leftDouble / rightDouble);
                                    } else {
                                        result = ErrorValue.INSTANCE;
                                    }
                                }
                            } else {
                                result = Value.NULL;
                            }
                        } catch (Exception ex) {
                            result = ErrorValue.INSTANCE;
                        }
                    }
                }
                return result;
            }
            // Remainder with the same conversion and null rules as the other arithmetic cases;
            // Java's % is applied directly to both longs and doubles.
            case 3: {
                // %
                Operand operand = (Operand) input;
                Value leftResult = (Value) ((Function) left).apply(operand);
                Value result;
                if (leftResult.isError()) {
                    result = ErrorValue.INSTANCE;
                } else {
                    Value rightResult = (Value) ((Function) right).apply(operand);
                    if (rightResult.isError()) {
                        result = ErrorValue.INSTANCE;
                    } else {
                        try {
                            ValueMessage leftValue = leftResult.getValue();
                            ValueMessage rightValue = rightResult.getValue();
                            int leftKind = leftValue != null ? leftValue.getKind() : 0;
                            int leftCase = leftKind == 0 ? -1 : ValueKindMap.MAPPING[ProtoEnums.ordinal(leftKind)];
                            Object leftNumber;
                            if (leftCase != -1 && leftCase != 1) {
                                if (leftCase != 5) {
                                    if (leftCase != 6) {
                                        return ErrorValue.INSTANCE;
                                    }
                                    leftNumber = new DoubleNumber(leftValue.getDoubleValue());
                                } else {
                                    leftNumber = new LongNumber(leftValue.getIntegerValue());
                                }
                            } else {
                                leftNumber = null;
                            }
                            Object rightNumber = null;
                            int rightKind = rightValue != null ? rightValue.getKind() : 0;
                            int rightCase = rightKind == 0 ? -1 : ValueKindMap.MAPPING[ProtoEnums.ordinal(rightKind)];
                            if (rightCase != -1 && rightCase != 1) {
                                if (rightCase != 5) {
                                    if (rightCase != 6) {
                                        return ErrorValue.INSTANCE;
                                    }
                                    rightNumber = new DoubleNumber(rightValue.getDoubleValue());
                                } else {
                                    rightNumber = new LongNumber(rightValue.getIntegerValue());
                                }
                            }
                            if (leftNumber != null && rightNumber != null) {
                                if (leftNumber instanceof LongNumber) {
                                    if (rightNumber instanceof LongNumber) {
                                        long leftLong = ((LongNumber) leftNumber).value;
                                        long rightLong = ((LongNumber) rightNumber).value;
                                        // The sign follows the dividend: 7 % 3 gives 1 and -7 % 3
                                        // gives -1. A zero divisor throws ArithmeticException,
                                        // caught below as the error value, while Long.MIN_VALUE %
                                        // -1 gives 0 without throwing.
                                        result = ValueFactory.ofLong(leftLong % rightLong);
                                    } else {
                                        if (!(rightNumber instanceof DoubleNumber)) {
                                            throw new ValueException(7, (byte) 0);
                                        }
                                        double leftDouble = ((LongNumber) leftNumber).value;
                                        double rightDouble = ((DoubleNumber) rightNumber).value;
                                        // Double remainder never throws: 7 % 2.5 gives 2.0 and 7 %
                                        // 0.0 gives NaN.
                                        result = ValueFactory.ofDouble(leftDouble % rightDouble);
                                    }
                                } else {
                                    if (!(leftNumber instanceof DoubleNumber)) {
                                        throw new ValueException(7, (byte) 0);
                                    }
                                    if (rightNumber instanceof DoubleNumber) {
                                        double leftDouble = ((DoubleNumber) leftNumber).value;
                                        double rightDouble = ((DoubleNumber) rightNumber).value;
                                        result = ValueFactory.ofDouble(leftDouble % rightDouble);
                                    } else if (rightNumber instanceof LongNumber) {
                                        double leftDouble = ((DoubleNumber) leftNumber).value;
                                        double rightDouble = ((LongNumber) rightNumber).value;
                                        result = ValueFactory.ofDouble(leftDouble % rightDouble);
                                    } else {
                                        result = ErrorValue.INSTANCE;
                                    }
                                }
                            } else {
                                result = Value.NULL;
                            }
                        } catch (Exception ex) {
                            result = ErrorValue.INSTANCE;
                        }
                    }
                }
                return result;
            }
            // Multiplication: two longs go through SafeMath.checkedMultiply, and any mix with a
            // double is multiplied as doubles.
            case 4: {
                // *
                Operand operand = (Operand) input;
                Value leftResult = (Value) ((Function) left).apply(operand);
                Value result;
                if (leftResult.isError()) {
                    result = ErrorValue.INSTANCE;
                } else {
                    Value rightResult = (Value) ((Function) right).apply(operand);
                    if (rightResult.isError()) {
                        result = ErrorValue.INSTANCE;
                    } else {
                        try {
                            ValueMessage leftValue = leftResult.getValue();
                            ValueMessage rightValue = rightResult.getValue();
                            int leftKind = leftValue != null ? leftValue.getKind() : 0;
                            int leftCase = leftKind == 0 ? -1 : ValueKindMap.MAPPING[ProtoEnums.ordinal(leftKind)];
                            Object leftNumber;
                            if (leftCase != -1 && leftCase != 1) {
                                if (leftCase != 5) {
                                    if (leftCase != 6) {
                                        return ErrorValue.INSTANCE;
                                    }
                                    leftNumber = new DoubleNumber(leftValue.getDoubleValue());
                                } else {
                                    leftNumber = new LongNumber(leftValue.getIntegerValue());
                                }
                            } else {
                                leftNumber = null;
                            }
                            Object rightNumber = null;
                            int rightKind = rightValue != null ? rightValue.getKind() : 0;
                            int rightCase = rightKind == 0 ? -1 : ValueKindMap.MAPPING[ProtoEnums.ordinal(rightKind)];
                            if (rightCase != -1 && rightCase != 1) {
                                if (rightCase != 5) {
                                    if (rightCase != 6) {
                                        return ErrorValue.INSTANCE;
                                    }
                                    rightNumber = new DoubleNumber(rightValue.getDoubleValue());
                                } else {
                                    rightNumber = new LongNumber(rightValue.getIntegerValue());
                                }
                            }
                            if (leftNumber != null && rightNumber != null) {
                                if (leftNumber instanceof LongNumber) {
                                    if (rightNumber instanceof LongNumber) {
                                        long leftLong = ((LongNumber) leftNumber).value;
                                        long rightLong = ((LongNumber) rightNumber).value;
                                        // Example: 6 * 7 gives the long 42; any exception
                                        // checkedMultiply throws becomes the error value in the
                                        // catch below.
                                        result = ValueFactory.ofLong(SafeMath.checkedMultiply(leftLong, rightLong));
                                    } else {
                                        if (!(rightNumber instanceof DoubleNumber)) {
                                            throw new ValueException(7, (byte) 0);
                                        }
                                        double leftDouble = ((LongNumber) leftNumber).value;
                                        double rightDouble = ((DoubleNumber) rightNumber).value;
                                        // Example: 3 * 0.5 widens 3 to 3.0 and gives 1.5.
                                        result = ValueFactory.ofDouble(leftDouble * rightDouble);
                                    }
                                } else {
                                    if (!(leftNumber instanceof DoubleNumber)) {
                                        throw new ValueException(7, (byte) 0);
                                    }
                                    if (rightNumber instanceof DoubleNumber) {
                                        double leftDouble = ((DoubleNumber) leftNumber).value;
                                        double rightDouble = ((DoubleNumber) rightNumber).value;
                                        result = ValueFactory.ofDouble(leftDouble * rightDouble);
                                    } else if (rightNumber instanceof LongNumber) {
                                        double leftDouble = ((DoubleNumber) leftNumber).value;
                                        double rightDouble = ((LongNumber) rightNumber).value;
                                        result = ValueFactory.ofDouble(leftDouble * rightDouble);
                                    } else {
                                        result = ErrorValue.INSTANCE;
                                    }
                                }
                            } else {
                                result = Value.NULL;
                            }
                        } catch (Exception ex) {
                            result = ErrorValue.INSTANCE;
                        }
                    }
                }
                return result;
            }
            // Subtraction, left minus right, with two longs through SafeMath.checkedSubtract and
            // any mix as doubles; operand order matters here, unlike for + and *.
            case 5: {
                // -
                Operand operand = (Operand) input;
                Value leftResult = (Value) ((Function) left).apply(operand);
                Value result;
                if (leftResult.isError()) {
                    result = ErrorValue.INSTANCE;
                } else {
                    Value rightResult = (Value) ((Function) right).apply(operand);
                    if (rightResult.isError()) {
                        result = ErrorValue.INSTANCE;
                    } else {
                        try {
                            ValueMessage leftValue = leftResult.getValue();
                            ValueMessage rightValue = rightResult.getValue();
                            int leftKind = leftValue != null ? leftValue.getKind() : 0;
                            int leftCase = leftKind == 0 ? -1 : ValueKindMap.MAPPING[ProtoEnums.ordinal(leftKind)];
                            Object leftNumber;
                            if (leftCase != -1 && leftCase != 1) {
                                if (leftCase != 5) {
                                    if (leftCase != 6) {
                                        return ErrorValue.INSTANCE;
                                    }
                                    leftNumber = new DoubleNumber(leftValue.getDoubleValue());
                                } else {
                                    leftNumber = new LongNumber(leftValue.getIntegerValue());
                                }
                            } else {
                                leftNumber = null;
                            }
                            Object rightNumber = null;
                            int rightKind = rightValue != null ? rightValue.getKind() : 0;
                            int rightCase = rightKind == 0 ? -1 : ValueKindMap.MAPPING[ProtoEnums.ordinal(rightKind)];
                            if (rightCase != -1 && rightCase != 1) {
                                if (rightCase != 5) {
                                    if (rightCase != 6) {
                                        return ErrorValue.INSTANCE;
                                    }
                                    rightNumber = new DoubleNumber(rightValue.getDoubleValue());
                                } else {
                                    rightNumber = new LongNumber(rightValue.getIntegerValue());
                                }
                            }
                            if (leftNumber != null && rightNumber != null) {
                                if (leftNumber instanceof LongNumber) {
                                    if (rightNumber instanceof LongNumber) {
                                        long leftLong = ((LongNumber) leftNumber).value;
                                        long rightLong = ((LongNumber) rightNumber).value;
                                        // Example: 2 - 5 gives the long -3; an exception from
                                        // checkedSubtract becomes the error value.
                                        result = ValueFactory.ofLong(SafeMath.checkedSubtract(leftLong, rightLong));
                                    } else {
                                        if (!(rightNumber instanceof DoubleNumber)) {
                                            throw new ValueException(7, (byte) 0);
                                        }
                                        double leftDouble = ((LongNumber) leftNumber).value;
                                        double rightDouble = ((DoubleNumber) rightNumber).value;
                                        result = ValueFactory.ofDouble(leftDouble - rightDouble);
                                    }
                                } else {
                                    if (!(leftNumber instanceof DoubleNumber)) {
                                        throw new ValueException(7, (byte) 0);
                                    }
                                    if (rightNumber instanceof DoubleNumber) {
                                        double leftDouble = ((DoubleNumber) leftNumber).value;
                                        double rightDouble = ((DoubleNumber) rightNumber).value;
                                        result = ValueFactory.ofDouble(leftDouble - rightDouble);
                                    } else if (rightNumber instanceof LongNumber) {
                                        double leftDouble = ((DoubleNumber) leftNumber).value;
                                        double rightDouble = ((LongNumber) rightNumber).value;
                                        // Example: 2.5 - 1 widens 1 to 1.0 and gives 1.5.
                                        result = ValueFactory.ofDouble(leftDouble - rightDouble);
                                    } else {
                                        result = ErrorValue.INSTANCE;
                                    }
                                }
                            } else {
                                result = Value.NULL;
                            }
                        } catch (Exception ex) {
                            result = ErrorValue.INSTANCE;
                        }
                    }
                }
                return result;
            }
            // Codes 6 to 20 hand the untouched input to their helper, and each helper casts it to
            // Operand itself.
            case 6:
                return evaluateIn(input);
            case 7:
                return evaluateInSwapped(input);
            case 8:
                return evaluateAnyMatch(input);
            case 9:
                return evaluateEquals(input);
            case 10:
                return evaluateNotEquals(input);
            case 11:
                return evaluateLess(input);
            case 12:
                return evaluateGreaterOrEqual(input);
            case 13:
                return evaluateGreater(input);
            case 14:
                return evaluateLessOrEqual(input);
            case 15:
                return evaluateMapGet(input);
            case 16:
                return evaluateRegexMatches(input);
            case 17:
                return evaluateRegexFind(input);
            case 18:
                return evaluateFirstStringOperator(input);
            case 19:
                return evaluateSecondStringOperator(input);
            case 20:
                return evaluateRegexMatchesLiteral(input);
            // Reached for every code outside 0 to 20. The input here is not an Operand but is cast
            // to Throwable, so passing any other object throws ClassCastException.
            default: {
                // Stops the sink with the failure's reason when there is one, then cancels the future.
                Throwable error = (Throwable) input;
                // Only a MessageFailure reaches the sink; for any other Throwable left is not even
                // cast, and the future is still cancelled.
                if (error instanceof MessageFailure failure) {
                    ErrorSink errorSink = (ErrorSink) left;
                    errorSink.stop(failure.reason);
                }
                ListenableFuture<Void> future = (ListenableFuture<Void>) right;
                // cancel(false) asks the future to cancel without interrupting a thread already
                // running it; the boolean it returns is ignored.
                future.cancel(false);
                // Returns MessageFactory.INSTANCE whatever the failure was and whether or not the
                // cancel succeeded.
                return MessageFactory.INSTANCE;
            }
        }
    }

}
