// Stand-in for protobuf-lite's Parser under its R8 name zi0, as ri0 returns it.
package obfuscated;

public interface zi0<MessageType> {
}
