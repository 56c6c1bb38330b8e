// Stand-in for biometric's BiometricPrompt as the biometric copies in obfuscated name its types:
// CryptoObject (here CryptoHolder, read through public fields), AuthenticationResult (here
// AuthResult, whose served constructor is package-private) and AuthenticationCallback (here
// Callback, as FingerprintDialogArguments holds it). Plain stand-in.
package obfuscated;

import android.security.identity.IdentityCredential;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

/**
 * Result types of a biometric authentication.
 */
public final class BiometricCrypto {
    private BiometricCrypto() {
    }

    /** The crypto object an authentication unlocks; exactly one field is set. */
    public static class CryptoHolder {
        public final Signature signature;
        public final Cipher cipher;
        public final Mac mac;
        public final IdentityCredential identityCredential;

        public CryptoHolder(Signature signature) {
            this.signature = signature;
            this.cipher = null;
            this.mac = null;
            this.identityCredential = null;
        }

        public CryptoHolder(Cipher cipher) {
            this.signature = null;
            this.cipher = cipher;
            this.mac = null;
            this.identityCredential = null;
        }

        public CryptoHolder(Mac mac) {
            this.signature = null;
            this.cipher = null;
            this.mac = mac;
            this.identityCredential = null;
        }

        public CryptoHolder(IdentityCredential identityCredential) {
            this.signature = null;
            this.cipher = null;
            this.mac = null;
            this.identityCredential = identityCredential;
        }
    }

    /** The client's callback for the outcome of an authentication (AuthenticationCallback). */
    public abstract static class Callback {
    }

    /**
     * A successful authentication: its crypto object (or null) and how the user authenticated
     * (-1 unknown, 1 device credential, 2 biometric).
     */
    public static class AuthResult {
        public final CryptoHolder cryptoHolder;
        public final int authenticationType;

        public AuthResult(CryptoHolder cryptoHolder, int authenticationType) {
            this.cryptoHolder = cryptoHolder;
            this.authenticationType = authenticationType;
        }
    }
}
