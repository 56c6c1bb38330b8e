/*
 * Presents a td0 delegate as a read-only List<String>. Reads such as get, size, getRaw, g and
 * iteration are forwarded to the delegate, and get casts each element to String. Every mutator
 * shown, including a(uc0) and the remove, set and add methods of both iterators, throws
 * UnsupportedOperationException. List mutators that are not overridden keep AbstractList's
 * throwing defaults, f returns the view itself, and RandomAccess marks index access as cheap.
 */
package obfuscated;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public class StringListView extends AbstractList<String> implements td0, RandomAccess
{
    //region Variables declaration
    public final td0 delegate;
    //endregion

    public StringListView(td0 delegate)
    {
        // Keeps the given delegate itself, so later changes to it are visible through this view.
        this.delegate = delegate;
    }

    @Override
    public void a(uc0 value)
    {
        // Rejects every value, whatever it is.
        throw new UnsupportedOperationException();
    }

    @Override
    public List<?> g()
    {
        return this.delegate.g();
    }

    @Override
    public String get(int index)
    {
        // Throws ClassCastException if the stored element is not a String.
        return (String) this.delegate.get(index);
    }

    @Override
    public Object getRaw(int index)
    {
        return this.delegate.getRaw(index);
    }

    @Override
    public Iterator<String> iterator()
    {
        // Wraps the delegate's iterator so reads pass through while remove is blocked.
        return new Iterator<String>()
        {
            //region Variables declaration
            public Iterator<String> delegate = StringListView.this.delegate.iterator();
            //endregion

            @Override
            public boolean hasNext()
            {
                return this.delegate.hasNext();
            }

            @Override
            public String next()
            {
                return this.delegate.next();
            }

            @Override
            public void remove()
            {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public ListIterator<String> listIterator(int index)
    {
        // The starting index is handed straight to the delegate, which is responsible for range
        // checks.
        return new ListIterator<String>()
        {
            //region Variables declaration
            public ListIterator<String> delegate = StringListView.this.delegate.listIterator(index);
            //endregion

            @Override
            public boolean hasNext()
            {
                return this.delegate.hasNext();
            }

            @Override
            public String next()
            {
                return this.delegate.next();
            }

            @Override
            public boolean hasPrevious()
            {
                return this.delegate.hasPrevious();
            }

            @Override
            public String previous()
            {
                return this.delegate.previous();
            }

            @Override
            public int nextIndex()
            {
                return this.delegate.nextIndex();
            }

            @Override
            public int previousIndex()
            {
                return this.delegate.previousIndex();
            }

            @Override
            public void remove()
            {
                throw new UnsupportedOperationException();
            }

            @Override
            public void set(String o)
            {
                throw new UnsupportedOperationException();
            }

            @Override
            public void add(String o)
            {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public int size()
    {
        // Reads the delegate's size on every call, so it is always current.
        return this.delegate.size();
    }

    @Override
    public td0 f()
    {
        // Returns this view rather than the delegate.
        return this;
    }
}
