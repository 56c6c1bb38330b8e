/*
 * Stores saving drafts in one SQLite table, encrypting most fields with the handler's encryption
 * seed. addOrUpdate writes a draft keyed by its creation time, updating the matching row or
 * inserting one; readDraft decrypts a cursor row back into a LiquidationInfo with the same
 * column-to-field pairing. changeEncryption reads every draft with the old seed, deletes the
 * table's rows, switches the seed and writes the drafts again, so the order of these steps
 * matters.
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
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class SavingDraftsCacheHandler extends CacheHandler {

    public SavingDraftsCacheHandler(Context context, SQLiteDatabase database, String encrKey) {
        super(context, database, encrKey);
    }

    public boolean addOrUpdate(LiquidationInfo liquidationInfo) {
        // The creation time in milliseconds, as a decimal string, is the row key, e.g. a Date of
        // 1000 ms gives "1000"; readDraft parses it back with Long.parseLong.
        String creationDate = String.valueOf(liquidationInfo.creationDate.getTime());
        GeneralUtils.logErrorConcat("addOrUpdateSavingDraft Adding saving draft to cache; creationDate=", creationDate, "SavingDraftsCacheHandler");

        ContentValues v;
        boolean success;

        try {
            v = new ContentValues();

            AppUtils.putEncryptedValue("opType", liquidationInfo.opType, super.encryptionSeed, v);
            AppUtils.putEncryptedStructure(v, "associatedContact", liquidationInfo.associatedContact, super.encryptionSeed);

            // alarmNotificationId stays unencrypted; the join in changeEncryption matches it
            // against alarmNotifications.notificationId.
            v.put("alarmNotificationId", liquidationInfo.alarmNotificationId);
            AppUtils.putEncryptedValue("requestId", liquidationInfo.requestId, super.encryptionSeed, v);
            AppUtils.putEncryptedValue("dataToSha1", liquidationInfo.dataToSha1, super.encryptionSeed, v);

            // The timeAccount fields go into the cardAccount and cardAccountDetail columns;
            // readDraft reads those columns back as the first two constructor arguments.
            AppUtils.putEncryptedStructure(v, "cardAccount", liquidationInfo.timeAccount, super.encryptionSeed);
            AppUtils.putEncryptedStructure(v, "cardAccountDetail", liquidationInfo.timeAccountDetail, super.encryptionSeed);
            AppUtils.putEncryptedStructure(v, "currAccount", liquidationInfo.currentAccount, super.encryptionSeed);

            AppUtils.putEncryptedValue("amount", liquidationInfo.amount, super.encryptionSeed, v);

            AppUtils.putEncryptedValue("isLiquidation", Boolean.valueOf(liquidationInfo.isLiquidation), super.encryptionSeed, v);
            AppUtils.putEncryptedValue("isPartialLiquidation", Boolean.valueOf(liquidationInfo.isPartialLiquidation), super.encryptionSeed, v);

            AppUtils.putEncryptedValue("extraInfo", liquidationInfo.extraInfo, super.encryptionSeed, v);

            AppUtils.putEncryptedStructure(v, "securityCredentials", liquidationInfo.credentials, super.encryptionSeed);

            // The update matches rows by creationDate and any row count above zero counts as
            // success; an exception here returns false without trying an insert.
            success = super.database.update("saving_drafts2", v, "creationDate = ?", new String[]{creationDate}) > 0;
        } catch (Exception e) {
            Logger2.logException("SavingDraftsCacheHandler", "addOrUpdateSavingDraft error while adding/updating saving draft", e);
            return false;
        }

        boolean result = success;
        try {
            Logger2.logDebug("SavingDraftsCacheHandler", "addOrUpdateSavingDraft update saving draft; creationDate=" + creationDate + " success=" + success);
            // An update that touched a row ends the call; only otherwise is an insert attempted.
            if(success) {
                return success;
            }

            // No existing row was updated, so insert a new one
            v.put("creationDate", creationDate);
            // insert returns -1 on failure, so any other row id means success; an exception leaves
            // result false from the failed update.
            result = super.database.insert("saving_drafts2", "creationDate", v) != -1L;
            Logger2.logDebug("SavingDraftsCacheHandler", "addOrUpdateSavingDraft inserting saving draft; creationDate=" + creationDate + " success=" + result);
        } catch (Exception e) {
            Logger2.logException("SavingDraftsCacheHandler", "addOrUpdateSavingDraft error while adding/updating saving draft", e);
        }

        return result;
    }

    @Override
    public String[] getTableNames() {
        // The handler owns a single table.
        return new String[]{"saving_drafts2"};
    }

    @Override
    public String[] getCreateStatements() {
        // creationDate and alarmNotificationId hold plain strings; every other data column is a
        // BLOB holding an encrypted value, and _id is assigned by SQLite.
        return new String[]{"CREATE TABLE saving_drafts2 (_id INTEGER PRIMARY KEY AUTOINCREMENT,creationDate STRING, opType BLOB, associatedContact BLOB, alarmNotificationId TEXT, requestId BLOB, dataToSha1 BLOB, cardAccount BLOB, cardAccountDetail BLOB, currAccount BLOB, amount BLOB, isLiquidation BLOB, isPartialLiquidation BLOB, extraInfo BLOB, securityCredentials BLOB) "};
    }

    public final LiquidationInfo readDraft(Cursor cursor) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // A missing or non-numeric creationDate makes parseLong throw, as does any decryption
        // failure in the calls below; the exception reaches the caller.
        String creationDateStr = cursor.getString(cursor.getColumnIndex("creationDate"));
        Date creationDate = new Date(Long.parseLong(creationDateStr));

        String opType = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("opType")), super.encryptionSeed);
        Beneficiary associatedContact = (Beneficiary) AppUtils.decryptStructure(cursor.getBlob(cursor.getColumnIndex("associatedContact")), super.encryptionSeed, Beneficiary.class);

        String alarmNotificationIdStr = cursor.getString(cursor.getColumnIndex("alarmNotificationId"));
        // A null alarmNotificationId, e.g. a draft saved without one, stays null instead of being
        // parsed.
        Integer alarmNotificationId = alarmNotificationIdStr != null ? Integer.valueOf(Integer.parseInt(alarmNotificationIdStr)) : null;

        String requestId = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("requestId")), super.encryptionSeed);
        String dataToSha1 = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("dataToSha1")), super.encryptionSeed);

        Account cardAccount = (Account) AppUtils.decryptStructure(cursor.getBlob(cursor.getColumnIndex("cardAccount")), super.encryptionSeed, Account.class);
        CdaAccountDetailOutput cardAccountDetail = (CdaAccountDetailOutput) AppUtils.decryptStructure(cursor.getBlob(cursor.getColumnIndex("cardAccountDetail")), super.encryptionSeed, CdaAccountDetailOutput.class);
        Account currAccount = (Account) AppUtils.decryptStructure(cursor.getBlob(cursor.getColumnIndex("currAccount")), super.encryptionSeed, Account.class);

        Double amount = AppUtils.decryptDouble(cursor.getBlob(cursor.getColumnIndex("amount")), super.encryptionSeed);

        Boolean isLiquidation = AppUtils.decryptBoolean(cursor.getBlob(cursor.getColumnIndex("isLiquidation")), super.encryptionSeed);
        Boolean isPartialLiquidation = AppUtils.decryptBoolean(cursor.getBlob(cursor.getColumnIndex("isPartialLiquidation")), super.encryptionSeed);

        String extraInfo = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("extraInfo")), super.encryptionSeed);
        SecurityCredentials credentials = (SecurityCredentials) AppUtils.decryptStructure(cursor.getBlob(cursor.getColumnIndex("securityCredentials")), super.encryptionSeed, SecurityCredentials.class);

        // Fields the constructor does not take are set afterwards, so a draft read here carries
        // the same values addOrUpdate wrote.
        LiquidationInfo draft = new LiquidationInfo(cardAccount, cardAccountDetail, currAccount, amount, isLiquidation, isPartialLiquidation, extraInfo, credentials, opType);

        draft.creationDate = creationDate;
        draft.alarmNotificationId = alarmNotificationId;
        draft.associatedContact = associatedContact;
        draft.requestId = requestId;
        draft.dataToSha1 = dataToSha1;

        return draft;
    }

    /**
     * Builds the select list: every draft column with a trailing comma and space, followed by the
     * columns AlarmNotificationCache appends.
     */
    public final void appendColumns(StringBuffer sb) {
        GeneralUtils.appendFourToBuffer(sb, "creationDate, ", "opType, ", "associatedContact, ", "alarmNotificationId, ");
        GeneralUtils.appendFourToBuffer(sb, "requestId, ", "dataToSha1, ", "cardAccount, ", "cardAccountDetail, ");
        GeneralUtils.appendFourToBuffer(sb, "currAccount, ", "amount, ", "isLiquidation, ", "isPartialLiquidation, ");

        sb.append("extraInfo, ");
        sb.append("securityCredentials, ");

        // Append the alarm notification columns
        AlarmNotificationCache.appendColumns(sb);
    }

    @Override
    public void changeEncryption(String newEncryptionSeed) {
        Logger2.logDebug("SavingDraftsCacheHandler", "getSavingDrafts Retriving all saving drafts");

        List<LiquidationInfo> savingDrafts = new ArrayList<>();

        Cursor cursor = null;
        try {
            StringBuffer queryBuffer = new StringBuffer();
            queryBuffer.append("select ");
            appendColumns(queryBuffer);
            // The LEFT OUTER JOIN keeps drafts that have no matching notification row, so each
            // stored draft is read.
            queryBuffer.append(
                                new StringBuilder().append("from saving_drafts2 LEFT OUTER JOIN ").append("alarmNotifications").append(" ").toString())
                            .append(
                                    new StringBuilder().append("ON saving_drafts2.alarmNotificationId = ").append("alarmNotifications").append(".").append("notificationId").toString()
                            );

            cursor = super.database.rawQuery(queryBuffer.toString(), new String[0]);
            if(cursor != null) {
                while(cursor.moveToNext()) {
                    try {
                        // A row that fails to read is logged and skipped, so it is not in the list
                        // and is not written back after deleteCache.
                        savingDrafts.add(readDraft(cursor));
                    } catch (Exception e) {
                        Logger2.logException("SavingDraftsCacheHandler", "getSavingDrafts error reading saving draft", e);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.logException("SavingDraftsCacheHandler", "getSavingDrafts error retrieving savings drafts", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Re-store all drafts encrypted with the new seed
        deleteCache();
        // The seed must change after the rows are read with the old one and before addOrUpdate
        // encrypts with it.
        super.encryptionSeed = newEncryptionSeed;

        for (LiquidationInfo draft : savingDrafts) {
            // With the table emptied, each addOrUpdate finds no row to update and inserts the
            // draft.
            addOrUpdate(draft);
        }
    }

    @Override
    public int deleteCache() {
        int deletedRows = -1;

        try {
            // The where clause "1" matches every row, so the returned count is the number of
            // drafts removed; -1 is kept when the delete throws.
            deletedRows = super.database.delete("saving_drafts2", "1", null);
            Logger2.logDebug("SavingDraftsCacheHandler", "deleteCache deleted " + deletedRows + " elements");
        } catch (Exception e) {
            Logger2.logException("SavingDraftsCacheHandler", "deleteCache error deleting cache", e);
        }

        return deletedRows;
    }
}
