package obfuscated;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Handler of the version 2 contacts cache, registered in CacheManager.getTables. No reader or
 * writer of its rows is left in the app, so it owns no table: creating, clearing and
 * re-encrypting it do nothing beyond keeping the seed.
 */
public class ContactsV2Table extends CacheHandler {

    public ContactsV2Table(Context context, SQLiteDatabase database, String encryptionSeed) {
        super(context, database, encryptionSeed);
    }

    @Override
    public String[] getTableNames() {
        return new String[0];
    }

    @Override
    public String[] getCreateStatements() {
        return new String[0];
    }

    @Override
    public int deleteCache() {
        return 0;
    }

    @Override
    public void changeEncryption(String newEncryptionSeed) {
        this.encryptionSeed = newEncryptionSeed;
    }
}
