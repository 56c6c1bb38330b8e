package obfuscated;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class ArraySet<E> implements Collection<E>, Set<E> {
    public static final int[] EMPTY_HASHES = new int[0];
    public static final Object[] EMPTY_ARRAY = new Object[0];
    public static Object[] cache4 = null;
    public static int cacheSize4 = 0;
    public static Object[] cache8 = null;
    public static int cacheSize8 = 0;
    public Object[] array;
    public int[] hashes;
    public MapCollections<E, E> map;
    public int size;

    public ArraySet() {
        this(0);
    }

    public final int indexOf(Object obj, int i) {
        int i2 = this.size;
        if (i2 == 0) {
            return -1;
        }
        int a = ArrayUtils.binarySearch(this.hashes, i2, i);
        if (a < 0) {
            return a;
        }
        if (obj.equals(this.array[a])) {
            return a;
        }
        int i3 = a + 1;
        while (i3 < i2 && this.hashes[i3] == i) {
            if (obj.equals(this.array[i3])) {
                return i3;
            }
            i3++;
        }
        int i4 = a - 1;
        while (i4 >= 0 && this.hashes[i4] == i) {
            if (obj.equals(this.array[i4])) {
                return i4;
            }
            i4--;
        }
        return ~i3;
    }

    @Override // java.util.Collection, java.util.Set
    public boolean add(E e) {
        int i;
        int i2;
        if (e == null) {
            i2 = indexOfNull();
            i = 0;
        } else {
            i = e.hashCode();
            i2 = indexOf(e, i);
        }
        if (i2 >= 0) {
            return false;
        }
        int i3 = ~i2;
        int i4 = this.size;
        if (i4 >= this.hashes.length) {
            int i5 = 4;
            if (i4 >= 8) {
                i5 = (i4 >> 1) + i4;
            } else if (i4 >= 4) {
                i5 = 8;
            }
            int[] iArr = this.hashes;
            Object[] objArr = this.array;
            allocArrays(i5);
            int[] iArr2 = this.hashes;
            if (iArr2.length > 0) {
                System.arraycopy(iArr, 0, iArr2, 0, iArr.length);
                System.arraycopy(objArr, 0, this.array, 0, objArr.length);
            }
            freeArrays(iArr, objArr, this.size);
        }
        int i6 = this.size;
        if (i3 < i6) {
            int[] iArr3 = this.hashes;
            int i7 = i3 + 1;
            System.arraycopy(iArr3, i3, iArr3, i7, i6 - i3);
            Object[] objArr2 = this.array;
            System.arraycopy(objArr2, i3, objArr2, i7, this.size - i3);
        }
        this.hashes[i3] = i;
        this.array[i3] = e;
        this.size++;
        return true;
    }

    @Override // java.util.Collection, java.util.Set
    public boolean addAll(Collection<? extends E> collection) {
        int i = this.size;
        int size = collection.size() + i;
        int[] iArr = this.hashes;
        int length = iArr.length;
        boolean z = false;
        if (length < size) {
            Object[] objArr = this.array;
            allocArrays(size);
            int i2 = this.size;
            if (i2 > 0) {
                System.arraycopy(iArr, 0, this.hashes, 0, i2);
                System.arraycopy(objArr, 0, this.array, 0, this.size);
            }
            freeArrays(iArr, objArr, this.size);
        }
        Iterator<? extends E> it = collection.iterator();
        while (it.hasNext()) {
            z |= add(it.next());
        }
        return z;
    }

    public final void allocArrays(int i) {
        if (i == 8) {
            synchronized (ArraySet.class) {
                if (cache8 != null) {
                    Object[] objArr = cache8;
                    this.array = objArr;
                    cache8 = (Object[]) objArr[0];
                    this.hashes = (int[]) objArr[1];
                    objArr[1] = null;
                    objArr[0] = null;
                    cacheSize8--;
                    return;
                }
            }
        } else if (i == 4) {
            synchronized (ArraySet.class) {
                if (cache4 != null) {
                    Object[] objArr2 = cache4;
                    this.array = objArr2;
                    cache4 = (Object[]) objArr2[0];
                    this.hashes = (int[]) objArr2[1];
                    objArr2[1] = null;
                    objArr2[0] = null;
                    cacheSize4--;
                    return;
                }
            }
        }
        this.hashes = new int[i];
        this.array = new Object[i];
    }

    public E removeAt(int i) {
        Object[] objArr = this.array;
        Object obj = objArr[i];
        int i2 = this.size;
        if (i2 <= 1) {
            freeArrays(this.hashes, objArr, i2);
            this.hashes = EMPTY_HASHES;
            this.array = EMPTY_ARRAY;
            this.size = 0;
        } else {
            int[] iArr = this.hashes;
            int length = iArr.length;
            int i3 = 8;
            if (length <= 8 || i2 >= iArr.length / 3) {
                this.size--;
                int i4 = this.size;
                if (i < i4) {
                    int[] iArr2 = this.hashes;
                    int i5 = i + 1;
                    System.arraycopy(iArr2, i5, iArr2, i, i4 - i);
                    Object[] objArr2 = this.array;
                    System.arraycopy(objArr2, i5, objArr2, i, this.size - i);
                }
                this.array[this.size] = null;
            } else {
                if (i2 > 8) {
                    i3 = i2 + (i2 >> 1);
                }
                int[] iArr3 = this.hashes;
                Object[] objArr3 = this.array;
                allocArrays(i3);
                this.size--;
                if (i > 0) {
                    System.arraycopy(iArr3, 0, this.hashes, 0, i);
                    System.arraycopy(objArr3, 0, this.array, 0, i);
                }
                int i6 = this.size;
                if (i < i6) {
                    int i7 = i + 1;
                    System.arraycopy(iArr3, i7, this.hashes, i, i6 - i);
                    System.arraycopy(objArr3, i7, this.array, i, this.size - i);
                }
            }
        }
        return (E) obj;
    }

    @Override // java.util.Collection, java.util.Set
    public void clear() {
        int i = this.size;
        if (i != 0) {
            freeArrays(this.hashes, this.array, i);
            this.hashes = EMPTY_HASHES;
            this.array = EMPTY_ARRAY;
            this.size = 0;
        }
    }

    @Override // java.util.Collection, java.util.Set
    public boolean contains(Object obj) {
        return indexOf(obj) >= 0;
    }

    @Override // java.util.Collection, java.util.Set
    public boolean containsAll(Collection<?> collection) {
        Iterator<?> it = collection.iterator();
        while (it.hasNext()) {
            if (!contains(it.next())) {
                return false;
            }
        }
        return true;
    }

    @Override // java.util.Collection, java.util.Set
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Set) {
            Set set = (Set) obj;
            if (this.size != set.size()) {
                return false;
            }
            int i = 0;
            while (i < this.size) {
                try {
                    if (!set.contains(this.array[i])) {
                        return false;
                    }
                    i++;
                } catch (NullPointerException | ClassCastException unused) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override // java.util.Collection, java.util.Set
    public int hashCode() {
        int[] iArr = this.hashes;
        int i = this.size;
        int i2 = 0;
        for (int i3 = 0; i3 < i; i3++) {
            i2 += iArr[i3];
        }
        return i2;
    }

    public int indexOf(Object obj) {
        return obj == null ? indexOfNull() : indexOf(obj, obj.hashCode());
    }

    @Override // java.util.Collection, java.util.Set
    public boolean isEmpty() {
        return this.size <= 0;
    }

    @Override // java.util.Collection, java.lang.Iterable, java.util.Set
    public Iterator<E> iterator() {
        if (this.map == null) {
            this.map = new ListBackedCollection(this);
        }
        MapCollections<E, E> collections = this.map;
        if (collections.keySet == null) {
            collections.keySet = collections.new KeySet();
        }
        return collections.keySet.iterator();
    }

    @Override // java.util.Collection, java.util.Set
    public boolean remove(Object obj) {
        int indexOf = indexOf(obj);
        if (indexOf >= 0) {
            removeAt(indexOf);
            return true;
        }
        return false;
    }

    @Override // java.util.Collection, java.util.Set
    public boolean removeAll(Collection<?> collection) {
        boolean z = false;
        Iterator<?> it = collection.iterator();
        while (it.hasNext()) {
            z |= remove(it.next());
        }
        return z;
    }

    @Override // java.util.Collection, java.util.Set
    public boolean retainAll(Collection<?> collection) {
        boolean z = false;
        for (int i = this.size - 1; i >= 0; i--) {
            if (!collection.contains(this.array[i])) {
                removeAt(i);
                z = true;
            }
        }
        return z;
    }

    @Override // java.util.Collection, java.util.Set
    public int size() {
        return this.size;
    }

    @Override // java.util.Collection, java.util.Set
    public Object[] toArray() {
        int i = this.size;
        Object[] objArr = new Object[i];
        System.arraycopy(this.array, 0, objArr, 0, i);
        return objArr;
    }

    @Override // java.lang.Object
    public String toString() {
        if (isEmpty()) {
            return "{}";
        }
        StringBuilder sb = new StringBuilder(this.size * 14);
        sb.append('{');
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            Object obj = this.array[i];
            if (obj != this) {
                sb.append(obj);
            } else {
                sb.append("(this Set)");
            }
        }
        sb.append('}');
        return sb.toString();
    }

    public ArraySet(int i) {
        if (i == 0) {
            this.hashes = EMPTY_HASHES;
            this.array = EMPTY_ARRAY;
        } else {
            allocArrays(i);
        }
        this.size = 0;
    }

    @Override // java.util.Collection, java.util.Set
    public <T> T[] toArray(T[] tArr) {
        if (tArr.length < this.size) {
            tArr = (T[]) ((Object[]) Array.newInstance(tArr.getClass().getComponentType(), this.size));
        }
        System.arraycopy(this.array, 0, tArr, 0, this.size);
        int length = tArr.length;
        int i = this.size;
        if (length > i) {
            tArr[i] = null;
        }
        return tArr;
    }

    public final int indexOfNull() {
        int i = this.size;
        if (i == 0) {
            return -1;
        }
        int a = ArrayUtils.binarySearch(this.hashes, i, 0);
        if (a < 0) {
            return a;
        }
        if (this.array[a] == null) {
            return a;
        }
        int i2 = a + 1;
        while (i2 < i && this.hashes[i2] == 0) {
            if (this.array[i2] == null) {
                return i2;
            }
            i2++;
        }
        int i3 = a - 1;
        while (i3 >= 0 && this.hashes[i3] == 0) {
            if (this.array[i3] == null) {
                return i3;
            }
            i3--;
        }
        return ~i2;
    }

    public static void freeArrays(int[] iArr, Object[] objArr, int i) {
        if (iArr.length == 8) {
            synchronized (ArraySet.class) {
                if (cacheSize8 < 10) {
                    objArr[0] = cache8;
                    objArr[1] = iArr;
                    for (int i2 = i - 1; i2 >= 2; i2--) {
                        objArr[i2] = null;
                    }
                    cache8 = objArr;
                    cacheSize8++;
                }
            }
        } else if (iArr.length == 4) {
            synchronized (ArraySet.class) {
                if (cacheSize4 < 10) {
                    objArr[0] = cache4;
                    objArr[1] = iArr;
                    for (int i3 = i - 1; i3 >= 2; i3--) {
                        objArr[i3] = null;
                    }
                    cache4 = objArr;
                    cacheSize4++;
                }
            }
        }
    }
}
