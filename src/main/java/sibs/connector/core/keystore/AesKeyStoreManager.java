/*
 * Encrypts string values with a per-alias AES key held in the Android Keystore and keeps the
 * Base64 ciphertext in CallbackHandlerImpl preferences under that same alias. writeValue creates
 * the key on first use, encrypts and stores the result. readValue decrypts only when both the key
 * and a non-empty stored value exist. Reads and writes are serialised on a shared static lock, and
 * getCurrentStorage hands out one shared instance. Failures are logged and reported as an empty
 * string rather than thrown.
 */
package sibs.connector.core.keystore;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import sibs.connector.core.HttpResponse;
import sibs.connector.core.Utils.PrivateLogs;

public final class AesKeyStoreManager extends SecureStorage {
    public static AesKeyStoreManager instance;

    public KeyStore keyStore;
    public Context context;
    /**
     * Assigned in the constructor, which getCurrentStorage runs once before loadValue or
     * storeValue can synchronise on it.
     */
    public static Object lock;

    public AesKeyStoreManager() {
        this.context = HttpResponse.appContext;

        try {
            if (keyStore == null) {
                keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
            }

            lock = new Object();
        } catch (Exception e) {
            PrivateLogs.e("HCE KeyStoreManager", "construtor :" + e.getMessage());
        }

    }

    /**
     * Synchronised so that concurrent first calls build only one instance and one lock.
     */
    public static synchronized AesKeyStoreManager getCurrentStorage() {
        if (instance == null) {
            instance = new AesKeyStoreManager();
        }

        return instance;
    }

    private String loadValue(String alias) {
        synchronized (lock) {
            String value = "";
            // The alias names both the keystore key and the preference entry; a stored value
            // without its key, or a key with no value, yields an empty string.
            if (containsKey(alias) && CallbackHandlerImpl.getPreference(context, alias) != null && !((String) CallbackHandlerImpl.getPreference(context, alias)).isEmpty()) {

                value = decryptValue(alias, (String) CallbackHandlerImpl.getPreference(context, alias));
            }

            return value;
        }
    }

    private String storeValue(String alias, String value) {
        synchronized (lock) {
            if (alias == null || keyStore == null) {
                return "";
            }

            if (!containsKey(alias)) {
                createKey(alias);
            }

            String encryptedValue = encryptValue(alias, value);

            // An empty result means encryption failed, so nothing is written to preferences.
            if (encryptedValue.isEmpty()) {
                return "";
            }

            // Returns the stored ciphertext only when the preference write succeeds; a failed
            // write reports an empty string even though the key now exists.
            if (CallbackHandlerImpl.setPreference(context, alias, encryptedValue)) {
                return encryptedValue;
            } else {
                return "";
            }
        }
    }

    private String encryptValue(String alias, String text) {
        try {
            SecretKey secretKey = getSecretKey(alias);

            // A null key also covers an alias that holds a non-secret entry, because the failed
            // cast in getSecretKey is caught; that entry is then replaced with a fresh AES key.
            if (secretKey == null) {
                keyStore.deleteEntry(alias);
                createKey(alias);

                secretKey = getSecretKey(alias);
            }

            if (secretKey != null) {
                Cipher inputCipher = Cipher.getInstance("AES/ECB/PKCS7Padding");

                inputCipher.init(Cipher.ENCRYPT_MODE, secretKey);

                // ISO-8859-1 maps each character to one byte, so only characters up to U+00FF
                // round-trip; any other character is encoded as '?'.
                byte[] resultBytes = inputCipher.doFinal(text.getBytes("ISO-8859-1"));

                return Base64.encodeToString(resultBytes, Base64.NO_WRAP);
            }
        } catch (Exception e) {
            PrivateLogs.e("HCE KeyStoreManager", "encryptValue: " + e.getMessage());
        }

        return "";
    }

    private SecretKey getSecretKey(String alias) {
        SecretKey key = null;

        try {
            key = (SecretKey) keyStore.getKey(alias, null);
        } catch (Exception e) {
            PrivateLogs.e("HCE KeyStoreManager", "getSecretKey: " + e.getMessage());
        }

        return key;
    }

    private String decryptValue(String alias, String cipherText) {
        try {
            SecretKey secretKey = getSecretKey(alias);

            // A regenerated key is not the one that produced cipherText, so the old value cannot
            // be recovered with it.
            if (secretKey == null) {
                keyStore.deleteEntry(alias);
                createKey(alias);

                secretKey = getSecretKey(alias);
            }

            if (secretKey != null) {
                Cipher output = Cipher.getInstance("AES/ECB/PKCS7Padding");

                output.init(Cipher.DECRYPT_MODE, secretKey);

                byte[] encryptedInfo = Base64.decode(cipherText, Base64.NO_WRAP);
                byte[] decrypt = output.doFinal(encryptedInfo);

                return new String(decrypt, "ISO-8859-1");
            }
        } catch (Exception e) {
            PrivateLogs.e("HCE KeyStoreManager", "decryptValue: " + e.getMessage());
        }

        return "";
    }

    private boolean createKey(String alias) {
        try {
            if (keyStore.containsAlias(alias)) {
                keyStore.deleteEntry(alias);
            }

            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

            // ECB uses no IV, so randomized encryption must be switched off in the spec or the
            // keystore refuses to initialise the cipher for encryption.
            keyGenerator.init(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setRandomizedEncryptionRequired(false)
                    .setUserAuthenticationRequired(false)
                    .build());

            keyGenerator.generateKey();

            return true;
        } catch (Exception e) {
            PrivateLogs.e("HCE KeyStoreManager", "createKey: " + e.getMessage());
        }

        return false;
    }

    private boolean containsKey(String alias) {
        try {
            return keyStore.containsAlias(alias);
        } catch (Exception e) {
            PrivateLogs.e("HCE KeyStoreManager", "existKey: " + e.getMessage());
        }

        return false;
    }

    @Override
    public String readValue(String alias) {
        return loadValue(alias);
    }

    @Override
    public String writeValue(String alias, String value) {
        return storeValue(alias, value);
    }
}
