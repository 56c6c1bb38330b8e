/*
 * Returns a new ExecutorServiceWrapper around a fresh single-thread executor on every get call.
 * The shared INSTANCE is created lazily, through its holder class, on first access.
 */
package obfuscated;

import java.util.concurrent.Executors;

public final class SingleThreadExecutorFactory implements TypedResponse
{
    public static final class InstanceHolder {
        public static final SingleThreadExecutorFactory INSTANCE = new SingleThreadExecutorFactory();
    }

    @Override
    public Object get() {
        ExecutorServiceWrapper executor = new ExecutorServiceWrapper(Executors.newSingleThreadExecutor());
        NullChecks.checkNotNull(executor,
            "Cannot return null from a non-@Nullable @Provides method");
        return executor;
    }
}
