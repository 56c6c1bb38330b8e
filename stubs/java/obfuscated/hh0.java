// Stand-in for protobuf-lite's ByteString under its R8 name hh0, as ri0 returns it. ByteString
// implements it.
package obfuscated;

public interface hh0 {
}
