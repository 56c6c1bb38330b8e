// Stand-in for Volley's CacheDispatcher under this name, as sibs' HttpResponse starts it. Volley is
// not served; this is a plain stand-in.
package obfuscated;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;

/**
 * First stop of each request: with nothing fresh in the cache (see DiskBasedCache) every request
 * moves on to the network queue.
 */
public class CacheWorker extends Thread {
    public final BlockingQueue<jk> cacheQueue;
    public final BlockingQueue<jk> networkQueue;
    public final DiskBasedCache cache;
    public final Executor delivery;
    /** Set before interrupt() to make the thread end. */
    public volatile boolean quit = false;

    public CacheWorker(BlockingQueue<jk> cacheQueue, BlockingQueue<jk> networkQueue, DiskBasedCache cache, Executor delivery) {
        this.cacheQueue = cacheQueue;
        this.networkQueue = networkQueue;
        this.cache = cache;
        this.delivery = delivery;
    }

    @Override
    public void run() {
        while (true) {
            jk request;
            try {
                request = cacheQueue.take();
            } catch (InterruptedException e) {
                if (quit) {
                    return;
                }
                continue;
            }
            if (request.canceled) {
                continue;
            }
            NetworkLog.d("cache-miss " + request.url);
            networkQueue.add(request);
        }
    }
}
