// Stand-in for protobuf-lite's PrimitiveNonBoxingCollection, the marker of the primitive lists, as
// ListFieldSchema tests for it.
package obfuscated;

public interface ListMarker {
}
