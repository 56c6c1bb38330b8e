// Stand-in for protobuf-lite's UnknownFieldSchema under the name UnknownFieldsSchema, as
// LiteUnknownFieldsSchema extends it.
package obfuscated;

public abstract class UnknownFieldsSchema {
    public abstract boolean shouldDiscardUnknownFields(ProtoReader reader);

    public abstract Object getFromMessage(Object message);

    public abstract void makeImmutable(Object message);

    public abstract Object newBuilder();

    public abstract void setToMessage(Object message, Object unknownFields);

    public abstract Object getBuilderFromMessage(Object message);

    public abstract void addVarint(Object fields, int number, long value);

    public abstract void addLengthDelimited(Object fields, int number, DataEntry value);
}
