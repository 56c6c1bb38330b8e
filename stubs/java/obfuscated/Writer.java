// Stand-in for protobuf-lite's Writer, as the copies in obfuscated call it: the R8-named methods
// that WireListWriter implements, and the named methods that other copies call on it.
package obfuscated;

import java.util.List;

public interface Writer extends FieldWriter {
    /** getFieldOrder. */
    FieldOrder a();

    /** writeUInt64. */
    void b(int fieldNumber, long value) throws CodedOutputStream.ParseException2;

    /** writeInt32List. */
    void c(int fieldNumber, List<Integer> value, boolean packed) throws CodedOutputStream.ParseException2;

    /** writeFixed32List. */
    void d(int fieldNumber, List<Integer> value, boolean packed) throws CodedOutputStream.ParseException2;

    /** writeFixed64List. */
    void e(int fieldNumber, List<Long> value, boolean packed) throws CodedOutputStream.ParseException2;

    /** writeFloatList. */
    void f(int fieldNumber, List<Float> value, boolean packed) throws CodedOutputStream.ParseException2;

    /** writeEnumList. */
    void g(int fieldNumber, List<Integer> value, boolean packed) throws CodedOutputStream.ParseException2;

    /** writeInt64List. */
    void h(int fieldNumber, List<Long> value, boolean packed) throws CodedOutputStream.ParseException2;

    /** writeSFixed32List. */
    void i(int fieldNumber, List<Integer> value, boolean packed) throws CodedOutputStream.ParseException2;

    /** writeSFixed64List. */
    void j(int fieldNumber, List<Long> value, boolean packed) throws CodedOutputStream.ParseException2;

    /** writeSInt32List. */
    void k(int fieldNumber, List<Integer> value, boolean packed) throws CodedOutputStream.ParseException2;

    /** writeSInt64List. */
    void l(int fieldNumber, List<Long> value, boolean packed) throws CodedOutputStream.ParseException2;

    /** writeUInt32List. */
    void m(int fieldNumber, List<Integer> value, boolean packed) throws CodedOutputStream.ParseException2;

    /** writeUInt64List. */
    void n(int fieldNumber, List<Long> value, boolean packed) throws CodedOutputStream.ParseException2;

    /** writeFixed64. */
    void a(int fieldNumber, long value) throws CodedOutputStream.ParseException2;

    /** writeUInt32. */
    void b(int fieldNumber, int value) throws CodedOutputStream.ParseException2;

    /** writeFixed32. */
    void a(int fieldNumber, int value) throws CodedOutputStream.ParseException2;

    /** writeMessage. */
    void b(int fieldNumber, Object value, Schema schema) throws CodedOutputStream.ParseException2;

    /** writeBytes. */
    void a(int fieldNumber, ByteString value) throws CodedOutputStream.ParseException2;

    /** writeGroup. */
    void a(int fieldNumber, Object value, Schema schema) throws CodedOutputStream.ParseException2;

    /** writeDoubleList. */
    void b(int fieldNumber, List<Double> value, boolean packed) throws CodedOutputStream.ParseException2;

    /** writeMessageSetItem. */
    void a(int fieldNumber, Object value) throws CodedOutputStream.ParseException2;

    /** writeStringList. */
    void b(int fieldNumber, List<String> value) throws CodedOutputStream.ParseException2;

    /** writeBoolList. */
    void a(int fieldNumber, List<Boolean> value, boolean packed) throws CodedOutputStream.ParseException2;

    /** writeMessageList. */
    void b(int fieldNumber, List<?> value, Schema schema) throws CodedOutputStream.ParseException2;

    /** writeBytesList. */
    void a(int fieldNumber, List<ByteString> value) throws CodedOutputStream.ParseException2;

    /** writeGroupList. */
    void a(int fieldNumber, List<?> values, Schema schema) throws CodedOutputStream.ParseException2;

    /**
     * In protobuf-lite's Writer every named method is abstract. Here the named forms shown are
     * defaults that hand on to the one-letter methods, so an implementation of this stub supplies
     * only the one-letter forms.
     */
    default FieldOrder getFieldOrder() {
        return a();
    }

    default void writeMessageSetItem(int fieldNumber, Object value) throws CodedOutputStream.ParseException2 {
        a(fieldNumber, value);
    }

    default void writeFixed64(int fieldNumber, long value) throws CodedOutputStream.ParseException2 {
        a(fieldNumber, value);
    }

    default void writeBytes(int fieldNumber, ByteString value) throws CodedOutputStream.ParseException2 {
        a(fieldNumber, value);
    }

    default void writeFixed32(int fieldNumber, int value) throws CodedOutputStream.ParseException2 {
        a(fieldNumber, value);
    }
}
