// Stand-in for protobuf-lite's CodedOutputStream, as the copies in obfuscated call it: the named
// size computations, and the R8-named writes of its array encoder b. Hands on to the
// CodedOutputStream of the protobuf runtime shaded inside tink-android.
package obfuscated;

import java.io.IOException;

public abstract class CodedOutputStream extends kh0 {
    private final com.google.crypto.tink.shaded.protobuf.CodedOutputStream delegate;

    /** The writer that wraps this stream, through which nested messages are written. */
    public Writer a;

    protected CodedOutputStream(com.google.crypto.tink.shaded.protobuf.CodedOutputStream delegate) {
        this.delegate = delegate;
    }

    /** Base of the exceptions that a write can end in. */
    public static class ParseException2 extends IOException {
        public ParseException2(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /** Thrown when the buffer of the stream has no room left. */
    public static class OutOfSpaceException extends ParseException2 {
        public OutOfSpaceException(Throwable cause) {
            super("CodedOutputStream was writing to a flat byte array and ran out of space.", cause);
        }
    }

    /** The stream over a flat byte array. */
    public static class b extends CodedOutputStream {
        public b(byte[] buffer, int offset, int length) {
            super(com.google.crypto.tink.shaded.protobuf.CodedOutputStream.newInstance(buffer, offset, length));
        }
    }

    /**
     * Protobuf's write methods declare IOException, but these declare none. Every failure of the
     * delegate comes back through here: the shaded library's OutOfSpaceException is wrapped in
     * this package's OutOfSpaceException, any other IOException is passed on as it is, and either
     * one goes to GeneratedMessageLite.sneakyThrow, whose result the callers throw.
     */
    private static RuntimeException rethrow(IOException e) {
        if (e instanceof com.google.crypto.tink.shaded.protobuf.CodedOutputStream.OutOfSpaceException) {
            return GeneratedMessageLite.<RuntimeException>sneakyThrow(new OutOfSpaceException(e));
        }
        return GeneratedMessageLite.<RuntimeException>sneakyThrow(e);
    }

    // Writes without a tag.

    /** writeInt32NoTag. */
    public final void a(int value) {
        try { delegate.writeInt32NoTag(value); } catch (IOException e) { throw rethrow(e); }
    }

    /** writeFixed64NoTag. */
    public final void a(long value) {
        try { delegate.writeFixed64NoTag(value); } catch (IOException e) { throw rethrow(e); }
    }

    /** writeFloatNoTag. */
    public final void a(float value) {
        try { delegate.writeFloatNoTag(value); } catch (IOException e) { throw rethrow(e); }
    }

    /** writeDoubleNoTag. */
    public final void a(double value) {
        try { delegate.writeDoubleNoTag(value); } catch (IOException e) { throw rethrow(e); }
    }

    /** write(byte). */
    public final void a(byte value) {
        try { delegate.write(value); } catch (IOException e) { throw rethrow(e); }
    }

    /** writeFixed32NoTag. */
    public final void b(int value) {
        try { delegate.writeFixed32NoTag(value); } catch (IOException e) { throw rethrow(e); }
    }

    /** writeUInt64NoTag. */
    public final void b(long value) {
        try { delegate.writeUInt64NoTag(value); } catch (IOException e) { throw rethrow(e); }
    }

    /** writeBytesNoTag. */
    public final void b(ByteString value) {
        try { delegate.writeBytesNoTag(value.bytes); } catch (IOException e) { throw rethrow(e); }
    }

    /** writeStringNoTag. */
    public final void b(String value) {
        try { delegate.writeStringNoTag(value); } catch (IOException e) { throw rethrow(e); }
    }

    /** writeEnumNoTag. */
    public final void c(int value) {
        try { delegate.writeEnumNoTag(value); } catch (IOException e) { throw rethrow(e); }
    }

    /** writeMessageNoTag: the length, then the message through its schema. */
    @SuppressWarnings("unchecked")
    public final void c(MessageLite value) {
        // Protobuf's writeMessageNoTag writes through the message's writeTo, which makes a new
        // writer for the stream when it has none. This stub instead hands field a to the schema as
        // it stands, so a must be set before any nested message is written.
        d(value.getSerializedSize());
        Protobuf.INSTANCE.schemaFor((Object) value).a(value, a);
    }

    /** writeUInt32NoTag. */
    public final void d(int value) {
        try { delegate.writeUInt32NoTag(value); } catch (IOException e) { throw rethrow(e); }
    }

    /** writeRawVarint32. */
    public final void writeRawVarint32(int value) {
        d(value);
    }

    // Writes with a tag.

    /** writeTag. */
    public final void k(int fieldNumber, int wireType) {
        try { delegate.writeTag(fieldNumber, wireType); } catch (IOException e) { throw rethrow(e); }
    }

    /** writeUInt32. */
    public final void l(int fieldNumber, int value) {
        try { delegate.writeUInt32(fieldNumber, value); } catch (IOException e) { throw rethrow(e); }
    }

    /** writeInt32. */
    public final void b(int fieldNumber, int value) {
        try { delegate.writeInt32(fieldNumber, value); } catch (IOException e) { throw rethrow(e); }
    }

    /** writeSFixed32. */
    public final void c(int fieldNumber, int value) {
        try { delegate.writeSFixed32(fieldNumber, value); } catch (IOException e) { throw rethrow(e); }
    }

    /** writeSInt32. */
    public final void d(int fieldNumber, int value) {
        try { delegate.writeSInt32(fieldNumber, value); } catch (IOException e) { throw rethrow(e); }
    }

    /** writeInt64. */
    public final void a(int fieldNumber, long value) {
        try { delegate.writeInt64(fieldNumber, value); } catch (IOException e) { throw rethrow(e); }
    }

    /** writeSFixed64. */
    public final void b(int fieldNumber, long value) {
        try { delegate.writeSFixed64(fieldNumber, value); } catch (IOException e) { throw rethrow(e); }
    }

    /** writeSInt64. */
    public final void c(int fieldNumber, long value) {
        try { delegate.writeSInt64(fieldNumber, value); } catch (IOException e) { throw rethrow(e); }
    }

    public final void writeUInt64(int fieldNumber, long value) {
        try { delegate.writeUInt64(fieldNumber, value); } catch (IOException e) { throw rethrow(e); }
    }

    /** writeFloat. */
    public final void a(int fieldNumber, float value) {
        try { delegate.writeFloat(fieldNumber, value); } catch (IOException e) { throw rethrow(e); }
    }

    /** writeDouble. */
    public final void a(int fieldNumber, double value) {
        try { delegate.writeDouble(fieldNumber, value); } catch (IOException e) { throw rethrow(e); }
    }

    /** writeBytes. */
    public final void b(int fieldNumber, ByteString value) {
        try { delegate.writeBytes(fieldNumber, value.bytes); } catch (IOException e) { throw rethrow(e); }
    }

    /** writeMessage: a length-delimited field whose payload the schema writes. */
    @SuppressWarnings("unchecked")
    public final void a(int fieldNumber, MessageLite value, Schema schema) {
        k(fieldNumber, 2);
        d(((AbstractMessageLite) value).getSerializedSize(schema));
        schema.a(value, a);
    }

    // Sizes under R8 names.

    /** computeInt32SizeNoTag. */
    public static int e(int value) {
        return com.google.crypto.tink.shaded.protobuf.CodedOutputStream.computeInt32SizeNoTag(value);
    }

    /** computeUInt32SizeNoTag. */
    public static int i(int value) {
        return computeUInt32SizeNoTag(value);
    }

    /** computeSInt32SizeNoTag. */
    public static int g(int value) {
        return computeSInt32SizeNoTag(value);
    }

    /** encodeZigZag32. */
    public static int j(int value) {
        return com.google.crypto.tink.shaded.protobuf.CodedOutputStream.encodeZigZag32(value);
    }

    /** computeInt64SizeNoTag, which is also computeUInt64SizeNoTag. */
    public static int d(long value) {
        return computeUInt64SizeNoTag(value);
    }

    /** computeSInt64SizeNoTag. */
    public static int c(long value) {
        return computeSInt64SizeNoTag(value);
    }

    /** encodeZigZag64. */
    public static long e(long value) {
        return com.google.crypto.tink.shaded.protobuf.CodedOutputStream.encodeZigZag64(value);
    }

    // Sizes under their names.

    public static int computeTagSize(int fieldNumber) {
        return com.google.crypto.tink.shaded.protobuf.CodedOutputStream.computeTagSize(fieldNumber);
    }

    public static int computeUInt32Size(int fieldNumber, int value) {
        return com.google.crypto.tink.shaded.protobuf.CodedOutputStream.computeUInt32Size(fieldNumber, value);
    }

    public static int computeUInt64Size(int fieldNumber, long value) {
        return com.google.crypto.tink.shaded.protobuf.CodedOutputStream.computeUInt64Size(fieldNumber, value);
    }

    public static int computeFixed32Size(int fieldNumber, int value) {
        return com.google.crypto.tink.shaded.protobuf.CodedOutputStream.computeFixed32Size(fieldNumber, value);
    }

    public static int computeFixed64Size(int fieldNumber, long value) {
        return com.google.crypto.tink.shaded.protobuf.CodedOutputStream.computeFixed64Size(fieldNumber, value);
    }

    public static int computeBytesSize(int fieldNumber, ByteString value) {
        return com.google.crypto.tink.shaded.protobuf.CodedOutputStream.computeBytesSize(fieldNumber, value.bytes);
    }

    public static int computeLazyFieldSize(int fieldNumber, LazyField value) {
        return computeTagSize(fieldNumber) + computeLazyFieldSizeNoTag(value);
    }

    public static int computeInt32SizeNoTag(int value) {
        return e(value);
    }

    public static int computeUInt32SizeNoTag(int value) {
        return com.google.crypto.tink.shaded.protobuf.CodedOutputStream.computeUInt32SizeNoTag(value);
    }

    public static int computeSInt32SizeNoTag(int value) {
        return com.google.crypto.tink.shaded.protobuf.CodedOutputStream.computeSInt32SizeNoTag(value);
    }

    public static int computeUInt64SizeNoTag(long value) {
        return com.google.crypto.tink.shaded.protobuf.CodedOutputStream.computeUInt64SizeNoTag(value);
    }

    public static int computeSInt64SizeNoTag(long value) {
        return com.google.crypto.tink.shaded.protobuf.CodedOutputStream.computeSInt64SizeNoTag(value);
    }

    public static int computeFixed32SizeNoTag() {
        return 4;
    }

    public static int computeSFixed32SizeNoTag() {
        return 4;
    }

    public static int computeFloatSizeNoTag() {
        return 4;
    }

    public static int computeFixed64SizeNoTag() {
        return 8;
    }

    public static int computeSFixed64SizeNoTag() {
        return 8;
    }

    public static int computeDoubleSizeNoTag() {
        return 8;
    }

    public static int computeBoolSizeNoTag() {
        return 1;
    }

    public static int computeStringSizeNoTag(String value) {
        return com.google.crypto.tink.shaded.protobuf.CodedOutputStream.computeStringSizeNoTag(value);
    }

    public static int computeBytesSizeNoTag(ByteString value) {
        return com.google.crypto.tink.shaded.protobuf.CodedOutputStream.computeBytesSizeNoTag(value.bytes);
    }

    public static int computeByteArraySizeNoTag(byte[] value) {
        return com.google.crypto.tink.shaded.protobuf.CodedOutputStream.computeByteArraySizeNoTag(value);
    }

    public static int computeGroupSizeNoTag(MessageLite value) {
        return value.getSerializedSize();
    }

    public static int computeMessageSizeNoTag(MessageLite value) {
        int size = value.getSerializedSize();
        return computeUInt32SizeNoTag(size) + size;
    }

    public static int computeLazyFieldSizeNoTag(LazyField value) {
        int size = value.toByteString().size();
        return computeUInt32SizeNoTag(size) + size;
    }
}
