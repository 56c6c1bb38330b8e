/*
 * Stores the request configuration under its transport context in the scheduler's repository,
 * which must be an EventStore for the cast to succeed. It then enqueues that context on the
 * scheduler's queue with a fixed argument of 1. get always returns null.
 */
package obfuscated;

public final class ScheduledTask implements TaskRunner.TaskCallback
{
    public final Scheduler scheduler;
    public final TransportContext requestKey;
    public final RequestConfig requestConfig;

    @Override
    public Object get()
    {
        Scheduler scheduler = this.scheduler;
        TransportContext requestKey = this.requestKey;
        RequestConfig requestConfig = this.requestConfig;

        ((EventStore) scheduler.repository).store(requestKey, requestConfig);
        scheduler.queue.enqueue(requestKey, 1);
        return null;
    }

    public ScheduledTask(Scheduler scheduler, TransportContext requestKey, RequestConfig requestConfig) {
        this.scheduler = scheduler;
        this.requestKey = requestKey;
        this.requestConfig = requestConfig;
    }
}
