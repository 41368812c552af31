/*
 * Message type whose single shared default instance is created and registered with MessageBase
 * when the class loads. dispatch answers numbered requests by shifting the code down by one: code
 * 1 yields the byte 1, 3 a MessageInfo bound to the default instance, 4 a new instance, 5 a
 * builder over the default instance, and 6 the default instance itself.
 */
package unnamed;

public final class ProtoMessage extends MessageBase {
  private static final ProtoMessage DEFAULT_INSTANCE;
  private FieldList unknownFields = EmptyFieldList.INSTANCE;

    static {
    ProtoMessage defaultInstance = new ProtoMessage();
    DEFAULT_INSTANCE = defaultInstance;
    MessageBase.registerDefault(ProtoMessage.class, defaultInstance);
  }

  @Override
  public final Object dispatch(int method) {
    switch (method - 1) {
      case 0:
          return (byte) 1;
      case 1:
        throw null;
      case 2:
        Object[] objects = new Object[2];
          objects[0] = "";
          objects[1] = SchemaValues.ENTRY_TYPE;
          return new MessageInfo(DEFAULT_INSTANCE, "", objects);
      case 3:
        return new ProtoMessage();
      case 4:
        return new ProtoMessageBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        throw null;
    }
  }
}
