// Stand-in for protobuf-lite's PrimitiveNonBoxingCollection under the name RandomAccessMarker, as
// FloatList implements it.
package obfuscated;

public interface RandomAccessMarker extends ListMarker {
}
