/*
 * Caches one assets-and-liabilities snapshot in two SQLite tables. One table holds a single row
 * with an encrypted id and three totals, and the other holds one row per item, tagged 1 for an
 * asset or 2 for a liability. setAssetsAndLiabilities clears both tables and writes the snapshot
 * through insertAssetsAndLiabilitiesItem, and getAssetsAndLiabilities decrypts the first summary
 * row and all item rows back into an AssetsAndLiabilitiesOutput. Every value except ItemType and
 * LastUpdate is encrypted with the shared encryptionSeed, so reads and writes must use the same
 * seed; changeEncryption swaps the seed between a read and a rewrite. A legacy table holding one
 * serialized object can be read and emptied separately.
 */
package obfuscated;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class AssetsAndLiabilitiesCacheHandler extends CacheHandler {

    public AssetsAndLiabilitiesCacheHandler(Context context, SQLiteDatabase database, String encryptionSeed) {
        super(context, database, encryptionSeed);
    }

    /**
     * Writes one item row with ItemType in plain form and AccountType and TotalValue encrypted,
     * and returns false when insert reports -1. Encryption exceptions reach the caller, and
     * setAssetsAndLiabilities catches them. Callers pass 1 for assets and 2 for liabilities, the
     * only values getAssetsAndLiabilities sorts back into lists.
     */
    public final boolean insertAssetsAndLiabilitiesItem(AssetsAndLiabilitiesItem assetsAndLiabilitiesItem, int itemType) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        ContentValues values = new ContentValues();
        values.put("ItemType", itemType);
        AppUtils.putEncryptedValue("AccountType", assetsAndLiabilitiesItem.getAccountType(), this.encryptionSeed, values);
        AppUtils.putEncryptedValue("TotalValue", assetsAndLiabilitiesItem.getTotalValue(), this.encryptionSeed, values);
        // -1 is the row id SQLiteDatabase.insert returns on failure. The "_id" null-column hack
        // only matters for empty values, and that cannot happen here because ItemType is always
        // put.
        boolean inserted = this.database.insert("assets_and_liabilities_items", "_id", values) != -1L;
        if (!inserted) {
            Logger2.logError("AssetsAndLiabilitesCacheHandler", "insertAssetsAndLiabilitiesItem error inserting item type=" + itemType + " accType=" + assetsAndLiabilitiesItem.getAccountType() + " totalValue=" + assetsAndLiabilitiesItem.getTotalValue());
        }

        return inserted;
    }

    /**
     * Table names are listed in the same order as the create statements below.
     */
    @Override
    public String[] getTableNames() {
        return new String[]{"assets_and_liabilities2", "assets_and_liabilities_items"};
    }

    /**
     * The summary table is emptied before each insert by setAssetsAndLiabilities, and readers use
     * only its first row. Columns typed BLOB hold ciphertext, while LastUpdate is plain text.
     */
    @Override
    public String[] getCreateStatements() {
        return new String[]{
                "CREATE TABLE assets_and_liabilities2 (_id INTEGER PRIMARY KEY AUTOINCREMENT, Id BLOB, TotalAssetsValue BLOB, TotalLiabilitiesValue BLOB, AssetsAndLiabilitiesDifference BLOB, LastUpdate STRING)",
                "CREATE TABLE assets_and_liabilities_items (_id INTEGER PRIMARY KEY AUTOINCREMENT, ItemType NUMERIC, AccountType BLOB, TotalValue BLOB)"
        };
    }

    /**
     * Empties the legacy assets_and_liabilities table and returns the number of rows deleted; the
     * table itself stays. Returns -1 when the table does not exist or the delete throws. If the
     * existence check itself throws, the error is logged and the delete is still attempted.
     */
    public int deleteLegacyTable() {
        int deleted = -1;
        try {
            if (!AppUtils.tableExists("assets_and_liabilities", this.database)) {
                Logger2.log("AssetsAndLiabilitesCacheHandler", "deleteAssetsAndLiabilitiesFromLegacyTable legacy table does not exist, returning -1");
                return -1;
            }
        } catch (Exception e) {
            Logger2.logException("AssetsAndLiabilitesCacheHandler", "deleteAssetsAndLiabilitiesFromLegacyTable error checking if legacy assets and liabilities table exists", e);
        }

        try {
            // The where clause "1" is true for every row, so all rows are removed and their count
            // is returned.
            deleted = this.database.delete("assets_and_liabilities", "1", (String[]) null);
        } catch (Exception e) {
            Logger2.logException("AssetsAndLiabilitesCacheHandler", "deleteAssetsAndLiabilitiesFromLegacyTable error deleting assets and liabilities from legacy table", e);
        }

        return deleted;
    }

    /**
     * Returns null when any query or decryption throws. An empty summary table is not an error: it
     * leaves the id and the three totals null. An empty items table gives empty arrays.
     */
    public AssetsAndLiabilitiesOutput getAssetsAndLiabilities() {
        Cursor assetsAndLiabilitiesCursor = null;
        Cursor assetsAndLiabilitiesItemsCursor = null;
        try {
            assetsAndLiabilitiesCursor = this.database.query("assets_and_liabilities2", (String[]) null, (String) null, (String[]) null, (String) null, (String) null, (String) null);

            String assetAndLiabilitiesId = null;
            Double assetsAndLiabilitiesTotalAssetsValue = null;
            Double totalLiabilitiesValue = null;
            Double assetsAndLiabilitiesDifference = null;
            // Only the first summary row is read; any further rows are ignored.
            if (assetsAndLiabilitiesCursor != null && assetsAndLiabilitiesCursor.moveToFirst()) {
                assetAndLiabilitiesId = AppUtils.decryptString(assetsAndLiabilitiesCursor.getBlob(assetsAndLiabilitiesCursor.getColumnIndex("Id")), this.encryptionSeed);
                assetsAndLiabilitiesTotalAssetsValue = AppUtils.decryptDouble(assetsAndLiabilitiesCursor.getBlob(assetsAndLiabilitiesCursor.getColumnIndex("TotalAssetsValue")), this.encryptionSeed);
                totalLiabilitiesValue = AppUtils.decryptDouble(assetsAndLiabilitiesCursor.getBlob(assetsAndLiabilitiesCursor.getColumnIndex("TotalLiabilitiesValue")), this.encryptionSeed);
                assetsAndLiabilitiesDifference = AppUtils.decryptDouble(assetsAndLiabilitiesCursor.getBlob(assetsAndLiabilitiesCursor.getColumnIndex("AssetsAndLiabilitiesDifference")), this.encryptionSeed);
            }

            ArrayList<AssetsAndLiabilitiesItem> assets = new ArrayList<AssetsAndLiabilitiesItem>();
            ArrayList<AssetsAndLiabilitiesItem> liabilities = new ArrayList<AssetsAndLiabilitiesItem>();
            assetsAndLiabilitiesItemsCursor = this.database.query("assets_and_liabilities_items", (String[]) null, (String) null, (String[]) null, (String) null, (String) null, (String) null);

            while (assetsAndLiabilitiesItemsCursor.moveToNext()) {
                String accountType = AppUtils.decryptString(assetsAndLiabilitiesItemsCursor.getBlob(assetsAndLiabilitiesItemsCursor.getColumnIndex("AccountType")), this.encryptionSeed);
                Double totalValue = AppUtils.decryptDouble(assetsAndLiabilitiesItemsCursor.getBlob(assetsAndLiabilitiesItemsCursor.getColumnIndex("TotalValue")), this.encryptionSeed);
                int itemType = assetsAndLiabilitiesItemsCursor.getInt(assetsAndLiabilitiesItemsCursor.getColumnIndex("ItemType"));
                AssetsAndLiabilitiesItem item = new AssetsAndLiabilitiesItem(accountType, totalValue);
                // Any type other than 1 or 2 is logged and the row is dropped, so it is missing
                // from the result rather than failing the whole read.
                if (itemType == 1) {
                    assets.add(item);
                    continue;
                }

                if (itemType == 2) {
                    liabilities.add(item);
                    continue;
                }

                Logger2.logError("AssetsAndLiabilitesCacheHandler", "getAssetsAndLiabilities unknown item type=" + itemType);
            }

            AssetsAndLiabilitiesItem[] assetsArray = new AssetsAndLiabilitiesItem[assets.size()];
            assets.toArray(assetsArray);
            AssetsAndLiabilitiesItem[] liabilitiesArray = new AssetsAndLiabilitiesItem[liabilities.size()];
            liabilities.toArray(liabilitiesArray);
            return new AssetsAndLiabilitiesOutput(null, assetAndLiabilitiesId, assetsArray, liabilitiesArray, assetsAndLiabilitiesTotalAssetsValue, totalLiabilitiesValue, assetsAndLiabilitiesDifference);
        } catch (Exception e) {
            Logger2.logException("AssetsAndLiabilitesCacheHandler", "getAssetsAndLiabilities error getting assets and liabilities", e);
            return null;
        } finally {
            if (assetsAndLiabilitiesCursor != null) {
                assetsAndLiabilitiesCursor.close();
            }

            if (assetsAndLiabilitiesItemsCursor != null) {
                assetsAndLiabilitiesItemsCursor.close();
            }
        }
    }

    /**
     * Returns null when the legacy table is absent or empty, or when decryption, deserialization
     * or the cast fails. Only the first row is used.
     */
    public AssetsAndLiabilitiesOutput getLegacyAssetsAndLiabilities() {
        AssetsAndLiabilitiesOutput output = null;
        Cursor cursor = null;
        try {
            if (!AppUtils.tableExists("assets_and_liabilities", this.database)) {
                Logger2.log("AssetsAndLiabilitesCacheHandler", "getAssetsAndLiabilitiesFromLegacyTable legacy table does not exist, returning null");
                return null;
            }

            cursor = this.database.query("assets_and_liabilities", null, null, null, null, null, null);
            // The legacy table keeps an encrypted, serialized object in its second column
            if (cursor != null && cursor.moveToFirst()) {
                // The decrypted bytes go through standard Java deserialization and are cast. An
                // object of any other class throws ClassCastException, which the catch below turns
                // into a null result.
                byte[] bytes = StringUtils.decryptBytes(cursor.getBlob(1), this.encryptionSeed);
                output = (AssetsAndLiabilitiesOutput) new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
            }
        } catch (Exception e) {
            Logger2.logException("AssetsAndLiabilitesCacheHandler", "getAssetsAndLiabilitiesFromLegacyTable error getting assets and liabilities from legacy table", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return output;
    }

    /**
     * Returns the row count of the items table, or -1 when the query fails; the result is logged
     * either way.
     */
    public int getItemsCount() {
        Cursor cursor = null;
        int count = -1;
        try {
            cursor = this.database.rawQuery("select count(*) from assets_and_liabilities_items", null);
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            Logger2.logException("AssetsAndLiabilitesCacheHandler", "getAssetsAndLiabilitiesItemsCount error getting assets and liabilities items", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        GeneralUtils.logInfoWithInt("getAssetsAndLiabilitiesItemsCount count=", count, "AssetsAndLiabilitesCacheHandler");
        return count;
    }

    /**
     * This method does not check that the legacy table exists. A missing table makes the query
     * throw, which is logged and gives null, the same result as an empty table.
     */
    public String getLegacyLastUpdate() {
        String lastUpdate = null;
        Cursor cursor = null;
        try {
            cursor = this.database.query("assets_and_liabilities", null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                lastUpdate = cursor.getString(cursor.getColumnIndex("last_update_date"));
            }
        } catch (Exception e) {
            Logger2.logException("AssetsAndLiabilitesCacheHandler", "getAssetsAndLiabilitiesLastUpdateFromLegacyTable error getting last update", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return lastUpdate;
    }

    /**
     * Replaces the whole cache: both tables are emptied, then one summary row and one row per
     * asset and liability are written. Returns false if any insert fails or anything throws,
     * including a null output. Rows written before a failure are kept, and the remaining items are
     * still attempted after a failed insert.
     */
    public boolean setAssetsAndLiabilities(AssetsAndLiabilitiesOutput output, String lastUpdate) {
        boolean success = true;

        try {
            // Both deletes run inside this log message's string, summary table first. Removing or
            // guarding this log call would stop the tables from being cleared.
            Logger2.log("AssetsAndLiabilitesCacheHandler", "setAssetsAndLiabilities deleted " + this.database.delete("assets_and_liabilities2", "1", (String[]) null) + " records from assets and liabilities and " + this.database.delete("assets_and_liabilities_items", "1", (String[]) null) + " items");
            ContentValues values = new ContentValues();
            // The Id comes from the output's fields map and is cast to String, so a non-String
            // value throws and the method returns false.
            AppUtils.putEncryptedValue("Id", (String) output.fields.get("Id"), this.encryptionSeed, values);
            AppUtils.putEncryptedValue("TotalAssetsValue", output.getTotalAssetsValue(), this.encryptionSeed, values);
            AppUtils.putEncryptedValue("TotalLiabilitiesValue", output.getTotalLiabilitiesValue(), this.encryptionSeed, values);
            AppUtils.putEncryptedValue("AssetsAndLiabilitiesDifference", output.getAssetsAndLiabilitiesDifference(), this.encryptionSeed, values);
            values.put("LastUpdate", lastUpdate);
            // A failed summary insert sets success to false but does not stop the item inserts.
            if (this.database.insert("assets_and_liabilities2", "_id", values) == -1L) {
                Logger2.logError("AssetsAndLiabilitesCacheHandler", "setAssetsAndLiabilities error inserting in assets and liabilities table");
                success = false;
            } else {
                success = true;
            }

            for (AssetsAndLiabilitiesItem asset : output.getAssets()) {
                if (!this.insertAssetsAndLiabilitiesItem(asset, 1)) {
                    success = false;
                }
            }

            for (AssetsAndLiabilitiesItem liability : output.getLiabilities()) {
                if (!this.insertAssetsAndLiabilitiesItem(liability, 2)) {
                    success = false;
                }
            }
        } catch (Exception e) {
            Logger2.logException("AssetsAndLiabilitesCacheHandler", "setAssetsAndLiabilities error setting assets and liabilities", e);
            success = false;
        }

        return success;
    }

    /**
     * Empties both tables but returns only the items-table count, because the second delete
     * overwrites the first. Returns -1 if the first delete throws, or the summary count if only
     * the second throws.
     */
    @Override
    public int deleteCache() {
        int deleted = -1;

        try {
            deleted = this.database.delete("assets_and_liabilities2", "1", (String[]) null);
            Logger2.log("AssetsAndLiabilitesCacheHandler", "deleteCache deleted " + deleted + " elements from assets_and_liabilities2");
            deleted = this.database.delete("assets_and_liabilities_items", "1", (String[]) null);
            Logger2.log("AssetsAndLiabilitesCacheHandler", "deleteCache deleted " + deleted + " elements from assets_and_liabilities_items");
        } catch (Exception e) {
            Logger2.logException("AssetsAndLiabilitesCacheHandler", "deleteCache error deleting cache", e);
        }

        return deleted;
    }

    // Reads the cached data with the old seed and stores it again under the new one
    @Override
    public void changeEncryption(String encryptionSeed) {
        // The data must be read before the seed changes, because getAssetsAndLiabilities decrypts
        // with this.encryptionSeed.
        AssetsAndLiabilitiesOutput assetsAndLiabilities = this.getAssetsAndLiabilities();
        String lastUpdate = null;
        Cursor cursor = null;
        try {
            // LastUpdate is stored unencrypted, so it is read directly and carried over unchanged.
            // It stays null when the table is empty or the query fails.
            cursor = this.database.query("assets_and_liabilities2", (String[]) null, (String) null, (String[]) null, (String) null, (String) null, (String) null);
            if (cursor != null && cursor.moveToFirst()) {
                lastUpdate = cursor.getString(cursor.getColumnIndex("LastUpdate"));
            }
        } catch (Exception e) {
            Logger2.logException("AssetsAndLiabilitesCacheHandler", "getAssetsAndLiabilitiesLastUpdate error getting last update", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The cache is cleared and only then the seed is switched, so the rewrite below encrypts
        // every value with the new seed.
        this.deleteCache();
        this.encryptionSeed = encryptionSeed;

        this.setAssetsAndLiabilities(assetsAndLiabilities, lastUpdate);
    }
}
