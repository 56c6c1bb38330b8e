/*
 * Each result cancels any pending hide on the owner's handler, passes the Integer to the owner's
 * value and title updates, then schedules the hide 2000 ms later. The hide therefore runs only
 * after two seconds without a new result.
 */
package obfuscated;

public class AutoHideCallback implements Callback {
    public final AutoHideHost owner;

    public AutoHideCallback(AutoHideHost owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object value) {
        Integer integer = (Integer) value;
        AutoHideHost autoHideHost = this.owner;
        autoHideHost.handler.removeCallbacks(autoHideHost.hideRunnable);
        this.owner.updateValue(integer);
        this.owner.updateTitle(integer);
        autoHideHost = this.owner;
        autoHideHost.handler.postDelayed(autoHideHost.hideRunnable, 2000L);
    }
}
