// Stand-in for protobuf-lite's Parser, as the copies in obfuscated call it (R8 name of
// parsePartialFrom/parseFrom over a ByteString: a).
package obfuscated;

public interface Parser<MessageType> {
    Object a(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException;
}
