/*
 * Gathers Android biometric helpers: device checks through the package manager and keyguard, and
 * crypto setup for a biometric prompt. createCryptoHolder makes a fresh AES key in the Android
 * keystore and wraps an encrypting cipher in a BiometricCrypto.CryptoHolder. toCryptoObject turns
 * such a holder into the platform's BiometricPrompt.CryptoObject.
 */
package obfuscated;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.security.identity.IdentityCredential;
import android.security.keystore.KeyGenParameterSpec;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Signature;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class BiometricUtils {
    /**
     * Returns whatever the system service lookup yields, which may be null; isDeviceSecure treats
     * null as not secure.
     */
    public static KeyguardManager getKeyguardManager(Context context) {
        return (KeyguardManager) context.getSystemService(KeyguardManager.class);
    }

    /**
     * A null context or a null package manager yields false rather than an exception.
     */
    public static boolean hasFingerprintHardware(Context context) {
        if (context == null || context.getPackageManager() == null) {
            return false;
        }
        return context.getPackageManager().hasSystemFeature("android.hardware.fingerprint");
    }

    public static boolean isDeviceSecure(Context context) {
        KeyguardManager keyguardManager = getKeyguardManager(context);
        if (keyguardManager == null) {
            return false;
        }
        return keyguardManager.isDeviceSecure();
    }

    public static BiometricCrypto.CryptoHolder createCryptoHolder() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // A keystore must be loaded before it can be read; passing null loads the Android
            // keystore with no stream or parameters.
            keyStore.load(null);
            // The key is generated under the alias androidxBiometric and read back under that same
            // alias below, so both strings must stay equal.
            KeyGenParameterSpec.Builder createKeyGenBuilder = DeviceChecker.createKeyGenBuilder("androidxBiometric", 3);
            DeviceChecker.configureBuilder(createKeyGenBuilder);
            DeviceChecker.configureInvalidation(createKeyGenBuilder);
            KeyGenerator instance = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            instance.init(createKeyGenBuilder.build());
            instance.generateKey();
            SecretKey secretKey = (SecretKey) keyStore.getKey("androidxBiometric", null);
            Cipher instance2 = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE, and the cipher is initialised with the new key before
            // it is wrapped.
            instance2.init(1, secretKey);
            return new BiometricCrypto.CryptoHolder(instance2);
        } catch (NoSuchPaddingException | NoSuchAlgorithmException | CertificateException | KeyStoreException | InvalidKeyException | InvalidAlgorithmParameterException | UnrecoverableKeyException | IOException | NoSuchProviderException e) {
            // Any of the listed checked exceptions gives null instead of a holder, so callers must
            // handle a missing holder.
            return null;
        }
    }

    /**
     * Picks the first non-null primitive in the order cipher, signature, MAC, identity credential;
     * a null holder, or one with none of these set, gives null.
     */
    public static android.hardware.biometrics.BiometricPrompt.CryptoObject toCryptoObject(BiometricCrypto.CryptoHolder cryptoHolder) {
        if (cryptoHolder == null) {
            return null;
        }
        Cipher cipher = cryptoHolder.cipher;
        if (cipher != null) {
            return new android.hardware.biometrics.BiometricPrompt.CryptoObject(cipher);
        }
        Signature signature = cryptoHolder.signature;
        if (signature != null) {
            return new android.hardware.biometrics.BiometricPrompt.CryptoObject(signature);
        }
        Mac mac = cryptoHolder.mac;
        if (mac != null) {
            return new android.hardware.biometrics.BiometricPrompt.CryptoObject(mac);
        }
        // The CryptoObject constructor for an identity credential exists only from API level 30,
        // so older devices return null here.
        if (Build.VERSION.SDK_INT < 30) {
            return null;
        }
        IdentityCredential identityCredential = cryptoHolder.identityCredential;
        return identityCredential != null ? new android.hardware.biometrics.BiometricPrompt.CryptoObject(identityCredential) : null;
    }
}
