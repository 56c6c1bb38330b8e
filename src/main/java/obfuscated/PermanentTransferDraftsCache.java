/*
 * Stores scheduled transfer drafts in one SQLite table, one row per draft keyed by its creation
 * time in milliseconds. Every field is encrypted under the base class's seed except the creation
 * date and the alarm notification id. addOrUpdateDraft writes a draft, and parseDraft rebuilds one
 * from a cursor over the columns listed by appendColumns. changeEncryption re-encrypts the table
 * by reading every draft with the current seed, emptying the table and writing the drafts back
 * under the new seed. Failures are logged and reported through return values, except in
 * parseDraft, which throws.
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

public class PermanentTransferDraftsCache extends CacheHandler {

    private static final String TAG = "PermanentTransferDraftsCacheHandler";

	public PermanentTransferDraftsCache(Context context, SQLiteDatabase database, String encryptionSeed) {
		super(context, database, encryptionSeed);
	}
	
	/**
	 * Tries an update first and inserts only when no row matched, so saving a draft twice with the
	 * same creation date replaces its row. Returns false when both fail or when encryption or the
	 * database throws.
	 */
	public boolean addOrUpdateDraft(ScheduledTransfer draft) {
		boolean success = false;
		// The key is the millisecond time as decimal text; a draft created at new Date(1500) is
		// stored and matched as "1500".
		String creationDate = String.valueOf(draft.creationDate.getTime());
        Logger2.log(TAG, "addOrUpdatePermanentTransferDraft Adding permanent transfer draft to cache;" +
				" creationDate=" + creationDate + " draft=" + draft);
		try {
			ContentValues values = new ContentValues();
			AppUtils.putEncryptedValue("opType", draft.opType, encryptionSeed, values);
            AppUtils.putEncryptedStructure(values, "associatedContact", draft.associatedContact, encryptionSeed);
            // Stored in plain form: the join in changeEncryption compares this column with
            // alarmNotifications.notificationId, and parseDraft reads it back with
            // Integer.parseInt.
            values.put("alarmNotificationId", draft.alarmNotificationId);
            AppUtils.putEncryptedValue("requestId", draft.requestId, encryptionSeed, values);
			AppUtils.putEncryptedValue("dataToSha1", draft.dataToSha1, encryptionSeed, values);
			AppUtils.putEncryptedStructure(values, "srcAccount", draft.sourceAccount, encryptionSeed);
			AppUtils.putEncryptedValue("dstAccountNr", draft.destinationAccount, encryptionSeed, values);
			// Primitives are boxed so each goes through the same encrypted-value path as the other
			// fields; parseDraft reads them back with the matching decrypt type.
			AppUtils.putEncryptedValue("isInternalTransf", Boolean.valueOf(draft.internalTransfer), encryptionSeed, values);
			AppUtils.putEncryptedValue("amount", draft.amount, encryptionSeed, values);
			AppUtils.putEncryptedValue("currency", draft.currency, encryptionSeed, values);
			AppUtils.putEncryptedValue("description", draft.description, encryptionSeed, values);
			AppUtils.putEncryptedValue("scheduleType", Integer.valueOf(draft.scheduleType), encryptionSeed, values);
			AppUtils.putEncryptedValue("opStartTimestamp", Long.valueOf(draft.startTimestamp), encryptionSeed, values);
			AppUtils.putEncryptedValue("opEndType", Integer.valueOf(draft.endType), encryptionSeed, values);
			AppUtils.putEncryptedValue("opEndValue", Long.valueOf(draft.endValue), encryptionSeed, values);
			int result = database.update("PermanentTransferDrafts", values, "creationDate = ?", new String[] { creationDate });
			success = result > 0;
            Logger2.log(TAG, "addOrUpdatePermanentTransferDraft update permanent transfer draft; creationDate=" + creationDate + " success=" + success);
			if(!success) {
				// creationDate is added only on insert, since on update it is already the match
				// key.
				values.put("creationDate", creationDate);
				success = database.insert("PermanentTransferDrafts", "creationDate", values) != -1;
                Logger2.log(TAG, "addOrUpdatePermanentTransferDraft inserting permanent transfer draft; creationDate=" + creationDate + " success=" + success);
			}
		} catch(Exception e) {
            Logger2.log(TAG, "addOrUpdatePermanentTransferDraft error adding/updating permanent transfer draft", e);
		}
		return success;
	}

	@Override
	public String[] getTableNames() {
		return new String[] { "PermanentTransferDrafts" };
	}

	@Override
	public String[] getCreateStatements() {
		// Every encrypted column is a BLOB; creationDate and alarmNotificationId hold text, and
		// _id is generated but never read here.
		return new String[] { "CREATE TABLE PermanentTransferDrafts (_id INTEGER PRIMARY KEY AUTOINCREMENT, creationDate STRING, opType BLOB, associatedContact BLOB, alarmNotificationId TEXT, requestId BLOB, dataToSha1 BLOB, srcAccount BLOB, dstAccountNr BLOB, isInternalTransf BLOB, amount BLOB, currency BLOB, description BLOB, scheduleType BLOB, opStartTimestamp BLOB, opEndType BLOB, opEndValue BLOB)" };
	}
	
	/**
	 * Reads the row the caller has positioned the cursor on. The cursor must expose every column
	 * named by appendColumns plus notificationId from the joined table, since getColumnIndex
	 * returns -1 for a missing column. Decryption failures surface as the listed crypto
	 * exceptions, and a null creationDate makes Long.parseLong throw.
	 */
	public final ScheduledTransfer parseDraft(Cursor cursor) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		String creationDateStr = cursor.getString(cursor.getColumnIndex("creationDate"));
		Date creationDate = new Date(Long.parseLong(creationDateStr));
		
		String operationType = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("opType")), encryptionSeed);
		Beneficiary contact = (Beneficiary) AppUtils.decryptStructure(cursor.getBlob(cursor.getColumnIndex("associatedContact")), encryptionSeed, Beneficiary.class);

        Logger2.log(TAG, "parsePermanentTransferDraft ownID=" +
                cursor.getString(cursor.getColumnIndex("alarmNotificationId")) +
                " notID=" + cursor.getString(cursor.getColumnIndex("notificationId")));

        String alarmIdStr = cursor.getString(cursor.getColumnIndex("alarmNotificationId"));
		// A null column gives a null id; otherwise the text must be a decimal integer or parseInt
		// throws.
		Integer alarmNotificationId = alarmIdStr != null ? Integer.parseInt(alarmIdStr) : null;
        String requestId = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("requestId")), encryptionSeed);
		String dataToSha1 = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("dataToSha1")), encryptionSeed);
    	Account sourceAccount = (Account) AppUtils.decryptStructure(cursor.getBlob(cursor.getColumnIndex("srcAccount")), encryptionSeed, Account.class);
    	String destinationAccount = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("dstAccountNr")), encryptionSeed);
    	Double amount = AppUtils.decryptDouble(cursor.getBlob(cursor.getColumnIndex("amount")), encryptionSeed);
    	String currency = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("currency")), encryptionSeed);
    	String description = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("description")), encryptionSeed);
    	Boolean internalTransf = AppUtils.decryptBoolean(cursor.getBlob(cursor.getColumnIndex("isInternalTransf")), encryptionSeed);
		Integer scheduleType = AppUtils.decryptInteger(cursor.getBlob(cursor.getColumnIndex("scheduleType")), encryptionSeed);
		Long startTimestamp = AppUtils.decryptLong(cursor.getBlob(cursor.getColumnIndex("opStartTimestamp")), encryptionSeed);
		Integer endType = AppUtils.decryptInteger(cursor.getBlob(cursor.getColumnIndex("opEndType")), encryptionSeed);
		Long endValue = AppUtils.decryptLong(cursor.getBlob(cursor.getColumnIndex("opEndValue")), encryptionSeed);

        // Only the operation type goes through the constructor; every other field is assigned
        // after decryption.
        ScheduledTransfer draft = new ScheduledTransfer(operationType);
        draft.creationDate = creationDate;
        draft.alarmNotificationId = alarmNotificationId;
        draft.associatedContact = contact;
        draft.requestId = requestId;
        draft.dataToSha1 = dataToSha1;
		draft.sourceAccount = sourceAccount;
		draft.destinationAccount = destinationAccount;
		draft.internalTransfer = internalTransf;
		draft.amount = amount;
		draft.currency = currency;
		draft.description = description;
		draft.scheduleType = scheduleType;
		draft.startTimestamp = startTimestamp;
		draft.endType = endType;
		draft.endValue = endValue;
        return draft;
	}
	
	/**
	 * Each name carries its own trailing ", " so the sixteen draft columns chain into one select
	 * list, followed by whatever AlarmNotificationCache.appendColumns adds.
	 */
	public final void appendColumns (StringBuffer buffer) {
		GeneralUtils.appendFourToBuffer(buffer, "creationDate, ", "opType, ", "associatedContact, ", "alarmNotificationId, ");
		GeneralUtils.appendFourToBuffer(buffer, "requestId, ", "dataToSha1, ", "srcAccount, ", "dstAccountNr, ");
		GeneralUtils.appendFourToBuffer(buffer, "isInternalTransf, ", "amount, ", "currency, ", "description, ");
		GeneralUtils.appendFourToBuffer(buffer, "scheduleType, ", "opStartTimestamp, ", "opEndType, ", "opEndValue, ");
		AlarmNotificationCache.appendColumns(buffer);
	}

	@Override
	public int deleteCache() {
		int result = -1;
		try {
			//delete all entries from the table
			result = database.delete("PermanentTransferDrafts", "1", null);
            Logger2.log(TAG, "deleteCache deleted " + result + " elements");
		} catch(Exception e) {
            Logger2.log(TAG, "deleteCache error deleting cache", e);
		}
		return result;
	}

	@Override
	public void changeEncryption(String encryptionSeed) {
        Logger2.log(TAG, "changeEncryption changing encryption...");
        Logger2.log(TAG, "getPermanentTransferDrafts Retrieving all permanent transfer drafts");
		ArrayList<ScheduledTransfer> drafts = new ArrayList<ScheduledTransfer>();
		Cursor cursor = null;
		try {
			StringBuffer query = new StringBuffer();
			query.append("select ");
			appendColumns(query);
			// The left join keeps drafts with no matching alarm notification row; their alarm
			// columns come back null.
			query.append("from PermanentTransferDrafts LEFT OUTER JOIN alarmNotifications ");
            query.append("ON PermanentTransferDrafts.alarmNotificationId = alarmNotifications.notificationId");
			cursor = database.rawQuery(query.toString(), new String[] {});
			
			if (cursor != null)
				while (cursor.moveToNext()) {
					try {
						drafts.add(parseDraft(cursor));
					} catch(Exception e) {
						Logger2.log(TAG, "getPermanentTransferDrafts error reading permanent transfer draft", e);
					}
				}
		} catch(Exception e) {
            Logger2.log(TAG, "getPermanentTransferDrafts error retrieving permanent transfers drafts", e);
		} finally {
			if(cursor != null)
				cursor.close();
		}
		// Runs whether or not the read above succeeded; with an empty drafts list the table simply
		// ends up empty under the new seed.
		deleteCache();
		this.encryptionSeed = encryptionSeed;
		// Each draft is inserted afresh, because the update step finds no row after the delete.
		for (ScheduledTransfer draft : drafts)
			addOrUpdateDraft(draft);
        Logger2.log(TAG, "changeEncryption encryption changed!");
	}
}
