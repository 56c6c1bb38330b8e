/*
 * When the callback result is true, tells the presenter it is confirmed and then deactivates its
 * state; a false result does nothing.
 */
package obfuscated;

public class FlagCallbackHandler implements Callback {
	public final Presenter target;

	public FlagCallbackHandler(Presenter target) {
		this.target = target;
	}

	@Override
	public void onResult(Object result) {
		if ((boolean) result) {
			target.onConfirmed();
			target.state.setActive(false);
		}
	}
}
