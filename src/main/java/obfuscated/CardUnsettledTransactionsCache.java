/*
 * Caches card unsettled transactions in one SQLite table. Each row holds one transaction keyed by
 * an account UID, with description, amount and date stored as blobs encrypted under the current
 * key. changeEncryption re-keys the whole cache. It reads every row with the old key into memory,
 * grouped by account, then deletes the table contents, switches encryptionKey, and writes the rows
 * back under the new key. Every read must finish before the key changes, because decryption always
 * uses the current encryptionKey. getTableNames and getCreateStatements give CacheHandler the
 * schema, and database and encryptionKey are inherited from it.
 */
package obfuscated;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class CardUnsettledTransactionsCache extends CacheHandler {

    private static final String TAG = "CardUnsettledTransactionsCacheHandler";

    public CardUnsettledTransactionsCache(Context context,
                                             SQLiteDatabase db, String currentDbEncryptionKey) {
        super(context, db, currentDbEncryptionKey);
    }

    /**
     * Re-encrypts all cached {@link UnsettledTransaction}'s
     */
    @Override
    public void changeEncryption(String newEncryptionKey) {
        //Get account uids to temporary store
        ArrayList<String> accUIDs = getAccountUIDs();
        // A HashMap groups rows by account, so accounts are written back in no fixed order and get
        // new _id values. Within one account the list keeps its read order.
        HashMap<String,ArrayList<UnsettledTransaction>> temporaryMap = new HashMap<String,ArrayList<UnsettledTransaction>>();
        //For each accUID get all the unsettled transaction
        for(String accUID : accUIDs){
            // Rows that fail to decrypt or parse are dropped while reading, so they are not
            // carried over to the new key.
            ArrayList<UnsettledTransaction> temp = getCardUnsettledTransactions(accUID);
            temporaryMap.put(accUID,temp);
        }
        // If the delete throws, deleteCache logs the error and returns -1. That return value is
        // not checked here.
        deleteCache();
        this.encryptionKey = newEncryptionKey;
        //Add them to cache
        for(String accUID : temporaryMap.keySet()){
            ArrayList<UnsettledTransaction> temp = temporaryMap.get(accUID);
            // Copies into an array of exactly the list's size, as addCardUnsettledTransactions
            // expects.
            UnsettledTransaction[] tmp = new UnsettledTransaction[temp.size()];
            temp.toArray(tmp);
            addCardUnsettledTransactions(accUID, tmp);
        }
    }

    @Override
    public String[] getTableNames() {
        return new String[]{"CardUnsettledTransactions"};
    }

    @Override
    public String[] getCreateStatements() {
        return new String[]{"CREATE TABLE CardUnsettledTransactions (_id INTEGER PRIMARY KEY AUTOINCREMENT,accUID STRING,description BLOB,amount BLOB,date BLOB)"};
    }

    @Override
    public int deleteCache() {
        int rows = -1;
        try {
            // A where clause of "1" matches every row, and the call returns how many rows were
            // removed. -1 is returned only when the delete throws.
            rows = database.delete("CardUnsettledTransactions", "1", null);
            Logger2.log(TAG, "deleteCache deleted " + rows + " elements");
        } catch (Exception ex) {
            Logger2.logException(TAG, "deleteCache error deleting cache", ex);
        }
        return rows;
    }

    /**
     * @return ArrayList<String> with all the account UIDs that have registered Card Unsettled Transactions
     */
    private ArrayList<String> getAccountUIDs() {
        ArrayList<String> accountUIDs = new ArrayList<>();
        Cursor cursor = null;
        Logger2.debug(TAG, "getAccountUIDs getting account uids from DB...");
        try {
            // DISTINCT lists each account once, however many transactions it has.
            String selectQuery = "select DISTINCT accUID from CardUnsettledTransactions";
            cursor = database.rawQuery(selectQuery, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String accUID = cursor.getString(0);
                    accountUIDs.add(accUID);
                }
            }
        } catch (Exception e) {
            Logger2.logException(TAG, "getAccountUIDs error", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        Logger2.log(TAG, "getAccountUIDs retrieved " + accountUIDs.size() + " account uids from DB");
        return accountUIDs;

    }

    /**
     * @return all unsettled transactions for the card with the given uniqueId
     */
    private ArrayList<UnsettledTransaction> getCardUnsettledTransactions(String uniqueId) {
        Cursor cursor = null;
        ArrayList<UnsettledTransaction> unsettledTransactions = new ArrayList<>();
        GeneralUtils.logDebugConcat("getCardUnsettledTransactions getting unsettled transactions for accUID=", uniqueId, TAG);

        try {
            // Rows are matched exactly on accUID and ordered by the first column, _id, so they
            // come back in insertion order.
            cursor = database.query("CardUnsettledTransactions", null,
                    "accUID = ?", new String[]{uniqueId}, null,
                    null, "1");

            if (cursor != null) {
                // An exception on one row, such as an amount that Double.parseDouble cannot read,
                // skips only that row. The remaining rows are still read.
                int count = cursor.getCount();
                for (int i = 0; i < count; i++) {
                    if (cursor.moveToPosition(i)) {
                        try {
                            // Columns 2-4 hold the encrypted description, amount and date
                            String description = new String(StringUtils.decryptBytes(cursor.getBlob(2), encryptionKey));
                            String amount = new String(StringUtils.decryptBytes(cursor.getBlob(3), encryptionKey));
                            String date = new String(StringUtils.decryptBytes(cursor.getBlob(4), encryptionKey));
                            Logger2.debug(TAG, "getCardUnsettledTransactions i=" + i + " desc=" + description + " amount=" + amount + " date=" + date);

                            UnsettledTransaction aTransaction = new UnsettledTransaction(description, Double.parseDouble(amount), date);
                            unsettledTransactions.add(aTransaction);
                        } catch (Exception rowEx) {
                            Logger2.logException(TAG, "getCardUnsettledTransactions error reading row i=" + i, rowEx);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger2.logException(TAG, "getCardUnsettledTransactions error while getting unsettled transactions", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return unsettledTransactions;
    }

    /**
     * Adds multiple {@link UnsettledTransaction}s to the cache
     *
     * @param accountUID              the account for which this unsettled transactions are
     * @param cardUnsettledTransactions the unsettled transactions details
     */
    private void addCardUnsettledTransactions(String accountUID, UnsettledTransaction[] cardUnsettledTransactions) {
        Logger2.log(TAG, "addCardUnsettledTransactions accUID=" + accountUID + " adding " + cardUnsettledTransactions.length + " unsettled transactions");
        // Counts only inserts that returned a row id, so the closing log shows how many of the
        // total were stored.
        int added = 0;
        for (UnsettledTransaction aUnsettledTransaction : cardUnsettledTransactions) {
            try {
                ContentValues values = new ContentValues();
                values.put("accUID", accountUID);
                values.put("description", StringUtils.encryptString(aUnsettledTransaction.getDescription(), encryptionKey));
                // The amount is turned into text before encryption. For example, 12.5 becomes
                // "12.5", which getCardUnsettledTransactions reads back with Double.parseDouble.
                values.put("amount", StringUtils.encryptString("" + aUnsettledTransaction.getAmount(), encryptionKey));
                values.put("date", StringUtils.encryptString(aUnsettledTransaction.getDate(), encryptionKey));

                // SQLiteDatabase.insert returns -1 on failure instead of throwing. Each
                // transaction is inserted on its own, so one failure does not stop the rest.
                long newRowId = database.insert("CardUnsettledTransactions", "accUID", values);

                if (newRowId == -1) {
                    Logger2.error(TAG, "addCardUnsettledTransactions error adding unsettled transactions=" + aUnsettledTransaction);
                } else {
                    added++;
                }
            } catch (Exception e) {
                Logger2.logException(TAG, "addCardUnsettledTransactions error while unsettled transactions=" + aUnsettledTransaction, e);
            }
        }
        Logger2.log(TAG, "addCardUnsettledTransactions accUID=" + accountUID +
                " added=" + added + " total=" + cardUnsettledTransactions.length);
    }
}
