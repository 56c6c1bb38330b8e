// Stand-in for protobuf-lite's ByteString under the name ByteSequence, as RawList takes it.
// ByteString implements it.
package obfuscated;

public interface ByteSequence {
}
