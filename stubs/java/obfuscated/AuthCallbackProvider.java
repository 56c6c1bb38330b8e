// Stand-in for biometric's AuthenticationCallbackProvider (package-private in the served library)
// as the biometric copies in obfuscated call it: its listener (BiometricAuthCallback) and its
// listener field (AuthCallbackAdapter, through BiometricCallbacks). Plain stand-in.
package obfuscated;

/**
 * Hands the framework's authentication callbacks to one listener.
 */
public class AuthCallbackProvider {
    public final AuthListener callback;

    public AuthCallbackProvider(AuthListener callback) {
        this.callback = callback;
    }

    /** Receives the outcome of an authentication; each method does nothing unless overridden. */
    public static class AuthListener {
        public void onSucceeded(BiometricCrypto.AuthResult result) {
        }

        public void onError(int errorCode, CharSequence errorMessage) {
        }

        public void onHelp(CharSequence helpMessage) {
        }

        public void onFailed() {
        }
    }
}
