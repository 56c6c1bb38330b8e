/*
 * Reads, freezes and merges list-valued fields of message objects that are reached by raw field
 * offset through UnsafeFieldAccess. Callers use mutableListAt before writing, mergeLists to append
 * another message's list at the same offset, and makeImmutable to freeze a field. The list object
 * stored at the offset may be swapped for a new one. LITE_INSTANCE handles several list kinds:
 * lazy string lists, unmodifiable wrappers, ProtobufList and plain lists. FULL_INSTANCE treats
 * every field as an AbstractProtobufList with an isMutable flag.
 */
package obfuscated;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ListFieldSchema {
  /**
   * Shared singletons; the private constructors stop any other instances from being made.
   */
  public static final ListFieldSchema FULL_INSTANCE = new ListFieldSchemaFull();
  public static final ListFieldSchema LITE_INSTANCE = new ListFieldSchemaLite();

  public abstract void makeImmutable(Object message, long offset);

  public abstract <L> void mergeLists(Object message, Object extension, long offset);

  public abstract <L> java.util.List<L> mutableListAt(Object message, long offset);

  public static final class ListFieldSchemaLite extends ListFieldSchema {
    /**
     * This is the runtime class produced when Collections.unmodifiableList wraps an empty list. It
     * is used to spot lists that are already wrapped, so they are neither wrapped again nor
     * written to.
     */
    public static final Class<?> UNMODIFIABLE_LIST_CLASS =
        Collections.unmodifiableList(Collections.emptyList()).getClass();

    @Override
    public void makeImmutable(Object message, long offset) {
      Object current = UnsafeFieldAccess.getObject(message, offset);
      List<?> immutableList;
      if (current instanceof LazyStringList) {
          immutableList = ((LazyStringList) current).getUnmodifiableView();
      } else {
        if (UNMODIFIABLE_LIST_CLASS.isAssignableFrom(current.getClass())) {
          return;
        }
        if ((current instanceof ListMarker)
            && current instanceof Internal.ProtobufList) {
          AbstractProtobufList list = (AbstractProtobufList) current;
          if (list.isMutable) {
            list.isMutable = false;
          }
          return;
        }
        immutableList = Collections.unmodifiableList((List<?>) current);
      }
      UnsafeFieldAccess.accessor.putObject(message, offset, immutableList);
    }

    @Override
    public <L> List<L> mutableListAt(Object message, long offset) {
      // With additional capacity 10, a newly made list starts with room for 10 items.
      return getMutableList(message, offset, 10);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <E> void mergeLists(Object message, Object other, long offset) {
      // If both lists have items, other's items are appended to this field. If this field is
      // empty, it ends up pointing at other's own list object instead of a copy. Example: self
      // holds 2 and other holds 3, giving self 5; self holds 0 and other holds 3, so both messages
      // share one list.
      List<E> other2 = (List<E>) UnsafeFieldAccess.getObject(other, offset);
      List<E> self2 = getMutableList(message, offset, other2.size());

      int size = self2.size();
      int otherSize = other2.size();
      if (size > 0 && otherSize > 0) {
        self2.addAll(other2);
      }

      List<?> data = (size > 0) ? self2 : other2;
      UnsafeFieldAccess.accessor.putObject(message, offset, data);
    }

    @SuppressWarnings("unchecked")
    public static <L> List<L> getMutableList(Object message, long offset, int additionalCapacity) {
      List<L> list;
      List<L> current = (List<L>) UnsafeFieldAccess.getObject(message, offset);
      if (current.isEmpty()) {
        if (current instanceof LazyStringList) {
          list = (List<L>) new LazyStringArrayList(additionalCapacity);
        } else if ((current instanceof ListMarker)
            && current instanceof Internal.ProtobufList) {
          list = ((Internal.ProtobufList<L>) current).mutableCopyWithCapacity(additionalCapacity);
        } else {
          list = new ArrayList<>(additionalCapacity);
        }
        UnsafeFieldAccess.accessor.putObject(message, offset, list);
      } else {
        if (UNMODIFIABLE_LIST_CLASS.isAssignableFrom(current.getClass())) {
          ArrayList<L> newList = new ArrayList<L>(current.size() + additionalCapacity);
          newList.addAll(current);
          list = newList;
          UnsafeFieldAccess.accessor.putObject(message, offset, list);
        } else if (current instanceof UnmodifiableStringList) {
          LazyStringArrayList newList = new LazyStringArrayList(current.size() + additionalCapacity);
          newList.addAll(newList.size(),  ((UnmodifiableStringList) current));
          list = (List<L>) newList;
          UnsafeFieldAccess.accessor.putObject(message, offset, list);
        } else if ((current instanceof ListMarker)
             && current instanceof Internal.ProtobufList
             && !((AbstractProtobufList) current).isMutable) {
           Internal.ProtobufList<L> newList  =  ((Internal.ProtobufList<L>) current)
               .mutableCopyWithCapacity(current.size() + additionalCapacity);
           list = newList;
           UnsafeFieldAccess.accessor.putObject(message, offset, list);
        } else {
          list = current;
        }
      }
      return list;
    }

    private ListFieldSchemaLite() {}
  }

  public static final class ListFieldSchemaFull extends ListFieldSchema {

    @SuppressWarnings("unchecked")
    public static <E> Internal.ProtobufList<E> getProtobufList(Object message, long offset) {
      return (Internal.ProtobufList<E>) UnsafeFieldAccess.getObject(message, offset);
    }

    @Override
    public void makeImmutable(Object message, long offset) {
      ((AbstractProtobufList) getProtobufList(message, offset)).isMutable = false;
    }

    @Override
    public <L> List<L> mutableListAt(Object message, long offset) {
      Internal.ProtobufList<L> list = getProtobufList(message, offset);
      if (!((AbstractProtobufList) list).isMutable) {
        int size = list.size();
        // An empty frozen list becomes a copy with capacity 10; a list of 5 items becomes a copy
        // with capacity 10, twice its size.
        int newCapacity = size == 0 ? 10 : size * 2;
        list = list.mutableCopyWithCapacity(newCapacity);
        UnsafeFieldAccess.accessor.putObject(message, offset, list);
      }
      return list;
    }

    @Override
    public <E> void mergeLists(Object message, Object other, long offset) {
      Internal.ProtobufList<E> mine = getProtobufList(message, offset);
      Internal.ProtobufList<E> theirs = getProtobufList(other, offset);

      int size = mine.size();
      int otherSize = theirs.size();
      if (size > 0 && otherSize > 0) {
        // A frozen list is copied with room for both lists first; 2 items plus 3 gives capacity 5.
        // If this field is empty, it takes other's list object itself.
        if (!((AbstractProtobufList) mine).isMutable) {
          mine = mine.mutableCopyWithCapacity(size + otherSize);
        }
        mine.addAll(theirs);
      }

      List<?> data = (size > 0) ? mine : theirs;
      UnsafeFieldAccess.accessor.putObject(message, offset, data);
    }

    private ListFieldSchemaFull() {}
  }
}
