package obfuscated;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Keeps one cached time-deposit account detail (CdaAccountDetailOutput) per account UID, in table
 * time_details3. UniqueId and LastUpdate are plain text; every detail value is stored as its text
 * encrypted with the seed, and the record's typed getters convert it back when read.
 */
public class PaymentDraftsTable extends CacheHandler {

    private static final String TAG = "AccountsTimeDetailsCacheHandler";

    private static final String TABLE_NAME = "time_details3";

    /** The detail elements kept, in the record's element order. */
    private static final String[] DETAIL_COLUMNS = {"Id", "Name", "RelatedDDAAccountNumber", "OpeningDate",
            "Maturity", "AccountBalance", "Term", "TermUnit", "InterestRate", "NextInterestPayment",
            "InterestPaidToRelatedDDA", "RolloverCount", "GrossInterest", "TaxValue", "AccountDescription",
            "AutomaticRollover", "AccountPlan", "BusinessArea"};

    public PaymentDraftsTable(Context context, SQLiteDatabase database, String encryptionSeed) {
        super(context, database, encryptionSeed);
    }

    @Override
    public String[] getTableNames() {
        return new String[]{TABLE_NAME};
    }

    @Override
    public String[] getCreateStatements() {
        StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,UniqueId TEXT,");
        for (String column : DETAIL_COLUMNS) {
            sql.append(column).append(" BLOB,");
        }
        return new String[]{sql.append("LastUpdate TEXT)").toString()};
    }

    /**
     * Updates the row of accountUid and inserts one only when none matched. Returns false on any
     * error.
     */
    public boolean addOrUpdate(CdaAccountDetailOutput details, String lastUpdateDate, String accountUid) {
        boolean success = false;
        try {
            ContentValues values = new ContentValues();
            for (String column : DETAIL_COLUMNS) {
                Object value = details.fields.get(column);
                AppUtils.putEncryptedValue(column, value == null ? null : String.valueOf(value), encryptionSeed, values);
            }
            values.put("LastUpdate", lastUpdateDate);
            success = database.update(TABLE_NAME, values, "UniqueId=?", new String[]{accountUid}) > 0;
            if (!success) {
                values.put("UniqueId", accountUid);
                success = database.insert(TABLE_NAME, "_id", values) != -1L;
            }
            Logger2.log(TAG, "addOrUpdateTimeAccountDetails accUID=" + accountUid + " success=" + success);
        } catch (Exception e) {
            Logger2.log(TAG, "addOrUpdateTimeAccountDetails error adding time acc details accUID=" + accountUid, e);
        }
        return success;
    }

    /**
     * The cached details of accountUid, or null when there are none or they cannot be read. The
     * service status of a cached record is always a success.
     */
    public CdaAccountDetailOutput getAccount(String accountUid) {
        ArrayList<TimeDetailRow> rows = readRows(accountUid);
        return rows.isEmpty() ? null : rows.get(0).details;
    }

    private ArrayList<TimeDetailRow> readRows(String accountUid) {
        ArrayList<TimeDetailRow> rows = new ArrayList<TimeDetailRow>();
        Cursor cursor = null;
        try {
            cursor = accountUid == null
                    ? database.query(TABLE_NAME, null, null, null, null, null, null)
                    : database.query(TABLE_NAME, null, "UniqueId=?", new String[]{accountUid}, null, null, null);
            while (cursor.moveToNext()) {
                CdaAccountDetailOutput details = new CdaAccountDetailOutput();
                details.fields.put("CommonServiceOutput", new CommonServiceOutput(new ResponseStatus(Boolean.TRUE, null, null),
                        null, null, null, Integer.valueOf(0), "encryptedKey", "encryptedRequest"));
                for (String column : DETAIL_COLUMNS) {
                    details.fields.put(column, AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex(column)), encryptionSeed));
                }
                rows.add(new TimeDetailRow(details, cursor.getString(cursor.getColumnIndex("LastUpdate")),
                        cursor.getString(cursor.getColumnIndex("UniqueId"))));
            }
        } catch (Exception e) {
            Logger2.log(TAG, "getTimeAccountsDetails error getting time account details accUID=" + accountUid, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rows;
    }

    @Override
    public int deleteCache() {
        int deleted = -1;
        try {
            deleted = database.delete(TABLE_NAME, "1", null);
            Logger2.log(TAG, "deleteCache deleted " + deleted + " elements");
        } catch (Exception e) {
            Logger2.log(TAG, "deleteCache error deleting cache", e);
        }
        return deleted;
    }

    /**
     * Rows are read with the old seed, the table is emptied, and they are written back with the
     * new one.
     */
    @Override
    public void changeEncryption(String newEncryptionSeed) {
        ArrayList<TimeDetailRow> rows = readRows(null);
        deleteCache();
        this.encryptionSeed = newEncryptionSeed;
        for (TimeDetailRow row : rows) {
            addOrUpdate(row.details, row.lastUpdate, row.accountUid);
        }
    }

    /** One stored row. */
    private static final class TimeDetailRow {
        final CdaAccountDetailOutput details;
        final String lastUpdate;
        final String accountUid;

        TimeDetailRow(CdaAccountDetailOutput details, String lastUpdate, String accountUid) {
            this.details = details;
            this.lastUpdate = lastUpdate;
            this.accountUid = accountUid;
        }
    }
}
