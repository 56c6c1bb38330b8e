/*
 * Caches values by an object plus a width and height in a Glide LruCache, using key objects drawn
 * from one static pool to limit allocation. get borrows a pooled key only for the lookup and
 * returns it to the pool at once. put hands its key to the cache, which returns it to the pool on
 * eviction.
 */
package obfuscated;

import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.Util;

import java.util.Queue;

public class MultiKeyCache<A, B> {
  public final LruCache<MultiKey<A>, B> cache;

  public MultiKeyCache(final int size) {
    cache = new LruCache<MultiKey<A>, B>(size) {
      @Override public void onItemEvicted(MultiKey<A> key, B value) {
        key.recycle();
      }
    };
  }

  public B get(A object, int width, int height) {
    final MultiKey<A> key = MultiKey.obtain(object, width, height);
    final B result = cache.get(key);
    key.recycle();
    return result;
  }

  public void put(A object, int width, int height, B item) {
    final MultiKey<A> key = MultiKey.obtain(object, width, height);
    cache.put(key, item);
  }

  public static final class MultiKey<A> {
    public static final Queue<MultiKey<?>> pool = Util.createQueue(0);

    public A model;
    public int width;
    public int height;

    @SuppressWarnings("unchecked")
    public static <A> MultiKey<A> obtain(A model, int width, int height) {
      MultiKey<A> instance = (MultiKey<A>) pool.poll();
      if (instance == null) {
        instance = new MultiKey<>();
      }

      instance.model = model;
      instance.width = width;
      instance.height = height;
      return instance;
    }

    @Override public boolean equals(Object o) {
      if (!(o instanceof MultiKey)) return false;
      MultiKey<?> other = (MultiKey<?>) o;
      // model must be non-null, since equals is called on it.
      return width == other.width
          && height == other.height
          && model.equals(other.model);
    }

    @Override public int hashCode() {
      // Example: height 2 and width 3 give 31*2+3 = 65, then 31*65 plus the model's hash.
      int result = height;
      result = 31 * result +  width;
      result = 31 * result + model.hashCode();
      return result;
    }

    public void recycle() {
      pool.offer(this);
    }
  }
}
