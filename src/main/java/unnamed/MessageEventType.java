/*
 * Message event kinds, each carrying a fixed integer code (0, 1, 2) returned by getCode.
 */
package unnamed;

public enum MessageEventType implements CodedEnum {

    UNKNOWN_EVENT(0),
    MESSAGE_DELIVERED(1),
    MESSAGE_OPEN(2);

    public final int code;

    MessageEventType(int i) {
        this.code = i;
    }

    @Override
    public final int getCode() {
        return this.code;
    }
}
