// Stand-in for protobuf-lite's AbstractMessageLite, as the copies in obfuscated call it.
// Serialization goes through the message's Schema and the WireListWriter copy.
package obfuscated;

import java.io.IOException;

public abstract class AbstractMessageLite<M extends AbstractMessageLite<M, B>, B extends AbstractMessageLite.Builder<M, B>>
        implements MessageLite {

    @SuppressWarnings("unchecked")
    public int getSerializedSize(Schema schema) {
        return schema.getSerializedSize(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ByteString toByteString() {
        Schema<Object> schema = Protobuf.INSTANCE.schemaFor((Object) this);
        byte[] buffer = new byte[getSerializedSize(schema)];
        try {
            schema.writeTo(this, new WireListWriter(new CodedOutputStream.b(buffer, 0, buffer.length)));
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a ByteString threw an IOException (should never happen).", e);
        }
        return ByteString.copyFrom(buffer, 0, buffer.length);
    }

    @Override
    public byte[] toByteArray() {
        return toByteString().toByteArray();
    }

    public abstract static class Builder<M extends AbstractMessageLite<M, B>, B extends Builder<M, B>>
            implements MessageLite.Builder {

        public abstract B internalMergeFrom(M message);

        @Override
        @SuppressWarnings("unchecked")
        public B mergeFrom(MessageLite other) {
            if (!getDefaultInstanceForType().getClass().isInstance(other)) {
                throw new IllegalArgumentException(
                        "mergeFrom(MessageLite) can only merge messages of the same type.");
            }
            return internalMergeFrom((M) other);
        }
    }
}
