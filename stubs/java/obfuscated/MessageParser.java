// Stand-in for protobuf-lite's Parser under the name MessageParser, as the generated message copies
// in obfuscated hold it.
package obfuscated;

public interface MessageParser<MessageType> extends MessageParser2<MessageType> {
}
