package obfuscated;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Handler of the transfer reports cache that CacheManager.getTransferReportsTable hands out. No
 * reader or writer of its rows is left in the app, so it owns no table: clearing and
 * re-encrypting it do nothing beyond keeping the seed.
 */
public class TransferReportsCacheHandler extends CacheHandler {

    public TransferReportsCacheHandler(Context context, SQLiteDatabase database, String encryptionSeed) {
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
