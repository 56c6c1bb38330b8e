// Stand-in for protobuf-lite's ExtensionSchema, as MessageSetSchema calls it.
package obfuscated;

import java.io.IOException;

/**
 * Declares only the abstract methods that the message-set schema calls, and none of them has a
 * body here.
 */
public abstract class ExtensionSchema<T extends FieldSet.FieldDescriptor<T>> {
    public abstract boolean hasExtensions(MessageLite prototype);

    public abstract FieldSet<T> getExtensions(Object message);

    public abstract FieldSet<T> getMutableExtensions(Object message);

    public abstract void makeImmutable(Object message);

    public abstract Object findExtensionByNumber(ExtensionRegistry2 extensionRegistry, MessageLite defaultInstance, int number);

    public abstract void parseMessageSetItem(Reader reader, Object extension, ExtensionRegistry2 extensionRegistry,
            FieldSet<T> extensions) throws IOException;

    public abstract void parseMessageSetItem(ByteString data, Object extension, ExtensionRegistry2 extensionRegistry,
            FieldSet<T> extensions) throws IOException;
}
