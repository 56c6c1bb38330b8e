package obfuscated;

public final class ScheduledTask implements TaskGuard.TaskCallback
{
    public final Scheduler scheduler;
    public final LoadRequest requestKey;
    public final RequestConfig requestConfig;

    @Override
    public Object get()
    {
        Scheduler scheduler = this.scheduler;
        LoadRequest requestKey = this.requestKey;
        RequestConfig requestConfig = this.requestConfig;

        ((DatabaseRepository) scheduler.repository).store(requestKey, requestConfig);
        scheduler.queue.enqueue(requestKey, 1);
        return null;
    }

    public ScheduledTask(Scheduler scheduler, LoadRequest requestKey, RequestConfig requestConfig) {
        this.scheduler = scheduler;
        this.requestKey = requestKey;
        this.requestConfig = requestConfig;
    }
}
