// Stand-in for protobuf-lite's MessageLiteOrBuilder under its R8 name si0, as ri0 extends it.
package obfuscated;

public interface si0 {
}
