/*
 * Runs each runnable through the shared supplier's execute.
 */
package obfuscated;

import java.util.concurrent.Executor;

public final class InstanceExecutor implements Executor {
    @Override
    public void execute(Runnable runnable) {
        DefaultExecutorSupplier.getInstance().execute(runnable);
    }
}
