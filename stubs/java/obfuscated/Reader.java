// Stand-in for protobuf-lite's Reader, as MessageSetSchema calls it.
package obfuscated;

import java.io.IOException;

public interface Reader {
    /** The field number of the current tag, or Integer.MAX_VALUE at the end of the input. */
    int getFieldNumber() throws IOException;

    int getTag();

    boolean skipField() throws IOException;

    int readUInt32() throws IOException;

    ByteString readBytes() throws IOException;

    <T> T readMessage(Class<T> clazz, ExtensionRegistryLite extensionRegistry) throws IOException;
}
