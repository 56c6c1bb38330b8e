// Stand-in for Volley's RequestQueue, as sibs' HttpResponse builds and starts it (the first commit
// calls it AsyncTaskBase, a name that belongs to the app's unrelated background-task base; a() is
// add()). Volley is not served; this is a plain stand-in.
package obfuscated;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Two queues and the workers that drain them; HttpResponse.getCache() starts the workers. Answers
 * are delivered on the main looper.
 */
public class RequestQueue {
    private static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 4;

    private final AtomicInteger sequenceGenerator = new AtomicInteger();
    public final PriorityBlockingQueue<jk> cacheQueue = new PriorityBlockingQueue<>();
    public final PriorityBlockingQueue<jk> networkQueue = new PriorityBlockingQueue<>();
    public final DiskBasedCache cache;
    public final BasicNetwork network;
    public final Executor delivery;
    public CacheWorker cacheWorker;
    public final NetworkWorker[] networkWorkers;

    public RequestQueue(DiskBasedCache cache, BasicNetwork network) {
        this.cache = cache;
        this.network = network;
        this.networkWorkers = new NetworkWorker[DEFAULT_NETWORK_THREAD_POOL_SIZE];
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        this.delivery = new Executor() {
            @Override
            public void execute(Runnable command) {
                mainHandler.post(command);
            }
        };
    }

    /** add: queues the request in arrival order and returns it. */
    public jk a(jk request) {
        request.sequence = sequenceGenerator.incrementAndGet();
        cacheQueue.add(request);
        return request;
    }
}
