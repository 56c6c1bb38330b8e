/*
 * Stores unknown protobuf fields on GeneratedMessage objects and never discards them. A message
 * that shares UnknownFields.DEFAULT_INSTANCE gets its own instance before any field is added.
 */
package obfuscated;

public class LiteUnknownFieldsSchema extends UnknownFieldsSchema {

  @Override
  public boolean shouldDiscardUnknownFields(ProtoReader reader) {
    return false;
  }

  @Override
  public Object getFromMessage(Object message) {
    return ((GeneratedMessage) message).unknownFields;
  }

  @Override
  public void makeImmutable(Object message) {
    ((GeneratedMessage) message).unknownFields.mutable = false;
  }

  @Override
  public Object newBuilder() {
    return new UnknownFields();
  }

  @Override
  public void setToMessage(Object message, Object unknownFields) {
    ((GeneratedMessage) message).unknownFields = (UnknownFields) unknownFields;
  }

  @Override
  public Object getBuilderFromMessage(Object message) {
    UnknownFields unknownFields = ((GeneratedMessage) message).unknownFields;
    if (unknownFields == UnknownFields.DEFAULT_INSTANCE) {
      unknownFields = new UnknownFields();
      ((GeneratedMessage) message).unknownFields = unknownFields;
    }
    return unknownFields;
  }

  /**
   * Takes the UnknownFields builder, not a message. The tag is the field number shifted by three
   * with wire type 0, so field 5 gives 40.
   */
  @Override
  public void addVarint(Object message, int fieldNumber, long value) {
    ((UnknownFields) message).storeField(fieldNumber << 3, value);
  }

  /**
   * Wire type 2 marks length-delimited data, so field 5 gives tag 42.
   */
  @Override
  public void addLengthDelimited(Object message, int fieldNumber, DataEntry bytes) {
    ((UnknownFields) message).storeField(fieldNumber << 3 | 2, bytes);
  }
}
