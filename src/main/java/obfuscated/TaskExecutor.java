/*
 * Declares running a task, checking whether the caller is on the main thread, and posting work to
 * that thread.
 */
package obfuscated;

public abstract class TaskExecutor {
    public abstract void execute(Runnable runnable);

    public abstract boolean isMainThread();

    public abstract void postToMainThread(Runnable runnable);
}
