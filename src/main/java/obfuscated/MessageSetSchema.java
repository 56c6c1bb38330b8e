/*
 * Reads, writes, sizes, compares and merges messages in the MessageSet wire format, in which each
 * extension travels as a group item holding a type id and a length-delimited message payload. A
 * message's content here is only its extension set plus its unknown fields. Parsing has two paths:
 * one over a byte array, where a Registers holder carries decoded values back from helpers, and
 * one over a Reader. Both paths store payloads whose type id is registered as typed extensions and
 * keep the rest as raw bytes in the unknown fields, keyed by the type id.
 */
package obfuscated;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

/**
 * Schema for messages using the MessageSet wire format.
 */
public final class MessageSetSchema<T> implements Schema<T> {
  public final MessageLite defaultInstance;
  public final boolean hasExtensions;
  public final UnknownFieldSchema<?, ?> unknownFieldSchema;
  public final ExtensionSchema<?> extensionSchema;

  public MessageSetSchema(
      UnknownFieldSchema<?, ?> unknownFieldSchema,
      ExtensionSchema<?> extensionSchema,
      MessageLite defaultInstance) {
    this.unknownFieldSchema = unknownFieldSchema;
    // Computed once; when false, equals, hashCode, the object merge and getSerializedSize ignore
    // the extension set, while writeTo and isInitialized still read it.
    this.hasExtensions = extensionSchema.hasExtensions(defaultInstance);
    this.extensionSchema = extensionSchema;
    this.defaultInstance = defaultInstance;
  }

  @SuppressWarnings("unchecked")
  @Override
  public T newInstance() {
    // Builds an empty message from the default instance's builder; buildPartial skips the
    // required-field check, so the result may be uninitialized.
    return (T) defaultInstance.newBuilderForType().buildPartial();
  }

  @Override
  public boolean equals(T message, T other) {
    Object messageUnknown = unknownFieldSchema.getFromMessage(message);
    Object otherUnknown = unknownFieldSchema.getFromMessage(other);
    // Unknown fields are compared first, and a mismatch returns false without looking at
    // extensions.
    if (!messageUnknown.equals(otherUnknown)) {
      return false;
    }
    if (hasExtensions) {
      FieldSet<?> messageExtensions = extensionSchema.getExtensions(message);
      FieldSet<?> otherExtensions = extensionSchema.getExtensions(other);
      return messageExtensions.equals(otherExtensions);
    }

    return true;
  }

  @Override
  public int hashCode(T message) {
    int hashCode = unknownFieldSchema.getFromMessage(message).hashCode();
    if (hasExtensions) {
      FieldSet<?> extensions = extensionSchema.getExtensions(message);
      // Mixes the extension hash into the unknown-field hash with multiplier 53; for example,
      // hashes 2 and 5 give 2 * 53 + 5 = 111.
      hashCode = (hashCode * 53) + extensions.hashCode();
    }
    return hashCode;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void mergeFrom(T message, T other) {
    SchemaUtil.mergeUnknownFields(unknownFieldSchema, message, other);

    if (hasExtensions) {
      FieldSet otherExtensions = extensionSchema.getExtensions(other);
      // An empty incoming set is skipped, so getMutableExtensions is not called on the target when
      // there is nothing to merge.
      if (!otherExtensions.isEmpty()) {
        FieldSet messageExtensions = extensionSchema.getMutableExtensions(message);
        messageExtensions.mergeFrom(otherExtensions);
      }
    }
  }

  @Override
  public void writeTo(T message, Writer writer) throws IOException {
    FieldSet<?> extensions = extensionSchema.getExtensions(message);
    Iterator<? extends Map.Entry<?, Object>> iterator = extensions.iterator();

    while (iterator.hasNext()) {
      Map.Entry<?, Object> entry = iterator.next();
      FieldSet.FieldDescriptor extension = (FieldSet.FieldDescriptor) entry.getKey();
      // Only singular, unpacked, message-typed extensions fit a MessageSet item; any other kind
      // makes writing fail.
      if (((GeneratedMessageLite.ExtensionDescriptor) extension).type.javaType != JavaType.MESSAGE
          || ((GeneratedMessageLite.ExtensionDescriptor) extension).isRepeated
          || ((GeneratedMessageLite.ExtensionDescriptor) extension).isPacked) {
        throw new IllegalStateException(
            "Found invalid MessageSet item.");
      }
      // A lazily parsed entry is written from its byte form rather than as a parsed message.
      if (entry instanceof LazyField.LazyFieldEntry) {
        writer.writeMessageSetItem(
            ((GeneratedMessageLite.ExtensionDescriptor) extension).number,
            ((LazyField) ((LazyField.LazyFieldEntry) entry).entry.getValue()).toByteString());
      } else {
        writer.writeMessageSetItem(((GeneratedMessageLite.ExtensionDescriptor) extension).number, entry.getValue());
      }
    }

    ((UnknownFieldSetLite) unknownFieldSchema.getFromMessage(message)).writeAsMessageSetTo(writer);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void mergeFrom(T message, byte[] data, int position, int limit, Registers holder)
      throws InvalidProtocolBufferException {
    GeneratedMessageLite generatedMessage = (GeneratedMessageLite) message;
    UnknownFieldSetLite unknownFields = generatedMessage.unknownFields;
    // Fields are never stored into the shared default unknown-field set; a fresh set is attached
    // to the message first.
    if (unknownFields == UnknownFieldSetLite.DEFAULT_INSTANCE) {
      unknownFields = new UnknownFieldSetLite();
      generatedMessage.unknownFields = unknownFields;
    }

    FieldSet extensions = ((GeneratedMessageLite.ExtendableMessage) message).ensureExtensionsAreMutable();

    // The last extension found is kept across items.
    GeneratedMessageLite.GeneratedExtension extension = null;

    int typeId = 0;
    ByteString rawBytes = null;

    int tag;
    while (position < limit) {
      // Each decode helper returns the next position and leaves its value in the holder: int1 for
      // varints and object1 for bytes and messages.
      position = AccountUtils.decodeVarint32(data, position, holder);
      tag = holder.int1;

      // Tag 11 = (1 << 3) | 3 is a start-group tag for field 1, which opens an item; typeId and
      // rawBytes are reset for each item.
      if (tag == 11) {
        typeId = 0;
        rawBytes = null;

        // We're looking at a new Item.
        while (position < limit) {
          position = AccountUtils.decodeVarint32(data, position, holder);
          int innnerTag = holder.int1;
          // For example, inner tag 16 gives field 2 with wire type 0 (varint), and tag 26 gives
          // field 3 with wire type 2 (length-delimited).
          int number = innnerTag >>> 3;
          int innerWireType = innnerTag & 7;

          switch (number) {
            case 2:
              if (innerWireType != 0) {
                break;
              }

              position = AccountUtils.decodeVarint32(data, position, holder);
              typeId = holder.int1;
              // A null result means the type id is not registered, so a later payload is kept as
              // raw bytes.
              extension = (GeneratedMessageLite.GeneratedExtension) extensionSchema.findExtensionByNumber(
                  holder.extensionRegistry, defaultInstance, typeId);
              continue;
            case 3:
              // It's an embedded message, so parse the payload directly.
              if (extension != null) {
                // With a known extension, the payload is decoded through the schema of the
                // extension's message type, and the result in holder.object1 is stored in the
                // extension set.
                position = AccountUtils.decodeMessageField(
                    Protobuf.INSTANCE.schemaFor(extension.messageDefaultInstance.getClass()),
                    data,
                    position,
                    limit,
                    holder);
                extensions.setField(extension.descriptor, holder.object1);
                continue;
              }

              if (innerWireType != 2) {
                break;
              }

              // Parse the message into a ByteString.
              position = AccountUtils.decodeBytes(data, position, holder);
              rawBytes = (ByteString) holder.object1;
              continue;
            default:
              break;
          }

          // End of the item.
          if (innnerTag == 12) {
            // Tag 12 = (1 << 3) | 4 is the end-group marker that closes the item.
            break;
          }

          // Any other inner field, including fields 2 or 3 with an unexpected wire type, is
          // skipped, and the item loop continues.
          position = AccountUtils.skipField(innnerTag, data, position, limit, holder);
        }

        if (rawBytes != null) {
          // An unregistered payload becomes a length-delimited unknown field numbered by the type
          // id; for example, type id 5 gives tag (5 << 3) | 2 = 42.
          unknownFields.storeField((typeId << 3) | 2, rawBytes);
        }
      } else if ((tag & 7) == 2) {
        // A length-delimited field outside any item is looked up as an extension by its own field
        // number.
        extension = (GeneratedMessageLite.GeneratedExtension) extensionSchema.findExtensionByNumber(
            holder.extensionRegistry, defaultInstance, tag >>> 3);

        if (extension != null) {
          position = AccountUtils.decodeMessageField(
              Protobuf.INSTANCE.schemaFor(extension.messageDefaultInstance.getClass()),
              data,
              position,
              limit,
              holder);
          extensions.setField(extension.descriptor, holder.object1);
        } else {
          position = AccountUtils.decodeUnknownField(tag, data, position, limit, unknownFields, holder);
        }
      } else {
        // Fields of other wire types are skipped and not kept.
        position = AccountUtils.skipField(tag, data, position, limit, holder);
      }
    }

    // Parsing must end exactly at limit; ending anywhere else is a parse failure.
    if (position != limit) {
      throw InvalidProtocolBufferException.parseFailure();
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public void mergeFrom(T message, Reader reader, ExtensionRegistryLite extensionRegistry)
      throws IOException {
    UnknownFieldSchema unknownFieldSchema = this.unknownFieldSchema;
    ExtensionSchema extensionSchema = this.extensionSchema;

    // Unknown fields collect in a builder, which the finally block writes back to the message even
    // when parsing throws.
    Object unknownFields = unknownFieldSchema.getBuilderFromMessage(message);
    FieldSet extensions = extensionSchema.getMutableExtensions(message);

    try {
      while (true) {
        int number = reader.getFieldNumber();
        // Integer.MAX_VALUE from getFieldNumber marks the end of input.
        if (number == Integer.MAX_VALUE) {
          return;
        }

        if (!parseMessageSetItemOrUnknownField(
            reader, extensionRegistry, extensionSchema, extensions, unknownFieldSchema, unknownFields)) {
          return;
        }
      }
    } finally {
      unknownFieldSchema.setBuilderToMessage(message, unknownFields);
    }
  }

  @Override
  public final boolean isInitialized(T message) {
    FieldSet<?> extensions = extensionSchema.getExtensions(message);
    // Only the extensions decide whether the message is initialized; unknown fields are not
    // checked.
    return extensions.isInitialized();
  }

  @SuppressWarnings("unchecked")
  @Override
  public int getSerializedSize(T message) {
    int size = 0;

    // Each unknown field is sized as a MessageSet item.
    UnknownFieldSetLite unknownFields = (UnknownFieldSetLite) unknownFieldSchema.getFromMessage(message);
    int unknownSize = unknownFields.memoizedSerializedSize;
    // -1 means the size has not yet been computed; the total is then cached on the unknown-field
    // set.
    if (unknownSize == -1) {
      unknownSize = 0;
      for (int i = 0; i < unknownFields.count; i++) {
        int fieldNumber = unknownFields.tags[i] >>> 3;
        ByteString value = (ByteString) unknownFields.objects[i];
        // Each unknown field is sized as an item with start and end tags for field 1, the type id
        // as field 2 and the value as field 3; for example, type id 5 with a 10-byte value gives 2
        // + 2 + 12 = 16 bytes.
        int tagsSize = CodedOutputStream.computeTagSize(1) * 2;
        int typeIdSize = CodedOutputStream.computeUInt32Size(2, fieldNumber) + tagsSize;
        unknownSize += CodedOutputStream.computeBytesSize(3, value) + typeIdSize;
      }
      unknownFields.memoizedSerializedSize = unknownSize;
    }
    size += unknownSize;

    if (hasExtensions) {
      FieldSet extensions = extensionSchema.getExtensions(message);
      int extensionsSize = 0;
      // Entries in both the array part and the overflow part of the backing map are summed, so
      // each extension is counted.
      for (int i = 0; i < extensions.fields.getNumArrayEntries(); i++) {
        extensionsSize += extensions.computeEntrySize(extensions.fields.getArrayEntryAt(i));
      }
      for (Object entry : extensions.fields.getOverflowEntries()) {
        extensionsSize += extensions.computeEntrySize((Map.Entry) entry);
      }
      size += extensionsSize;
    }

    return size;
  }

  @Override
  public void makeImmutable(T message) {
    unknownFieldSchema.makeImmutable(message);
    extensionSchema.makeImmutable(message);
  }

  @SuppressWarnings("unchecked")
  public final <UT, UB, ET extends FieldSet.FieldDescriptor<ET>> boolean parseMessageSetItemOrUnknownField(
      Reader reader,
      ExtensionRegistryLite extensionRegistry,
      ExtensionSchema<ET> extensionSchema,
      FieldSet<ET> extensions,
      UnknownFieldSchema<UT, UB> unknownFieldSchema,
      UB unknownFields)
      throws IOException {
    // Consumes one field from the reader, either a whole item, a bare length-delimited extension
    // field or anything else; the boolean result tells the caller whether to keep reading.
    int startTag = reader.getTag();

    if (startTag == 11) {
      // A message set item.
      int typeId = 0;
      Object extension = null;
      ByteString rawData = null;

      // Read the next field.
      while (reader.getFieldNumber() != Integer.MAX_VALUE) {
        int tag = reader.getTag();
        if (tag == 16) {
          // The field identifier.
          typeId = reader.readUInt32();
          extension = extensionSchema.findExtensionByNumber(extensionRegistry, defaultInstance, typeId);
        } else if (tag == 26) {
          if (extension != null) {
            extensionSchema.parseMessageSetItem(reader, extension, extensionRegistry, extensions);
          } else {
            rawData = reader.readBytes();
          }
        } else if (!reader.skipField()) {
          break;
        }
      }

      // The loop must stop on end-group tag 12; stopping anywhere else, such as at end of input,
      // raises invalidEndTag.
      if (reader.getTag() != 12) {
        throw InvalidProtocolBufferException.invalidEndTag();
      }

      if (rawData != null) {
        // Raw bytes kept before the type id was known are parsed into the extension set here once
        // the extension has been resolved.
        if (extension != null) {
          // We already parsed the message. Add it to the extension map.
          extensionSchema.parseMessageSetItem(rawData, extension, extensionRegistry, extensions);
        } else {
          // We don't have an extension object, so just write the raw bytes to the unknown fields.
          unknownFieldSchema.addLengthDelimited(unknownFields, typeId, rawData);
        }
      }
      return true;
    } else if ((startTag & 7) == 2) {

      Object extension =
          extensionSchema.findExtensionByNumber(extensionRegistry, this.defaultInstance, startTag >>> 3);
      if (extension != null) {
        GeneratedMessageLite.GeneratedExtension generatedExtension = (GeneratedMessageLite.GeneratedExtension) extension;
        // The field is read as the registered extension's message type and set in the extension
        // set.
        Object value = reader.readMessage(generatedExtension.messageDefaultInstance.getClass(), extensionRegistry);
        ((FieldSet) extensions).setField(generatedExtension.descriptor, value);
        return true;
      }

      // Unregistered length-delimited fields are merged into the unknown fields.
      return unknownFieldSchema.mergeOneFieldFrom(unknownFields, reader);
    }

    return reader.skipField();
  }
}
