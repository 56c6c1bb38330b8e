// Stand-in for protobuf-lite's MessageLite under the name MessageLite2, as the copies in obfuscated
// call it. GeneratedMessageLite implements it.
package obfuscated;

public interface MessageLite2 extends MessageLite {
}
