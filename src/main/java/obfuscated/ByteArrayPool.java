/*
 * Recycles 64 KiB byte buffers through a shared, lock-guarded queue. acquire takes a pooled buffer
 * or allocates a new one, and release hands a buffer back. A buffer is reused only after release
 * has accepted it.
 */
package obfuscated;

import android.util.Log;

import com.bumptech.glide.util.Util;

import java.util.Queue;

public final class ByteArrayPool {
   public final Queue<byte[]> pool = Util.createQueue(0);
   public static final ByteArrayPool INSTANCE = new ByteArrayPool();

   public ByteArrayPool() {
   }

   public byte[] acquire() {
      byte[] pooled;
      synchronized(this.pool) {
         // Only the poll holds the lock; a fresh buffer is allocated outside it.
         pooled = this.pool.poll();
      }

      byte[] bytes = pooled;
      if (pooled == null) {
         bytes = new byte[65536];
         // The result of this check is discarded, so nothing is logged.
         Log.isLoggable("ByteArrayPool", 3);
      }

      return bytes;
   }

   // Only 64 KiB buffers are kept, at most 32 of them.
   public boolean release(byte[] bytes) {
      if (bytes.length != 65536) {
         return false;
      } else {
         synchronized(this.pool) {
            if (this.pool.size() < 32) {
               this.pool.offer(bytes);
               return true;
            } else {
               return false;
            }
         }
      }
   }
}
