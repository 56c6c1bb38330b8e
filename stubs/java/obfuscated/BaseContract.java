// Stand-in for protobuf-lite's MessageLiteOrBuilder under the name BaseContract, the base of the
// *OrBuilder interfaces of the Tink key proto copies in obfuscated.
package obfuscated;

public interface BaseContract extends MessageLiteOrBuilder {
}
