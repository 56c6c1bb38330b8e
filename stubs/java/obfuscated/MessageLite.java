// Stand-in for protobuf-lite's MessageLite, as the copies in obfuscated call it (also under its
// other names MessageLite2 and ee0, which extend it).
package obfuscated;

public interface MessageLite extends MessageLiteOrBuilder {
    int getSerializedSize();

    ByteString toByteString();

    byte[] toByteArray();

    Parser<? extends MessageLite> getParserForType();

    Builder newBuilderForType();

    Builder toBuilder();

    interface Builder extends MessageLiteOrBuilder, Cloneable {
        MessageLite build();

        MessageLite buildPartial();

        Builder mergeFrom(MessageLite other);
    }
}
