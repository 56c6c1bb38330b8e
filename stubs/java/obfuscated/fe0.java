// Stand-in for protobuf-lite's MessageLiteOrBuilder under its R8 name fe0, as ProtoOptions extends it.
package obfuscated;

public interface fe0 extends MessageLiteOrBuilder {
}
