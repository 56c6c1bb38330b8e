/*
 * Keeps a local SQLite copy of the user's account list. Most account fields are stored as
 * encrypted blobs under the seed held by the parent handler, while Id, AccNumber and AccUID stay
 * plain text so they can be used in WHERE clauses and joins. setAccounts replaces accounts2 and
 * the type "a" rows of transactionPolicies in one transaction, binding each account through
 * buildInsertStatement and bindAccount, and records Id and LastUpdate in accounts2metadata.
 * getAccounts reads rows back through readAccount, joining the user-defined name and photo path
 * from accounts2localData and attaching policies grouped by AccUID. changeEncryption chains these:
 * read with the old seed, delete, swap the seed, write back.
 */
package obfuscated;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Accounts cache handler
 */
public class AccountsCache extends CacheHandler {
    /**
     * Constructor
     *
     * @param context        application context
     * @param database       database
     * @param encryptionSeed encryption seed
     */
    public AccountsCache(Context context, SQLiteDatabase database, String encryptionSeed) {
        // The parent keeps the database and the seed. Every read and write below uses
        // this.database and the current encryptionSeed field, which changeEncryption later
        // replaces.
        super(context, database, encryptionSeed);
    }

    /**
     * @see CacheHandler#getTableNames()
     */
    @Override
    public String[] getTableNames() {
        // Names the three tables this handler owns. The transactionPolicies table, which
        // getAccounts and setAccounts also read and write, is not among them.
        String[] tableNames = {
                "accounts2",
                "accounts2metadata",
                "accounts2localData"
        };

        return tableNames;
    }

    /**
     * @see CacheHandler#getCreateStatements()
     */
    @Override
    public String[] getCreateStatements() {
        // accounts2 keeps Id, AccNumber and AccUID as TEXT because they are queried and joined in
        // plain form; the other fields are BLOBs that hold encrypted bytes. The Number and
        // UniqueId blob columns are not named by buildInsertStatement, so rows written here leave
        // them null, and readAccount takes the number and unique id from AccNumber and AccUID
        // instead. accounts2localData is keyed by AccUID, separate from the account rows that
        // setAccounts and deleteCache clear.
        String[] createStatements = new String[]{
                "CREATE TABLE " + "accounts2" + " (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "Id TEXT," +
                        "AccSeq BLOB," +
                        "Company BLOB," +
                        "Product BLOB," +
                        "SubProduct BLOB," +
                        "Number BLOB," +
                        "Type BLOB," +
                        "Name BLOB," +
                        "Currency BLOB," +
                        "LedgerBalance BLOB," +
                        "UsableBalance BLOB," +
                        "AvailableBalance BLOB," +
                        "OverdraftLimit BLOB," +
                        "UniqueId BLOB," +
                        "Negotiable BLOB," +
                        "SubType BLOB," +
                        "Alias BLOB," +
                        "AccNumber TEXT," +
                        "AccUID TEXT" +
                        ")",
                "CREATE TABLE " + "accounts2metadata" +
                        " (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "Id TEXT," +
                        "LastUpdate TEXT)",
                "CREATE TABLE " + "accounts2localData" + " " +
                        "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "AccUID TEXT," +
                        "UserDefinedName BLOB," +
                        "PhotoPath BLOB," +
                        "UserDefinedNamePlain TEXT)"
        };

        return createStatements;
    }

    /**
     * @see CacheHandler#deleteCache()
     */
    @Override
    public int deleteCache() {
        // -1 is returned only when the accounts2 delete itself throws. A failure on the metadata
        // table after that still returns the accounts2 count.
        int deletedRows = -1;

        try {
            // A where clause of "1" makes SQLiteDatabase.delete remove every row and still report
            // how many it removed; a null clause would remove them but return 0.
            deletedRows = this.database.delete("accounts2", "1", null);

            Logger2.error("AccountsCacheHandler", "deleteCache deleted " + deletedRows + " elements");

            // Clearing the metadata also drops the stored Id and LastUpdate, so a later
            // getAccounts returns a null Id. accounts2localData is not cleared here, so
            // user-defined names and photo paths stay keyed by AccUID.
            boolean deletedAll = database.delete("accounts2metadata", "1", null) > 0;

            Logger2.error("AccountsCacheHandler", "deleteCache metadata deleted=" + deletedAll);
        } catch (Exception e) {
            // Errors are only logged. Callers see them only through the -1 result, when the
            // accounts2 delete itself failed.
            Logger2.error("AccountsCacheHandler", "deleteCache error deleting cache", e);
        }

        return deletedRows;
    }

    /**
     * @see CacheHandler#changeEncryption(String)
     */
    @Override
    public void changeEncryption(String encryptionSeed) {
        //Getting previous data
        AccountListOutput existingAccountList = getAccounts();
        // Both reads must happen before deleteCache and the seed swap. getAccounts decrypts with
        // the current seed, and deleteCache clears accounts2metadata, which holds this LastUpdate
        // value. setAccounts then writes everything back encrypted under the new seed, but only
        // when every cached account was read; otherwise the cache is left empty, not partial.
        String lastUpdate = getAccountsLegacyLastUpdate();
        // Worked example: with three cached rows where the second fails to decrypt, getAccounts
        // stops at the exception holding one account, 1 differs from 3, and nothing is rewritten.
        // If counting throws, countCachedAccounts gives -1, which no array length can match.
        boolean completeRead = existingAccountList.getAccounts().length == countCachedAccounts();

        //deleting existing data
        deleteCache();

        //Assigning new encryption seed
        this.encryptionSeed = encryptionSeed;

        //storing the data
        if (completeRead) {
            // setAccounts passes each account's user-defined name and photo path to
            // updateAccountData, which encrypts them with the seed just assigned above.
            setAccounts(existingAccountList, lastUpdate);
        }
    }

    /**
     * Returns the number of rows in accounts2, or -1 when the count query throws. changeEncryption
     * relies on -1 never equalling an array length.
     */
    private long countCachedAccounts() {
        try {
            return DatabaseUtils.queryNumEntries(database, "accounts2");
        } catch (Exception e) {
            Logger2.error("AccountsCacheHandler", "countCachedAccounts error counting accounts", e);

            return -1;
        }
    }

    /**
     * Delete all accounts from the legacy table
     *
     * @return true if at least 1 account was deleted
     */
    public boolean deleteAccountsFromLegacyTable() {
        boolean deleted = false;

        // If the existence check itself throws, the error is logged and the method still goes on
        // to try the delete. Only a successful check that finds no table returns early.
        try {
            if (!AppUtils.tableExists("accounts", database)) {
                Logger2.error("AccountsCacheHandler", "deleteAccountsFromLegacyTable" +
                        " legacy table does not exist, returning -1");

                return false;
            }
        } catch (Exception e) {
            Logger2.error("AccountsCacheHandler", "deleteAccountsFromLegacyTable" +
                    " error checking if accounts legacy table exists ", e);
        }

        int numDeleted = -1;

        try {
            // Uses the "1" where clause so the number of removed rows comes back. numDeleted stays
            // -1 if the delete throws, and that, like 0, yields false.
            numDeleted = database.delete("accounts", "1", null);
        } catch (Exception e) {
            Logger2.error("AccountsCacheHandler", "deleteAccountsFromLegacyTable" +
                    " error deleting accounts from legacy table", e);
        }

        deleted = numDeleted > 0;

        return deleted;
    }

    /**
     * Get accounts from the cache
     *
     * @return accounts from the cache
     */
    public AccountListOutput getAccounts() {
        ArrayList<Account> accounts = new ArrayList<>();

        // id stays null when accounts2metadata has no row, or when an error is thrown before it is
        // read.
        String id = null;

        Cursor cursor = null;
        Cursor cursorTp = null;
        Cursor idCursor = null;

        try {
            String queryType = "a";
            // Account policies are stored with Type "a". They are loaded once up front and matched
            // to rows by AccUID, instead of being queried once per account.
            cursorTp = database.query("transactionPolicies", null, "Type = ?", new String[]{queryType},
                    null, null, null);

            // The resulting map is looked up by AccUID below, matching the TypeId value that
            // setAccounts writes for each policy row.
            HashMap<String, ArrayList<TransactionPolicy>> policiesDict =
                    PolicyCacheHandler.readPolicies(cursorTp, encryptionSeed);

            // The LEFT JOIN keeps accounts that have no local data row; for them the three joined
            // columns are null. An AccUID with several localData rows would produce the account
            // once per row.
            String query = "SELECT accounts2.*, accounts2localData.UserDefinedName, accounts2localData.PhotoPath, " +
                    "accounts2localData.UserDefinedNamePlain FROM accounts2 " +
                    "LEFT JOIN accounts2localData " +
                    "ON accounts2.AccUID = accounts2localData.AccUID";

            Account account;

            cursor = this.database.rawQuery(query, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Any decryption failure throws out of the loop into the catch, so the result
                    // keeps only the accounts read before it. changeEncryption detects this by
                    // comparing counts.
                    account = readAccount(cursor, encryptionSeed);

                    ArrayList<TransactionPolicy> policies = policiesDict.get(account.getAccUid());

                    // The TransactionPolicies key is set only when the account has at least one
                    // policy. Accounts without policies get null from the map and are added with
                    // no such entry.
                    if (policies != null && policies.size() > 0) {
                        TransactionPolicy[] arrayPolicies = new TransactionPolicy[policies.size()];
                        policies.toArray(arrayPolicies);

                        account.fields.put("TransactionPolicies", arrayPolicies);
                    }

                    accounts.add(account);
                }
            }

            idCursor = this.database.query(
                    "accounts2metadata", null, null, null, null, null, null);

            // Only the first metadata row is used. setAccounts keeps that table at one row by
            // updating before it inserts.
            if (idCursor != null && idCursor.moveToFirst()) {
                id = idCursor.getString(idCursor.getColumnIndex("Id"));
            }

        } catch (Exception e) {
            Logger2.error("AccountsCacheHandler", "getAccounts error getting accounts", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (cursorTp != null) {
                cursorTp.close();
            }

            if (idCursor != null) {
                idCursor.close();
            }
        }

        // The output is built even after an error, so callers always get a non-null object whose
        // Accounts array may be empty or partial.
        Account[] accountsArray = new Account[accounts.size()];
        accounts.toArray(accountsArray);

        AccountListOutput output = new AccountListOutput(null);

        // Id is the value setAccounts stored from the Id field of the output it was given.
        output.fields.put("Id", id);
        output.fields.put("Accounts", accountsArray);

        return output;
    }

    /**
     * Get last update time for the legacy accounts
     *
     * @return last update time
     */
    public String getAccountsLegacyLastUpdate() {
        Cursor cursor = null;
        String lastUpdate = null;

        try {
            // Reads LastUpdate from the first metadata row, the same row getAccounts takes its Id
            // from. Returns null when the table is empty or the query fails.
            cursor = this.database.query("accounts2metadata", null, null, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                lastUpdate = cursor.getString(cursor.getColumnIndex("LastUpdate"));
            }
        } catch (Exception e) {
            Logger2.error("AccountsCacheHandler", "getAccountsLegacyLastUpdate error while getting" +
                    " last update from legacy table", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return lastUpdate;
    }

    /**
     * Get accounts in the cache with the specified account number
     *
     * @param accNumber plain text account number
     * @return list of cached accounts with the specified account number
     */
    public ArrayList<Account> getAccountsByAccNumber(String accNumber) {
        Cursor cursor = null;

        ArrayList<Account> accounts = new ArrayList<>();

        try {
            String where = "AccNumber = ?";
            // Matches on the plain-text AccNumber column. This query does not join
            // accounts2localData, so readAccount finds no UserDefinedName or PhotoPath column; the
            // returned accounts have both null and carry no transaction policies.
            cursor = this.database.query("accounts2", null, where, new String[]{accNumber}, null, null, null);

            Account account;

            // If the query throws or returns null, the catch logs it and the list comes back
            // empty. A decryption failure part-way leaves only the accounts read so far.
            while (cursor.moveToNext()) {
                account = AccountsCache.readAccount(cursor, encryptionSeed);
                accounts.add(account);
            }
        } catch (Exception e) {
            Logger2.error("AccountsCacheHandler", "getAccountsByAccNumber error getting accounts " +
                    "with accNumber=" + accNumber, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return accounts;
    }

    /**
     * Checks if an account is in the cache
     *
     * @param uniqueValue Unique value to check on the table.
     * @return true if there is any account with uniqueValue.
     */
    public boolean hasAccountWithUniqueId(String uniqueValue) {
        boolean result = false;

        Cursor cursor = null;

        try {
            // The whole joined row is selected, but only UserDefinedNamePlain is inspected. The
            // result is true only when this AccUID has a non-empty plain name set by
            // updateAccountDataPlainName. An account with no localData row, or with only an
            // encrypted name, gives false.
            String query = "select accounts2.*, accounts2localData.UserDefinedName, accounts2localData.PhotoPath, accounts2localData.UserDefinedNamePlain  " +
                    "from accounts2 LEFT JOIN accounts2localData on accounts2.AccUID = accounts2localData.AccUID " +
                    "where accounts2.AccUID = ?";
            String[] whereClause = new String[]{uniqueValue};

            cursor = this.database.rawQuery(query, whereClause);

            String userDefinedName;

            while (cursor.moveToNext()) {
                // A row whose cursor lacks the column is skipped rather than passed to getString
                // with index -1.
                if (cursor.getColumnIndex("UserDefinedNamePlain") == -1) {
                    continue;
                }

                userDefinedName = cursor.getString(cursor.getColumnIndex("UserDefinedNamePlain"));

                if (!TextUtils.isEmpty(userDefinedName)) {
                    result = true;
                    break;
                }
            }
        } catch (Exception e) {
            Logger2.error("AccountsCacheHandler", "getAccountsByAccNumber error getting accounts " +
                    "with uniqueId=%s", e, uniqueValue);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Get the insert statement to insert accounts in the cache
     *
     * @param tableName table name
     * @return insert statement
     */
    public static String buildInsertStatement(String tableName) {
        // This column order fixes the parameter positions that bindAccount uses: Id 1, AccSeq 2,
        // AccNumber 6, AccUID 14, Alias 17. Adding or moving a column means changing this list,
        // the placeholder count and the bind indexes together.
        StringBuilder fieldsClause = new StringBuilder();

        fieldsClause.append("Id").append(", ")
                .append("AccSeq").append(", ")
                .append("Company").append(", ")
                .append("Product").append(", ")
                .append("SubProduct").append(", ")
                .append("AccNumber").append(", ")
                .append("Type").append(", ")
                .append("Name").append(", ")
                .append("Currency").append(", ")
                .append("LedgerBalance").append(", ")
                .append("UsableBalance").append(", ")
                .append("AvailableBalance").append(", ")
                .append("OverdraftLimit").append(", ")
                .append("AccUID").append(", ")
                .append("Negotiable").append(", ")
                .append("SubType").append(", ")
                .append("Alias");

        // Seventeen placeholders, one per listed column. tableName is concatenated into the SQL as
        // is.
        String sb = "insert into " + tableName +
                " (" +
                fieldsClause +
                ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

        return sb;
    }

    /**
     * Read account
     *
     * @param cursor         cursor
     * @param encryptionSeed encryption seed
     * @return account read
     * @throws InvalidAlgorithmParameterException invalid algorithm parameter
     * @throws InvalidKeyException                invalid key
     * @throws NoSuchAlgorithmException           no such algorithm
     * @throws InvalidKeySpecException            invalid key specification
     * @throws BadPaddingException                bad padding
     * @throws IllegalBlockSizeException          illegal block size
     * @throws NoSuchPaddingException             no such padding
     */
    public static Account readAccount(Cursor cursor, String encryptionSeed)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Every column is found by name, so this works on any cursor that carries these accounts2
        // columns, whatever their order and whatever extra joined columns it has.
        String id = cursor.getString(cursor.getColumnIndex("Id"));

        Integer accountSeq = AppUtils.decryptInteger(cursor.
                getBlob(cursor.getColumnIndex("AccSeq")), encryptionSeed);
        Short company = AppUtils.decryptShort(cursor.getBlob(cursor.getColumnIndex("Company")), encryptionSeed);
        String product = GeneralUtils.decryptBlobColumn(cursor, "Product", encryptionSeed);
        String subProduct = GeneralUtils.decryptBlobColumn(cursor, "SubProduct", encryptionSeed);
        // The number and unique id come from the plain TEXT columns AccNumber and AccUID, not from
        // the Number and UniqueId blob columns.
        String number = cursor.getString(cursor.getColumnIndex("AccNumber"));
        String type = GeneralUtils.decryptBlobColumn(cursor, "Type", encryptionSeed);
        String name = GeneralUtils.decryptBlobColumn(cursor, "Name", encryptionSeed);
        String currency = GeneralUtils.decryptBlobColumn(cursor, "Currency", encryptionSeed);
        String ledgeBalance = GeneralUtils.decryptBlobColumn(cursor, "LedgerBalance", encryptionSeed);
        String usableBalance = GeneralUtils.decryptBlobColumn(cursor, "UsableBalance", encryptionSeed);
        String availableBalance = GeneralUtils.decryptBlobColumn(cursor, "AvailableBalance", encryptionSeed);
        String overdraftLimit = GeneralUtils.decryptBlobColumn(cursor, "OverdraftLimit", encryptionSeed);

        String uniqueId = cursor.getString(cursor.getColumnIndex("AccUID"));
        Boolean negotiable = AppUtils.decryptBoolean(cursor.
                getBlob(cursor.getColumnIndex("Negotiable")), encryptionSeed);
        String subType = GeneralUtils.decryptBlobColumn(cursor, "SubType", encryptionSeed);
        String alias = GeneralUtils.decryptBlobColumn(cursor, "Alias", encryptionSeed);

        String userDefinedName = null;

        // The optional joined columns are checked for presence first, so cursors over accounts2
        // alone also work. Example: an empty encrypted name with UserDefinedNamePlain "Savings"
        // gives "Savings"; a non-empty encrypted name wins over the plain one.
        if (cursor.getColumnIndex("UserDefinedName") != -1) {
            userDefinedName = GeneralUtils.decryptBlobColumn(cursor, "UserDefinedName", encryptionSeed);

            if (TextUtils.isEmpty(userDefinedName)) {
                if (cursor.getColumnIndex("UserDefinedNamePlain") != -1) {
                    userDefinedName = cursor.getString(cursor.getColumnIndex("UserDefinedNamePlain"));
                }
            }
        }

        String photoPath = null;

        if (cursor.getColumnIndex("PhotoPath") != -1) {
            photoPath = GeneralUtils.decryptBlobColumn(cursor, "PhotoPath", encryptionSeed);
        }

        // The last constructor argument is null. The photo path is set afterwards, and the name is
        // put into the fields map under UserDefinedName.
        Account account = new Account(
                id, accountSeq, company, product, subProduct,
                number, type, name, currency, ledgeBalance,
                usableBalance, availableBalance, overdraftLimit,
                uniqueId, negotiable, subType,
                alias, null);

        account.setPhotoPath(photoPath);
        account.fields.put("UserDefinedName", userDefinedName);

        return account;
    }

    /**
     * Read account
     *
     * @param cursor         cursor
     * @param encryptionSeed encryption seed
     * @param cacheVersion   cache version
     * @return account read
     * @throws InvalidAlgorithmParameterException invalid algorithm parameter
     * @throws InvalidKeyException                invalid key
     * @throws NoSuchAlgorithmException           no such algorithm
     * @throws InvalidKeySpecException            invalid key specification
     * @throws BadPaddingException                bad padding
     * @throws IllegalBlockSizeException          illegal block size
     * @throws NoSuchPaddingException             no such padding
     */
    public static Account readAccountVersioned(
            Cursor cursor, String encryptionSeed, String cacheVersion)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String id = null;

        // Only for "v3", in any letter case, the Id column is read; other versions get a null Id.
        if ("v3".equalsIgnoreCase(cacheVersion)) {
            id = cursor.getString(cursor.getColumnIndex("Id"));
        }

        Integer accountSeq = AppUtils.decryptInteger(cursor.
                getBlob(cursor.getColumnIndex("AccSeq")), encryptionSeed);
        Short company = AppUtils.decryptShort(cursor.getBlob(cursor.getColumnIndex("Company")), encryptionSeed);
        String product = GeneralUtils.decryptBlobColumn(cursor, "Product", encryptionSeed);
        String subProduct = GeneralUtils.decryptBlobColumn(cursor, "SubProduct", encryptionSeed);
        String number = cursor.getString(cursor.getColumnIndex("AccNumber"));
        String type = GeneralUtils.decryptBlobColumn(cursor, "Type", encryptionSeed);
        String name = GeneralUtils.decryptBlobColumn(cursor, "Name", encryptionSeed);
        String currency = GeneralUtils.decryptBlobColumn(cursor, "Currency", encryptionSeed);
        String ledgeBalance = GeneralUtils.decryptBlobColumn(cursor, "LedgerBalance", encryptionSeed);
        String usableBalance = GeneralUtils.decryptBlobColumn(cursor, "UsableBalance", encryptionSeed);
        String availableBalance = GeneralUtils.decryptBlobColumn(cursor, "AvailableBalance", encryptionSeed);
        String overdraftLimit = GeneralUtils.decryptBlobColumn(cursor, "OverdraftLimit", encryptionSeed);
        String uniqueId = cursor.getString(cursor.getColumnIndex("AccUID"));
        Boolean negotiable = AppUtils.decryptBoolean(cursor.
                getBlob(cursor.getColumnIndex("Negotiable")), encryptionSeed);
        String subType = GeneralUtils.decryptBlobColumn(cursor, "SubType", encryptionSeed);
        String alias = GeneralUtils.decryptBlobColumn(cursor, "Alias", encryptionSeed);

        String userDefinedName = null;

        if (cursor.getColumnIndex("UserDefinedName") != -1) {
            userDefinedName = GeneralUtils.decryptBlobColumn(cursor, "UserDefinedName", encryptionSeed);

            if (TextUtils.isEmpty(userDefinedName)) {
                if (cursor.getColumnIndex("UserDefinedNamePlain") != -1) {
                    userDefinedName = cursor.getString(cursor.getColumnIndex("UserDefinedNamePlain"));
                }
            }
        }

        String photoPath = null;

        if (cursor.getColumnIndex("PhotoPath") != -1) {
            photoPath = GeneralUtils.decryptBlobColumn(cursor, "PhotoPath", encryptionSeed);
        }

        // IsSavingsImpulse is read with no presence check, unlike UserDefinedName and PhotoPath,
        // so the cursor must include that column.
        Boolean isSavingsImpulse = AppUtils.decryptBoolean(cursor.
                getBlob(cursor.getColumnIndex("IsSavingsImpulse")), encryptionSeed);

        String maxReinforcement = GeneralUtils.decryptBlobColumn(cursor, "MaxReinforcement", encryptionSeed);
        String minReinforcement = GeneralUtils.decryptBlobColumn(cursor, "MinReinforcement", encryptionSeed);
        String relatedAccount = GeneralUtils.decryptBlobColumn(cursor, "RelatedAccount", encryptionSeed);

        String productName = GeneralUtils.decryptBlobColumn(cursor, "ProductName", encryptionSeed);

        // Here the user-defined name and photo path are passed through the constructor, rather
        // than set afterwards as readAccount does.
        Account account = new Account(
                id, accountSeq, company, product, subProduct,
                number, type, name, currency, ledgeBalance,
                usableBalance, availableBalance, overdraftLimit,
                uniqueId, negotiable, subType, alias,
                userDefinedName, photoPath, isSavingsImpulse,
                maxReinforcement, minReinforcement, null, relatedAccount, productName);

        return account;
    }

    /**
     * Bind account insert statement and execute it
     *
     * @param insert         insert statement
     * @param account        account
     * @param encryptionSeed encryption seed
     * @return true if the account row was inserted
     * @throws InvalidAlgorithmParameterException invalid algorithm parameter
     * @throws InvalidKeyException                invalid key
     * @throws NoSuchAlgorithmException           no such algorithm exception
     * @throws InvalidKeySpecException            invalid key specification
     * @throws BadPaddingException                bad padding
     * @throws IllegalBlockSizeException          illegal block size
     * @throws NoSuchPaddingException             no such padding
     */
    public static boolean bindAccount(SQLiteStatement insert, Account account, String encryptionSeed)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Positions 1 to 17 follow buildInsertStatement's column list. The plain-text Id,
        // AccNumber and AccUID use bindString; the other values are encrypted with the seed before
        // binding.
        String id = StringUtils.objectToString((String) account.fields.get("Id"));
        insert.bindString(1, id);

        AppUtils.bindEncryptedBlob(2, account.getAccountSeq(), encryptionSeed, insert);
        AppUtils.bindEncryptedBlob(3, account.getCompany(), encryptionSeed, insert);
        AppUtils.bindEncryptedBlob(4, account.getProduct(), encryptionSeed, insert);
        AppUtils.bindEncryptedBlob(5, account.getSubProduct(), encryptionSeed, insert);
        insert.bindString(6, String.valueOf(account.getAccNumber()));
        AppUtils.bindEncryptedBlob(7, account.getType(), encryptionSeed, insert);
        AppUtils.bindEncryptedBlob(8, account.getName(), encryptionSeed, insert);
        AppUtils.bindEncryptedBlob(9, account.getCurrency(), encryptionSeed, insert);
        AppUtils.bindEncryptedBlob(10, account.getLedgerBalance(), encryptionSeed, insert);
        AppUtils.bindEncryptedBlob(11, account.getUsableBalance(), encryptionSeed, insert);
        AppUtils.bindEncryptedBlob(12, account.getAvailableBalance(), encryptionSeed, insert);
        AppUtils.bindEncryptedBlob(13, account.getOverdraftLimit(), encryptionSeed, insert);
        insert.bindString(14, String.valueOf(account.getAccUid()));
        AppUtils.bindEncryptedBlob(15, account.getNegotiable(), encryptionSeed, insert);
        AppUtils.bindEncryptedBlob(16, account.getSubType(), encryptionSeed, insert);
        AppUtils.bindEncryptedBlob(17, account.getAlias(), encryptionSeed, insert);

        // executeInsert returns the new row id, or -1 on failure. All 17 positions are rebound on
        // every call, so setAccounts can reuse one compiled statement for all accounts.
        long elementId = insert.executeInsert();

        boolean inserted = elementId != -1;

        return inserted;
    }

    /**
     * Bind versioned account insert statement
     *
     * @param insert         insert statement
     * @param account        account
     * @param encryptionSeed encryption seed
     * @param cacheVersion   cache version
     * @throws InvalidAlgorithmParameterException invalid algorithm parameter
     * @throws InvalidKeyException                invalid key
     * @throws NoSuchAlgorithmException           no such algorithm exception
     * @throws InvalidKeySpecException            invalid key specification
     * @throws BadPaddingException                bad padding
     * @throws IllegalBlockSizeException          illegal block size
     * @throws NoSuchPaddingException             no such padding
     */
    public static void bindAccountVersioned(SQLiteStatement insert, Account account, String encryptionSeed,
                                            String cacheVersion) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // Positions are counted rather than fixed because v3 layouts carry a leading Id. Example:
        // for v3, Id is 1, AccSeq 2 and AccUID 22; for other versions, AccSeq is 1 and AccUID 21.
        int index = 1;

        if ("v3".equalsIgnoreCase(cacheVersion)) {
            String id = StringUtils.objectToString((String) account.fields.get("Id"));
            insert.bindString(index++, id);
        }

        AppUtils.bindEncryptedBlob(index++, account.getAccountSeq(), encryptionSeed, insert);
        AppUtils.bindEncryptedBlob(index++, account.getCompany(), encryptionSeed, insert);
        AppUtils.bindEncryptedBlob(index++, account.getProduct(), encryptionSeed, insert);
        AppUtils.bindEncryptedBlob(index++, account.getSubProduct(), encryptionSeed, insert);
        AppUtils.bindEncryptedBlob(index++, account.getType(), encryptionSeed, insert);
        AppUtils.bindEncryptedBlob(index++, account.getName(), encryptionSeed, insert);
        AppUtils.bindEncryptedBlob(index++, account.getCurrency(), encryptionSeed, insert);
        AppUtils.bindEncryptedBlob(index++, account.getLedgerBalance(), encryptionSeed, insert);
        AppUtils.bindEncryptedBlob(index++, account.getUsableBalance(), encryptionSeed, insert);
        AppUtils.bindEncryptedBlob(index++, account.getAvailableBalance(), encryptionSeed, insert);
        AppUtils.bindEncryptedBlob(index++, account.getOverdraftLimit(), encryptionSeed, insert);
        AppUtils.bindEncryptedBlob(index++, account.getNegotiable(), encryptionSeed, insert);
        AppUtils.bindEncryptedBlob(index++, account.getSubType(), encryptionSeed, insert);
        AppUtils.bindEncryptedBlob(index++, account.getAlias(), encryptionSeed, insert);
        AppUtils.bindEncryptedBlob(index++, account.getIsSavingsImpulse(), encryptionSeed, insert);
        AppUtils.bindEncryptedBlob(index++, (String) account.fields.get("MaxReinforcement"), encryptionSeed, insert);
        AppUtils.bindEncryptedBlob(index++, (String) account.fields.get("MinReinforcement"), encryptionSeed, insert);
        AppUtils.bindEncryptedBlob(index++, account.getRelatedAccount(), encryptionSeed, insert);
        AppUtils.bindEncryptedBlob(index++, (String) account.fields.get("productName"), encryptionSeed, insert);
        // AccNumber and AccUID are bound last and as plain text, so the matching insert must list
        // them after the encrypted columns. The statement is only bound here; the caller executes
        // it.
        insert.bindString(index++, String.valueOf(account.getAccNumber()));
        insert.bindString(index, String.valueOf(account.getAccUid()));
    }

    /**
     * Set accounts
     *
     * @param output         account list to store
     * @param lastUpdateDate last update date to store
     * @return whether the operation succeeded
     */
    public boolean setAccounts(AccountListOutput output, String lastUpdateDate) {
        // inserts records how many accounts were given, not how many were inserted. It stays 0 if
        // an exception is thrown before the array is read.
        long initialTime = System.currentTimeMillis();
        int inserts = 0;
        boolean result = true;

        GeneralUtils.logErrorConcat("setAccounts setting accounts lastUpdateDate=", lastUpdateDate,
                "AccountsCacheHandler");

        // Null input is rejected before the transaction opens, so the existing cache is left
        // untouched.
        if (output == null) {
            Logger2.warn("AccountsCacheHandler", "setAccounts received AccountListOutput=null, returning false");

            return false;
        }

        if (output.getAccounts() == null) {
            Logger2.warn("AccountsCacheHandler", "setAccounts received AccountListOutput with null accounts, returning false");

            return false;
        }

        try {
            // The deletes of old rows and the inserts of new ones share one transaction. If
            // anything throws, endTransaction rolls back the deletes as well, and the previous
            // cache stays.
            database.beginTransaction();

            int deleted = database.delete("accounts2", "1", null);

            Logger2.error("AccountsCacheHandler", "setAccounts deleted " + deleted + " existing accounts");

            String accountQueryType = "a";
            // Only policies with Type "a" are removed; rows of other types in the shared
            // transactionPolicies table remain.
            deleted = database.delete("transactionPolicies", "Type = ?", new String[]{accountQueryType});

            Logger2.error("AccountsCacheHandler", "setAccounts deleted " + deleted + " existing transaction policies");

            String insertStatement = buildInsertStatement("accounts2");

            // Both statements are compiled once, then rebound for every account and every policy.
            SQLiteStatement insert = database.compileStatement(insertStatement);

            insertStatement = "insert into " + "transactionPolicies" +
                    " (Type, TypeId, TransId, SubTransId, Role, Policy ) VALUES (?, ?, ?, ?, ?, ?)";

            SQLiteStatement insertPollicy = database.compileStatement(insertStatement);

            Account[] accounts = output.getAccounts();
            inserts = accounts.length;
            boolean perSuccess;

            // A failed account insert sets result to false but neither stops the loop nor undoes
            // the transaction. The commit still happens, with that account missing.
            for (Account account : accounts) {
                perSuccess = AccountsCache.bindAccount(insert, account, encryptionSeed);

                // updateAccountData runs on the same database inside this transaction, so its
                // local data writes commit or roll back together with the accounts.
                updateAccountData(
                        String.valueOf(account.getAccUid()),
                        account.getUserDefinedName(),
                        account.getPhotoPath());

                Logger2.error("AccountsCacheHandler", "setAccounts acc UID=" + account.getAccUid() +
                        " inserted successfully=" + perSuccess + "; acc=" + account);

                if (!perSuccess) {
                    result = false;
                }

                // Policies are written only for accounts whose row was inserted. TypeId is set to
                // the AccUID so getAccounts can group them back onto the account.
                if (perSuccess && account.getTransactionPolicies() != null && account.getTransactionPolicies().length > 0) {
                    Logger2.error("AccountsCacheHandler", "setAccounts acc UID=" + account.getAccUid()
                            + " adding transaction policies");

                    for (TransactionPolicy policy : account.getTransactionPolicies()) {
                        insertPollicy.bindString(1, accountQueryType);
                        insertPollicy.bindString(2, account.getAccUid());
                        AppUtils.bindEncryptedBlob(3, policy.getTransactionId(), encryptionSeed, insertPollicy);
                        AppUtils.bindEncryptedBlob(4, policy.getSubTransactionId(), encryptionSeed, insertPollicy);
                        AppUtils.bindEncryptedBlob(5, policy.getRole(), encryptionSeed, insertPollicy);
                        AppUtils.bindEncryptedBlob(6, policy.getPolicy(), encryptionSeed, insertPollicy);

                        // A failed policy insert only clears result; the remaining policies and
                        // accounts are still written.
                        if (insertPollicy.executeInsert() == -1) {
                            result = false;
                        }
                    }
                } else {
                    Logger2.error("AccountsCacheHandler", "setAccounts acc UID=" + account.getAccUid()
                            + " has no transaction policies");
                }
            }

            ContentValues values = new ContentValues();

            // Id is put only when present, so the update keeps the stored Id if the new output has
            // none.
            if ((String) output.fields.get("Id") != null) {
                values.put("Id", (String) output.fields.get("Id"));
            }

            values.put("LastUpdate", lastUpdateDate);

            String where = null;
            String[] whereArgs = null;

            // With a null where clause the update touches every metadata row. The insert runs only
            // when the table is empty, which keeps it at one row.
            boolean success = database.update("accounts2metadata", values, where, whereArgs) > 0;

            if (!success) {
                success = database.insert("accounts2metadata", null, values) != -1;
            }

            result = result && success;

            insert.close();
            insertPollicy.close();

            // This is reached only when no step threw. endTransaction in the finally block then
            // commits; otherwise it rolls everything back.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger2.error("AccountsCacheHandler", "setAccounts error setting accounts", e);
            result = false;
        } finally {
            database.endTransaction();
        }

        long finalTime = System.currentTimeMillis();
        // Elapsed wall-clock milliseconds for the whole call, transaction included.
        long dif = finalTime - initialTime;

        Logger2.debug("AccountsCacheHandler", "setAccounts count=" + inserts + " opSuccess=" + result +
                " took " + dif + " ms");

        return result;
    }

    /**
     * Update account data
     *
     * @param uniqueId           account unique id
     * @param userDefinedAccName user defined account name
     * @param photoPath          photo path
     * @return true if account data was updated successfully
     */
    public boolean updateAccountData(String uniqueId, String userDefinedAccName, String photoPath) {
        // Having nothing to store counts as success. Example: both values null or empty returns
        // true with no database access; if either is set, both columns are passed to
        // putEncryptedValue.
        if (StringUtils.isNullOrEmpty(userDefinedAccName) && StringUtils.isNullOrEmpty(photoPath)) {
            Logger2.debug("AccountsCacheHandler", "updateAccountData not updating account=%s userDefinedAccName/photoPath because this info is empty.",
                    uniqueId);

            return true;
        }

        try {
            ContentValues values = new ContentValues();

            // Values are encrypted with the current seed. The UserDefinedNamePlain column is not
            // changed here.
            AppUtils.putEncryptedValue("UserDefinedName", userDefinedAccName, encryptionSeed, values);
            AppUtils.putEncryptedValue("PhotoPath", photoPath, encryptionSeed, values);

            String where = "AccUID = ?";
            String[] whereArgs = new String[]{uniqueId};

            // Upsert on AccUID: update the existing local row, and only when no row matched,
            // insert a new one with AccUID added. Example: the first call for an AccUID inserts
            // its row, and later calls update that same row.
            boolean success = database.update("accounts2localData", values, where, whereArgs) > 0;

            if (!success) {
                values.put("AccUID", uniqueId);
                success = database.insert("accounts2localData", null, values) != -1;
            }

            Logger2.debug("AccountsCacheHandler", "updateAccountData success=%s uniqueID=%s userDefinedAccName=%s photoPath=%s",
                    success, uniqueId, userDefinedAccName, photoPath);

            return success;
        } catch (Exception e) {
            Logger2.error("AccountsCacheHandler", "updateAccountData error while updating account uniqueID=%s " +
                    "userDefinedAccName=%s photoPath=%s", e, uniqueId, userDefinedAccName, photoPath);

            return false;
        }
    }

    /**
     * Update account to set the user defined name. This function sets the value in an unencrypted way
     *
     * @param uniqueId           account unique id
     * @param userDefinedAccName user defined account name to store
     * @return true if account data was updated successfully
     */
    public boolean updateAccountDataPlainName(String uniqueId, String userDefinedAccName) {
        try {
            ContentValues values = new ContentValues();

            // An empty name is stored as SQL NULL, which clears the plain name.
            // hasAccountWithUniqueId then returns false for that AccUID, and readAccount has no
            // plain fallback to use.
            if (TextUtils.isEmpty(userDefinedAccName)) {
                userDefinedAccName = null;
            }

            values.put("UserDefinedNamePlain", userDefinedAccName);

            String where = "AccUID = ?";
            String[] whereArgs = new String[]{uniqueId};

            // The same upsert as updateAccountData, except that only the plain column is written;
            // any encrypted name and photo path already in the row stay as they are.
            boolean success = database.update("accounts2localData", values, where, whereArgs) > 0;

            if (!success) {
                values.put("AccUID", uniqueId);
                success = database.insert("accounts2localData", null, values) != -1;
            }

            Logger2.debug("AccountsCacheHandler", "updateAccountDataPlainName success=%s uniqueID=%s " +
                    "userDefinedAccName=%s", success, uniqueId, userDefinedAccName);

            return success;
        } catch (Exception e) {
            Logger2.error("AccountsCacheHandler", "updateAccountDataPlainName error while updating account uniqueID=%s " +
                    "userDefinedAccName=%s", e, uniqueId, userDefinedAccName);

            return false;
        }
    }
}
