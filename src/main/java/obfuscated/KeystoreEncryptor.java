package obfuscated;

import java.security.Key;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Legacy encryption of the secure keys (database versions before 12): each value of
 * KeyValueCacheHandler.secureKeyNames was encrypted with an AES key of the Android keystore that
 * carries the value's name as alias. The blob is the 12-byte GCM IV followed by the ciphertext
 * and its tag. Only decryption is left, used when upgrade step 12 moves the values to
 * EncryptedKeyStorage.
 */
public class KeystoreEncryptor {

    private static final String TAG = "KeystoreEncryptor";

    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_LENGTH_BITS = 128;

    /** Shared instance, created by its first user. */
    public static KeystoreEncryptor instance;

    /**
     * Returns the plain bytes, or null when the keystore has no key for alias or the blob does
     * not decrypt.
     */
    public byte[] decrypt(String alias, byte[] encrypted) {
        try {
            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            keyStore.load(null);
            Key key = keyStore.getKey(alias, null);
            if (!(key instanceof SecretKey) || encrypted == null || encrypted.length <= IV_LENGTH) {
                Logger2.error(TAG, "decrypt no keystore key or no data for alias=" + alias);
                return null;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_LENGTH_BITS, encrypted, 0, IV_LENGTH));
            return cipher.doFinal(encrypted, IV_LENGTH, encrypted.length - IV_LENGTH);
        } catch (Exception e) {
            Logger2.error(TAG, "decrypt error decrypting value of alias=" + alias, e);
            return null;
        }
    }
}
