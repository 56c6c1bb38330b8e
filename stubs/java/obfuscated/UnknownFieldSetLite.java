// Stand-in for protobuf-lite's UnknownFieldSetLite, as the copies in obfuscated call it (also under
// its other names UnknownFields and UnknownFieldSet2, which extend it). Fields are kept as parallel
// arrays of tags and values.
package obfuscated;

import java.io.IOException;
import java.util.Arrays;

public class UnknownFieldSetLite {
    public static final UnknownFieldSetLite DEFAULT_INSTANCE = new UnknownFieldSetLite(0, new int[0], new Object[0], false);

    public int count;
    public int[] tags;
    public Object[] objects;
    /** The serialized size once computed; -1 before. */
    public int memoizedSerializedSize = -1;
    public boolean mutable;

    public UnknownFieldSetLite() {
        this(0, new int[8], new Object[8], true);
    }

    public UnknownFieldSetLite(int count, int[] tags, Object[] objects, boolean mutable) {
        this.count = count;
        this.tags = tags;
        this.objects = objects;
        this.mutable = mutable;
    }

    public void storeField(int tag, Object value) {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
        if (count == tags.length) {
            int increment = count < 4 ? 8 : count >> 1;
            tags = Arrays.copyOf(tags, count + increment);
            objects = Arrays.copyOf(objects, count + increment);
        }
        tags[count] = tag;
        objects[count] = value;
        count++;
    }

    /** Writes every field as a MessageSet item numbered by its field number. */
    public void writeAsMessageSetTo(Writer writer) throws IOException {
        if (writer.getFieldOrder() == FieldWriter.FieldOrder.DESCENDING) {
            for (int i = count - 1; i >= 0; i--) {
                writer.writeMessageSetItem(tags[i] >>> 3, objects[i]);
            }
        } else {
            for (int i = 0; i < count; i++) {
                writer.writeMessageSetItem(tags[i] >>> 3, objects[i]);
            }
        }
    }
}
