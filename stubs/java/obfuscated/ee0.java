// Stand-in for protobuf-lite's MessageLite under its R8 name ee0, as the Tink key manager copies
// call it. GeneratedMessageLite implements it.
package obfuscated;

public interface ee0 extends MessageLite {
}
