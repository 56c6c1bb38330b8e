/*
 * Posts every runnable to the main thread through the shared supplier's current executor.
 */
package obfuscated;

import java.util.concurrent.Executor;

public final class DelegateExecutor implements Executor {
    @Override
    public void execute(Runnable runnable) {
        DefaultExecutorSupplier.getInstance().executor.postToMainThread(runnable);
    }
}
