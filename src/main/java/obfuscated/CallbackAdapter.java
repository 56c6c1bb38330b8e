/*
 * Casts each incoming result to BiometricCrypto.AuthResult, passes any non-null one to the
 * presenter's handleAuthResult, and then sets the presenter's authResult back to null; a null
 * result is ignored.
 */
package obfuscated;

public class CallbackAdapter implements Callback {
    public final Presenter callback;

    public CallbackAdapter(final Presenter presenter) {
        this.callback = presenter;
    }

    @Override
    public void onResult(final Object o) {
        final BiometricCrypto.AuthResult result = (BiometricCrypto.AuthResult)o;
        if (result != null) {
            this.callback.handleAuthResult(result);
            this.callback.authResult.setValue((BiometricCrypto.AuthResult)null);
        }
    }
}
