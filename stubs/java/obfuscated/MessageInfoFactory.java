// Stand-in for protobuf-lite's MessageInfoFactory, as GeneratedMessageInfoFactory2 implements it.
package obfuscated;

public interface MessageInfoFactory {
    boolean isSupported(Class<?> messageType);

    SchemaInfo getSchemaInfo(Class<?> messageType);
}
