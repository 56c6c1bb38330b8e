/*
 * Bundles an Executor with three collaborators in final fields, set once by the constructor, so
 * they travel together as one value. The class does no work itself.
 */
package obfuscated;

import java.util.concurrent.Executor;

public class ExecutorComponents {

    public final Executor executor;
    public final CloseableResource dispatcher;
    public final ItemCallback authenticator;
    public final Suppliers resultCallback;

    public ExecutorComponents(Executor executor, CloseableResource dispatcher, ItemCallback authenticator, Suppliers resultCallback) {
        this.executor = executor;
        this.dispatcher = dispatcher;
        this.authenticator = authenticator;
        this.resultCallback = resultCallback;
    }
}
