// Stand-in for arch-core's DefaultTaskExecutor, as DefaultExecutorSupplier creates it.
package obfuscated;

/**
 * Runs tasks on the served arch-core executor: background work on its disk I/O threads, main
 * thread work through its main-looper handler.
 */
public class DefaultTaskExecutor extends TaskExecutor {
    public final androidx.arch.core.executor.DefaultTaskExecutor executor = new androidx.arch.core.executor.DefaultTaskExecutor();

    @Override
    public void execute(Runnable runnable) {
        executor.executeOnDiskIO(runnable);
    }

    @Override
    public boolean isMainThread() {
        return executor.isMainThread();
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        executor.postToMainThread(runnable);
    }
}
