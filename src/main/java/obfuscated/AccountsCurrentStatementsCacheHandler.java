/*
 * Caches current-account statements in the SQLite table current_statements3, one row per statement
 * keyed by account UID. The statement type, id, creation date and name are stored as encrypted
 * blobs, while UID and LastUpdate stay plain text. setCurrentStatements replaces an account's
 * rows, and getCurrentStatements with readStatement decrypts them back into Statement objects.
 * changeEncryption re-encrypts the whole table by reading every row with the old key, clearing the
 * table and writing it back with the new key. The older tables current_statements and
 * current_statements2 are only emptied or read.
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
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class AccountsCurrentStatementsCacheHandler extends CacheHandler {
    /**
     * Empties the older current_statements table each time a handler is built. A missing table is
     * skipped, and any failure is only logged, so construction still succeeds.
     */
    public AccountsCurrentStatementsCacheHandler(Context ctx, SQLiteDatabase database, String encryptionKey) {
        super(ctx, database, encryptionKey);
        try {
            if (AppUtils.tableExists("current_statements", database)) {
                int i = database.delete("current_statements", null, null);
                Logger2.logDebug("AccountsCurrentStatementsCacheHandler", "deleted " + i + " old records from current_statements");
            }
        } catch (Exception e) {
            Logger2.logError("AccountsCurrentStatementsCacheHandler", "error while checking / deleting records from current_statements", e);
        }
    }

    /**
     * Decrypts the row at the cursor's current position with this.encryptionKey and copies the
     * three values into a new Statement's fields under the same names as the columns. The cursor
     * must already sit on a row of current_statements3, and the key must be the one the row was
     * written with. A crypto failure is thrown to the caller rather than caught here.
     */
    public final Statement readStatement(Cursor cur) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] encryptedId = cur.getBlob(cur.getColumnIndex("StatementId"));
        String id = AppUtils.decryptBlobToString(encryptedId, this.encryptionKey);
        byte[] encryptedCreationDate = cur.getBlob(cur.getColumnIndex("CreationDate"));
        String creationDate = AppUtils.decryptBlobToString(encryptedCreationDate, this.encryptionKey);
        byte[] encryptedName = cur.getBlob(cur.getColumnIndex("StatementName"));
        String name = AppUtils.decryptBlobToString(encryptedName, this.encryptionKey);
        Statement statement = new Statement();
        statement.fields.put("StatementId", id);
        statement.fields.put("CreationDate", creationDate);
        statement.fields.put("StatementName", name);
        return statement;
    }

    /**
     * Loads every cached statement for one account UID. Any error in the query or in decrypting a
     * row is logged and ends the loop, so the response holds only the rows read before it. An
     * unknown UID gives a count of 0 and an empty array, and the response's other two arguments
     * are always null.
     */
    public AccountStatementsResponse getCurrentStatements(String currAccUID) {
        ArrayList<Statement> statements = new ArrayList<>();
        Cursor cur = null;
        try {
            cur = this.database.query("current_statements3", null, "UID=?", new String[]{currAccUID}, null, null, null);
            while (cur.moveToNext()) {
                statements.add(readStatement(cur));
            }
        } catch (Exception e) {
            Logger2.logError("AccountsCurrentStatementsCacheHandler", "getCurrentStatements error getting current account statements; accountUniqueId=" + currAccUID, e);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        // The count and the array length both come from the list size, so they always agree: three
        // rows give count 3 and a three-element array.
        Integer statementsCount = Integer.valueOf(statements.size());
        Statement[] stmsArr = new Statement[statementsCount.intValue()];
        statements.toArray(stmsArr);
        return new AccountStatementsResponse(null, null, statementsCount, stmsArr);
    }

    @Override
    public String[] getCreateStatements() {
        return new String[]{"CREATE TABLE current_statements3 (_id INTEGER PRIMARY KEY AUTOINCREMENT,UID TEXT,StatementTypeDescription BLOB,StatementId BLOB,CreationDate BLOB,StatementName BLOB,LastUpdate STRING)"};
    }

    /**
     * Empties the legacy current_statements2 table and returns the number of rows removed. It
     * returns -1 when the table is absent or the delete throws. If the existence check itself
     * throws, the error is logged and the delete is still tried.
     */
    public int deleteLegacyStatements() {
        int result = -1;
        try {
            if (!AppUtils.tableExists("current_statements2", this.database)) {
                Logger2.logWarning("AccountsCurrentStatementsCacheHandler", "deleteCurrAccsStatementsFromLegacyTable legacy table does not exist, returning -1");
                return result;
            }
        } catch (Exception e) {
            Logger2.logError("AccountsCurrentStatementsCacheHandler", "deleteCurrAccsStatementsFromLegacyTable error checking if legacy current acc statements table exists", e);
        }
        try {
            // Passing "1" as the where clause deletes every row and still makes SQLite report how
            // many were removed; a null where clause would report 0.
            result = this.database.delete("current_statements2", "1", null);
        } catch (Exception e2) {
            Logger2.logError("AccountsCurrentStatementsCacheHandler", "deleteCurrAccsStatementsFromLegacyTable error deleting current acc statements from legacy table", e2);
        }
        return result;
    }

    /**
     * Counts all rows in current_statements3 across every account. The result is -1 when the query
     * fails or returns no row.
     */
    public int getCurrentStatementsCount() {
        Cursor cur = null;
        int count = -1;
        try {
            cur = this.database.rawQuery("select count(*) from current_statements3", null);
            if (cur != null && cur.moveToFirst()) {
                count = cur.getInt(0);
            }
        } catch (Exception e) {
            Logger2.logError("AccountsCurrentStatementsCacheHandler", "getAllCurrAccsStatementsCount error getting accounts statements", e);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        GeneralUtils.logInfoWithInt("getAllCurrAccsStatementsCount count=", count, "AccountsCurrentStatementsCacheHandler");
        return count;
    }

    /**
     * Reads the legacy current_statements2 table, where each row holds one whole
     * AccountStatementsResponse that was serialized with Java object serialization and then
     * encrypted. Each row becomes a TokenHolder: keyMaterial is the decrypted response, firstToken
     * is last_update_date and secondToken is account_uid_ref. A missing table yields an empty
     * array. An error on any row is logged and stops the loop, and the holders built so far are
     * returned.
     */
    public TokenHolder[] getAllAccountsStatements() {
        ArrayList<TokenHolder> tokenHolders = new ArrayList<>();
        Cursor cur = null;
        try {
            if (AppUtils.tableExists("current_statements2", this.database)) {
                cur = this.database.query("current_statements2", null, null, null, null, null, null);
                while (cur.moveToNext()) {
                    // The encrypted payload sits in a column named like the table itself.
                    byte[] rawBlob = cur.getBlob(cur.getColumnIndex("current_statements2"));
                    byte[] rawStatement = StringUtils.decryptBytes(rawBlob, this.encryptionKey);
                    String lastUpdateDate = cur.getString(cur.getColumnIndex("last_update_date"));
                    String currAccUniqueId = cur.getString(cur.getColumnIndex("account_uid_ref"));
                    ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(rawStatement));
                    TokenHolder tokenHolder = new TokenHolder();
                    tokenHolder.keyMaterial = (AccountStatementsResponse) in.readObject();
                    tokenHolder.firstToken = lastUpdateDate;
                    tokenHolder.secondToken = currAccUniqueId;
                    tokenHolders.add(tokenHolder);
                }
            }
        } catch (Exception e) {
            Logger2.logError("AccountsCurrentStatementsCacheHandler", "getAllAccountsStatements error getting all current acc statements", e);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        TokenHolder[] holders = new TokenHolder[tokenHolders.size()];
        tokenHolders.toArray(holders);
        return holders;
    }

    @Override
    public void changeEncryption(String newEncryptionKey) {
        Logger2.logWarning("AccountsCurrentStatementsCacheHandler", "getAllCurrAccStatements");
        // Both maps are keyed by account UID. The first holds the TokenHolder that
        // setCurrentStatements needs (LastUpdate, UID and statement type), and the second holds
        // the statements collected for that UID.
        HashMap<String, TokenHolder> holdersByUid = new HashMap<>();
        HashMap<String, ArrayList<Statement>> statementsByUid = new HashMap<>();
        Cursor cur = null;
        try {
            cur = this.database.query("current_statements3", null, null, null, null, null, null);
            // Group the cached statements by account UID, decrypted with the current key
            while (cur != null && cur.moveToNext()) {
                String uid = cur.getString(cur.getColumnIndex("UID"));
                String statementType = AppUtils.decryptBlobToString(cur.getBlob(cur.getColumnIndex("StatementTypeDescription")), this.encryptionKey);
                Statement statement = readStatement(cur);
                TokenHolder holder = holdersByUid.get(uid);
                // LastUpdate is taken from the first row seen for a UID. setCurrentStatements
                // writes one value for all of an account's rows, so any row would give the same
                // value.
                if (holder == null) {
                    String lastUpdate = cur.getString(cur.getColumnIndex("LastUpdate"));
                    holder = new TokenHolder();
                    holder.firstToken = lastUpdate;
                    holder.secondToken = uid;
                    holdersByUid.put(uid, holder);
                }
                // keyMaterial is replaced on each row, so the holder ends with the type from the
                // last row seen for that UID. Example: rows A/type X then A/type Y give one holder
                // for A with type Y and a list of two statements.
                holder.keyMaterial = new AccountStatementsResponse(null, statementType, null, null);
                ArrayList<Statement> statements = statementsByUid.get(uid);
                if (statements == null) {
                    statements = new ArrayList<>();
                    statementsByUid.put(uid, statements);
                }
                statements.add(statement);
            }
        } catch (Exception e) {
            Logger2.logError("AccountsCurrentStatementsCacheHandler", "getAllCurrAccStatements error getting all current account statements", e);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        // Every UID put into holdersByUid was also put into statementsByUid in the same loop pass.
        // The list looked up below is therefore never null and holds at least one statement.
        TokenHolder[] holders = new TokenHolder[holdersByUid.size()];
        int i = 0;
        for (Map.Entry<String, TokenHolder> entry : holdersByUid.entrySet()) {
            String uid = entry.getKey();
            TokenHolder holder = entry.getValue();
            ArrayList<Statement> statements = statementsByUid.get(uid);
            Statement[] stmsArr = new Statement[statements.size()];
            statements.toArray(stmsArr);
            // The grouped statements and their count are put into the response's fields before it
            // is written back.
            holder.keyMaterial.fields.put("StatementsCount", Integer.valueOf(statements.size()));
            holder.keyMaterial.fields.put("Statements", stmsArr);
            holders[i] = holder;
            i++;
        }
        // Reading must finish before the key changes, because readStatement and the type
        // decryption both use this.encryptionKey. The table is emptied first so that no row
        // encrypted with the old key remains.
        deleteCache();
        this.encryptionKey = newEncryptionKey;
        // Write everything back encrypted with the new key
        for (TokenHolder holder : holders) {
            setCurrentStatements(holder.keyMaterial, holder.firstToken, holder.secondToken);
        }
    }

    @Override
    public String[] getTableNames() {
        return new String[]{"current_statements3"};
    }

    /**
     * Replaces all cached statements of one account: its existing rows are deleted first, then one
     * row is inserted per statement. Each row repeats the response's StatementTypeDescription and
     * the given lastUpdateDate. Returns true only if every insert succeeded; a failed insert is
     * logged and the remaining statements are still tried. An exception ends the call with false,
     * and an empty statement array leaves the account with no rows and returns true.
     */
    public boolean setCurrentStatements(AccountStatementsResponse currAccStatements, String lastUpdateDate, String currAccUID) {
        try {
            boolean allInserted = true;
            int deleted = this.database.delete("current_statements3", "UID=?", new String[]{currAccUID});
            Logger2.logWarning("AccountsCurrentStatementsCacheHandler", "setCurrAccStatements deleted " + deleted + " existing curr account statements currAccUID=" + currAccUID + " ; success=false");
            for (Statement statement : currAccStatements.getStatements()) {
                ContentValues values = new ContentValues();
                values.put("UID", currAccUID);
                String statementType = (String) currAccStatements.fields.get("StatementTypeDescription");
                AppUtils.putEncryptedValue("StatementTypeDescription", statementType, this.encryptionKey, values);
                AppUtils.putEncryptedValue("StatementId", statement.getStatementId(), this.encryptionKey, values);
                AppUtils.putEncryptedValue("CreationDate", statement.getCreationDate(), this.encryptionKey, values);
                AppUtils.putEncryptedValue("StatementName", statement.getStatementName(), this.encryptionKey, values);
                values.put("LastUpdate", lastUpdateDate);
                // SQLiteDatabase.insert returns -1 when the row could not be inserted.
                boolean success = this.database.insert("current_statements3", "_id", values) != -1;
                if (!success) {
                    allInserted = false;
                    Logger2.logInfo("AccountsCurrentStatementsCacheHandler", "setCurrAccStatements error inserting statement id=" + statement.getStatementId());
                }
            }
            return allInserted;
        } catch (Exception e) {
            Logger2.logError("AccountsCurrentStatementsCacheHandler", GeneralUtils.concatFour("setCurrAccStatements error setting current account statements lastUpdateDate=", lastUpdateDate, " currAccUID=", currAccUID), e);
        }
        return false;
    }

    @Override
    public int deleteCache() {
        int deletedElements = -1;
        try {
            // The "1" where clause makes SQLite return the count of deleted rows. The result stays
            // -1 only if the delete throws.
            deletedElements = this.database.delete("current_statements3", "1", null);
            Logger2.logWarning("AccountsCurrentStatementsCacheHandler", "deleteCache deleted " + deletedElements + " elements");
        } catch (Exception e) {
            Logger2.logError("AccountsCurrentStatementsCacheHandler", "deleteCache error deleting cache", e);
        }
        return deletedElements;
    }
}
