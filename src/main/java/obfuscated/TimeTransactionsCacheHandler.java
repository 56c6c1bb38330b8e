/*
 * Caches per-account time-deposit transactions in an SQLite table. The account UID and the
 * transaction date are stored as plain columns, and every other field is encrypted with the
 * handler's seed. saveTimeAccTransactions replaces all rows of one UID, and readTransaction turns
 * one cursor row back into a CdaTransactionRecord, so both must agree on the column meanings and
 * on the seed in encryptionSeed. changeEncryption reads every row with the old seed, wipes the
 * table, swaps the seed and rewrites each account through saveTimeAccTransactions. Older layouts
 * are handled apart: rows of time_transactions are purged on construction, and time_transactions2,
 * which held serialized record arrays, can be read or emptied.
 */
package obfuscated;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class TimeTransactionsCacheHandler extends CacheHandler {

    /**
     * Purges the older time_transactions table when it exists; a failure in the check or the
     * delete is only logged, so it does not stop construction.
     */
    public TimeTransactionsCacheHandler(Context context, SQLiteDatabase database, String encryptionSeed) {
        super(context, database, encryptionSeed);
        try {
            if (AppUtils.tableExists("time_transactions", database)) {
                int deletedElems = database.delete("time_transactions", null, null);
                Logger2.logDebug("AccountsTimeTransactionsCacheHandler", "deleted " + deletedElems + " old records from time_transactions");
            }
        } catch (Exception e) {
            Logger2.logError("AccountsTimeTransactionsCacheHandler", "error while checking / deleting records from time_transactions", e);
        }
    }

    @Override
    public String[] getTableNames() {
        return new String[]{"time_transactions3"};
    }

    @Override
    public String[] getCreateStatements() {
        // UID stays plain TEXT so saveTimeAccTransactions can delete by "UID=?", and
        // TransactionDate holds a plain number of epoch milliseconds; the BLOB columns hold values
        // encrypted with encryptionSeed.
        return new String[]{"CREATE TABLE time_transactions3 (_id INTEGER PRIMARY KEY AUTOINCREMENT," + "UID TEXT," + "TransactionDate NUMERIC," + "ValueDate BLOB," + "TransactionNumber BLOB," + "TransactionType BLOB," + "Amount BLOB," + "InterestPaidToRelatedDDA BLOB," + "Description BLOB," + "BalanceAfterTransaction BLOB," + "LastUpdate" + " STRING)"};
    }

    /**
     * Decrypts with the current encryptionSeed, so it must run before that seed is replaced; a row
     * written under another seed fails with one of the declared crypto exceptions. The cursor must
     * already sit on a row of time_transactions3.
     */
    public final CdaTransactionRecord readTransaction(Cursor cursor) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // TransactionDate holds the milliseconds bound by saveTimeAccTransactions, e.g. 0 becomes
        // a Date at the epoch, which StringUtils.formatDateWithOffset turns back into the record's
        // string form.
        Long date = cursor.getLong(cursor.getColumnIndex("TransactionDate"));
        String dateString = StringUtils.formatDateWithOffset(new Date(date));
        String valueDate = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("ValueDate")), this.encryptionSeed);
        Integer transactionNumber = AppUtils.decryptInteger(cursor.getBlob(cursor.getColumnIndex("TransactionNumber")), this.encryptionSeed);
        String transactionType = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("TransactionType")), this.encryptionSeed);
        Double amount = AppUtils.decryptDouble(cursor.getBlob(cursor.getColumnIndex("Amount")), this.encryptionSeed);
        Boolean interestPaidToRelatedDDA = AppUtils.decryptBoolean(cursor.getBlob(cursor.getColumnIndex("InterestPaidToRelatedDDA")), this.encryptionSeed);
        String description = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("Description")), this.encryptionSeed);
        Double balance = AppUtils.decryptDouble(cursor.getBlob(cursor.getColumnIndex("BalanceAfterTransaction")), this.encryptionSeed);
        return new CdaTransactionRecord(dateString, valueDate, transactionNumber, transactionType, amount, interestPaidToRelatedDDA, description, balance);
    }

    public int getTransactionCount() {
        // -1 is returned when the query throws or yields no row, so a caller can tell a failure
        // from an empty table, which gives 0.
        int count = -1;
        Cursor cursor = null;
        try {
            cursor = this.database.rawQuery("select count(*) from time_transactions3", null);
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger2.logError("AccountsTimeTransactionsCacheHandler", "getAllTimeAccsTransCount error getting accounts transactions", e);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        GeneralUtils.logInfoWithInt("getAllTimeAccsTransCount count=", count, "AccountsTimeTransactionsCacheHandler");
        return count;
    }

    /**
     * Empties time_transactions2 and returns how many rows were removed, or -1 when the table is
     * absent or the delete throws.
     */
    public int deleteLegacyTimeAccTransactions() {
        try {
            if (!AppUtils.tableExists("time_transactions2", this.database)) {
                Logger2.logError("AccountsTimeTransactionsCacheHandler", "deleteTimeAccsTransactionsFromLegacyTable legacy table does not exist, returning -1");
                return -1;
            }
        } catch (Exception e) {
            Logger2.logError("AccountsTimeTransactionsCacheHandler", "deleteTimeAccsTransactionsFromLegacyTable error checking if legacy time acc transactions table exists", e);
        }
        int count = -1;
        try {
            // The where clause "1" matches every row, so all rows are removed and their count is
            // returned.
            count = this.database.delete("time_transactions2", "1", null);
        } catch (Exception e2) {
            Logger2.logError("AccountsTimeTransactionsCacheHandler", "deleteTimeAccsTransactionsFromLegacyTable error deleting time acc transactions from legacy table", e2);
        }
        return count;
    }

    /**
     * Returns null only when time_transactions2 is absent; otherwise it returns one ItemGroup4 per
     * row, in cursor order.
     */
    public ItemGroup4[] getLegacyTimeAccTransactions() {
        ArrayList<ItemGroup4> groups = new ArrayList();
        Cursor cursor = null;
        try {
            if (AppUtils.tableExists("time_transactions2", this.database)) {
                cursor = this.database.query("time_transactions2", null, null, null, null, null, null);
                while (cursor.moveToNext()) {
                    // Column 1 holds the encrypted, Java-serialized CdaTransactionRecord array,
                    // which is decrypted with the current seed before it is deserialized.
                    byte[] decryptedBytes = StringUtils.decryptBytes(cursor.getBlob(1), this.encryptionSeed);
                    String lastUpdateDate = cursor.getString(cursor.getColumnIndex("last_update_date"));
                    String accountUniqueId = cursor.getString(cursor.getColumnIndex("account_uid_ref"));
                    ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(decryptedBytes));
                    ItemGroup4 timeAccById = new ItemGroup4();
                    CdaTransactionRecord[] timeAccountTransactions = (CdaTransactionRecord[]) ois.readObject();
                    timeAccById.items = new ArrayList(Arrays.asList(timeAccountTransactions));
                    // name carries the row's last update date and label the account UID, the same
                    // pairing changeEncryption uses for the time_transactions3 groups.
                    timeAccById.name = lastUpdateDate;
                    timeAccById.label = accountUniqueId;
                    groups.add(timeAccById);
                }
                if (cursor != null) {
                    cursor.close();
                }
                ItemGroup4[] result = new ItemGroup4[groups.size()];
                groups.toArray(result);
                return result;
            }
            Logger2.logError("AccountsTimeTransactionsCacheHandler", "getTimeAccsTransactionsFromLegacyTable legacy table does not exist, returning null");
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Exception e) {
            Logger2.logError("AccountsTimeTransactionsCacheHandler", "getTimeAccsTransactionsFromLegacyTable error getting all time acc transactions", e);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        // returns whatever was read before the error
        ItemGroup4[] result = new ItemGroup4[groups.size()];
        groups.toArray(result);
        return result;
    }

    @Override
    public void changeEncryption(String encriptionSeed) {
        Cursor legacyCrsr = null;
        Logger2.logError("AccountsTimeTransactionsCacheHandler", "getAllTimeAccTransactions");
        // Keyed by UID, so all rows of one account collect into a single group whose name is the
        // LastUpdate of the first of its rows seen.
        HashMap<String, ItemGroup4> groups = new HashMap();
        try {
            ItemGroup4 aLegacyAccTransaction;
            // Despite the variable name, this reads the current table time_transactions3.
            legacyCrsr = this.database.query("time_transactions3", null, null, null, null, null, null);
            while (legacyCrsr != null && legacyCrsr.moveToNext()) {
                String accountUniqueId = legacyCrsr.getString(legacyCrsr.getColumnIndex("UID"));
                aLegacyAccTransaction = groups.get(accountUniqueId);
                if (aLegacyAccTransaction == null) {
                    String lastUpdateDate = legacyCrsr.getString(legacyCrsr.getColumnIndex("LastUpdate"));
                    aLegacyAccTransaction = new ItemGroup4();
                    aLegacyAccTransaction.name = lastUpdateDate;
                    aLegacyAccTransaction.label = accountUniqueId;
                    groups.put(accountUniqueId, aLegacyAccTransaction);
                }
                // readTransaction still decrypts with the old seed here, because encryptionSeed is
                // only replaced after reading finishes.
                aLegacyAccTransaction.items.add(readTransaction(legacyCrsr));
            }
            if (legacyCrsr != null) {
                legacyCrsr.close();
            }
        } catch (Exception e) {
            Logger2.logError("AccountsTimeTransactionsCacheHandler", "getAllTimeAccTransactions error getting all time account transactions", e);
            if (legacyCrsr != null) {
                legacyCrsr.close();
            }
        } catch (Throwable th) {
            if (legacyCrsr != null) {
                legacyCrsr.close();
            }
            throw th;
        }
        // re-encrypts the cached transactions with the new seed
        ItemGroup4[] groupArray = new ItemGroup4[groups.size()];
        groups.values().toArray(groupArray);
        // The seed must be assigned before the save loop because saveTimeAccTransactions encrypts
        // with this.encryptionSeed; deleteCache removes every row first, including rows not
        // gathered into a group.
        deleteCache();
        this.encryptionSeed = encriptionSeed;
        for (ItemGroup4 group : groupArray) {
            CdaTransactionRecord[] accountTransactions;
            // A null items list becomes a null array, which saveTimeAccTransactions reports as
            // failure after deleting that UID's rows.
            if (group.items == null) {
                accountTransactions = null;
            } else {
                accountTransactions = new CdaTransactionRecord[group.items.size()];
                group.items.toArray(accountTransactions);
            }
            saveTimeAccTransactions(accountTransactions, group.name, group.label);
        }
    }

    /**
     * Returns false if any insert reports -1 or anything throws; true means every record was
     * inserted and committed.
     */
    public boolean saveTimeAccTransactions(CdaTransactionRecord[] transactions, String accountLastUpdateDate, String accountUniqueId) {
        boolean result = true;
        long startTime = System.currentTimeMillis();
        int transCount = 0;
        SQLiteStatement insertStmt = null;
        boolean inTransaction = false;
        try {
            // The account's old rows are deleted before the transaction begins, so they stay
            // deleted even if the inserts are later rolled back.
            int count = this.database.delete("time_transactions3", "UID=?", new String[]{accountUniqueId});
            Logger2.logError("AccountsTimeTransactionsCacheHandler", "setTimeAccTransactions deleted " + count + " existing time account transactions timeAccUID=" + accountUniqueId);
            // A null transactions array throws here and is caught, giving false; an empty array
            // commits an empty transaction and returns true.
            transCount = transactions.length;
            this.database.beginTransaction();
            inTransaction = true;
            // One compiled statement is reused for every record; each iteration rebinds all ten
            // parameters, overwriting the previous row's values.
            insertStmt = this.database.compileStatement("insert into time_transactions3 (UID, TransactionDate, ValueDate, TransactionNumber, TransactionType, Amount, InterestPaidToRelatedDDA, Description, BalanceAfterTransaction, LastUpdate) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            for (CdaTransactionRecord trans : transactions) {
                Date date = StringUtils.parseDateTime(trans.getTransactionDate());
                insertStmt.bindString(1, accountUniqueId);
                insertStmt.bindLong(2, date.getTime());
                // Parameters 3 to 9 are encrypted in the same order as the columns named in the
                // insert: value date, number, type, amount, interest flag, description, balance.
                int i = 3;
                AppUtils.bindEncryptedBlob(i, trans.getValueDate(), this.encryptionSeed, insertStmt);
                i++;
                AppUtils.bindEncryptedBlob(i, trans.getTransactionNumber(), this.encryptionSeed, insertStmt);
                i++;
                // TransactionType is read straight from the record's fields map and cast to
                // String.
                AppUtils.bindEncryptedBlob(i, (String) trans.fields.get("TransactionType"), this.encryptionSeed, insertStmt);
                i++;
                AppUtils.bindEncryptedBlob(i, trans.getAmount(), this.encryptionSeed, insertStmt);
                i++;
                AppUtils.bindEncryptedBlob(i, trans.getInterestPaidToRelatedDda(), this.encryptionSeed, insertStmt);
                i++;
                AppUtils.bindEncryptedBlob(i, trans.getDescription(), this.encryptionSeed, insertStmt);
                i++;
                AppUtils.bindEncryptedBlob(i, trans.getBalanceAfterTransaction(), this.encryptionSeed, insertStmt);
                insertStmt.bindString(10, accountLastUpdateDate);
                // A failed insert only marks the result false; the loop continues and the
                // remaining rows are still committed.
                if (insertStmt.executeInsert() == -1) {
                    Logger2.logWarn("AccountsTimeTransactionsCacheHandler", "setTimeAccTransactions error inserting trans date=" + trans.getTransactionDate());
                    result = false;
                }
            }
            // Reached only if no exception occurred; otherwise endTransaction below rolls back
            // every insert of this call.
            this.database.setTransactionSuccessful();
        } catch (Exception e) {
            result = false;
            Logger2.logError("AccountsTimeTransactionsCacheHandler", "setTimeAccTransactions error setting time account transaction lastUpdateDate=" + accountLastUpdateDate + " accountUniqueId=" + accountUniqueId, e);
        } finally {
            if (insertStmt != null) {
                insertStmt.close();
            }
            // The transaction is ended only if beginTransaction was reached, and only after the
            // statement is closed.
            if (inTransaction) {
                this.database.endTransaction();
            }
        }
        Logger2.logDebug("AccountsTimeTransactionsCacheHandler", "setTimeAccTransactions count=" + transCount + " success=" + result + " took " + (System.currentTimeMillis() - startTime) + " ms");
        return result;
    }

    @Override
    public int deleteCache() {
        // Returns -1 when the delete throws; otherwise it returns the number of rows removed by
        // the always-true "1" clause.
        int deletedCount = -1;
        try {
            deletedCount = this.database.delete("time_transactions3", "1", null);
            Logger2.logError("AccountsTimeTransactionsCacheHandler", "deleteCache deleted " + deletedCount + " elements");
        } catch (Exception e) {
            Logger2.logError("AccountsTimeTransactionsCacheHandler", "deleteCache error deleting cache", e);
        }
        return deletedCount;
    }
}
