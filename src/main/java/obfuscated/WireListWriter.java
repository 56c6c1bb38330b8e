/*
 * Writes field values in the protobuf wire encoding to a CodedOutputStream, with one method per
 * value type and per repeated-list shape. Each value starts with a tag built as fieldNumber << 3 |
 * wireType. Wire type 0 is used for varints, 1 for 64-bit fixed, 2 for length-delimited and 5 for
 * 32-bit fixed values. Repeated numeric lists are written packed or unpacked. Packed means one
 * wire-type-2 tag, then a byte length summed in a first pass, then the bare values. Unpacked means
 * a tag and value per element. Nested messages go through a Schema.
 */
package obfuscated;

import java.util.List;

public final class WireListWriter implements Writer {
    /**
     * Most writes cast this stream to CodedOutputStream.b, so it has to be an instance of that
     * subtype.
     */
    public final CodedOutputStream output;

    /**
     * Checks the stream with Internal.checkNotNull before storing it, then records this writer in
     * the stream's field a.
     */
    public WireListWriter(CodedOutputStream output) {
        Internal.checkNotNull(output, "output");
        this.output = output;
        this.output.a = this;
    }

    /**
     * Tells callers that this writer uses ascending field order.
     */
    @Override
    public Writer.FieldOrder a() {
        return Writer.FieldOrder.ASCENDING;
    }

    /**
     * Single value with wire type 0; for example, field 1 gives tag 8.
     */
    @Override
    public void b(int fieldNumber, long value) throws CodedOutputStream.OutOfSpaceException {
        CodedOutputStream.b out = (CodedOutputStream.b) output;
        out.d(fieldNumber << 3 | 0);
        out.b(value);
    }

    /**
     * Packed: one tag, then the sum of CodedOutputStream.e over all elements as the length, then
     * each element through output.a. That length has to equal the bytes the second loop writes. An
     * empty packed list still emits the tag and a length of 0; an unpacked empty list writes
     * nothing.
     */
    @Override
    public void c(int fieldNumber, List<Integer> value, boolean packed) throws CodedOutputStream.OutOfSpaceException {
        int i = 0;
        if (packed) {
            ((CodedOutputStream.b) output).d(fieldNumber << 3 | 2);
            int dataSize = 0;
            for (int j = 0; j < value.size(); j++) {
                dataSize += CodedOutputStream.e(value.get(j).intValue());
            }
            output.d(dataSize);
            while (i < value.size()) {
                output.a(value.get(i).intValue());
                i++;
            }
            return;
        }
        while (i < value.size()) {
            output.b(fieldNumber, value.get(i).intValue());
            i++;
        }
    }

    /**
     * Packed elements count a fixed 4 bytes each, so three elements give a length of 12. Unpacked,
     * each element gets its own wire-type-5 tag, for example 21 for field 2.
     */
    @Override
    public void d(int fieldNumber, List<Integer> value, boolean packed) throws CodedOutputStream.OutOfSpaceException {
        int i = 0;
        if (packed) {
            ((CodedOutputStream.b) output).d(fieldNumber << 3 | 2);
            int dataSize = 0;
            for (int j = 0; j < value.size(); j++) {
                value.get(j).intValue();
                dataSize += 4;
            }
            output.d(dataSize);
            while (i < value.size()) {
                output.b(value.get(i).intValue());
                i++;
            }
            return;
        }
        while (i < value.size()) {
            int element = value.get(i).intValue();
            CodedOutputStream.b out = (CodedOutputStream.b) output;
            out.d(fieldNumber << 3 | 5);
            out.b(element);
            i++;
        }
    }

    /**
     * Packed elements count a fixed 8 bytes each, so two elements give a length of 16. Unpacked,
     * each element gets a wire-type-1 tag, for example 9 for field 1.
     */
    @Override
    public void e(int fieldNumber, List<Long> value, boolean packed) throws CodedOutputStream.OutOfSpaceException {
        int i = 0;
        if (packed) {
            ((CodedOutputStream.b) output).d(fieldNumber << 3 | 2);
            int dataSize = 0;
            for (int j = 0; j < value.size(); j++) {
                value.get(j).longValue();
                dataSize += 8;
            }
            output.d(dataSize);
            while (i < value.size()) {
                output.a(value.get(i).longValue());
                i++;
            }
            return;
        }
        while (i < value.size()) {
            long element = value.get(i).longValue();
            CodedOutputStream.b out = (CodedOutputStream.b) output;
            out.d(fieldNumber << 3 | 1);
            out.a(element);
            i++;
        }
    }

    /**
     * Packed floats count 4 bytes each; unpacked, each element goes through output.a(fieldNumber,
     * float), which writes its own tag.
     */
    @Override
    public void f(int fieldNumber, List<Float> value, boolean packed) throws CodedOutputStream.OutOfSpaceException {
        int i = 0;
        if (packed) {
            ((CodedOutputStream.b) output).d(fieldNumber << 3 | 2);
            int dataSize = 0;
            for (int j = 0; j < value.size(); j++) {
                value.get(j).floatValue();
                dataSize += 4;
            }
            output.d(dataSize);
            while (i < value.size()) {
                output.a(value.get(i).floatValue());
                i++;
            }
            return;
        }
        while (i < value.size()) {
            output.a(fieldNumber, value.get(i).floatValue());
            i++;
        }
    }

    /**
     * Sized like c() with CodedOutputStream.e, but packed elements are written with output.c; the
     * unpacked path is the same as in c().
     */
    @Override
    public void g(int fieldNumber, List<Integer> value, boolean packed) throws CodedOutputStream.OutOfSpaceException {
        int i = 0;
        if (packed) {
            ((CodedOutputStream.b) output).d(fieldNumber << 3 | 2);
            int dataSize = 0;
            for (int j = 0; j < value.size(); j++) {
                dataSize += CodedOutputStream.e(value.get(j).intValue());
            }
            output.d(dataSize);
            while (i < value.size()) {
                output.c(value.get(i).intValue());
                i++;
            }
            return;
        }
        while (i < value.size()) {
            output.b(fieldNumber, value.get(i).intValue());
            i++;
        }
    }

    /**
     * Packed sizes come from CodedOutputStream.d and elements are written with output.b; unpacked
     * elements go through output.a(fieldNumber, long).
     */
    @Override
    public void h(int fieldNumber, List<Long> value, boolean packed) throws CodedOutputStream.OutOfSpaceException {
        int i = 0;
        if (packed) {
            ((CodedOutputStream.b) output).d(fieldNumber << 3 | 2);
            int dataSize = 0;
            for (int j = 0; j < value.size(); j++) {
                dataSize += CodedOutputStream.d(value.get(j).longValue());
            }
            output.d(dataSize);
            while (i < value.size()) {
                output.b(value.get(i).longValue());
                i++;
            }
            return;
        }
        while (i < value.size()) {
            output.a(fieldNumber, value.get(i).longValue());
            i++;
        }
    }

    /**
     * Packed elements count 4 bytes each and are written with output.b; unpacked elements go
     * through output.c(fieldNumber, int).
     */
    @Override
    public void i(int fieldNumber, List<Integer> value, boolean packed) throws CodedOutputStream.OutOfSpaceException {
        int i = 0;
        if (packed) {
            ((CodedOutputStream.b) output).d(fieldNumber << 3 | 2);
            int dataSize = 0;
            for (int j = 0; j < value.size(); j++) {
                value.get(j).intValue();
                dataSize += 4;
            }
            output.d(dataSize);
            while (i < value.size()) {
                output.b(value.get(i).intValue());
                i++;
            }
            return;
        }
        while (i < value.size()) {
            output.c(fieldNumber, value.get(i).intValue());
            i++;
        }
    }

    /**
     * Packed elements count 8 bytes each and are written with output.a; unpacked elements go
     * through output.b(fieldNumber, long).
     */
    @Override
    public void j(int fieldNumber, List<Long> value, boolean packed) throws CodedOutputStream.OutOfSpaceException {
        int i = 0;
        if (packed) {
            ((CodedOutputStream.b) output).d(fieldNumber << 3 | 2);
            int dataSize = 0;
            for (int j = 0; j < value.size(); j++) {
                value.get(j).longValue();
                dataSize += 8;
            }
            output.d(dataSize);
            while (i < value.size()) {
                output.a(value.get(i).longValue());
                i++;
            }
            return;
        }
        while (i < value.size()) {
            output.b(fieldNumber, value.get(i).longValue());
            i++;
        }
    }

    /**
     * The packed size uses g on each raw value, while the written value first passes through j.
     * Both have to agree element by element for the length prefix to match.
     */
    @Override
    public void k(int fieldNumber, List<Integer> value, boolean packed) {
        int i = 0;
        if (packed) {
            ((CodedOutputStream.b) output).d(fieldNumber << 3 | 2);
            int dataSize = 0;
            for (int j = 0; j < value.size(); j++) {
                dataSize += CodedOutputStream.g(value.get(j).intValue());
            }
            output.d(dataSize);
            while (i < value.size()) {
                output.d(CodedOutputStream.j(value.get(i).intValue()));
                i++;
            }
            return;
        }
        while (i < value.size()) {
            output.d(fieldNumber, value.get(i).intValue());
            i++;
        }
    }

    /**
     * As in k(), the size uses c on the raw value while the written value first passes through e;
     * unpacked elements go through output.c(fieldNumber, long).
     */
    @Override
    public void l(int fieldNumber, List<Long> value, boolean packed) throws CodedOutputStream.OutOfSpaceException {
        int i = 0;
        if (packed) {
            ((CodedOutputStream.b) output).d(fieldNumber << 3 | 2);
            int dataSize = 0;
            for (int j = 0; j < value.size(); j++) {
                dataSize += CodedOutputStream.c(value.get(j).longValue());
            }
            output.d(dataSize);
            while (i < value.size()) {
                output.b(CodedOutputStream.e(value.get(i).longValue()));
                i++;
            }
            return;
        }
        while (i < value.size()) {
            output.c(fieldNumber, value.get(i).longValue());
            i++;
        }
    }

    /**
     * Packed sizes come from CodedOutputStream.i and elements go through output.d. Unpacked, each
     * element gets a wire-type-0 tag, for example 40 for field 5.
     */
    @Override
    public void m(int fieldNumber, List<Integer> value, boolean packed) {
        int i = 0;
        if (packed) {
            ((CodedOutputStream.b) output).d(fieldNumber << 3 | 2);
            int dataSize = 0;
            for (int j = 0; j < value.size(); j++) {
                dataSize += CodedOutputStream.i(value.get(j).intValue());
            }
            output.d(dataSize);
            while (i < value.size()) {
                output.d(value.get(i).intValue());
                i++;
            }
            return;
        }
        while (i < value.size()) {
            int element = value.get(i).intValue();
            CodedOutputStream.b out = (CodedOutputStream.b) output;
            out.d(fieldNumber << 3 | 0);
            out.d(element);
            i++;
        }
    }

    /**
     * Packed sizes come from CodedOutputStream.d and elements are written with output.b; unpacked,
     * each element gets a wire-type-0 tag followed by output.b.
     */
    @Override
    public void n(int fieldNumber, List<Long> value, boolean packed) throws CodedOutputStream.OutOfSpaceException {
        int i = 0;
        if (packed) {
            ((CodedOutputStream.b) output).d(fieldNumber << 3 | 2);
            int dataSize = 0;
            for (int j = 0; j < value.size(); j++) {
                dataSize += CodedOutputStream.d(value.get(j).longValue());
            }
            output.d(dataSize);
            while (i < value.size()) {
                output.b(value.get(i).longValue());
                i++;
            }
            return;
        }
        while (i < value.size()) {
            long element = value.get(i).longValue();
            CodedOutputStream.b out = (CodedOutputStream.b) output;
            out.d(fieldNumber << 3 | 0);
            out.b(element);
            i++;
        }
    }

    /**
     * Single 64-bit fixed value; for example, field 3 gives tag 25.
     */
    @Override
    public void a(int fieldNumber, long value) throws CodedOutputStream.OutOfSpaceException {
        CodedOutputStream.b out = (CodedOutputStream.b) output;
        out.d(fieldNumber << 3 | 1);
        out.a(value);
    }

    /**
     * Single int with wire type 0, written through d.
     */
    @Override
    public void b(int fieldNumber, int value) {
        CodedOutputStream.b out = (CodedOutputStream.b) output;
        out.d(fieldNumber << 3 | 0);
        out.d(value);
    }

    /**
     * Single 32-bit fixed value; for example, field 1 gives tag 13.
     */
    @Override
    public void a(int fieldNumber, int value) throws CodedOutputStream.OutOfSpaceException {
        CodedOutputStream.b out = (CodedOutputStream.b) output;
        out.d(fieldNumber << 3 | 5);
        out.b(value);
    }

    /**
     * Writes a length-delimited nested message: tag, then the size from getSerializedSize(schema),
     * then the body via schema.a. The same schema sizes and writes it, so the prefix matches the
     * body. The value must be an AbstractMessageLite for the size cast to hold.
     */
    @Override
    public void b(int fieldNumber, Object value, Schema schema) throws CodedOutputStream.OutOfSpaceException {
        MessageLite message = (MessageLite) value;
        CodedOutputStream.b out = (CodedOutputStream.b) output;
        out.d(fieldNumber << 3 | 2);
        out.d(((AbstractMessageLite) message).getSerializedSize(schema));
        schema.a(message, out.a);
    }

    /**
     * Bytes field: one wire-type-2 tag, then the bytes through out.b.
     */
    @Override
    public void a(int fieldNumber, ByteString value) throws CodedOutputStream.OutOfSpaceException {
        CodedOutputStream.b out = (CodedOutputStream.b) output;
        out.d(fieldNumber << 3 | 2);
        out.b(value);
    }

    /**
     * Writes no tag itself; everything is left to output.a.
     */
    @Override
    public void a(int fieldNumber, Object value, Schema schema) throws CodedOutputStream.OutOfSpaceException {
        output.a(fieldNumber, (MessageLite) value, schema);
    }

    /**
     * Packed doubles count 8 bytes each, so four elements give a length of 32; unpacked elements
     * go through output.a(fieldNumber, double).
     */
    @Override
    public void b(int fieldNumber, List<Double> value, boolean packed) throws CodedOutputStream.OutOfSpaceException {
        int i = 0;
        if (packed) {
            ((CodedOutputStream.b) output).d(fieldNumber << 3 | 2);
            int dataSize = 0;
            for (int j = 0; j < value.size(); j++) {
                value.get(j).doubleValue();
                dataSize += 8;
            }
            output.d(dataSize);
            while (i < value.size()) {
                output.a(value.get(i).doubleValue());
                i++;
            }
            return;
        }
        while (i < value.size()) {
            output.a(fieldNumber, value.get(i).doubleValue());
            i++;
        }
    }

    /**
     * Writes one item bracketed by k(1, 3) and k(1, 4), with the field number under field 2 and
     * the payload under field 3. In the message branch, 26 is 3 << 3 | 2, the field-3
     * length-delimited tag written by hand before out.c(message). Any value that is not a
     * ByteString must be a MessageLite.
     */
    @Override
    public final void a(int fieldNumber, Object value) throws CodedOutputStream.OutOfSpaceException {
        if (value instanceof ByteString) {
            ByteString bytes = (ByteString) value;
            CodedOutputStream.b out = (CodedOutputStream.b) output;
            out.k(1, 3);
            out.l(2, fieldNumber);
            out.b(3, bytes);
            out.k(1, 4);
        } else {
            MessageLite message = (MessageLite) value;
            CodedOutputStream.b out = (CodedOutputStream.b) output;
            out.k(1, 3);
            out.l(2, fieldNumber);
            out.d(26);
            out.c(message);
            out.k(1, 4);
        }
    }

    /**
     * Strings are never packed; each element gets its own wire-type-2 tag, and an empty list
     * writes nothing. A LazyStringList element is written as a String or a ByteString, depending
     * on which form getRaw holds.
     */
    @Override
    public void b(int fieldNumber, List<String> value) throws CodedOutputStream.OutOfSpaceException {
        int i = 0;
        if (value instanceof LazyStringList) {
            LazyStringList lazyList = (LazyStringList) value;
            while (i < value.size()) {
                Object raw = lazyList.getRaw(i);
                if (raw instanceof String) {
                    String string = (String) raw;
                    CodedOutputStream.b out = (CodedOutputStream.b) output;
                    out.d(fieldNumber << 3 | 2);
                    out.b(string);
                } else {
                    ByteString bytes = (ByteString) raw;
                    CodedOutputStream.b out = (CodedOutputStream.b) output;
                    out.d(fieldNumber << 3 | 2);
                    out.b(bytes);
                }
                i++;
            }
            return;
        }
        while (i < value.size()) {
            String string = value.get(i);
            CodedOutputStream.b out = (CodedOutputStream.b) output;
            out.d(fieldNumber << 3 | 2);
            out.b(string);
            i++;
        }
    }

    /**
     * Packed booleans take one byte each: [true, false, true] gives length 3, then bytes 1, 0, 1.
     * Unpacked, each element gets a wire-type-0 tag and one byte.
     */
    @Override
    public void a(int fieldNumber, List<Boolean> value, boolean packed) throws CodedOutputStream.OutOfSpaceException {
        int i = 0;
        if (packed) {
            ((CodedOutputStream.b) output).d(fieldNumber << 3 | 2);
            int dataSize = 0;
            for (int j = 0; j < value.size(); j++) {
                value.get(j).booleanValue();
                dataSize++;
            }
            output.d(dataSize);
            while (i < value.size()) {
                output.a((byte) (value.get(i).booleanValue() ? 1 : 0));
                i++;
            }
            return;
        }
        while (i < value.size()) {
            int element = value.get(i).booleanValue() ? 1 : 0;
            CodedOutputStream.b out = (CodedOutputStream.b) output;
            out.d(fieldNumber << 3 | 0);
            out.a((byte) element);
            i++;
        }
    }

    /**
     * Each element goes through b(int, Object, Schema), so each gets its own tag and length
     * prefix.
     */
    @Override
    public void b(int fieldNumber, List<?> value, Schema schema) throws CodedOutputStream.OutOfSpaceException {
        for (int i = 0; i < value.size(); i++) {
            b(fieldNumber, value.get(i), schema);
        }
    }

    /**
     * Each ByteString gets its own wire-type-2 tag; an empty list writes nothing.
     */
    @Override
    public void a(int fieldNumber, List<ByteString> value) throws CodedOutputStream.OutOfSpaceException {
        for (int i = 0; i < value.size(); i++) {
            ByteString bytes = value.get(i);
            CodedOutputStream.b out = (CodedOutputStream.b) output;
            out.d(fieldNumber << 3 | 2);
            out.b(bytes);
        }
    }

    /**
     * Unlike the b overload, no tag is written here; each element is handed whole to output.a.
     */
    @Override
    public void a(int fieldNumber, List<?> values, Schema schema) throws CodedOutputStream.OutOfSpaceException {
        for (int i = 0; i < values.size(); i++) {
            Object value = values.get(i);
            output.a(fieldNumber, (MessageLite) value, schema);
        }
    }
}
