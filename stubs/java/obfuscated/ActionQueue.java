// Stand-in for the queue whose pending actions the copy ActionDispatcher runs (library not identified).
package obfuscated;

import androidx.core.util.Consumer;

/**
 * Runs queued actions: each hands its argument to its target.
 */
public class ActionQueue {
    /**
     * Hands argument to target when the target is a Consumer.
     */
    @SuppressWarnings("unchecked")
    public void dispatch(Object target, Object argument) {
        if (target instanceof Consumer) {
            ((Consumer<Object>) target).accept(argument);
        }
    }

    /**
     * An action waiting in the queue.
     */
    public static class PendingAction {
        public final Object target;
        public final Object argument;

        public PendingAction(Object target, Object argument) {
            this.target = target;
            this.argument = argument;
        }
    }
}
