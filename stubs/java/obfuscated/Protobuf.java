// Stand-in for protobuf-lite's Protobuf, the registry of message schemas, as the copies in
// obfuscated call it. The copies carry no schema for generated messages (their message infos are
// empty), so none is found here and asking for one fails.
package obfuscated;

public final class Protobuf {
    public static final Protobuf INSTANCE = new Protobuf();

    public <T> Schema<T> schemaFor(Class<T> messageType) {
        NullChecks.checkNotNull(messageType, "messageType");
        throw new IllegalStateException("No protobuf schema is available for " + messageType.getName());
    }

    @SuppressWarnings("unchecked")
    public <T> Schema<T> schemaFor(T message) {
        return schemaFor((Class<T>) message.getClass());
    }
}
