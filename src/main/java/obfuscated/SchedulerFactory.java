package obfuscated;

import java.util.concurrent.Executor;

public final class SchedulerFactory implements TypedResponse
{
    public final ValueProvider<Executor> executorProvider;
    public final ValueProvider<CloseableResource> workerProvider;
    public final ValueProvider<ItemCallback> configProvider;
    public final ValueProvider<TaskRunner> timeProvider;
    
    public SchedulerFactory(final ValueProvider<Executor> executorProvider, final ValueProvider<CloseableResource> workerProvider, final ValueProvider<ItemCallback> configProvider, final ValueProvider<TaskRunner> timeProvider) {
        this.executorProvider = executorProvider;
        this.workerProvider = workerProvider;
        this.configProvider = configProvider;
        this.timeProvider = timeProvider;
    }
    
    @Override
    public Object get() {
        return new ExecutorComponents(this.executorProvider.get(), this.workerProvider.get(), this.configProvider.get(), this.timeProvider.get());
    }
}
