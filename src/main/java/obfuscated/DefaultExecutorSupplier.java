/*
 * Process-wide singleton that forwards execute and main-thread calls to a replaceable
 * TaskExecutor. The initial DefaultTaskExecutor is also kept in defaultExecutor. getInstance uses
 * double-checked locking on the volatile field, so at most one supplier is created.
 */
package obfuscated;

public class DefaultExecutorSupplier extends TaskExecutor {
    public TaskExecutor defaultExecutor;
    /**
     * Receives every forwarded call; reassigning it reroutes all three methods.
     */
    public TaskExecutor executor;
    public static volatile DefaultExecutorSupplier instance;

    public DefaultExecutorSupplier() {
        TaskExecutor taskExecutor = new DefaultTaskExecutor();
        this.defaultExecutor = taskExecutor;
        this.executor = taskExecutor;
    }

    public static DefaultExecutorSupplier getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (DefaultExecutorSupplier.class) {
            if (instance == null) {
                instance = new DefaultExecutorSupplier();
            }
        }
        return instance;
    }

    @Override
    public void execute(Runnable runnable) {
        this.executor.execute(runnable);
    }

    @Override
    public boolean isMainThread() {
        return this.executor.isMainThread();
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        this.executor.postToMainThread(runnable);
    }
}
