/*
 * Protobuf-lite style message with optional metadata and a list of items. Parsing runs through the
 * shared base using the default instance as template. dynamicMethod answers the base's requests
 * for new instances, builders, the default instance and a lazily built parser.
 */
package unnamed;

import java.util.List;

public final class ConfigProto extends ProtoLiteBase {
    private static final ConfigProto DEFAULT_INSTANCE = new ConfigProto();
    private int bitField0;
    private ConfigMetadata metadata_;
    /**
     * Starts as the shared empty list, so getItemsList never returns null.
     */
    private ProtoList itemsList = ProtoLists.EMPTY_LIST;

    public static ConfigProto parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtoException {
        ProtoLiteBase parsed = ProtoLiteBase.parseFrom(DEFAULT_INSTANCE, data, data.length, extensionRegistry);
        // Runs the base's initialization check on the result before it is cast and returned.
        ProtoLiteBase.checkInitialized(parsed);
        return (ConfigProto) parsed;
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, ProtoLiteBase other) {
        switch (ProtoEnums.getMethodKind(methodToInvoke)) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects2 = {"", "", ""};
                return new RawMessageInfo(
                        DEFAULT_INSTANCE, "", objects2
                );
            case 3:
                return new ConfigProto();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                ProtoParser parser = PARSER;
                // Double-checked locking: the volatile PARSER is read without the lock and then
                // reread under it, so only one parser is created and other threads see it fully
                // built.
                if (parser == null) {
                    synchronized (ConfigProto.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                // throw null raises a NullPointerException for any unhandled kind.
                throw null;
        }
    }

    public final List getItemsList() {
        return this.itemsList;
    }

    static {
        // Registers the default instance with the base class at class load; it already exists
        // because static initializers run in textual order.
        ProtoLiteBase.registerDefault(ConfigProto.class, DEFAULT_INSTANCE);
    }

    private static volatile ProtoParser PARSER;

    public final ConfigMetadata getMetadata() {
        // Never returns null: an unset field yields the metadata default instance.
        return this.metadata_ == null ? ConfigMetadata.getDefaultInstance() : this.metadata_;
    }
}
