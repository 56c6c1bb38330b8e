// Stand-in for protobuf-lite's MessageInfo, the description of a message that a schema is built
// from, as the copies in obfuscated name it.
package obfuscated;

public interface MessageInfo {
}
