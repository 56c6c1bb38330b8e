package obfuscated;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Table keystore_encryption_info: for each secure key name (keyValue) whether its value in
 * keysAndValues was encrypted with the Android keystore ("true"/"false" in
 * isEncryptedWithKeystore). Upgrade step 11 fills it, KeyValueCacheHandler.getBlobValueWithKeystore
 * reads it. Both columns are plain text.
 */
public class KeystoreEncryptionInfoCacheHandler extends CacheHandler {

    private static final String TAG = "KeystoreEncryptionInfoCacheHandler";

    private static final String TABLE_NAME = "keystore_encryption_info";

    public KeystoreEncryptionInfoCacheHandler(Context context, SQLiteDatabase database, String encryptionSeed) {
        super(context, database, encryptionSeed);
    }

    @Override
    public String[] getTableNames() {
        return new String[]{TABLE_NAME};
    }

    @Override
    public String[] getCreateStatements() {
        return new String[]{"CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,keyValue TEXT,isEncryptedWithKeystore TEXT)"};
    }

    @Override
    public int deleteCache() {
        int deleted = -1;
        try {
            deleted = database.delete(TABLE_NAME, "1", null);
            Logger2.log(TAG, "deleteCache deleted " + deleted + " elements");
        } catch (Exception e) {
            Logger2.log(TAG, "deleteCache error deleting cache", e);
        }
        return deleted;
    }

    /**
     * Nothing here is encrypted with the seed, so only the seed changes.
     */
    @Override
    public void changeEncryption(String newEncryptionSeed) {
        this.encryptionSeed = newEncryptionSeed;
    }
}
