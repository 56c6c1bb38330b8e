/*
 * Adapts an error callback so that any reported failure shows the register fragment's error state,
 * ignoring the throwable itself.
 */
package obfuscated;

public class ErrorCallbackAdapter implements ErrorCallback {
    public final CguRegisterFragment delegate;

    public ErrorCallbackAdapter(CguRegisterFragment delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onError(Throwable t) {
        CguRegisterFragment.showErrorFor(delegate);
    }
}
