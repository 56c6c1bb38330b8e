/*
 * Fixed-capacity stack of reusable objects: release pushes onto the top, and acquire pops the most
 * recently released object.
 */
package obfuscated;

public class ObjectPool<T>
{
    public final Object[] pool;
    public int size;
    
    /**
     * The capacity n is fixed for the pool's whole life; zero or a negative value is rejected.
     */
    public ObjectPool(final int n) {
        if (n <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        this.pool = new Object[n];
    }
    
    public T acquire() {
        int size;
        Object o;
        if ((size = this.size) > 0) {
            final int n = size - 1;
            o = this.pool[n];
            // The freed slot is cleared, so the pool holds no reference to an object once it has
            // been handed out.
            this.pool[n] = null;
            size = this.size;
            this.size = size - 1;
        }
        else {
            // An empty pool returns null rather than creating an object.
            o = null;
        }
        return (T)o;
    }
    
    public boolean release(final T t) {
        final int size = this.size;
        final Object[] pool = this.pool;
        if (size < pool.length) {
            pool[size] = t;
            this.size = size + 1;
            return true;
        }
        // When the pool is full, t is not stored and false is returned.
        return false;
    }
    
    public void releaseAll(final T[] array, final int n) {
        int length = n;
        // n is clamped to the array length, so n = 10 with a 4-element array releases 4 items;
        // items beyond the pool's capacity are skipped without notice.
        if (n > array.length) {
            length = array.length;
        }
        for (int i = 0; i < length; ++i) {
            final T t = array[i];
            final int size = this.size;
            final Object[] pool = this.pool;
            if (size < pool.length) {
                pool[size] = t;
                this.size = size + 1;
            }
        }
    }
}
