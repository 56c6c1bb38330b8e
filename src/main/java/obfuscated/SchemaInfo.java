/*
 * Describes a message schema: its default instance, its field schema and whether it is proto2.
 */
package obfuscated;

public interface SchemaInfo {
    MessageLite2 getDefaultInstance();

    ProtoSyntax2 getFieldSchema();

    boolean isProto2();
}
