/*
 * Caches card transactions per account UID in the SQLite table card_transactions3. Every column
 * except UID, TransactionDate and LastUpdate is encrypted with the handler's encryptionSeed.
 * insertTransactions replaces one account's rows inside a database transaction, and
 * readTransaction turns a row back into a CardTransaction. changeEncryption reads all rows under
 * the old seed, empties the table, swaps the seed and re-inserts every account, so the seed must
 * not change before that read ends. The constructor empties the older card_transactions table,
 * while getLegacyTransactions and deleteLegacyTable read and empty card_transactions2.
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
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class CardTransactionsCacheHandler extends CacheHandler {
    /**
     * Emptying the older card_transactions table is best effort: a failure in the existence check
     * or the delete is logged and construction continues. A null where clause makes delete remove
     * every row.
     */
    public CardTransactionsCacheHandler(Context context, SQLiteDatabase database, String encryptionSeed) {
        super(context, database, encryptionSeed);
        try {
            if (AppUtils.tableExists("card_transactions", database)) {
                Logger2.d("AccountsCardTransactionsCacheHandler", "deleted " + database.delete("card_transactions", null, null) + " old records from card_transactions");
            }
        } catch (Exception e) {
            Logger2.log("AccountsCardTransactionsCacheHandler", "error while checking / deleting records from card_transactions", e);
        }
    }

    /**
     * Decodes the row the cursor currently points at; the caller positions the cursor.
     * TransactionDate holds epoch milliseconds and is turned back into a string by
     * formatDateWithOffset. The other five columns are decrypted with the current encryptionSeed,
     * so a row written under another seed makes a crypto exception reach the caller.
     */
    public final CardTransaction readTransaction(Cursor cursor) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Long transactionDate = Long.valueOf(cursor.getLong(cursor.getColumnIndex("TransactionDate")));
        String formattedDate = StringUtils.formatDateWithOffset(new Date(transactionDate.longValue()));
        String movementDate = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("MovementDate")), encryptionSeed);
        String description = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("Description")), encryptionSeed);
        Double amount = AppUtils.decryptDouble(cursor.getBlob(cursor.getColumnIndex("Amount")), encryptionSeed);
        String type = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("Type")), encryptionSeed);
        return new CardTransaction(formattedDate, movementDate, description, amount, type, AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("MovementKey")), encryptionSeed));
    }

    @Override
    public String[] getTableNames() {
        return new String[]{"card_transactions3"};
    }

    @Override
    public String[] getCreateStatements() {
        // TransactionDate holds the millisecond value bound in insertTransactions, and the BLOB
        // columns hold encrypted bytes. UID and LastUpdate stay readable so rows can be deleted by
        // UID and grouped in changeEncryption.
        return new String[]{"CREATE TABLE card_transactions3 (_id INTEGER PRIMARY KEY AUTOINCREMENT,UID TEXT,TransactionDate NUMERIC,MovementDate BLOB,Description BLOB,Amount BLOB,Type BLOB,MovementKey BLOB,LastUpdate STRING)"};
    }

    /**
     * Returns the number of rows removed from card_transactions2, or -1 when that table is missing
     * or the delete throws. If the existence check itself throws, the error is logged and the
     * delete is still tried.
     */
    public int deleteLegacyTable() {
        int result = -1;
        try {
            boolean missing = AppUtils.tableExists("card_transactions2", database) ? false : true;
            if (missing) {
                Logger2.log("AccountsCardTransactionsCacheHandler", "deleteCardAccsTransactionsFromLegacyTable legacy table does not exist, returning -1");
                return result;
            }
        } catch (Exception e) {
            Logger2.log("AccountsCardTransactionsCacheHandler", "deleteCardAccsTransactionsFromLegacyTable error checking if legacy card acc transactions table exists", e);
        }

        try {
            return database.delete("card_transactions2", "1", null);
        } catch (Exception e1) {
            Logger2.log("AccountsCardTransactionsCacheHandler", "deleteCardAccsTransactionsFromLegacyTable error deleting card acc transactions from legacy table", e1);
            return result;
        }
    }

    /**
     * Returns the row count of card_transactions3, or -1 when the query throws or gives no first
     * row; the cursor is closed in finally on every path.
     */
    public int countTransactions() {
        Cursor cursor = null;
        int result = -1;
        try {
            cursor = database.rawQuery("select count(*) from card_transactions3", null);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
        }
        catch (Exception e) {
            Logger2.log("AccountsCardTransactionsCacheHandler", "getAllCardAccsTransCount error getting accounts transactions", e);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        GeneralUtils.logInfoWithInt("getAllCardAccsTransCount count=", result, "AccountsCardTransactionsCacheHandler");
        return result;
    }

    /**
     * Each card_transactions2 row holds one account's transactions as a serialized CardTransaction
     * array. Returns null only when the table is missing. If a row fails to decrypt or
     * deserialize, the records read before it are returned and the rest are skipped, so an error
     * can give a shorter or empty array.
     */
    public CardTransactionsRecord[] getLegacyTransactions() {
        ArrayList records = new ArrayList();
        Cursor cursor = null;
        try {
            if (!AppUtils.tableExists("card_transactions2", database)) {
                Logger2.log("AccountsCardTransactionsCacheHandler", "getCardAccsTransactionsFromLegacyTable legacy table does not exist, returning null");
                return null;
            }
            cursor = database.query("card_transactions2", null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                // The blob is decrypted to raw bytes and then read by Java serialization; the cast
                // needs the stored object to be a CardTransaction array.
                byte[] bytes = StringUtils.decryptBytes(cursor.getBlob(cursor.getColumnIndex("transactions2")), encryptionSeed);
                String lastUpdateDate = cursor.getString(cursor.getColumnIndex("last_update_date"));
                String accountUid = cursor.getString(cursor.getColumnIndex("account_uid_ref"));
                ObjectInputStream stream = new ObjectInputStream(new ByteArrayInputStream(bytes));
                CardTransactionsRecord record = new CardTransactionsRecord();
                CardTransaction[] transactions = ((CardTransaction[]) stream.readObject());
                // Copying into a new ArrayList gives the record a growable list instead of the
                // fixed-size view from Arrays.asList.
                record.items = new ArrayList(Arrays.asList(transactions));
                record.lastUpdateDate = lastUpdateDate;
                record.accountUid = accountUid;
                records.add(record);
            }
        }
        catch (Exception e) {
            Logger2.log("AccountsCardTransactionsCacheHandler", "getCardAccsTransactionsFromLegacyTable error getting all card acc transactions", e);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        CardTransactionsRecord[] result = new CardTransactionsRecord[records.size()];
        records.toArray(result);
        return result;
    }

    // Reads all cached transactions, clears the cache and stores them again with the new seed.
    @Override
    public void changeEncryption(String encryptionSeed) {
        Logger2.log("AccountsCardTransactionsCacheHandler", "getAllCardAccTransactions");
        // Rows are grouped by UID, and the first row seen for a UID supplies that record's
        // LastUpdate. Example: rows (U1,t1), (U2,t2), (U1,t3) give U1 with t1 and t3, and U2 with
        // t2.
        HashMap hashMap = new HashMap();
        Cursor query = null;
        try {
            query = database.query("card_transactions3", null, null, null, null, null, null);
            while (query != null) {
                if (!query.moveToNext()) {
                    break;
                }
                String string = query.getString(query.getColumnIndex("UID"));
                CardTransactionsRecord cardTransactionsRecord = (CardTransactionsRecord) hashMap.get(string);
                if (cardTransactionsRecord == null) {
                    String string2 = query.getString(query.getColumnIndex("LastUpdate"));
                    CardTransactionsRecord newRecord = new CardTransactionsRecord();
                    newRecord.lastUpdateDate = string2;
                    newRecord.accountUid = string;
                    hashMap.put(string, newRecord);
                    cardTransactionsRecord = newRecord;
                }
                // Decryption here still uses the old seed, because this.encryptionSeed is replaced
                // only after this loop.
                cardTransactionsRecord.items.add(readTransaction(query));
            }
        } catch (Exception e) {
            Logger2.log("AccountsCardTransactionsCacheHandler", "getAllCardAccTransactions error getting all card account transactions", e);
        } finally {
            if (query != null) {
                query.close();
            }
        }

        Collection values = hashMap.values();
        CardTransactionsRecord[] cardTransactionsRecordArr = new CardTransactionsRecord[values.size()];
        values.toArray(cardTransactionsRecordArr);

        // insertTransactions encrypts with this.encryptionSeed, so the table is emptied and the
        // new seed set before any record is re-inserted. If the read loop stopped on an exception,
        // only the records built so far are written back.
        deleteCache();
        this.encryptionSeed = encryptionSeed;
        for (CardTransactionsRecord cardTransactionsRecord2 : cardTransactionsRecordArr) {
            ArrayList arrayList = cardTransactionsRecord2.items;
            insertTransactions(arrayList == null ? null : (CardTransaction[]) arrayList.toArray(new CardTransaction[cardTransactionsRecord2.items.size()]), cardTransactionsRecord2.lastUpdateDate, cardTransactionsRecord2.accountUid);
        }
    }


    /**
     * Replaces all rows of one account UID and returns whether every step succeeded. Each date
     * string is parsed to epoch milliseconds and the other fields are encrypted with the current
     * seed. A null array throws at length; the exception is caught, success becomes false and
     * nothing is committed.
     */
    public boolean insertTransactions(CardTransaction[] transactions, String lastUpdateDate, String accountUid) {
        int count = 0;
        boolean success = true;
        long currentTimeMillis = System.currentTimeMillis();
        SQLiteStatement compileStatement = null;
        database.beginTransaction();
        try {
            // This delete runs inside the transaction. It is therefore undone when the inserts
            // below are rolled back.
            Logger2.log("AccountsCardTransactionsCacheHandler", "setCardAccTransactions deleted " + database.delete("card_transactions3", "UID=?", new String[]{accountUid}) + " existing card account transactions cardAccUID=" + accountUid);
            // count is taken before inserting, so it reports the number attempted rather than the
            // number stored.
            count = transactions.length;
            compileStatement = database.compileStatement("insert into card_transactions3 (UID, TransactionDate, MovementDate, Description, Amount, Type, MovementKey, LastUpdate) VALUES (?, ?, ?, ?, ?, ?, ?, ?)");
            for (CardTransaction cardTransaction : transactions) {
                Date parseDateTime = StringUtils.parseDateTime(cardTransaction.getTransactionDate());
                compileStatement.bindString(1, accountUid);
                compileStatement.bindLong(2, parseDateTime.getTime());
                AppUtils.bindEncryptedBlob(3, cardTransaction.getMovementDate(), encryptionSeed, compileStatement);
                AppUtils.bindEncryptedBlob(4, cardTransaction.getDescription(), encryptionSeed, compileStatement);
                AppUtils.bindEncryptedBlob(5, cardTransaction.getAmount(), encryptionSeed, compileStatement);
                AppUtils.bindEncryptedBlob(6, cardTransaction.getType(), encryptionSeed, compileStatement);
                AppUtils.bindEncryptedBlob(7, (String) cardTransaction.fields.get("MovementKey"), encryptionSeed, compileStatement);
                compileStatement.bindString(8, lastUpdateDate);
                // An insert returning -1 clears success but neither stops the loop nor prevents
                // the commit, so the other rows are kept.
                if (compileStatement.executeInsert() == -1L) {
                    Logger2.e("AccountsCardTransactionsCacheHandler", "setCardAccTransactions error inserting trans date=" + cardTransaction.getTransactionDate());
                    success = false;
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            success = false;
            Logger2.log("AccountsCardTransactionsCacheHandler", "setCardAccTransactions error setting card account transaction lastUpdateDate=" + lastUpdateDate + " accountUniqueId=" + accountUid, e);
        } finally {
            if (compileStatement != null) {
                compileStatement.close();
            }
            // endTransaction commits only if setTransactionSuccessful was reached; after any
            // exception it rolls back.
            database.endTransaction();
        }
        Logger2.d("AccountsCardTransactionsCacheHandler", "setCardAccTransactions count=" + count + " success=" + success + " took " + (System.currentTimeMillis() - currentTimeMillis) + " ms");
        return success;
    }

    @Override
    public int deleteCache() {
        int Delete = -1;
        try {
            Delete = database.delete("card_transactions3", "1", null);
            Logger2.log("AccountsCardTransactionsCacheHandler", "deleteCache deleted " + Delete + " elements");
        } catch (Exception e) {
            Logger2.log("AccountsCardTransactionsCacheHandler", "deleteCache error deleting cache", e);
        }
        return Delete;
    }
}
