// Stand-in for protobuf-lite's SchemaFactory, as SchemaRegistry holds it.
package obfuscated;

public interface SchemaFactory {
    <T> MessageSchema<T> createSchema(Class<T> messageType);
}
