// Stand-in for datatransport's DefaultScheduler with its WorkScheduler, as the datatransport copies call it.
package obfuscated;

/**
 * Stores events and queues the upload of their transport context.
 */
public class Scheduler {
    public final CloseableResource repository;
    public final Queue queue;

    public Scheduler(CloseableResource repository, Queue queue) {
        this.repository = repository;
        this.queue = queue;
    }

    /**
     * Queues an upload attempt for the context.
     */
    public void schedule(TransportContext context, int attemptNumber) {
        this.queue.enqueue(context, attemptNumber);
    }

    /**
     * Where upload attempts are queued.
     */
    public interface Queue {
        void enqueue(TransportContext context, int attemptNumber);
    }
}
