/*
 * A growable list of primitive floats held in an array plus a count of used slots, so values are
 * stored without boxing. The Object-taking list methods unbox their argument with a Float cast and
 * box results on the way out. addFloat is the primitive append path. Every mutator first calls
 * checkModifiable, so a list marked unmodifiable, like EMPTY, rejects changes. Slots at or past
 * size are spare capacity; growth replaces the array with a larger copy.
 */
package obfuscated;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

public final class FloatList extends ModifiableList implements ByteUtil.FloatList, RandomAccess, RandomAccessMarker {

	/**
	 * Shared zero-length instance; the static block below clears its modifiable flag, so every
	 * mutator on it fails through checkModifiable.
	 */
	public static final FloatList EMPTY = new FloatList(new float[0], 0);

	static {
		EMPTY.modifiable = false;
	}

	/**
	 * The backing store for the list.
	 */
	public float[] elements;

	/**
	 * The number of elements in use; may be less than the length of the elements array.
	 */
	public int size;

	public FloatList() {
		this(new float[10], 0);
	}

	/**
	 * Returns a mutable copy of this list backed by an array of the given capacity.
	 */
	@Override
	public ByteUtil.ProtobufList mutableCopyWithCapacity(int capacity) {
		// The copy must hold every used element, so a capacity below size is rejected; a larger
		// capacity leaves zeroed spare slots after the copied ones.
		if(capacity < size) {
			throw new IllegalArgumentException();
		}
		return new FloatList(Arrays.copyOf(elements, capacity), size);
	}

	public FloatList(float[] elements, int size) {
		this.elements = elements;
		this.size = size;
	}

	public void addFloat(float element) {
		checkModifiable();
		// When the array is full, it is replaced by one sized by GeneralUtils.scaleIntOffset from
		// the current size before the append.
		if(size == elements.length) {
			float[] newElements = new float[GeneralUtils.scaleIntOffset(size, 3, 2, 1)];
			System.arraycopy(elements, 0, newElements, 0, size);
			elements = newElements;
		}

		elements[size++] = element;
	}

	@Override
	public boolean equals(Object o) {
		if(this == o) {
			return true;
		}
		// Only another FloatList gets the primitive comparison; any other object falls back to the
		// inherited equality.
		if(!(o instanceof FloatList)) {
			return super.equals(o);
		}
		FloatList other = (FloatList)o;
		if(size != other.size) {
			return false;
		}

		final float[] arr = other.elements;
		for(int i = 0; i < size; i++) {
			// Comparing bit patterns makes NaN equal to NaN but 0.0f unequal to -0.0f, unlike the
			// == operator, and keeps equals consistent with hashCode.
			if(Float.floatToIntBits(elements[i]) != Float.floatToIntBits(arr[i])) {
				return false;
			}
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Same 31-based rolling hash as java.util.List, applied to each element's bit pattern; an
		// empty list hashes to 1.
		int result = 1;
		for(int i = 0; i < size; i++) {
			result = (31 * result) + Float.floatToIntBits(elements[i]);
		}
		return result;
	}

	@Override
	public boolean add(Object element) {
		addFloat((Float) element);
		return true;
	}

	@Override
	public void add(int index, Object element) {
		float unboxedElement = (Float) element;
		checkModifiable();
		// Unlike get, index == size is allowed here and appends at the end.
		if((index < 0) || (index > size)) {
			throw new IndexOutOfBoundsException(makeIndexErrorMessage(index));
		}

		// On growth, the prefix and the shifted suffix go straight into their final spots in the
		// new array, leaving a gap at index.
		if(size < elements.length) {
			//elements array has space, shift as needed
			System.arraycopy(elements, index, elements, index + 1, size - index);
		}else {
			//otherwise grow into a new array
			float[] newElements = new float[GeneralUtils.scaleIntOffset(size, 3, 2, 1)];
			System.arraycopy(elements, 0, newElements, 0, index);
			System.arraycopy(elements, index, newElements, index + 1, size - index);
			elements = newElements;
		}

		elements[index] = unboxedElement;
		size++;
		modCount++;
	}

	@Override
	public boolean addAll(Collection collection) {
		checkModifiable();
		ByteUtil.checkNotNull(collection);

		// We specialize when adding another FloatList to avoid boxing elements.
		if(!(collection instanceof FloatList)) {
			return super.addAll(collection);
		}

		FloatList list = (FloatList)collection;
		if(list.size == 0) {
			return false;
		}

		// Guards int overflow of the new size: with size = Integer.MAX_VALUE - 5 and list.size =
		// 10, the headroom 5 is below 10, so it throws.
		int overflow = Integer.MAX_VALUE - size;
		if(overflow < list.size) {
			throw new OutOfMemoryError();
		}

		int newSize = size + list.size;
		if(newSize > elements.length) {
			// Grows to exactly the combined size with no spare slots, so the next single add will
			// grow again.
			elements = Arrays.copyOf(elements, newSize);
		}

		System.arraycopy(list.elements, 0, elements, size, list.size);
		size = newSize;
		modCount++;
		return true;
	}

	@Override
	public Object get(int index) {
		ensureIndexInRange(index);
		return elements[index];
	}

	@Override
	public int size() {
		return size;
	}

	@Override
	public Object remove(int index) {
		checkModifiable();
		ensureIndexInRange(index);
		float value = elements[index];
		// Removing the last element needs no shift; shrinking size is enough, and the old value
		// stays in the spare slot.
		if(index < size - 1) {
			System.arraycopy(elements, index + 1, elements, index, size - index - 1);
		}
		size--;
		modCount++;
		return value;
	}

	@Override
	public boolean remove(Object o) {
		checkModifiable();
		for(int i = 0; i<size; i++) {
			if(o.equals(elements[i])) {
				//shift all elements over to the left, and close the gap
				System.arraycopy(elements, i + 1, elements, i, size - i - 1);
				size--;
				modCount++;
				return true;
			}
		}
		return false;
	}

	@Override
	public void removeRange(int fromIndex, int toIndex) {
		checkModifiable();
		if(toIndex < fromIndex) {
			throw new IndexOutOfBoundsException("toIndex < fromIndex");
		}
		//shift all elements over to the left, and close the gap
		System.arraycopy(elements, toIndex, elements, fromIndex, size - toIndex);
		// Example: size 5, fromIndex 1, toIndex 3 copies elements 3..4 down to 1..2 and leaves
		// size 3.
		size -= (toIndex - fromIndex);
		modCount++;
	}

	@Override
	public Object set(int index, Object element) {
		float unboxedElement = (Float) element;
		checkModifiable();
		ensureIndexInRange(index);
		float previousValue = elements[index];
		elements[index] = unboxedElement;
		return previousValue;
	}

	/**
	 * Valid indexes run from 0 to size - 1; spare capacity beyond size is never readable.
	 */
	public final void ensureIndexInRange(int index) {
		if(((index < 0) || (index >= size))) {
			throw new IndexOutOfBoundsException(makeIndexErrorMessage(index));
		}
	}

	public final String makeIndexErrorMessage(int index) {
		return GeneralUtils.newBuilderWithInt("Index:", index, ", Size:").append(size).toString();
	}
}
