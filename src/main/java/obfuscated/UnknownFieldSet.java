package obfuscated;

import java.util.Arrays;

/**
 * Holds fields of a message that were not recognised, as parallel arrays of tags and values.
 */
public final class UnknownFieldSet {

  /**
   * Shared immutable empty set; addField on it throws, so use newInstance for a set that must
   * grow.
   */
  public static final UnknownFieldSet EMPTY = new UnknownFieldSet(0, new int[0], new Object[0], false);

  /**
   * @return a new, mutable, empty set
   */
  public static UnknownFieldSet newInstance() {
    return new UnknownFieldSet();
  }

  /** The number of elements in the set. */
  public int count;
  /**
   * The tags of the elements; the low three bits hold the wire type, the rest the field number.
   */
  public int[] tags;
  public Object[] values;

  /** Is this set mutable? */
  public boolean mutable;

  /** The serialized size, if it has been computed; -1 otherwise. */
  public int memoizedSize = -1;

  /**
   * Construct a new, mutable {@code UnknownFieldSet} with room for eight elements.
   */
  public UnknownFieldSet() {
    // Starts with room for eight fields, so the first eight additions need no copy.
    this(0, new int[8], new Object[8], true);
  }

  /**
   * Appends a field to the {@code UnknownFieldSet}, growing the arrays when they are full.
   * 
   * @param number
   *          the tag of the field.
   * @param value
   *          the value. Non-null.
   */
  public void addField(final int number, final Object value) {
    // Immutable sets such as EMPTY reject additions.
    if (!this.mutable) {
      throw new UnsupportedOperationException();
    }
    if (this.count == this.tags.length) {
      // Small arrays grow by 8 and larger ones by half the count. A fresh set grows 8 -> 12 -> 18
      // -> 27; a zero-length mutable set grows 0 -> 8.
      final int increment = this.count < 4 ? 8 : this.count >> 1;
      final int newSize = this.count + increment;
      this.tags = Arrays.copyOf(this.tags, newSize);
      this.values = Arrays.copyOf(this.values, newSize);
    }
    this.tags[this.count] = number;
    this.values[this.count] = value;
    this.count++;
  }

  /**
   * Check if the other object is equal to this.
   * 
   * @param o
   *          The object to check. Nullable.
   * @return true if both hold the same tags and equal values, false otherwise.
   */
  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || !(o instanceof UnknownFieldSet)) {
      return false;
    }
    final UnknownFieldSet that = ((UnknownFieldSet) o);
    // Counts must match before the loops index both arrays up to count. Spare capacity past count
    // is never compared.
    if (this.count != that.count) {
      return false;
    }

    final int[] thisTags = this.tags;
    final int[] thatTags = that.tags;
    for (int i = 0, length = this.count; i < length; i++) {
      if (thisTags[i] != thatTags[i]) {
        return false;
      }
    }

    final Object[] thisValues = this.values;
    final Object[] thatValues = that.values;
    for (int i = 0, length = this.count; i < length; i++) {
      // Values are expected to be non-null; a null value here would throw NullPointerException.
      if (!thisValues[i].equals(thatValues[i])) {
        return false;
      }
    }

    return true;
  }

  /**
   * Calculate the hash of this object.
   * 
   * @return The object hash code.
   */
  @Override
  public int hashCode() {
    // Hashes the same count, tags and values that equals compares, so equal sets hash equally.
    int result = 17;
    result = 31 * result + this.count;

    int hashCode = 17;
    for (int i = 0, length = this.count; i < length; i++) {
      hashCode = 31 * hashCode + this.tags[i];
    }
    result = 31 * result + hashCode;

    hashCode = 17;
    for (int i = 0, length = this.count; i < length; i++) {
      hashCode = 31 * hashCode + this.values[i].hashCode();
    }
    result = 31 * result + hashCode;

    return result;
  }

  /**
   * Writes all fields to the writer, in the writer's field order.
   */
  public void writeTo(final FieldWriter w) throws CodedOutputStream.ParseException2 {
    // An empty set writes nothing.
    if (this.count == 0) {
      return;
    }
    final WireListWriter writer = ((WireListWriter) w);
    // Ascending writers get fields in insertion order and descending writers get them in reverse.
    if (writer.getFieldOrder() == FieldWriter.FieldOrder.ASCENDING) {
      for (int i = 0, length = this.count; i < length; i++) {
        writeField(this.tags[i], this.values[i], writer);
      }
    } else {
      for (int i = this.count - 1; 0 <= i; i--) {
        writeField(this.tags[i], this.values[i], writer);
      }
    }
  }

  /**
   * Writes the fields to the writer using MessageSet wire format.
   */
  public void writeAsMessageSetTo(final FieldWriter w) throws CodedOutputStream.ParseException2 {
    final WireListWriter writer = ((WireListWriter) w);

    if (writer.getFieldOrder() == FieldWriter.FieldOrder.DESCENDING) {
      for (int i = this.count - 1; 0 <= i; i--) {
        // A MessageSet item takes only the field number; the wire type bits are dropped.
        writer.writeMessageSetItem((this.tags[i] >>> 3), this.values[i]);
      }
    } else {
      for (int i = 0, length = this.count; i < length; i++) {
        writer.writeMessageSetItem((this.tags[i] >>> 3), this.values[i]);
      }
    }
  }

  public static void writeField(final int tag, final Object value, final FieldWriter w)
      throws CodedOutputStream.ParseException2 {
    // Splits the tag; for example, tag 26 gives field 3 with wire type 2.
    final int fieldNumber = (tag >>> 3);
    final int wireType = (tag & 7);

    switch (wireType) {
    case 0:
      final long intValue = ((Long) value);
      ((WireListWriter) w).output.writeUInt64(fieldNumber, intValue);
      break;
    case 1:
      final long longValue = ((Long) value);
      ((WireListWriter) w).writeFixed64(fieldNumber, longValue);
      break;
    case 2:
      final ByteString bytes = ((ByteString) value);
      ((WireListWriter) w).writeBytes(fieldNumber, bytes);
      break;
    case 3:
      final UnknownFieldSet set = ((UnknownFieldSet) value);
      final WireListWriter writer = ((WireListWriter) w);
      // group start tag (wire type 3) and end tag (wire type 4), swapped for descending order
      if (writer.getFieldOrder() == FieldWriter.FieldOrder.ASCENDING) {
        // For field 2, the start tag is 19 and the end tag is 20. The nested fields sit between
        // them.
        writer.output.writeRawVarint32((fieldNumber << 3) | 3);
        set.writeTo(writer);
        writer.output.writeRawVarint32((fieldNumber << 3) | 4);
      } else {
        writer.output.writeRawVarint32((fieldNumber << 3) | 4);
        set.writeTo(writer);
        writer.output.writeRawVarint32((fieldNumber << 3) | 3);
      }
      break;
    case 5:
      final int fixed32Value = ((Integer) value);
      ((WireListWriter) w).writeFixed32(fieldNumber, fixed32Value);
      break;
    default:
      // Wire type 4 (end group) and types 6 and 7 are never stored as elements, so they are
      // rejected.
      throw new RuntimeException(InvalidProtocolException.malformedTagMessage());
    }
  }

  /**
   * Get the number of bytes required to encode these fields, including field number and wire format information. The result
   * is memoized.
   * 
   * @return The size of the object.
   */
  public int getSerializedSize() {
    // -1 means the size has not been computed yet. Any other value is returned without recounting.
    int result = this.memoizedSize;
    if (result != -1)
      return result;

    result = 0;
    for (int i = 0, length = this.count; i < length; i++) {
      final int tag = this.tags[i];
      final int fieldNumber = (tag >>> 3);
      final int wireType = (tag & 7);

      switch (wireType) {
      case 0:
        result += CodedOutputStream.computeUInt64Size(fieldNumber, (Long) this.values[i]);
        break;
      case 1:
        result += CodedOutputStream.computeFixed64Size(fieldNumber, (Long) this.values[i]);
        break;
      case 2:
        result += CodedOutputStream.computeBytesSize(fieldNumber, (ByteString) this.values[i]);
        break;
      case 3:
        // A group costs two tags, start and end, plus its nested fields. The nested size is
        // memoized in that set.
        result += (CodedOutputStream.computeTagSize(fieldNumber) * 2) + ((UnknownFieldSet) this.values[i]).getSerializedSize();
        break;
      case 5:
        result += CodedOutputStream.computeFixed32Size(fieldNumber, (Integer) this.values[i]);
        break;
      default:
        throw new IllegalStateException(InvalidProtocolException.malformedTagMessage());
      }
    }
    this.memoizedSize = result;
    return result;
  }

  /**
   * Construct a new {@code UnknownFieldSet}.
   * 
   * @param count
   *          the number of elements in {@code tags} and {@code values}
   * @param tags
   *          the tags of the elements
   * @param values
   *          the elements: a varint (Long) if {@code tags[i] & 7 == 0}, a fixed64 (Long) if {@code tags[i] & 7 == 1}, a
   *          length-delimited {@code ByteString} if {@code tags[i] & 7 == 2}, a group {@code UnknownFieldSet} if
   *          {@code tags[i] & 7 == 3} or a fixed32 (Integer) if {@code tags[i] & 7 == 5}.
   * @param mutable
   *          indicates if this unknown fields set can be modified.
   */
  public UnknownFieldSet(final int count, final int[] tags, final Object[] values, final boolean mutable) {
    // The arrays are stored as given, not copied. Both must hold at least count elements.
    this.count = count;
    this.tags = tags;
    this.values = values;
    this.mutable = mutable;
  }
}
