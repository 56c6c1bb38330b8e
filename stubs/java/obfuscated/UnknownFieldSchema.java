// Stand-in for protobuf-lite's UnknownFieldSchema, as MessageSetSchema calls it: UT is the unknown
// field set of a message, UB its builder.
package obfuscated;

import java.io.IOException;

public abstract class UnknownFieldSchema<UT, UB> {
    public abstract UT getFromMessage(Object message);

    public abstract void setToMessage(Object message, UT fields);

    public abstract UB getBuilderFromMessage(Object message);

    public abstract void setBuilderToMessage(Object message, UB builder);

    public abstract void makeImmutable(Object message);

    public abstract UT merge(UT message, UT other);

    public abstract void addLengthDelimited(UB fields, int number, ByteString value);

    /** Reads one field into the builder; false at an end-group tag. */
    public abstract boolean mergeOneFieldFrom(UB unknownFields, Reader reader) throws IOException;
}
