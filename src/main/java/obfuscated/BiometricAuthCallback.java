/*
 * Adapts Android biometric prompt callbacks to an AuthCallbackProvider.AuthListener. Errors and
 * failures are forwarded unchanged, and help messages are dropped. A success is repackaged as a
 * BiometricCrypto.AuthResult: the crypto object attached to the prompt result is unwrapped into a
 * CryptoHolder and paired with an authentication type code that depends on the platform version.
 */
package obfuscated;

import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.security.identity.IdentityCredential;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

public class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {
    public final AuthCallbackProvider.AuthListener listener;

    public BiometricAuthCallback(AuthCallbackProvider.AuthListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAuthenticationError(int errorCode,
                                      CharSequence errString) {
        listener.onError(errorCode, errString);
    }

    @Override
    public void onAuthenticationHelp(int helpCode,
                                     CharSequence helpString) {
        // help messages are not passed on
    }

    @Override
    public void onAuthenticationFailed() {
        listener.onFailed();
    }

    @Override
    public void onAuthenticationSucceeded(
            BiometricPrompt.AuthenticationResult result) {
        // The primitives are tried in a fixed order (Cipher, then Signature, then Mac, then
        // IdentityCredential) and the first non-null one wins. If the result, its crypto object or
        // every primitive is null, the holder stays null.
        BiometricCrypto.CryptoHolder cryptoHolder = null;
        if (result != null) {
            BiometricPrompt.CryptoObject crypto = result.getCryptoObject();
            if (crypto != null) {
                Cipher cipher = crypto.getCipher();
                if (cipher != null) {
                    cryptoHolder = new BiometricCrypto.CryptoHolder(cipher);
                } else {
                    Signature sig = crypto.getSignature();
                    if (sig != null) {
                        cryptoHolder = new BiometricCrypto.CryptoHolder(sig);
                    } else {
                        Mac mac = crypto.getMac();
                        if (mac != null) {
                            cryptoHolder = new BiometricCrypto.CryptoHolder(mac);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            IdentityCredential identityCredential = crypto.getIdentityCredential();
                            if (identityCredential != null) {
                                cryptoHolder = new BiometricCrypto.CryptoHolder(identityCredential);
                            }
                        }
                    }
                }
            }
        }

        // -1 when the authentication type is unknown
        int type;
        // On R and above the type comes from the result, or is -1 if the result is null. On Q it
        // is always -1, and below Q the fixed value 2 is reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            type = result != null ? result.getAuthenticationType() : -1;
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            type = -1;
        } else {
            type = 2;
        }

        BiometricCrypto.AuthResult authResult = new BiometricCrypto.AuthResult(
                cryptoHolder,
                type
        );
        listener.onSucceeded(authResult);
    }
}
