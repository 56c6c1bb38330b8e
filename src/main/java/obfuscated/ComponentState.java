/*
 * Holds public fields that back the SchemaInfo getters: getDefaultInstance returns config,
 * isProto2 returns enabled and getFieldSchema returns descriptor, while indices and items have no
 * getter here.
 */
package obfuscated;

public final class ComponentState implements SchemaInfo {
    public ProtoSyntax2 descriptor;
    public boolean enabled;
    public int[] indices;
    public SortableVersion[] items;
    public MessageLite2 config;

    @Override
    public MessageLite2 getDefaultInstance() {
        return config;
    }

    @Override
    public boolean isProto2() {
        return enabled;
    }

    @Override
    public ProtoSyntax2 getFieldSchema() {
        return descriptor;
    }
}
