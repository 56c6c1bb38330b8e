// Stand-in for datatransport's SafeLoggingExecutor, as the copy SingleThreadExecutorFactory creates it.
package obfuscated;

import java.util.concurrent.Executor;

/**
 * Runs each task on the wrapped executor and logs, rather than throws, what a task throws.
 */
public class ExecutorServiceWrapper implements Executor {
    public final Executor delegate;

    public ExecutorServiceWrapper(Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute(Runnable command) {
        this.delegate.execute(() -> {
            try {
                command.run();
            } catch (Exception e) {
                android.util.Log.e("Executor", "Background execution failure.", e);
            }
        });
    }
}
