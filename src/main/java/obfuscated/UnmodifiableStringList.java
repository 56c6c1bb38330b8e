/*
 * Read-only string view over a DataList. Reads, size and iteration go straight to the delegate, so
 * later changes to the delegate show through, while every write path throws
 * UnsupportedOperationException.
 */
package obfuscated;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

/**
 * Extending AbstractList without overriding add, set or remove keeps their default behavior of
 * throwing UnsupportedOperationException. RandomAccess marks get(int) as the preferred way to walk
 * the list.
 */
public class UnmodifiableStringList extends AbstractList implements DataList, RandomAccess {
    public final DataList delegate;

    public UnmodifiableStringList(DataList delegate) {
        this.delegate = delegate;
    }

    @Override
    public void addEntry(DataEntry entry) {
        // Adding an entry through the DataList interface is blocked in the same way.
        throw new UnsupportedOperationException();
    }

    @Override
    public List<?> getUnmodifiableView() {
        // Returns the delegate's own view, not one built around this wrapper.
        return this.delegate.getUnmodifiableView();
    }

    @Override
    public String get(int i) {
        // The cast expects every element to be a String; a non-string element throws
        // ClassCastException.
        return (String) this.delegate.get(i);
    }

    @Override
    public Object getRaw(int i) {
        // Unlike get, returns the element without any cast.
        return this.delegate.getRaw(i);
    }

    @Override // java.util.AbstractList, java.util.List
    public Iterator<String> iterator() {
        return new Iterator<String>() {
            // Each call makes a fresh iterator over the delegate instead of using AbstractList's
            // index-based iterator.
            Iterator<String> delegateIterator;

            {
                this.delegateIterator = UnmodifiableStringList.this.delegate.iterator();
            }

            @Override // java.util.Iterator
            public boolean hasNext() {
                return this.delegateIterator.hasNext();
            }

            @Override // java.util.Iterator
            public String next() {
                return this.delegateIterator.next();
            }

            @Override // java.util.Iterator
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override // java.util.AbstractList, java.util.List
    public ListIterator<String> listIterator(final int index) {
        return new ListIterator<String>() {
            ListIterator<String> delegateIterator;

            {
                // The index is passed straight to the delegate, which decides what range is valid.
                this.delegateIterator = UnmodifiableStringList.this.delegate.listIterator(index);
            }

            // add, set and remove all throw, so this iterator can move both ways but can never
            // change the list.
            @Override // java.util.ListIterator
            public void add(String str) {
                throw new UnsupportedOperationException();
            }

            @Override // java.util.ListIterator
            public boolean hasNext() {
                return this.delegateIterator.hasNext();
            }

            @Override // java.util.ListIterator
            public boolean hasPrevious() {
                return this.delegateIterator.hasPrevious();
            }

            @Override // java.util.ListIterator
            public String next() {
                return this.delegateIterator.next();
            }

            @Override // java.util.ListIterator
            public int nextIndex() {
                return this.delegateIterator.nextIndex();
            }

            @Override // java.util.ListIterator
            public String previous() {
                return this.delegateIterator.previous();
            }

            @Override // java.util.ListIterator
            public int previousIndex() {
                return this.delegateIterator.previousIndex();
            }

            @Override // java.util.ListIterator
            public void set(String str) {
                throw new UnsupportedOperationException();
            }

            @Override // java.util.ListIterator
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public int size() {
        return this.delegate.size();
    }

    @Override
    public DataList mutableCopy() {
        // Returns this same wrapper rather than a new list, so the result still rejects changes.
        return this;
    }
}
