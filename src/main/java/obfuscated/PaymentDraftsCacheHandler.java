/*
 * Stores payment drafts in the payment_drafts2 SQLite table as one row per draft, matched by
 * creationDate, which is held as milliseconds in text. Every other column except
 * alarmNotificationId passes through AppUtils helpers with encryptionSeed. addOrUpdatePaymentDraft
 * writes a draft, parsePaymentDraft rebuilds one from a cursor row, and appendColumnNames lists
 * the columns that queries select. changeEncryption chains them: it reads all drafts with the old
 * seed, clears the table, swaps the seed and writes every draft again, so the read must finish
 * before the seed changes.
 */
package obfuscated;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Class used to interact with database concerning the table "payment_drafts2".
 */
public class PaymentDraftsCacheHandler
		extends CacheHandler {
	/**
	 * Used by the create statement, the update, the insert, the delete and the select, so a rename
	 * reaches all of them; the joined table name is written inline in changeEncryption.
	 */
	private static final String PAYMENTDRAFTSTABLENAME = "payment_drafts2";

	public PaymentDraftsCacheHandler(Context context, SQLiteDatabase database, String encryptionSeed) {
		super(context, database, encryptionSeed);
	}

	/**
	 * Updates the stored draft with the same creation date, or inserts the
	 * draft if there is none. Returns whether the draft was saved.
	 */
	public boolean addOrUpdatePaymentDraft(
			AccountPaymentRequest value) {
		// Milliseconds since the epoch as text; for example, a Date of 1000 ms gives "1000". This
		// string is matched on update, stored on insert and read back with Long.parseLong. A null
		// draft or creationDate throws here, before the try, so the caller sees the exception
		// instead of a false result.
		String creationDate = String.valueOf(value.creationDate.getTime());
		Logger2.log("PaymentDraftsCacheHandler", "addOrUpdatePaymentDraft Adding payment draft to cache; creationDate=" + creationDate + ": " + value);

		boolean success = false;

		
        ContentValues content;

        try {
        	content  = new ContentValues();
        	
        	
        	// The column names must match getCreateStatements, appendColumnNames and
        	// parsePaymentDraft. Several differ from the field names: requestType is stored as
        	// reqType, credentials as securityCredentials, secondaryCode/Text as
        	// serviceType/serviceTypeDesc, tertiary as prodCode/prodDesc, and quaternary as
        	// amtCode/entityDesc.
        	AppUtils.putEncryptedValue("opType", value.opType, encryptionSeed, content);
        	AppUtils.putEncryptedStructure(content, "associatedContact", value.associatedContact, encryptionSeed);
        	// alarmNotificationId bypasses the helpers and goes into a plain TEXT column; it is
        	// the join key in changeEncryption's select.
        	content.put("alarmNotificationId", value.alarmNotificationId);
        	AppUtils.putEncryptedValue("requestId", value.requestId, encryptionSeed, content);
        	AppUtils.putEncryptedValue("dataToSha1", value.dataToSha1, encryptionSeed, content);
        	AppUtils.putEncryptedStructure(content, "account", value.account, encryptionSeed);
        	AppUtils.putEncryptedValue("paymentType", value.paymentType, encryptionSeed, content);
        	AppUtils.putEncryptedValue("entityCode", value.entityCode, encryptionSeed, content);
        	AppUtils.putEncryptedValue("entityStr", value.entityStr, encryptionSeed, content);
        	AppUtils.putEncryptedValue("reference", value.reference, encryptionSeed, content);
        	AppUtils.putEncryptedValue("amount", value.amount, encryptionSeed, content);
        	AppUtils.putEncryptedValue("reqType", value.requestType, encryptionSeed, content);
        	AppUtils.putEncryptedValue("extraInfo", value.extraInfo, encryptionSeed, content);
        	AppUtils.putEncryptedStructure(content, "securityCredentials", value.credentials, encryptionSeed);
        	AppUtils.putEncryptedValue("paymentMethod", value.paymentMethod, encryptionSeed, content);
        	AppUtils.putEncryptedValue("serviceType", value.secondaryCode, encryptionSeed, content);
        	AppUtils.putEncryptedValue("serviceTypeDesc", value.secondaryText, encryptionSeed, content);
        	AppUtils.putEncryptedValue("prodCode", value.tertiaryCode, encryptionSeed, content);
        	AppUtils.putEncryptedValue("prodDesc", value.tertiaryText, encryptionSeed, content);
        	AppUtils.putEncryptedValue("amtCode", value.quaternaryCode, encryptionSeed, content);
        	AppUtils.putEncryptedValue("entityDesc", value.quaternaryText, encryptionSeed, content);
        	AppUtils.putEncryptedStructure(content, "card", value.card, encryptionSeed);
        	// nif goes through StringUtils.objectToString first; parsePaymentDraft turns an empty
        	// decrypted nif back into null.
        	AppUtils.putEncryptedValue("nif", StringUtils.objectToString(value.nif), encryptionSeed, content);

        	// We first try updating our row with creationDate equal to passed value
			String whereClause = "creationDate = ?";
			
			
			String[] whereArgs = { creationDate };
			
			
			// Tries the update first. Every row whose creationDate equals the key gets the new
			// values, and creationDate itself is not in content, so it stays unchanged.
			int rowsUpdated = database.update(PAYMENTDRAFTSTABLENAME, content, whereClause, whereArgs);
			
			if (rowsUpdated > 0)
			{
				success = true;
			}
			
			Logger2.log("PaymentDraftsCacheHandler", "addOrUpdatePaymentDraft update payment draft; creationDate=" + creationDate + " success=" + success + " draft=" + value);
			
			// Now if our update was not successful we try to insert said row
			if (!success) {
				// If we dont have any updates it means the creationDate does not exist in our database so we insert the line
				content.put("creationDate", creationDate);
				
				// creationDate is added only for the insert; insert returns -1 on failure, which
				// leaves success false.
				long result = database.insert(PAYMENTDRAFTSTABLENAME, "creationDate", content);
				
				if (result != -1)
				{
					success = true;
				}
				
				Logger2.log("PaymentDraftsCacheHandler", "addOrUpdatePaymentDraft inserting payment draft; creationDate=" + creationDate + " success=" + success);
			}	
		} catch (Exception e) {
			// Any exception inside the try is logged and becomes a false return; nothing is
			// rethrown.
			Logger2.log("PaymentDraftsCacheHandler", "addOrUpdatePaymentDraft error adding/updating payment draft=" + value, e);
		}
		return success;
	}

	@Override
	public String[] getTableNames() {
		return new String[]{PAYMENTDRAFTSTABLENAME};
	}

	@Override
	public String[] getCreateStatements() {
		// Only _id is a key and creationDate has no UNIQUE constraint, so the update-then-insert
		// in addOrUpdatePaymentDraft is all that avoids a second row for the same date.
		String createPaymentdraftsTable = "CREATE TABLE " + PAYMENTDRAFTSTABLENAME + 
				" (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"creationDate STRING, " + 
		        "opType BLOB, " + 
		        "associatedContact BLOB, " +  
		        "alarmNotificationId TEXT, " + 
		        "requestId BLOB, " +
		        "dataToSha1 BLOB, " +
			    "account BLOB, " +
			    "paymentType BLOB, " +
			    "entityCode BLOB, " +
			    "entityStr BLOB, " +
			    "reference BLOB, " +
			    "amount BLOB, " +
			    "reqType BLOB, " +
			    "extraInfo BLOB, " +
			    "securityCredentials BLOB, " +
			    "paymentMethod BLOB, " +
			    "serviceType BLOB, " +
			    "serviceTypeDesc BLOB, " +
			    "prodCode BLOB, " +
			    "prodDesc BLOB, " +
			    "amtCode BLOB, " +
			    "entityDesc BLOB, " +
				"card BLOB, " +
				"nif BLOB" +
				") ";
		return new String[]{createPaymentdraftsTable};
	}

    public final AccountPaymentRequest parsePaymentDraft(Cursor cursor) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
    	// Columns are looked up by name, so the cursor must carry every column that
    	// appendColumnNames lists.
    	String creationDateString = cursor.getString(cursor.getColumnIndex("creationDate"));

    	// A null or non-numeric creationDate makes Long.parseLong throw NumberFormatException,
    	// which changeEncryption catches for that row alone.
    	Date creationDate = new Date(Long.parseLong(creationDateString));
		String opType = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("opType")), encryptionSeed);
		Beneficiary associatedContact = (Beneficiary) AppUtils.decryptStructure(cursor.getBlob(cursor.getColumnIndex("associatedContact")), encryptionSeed, Beneficiary.class);
		
		{
			// Logs the draft's own notification id next to the joined one
			String ownID = cursor.getString(cursor.getColumnIndex("alarmNotificationId"));
			// notificationId is not in the select list, so its index is checked first; when it is
			// -1 the log shows null.
			int notIDIndex = cursor.getColumnIndex("notificationId");
			String notID = notIDIndex >= 0 ? cursor.getString(notIDIndex) : null;
			Logger2.log("PaymentDraftsCacheHandler",
                    "parsePaymentDraft ownID=" + ownID + " notID=" + notID
			);
		}

		String ownIDString = cursor.getString(cursor.getColumnIndex("alarmNotificationId"));
		// A null column gives a null Integer; non-numeric text throws NumberFormatException.
		Integer alarmNotificationId = ownIDString != null ? Integer.parseInt(ownIDString) : null;
		
		String requestId = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("requestId")), encryptionSeed);
		String dataToSha1 = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("dataToSha1")), encryptionSeed);

		Account account = (Account) AppUtils.decryptStructure(cursor.getBlob(cursor.getColumnIndex("account")), encryptionSeed, Account.class);
		String paymentType = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("paymentType")), encryptionSeed);

		
		// The decrypt helper picked for each column fixes its Java type: entityCode is an Integer,
		// reference a Long, amount a Double and reqType a Short.
		Integer entityCode = AppUtils.decryptInteger(cursor.getBlob(cursor.getColumnIndex("entityCode")), encryptionSeed);		
		String entityStr = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("entityStr")), encryptionSeed);		

		Long reference = AppUtils.decryptLong(cursor.getBlob(cursor.getColumnIndex("reference")), encryptionSeed);		

		Double amount = AppUtils.decryptDouble(cursor.getBlob(cursor.getColumnIndex("amount")), encryptionSeed);		
		
		Short requestType = AppUtils.decryptShort(cursor.getBlob(cursor.getColumnIndex("reqType")), encryptionSeed);		
		
		String extraInfo = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("extraInfo")), encryptionSeed);		

		String paymentMethod = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("paymentMethod")), encryptionSeed);		

		Integer secondaryCode = AppUtils.decryptInteger(cursor.getBlob(cursor.getColumnIndex("serviceType")), encryptionSeed);		
		String secondaryText = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("serviceTypeDesc")), encryptionSeed);		
		
		Integer tertiaryCode = AppUtils.decryptInteger(cursor.getBlob(cursor.getColumnIndex("prodCode")), encryptionSeed);		
		String tertiaryText = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("prodDesc")), encryptionSeed);		

		Integer quaternaryCode = AppUtils.decryptInteger(cursor.getBlob(cursor.getColumnIndex("amtCode")), encryptionSeed);		
		String quaternaryText = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("entityDesc")), encryptionSeed);		
		Card card = (Card) AppUtils.decryptStructure(cursor.getBlob(cursor.getColumnIndex("card")), encryptionSeed, Card.class);

		String nif = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("nif")), encryptionSeed);

		// A null or empty decrypted nif is normalised to null.
		if(TextUtils.isEmpty(nif)){
			nif = null;
		}

		SecurityCredentials credentials = (SecurityCredentials) AppUtils.decryptStructure(cursor.getBlob(cursor.getColumnIndex("securityCredentials")), encryptionSeed, SecurityCredentials.class);

		// The constructor takes only some of the fields and the rest are assigned below; a new
		// field in AccountPaymentRequest must be set here and in addOrUpdatePaymentDraft to
		// survive a round trip.
		AccountPaymentRequest ret = new AccountPaymentRequest(account, paymentType, entityCode, entityStr, reference, amount, requestType, extraInfo, credentials, opType);
		
		ret.creationDate = creationDate;

		ret.alarmNotificationId = alarmNotificationId;
		
		ret.associatedContact = associatedContact;
		
		ret.requestId = requestId;
		
		ret.dataToSha1 = dataToSha1;	
		
		ret.paymentMethod = paymentMethod;
		
		ret.secondaryCode = secondaryCode;
		ret.secondaryText = secondaryText;
		
		ret.tertiaryCode = tertiaryCode;
		ret.tertiaryText = tertiaryText;
		
		ret.quaternaryCode = quaternaryCode;
		ret.quaternaryText = quaternaryText;
		
		ret.card = card;
		ret.nif = nif;
		
		Logger2.debug("PaymentDraftsCacheHandler", "parsePaymentDraft parsed " + ret);
		
		return ret;
    }
    
    /**
     * Builds the select list used by changeEncryption; every entry but the last carries its own
     * trailing comma, so the text can follow "select " directly.
     */
    public final void appendColumnNames(StringBuffer sql)
    {
    	GeneralUtils.appendFourToBuffer(sql,
    			"creationDate, ",
    			"opType, ",
    			"associatedContact, "
   				,"alarmNotificationId, ");
    	GeneralUtils.appendFourToBuffer(sql,
    			"requestId, ",
    			"dataToSha1, ",
    			"account, ",
    			"paymentType, ");
    	GeneralUtils.appendFourToBuffer(sql,
    			"entityCode, ",
    			"entityStr, ",
    			"reference, ",
    			"amount, ");
    	GeneralUtils.appendFourToBuffer(sql,
    			"reqType, ",
    			"extraInfo, ",
    			"securityCredentials, ",
    			"paymentMethod, ");
    	GeneralUtils.appendFourToBuffer(sql,
    			"serviceType, ",
    			"serviceTypeDesc, ",
    			"prodCode, ",
    			"prodDesc, ");
    	GeneralUtils.appendFourToBuffer(sql,
    			"amtCode, ",
    			"entityDesc, ",
    			"card, ",
				"nif");
    }

	@Override
	public int deleteCache()
	{
		// Stays -1 when the delete throws; otherwise it becomes the number of rows removed.
		int ret = -1;
		
		try {
		    // The where clause "1" matches every row, and a non-null clause makes
		    // SQLiteDatabase.delete return the count of deleted rows.
		    ret = database.delete(PaymentDraftsCacheHandler.PAYMENTDRAFTSTABLENAME, "1", null);
		   
		    Logger2.log("PaymentDraftsCacheHandler", "deleteCache deleted " + ret + " elements");
		    		    
		} catch (Exception e) {
			Logger2.log("PaymentDraftsCacheHandler", "deleteCache error deleting cache", e);
		}
		
		return ret;
	}

	@Override
	public void changeEncryption(String newEncryptionSeed) {
		
		Logger2.log("PaymentDraftsCacheHandler", "changeEncryption changing encryption seed");
		
		// Drafts are first held in memory, decrypted with the old seed; the table is cleared only
		// after the cursor is closed.
		ArrayList<AccountPaymentRequest> payments = new ArrayList<AccountPaymentRequest>();
		
		Logger2.log("PaymentDraftsCacheHandler", "getPaymentDrafts Retrieving all payment drafts");

		Cursor cursor = null;
				
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("select ");
			appendColumnNames(sql);
			// The LEFT OUTER JOIN keeps drafts that have no matching alarm notification; the
			// select list itself names only draft columns.
			sql.append(" FROM " + PaymentDraftsCacheHandler.PAYMENTDRAFTSTABLENAME + 
					   " LEFT OUTER JOIN " + "alarmNotifications")
			   .append(" ON " + PaymentDraftsCacheHandler.PAYMENTDRAFTSTABLENAME + ".alarmNotificationId" + 
					   " = " + "alarmNotifications" + "." + "notificationId");
			
			cursor = database.rawQuery(sql.toString(), new String[]{});

			if (cursor != null) {
				while (cursor.moveToNext()) {
					
					try {
						payments.add(parsePaymentDraft(cursor));
					} catch (Exception e) {
						Logger2.log("PaymentDraftsCacheHandler", "changeEncryption error parsing payment draft", e);
					}
				}
		     }
		   } catch (Exception e) {
		     Logger2.log("PaymentDraftsCacheHandler", 	"getPaymentDrafts error retrieving payments drafts", e);
		   } finally { 
		     if (cursor != null) {
				cursor.close();
			}
		   }
		
		Iterator<AccountPaymentRequest> iterator = payments.iterator();
		while (iterator.hasNext()) {
			Logger2.log("PaymentDraftsCacheHandler", "changeEncryption draft before: " + iterator.next());
		}
		
		// deleteCache catches its own errors, and the seed is switched whatever it returns.
		deleteCache();
		
		// From here addOrUpdatePaymentDraft uses the new seed; with the table cleared, each update
		// matches no row and falls through to an insert.
		encryptionSeed = newEncryptionSeed;
		
		for (AccountPaymentRequest p : payments) {
			addOrUpdatePaymentDraft(p);
		}
		
		Logger2.log("PaymentDraftsCacheHandler", "changeEncryption changed encryption seed");
	}
}
