/*
 * Caches upcoming payments in the SQLite table UpcomingPayments, one row per payment, with every
 * value except PaymentId encrypted with the handler's key. getUpcomingPayments decrypts the rows
 * into UpcomingPayment objects, and a row that fails to decrypt or parse is skipped rather than
 * failing the whole read. changeEncryption uses that read to load the cache with the old key, then
 * clears the table, switches the key and writes each payment back.
 */
package obfuscated;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class UpcomingPaymentsCacheHandler extends CacheHandler {
    public UpcomingPaymentsCacheHandler(Context ctx, SQLiteDatabase database, String encryptionSeed) {
        super(ctx, database, encryptionSeed);
    }

    @Override
    public int deleteCache() {
        int deletedElements = -1;
        try {
            deletedElements = this.database.delete("UpcomingPayments", "1", null);
            Logger2.logWarning("UpcomingPaymentsCacheHandler", "deleteCache deleted " + deletedElements + " elements");
        } catch (Exception e) {
            Logger2.logError("UpcomingPaymentsCacheHandler", "deleteCache error deleting cache", e);
        }
        return deletedElements;
    }

    @Override
    public String[] getTableNames() {
        return new String[]{"UpcomingPayments"};
    }

    @Override
    public String[] getCreateStatements() {
        // PaymentId stays plain text so the "PaymentId = ?" update can match it. The other data
        // columns are encrypted.
        return new String[]{"CREATE TABLE UpcomingPayments (_id INTEGER PRIMARY KEY AUTOINCREMENT, PaymentType BLOB, PaymentId TEXT, Date BLOB, Amount BLOB, AmountCurrency BLOB, SourceAccountSequence BLOB, Description BLOB)"};
    }

    /**
     * Reads every cached payment into a list and returns an empty list when the table is empty or
     * the query fails. Errors are only logged, never thrown.
     */
    public ArrayList<UpcomingPayment> getUpcomingPayments() {
        ArrayList<UpcomingPayment> upcomingPayments = new ArrayList<>();
        Cursor cur = null;
        try {
            // Null columns select all columns in table order, so the fixed indices below follow
            // the CREATE statement: 0 is _id, 1 PaymentType, 2 PaymentId, 3 Date, 4 Amount, 5
            // AmountCurrency, 6 SourceAccountSequence and 7 Description. The "1" order clause
            // sorts on the first column, _id.
            cur = this.database.query("UpcomingPayments", null, null, null, null, null, "1");
            if (cur != null) {
                int len = cur.getCount();
                for (int i = 0; i < len; i++) {
                    if (cur.moveToPosition(i)) {
                        try {
                            String paymentType = new String(StringUtils.decryptBytes(cur.getBlob(1), this.encryptionKey));
                            // PaymentId is read as plain text, matching how changeEncryption
                            // writes it.
                            String paymentId = cur.getString(2);
                            String date = new String(StringUtils.decryptBytes(cur.getBlob(3), this.encryptionKey));
                            // Amount and SourceAccountSequence are stored as encrypted decimal text,
                            // so a bad value makes the parse throw. That payment is logged and left
                            // out, and the loop goes on with the next.
                            Double amount = Double.valueOf(Double.parseDouble(new String(StringUtils.decryptBytes(cur.getBlob(4), this.encryptionKey))));
                            String amountCurrency = new String(StringUtils.decryptBytes(cur.getBlob(5), this.encryptionKey));
                            Integer sourceAccountSequence = Integer.valueOf(Integer.parseInt(new String(StringUtils.decryptBytes(cur.getBlob(6), this.encryptionKey))));
                            String description = new String(StringUtils.decryptBytes(cur.getBlob(7), this.encryptionKey));
                            Logger2.logDebug("UpcomingPaymentsCacheHandler", "getUpcomingPayments i=" + i + " paymentType=" + paymentType + " paymentId=" + paymentId + " date=" + date + " amount=" + amount + " amountCurrency=" + amountCurrency + " sourceAccountSequence=" + sourceAccountSequence + " description=" + description);
                            UpcomingPayment mockUpcomingPayment = new UpcomingPayment(paymentType, paymentId, date, amount, amountCurrency, sourceAccountSequence, description);
                            upcomingPayments.add(mockUpcomingPayment);
                        } catch (Exception e) {
                            Logger2.logError("UpcomingPaymentsCacheHandler", "getUpcomingPayments error reading upcoming payment i=" + i, e);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger2.logError("UpcomingPaymentsCacheHandler", "getUpcomingPayments error getting upcoming payments", e);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return upcomingPayments;
    }

    @Override
    public void changeEncryption(String newEncryptionSeed) {
        Logger2.logWarning("UpcomingPaymentsCacheHandler", "changeEncryption changing encryption...");
        // The read must happen before the key swap, because getUpcomingPayments decrypts with
        // this.encryptionKey.
        ArrayList<UpcomingPayment> payments = getUpcomingPayments();
        deleteCache();
        this.encryptionKey = newEncryptionSeed;
        for (UpcomingPayment upcomingPayment : payments) {
            try {
                ContentValues cv = new ContentValues();
                cv.put("PaymentType", StringUtils.encryptString((String) upcomingPayment.fields.get("PaymentType"), this.encryptionKey));
                cv.put("PaymentId", upcomingPayment.getPaymentId());
                cv.put("Date", StringUtils.encryptString((String) upcomingPayment.fields.get("Date"), this.encryptionKey));
                // Amount may be held as a String or a Double. A String such as "12.5" is parsed
                // and stored back into the fields as a Double so that the cast below works. The
                // value is then encrypted as String.valueOf(double), so 12.5 becomes "12.5", which
                // getUpcomingPayments parses back with Double.parseDouble.
                Object amountObj = upcomingPayment.fields.get("Amount");
                if (amountObj instanceof String) {
                    LinkedHashMap<String, Object> fields = upcomingPayment.fields;
                    String amountStr = (String) amountObj;
                    fields.put("Amount", Double.valueOf(amountStr));
                    amountObj = Double.valueOf(amountStr);
                }
                cv.put("Amount", StringUtils.cipherAesOrCustom(String.valueOf(((Double) amountObj).doubleValue()).getBytes(), this.encryptionKey, true));
                cv.put("AmountCurrency", StringUtils.encryptString((String) upcomingPayment.fields.get("AmountCurrency"), this.encryptionKey));
                // The sequence gets the same treatment: "3" becomes Integer 3 and is written as
                // the text "3" so that Integer.parseInt can read it back.
                Object sourceAccountSequenceObj = upcomingPayment.fields.get("SourceAccountSequence");
                if (sourceAccountSequenceObj instanceof String) {
                    LinkedHashMap<String, Object> fields = upcomingPayment.fields;
                    String sequenceStr = (String) sourceAccountSequenceObj;
                    fields.put("SourceAccountSequence", Integer.valueOf(sequenceStr));
                    sourceAccountSequenceObj = Integer.valueOf(sequenceStr);
                }
                cv.put("SourceAccountSequence", StringUtils.cipherAesOrCustom(String.valueOf(((Integer) sourceAccountSequenceObj).intValue()).getBytes(), this.encryptionKey, true));
                cv.put("Description", StringUtils.encryptString((String) upcomingPayment.fields.get("Description"), this.encryptionKey));
                String[] whereArgs = new String[1];
                whereArgs[0] = upcomingPayment.getPaymentId();
                // The row is updated by PaymentId first and inserted only when no row matched.
                // Because the table was just emptied, the update matches nothing for a new id. If
                // two payments share a PaymentId, the second updates the first one's row, leaving
                // a single row with the later values.
                boolean success = this.database.update("UpcomingPayments", cv, "PaymentId = ?", whereArgs) > 0;
                Logger2.logDebug("UpcomingPaymentsCacheHandler", "addOrUpdateUpcomingPayment update success=" + success + " id=" + upcomingPayment.getPaymentId());
                if (!success) {
                    // insert returns the new row id, or -1 on failure.
                    success = this.database.insert("UpcomingPayments", "PaymentId", cv) > -1;
                    Logger2.logDebug("UpcomingPaymentsCacheHandler", "addOrUpdateUpcomingPayment add success=" + success + " id=" + upcomingPayment.getPaymentId());
                }
            } catch (Exception e) {
                Logger2.logError("UpcomingPaymentsCacheHandler", GeneralUtils.newBuilder("addOrUpdateUpcomingPayment error while adding UpcomingPayment id=").append(upcomingPayment.getPaymentId()).toString(), e);
            }
        }
        Logger2.logWarning("UpcomingPaymentsCacheHandler", "changeEncryption encryption changed!");
    }
}
