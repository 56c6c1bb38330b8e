// Stand-in for protobuf-lite's Schema, as the copies in obfuscated call it (MessageSetSchema
// implements it; WireListWriter calls writeTo under its R8 name a).
package obfuscated;

import java.io.IOException;

public interface Schema<T> {
    T newInstance();

    boolean equals(T message, T other);

    int hashCode(T message);

    void mergeFrom(T message, T other);

    void writeTo(T message, Writer writer) throws IOException;

    void mergeFrom(T message, byte[] data, int position, int limit, Registers registers) throws InvalidProtocolBufferException;

    void mergeFrom(T message, Reader reader, ExtensionRegistryLite extensionRegistry) throws IOException;

    boolean isInitialized(T message);

    int getSerializedSize(T message);

    void makeImmutable(T message);

    /** R8 name of writeTo. A write failure is rethrown as is without being declared. */
    default void a(T message, Writer writer) {
        try {
            writeTo(message, writer);
        } catch (IOException e) {
            throw GeneratedMessageLite.<RuntimeException>sneakyThrow(e);
        }
    }
}
