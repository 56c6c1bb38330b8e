/*
 * Holds the extension field values of a protocol-buffer-lite message, keyed by descriptor, with
 * type checks, merging, cloning, initialization checks and wire-size computation. Values sit in a
 * SmallSortedMap split into an array part and an overflow part, so every walk over the whole set
 * visits both, array first. Every descriptor is cast to GeneratedMessageLite.ExtensionDescriptor,
 * whose type, number, isRepeated and isPacked drive the decisions. Values may be stored as
 * LazyField placeholders; getField and mergeEntry resolve them, and hasLazyFields records them for
 * iterator.
 */
package obfuscated;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

import obfuscated.GeneratedMessageLite.ExtensionDescriptor;

public final class FieldSet<T extends FieldSet.FieldDescriptor<T>> {
   /**
    * Shared empty instance whose map is frozen when it is built.
    */
   public static final FieldSet EMPTY = new FieldSet(true);
   public final SmallSortedMap<T, Object> fields;
   /**
    * Set only by makeImmutable and never cleared.
    */
   public boolean isImmutable;
   /**
    * Turned on by setField when a LazyField is stored, and copied by clone; iterator reads it to
    * pick the wrapping iterator. No method here resets it.
    */
   public boolean hasLazyFields;

   public FieldSet() {
      // 16 is the size of the map's array part; entries beyond it go to the overflow part.
      this.fields = SmallSortedMap.newFieldMap(16);
   }

   // Creates an empty set that is immutable from the start.
   public FieldSet(boolean dummy) {
      SmallSortedMap emptyFields = SmallSortedMap.newFieldMap(0);
      this.fields = emptyFields;
      this.makeImmutable();
      this.makeImmutable();
   }

   /**
    * Only message-typed fields can be uninitialized. Repeated ones fail if any element reports
    * isInitialized false, and singular ones fail if their message does. A LazyField counts as
    * initialized without being parsed. Any other singular value throws, and every non-message
    * field returns true.
    */
   public static <T extends FieldSet.FieldDescriptor<T>> boolean isEntryInitialized(Entry<T, Object> entry) {
      FieldDescriptor descriptor = entry.getKey();
      if(((ExtensionDescriptor)descriptor).type.javaType == JavaType.MESSAGE) {
         if(((ExtensionDescriptor)descriptor).isRepeated) {
            Iterator messages = ((List)entry.getValue()).iterator();

            while(messages.hasNext()) {
               if(!((MessageLite)messages.next()).isInitialized()) {
                  return false;
               }
            }
         } else {
            Object value = entry.getValue();
            if(value instanceof MessageLite) {
               if(!((MessageLite)value).isInitialized()) {
                  return false;
               }
            } else {
               if(!(value instanceof LazyField)) {
                  throw new IllegalArgumentException("Wrong object type used with protocol message reflection.");
               }

               return true;
            }
         }
      }

      return true;
   }

   public void setField(T descriptor, Object value) {
      // A repeated value must be a List. Its elements are copied into a new ArrayList and each is
      // type-checked, so later changes to the caller's list do not reach this set.
      if(((ExtensionDescriptor)descriptor).isRepeated) {
         if(!(value instanceof List)) {
            throw new IllegalArgumentException("Wrong object type used with protocol message reflection.");
         }

         ArrayList val = new ArrayList();
         val.addAll((List)value);
         Iterator items = val.iterator();

         while(items.hasNext()) {
            Object item = items.next();
            this.checkType(((ExtensionDescriptor)descriptor).type, item);
         }

         value = val;
      } else {
         this.checkType(((ExtensionDescriptor)descriptor).type, value);
      }

      // Only the stored value itself is tested, so a repeated field's list of LazyField elements
      // does not set the flag.
      if(value instanceof LazyField) {
         this.hasLazyFields = true;
      }

      this.fields.put(descriptor, value);
   }

   public void addRepeatedField(T descriptor, Object value) {
      // Non-repeated descriptors are rejected before any type check.
      if(!((ExtensionDescriptor)descriptor).isRepeated) {
         throw new IllegalArgumentException("addRepeatedField() can only be called on repeated fields.");
      } else {
         this.checkType(((ExtensionDescriptor)descriptor).type, value);
         // getField returns the stored list itself, so the append below changes it in place. A new
         // list is stored only when the field was absent.
         Object val = this.getField(descriptor);
         List list;
         if(val == null) {
            list = new ArrayList();
            this.fields.put(descriptor, list);
         } else {
            list = (List)val;
         }

         list.add(value);
      }
   }

   /**
    * checkNotNull rejects null first. The case numbers follow the order of JavaType's constants,
    * as the instanceof tests show: 0 Integer through 8 message or LazyField. Reordering that enum
    * would change which test applies.
    */
   public final void checkType(FieldType type, Object value) {
      Internal.checkNotNull(value);
      boolean valid = false;
      switch (type.javaType.ordinal()) {
         case 0:
            if(value instanceof Integer) {
               valid = true;
            }
            break;
         case 1:
            if(value instanceof Long) {
               valid = true;
            }
            break;
         case 2:
            if(value instanceof Float) {
               valid = true;
            }
            break;
         case 3:
            if(value instanceof Double) {
               valid = true;
            }
            break;
         case 4:
            if(value instanceof Boolean) {
               valid = true;
            }
            break;
         case 5:
            if(value instanceof String) {
               valid = true;
            }
            break;
         case 6:
            if(!(value instanceof ByteString) && !(value instanceof byte[])) {
               valid = false;
            } else {
               valid = true;
            }
            break;
         case 7:
            // Enum fields accept either a raw Integer or an EnumLite.
            if(!(value instanceof Integer) && !(value instanceof Internal.EnumLite)) {
               valid = false;
            } else {
               valid = true;
            }
            break;
         case 8:
            if(!(value instanceof MessageLite) && !(value instanceof LazyField)) {
               valid = false;
            } else {
               valid = true;
            }
            break;
         // An ordinal outside 0 to 8 leaves valid false and so throws below.
         default:
            break;
      }

      if(!valid) {
         throw new IllegalArgumentException("Wrong object type used with protocol message reflection.");
      }
   }

   public boolean isEmpty() {
      return this.fields.isEmpty();
   }

   public boolean isInitialized() {
      int i;
      // Array entries are checked first, then overflow entries. The do-while returns true once the
      // overflow iterator is exhausted, and false at the first entry that fails.
      for(i = 0; i < this.fields.getNumArrayEntries(); ++i) {
         if(!isEntryInitialized(this.fields.getArrayEntryAt(i))) {
            return false;
         }
      }

      Iterator<Entry<T, Object>> overflowIterator = this.fields.getOverflowEntries().iterator();

      do {
         if(!overflowIterator.hasNext()) {
            return true;
         }
      } while(isEntryInitialized(overflowIterator.next()));

      return false;
   }

   /**
    * Wire size of one field. A packed repeated field is one length-delimited record: the element
    * sizes, plus the varint length of their sum, plus one tag. For field 5 holding int32 values 1,
    * 2, 3 that is 3 + 1 + 1 = 5 bytes. Unpacked repeated fields repeat the tag for each element,
    * and a singular field is one tagged element.
    */
   public static int computeFieldSize(FieldSet.FieldDescriptor<?> descriptor, Object value) {
      FieldType type = ((ExtensionDescriptor)descriptor).type;
      int tagForField = ((ExtensionDescriptor)descriptor).number;
      int size = 0;
      Object value1;
      Iterator iterator;
      int dataSize;
      if(((ExtensionDescriptor)descriptor).isRepeated) {
         boolean isPacked = ((ExtensionDescriptor)descriptor).isPacked;
         size = 0;
         if(isPacked) {
            iterator = ((List)value).iterator();

            while(iterator.hasNext()) {
               value1 = iterator.next();
               size += computeElementSize(type, value1);
            }

            int tagSize = CodedOutputStream.computeTagSize(tagForField);
            dataSize = CodedOutputStream.computeUInt32SizeNoTag(size);
            size += tagSize + dataSize;
         } else {
            iterator = ((List)value).iterator();

            while(iterator.hasNext()) {
               value1 = iterator.next();
               size += computeTaggedSize(type, tagForField, value1);
            }
         }

         return size;
      } else {
         dataSize = computeTaggedSize(type, tagForField, value);
         return dataSize;
      }
   }

   public Iterator<Entry<T, Object>> iterator() {
      // The LazyFieldIterator wrapper is used only once a lazy value has been stored; otherwise
      // callers get the map's own entries.
      return (Iterator)(this.hasLazyFields?new LazyField.LazyFieldIterator(this.fields.entrySet().iterator()):this.fields.entrySet().iterator());
   }

   public void makeImmutable() {
      // The guard makes repeated calls harmless.
      if(!this.isImmutable) {
         this.fields.makeImmutable();
         this.isImmutable = true;
      }
   }

   @Override
   public boolean equals(Object o) {
      if(this == o) {
         return true;
      }

      if(!(o instanceof FieldSet)) {
         return false;
      }

      FieldSet other = (FieldSet)o;
      // Equality and hash depend only on the stored entries; isImmutable and hasLazyFields are
      // ignored.
      return this.fields.equals(other.fields);
   }

   @Override
   public int hashCode() {
      return this.fields.hashCode();
   }

   /**
    * A LazyField is resolved before merging. Repeated fields get cloned elements appended to the
    * existing list, or to a new one, so elements from both sets are kept. A singular message is
    * merged into the existing one through its builder. Any other value replaces the current one.
    */
   public final void mergeEntry(Entry<T, Object> entry) {
      T descriptor = entry.getKey();
      Object value = entry.getValue();
      if(value instanceof LazyField) {
         value = ((LazyField)value).getFieldValue();
      }

      if(((ExtensionDescriptor)descriptor).isRepeated) {
         Object existingValue = this.getField(descriptor);
         if(existingValue == null) {
            existingValue = new ArrayList();
         }

         // The value is cast to List, so a repeated entry must hold a list.
         Iterator elements = ((List)value).iterator();

         while(elements.hasNext()) {
            Object element = elements.next();
            ((List)existingValue).add(cloneValue(element));
         }

         this.fields.put(descriptor, existingValue);
      } else if(((ExtensionDescriptor)descriptor).type.javaType == JavaType.MESSAGE) {
         Object existing = this.getField(descriptor);
         if(existing == null) {
            this.fields.put(descriptor, cloneValue(value));
         } else {
            // The stored message is replaced by the result built from the existing message merged
            // with the incoming one.
            GeneratedMessageLite merged = ((GeneratedMessageLite.Builder)((MessageLite)existing).toBuilder()).mergeFrom((GeneratedMessageLite)value).build();
            this.fields.put(descriptor, merged);
         }
      } else {
         this.fields.put(descriptor, cloneValue(value));
      }

   }

   public void mergeFrom(FieldSet<T> other) {
      int i;
      // Walks other's array entries, then its overflow entries, merging each in turn; other itself
      // is only read.
      for(i = 0; i < other.fields.getNumArrayEntries(); ++i) {
         this.mergeEntry(other.fields.getArrayEntryAt(i));
      }

      Iterator<Entry<T, Object>> overflowIterator = other.fields.getOverflowEntries().iterator();

      while(overflowIterator.hasNext()) {
         this.mergeEntry(overflowIterator.next());
      }

   }

   /**
    * Only byte[] values get a fresh copy, so two sets never share an array. Every other value,
    * messages and strings included, is returned as the same object.
    */
   public static Object cloneValue(Object value) {
      if(value instanceof byte[]) {
         byte[] bytes = new byte[((byte[])value).length];
         System.arraycopy(value, 0, bytes, 0, ((byte[])value).length);
         return bytes;
      } else {
         return value;
      }
   }

   public final int computeEntrySize(Entry<T, Object> entry) {
      FieldDescriptor descriptor = entry.getKey();
      Object value = entry.getValue();
      // A singular, unpacked message extension is sized as a group of field 1 holding the
      // extension number as uint32 field 2 and the message as field 3. For number 100 the header
      // is 2 bytes for field 2 plus 2 for the group's start and end tags, 4 in all, added to the
      // payload. Every other entry goes to computeFieldSize.
      if(((ExtensionDescriptor)descriptor).type.javaType == JavaType.MESSAGE && !((ExtensionDescriptor)descriptor).isRepeated && !((ExtensionDescriptor)descriptor).isPacked) {
         if(value instanceof LazyField) {
            int number = ((ExtensionDescriptor)entry.getKey()).number;
            LazyField lazyField = (LazyField)value;
            int groupTagsSize = CodedOutputStream.computeTagSize(1) * 2;
            int headerSize = CodedOutputStream.computeUInt32Size(2, number) + groupTagsSize;
            // computeLazyFieldSize already includes the field-3 tag, so no separate message tag
            // size is added here.
            return CodedOutputStream.computeLazyFieldSize(3, lazyField) + headerSize;
         } else {
            int number = ((ExtensionDescriptor)entry.getKey()).number;
            MessageLite message = (MessageLite)value;
            int groupTagsSize = CodedOutputStream.computeTagSize(1) * 2;
            int headerSize = CodedOutputStream.computeUInt32Size(2, number) + groupTagsSize;
            int messageTagSize = CodedOutputStream.computeTagSize(3);
            return CodedOutputStream.computeMessageSizeNoTag(message) + messageTagSize + headerSize;
         }
      } else {
         return computeFieldSize(descriptor, value);
      }
   }

   public Object getField(T descriptor) {
      Object raw = this.fields.get(descriptor);
      // A LazyField is resolved on read, while the map keeps the LazyField itself.
      return raw instanceof LazyField?((LazyField)raw).getFieldValue():raw;
   }

   @Override
   public FieldSet<T> clone() {
      // The clone is always mutable and is refilled through setField. Each entry is type-checked
      // again and each repeated list is copied into a new ArrayList, while elements, messages and
      // byte arrays stay shared.
      FieldSet<T> clone = new FieldSet<>();

      for(int i = 0; i < this.fields.getNumArrayEntries(); ++i) {
         Entry<T, Object> entry = this.fields.getArrayEntryAt(i);
         clone.setField(entry.getKey(), entry.getValue());
      }

      Iterator<Entry<T, Object>> overflowIterator = this.fields.getOverflowEntries().iterator();

      while(overflowIterator.hasNext()) {
         Entry<T, Object> entry = overflowIterator.next();
         clone.setField(entry.getKey(), entry.getValue());
      }

      // Copied after the loops, so the clone keeps the flag even where setField would not set it,
      // such as lists holding lazy elements.
      clone.hasLazyFields = this.hasLazyFields;
      return clone;
   }

   /**
    * Payload size of one value without its tag, keyed by FieldType ordinal. Fixed-width kinds
    * return constants: 8, 4 or 1. The unboxing lines before them throw ClassCastException on a
    * wrongly typed value. Varint kinds depend on the value, so int32 300 takes 2 bytes.
    */
   public static int computeElementSize(FieldType type, Object value) {
      switch (type.ordinal()) {
         case 0:
            ((Double)value).doubleValue();
            CodedOutputStream.computeDoubleSizeNoTag();
            return 8;
         case 1:
            ((Float)value).floatValue();
            CodedOutputStream.computeFloatSizeNoTag();
            return 4;
         case 2:
            return CodedOutputStream.computeUInt64SizeNoTag(((Long)value).longValue());
         case 3:
            return CodedOutputStream.computeUInt64SizeNoTag(((Long)value).longValue());
         case 4:
            return CodedOutputStream.computeInt32SizeNoTag(((Integer)value).intValue());
         case 5:
            ((Long)value).longValue();
            CodedOutputStream.computeFixed64SizeNoTag();
            return 8;
         case 6:
            ((Integer)value).intValue();
            CodedOutputStream.computeFixed32SizeNoTag();
            return 4;
         case 7:
            ((Boolean)value).booleanValue();
            CodedOutputStream.computeBoolSizeNoTag();
            return 1;
         case 8:
            // This kind accepts either a ByteString or a String and sizes it as raw bytes or as a
            // UTF-8 string.
            return value instanceof ByteString?CodedOutputStream.computeBytesSizeNoTag((ByteString)value):CodedOutputStream.computeStringSizeNoTag((String)value);
         case 9:
            return CodedOutputStream.computeGroupSizeNoTag((MessageLite)value);
         case 10:
            return value instanceof LazyField?CodedOutputStream.computeLazyFieldSizeNoTag((LazyField)value):CodedOutputStream.computeMessageSizeNoTag((MessageLite)value);
         case 11:
            return value instanceof ByteString?CodedOutputStream.computeBytesSizeNoTag((ByteString)value):CodedOutputStream.computeByteArraySizeNoTag((byte[])value);
         case 12:
            return CodedOutputStream.computeUInt32SizeNoTag(((Integer)value).intValue());
         case 13:
            // Enum values are sized by their number, whether given as EnumLite or as a raw
            // Integer; a negative number takes the ten-byte int32 varint.
            return value instanceof Internal.EnumLite?CodedOutputStream.computeInt32SizeNoTag(((Internal.EnumLite)value).getNumber()):CodedOutputStream.computeInt32SizeNoTag(((Integer)value).intValue());
         case 14:
            ((Integer)value).intValue();
            CodedOutputStream.computeSFixed32SizeNoTag();
            return 4;
         case 15:
            ((Long)value).longValue();
            CodedOutputStream.computeSFixed64SizeNoTag();
            return 8;
         case 16:
            return CodedOutputStream.computeSInt32SizeNoTag(((Integer)value).intValue());
         case 17:
            return CodedOutputStream.computeSInt64SizeNoTag(((Long)value).longValue());
         // Reached only for an ordinal above 17.
         default:
            throw new RuntimeException("There is no way to get here, but the compiler thinks otherwise.");
      }
   }

   /**
    * Tag size plus payload size. A group has both a start and an end tag, so its tag size is
    * doubled; field 20's tag takes 2 bytes, giving 4 for a group.
    */
   public static int computeTaggedSize(FieldType type, int number, Object value) {
      int tagSize = CodedOutputStream.computeTagSize(number);
      if(type == FieldType.GROUP) {
         tagSize *= 2;
      }

      return tagSize + computeElementSize(type, value);
   }

   /**
    * Descriptors must be comparable to their own type so the sorted map can order them; everything
    * else is read through the ExtensionDescriptor cast.
    */
   public interface FieldDescriptor<T extends FieldDescriptor<T>> extends Comparable<T> {
   }
}
