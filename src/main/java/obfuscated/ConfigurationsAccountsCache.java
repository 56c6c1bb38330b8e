package obfuscated;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * This class handles storing and loading the configurations main account ID, cached on
 * database. The main account ID is stored on table configurations_accounts2, main_current_account column,
 * encrypted with the encryption seed.
 */
public class ConfigurationsAccountsCache extends CacheHandler {

    /**
     * Constructor for the ConfigurationsAccountsCache.
     *
     * @param context the context this cache handler will be running
     * @param db the database where to save the cache
     * @param encryptionSeed the seed used to encrypt sensitive data
     */
    public ConfigurationsAccountsCache(Context context, SQLiteDatabase db, String encryptionSeed) {
        super(context,db,encryptionSeed);
        // Rows of the older table are removed but the table is kept. Failures are only logged, so
        // construction never fails here.
        try
        {
            String table="configurations_accounts";
            if(AppUtils.tableExists(table, db))
            {
                // Delete the records of the old version table
                int count = db.delete(table, null, null);
                Logger2.debug("ConfigurationsAccountsCacheHandler", "deleted "+count+" old records from "+table);
            }
        }
        catch (Exception e)
        {
            Logger2.error("ConfigurationsAccountsCacheHandler", "error while checking / deleting records from configurations_accounts", e);
        }
    }

    /**
     * Saves the main account ID and last update date to the cache, deleting the current row.
     *
     * @param mainAccountUniqueId Configurations main account ID.
     * @param lastUpdateDate String with the date of the last update of the data.
     * @return the row ID of the inserted row, or -1 on error.
     */
    public long saveMainAccount(String mainAccountUniqueId, String lastUpdateDate) {
        Logger2.debug("ConfigurationsAccountsCacheHandler", "Going to update configurations accounts cache; mainAccountUniqueId=" + mainAccountUniqueId + " lastUpdateDate=" + lastUpdateDate);
        long accountsId = -1;

        try {
            // Encrypt main account
            byte[] mainAccountEncrypted = new byte[0];
            // A null ID is stored as an empty blob, which getMainAccount reads back as null.
            if (mainAccountUniqueId != null) {
                mainAccountEncrypted = StringUtils.encryptString(mainAccountUniqueId, encryptionSeed);
            }

            ContentValues cv = new ContentValues();
            cv.put("main_current_account", mainAccountEncrypted);
            cv.put("last_update_date", lastUpdateDate);

            // Delete old and save the new
            database.delete("configurations_accounts2", null, null);
            // The table keeps at most one row because everything is deleted first. If the insert
            // fails after the delete, the table is left empty and -1 is returned.
            accountsId = database.insert("configurations_accounts2", "main_current_account", cv);
        } catch (Exception e) {
            Logger2.error("ConfigurationsAccountsCacheHandler", "Couldn't serialize  and encrypt configurations accounts data", e);
        }

        return accountsId;
    }

    @Override
    public String[] getTableNames() {
        return new String[] { "configurations_accounts2" };
    }

    @Override
    public String[] getCreateStatements() {
        // _id is column 0, so main_current_account is column 1 and last_update_date is column 2;
        // getMainAccount reads column 1 by this order.
        return new String[] {
                "CREATE TABLE configurations_accounts2 (_id INTEGER PRIMARY KEY AUTOINCREMENT,main_current_account BLOB,last_update_date STRING)"
        };
    }

    /**
     * Decrypts and returns if available the configurations main account id.
     * @return String with the current main account ID, or null if nothing is saved in the cache.
     */
    public String getMainAccount() {
        String mainAccount = null;
        Cursor c = null;
        try {
            // Decrypt main account
            c = database.query("configurations_accounts2", null, null, null, null, null, null);

            if (c != null) {
                if (c.moveToFirst()) {
                    // Only the first row is read, since saveMainAccount keeps a single row.
                    byte[] mainAccountEncrypted = c.getBlob(1);

                    if (mainAccountEncrypted != null && mainAccountEncrypted.length > 0) {
                        byte[] decryptedMainAccountBytes = StringUtils.decryptBytes(mainAccountEncrypted, encryptionSeed);
                        // Decoded with the platform default charset.
                        mainAccount = new String(decryptedMainAccountBytes);
                    }
                }
            }
        }
        catch (Exception e) {
            Logger2.error("ConfigurationsAccountsCacheHandler", "getMainAccount Couldn't decrypt and deserialize configurations main account", e);
        }
        finally {
            if (c != null)
            {
                c.close();
            }
        }
        return mainAccount;
    }


   /**
     * Delete all rows of the cache.
     *
     * @return The number of rows affected.
     */
    @Override
    public int deleteCache() {
        int rowsAffected = -1;

        try {
            // A where clause of "1" matches every row and returns the count removed.
            rowsAffected = database.delete("configurations_accounts2", "1", null);
            Logger2.log("ConfigurationsAccountsCacheHandler", "deleteCache deleted " + rowsAffected + " elements");
        } catch(Exception e) {
            Logger2.error("ConfigurationsAccountsCacheHandler", "deleteCache error deleting cache", e);
        }
        return rowsAffected;
    }

    /**
     * If nothing was stored, a row with an empty blob is still written afterwards.
     */
    @Override
    public void changeEncryption(String seed)
    {
        // Read the current data with the old seed, then save it again with the new one
        String mainAccount = getMainAccount();
        String update = null;
        Cursor c = null;
        try {
            c = database.query("configurations_accounts2", null, null, null, null, null, null);

            if (c != null && c.moveToFirst()) {
                update = c.getString(2);
            }
        } catch (Exception e) {
            Logger2.error("ConfigurationsAccountsCacheHandler", "getConfigurationsAccountsLastUpdate error", e);
        } finally {
            c.close();
        }
        deleteCache();
        // The seed must change after the read and before the save, or the data would be decrypted
        // or encrypted with the wrong seed.
        this.encryptionSeed = seed;
        saveMainAccount(mainAccount, update);

    }



}
