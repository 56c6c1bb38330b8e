/*
 * Stores transaction policies in the SQLite table transactionPolicies. Each row has a plain Type
 * and TypeId, and its transaction id, sub-transaction id, role and policy text are encrypted with
 * a seed. toContentValues builds one row for insertion and readPolicies decodes a cursor of such
 * rows into lists grouped by TypeId. Both take the seed as an argument rather than using the
 * handler's field. changeEncryption only replaces the stored seed and leaves existing rows as
 * written.
 */
package obfuscated;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class PolicyCacheHandler extends CacheHandler {
    public PolicyCacheHandler(Context context, SQLiteDatabase database, String encryptionKey) {
        super(context, database, encryptionKey);
    }

    /**
     * Reads from the cursor's current position to its end without closing it, so the caller owns
     * the cursor. A null cursor yields an empty map. Rows sharing a TypeId are appended in cursor
     * order: TypeIds A, B, A give A with the first and third policies and B with the second. A
     * decryption failure is thrown to the caller, and no partial map is returned.
     */
    public static HashMap<String, ArrayList<TransactionPolicy>> readPolicies(Cursor cursor, String encryptionSeed) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        HashMap<String, ArrayList<TransactionPolicy>> policies = new HashMap<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Integer transId = AppUtils.decryptInteger(cursor.getBlob(cursor.getColumnIndex("TransId")), encryptionSeed);
                Integer subTransId = AppUtils.decryptInteger(cursor.getBlob(cursor.getColumnIndex("SubTransId")), encryptionSeed);
                String role = GeneralUtils.decryptBlobColumn(cursor, "Role", encryptionSeed);
                String policy = GeneralUtils.decryptBlobColumn(cursor, "Policy", encryptionSeed);
                TransactionPolicy transactionPolicy = new TransactionPolicy(transId, subTransId, role, policy);
                cursor.getString(cursor.getColumnIndex("Type"));
                String typeId = cursor.getString(cursor.getColumnIndex("TypeId"));
                ArrayList<TransactionPolicy> list = policies.get(typeId);
                if (list == null) {
                    list = new ArrayList<>();
                    policies.put(typeId, list);
                }

                list.add(transactionPolicy);
            }
        }
        return policies;
    }

    @Override
    public String[] getTableNames() {
        return new String[]{"transactionPolicies"};
    }

    @Override
    public String[] getCreateStatements() {
        return new String[]{"CREATE TABLE transactionPolicies (_id INTEGER PRIMARY KEY AUTOINCREMENT,Type STRING, TypeId TEXT, TransId BLOB, SubTransId BLOB, Role BLOB, Policy BLOB ) "};
    }

    /**
     * Type and TypeId stay plain text so rows can be grouped without decryption. The four policy
     * fields are encrypted with the given seed, and their column names must match those
     * readPolicies reads.
     */
    public static ContentValues toContentValues(String type, String uniqueId, TransactionPolicy policy, String encryptionSeed) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        ContentValues values = new ContentValues();
        values.put("Type", type);
        values.put("TypeId", uniqueId);
        AppUtils.putEncryptedValue("TransId", policy.getTransactionId(), encryptionSeed, values);
        AppUtils.putEncryptedValue("SubTransId", policy.getSubTransactionId(), encryptionSeed, values);
        AppUtils.putEncryptedValue("Role", policy.getRole(), encryptionSeed, values);
        AppUtils.putEncryptedValue("Policy", policy.getPolicy(), encryptionSeed, values);
        return values;
    }

    /**
     * Removes every row and returns the count, or -1 if the delete throws.
     */
    @Override
    public int deleteCache() {
        int Delete = -1;
        try {
            Delete = database.delete("transactionPolicies", "1", null);
            Logger2.log("TransactionPoliciesCacheHandler", "deleteCache deleted " + Delete + " elements");
        } catch (Exception e) {
            Logger2.log("TransactionPoliciesCacheHandler", "deleteCache error deleting cache", e);
        }
        return Delete;
    }

    @Override
    public void changeEncryption(String newEncryptionSeed) {
        Logger2.d("TransactionPoliciesCacheHandler", "changeEncryption");
        this.encryptionSeed = newEncryptionSeed;
        Logger2.log("TransactionPoliciesCacheHandler", "changeEncryption done");
    }
}
