package obfuscated;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

/**
 * Secure storage of the keys listed in KeyValueCacheHandler.secureKeyNames (PIN and PUK hashes,
 * the crypted PIN, the encryption seeds, salt and IV) and of the password timestamp. It wraps an
 * EncryptedSharedPreferences file whose master key lives in the Android keystore. CacheManager
 * creates it with the context and initializes it in openDatabases, before any database is opened;
 * until initialize succeeds every read gives null and every write gives false.
 */
public class EncryptedKeyStorage {

    private static final String TAG = "EncryptedKeyStorage";

    private static final String PREFERENCES_FILE_NAME = "encrypted_key_storage";

    public Context context;
    public SharedPreferences preferences;

    public EncryptedKeyStorage(Context context) {
        this.context = context;
    }

    /**
     * Opens (or creates) the encrypted preferences file under an AES-256-GCM master key.
     */
    public void initialize() throws GeneralSecurityException, IOException {
        MasterKey masterKey = new MasterKey.Builder(context)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build();
        preferences = EncryptedSharedPreferences.create(context, PREFERENCES_FILE_NAME, masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
    }

    public String getString(String key) {
        if (preferences == null) {
            Logger2.error(TAG, "getString storage not initialized, key=" + key);
            return null;
        }
        return preferences.getString(key, null);
    }

    /**
     * Writes the value synchronously and returns whether it was stored. A null value removes the
     * key.
     */
    public boolean putString(String key, String value) {
        if (preferences == null) {
            Logger2.error(TAG, "putString storage not initialized, key=" + key);
            return false;
        }
        return preferences.edit().putString(key, value).commit();
    }

    /**
     * Byte values are kept as ISO-8859-1 text, one character per byte. The string values stored
     * here are ASCII, so a value moved in as the bytes of a string (database upgrade step 12) reads
     * back unchanged through getString, and salt and IV bytes read back unchanged through getBytes.
     */
    public byte[] getBytes(String key) {
        String value = getString(key);
        return value == null ? null : value.getBytes(StandardCharsets.ISO_8859_1);
    }

    public boolean putBytes(String key, byte[] value) {
        return putString(key, value == null ? null : new String(value, StandardCharsets.ISO_8859_1));
    }
}
