// Stand-in for protobuf-lite's CodedOutputStream under its R8 name kh0, as ri0 writes to it.
// CodedOutputStream extends it.
package obfuscated;

public abstract class kh0 {
}
