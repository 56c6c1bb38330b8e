// Stand-in for protobuf-lite's ManifestSchemaFactory under the name DefaultSchemaFactory, as
// SchemaRegistry creates it. The copies carry no MessageSchema implementation for generated
// messages, so no schema can be built here and asking for one fails.
package obfuscated;

public final class DefaultSchemaFactory implements SchemaFactory {
    @Override
    public <T> MessageSchema<T> createSchema(Class<T> messageType) {
        throw new IllegalStateException("No protobuf schema is available for " + messageType.getName());
    }
}
