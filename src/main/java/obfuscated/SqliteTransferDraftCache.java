/*
 * Caches transfer drafts in the SQLite table transfer_drafts2, with most fields encrypted under
 * the base class's encKey. addOrUpdateTransferDraft encodes a Transfer into ContentValues and keys
 * the row by its creation time in milliseconds; it updates first and inserts only when no row
 * matched. readTransferDraft decodes one cursor row back into a Transfer with the matching decrypt
 * helpers. changeEncryption combines the two: it reads every row with the old key, empties the
 * table and writes each draft again under the new key.
 */
package obfuscated;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayInputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class SqliteTransferDraftCache extends CacheHandler {
    public SqliteTransferDraftCache(Context context, SQLiteDatabase sqliteDatabase,
                                    String key) {
        super(context, sqliteDatabase, key);
    }

    /**
     * True only when the recipient address contains the marker text "#|featureON=1"; a null
     * address gives false.
     */
    public static boolean hasFeatureOn(Transfer transfer) {
        String addr = transfer.recipientAddress;
        return addr != null && addr.contains("#|featureON=1");
    }

    public boolean addOrUpdateTransferDraft(Transfer transferDraft) {
        // The millisecond timestamp as text is the row key, so two drafts created in the same
        // millisecond share one row and the later write replaces the earlier one.
        String creationDateStr = String.valueOf(transferDraft.creationDate
                .getTime());

        Logger2.log("TransferDraftsCacheHandler", "addOrUpdateTransferDraft " + "Adding transfer "
                + "draft to cache; creationDate=" + creationDateStr + " draft="
                + transferDraft);

        ContentValues values;
        String[] selection;
        boolean toUpdate = false;
        try {
            values = new ContentValues();
            // Each value passes through an AppUtils helper with encKey, and readTransferDraft
            // reads the same column back through the matching decrypt helper. A column written
            // here with one helper must be read with its counterpart.
            AppUtils.appendString("opType", transferDraft.opType, encKey,
                    values);
            AppUtils.putEncryptedStructure(values,
                    "associatedContact",
                    transferDraft.associatedContact, encKey);
            // Stored without encKey, which lets changeEncryption join it against
            // alarmNotifications.notificationId and lets readTransferDraft parse it with
            // Integer.parseInt.
            values.put("alarmNotificationId",
                    transferDraft.alarmNotificationId);

            AppUtils.appendString("requestId", transferDraft.requestId, encKey,
                    values);
            AppUtils.appendString("dataToSha1",
                    transferDraft.dataToSha1, encKey, values);
            AppUtils.putEncryptedStructure(values,
                    "srcAccount", transferDraft.sourceAccount, encKey);
            AppUtils.appendString("dstAccountNr",
                    transferDraft.destinationAccountNumber, encKey, values);
            AppUtils.putEncryptedStructure(values,
                    "dstAccount", transferDraft.destinationAccount,
                    encKey);
            AppUtils.appendDouble("amount", transferDraft.amount,
                    encKey, values);
            AppUtils.appendString("currency", transferDraft.currency,
                    encKey, values);
            AppUtils.appendString("description",
                    transferDraft.description, encKey, values);
            AppUtils.appendBoolean("isInternalTransf",
                    Boolean.valueOf(transferDraft.isInternalTransfer), encKey, values);
            AppUtils.appendString("transactionId",
                    transferDraft.transactionId, encKey, values);
            AppUtils.appendString(
                    "transferReference",
                    transferDraft.transferReference, encKey, values);
            // Joins each item's XML with a trailing "#-#" separator, so two items give
            // "<a/>#-#<b/>#-#"; readTransferDraft splits on the same separator. An empty list
            // yields an empty string.
            StringBuffer toSerialize = new StringBuffer();
            for (TransactionLabelValue tlv : transferDraft.transactionData) {
                toSerialize.append(
                        tlv.toXml(false, false) + "#-#");
            }
            // The joined string is encrypted as one byte array rather than item by item.
            values.put("transData",
                    StringUtils.encryptBytes(toSerialize.toString().getBytes(),
                            encKey));
            AppUtils.appendString("rcptName",
                    transferDraft.recipientName, encKey, values);
            AppUtils.appendString("rcptAddr",
                    transferDraft.recipientAddress, encKey, values);
            AppUtils.appendString("extraInfo",
                    transferDraft.extraInfo, encKey, values);


            // Updating by creationDate first overwrites an existing draft in place; a count above
            // 0 marks success.
            selection = new String[] { creationDateStr };
            toUpdate = database.update("transfer_drafts2", values,
                    "creationDate = ?", selection) > 0;

        } catch (Exception e) {
            // Any failure while encoding or updating ends here, returning false without trying the
            // insert.
            Logger2.log("TransferDraftsCacheHandler", "addOrUpdateTransferDraft "
                    + "error adding/updating transfer draft", e);
            return false;
        }

        Logger2.log("TransferDraftsCacheHandler", "addOrUpdateTransferDraft "
                + "update transfer draft; " + "creationDate="
                + creationDateStr + " success=" + toUpdate);

        // A matched update is complete, since that row already holds its creationDate.
        if (toUpdate) {
            return true;
        }

        // creationDate is added only now because the update matched on it and did not need to
        // rewrite it, while the insert needs it to create the key.
        values.put("creationDate", creationDateStr);
        try {
            // SQLiteDatabase.insert returns -1 on failure and the new row id otherwise, so any
            // other value counts as success.
            toUpdate = database.insert("transfer_drafts2",
                    "creationDate", values) != -1;
        } catch (Exception e) {
            Logger2.log("TransferDraftsCacheHandler", "addOrUpdateTransferDraft "
                            + "error adding/updating transfer draft",
                    e);
            return false;
        }

        Logger2.log("TransferDraftsCacheHandler", "addOrUpdateTransferDraft "
                + "inserting transfer draft; creationDate=" + creationDateStr
                + " success=" + toUpdate);

        return toUpdate;
    }

    @Override
    public String[] getCreateStatements() {
        // Encrypted fields use BLOB columns. creationDate and alarmNotificationId hold plain
        // values: the first is the update key and the second the join key.
        return new String[] { "CREATE TABLE transfer_drafts2 (_id INTEGER PRIMARY KEY AUTOINCREMENT,creationDate STRING, opType BLOB, associatedContact BLOB, alarmNotificationId TEXT, requestId BLOB, dataToSha1 BLOB, srcAccount BLOB, dstAccountNr BLOB, dstAccount BLOB, amount BLOB, currency BLOB, description BLOB, isInternalTransf BLOB, transactionId BLOB, transferReference BLOB, transData BLOB, rcptName BLOB, rcptAddr BLOB, extraInfo BLOB)" };
    }

    @Override
    public String[] getTableNames() {
        return new String[] { "transfer_drafts2" };
    }

    /**
     * Columns are looked up by name, so the select's column order does not matter. The declared
     * crypto exceptions come from the decrypt helpers and go to the caller; changeEncryption
     * catches them row by row.
     */
    public final Transfer readTransferDraft(Cursor cursor)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {

        String creationDateStr = cursor.getString(cursor
                .getColumnIndex("creationDate"));
        // The stored millisecond text becomes a Date again; a null or non-numeric value throws
        // NumberFormatException.
        Date creationDate = new Date(Long.parseLong(creationDateStr));
        String opType = AppUtils.decryptString(
                cursor.getBlob(cursor.getColumnIndex("opType")),
                encKey);
        Beneficiary associatedContact = (Beneficiary) AppUtils.decryptStructure(cursor.getBlob(cursor.getColumnIndex("associatedContact")), encKey, Beneficiary.class);

        String alarmNotifIdStr = cursor
                .getString(cursor
                        .getColumnIndex("alarmNotificationId"));
        Integer alarmNotifId = null;
        // A null column leaves the id null instead of passing null to parseInt.
        if (alarmNotifIdStr != null) {
            alarmNotifId = Integer.parseInt(alarmNotifIdStr);
        }

        String requestId = AppUtils.decryptString(
                cursor.getBlob(cursor.getColumnIndex("requestId")),
                encKey);
        String dataToSha1 = AppUtils.decryptString(cursor.getBlob(cursor
                .getColumnIndex("dataToSha1")), encKey);
        Account srcAccount = (Account) AppUtils.decryptStructure(cursor.getBlob(cursor.getColumnIndex("srcAccount")), encKey, Account.class);
        String dstAccNr = AppUtils.decryptString(cursor.getBlob(cursor
                .getColumnIndex("dstAccountNr")), encKey);
        Account dstAccount = (Account) AppUtils.decryptStructure(cursor.getBlob(cursor.getColumnIndex("dstAccount")), encKey, Account.class);

        Double amount = AppUtils.decryptDouble(
                cursor.getBlob(cursor.getColumnIndex("amount")),
                encKey);
        String currency = AppUtils.decryptString(cursor.getBlob(cursor
                .getColumnIndex("currency")), encKey);
        String description = AppUtils
                .decryptString(cursor.getBlob(cursor
                        .getColumnIndex("description")), encKey);

        Boolean isInternalTransf = AppUtils.decryptBoolean(cursor.getBlob(cursor.getColumnIndex("isInternalTransf")), encKey);

        String transactionId = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("transactionId")), encKey);
        String transferReference = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("transferReference")), encKey);

        // transData is decrypted as bytes and turned back into a string before it is split.
        String transDataStr = new String(StringUtils.decryptBytes(cursor.getBlob(cursor.getColumnIndex("transData")), encKey));
        ArrayList<TransactionLabelValue> transactionData = new ArrayList<>();
        // String.split drops trailing empty strings, so "<a/>#-#<b/>#-#" gives two pieces; an
        // empty transData gives one empty piece, which the length check below skips.
        String[] transDataArray = transDataStr.split("#-#");
        for (String transData : transDataArray) {
            if (transData != null && transData.length() != 0) {
                TransactionLabelValue transLblVal = new TransactionLabelValue();
                // Each piece is parsed from its own byte stream, with null as the parser argument.
                transLblVal.parse(new ByteArrayInputStream(transData.getBytes()), null);
                transactionData.add(transLblVal);
            }
        }

        String rcptName = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("rcptName")), encKey);
        String rcptAddr = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("rcptAddr")), encKey);
        String extraInfo = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("extraInfo")), encKey);

        // opType goes to the constructor and the other fields are assigned afterwards;
        // creationDate replaces any value the constructor set.
        Transfer transferDraft = new Transfer(opType);
        transferDraft.creationDate = creationDate;
        transferDraft.alarmNotificationId = alarmNotifId;
        transferDraft.associatedContact = associatedContact;
        transferDraft.requestId = requestId;
        transferDraft.dataToSha1 = dataToSha1;
        transferDraft.sourceAccount = srcAccount;
        transferDraft.destinationAccountNumber = dstAccNr;
        transferDraft.destinationAccount = dstAccount;
        transferDraft.amount = amount;
        transferDraft.currency = currency;
        transferDraft.description = description;
        transferDraft.isInternalTransfer = isInternalTransf;
        transferDraft.transactionId = transactionId;
        transferDraft.transferReference = transferReference;
        transferDraft.transactionData = transactionData;
        transferDraft.recipientName = rcptName;
        transferDraft.recipientAddress = rcptAddr;
        transferDraft.extraInfo = extraInfo;
        return transferDraft;
    }

    /**
     * Builds the select list for changeEncryption, each name with a trailing comma; after
     * extraInfo the list continues with AlarmNotificationCache.appendColumns, before the from
     * clause is appended.
     */
    public final void appendColumnNames(StringBuffer query) {
        GeneralUtils.appendFourToBuffer(query,
                "creationDate, ", "opType, ",
                "associatedContact, ", "alarmNotificationId, ");
        GeneralUtils.appendFourToBuffer(query, "requestId, ",
                "dataToSha1, ", "srcAccount, ",
                "dstAccountNr, ");
        GeneralUtils.appendFourToBuffer(query, "dstAccount, ",
                "amount, ", "currency, ",
                "description, ");
        GeneralUtils.appendFourToBuffer(query, "isInternalTransf, ",
                "transactionId, ",
                "transferReference, ", "transData, ");
        query.append("rcptName, ");
        query.append("rcptAddr, ");
        query.append("extraInfo, ");
        AlarmNotificationCache.appendColumns(query);
    }

    // Reads all drafts with the current key, clears the table and stores them again under the new key.
    @Override
    public void changeEncryption(String key2) {
        Logger2.log("TransferDraftsCacheHandler", "getTransferDrafts " + "Retrieving all transfer drafts");
        ArrayList<Transfer> transferDrafts2 = new ArrayList<>();
        Cursor cursor = null;


        // A draft that fails to read is logged and left out; the others are still re-keyed below.
        try {
            StringBuffer query = new StringBuffer();

            query.append("select ");
            appendColumnNames(query);
            // The left outer join keeps drafts whose alarmNotificationId is null or has no
            // matching alarmNotifications row.
            query.append(
                    "from transfer_drafts2 LEFT OUTER JOIN alarmNotifications ").append(
                    "ON transfer_drafts2.alarmNotificationId = alarmNotifications.notificationId");

            String[] selectionArgs = {};
            cursor = database
                    .rawQuery(query.toString(), selectionArgs);
            // The cursor is checked for null before iterating, and the finally block closes it
            // whether reading succeeded or not.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    try {
                        transferDrafts2.add(readTransferDraft(cursor));
                    } catch (Exception e) {
                        Logger2.log("TransferDraftsCacheHandler", "getTransferDrafts " + "error reading "
                                + "transfer draft", e);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.log("TransferDraftsCacheHandler", "getTransferDrafts " + "error retrieving "
                    + "transfers drafts", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // The table is emptied after the cursor is closed and before encKey changes. With no rows
        // left, each addOrUpdateTransferDraft call below finds nothing to update and inserts.
        deleteCache();
        // Switching the key before the loop makes every rewrite encrypt under key2.
        encKey = key2;
        for (Transfer tf : transferDrafts2) {
            addOrUpdateTransferDraft(tf);
        }
    }

    @Override
    public int deleteCache() {
        // -1 is returned when the delete throws, which separates failure from an empty table's 0.
        int deletedRows = -1;
        try {
            // A where clause of "1" matches every row, so all drafts are removed and their count
            // is returned.
            deletedRows = database.delete("transfer_drafts2", "1", null);
            Logger2.log("TransferDraftsCacheHandler", "deleteCache " + "deleted " + deletedRows
                    + " elements");
        } catch (Exception e1) {
            Logger2.log("TransferDraftsCacheHandler", "deleteCache " + "error deleting cache", e1);
        }
        return deletedRows;
    }
}
