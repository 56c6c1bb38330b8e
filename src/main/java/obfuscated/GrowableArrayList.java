/*
 * Array-backed list: elements holds the items in its first size slots and can be longer than size.
 * Appends and inserts grow the array by about half when it is full, removals shift the tail left,
 * and every mutator calls a() first and bumps modCount. a(int) returns a new list over a copy with
 * the requested capacity. EMPTY wraps a zero-length array and has its a field cleared in a static
 * initializer.
 */
package obfuscated;

import java.util.Arrays;
import java.util.RandomAccess;

public final class GrowableArrayList<E> extends oc0<E> implements RandomAccess {

    public static final GrowableArrayList<Object> EMPTY = new GrowableArrayList<Object>(new Object[0], 0);
    static {
        EMPTY.a = false;
    }

    public E[] elements;
    public int size;

    public GrowableArrayList(E[] elements, int size) {
        this.elements = elements;
        this.size = size;
    }

    @Override
    public nd0.i a(int capacity) {
        // The new capacity must hold every current element, since a shorter copy would drop items.
        if (capacity < size) {
            throw new IllegalArgumentException();
        }

        E[] newElements = Arrays.copyOf(elements, capacity);

        // A separate list over the copied array is returned; this list keeps its own array.
        return new GrowableArrayList<E>(newElements, size);
    }

    @Override
    public boolean add(E element) {
        a();
        if (size == elements.length) {
            // Example: size 4 grows to 4*3/2+1 = 7; the +1 lets a zero-length array grow to 1.
            int newSize = size * 3 / 2 + 1;
            E[] newElements = Arrays.copyOf(elements, newSize);
            elements = newElements;
        }
        elements[size++] = element;
        modCount++;
        return true;
    }

    public final void checkIndex(int index) {
        // Valid indexes run from 0 to size - 1, so index == size is rejected for get, set and
        // remove.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(getOutOfBoundsErrorMessage(index));
        }
    }

    public final String getOutOfBoundsErrorMessage(int index) {
        return GeneralUtils.newBuilderWithInt("Index:", index, ", Size:").append(size).toString();
    }

    @Override
    public E get(int index) {
        checkIndex(index);
        return elements[index];
    }

    @Override
    public E remove(int index) {
        a();
        checkIndex(index);
        E value = elements[index];
        if (index < size - 1) {
            // Removing the last element needs no shift.
            System.arraycopy(elements, index + 1, elements, index, size - index - 1);
        }
        size--;
        modCount++;
        return value;
    }

    @Override
    public E set(int index, E element) {
        a();
        checkIndex(index);
        E originalValue = elements[index];
        elements[index] = element;
        modCount++;
        return originalValue;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public void add(int index, E element) {
        a();
        // Unlike checkIndex, index == size is allowed here and appends at the end.
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(getOutOfBoundsErrorMessage(index));
        }

        if (size < elements.length) {
            // Shift everything over to make room
            System.arraycopy(elements, index, elements, index + 1, size - index);
        } else {
            // Resize to 1.5x the size
            int newSize = GeneralUtils.scaleIntOffset(size, 3, 2, 1);
            E[] newArray = (E[])new Object[newSize];

            // Copy the elements to the new array.
            System.arraycopy(elements, 0, newArray, 0, index);
            // Copying the tail one slot right leaves index free for the new element set below.
            System.arraycopy(elements, index, newArray, index + 1, size - index);
            elements = newArray;
        }

        elements[index] = element;
        size++;
        modCount++;
    }
}
