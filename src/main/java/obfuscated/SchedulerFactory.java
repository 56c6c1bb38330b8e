/*
 * Factory whose get builds a new ExecutorComponents on each call, from the executor, worker,
 * config and time providers, fetched in that order.
 */
package obfuscated;

import java.util.concurrent.Executor;

public final class SchedulerFactory implements TypedResponse
{
    public final Provider<Executor> executorProvider;
    public final Provider<CloseableResource> workerProvider;
    public final Provider<ItemCallback> configProvider;
    public final Provider<TaskRunner> timeProvider;
    
    public SchedulerFactory(final Provider<Executor> executorProvider, final Provider<CloseableResource> workerProvider, final Provider<ItemCallback> configProvider, final Provider<TaskRunner> timeProvider) {
        this.executorProvider = executorProvider;
        this.workerProvider = workerProvider;
        this.configProvider = configProvider;
        this.timeProvider = timeProvider;
    }
    
    @Override
    public Object get() {
        // Each call asks every provider again. Whether the same instances come back depends on the
        // providers; for example, one wrapped by CachingProvider.of returns its cached value.
        return new ExecutorComponents(this.executorProvider.get(), this.workerProvider.get(), this.configProvider.get(), this.timeProvider.get());
    }
}
