/*
 * Runnable that, when run, passes the stored action's target and argument to the queue's dispatch
 * method.
 */
package obfuscated;

public class ActionDispatcher implements Runnable {

    public final ActionQueue queue;
    public final ActionQueue.PendingAction action;

    public ActionDispatcher(ActionQueue queue, ActionQueue.PendingAction action) {
        this.queue = queue;
        this.action = action;
    }

    public void run() {
        this.queue.dispatch(this.action.target, this.action.argument);
    }
}
