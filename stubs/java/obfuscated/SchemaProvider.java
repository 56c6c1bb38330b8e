// Stand-in for protobuf-lite's MessageInfoFactory under the name SchemaProvider, as
// GeneratedMessageInfoFactory implements it.
package obfuscated;

public interface SchemaProvider {
    boolean isSupported(Class<?> messageType);

    MessageInfo messageInfoFor(Class<?> messageType);
}
