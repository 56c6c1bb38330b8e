package obfuscated;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

/**
 * A class to manage access to the device fingerprint sensor.
 */
@Deprecated
public class FingerprintHelper {
    public final Context context;

    public FingerprintHelper(Context context) {
        this.context = context;
    }

    public boolean hasEnrolledFingerprints() {
        final FingerprintManager fingerprintManager = getFingerprintManager(context);
        return fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints();
    }

    public boolean isHardwareAvailable() {
        final FingerprintManager fingerprintManager = getFingerprintManager(context);
        return fingerprintManager != null && fingerprintManager.isHardwareDetected();
    }

    public void authenticate(CryptoHolder cryptoHolder, int flags, CancelSignal cancel, AuthenticationCallback callback, Handler handler) {
        final FingerprintManager fingerprintManager = getFingerprintManager(context);
        if (fingerprintManager != null) {
            final CancellationSignal cancelObj = cancel != null ? (CancellationSignal) cancel.getCancellationSignal() : null;
            final FingerprintCallbackAdapter callbackAdapter = new FingerprintCallbackAdapter(callback);
            final FingerprintManager.CryptoObject crypto;
            if (cryptoHolder != null) {
                if (cryptoHolder.cipher != null) {
                    crypto = new FingerprintManager.CryptoObject(cryptoHolder.cipher);
                } else if (cryptoHolder.signature != null) {
                    crypto = new FingerprintManager.CryptoObject(cryptoHolder.signature);
                } else if (cryptoHolder.mac != null) {
                    crypto = new FingerprintManager.CryptoObject(cryptoHolder.mac);
                } else {
                    crypto = null;
                }
            } else {
                crypto = null;
            }
            fingerprintManager.authenticate(crypto, cancelObj, flags, callbackAdapter, handler);
        }
    }

    public static FingerprintManager getFingerprintManager(Context context) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            return context.getSystemService(FingerprintManager.class);
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M
                && context.getPackageManager().hasSystemFeature("android.hardware.fingerprint")) {
            return context.getSystemService(FingerprintManager.class);
        } else {
            return null;
        }
    }

    /**
     * Callback structure provided to {@link FingerprintHelper#authenticate(CryptoHolder, int, CancelSignal, AuthenticationCallback, Handler)}.
     */
    public abstract static class AuthenticationCallback {
        /**
         * Called when a fatal error has occurred.
         */
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
        }

        /**
         * Called when a recoverable error has been encountered during authentication.
         */
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        }

        /**
         * Called when a fingerprint is recognized.
         */
        public void onAuthenticationSucceeded(AuthenticationResult result) {
        }

        /**
         * Called when a fingerprint is valid but not recognized.
         */
        public void onAuthenticationFailed() {
        }
    }

    /**
     * A wrapper class for the crypto objects supported by FingerprintHelper: {@link Signature},
     * {@link javax.crypto.Cipher} and {@link Mac} objects.
     */
    public static class CryptoHolder {
        public final Signature signature;
        public final Cipher cipher;
        public final Mac mac;

        /**
         * Creates a new instance that wraps a {@link java.security.Signature} object.
         */
        public CryptoHolder(Signature signature) {
            this.signature = signature;
            this.cipher = null;
            this.mac = null;
        }

        /**
         * Creates a new instance that wraps a {@link Cipher} object.
         */
        public CryptoHolder(Cipher cipher) {
            this.signature = null;
            this.cipher = cipher;
            this.mac = null;
        }

        /**
         * Creates a new instance that wraps a {@link Mac} object.
         */
        public CryptoHolder(Mac mac) {
            this.signature = null;
            this.cipher = null;
            this.mac = mac;
        }

    }

    /**
     * A wrapper class for the {@link CryptoHolder} object associated with this operation.
     */
    public static final class AuthenticationResult {
        public final CryptoHolder cryptoObject;

        /**
         * Creates a new instance.
         */
        public AuthenticationResult(CryptoHolder crypto) {
            cryptoObject = crypto;
        }

    }
}
