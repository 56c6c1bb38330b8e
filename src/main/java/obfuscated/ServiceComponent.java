/*
 * Builds the service layer's provider graph from one Android Context, one Provider per field. The
 * constructor assigns each provider before any factory that takes it as input. requestHandler,
 * requestProcessor, executor and database are shared by several downstream factories. Some
 * providers are wrapped with CachingProvider.of.
 */
package obfuscated;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ServiceComponent extends CloseableHolder {
    public Provider<Context> context;
    public Provider database;
    public Provider httpClient;
    public Provider<TaskManager> requestHandler;
    public Provider<SerializationUtils> responseMapper;
    public Provider<CollectionDismantler> requestProcessor;
    public Provider<Scheduler> taskRunner;
    public Provider<CacheManager> cacheManager;
    /**
     * This field initializer runs before the constructor body, so executor is already set when
     * taskRunner, cacheManager and dispatcher are built from it.
     */
    public Provider<Executor> executor = CachingProvider.of(SingleThreadExecutorFactory.InstanceHolder.INSTANCE);
    public Provider<CommandExecutor> dispatcher;
    public Provider<ExecutionSerializer> cacheService;
    public Provider storage;

    /**
     * Returns a fresh Builder typed as Tag, with its context field still null.
     */
    public static Tag builder() {
        return new Builder();
    }

    // Wires the component's providers in dependency order.
    public ServiceComponent(Context context) {
        // The context is checked before any provider captures it.
        NullChecks.checkNotNull(context, "instance cannot be null");
        this.context = new ValueHolder<>(context);
        this.storage = new SessionManagerFactory(this.context, ProvidesNullCheckFactory.Holder.INSTANCE,
            ProviderFactory.InstanceHolder.INSTANCE);
        // database reads storage, so storage must be assigned first; moving this line up would
        // pass null.
        this.database = CachingProvider.of(
            new ContextBoundFactory(this.context, this.storage));
        this.httpClient = new HttpClientProvider(this.context,
            HttpClientFactory.Holder.INSTANCE, ConstantSupplier.Holder.INSTANCE);
        this.requestHandler = CachingProvider
            .of(new ServiceFactory(ProvidesNullCheckFactory.Holder.INSTANCE,
                ProviderFactory.InstanceHolder.INSTANCE,
                SingletonFactory.InstanceHolder.INSTANCE, this.httpClient));
        this.responseMapper = new SchedulerConfigFactory(
            ProvidesNullCheckFactory.Holder.INSTANCE);
        this.requestProcessor = new RequestHandlerFactory(this.context, this.requestHandler,
            this.responseMapper, ProviderFactory.InstanceHolder.INSTANCE);
        // requestHandler fills two separate parameters of TaskRunnerFactory with the same
        // provider.
        this.taskRunner = new TaskRunnerFactory(this.executor, this.database, this.requestProcessor,
            this.requestHandler, this.requestHandler);
        this.cacheManager = new CacheManagerFactory(this.context, this.database, this.requestHandler,
            this.requestProcessor, this.executor, this.requestHandler,
            ProvidesNullCheckFactory.Holder.INSTANCE);
        // The casts drop the generic types of the typed fields before they are passed in.
        this.dispatcher = new SchedulerFactory(this.executor, (Provider) this.requestHandler,
            (Provider) this.requestProcessor, (Provider) this.requestHandler);
        // Built last because it takes taskRunner, cacheManager and dispatcher, all assigned above.
        this.cacheService = CachingProvider.of(
            new CacheServiceFactory(ProvidesNullCheckFactory.Holder.INSTANCE,
                ProviderFactory.InstanceHolder.INSTANCE, this.taskRunner, this.cacheManager,
                this.dispatcher));
    }

    public static final class Builder implements Tag {
        /**
         * Nothing in Builder sets this field, so it stays null until assigned from outside.
         */
        public Context context;

        public Builder() {
        }
    }
}
