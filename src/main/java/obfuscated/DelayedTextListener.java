/*
 * Restarts a 2000 ms countdown on each new text: the pending runnable is removed, the text is
 * updated and the runnable is posted again. It therefore fires only after 2 s with no new text.
 */
package obfuscated;

public class DelayedTextListener implements Callback {

    public final AutoHideHost owner;

    @Override
    public void accept(Object obj) {
        CharSequence text = (CharSequence) obj;
        this.owner.handler.removeCallbacks(this.owner.pendingRunnable);
        this.owner.updateText(text);
        this.owner.handler.postDelayed(this.owner.pendingRunnable, 2000L);
    }

    public DelayedTextListener(AutoHideHost owner) {
        this.owner = owner;
    }
}
