package obfuscated;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of every cache table handler. A handler is bound to one database handle and one
 * encryption seed; BLOB columns are encrypted with that seed (AES-CBC under a PBKDF2 key, see
 * StringUtils.encryptBytes). CacheManager creates the tables from getTableNames and
 * getCreateStatements, re-encrypts them through changeEncryption and clears them through
 * deleteCache.
 *
 * The handlers were written against differently named members for the same handle and seed:
 * database and db name the same handle, and encryptionSeed, encryptionKey, key, encKey and
 * cacheUid all start as the same seed. A handler keeps using the one name it reads, and its
 * changeEncryption reassigns that name.
 */
public abstract class CacheHandler {

    public Context context;
    public SQLiteDatabase database;
    public SQLiteDatabase db;

    public String encryptionSeed;
    public String encryptionKey;
    public String key;
    public String encKey;
    public String cacheUid;

    public CacheHandler(Context context, SQLiteDatabase database, String encryptionSeed) {
        this.context = context;
        this.database = database;
        this.db = database;
        this.encryptionSeed = encryptionSeed;
        this.encryptionKey = encryptionSeed;
        this.key = encryptionSeed;
        this.encKey = encryptionSeed;
        this.cacheUid = encryptionSeed;
    }

    /**
     * Names of the tables this handler owns, paired by index with getCreateStatements.
     */
    public abstract String[] getTableNames();

    /**
     * CREATE TABLE statements, one per name in getTableNames.
     */
    public abstract String[] getCreateStatements();

    /**
     * Deletes every cached row and returns the number deleted, or -1 on error.
     */
    public abstract int deleteCache();

    /**
     * Re-encrypts the stored rows under newEncryptionSeed, which becomes the handler's seed.
     */
    public abstract void changeEncryption(String newEncryptionSeed);
}
