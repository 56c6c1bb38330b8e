/*
 * Contract for reading protocol-buffer style data field by field. getFieldNumber and getTag
 * describe the current field, and typed methods read its value. Scalar reads return one value. The
 * List variants take a caller-supplied list for the values, and readMap fills a map using an entry
 * definition. Nested messages and groups are built either from a MessageSchema or from a Class,
 * together with an ExtensionRegistry2.
 */
package obfuscated;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface ProtoReader {
    <K, V> void readMap(Map<K, V> map, MapEntrySizer.Definition<K, V> definition, ExtensionRegistry2 extensionRegistry2);

    <T> T readMessage(MessageSchema<T> messageSchema, ExtensionRegistry2 extensionRegistry2) throws IOException;

    <T> T readMessageOf(Class<T> cls, ExtensionRegistry2 extensionRegistry2) throws IOException;

    /**
     * Unlike readBoolean, this declares no checked exception, so callers need no IOException
     * handling.
     */
    boolean readBool();

    void readBoolList(List<Boolean> list) throws InvalidProtocolBufferException;

    boolean readBoolean() throws IOException;

    /**
     * Byte fields come back as DataEntry, the same type LazyStringArrayList decodes lazily.
     */
    DataEntry readBytes() throws IOException;

    void readBytesList(List<DataEntry> list) throws IOException;

    double readDouble() throws InvalidProtocolBufferException;

    void readDoubleList(List<Double> list) throws InvalidProtocolBufferException;

    float readFloat() throws InvalidProtocolBufferException;

    void readFloatList(List<Float> list) throws InvalidProtocolBufferException;

    void readInt32List(List<Integer> list) throws InvalidProtocolBufferException;

    void readInt64List(List<Long> list) throws InvalidProtocolBufferException;

    int readSInt32() throws InvalidProtocolBufferException;

    void readSInt64ListPacked(List<Long> list) throws InvalidProtocolBufferException;

    String readString() throws IOException;

    void readStringList(List<String> list) throws IOException;

    void readStringRequireUtf8List(List<String> list) throws IOException;

    /**
     * readUInt32, readFixed32 and readEnumValue declare no checked exception, while their
     * neighbours declare InvalidProtocolBufferException or IOException.
     */
    int readUInt32();

    /**
     * readGroup, readGroupOf and readMessageList are marked deprecated; readGroupList further down
     * is not.
     */
    @Deprecated
    <T> T readGroup(MessageSchema<T> messageSchema, ExtensionRegistry2 extensionRegistry2) throws IOException;

    @Deprecated
    <T> T readGroupOf(Class<T> cls, ExtensionRegistry2 extensionRegistry2) throws IOException;

    @Deprecated
    <T> void readMessageList(List<T> list, MessageSchema<T> messageSchema, ExtensionRegistry2 extensionRegistry2) throws IOException;

    /**
     * getFieldNumber and getTag both report on the current field, and neither declares a checked
     * exception.
     */
    int getFieldNumber();

    int readEnum() throws InvalidProtocolBufferException;

    void readEnumList(List<Integer> list) throws InvalidProtocolBufferException;

    int readEnumValue();

    int readFixed32();

    void readFixed32List(List<Integer> list) throws InvalidProtocolBufferException;

    void readFixed64List(List<Long> list) throws InvalidProtocolBufferException;

    void readFixedInt32List(List<Integer> list) throws InvalidProtocolBufferException;

    <T> void readGroupList(List<T> list, MessageSchema<T> messageSchema, ExtensionRegistry2 extensionRegistry2) throws IOException;

    int readInt32() throws InvalidProtocolBufferException;

    long readInt64() throws InvalidProtocolBufferException;

    long readFixed64() throws InvalidProtocolBufferException;

    /**
     * readFixed64 and readFixed64Value share the same signature and exception.
     */
    long readFixed64Value() throws InvalidProtocolBufferException;

    long readSInt64() throws InvalidProtocolBufferException;

    String readStringRequireUtf8() throws IOException;

    long readUInt64() throws InvalidProtocolBufferException;

    int getTag();

    void readSFixed32List(List<Integer> list) throws InvalidProtocolBufferException;

    void readSInt64List(List<Long> list) throws InvalidProtocolBufferException;

    void readUInt32List(List<Integer> list) throws InvalidProtocolBufferException;

    void readUInt64List(List<Long> list) throws InvalidProtocolBufferException;
}
