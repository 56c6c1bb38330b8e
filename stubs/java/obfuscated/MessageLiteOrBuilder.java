// Stand-in for protobuf-lite's MessageLiteOrBuilder, as the copies in obfuscated call it.
package obfuscated;

public interface MessageLiteOrBuilder {
    MessageLite getDefaultInstanceForType();

    boolean isInitialized();
}
