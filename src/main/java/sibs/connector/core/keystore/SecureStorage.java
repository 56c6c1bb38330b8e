/*
 * Picks the storage implementation named by the HCE_KKT preference, routes the static encrypt and
 * decrypt helpers to it, and records the choice in currentManager. initStorage always records
 * KEYSTORE_AES, and a missing preference also falls back to the AES manager.
 */
package sibs.connector.core.keystore;

import android.content.Context;

import sibs.connector.core.HttpResponse;
import sibs.connector.core.Utils.PrivateLogs;

public abstract class SecureStorage {

    /**
     * Key sizes in bits passed to RsaKeyStoreManager for the two RSA storage types.
     */
    public static int rsa5120KeySize = 5120;
    public static int rsa1024KeySize = 1024;
    public static SecureStorage currentManager;

    public enum StorageType {
        KEYSTORE_AES,
        KEYSTORE_RSA1024,
        KEYSTORE_RSA5120,
        KEYSTORE_LEGACY
    }

    public static SecureStorage getCurrentStorage() {
        if (CallbackHandlerImpl.getPreference(HttpResponse.appContext, "HCE_KKT") == null) {
            currentManager = AesKeyStoreManager.getCurrentStorage();

            return currentManager;
        }

        // valueOf throws IllegalArgumentException for a stored name that matches no constant. The
        // RSA types build a new manager on every call, while the AES and legacy types reuse their
        // shared instances.
        StorageType type = StorageType.valueOf((String) CallbackHandlerImpl.getPreference(HttpResponse.appContext, "HCE_KKT"));
        SecureStorage storage;

        switch (type) {
            default:
            case KEYSTORE_AES:
                storage = AesKeyStoreManager.getCurrentStorage();
                break;
            case KEYSTORE_RSA1024:
                storage = RsaKeyStoreManager.create(rsa1024KeySize);
                break;
            case KEYSTORE_RSA5120:
                storage = RsaKeyStoreManager.create(rsa5120KeySize);
                break;
            case KEYSTORE_LEGACY:
                storage = LegacyKeyStoreManager.getCurrentStorage();
                break;
        }

        currentManager = storage;

        return currentManager;
    }

    public static void initStorage(Context applicationContext) {
        StorageType storageType = StorageType.KEYSTORE_AES;

        PrivateLogs.d("HCE KeyStoreManager", "KESTORE " + storageType.name());
        CallbackHandlerImpl.setPreference(applicationContext, "HCE_KKT", storageType.name());
    }

    public abstract String readValue(String alias);

    public abstract String writeValue(String alias, String data);

    /**
     * The argument is the alias under which encrypt stored the ciphertext, not the ciphertext
     * itself.
     */
    public static String decrypt(String value) {
        return getCurrentStorage().readValue(value);
    }

    public static String encrypt(String alias, String value) {
        return getCurrentStorage().writeValue(alias, value);
    }
}
