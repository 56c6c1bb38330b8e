/*
 * Stores card operation drafts in the card_operation_drafts2 SQLite table, encrypting every field
 * except the creation date and the alarm notification id with the handler's encryptionSeed.
 * saveCardOperationDraft writes a draft as an update-or-insert keyed on its creation time in
 * milliseconds, and readCardOperationDraft rebuilds a draft from a cursor row with the same seed.
 * changeEncryption chains the two: it reads all rows under the old seed, empties the table,
 * switches the seed and saves the drafts again. Because of this, reading must finish before the
 * seed changes.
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
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class CardOperationDraftsCacheHandler extends CacheHandler {

    /**
     * The database and encryptionSeed used by every method here come from CacheHandler through
     * this constructor.
     */
    public CardOperationDraftsCacheHandler(Context context, SQLiteDatabase database, String encryptionSeed) {
        super(context, database, encryptionSeed);
    }


    /**
     * Returns true if at least one row was updated or a new row was inserted, and false otherwise,
     * including when any step throws.
     */
    public boolean saveCardOperationDraft(CardTransactionOrder cardOpDraft) {
        ContentValues cardOpDraftValues;
        boolean operationSuccess = false;
        long insertResult;
        int updateResult;
        // The creation time in milliseconds, turned into a decimal string, is the row key used to
        // match existing rows, so the draft's creationDate must not be null.
        String creationDate = String.valueOf(cardOpDraft.creationDate.getTime());

        GeneralUtils.logErrorConcat("addOrUpdateCardOpDraft Adding card Operation draft to cache; creationDate=", creationDate,
                "CardOperationDraftsCacheHandler");

        try {
            cardOpDraftValues = new ContentValues();
            AppUtils.putEncryptedValue("opType", cardOpDraft.opType, encryptionSeed, cardOpDraftValues);
            AppUtils.putEncryptedStructure(cardOpDraftValues, "associatedContact", cardOpDraft.associatedContact, encryptionSeed);
            // The notification id is the one field stored unencrypted, so that changeEncryption
            // can join on it against alarmNotifications.
            cardOpDraftValues.put("alarmNotificationId", cardOpDraft.alarmNotificationId);
            AppUtils.putEncryptedValue("requestId", cardOpDraft.requestId, encryptionSeed, cardOpDraftValues);
            AppUtils.putEncryptedValue("dataToSha1", cardOpDraft.dataToSha1, encryptionSeed, cardOpDraftValues);
            AppUtils.putEncryptedStructure(cardOpDraftValues, "cardAccount", cardOpDraft.cardAccount, encryptionSeed);
            AppUtils.putEncryptedStructure(cardOpDraftValues, "cardAccountDetail", cardOpDraft.cardAccountDetail, encryptionSeed);
            AppUtils.putEncryptedStructure(cardOpDraftValues, "card", cardOpDraft.card, encryptionSeed);
            AppUtils.putEncryptedStructure(cardOpDraftValues, "currentAccount", cardOpDraft.currentAccount, encryptionSeed);
            AppUtils.putEncryptedValue("amount", cardOpDraft.amount, encryptionSeed, cardOpDraftValues);
            AppUtils.putEncryptedValue("isDateChange", Boolean.valueOf(cardOpDraft.dateChange), encryptionSeed, cardOpDraftValues);
            AppUtils.putEncryptedValue("day", cardOpDraft.day, encryptionSeed, cardOpDraftValues);
            AppUtils.putEncryptedValue("extraInfo", cardOpDraft.extraInfo, encryptionSeed, cardOpDraftValues);
            AppUtils.putEncryptedStructure(cardOpDraftValues, "securityCredentials", cardOpDraft.credentials, encryptionSeed);

            // The update rewrites every row whose creationDate equals this string. It does not
            // touch _id or creationDate, because neither is in the values yet.
            updateResult = database.update("card_operation_drafts2", cardOpDraftValues, "creationDate = ?", new String[]{creationDate});
            operationSuccess = updateResult > 0;

            Logger2.log("CardOperationDraftsCacheHandler",
                    "addOrUpdateCardOpDraft update card Operation draft; creationDate=" + creationDate + " success=" + operationSuccess);

            if (!operationSuccess) {
                // The key column is added only for the insert path, after the update has found no
                // matching row.
                cardOpDraftValues.put("creationDate", creationDate);
                // SQLiteDatabase.insert returns -1 on failure, and otherwise returns the new row
                // id.
                insertResult = database.insert("card_operation_drafts2", "creationDate", cardOpDraftValues);
                operationSuccess = insertResult != -1;
                Logger2.log("CardOperationDraftsCacheHandler",
                        "addOrUpdateCardOpDraft inserting card Operation draft; creationDate=" + creationDate + " success=" + operationSuccess);
            }

        } catch (Exception e) {
            // The exception is logged and not rethrown, so the caller only sees the returned flag.
            Logger2.log("CardOperationDraftsCacheHandler", "addOrUpdateCardOpDraft error while adding/updating card op draft", e);
        }
        return operationSuccess;
    }

    @Override
    public String[] getTableNames() {
        return new String[]{"card_operation_drafts2"};
    }

    @Override
    public String[] getCreateStatements() {
        // There is no uniqueness constraint on creationDate; only the update-first logic in
        // saveCardOperationDraft keeps one row per draft. The notification id is TEXT so it can be
        // read back with getString, and each encrypted field is a BLOB.
        return new String[]{ "CREATE TABLE " + "card_operation_drafts2" + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "creationDate STRING, " + "opType BLOB, "
                + "associatedContact BLOB, " + "alarmNotificationId TEXT, " + "requestId BLOB, " + "dataToSha1 BLOB, "
                + "cardAccount BLOB, " + "cardAccountDetail BLOB, " + "card BLOB, "
                + "currentAccount BLOB, " + "amount BLOB, "
                + "isDateChange BLOB, " + "day BLOB, " + "extraInfo BLOB, "
                + "securityCredentials BLOB" + ") " };
    }

    /**
     * Columns are looked up by name, so the cursor must select every draft column, and every
     * encrypted value must have been written with the current encryptionSeed. Otherwise one of the
     * declared crypto exceptions is thrown. A null creationDate makes Long.parseLong throw. A null
     * alarmNotificationId becomes a null Integer, and a value such as "42" becomes 42.
     */
    public final CardTransactionOrder readCardOperationDraft(Cursor cardOpDraftRow) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        String creationDate = cardOpDraftRow.getString(cardOpDraftRow.getColumnIndex("creationDate"));
        Date creation = new Date(Long.parseLong(creationDate));
        String opType = AppUtils.decryptString(cardOpDraftRow.getBlob(cardOpDraftRow.getColumnIndex("opType")), encryptionSeed);
        Beneficiary associatedContact = AppUtils.decryptStructure(cardOpDraftRow.getBlob(cardOpDraftRow.getColumnIndex("associatedContact")), encryptionSeed, Beneficiary.class);
        String alarmNotificationId = cardOpDraftRow.getString(cardOpDraftRow.getColumnIndex("alarmNotificationId"));
        Integer notificationId = alarmNotificationId != null ? Integer.parseInt(alarmNotificationId) : null;
        String requestId = AppUtils.decryptString(cardOpDraftRow.getBlob(cardOpDraftRow.getColumnIndex("requestId")), encryptionSeed);
        String sha1Data = AppUtils.decryptString(cardOpDraftRow.getBlob(cardOpDraftRow.getColumnIndex("dataToSha1")),
                encryptionSeed);
        Account cardAccount = AppUtils.decryptStructure(cardOpDraftRow.getBlob(cardOpDraftRow.getColumnIndex("cardAccount")),
                encryptionSeed, Account.class);
        CardAccountDetail cardAccountDetail = AppUtils.decryptStructure(cardOpDraftRow.getBlob(cardOpDraftRow.getColumnIndex("cardAccountDetail")),
                encryptionSeed, CardAccountDetail.class);
        Card card = AppUtils.decryptStructure(cardOpDraftRow.getBlob(cardOpDraftRow.getColumnIndex("card")),
                encryptionSeed, Card.class);
        Account currentAccount = AppUtils.decryptStructure(cardOpDraftRow.getBlob(cardOpDraftRow.getColumnIndex("currentAccount")),
                encryptionSeed, Account.class);
        Double amount = AppUtils.decryptDouble(cardOpDraftRow.getBlob(cardOpDraftRow.getColumnIndex("amount")), encryptionSeed);
        Boolean dateChange = AppUtils.decryptBoolean(cardOpDraftRow.getBlob(cardOpDraftRow.getColumnIndex("isDateChange")), encryptionSeed);
        Short day = AppUtils.decryptShort(cardOpDraftRow.getBlob(cardOpDraftRow.getColumnIndex("day")), encryptionSeed);
        String extraInfo = AppUtils.decryptString(cardOpDraftRow.getBlob(cardOpDraftRow.getColumnIndex("extraInfo")), encryptionSeed);
        SecurityCredentials credentials = AppUtils.decryptStructure(cardOpDraftRow.getBlob(cardOpDraftRow.getColumnIndex("securityCredentials")),
                encryptionSeed, SecurityCredentials.class);

        // The constructor takes only the order fields. The creation time, notification id,
        // contact, request id and hash input are set afterwards, so the restored draft matches
        // what saveCardOperationDraft stored.
        CardTransactionOrder cardOpDraft = new CardTransactionOrder(cardAccount, cardAccountDetail, card, currentAccount,
                amount, dateChange, day, extraInfo, credentials, opType);

        cardOpDraft.creationDate = creation;
        cardOpDraft.alarmNotificationId = notificationId;
        cardOpDraft.associatedContact = associatedContact;

        cardOpDraft.requestId = requestId;
        cardOpDraft.dataToSha1 = sha1Data;

        return cardOpDraft;
    }

    /**
     * Adds each draft column followed by a comma and a space, then lets
     * AlarmNotificationCache.appendColumns add its part of the select list. The result is used
     * directly before the from clause in changeEncryption.
     */
    public final void appendColumns(StringBuffer buffer) {
        GeneralUtils.appendFourToBuffer(buffer, "creationDate, ", "opType, ", "associatedContact, ", "alarmNotificationId, ");
        GeneralUtils.appendFourToBuffer(buffer, "requestId, ", "dataToSha1, ", "cardAccount, ", "cardAccountDetail, ");
        GeneralUtils.appendFourToBuffer(buffer, "card, ", "currentAccount, ", "amount, ", "isDateChange, ");
        buffer.append("day, ");
        buffer.append("extraInfo, ");
        buffer.append("securityCredentials, ");
        AlarmNotificationCache.appendColumns(buffer);
    }

    @Override
    public void changeEncryption(String encryptionSeed) {
        Logger2.log("CardOperationDraftsCacheHandler", "getCardOperationDrafts Retrieving all card Operation drafts");

        ArrayList<CardTransactionOrder> transactionOrders = new ArrayList<>();
        Cursor dbCursor = null;

        try {
            StringBuffer sql = new StringBuffer();

            sql.append("select ");
            appendColumns(sql);

            sql.append("from card_operation_drafts2 LEFT OUTER JOIN alarmNotifications ")
                    .append("ON card_operation_drafts2.alarmNotificationId = alarmNotifications.notificationId");

            // The left outer join keeps drafts that have no matching alarm notification row.
            dbCursor = database.rawQuery(sql.toString(), new String[]{});

            if (dbCursor != null) {
                while (dbCursor.moveToNext()) {
                    // A row that fails to decrypt or parse is logged and skipped here, so it is
                    // not in the list and is lost when the table is cleared below.
                    try {
                        transactionOrders.add(readCardOperationDraft(dbCursor));
                    } catch (Exception e) {
                        Logger2.log("CardOperationDraftsCacheHandler", "getCardOperationDrafts error reading a card Operation draft", e);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.log("CardOperationDraftsCacheHandler", "getCardOperationDrafts error retrieving card Operations drafts", e);
        } finally {
            if (dbCursor != null) {
                dbCursor.close();
            }
        }

        // Clearing the table before the seed switch stops old-seed rows from staying next to the
        // re-encrypted ones.
        deleteCache();//To apply new encryption seed

        this.encryptionSeed = encryptionSeed;

        // The table is now empty, so each save's update matches nothing and falls through to an
        // insert, which gives a new _id. Failed saves are not reported to the caller.
        for (CardTransactionOrder cardOperationDraft : transactionOrders) {
            saveCardOperationDraft(cardOperationDraft);
        }
    }

    @Override
    public int deleteCache() {
        int deleted = -1;
        try {
            deleted = database.delete("card_operation_drafts2", "1", null);
            Logger2.log("CardOperationDraftsCacheHandler", "deleteCache deleted " + deleted + " elements");
        } catch (Exception e) {
            Logger2.log("CardOperationDraftsCacheHandler", "deleteCache error deleting cache", e);
        }
        return deleted;
    }


}
