/*
 * When run, wraps the held ExecutorComponents in a DatabaseTransactionTask and passes it to
 * execute on the components' resultCallback, cast to TaskRunner.
 */
package obfuscated;

public final class DispatchRunnable implements Runnable {
    public final ExecutorComponents host;

    public DispatchRunnable(ExecutorComponents host) {
        this.host = host;
    }

    @Override
    public void run() {
        ExecutorComponents components = this.host;
        ((TaskRunner) components.resultCallback).execute(new DatabaseTransactionTask(components));
    }
}
