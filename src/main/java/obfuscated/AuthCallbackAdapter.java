/*
 * Adapts fingerprint authentication events to `delegate.callback`. Error, help and failure events
 * are forwarded as they arrive. On success, the first non-null cipher, signature or mac found in
 * the result's crypto object is rewrapped as a `BiometricCrypto.CryptoHolder` and passed on inside
 * an `AuthResult` built with the constant 2. Each handler reads `delegate.callback` at call time,
 * so the target in force when an event fires is the one used.
 */
package obfuscated;

public class AuthCallbackAdapter extends FingerprintHelper.AuthenticationCallback {
    public final BiometricCallbacks delegate;

    public AuthCallbackAdapter(final BiometricCallbacks delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onAuthenticationError(final int errMsgId, final CharSequence errString) {
        this.delegate.callback.onError(errMsgId, errString);
    }

    @Override
    public void onAuthenticationHelp(final int helpMsgId, final CharSequence helpString) { this.delegate.callback.onHelp(helpString); }

    @Override
    public void onAuthenticationFailed() {
        this.delegate.callback.onFailed();
    }

    @Override
    public void onAuthenticationSucceeded(final FingerprintHelper.AuthenticationResult result) {
        BiometricCrypto.CryptoHolder holder = null;

        // A null result, or one with no crypto object, still reports success, with a null holder.
        if (result != null && result.cryptoObject != null) {
            final FingerprintHelper.CryptoHolder crypto = result.cryptoObject;
            // The checks run in the order cipher, then signature, then mac, so only the first
            // non-null one is wrapped.
            if (crypto.cipher != null) {
                holder = new BiometricCrypto.CryptoHolder(crypto.cipher);
            } else if (crypto.signature != null) {
                holder = new BiometricCrypto.CryptoHolder(crypto.signature);
            } else if (crypto.mac != null) {
                holder = new BiometricCrypto.CryptoHolder(crypto.mac);
            }
        }

        final BiometricCrypto.AuthResult authResult = new BiometricCrypto.AuthResult(holder, 2);
        this.delegate.callback.onSucceeded(authResult);
    }
}
