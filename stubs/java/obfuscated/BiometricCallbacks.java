// Stand-in for biometric's AuthenticationCallbackProvider under the name AuthCallbackAdapter (the
// fingerprint callback copy in obfuscated) uses for it.
package obfuscated;

/**
 * The callback provider whose listener the fingerprint callback reports to.
 */
public class BiometricCallbacks extends AuthCallbackProvider {
    public BiometricCallbacks(AuthListener callback) {
        super(callback);
    }
}
