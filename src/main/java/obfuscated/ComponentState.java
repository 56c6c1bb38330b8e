package obfuscated;

public final class ComponentState implements SchemaInfo {
    public ProtoSyntax descriptor;
    public boolean enabled;
    public int[] indices;
    public SortableVersion[] items;
    public MessageLite2 config;

    /**
     * The interface accessors map to fields: descriptor, enabled and config.
     */
    @Override
    public ProtoSyntax getDefaultInstance() {
        return descriptor;
    }

    @Override
    public boolean isProto2() {
        return enabled;
    }

    @Override
    public MessageLite2 getFieldSchema() {
        return config;
    }
}
