// Stand-in for protobuf-lite's Parser under the name MessageParser2, as AbstractParser implements it.
package obfuscated;

public interface MessageParser2<MessageType> {
    MessageType parseFrom(DataEntry input, ExtensionRegistry2 extensionRegistry) throws InvalidProtocolBufferException;
}
