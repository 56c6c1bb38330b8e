/*
 * Caches loan securities account details in one SQLite table, one logical row per account UID,
 * with every detail field encrypted into a BLOB under encryptionKey and only the UID and
 * last-update text kept in plain form. addOrUpdate writes a row by updating it in place or
 * inserting it. queryAccounts and readRow read rows back by decrypting each column with the same
 * key and matching value type. changeEncryption re-keys the table by reading every row under the
 * old key, clearing the table, switching the key and writing the rows again. Building an instance
 * also empties a differently named table if one exists.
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

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class MovementsTable extends CacheHandler
{
    private static final String TAG = "AccountsLoanSecuritiesDetailsCacheHandler";

    /**
     * The constructor empties the table named "loan_securities_details", not this one; this class
     * reads and writes only TABLE_NAME.
     */
    private static final String TABLE_NAME = "loan_securities_details3";

    public MovementsTable(Context context, SQLiteDatabase database, String encryptionKey)
    {
        super(context, database, encryptionKey);

        try
        {
            // Rows are deleted but the table itself stays. Any exception from the check or the
            // delete is logged and swallowed, so this step never stops construction.
            if (AppUtils.tableExists("loan_securities_details", database))
            {
                Logger2.debug(TAG, "deleted " + database.delete("loan_securities_details", null ,null) + " old records from loan_securities_details");
            }
        }
        catch (Exception e)
        {
            Logger2.log(TAG, "error while checking / deleting records from loan_securities_details", e);
        }
    }

    /**
     * These constants are used both to create the columns and to look them up in readRow and
     * addOrUpdate, so changing one changes the schema and every access to it.
     */
    private static final String UNIQUE_ID = "UniqueId";
    private static final String AUTHORIZED_LIMIT = "AuthorizedLimit";
    private static final String LEDGER_BALANCE = "LedgerBalance";
    private static final String AUTHORIZED_BALANCE = "AuthorizedBalance";
    private static final String AUTHORIZED_COVERAGE_RATIO = "AuthorizedCoverageRatio";
    private static final String ACTUAL_COVERAGE_RATIO = "ActualCoverageRatio";
    private static final String NOMINAL_INTEREST_RATE = "NominalInterestRate";
    private static final String EFFECTIVE_INTEREST_RATE = "EffectiveInterestRate";
    private static final String TOTAL_INTEREST_DUE = "TotalInterestDue";
    private static final String NEXT_INTEREST_PAYMENT = "NextInterestPayment";
    private static final String INTEREST_RATE = "InterestRate";
    private static final String AMOUNT_TITLES = "AmountTitlesInWallet";
    private static final String VALUE_TITLES_IN_WALLET = "ValueTitlesInWallet";
    private static final String EXPOSURE_DEGREE = "ExposureDegree";
    private static final String MAX_EXPOSURE_DEGREE = "MaxExposureDegree";
    // The column name carries no trailing spaces, so lookups by name match the created column.
    private static final String OVERSIGHT_DAYS_NUMBER = "OversightDaysNumber";
    private static final String NOME_INDEXANTE = "NomeIndexante";
    /**
     * The stored column name is the string "ValorIndexante", whatever the constant is called.
     */
    private static final String VALORE_INDEXANTE = "ValorIndexante";
    private static final String SPREAD = "Spread";
    private static final String LAST_UPDATE = "LastUpdate";

    @Override public String[] getTableNames()
    {
        return new String[]{TABLE_NAME};
    }

    /**
     * UniqueId carries no UNIQUE constraint, so one row per account holds only because addOrUpdate
     * updates before it inserts. Every detail column is a BLOB because its value is stored
     * encrypted.
     */
    @Override public String[] getCreateStatements()
    {
        return new String[]
            {
                "CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + UNIQUE_ID + " TEXT,"
                    + AUTHORIZED_LIMIT + " BLOB,"
                    + LEDGER_BALANCE + " BLOB,"
                    + AUTHORIZED_BALANCE + " BLOB,"
                    + AUTHORIZED_COVERAGE_RATIO + " BLOB,"
                    + ACTUAL_COVERAGE_RATIO + " BLOB,"
                    + NOMINAL_INTEREST_RATE + " BLOB,"
                    + EFFECTIVE_INTEREST_RATE + " BLOB,"
                    + TOTAL_INTEREST_DUE + " BLOB,"
                    + NEXT_INTEREST_PAYMENT + " BLOB,"
                    + INTEREST_RATE + " BLOB,"
                    + AMOUNT_TITLES + " BLOB,"
                    + VALUE_TITLES_IN_WALLET + " BLOB,"
                    + EXPOSURE_DEGREE + " BLOB,"
                    + MAX_EXPOSURE_DEGREE + " BLOB,"
                    + OVERSIGHT_DAYS_NUMBER + " BLOB,"
                    + NOME_INDEXANTE + " BLOB,"
                    + VALORE_INDEXANTE + " BLOB,"
                    + SPREAD + " BLOB,"
                    + LAST_UPDATE + " STRING)"
                };
    }

    /**
     * Each decrypt call must use the same type as the matching put in addOrUpdate:
     * NextInterestPayment and NomeIndexante are strings, ValueTitlesInWallet and
     * OversightDaysNumber are Integers, and the rest are Doubles. A wrong key or a mismatched type
     * surfaces as one of the declared exceptions, which queryAccounts catches.
     */
    public final DetailRow readRow(Cursor cursor)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        String uid = cursor.getString(cursor.getColumnIndex(UNIQUE_ID));
        Double authLimit = AppUtils.decryptDouble(cursor.getBlob(cursor.getColumnIndex(AUTHORIZED_LIMIT)), encryptionKey);
        Double ledgerBalance = AppUtils.decryptDouble(cursor.getBlob(cursor.getColumnIndex(LEDGER_BALANCE)), encryptionKey);
        Double authBalance = AppUtils.decryptDouble(cursor.getBlob(cursor.getColumnIndex(AUTHORIZED_BALANCE)), encryptionKey);
        Double authRatio = AppUtils.decryptDouble(cursor.getBlob(cursor.getColumnIndex(AUTHORIZED_COVERAGE_RATIO)), encryptionKey);
        Double actualCoverage = AppUtils.decryptDouble(cursor.getBlob(cursor.getColumnIndex(ACTUAL_COVERAGE_RATIO)), encryptionKey);
        Double nominalRate = AppUtils.decryptDouble(cursor.getBlob(cursor.getColumnIndex(NOMINAL_INTEREST_RATE)), encryptionKey);
        Double effectiveRate = AppUtils.decryptDouble(cursor.getBlob(cursor.getColumnIndex(EFFECTIVE_INTEREST_RATE)), encryptionKey);
        Double totalInterest = AppUtils.decryptDouble(cursor.getBlob(cursor.getColumnIndex(TOTAL_INTEREST_DUE)), encryptionKey);
        String nextPayment = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex(NEXT_INTEREST_PAYMENT)), encryptionKey);
        Double interestRate = AppUtils.decryptDouble(cursor.getBlob(cursor.getColumnIndex(INTEREST_RATE)), encryptionKey);
        Double amountInWallet = AppUtils.decryptDouble(cursor.getBlob(cursor.getColumnIndex(AMOUNT_TITLES)), encryptionKey);
        Integer titlesValues = AppUtils.decryptInteger(cursor.getBlob(cursor.getColumnIndex(VALUE_TITLES_IN_WALLET)), encryptionKey);
        Double exposureDegree = AppUtils.decryptDouble(cursor.getBlob(cursor.getColumnIndex(EXPOSURE_DEGREE)), encryptionKey);
        Double maxExposureDegree = AppUtils.decryptDouble(cursor.getBlob(cursor.getColumnIndex(MAX_EXPOSURE_DEGREE)), encryptionKey);
        Integer oversightDaysNumber = AppUtils.decryptInteger(cursor.getBlob(cursor.getColumnIndex(OVERSIGHT_DAYS_NUMBER)), encryptionKey);
        String nomeIndexante = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex(NOME_INDEXANTE)), encryptionKey);
        Double valoreIndexante = AppUtils.decryptDouble(cursor.getBlob(cursor.getColumnIndex(VALORE_INDEXANTE)), encryptionKey);
        Double spread = AppUtils.decryptDouble(cursor.getBlob(cursor.getColumnIndex(SPREAD)), encryptionKey);

        String lastUp = cursor.getString(cursor.getColumnIndex(LAST_UPDATE));

        // Cached rows keep no service envelope, so each one gets a new CommonServiceOutput with a
        // TRUE status, Integer 0 and fixed key and request strings.
        CommonServiceOutput cso = new CommonServiceOutput(new ResponseStatus(Boolean.TRUE, null, null), null, null, null, Integer.valueOf(0), "encryptedKey", "encryptedRequest");

        LoanSecuritiesAccountDetailOutput details = new LoanSecuritiesAccountDetailOutput(cso, authLimit, ledgerBalance, authBalance,
                authRatio, actualCoverage, nominalRate, effectiveRate, totalInterest, nextPayment, interestRate, amountInWallet,
                titlesValues, exposureDegree, maxExposureDegree, oversightDaysNumber, nomeIndexante, valoreIndexante, spread);

        return new DetailRow(details, lastUp, uid);
    }

    /**
     * A null filter returns every row; otherwise only rows whose UniqueId equals the filter. The
     * result is never null: an empty table or any failure gives an empty or shorter array.
     */
    public final DetailRow[] queryAccounts(String filter)
    {
        Cursor cursor = null;
        ArrayList<DetailRow> outList = new ArrayList<DetailRow>();
        try
        {
            String selection;
            String[] selectionArgs;
            if (filter == null)
            {
                selection = null;
                selectionArgs = null;
            }
            else
            {
                // The UID is bound as a selection argument, so quotes or other SQL characters in
                // it cannot change the query.
                selection = UNIQUE_ID + "=?";
                selectionArgs = new String[]{filter};
            }

            cursor = database.query(TABLE_NAME, null, selection, selectionArgs, null, null, null);
            while (cursor.moveToNext())
            {
                // A row is added only after readRow succeeds. If the second of three rows fails to
                // decrypt, the exception ends the loop and the result holds just the first row.
                outList.add(readRow(cursor));
            }
        }
        catch (Exception e)
        {
            Logger2.log(TAG, "getLoanCreditAccountsDetails error getting current account(s) details accUID=" + filter, e);
        }
        finally
        {
            // The cursor is closed on both the normal and the exception path.
            if (cursor != null)
            {
                cursor.close();
            }
        }

        for (DetailRow row : outList)
        {
            Logger2.log(TAG, GeneralUtils.newBuilder("getLoanCreditAccountsDetails LIST acc uid=")
                .append(row.accountUid)
                .append(" out=")
                .append(row.details)
                .append(" last up=")
                .append(row.lastUpdate)
                .toString());
        }

        // Passing an array of exactly the list's size makes toArray fill that same array, which is
        // then returned.
        DetailRow[] result = new DetailRow[outList.size()];
        outList.toArray(result);

        for (DetailRow row : result)
        {
            Logger2.log(TAG, GeneralUtils.newBuilder("getLoanCreditAccountsDetails ARR acc uid=")
                .append(row.accountUid)
                .append(" out=")
                .append(row.details)
                .append(" last up=")
                .append(row.lastUpdate)
                .toString());
        }

        return result;
    }

    public LoanSecuritiesAccountDetailOutput getAccountDetails(String accountUid)
    {
        // A null UID matches every row, so it returns the details of the first row in the table.
        final DetailRow[] accounts = queryAccounts(accountUid);
        return accounts.length > 0 ? accounts[0].details : null;
    }

    /**
     * Returns true when at least one existing row for the UID was updated or a new row was
     * inserted. Any exception, such as a null details object or a field of an unexpected type, is
     * logged and yields false with nothing written.
     */
    public boolean addOrUpdate(LoanSecuritiesAccountDetailOutput details, String lastUpdateDate, String currAccUID)
    {
        boolean suc = false;
        try
        {
            final ContentValues values = new ContentValues();

            AppUtils.putEncryptedValue(AUTHORIZED_LIMIT, details.getAuthorizedLimit(), encryptionKey, values);
            AppUtils.putEncryptedValue(LEDGER_BALANCE, details.getLedgerBalance(), encryptionKey, values);
            AppUtils.putEncryptedValue(AUTHORIZED_BALANCE, details.getAuthorizedBalance(), encryptionKey, values);
            AppUtils.putEncryptedValue(AUTHORIZED_COVERAGE_RATIO, details.getAuthorizedCoverageRatio(), encryptionKey, values);
            AppUtils.putEncryptedValue(ACTUAL_COVERAGE_RATIO, details.getActualCoverageRatio(), encryptionKey, values);
            AppUtils.putEncryptedValue(NOMINAL_INTEREST_RATE, details.getNominalInterestRate(), encryptionKey, values);

            // EffectiveInterestRate may sit in the fields map as a String. It is parsed to a
            // Double and written back into the map, so later readers of details also see a Double;
            // "3.5" becomes 3.5. Text that does not parse throws NumberFormatException, which
            // makes the whole call return false.
            Object erObj = details.fields.get("EffectiveInterestRate");
            if (erObj instanceof String)
            {
                details.fields.put("EffectiveInterestRate", Double.valueOf((String) erObj));
                erObj = Double.valueOf((String) erObj);
            }
            // A value that is neither a String nor a Double fails this cast and makes the call
            // return false; a null value passes the cast.
            AppUtils.putEncryptedValue(EFFECTIVE_INTEREST_RATE, (Double) erObj, encryptionKey, values);

            AppUtils.putEncryptedValue(TOTAL_INTEREST_DUE, details.getTotalInterestDue(), encryptionKey, values);

            // Stored as an encrypted string to match the decryptString call in readRow.
            String npObj = (String) details.fields.get("NextInterestPayment");
            AppUtils.putEncryptedValue(NEXT_INTEREST_PAYMENT, npObj, encryptionKey, values);

            // Same String-to-Double normalisation as EffectiveInterestRate, applied to
            // InterestRate.
            Object irObj = details.fields.get("InterestRate");
            if (irObj instanceof String)
            {
                details.fields.put("InterestRate", Double.valueOf((String) irObj));
                irObj = Double.valueOf((String) irObj);
            }
            AppUtils.putEncryptedValue(INTEREST_RATE, (Double) irObj, encryptionKey, values);

            AppUtils.putEncryptedValue(AMOUNT_TITLES, details.getAmountTitlesInWallet(), encryptionKey, values);
            AppUtils.putEncryptedValue(VALUE_TITLES_IN_WALLET, details.getValueTitlesInWallet(), encryptionKey, values);
            AppUtils.putEncryptedValue(EXPOSURE_DEGREE, details.getExposureDegree(), encryptionKey, values);
            AppUtils.putEncryptedValue(MAX_EXPOSURE_DEGREE, details.getMaxExposureDegree(), encryptionKey, values);
            AppUtils.putEncryptedValue(OVERSIGHT_DAYS_NUMBER, details.getOversightDaysNumber(), encryptionKey, values);

            String indexBase = (String) details.fields.get("NomeIndexante");
            AppUtils.putEncryptedValue(NOME_INDEXANTE, indexBase, encryptionKey, values);

            AppUtils.putEncryptedValue(VALORE_INDEXANTE, details.getValorIndexante(), encryptionKey, values);
            AppUtils.putEncryptedValue(SPREAD, details.getSpread(), encryptionKey, values);
            // The last-update date is the one column written without encryption.
            values.put(LAST_UPDATE, lastUpdateDate);

            final String[] whereArgs = {currAccUID};
            final String whereClause = UNIQUE_ID + "=?";
            // Every row already carrying this UID is overwritten; update returns how many rows
            // matched.
            suc = database.update(TABLE_NAME, values, whereClause, whereArgs) > 0;

            Logger2.log(TAG, "addOrUpdateLoanCreditDetails update current acc details currAccUID=" + currAccUID + " ; success=" + suc);

            if (!suc)
            {
                // The UID column is added only for the insert, because the update finds rows
                // through the where clause instead.
                values.put(UNIQUE_ID, currAccUID);

                // insert returns -1 on failure, so any other row id counts as success.
                suc = database.insert(TABLE_NAME, "_id", values) != -1L;

                Logger2.log(TAG, "addOrUpdateLoanCreditDetails inserted current acc details; currAccUID=" + currAccUID + " success=" + suc);
            }
        }
        catch (Exception e)
        {
            Logger2.log(TAG, GeneralUtils.concatFour("addOrUpdateLoanCreditDetails error adding current acc details lastUpdateDate=", lastUpdateDate, " currAccUID=", currAccUID), e);
        }
        return suc;
    }

    @Override
    public int deleteCache()
    {
        int result = -1;
        try
        {
            // A where clause of "1" matches every row, and the call returns how many were deleted;
            // -1 is returned only if the delete throws.
            result = database.delete(TABLE_NAME, "1", null);
            Logger2.log(TAG, "deleteCache deleted " + result + " elements");
        }
        catch (Exception e)
        {
            Logger2.log(TAG, "deleteCache error deleting cache", e);
        }
        return result;
    }

    /**
     * The steps must run in this order: rows are read while encryptionKey still holds the old key,
     * since decrypting under the new one would fail. Rows that queryAccounts could not read are
     * not carried over, because deleteCache then clears the whole table.
     */
    @Override
    public void changeEncryption(String encryptionKey)
    {
        final DetailRow[] accounts = queryAccounts(null);

        deleteCache();

        this.encryptionKey = encryptionKey;

        for (DetailRow account : accounts)
        {
            // The table is empty at this point, so each addOrUpdate finds no row to update and
            // inserts one, encrypted under the new key.
            addOrUpdate(account.details, account.lastUpdate, account.accountUid);
        }
    }
}
