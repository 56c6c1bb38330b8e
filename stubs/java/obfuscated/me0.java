// Stand-in for protobuf-lite's Parser under its R8 name me0, as the Tink key proto copies in
// obfuscated call it.
package obfuscated;

public interface me0<MessageType> extends Parser<MessageType> {
}
