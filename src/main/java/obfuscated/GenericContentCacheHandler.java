/*
 * Caches generic content responses in three SQLite tables: one row per content, its sub-content
 * rows linked by a composite id string, and a last-update row. Every column except the transaction
 * ids and the link id is encrypted with the current key through AppUtils and decrypted the same
 * way on read. saveGenericContent clears all three tables before inserting, so each save replaces
 * the whole cache. changeEncryption reads everything under the old key, deletes it, switches the
 * key, then saves again; the read must happen before the key field changes.
 */
package obfuscated;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class GenericContentCacheHandler extends CacheHandler {
	
	public GenericContentCacheHandler(Context context, SQLiteDatabase db, String encryptionKey) {
		super(context, db, encryptionKey);
	}

	@Override
	public String[] getTableNames() {
		String[] tableNames = {
			"generic_content",
			"generic_content_sub_content",
			"generic_content_metadata"
		};
		return tableNames;
	}

	@Override
	public String[] getCreateStatements() {
		// Each statement creates the table of the same position in getTableNames. The column
		// Orderr is the name both the insert and the read in this class use.
		String[] createStatements = {
			"CREATE TABLE " + "generic_content" + " (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
			"TransactionId STRING, " + 
			"SubTransactionId STRING, " +
			"ExtraFilter BLOB, " + 
			"Step BLOB, " + 
			"ContentType BLOB)",
			
			"CREATE TABLE " + "generic_content_sub_content" + " (_id INTEGER PRIMARY KEY AUTOINCREMENT," + 
			"GenericContentId STRING, " +
			"Format BLOB, " +
			"Language BLOB, " + 
			"Action BLOB, " + 
			"WithAction BLOB, " +
			"Content BLOB, " +
			"Position BLOB, " +
			"Orderr BLOB)",
			
			"CREATE TABLE " + "generic_content_metadata" + " (_id INTEGER PRIMARY KEY AUTOINCREMENT," + 
			"LastUpdate BLOB)"
		};

		return createStatements;
	}

	@Override
	public void changeEncryption(String newEncryptionKey) {
		// Null for both filters reads every cached content, decrypted with the key still in
		// effect.
		OutContentResponse[] genericContent = getGenericContent(null, null);
		
		Long latestUpdateTimestamp = null;
        
        Cursor cursor = null;
        try
        {
        	cursor = database.query("generic_content_metadata", null, null, null, null, null, null);
        	Logger2.debug("GenericContentCacheHandler", "getLastUpdateTimestamp cursor count=%s", cursor.getCount());
        	// Only the first metadata row is used; a missing row or a failed decrypt leaves the
        	// timestamp null.
        	if (cursor.moveToFirst())
        	{
        		byte[] fieldValueBlob = cursor.getBlob(cursor.getColumnIndex("LastUpdate"));
        		latestUpdateTimestamp = AppUtils.decryptLong(fieldValueBlob, encryptionKey);
        	}
        }
        catch (Exception e)
        {
        	Logger2.log("GenericContentCacheHandler", "getLastUpdateTimestamp error while getting last update timestamp", e);
        }
        finally
        {
        	if (cursor != null)
        		cursor.close();
        }
        Logger2.debug("GenericContentCacheHandler", "getLastUpdateTimestamp latestUpdateTimestamp=%s", latestUpdateTimestamp);
	
		
		// The old rows must go before the key changes; saveGenericContent clears the tables again
		// anyway.
		deleteCache();
		// Switching here means the save below encrypts every row with the new key.
		encryptionKey = newEncryptionKey;
		// A null timestamp is saved as 0. If nothing was cached, saveGenericContent inserts
		// nothing, so the metadata row is not recreated either.
		saveGenericContent(genericContent, (latestUpdateTimestamp != null) ? latestUpdateTimestamp : 0);
	}

	@Override
	public int deleteCache() {
		// The result is the count of the last delete that ran, normally the metadata table, not a
		// total; it stays -1 only if the first delete throws.
		int rowsDeleted = -1;
		
		try 
		{			
			// A where clause of "1" matches every row and lets delete report how many rows it
			// removed.
			rowsDeleted = database.delete("generic_content", "1", null);
			Logger2.log("GenericContentCacheHandler", "deleteCache deleted %s generic content data", rowsDeleted);
			rowsDeleted = database.delete("generic_content_sub_content", "1", null);
			Logger2.log("GenericContentCacheHandler", "deleteCache deleted %s generic sub content data", rowsDeleted);
			rowsDeleted = database.delete("generic_content_metadata", "1", null);
			Logger2.log("GenericContentCacheHandler", "deleteCache deleted %s generic content meta data", rowsDeleted);
		}
		catch (Exception e) 
		{
			Logger2.log("GenericContentCacheHandler", "deleteCache error deleting cache", e);
		}
		
		return rowsDeleted;
	}

    /**
     * Returns true when at least one content row was inserted; failed sub-content or metadata
     * inserts do not change the result.
     */
    public boolean saveGenericContent(OutContentResponse[] contents, long updateTimestamp) 
    {
    	int insertedGenericContentsCount = 0;
    	boolean insertedLastUpdateDate = false;
    	
    	try 
    	{
			// Clearing first means a null or empty array leaves the cache empty and returns false.
			deleteCache();
			
			if (!Utils.isArrayEmpty(contents)) 
			{
				Logger2.debug("GenericContentCacheHandler", "setGenericContent adding %s generic contents with lastUpdateTimeStamp=%s", contents.length, updateTimestamp);
				
				for (OutContentResponse content : contents) 
				{
					ContentValues contentValues = new ContentValues();
					// The two transaction ids are stored unencrypted so that getGenericContent can
					// filter on them in SQL.
					contentValues.put("TransactionId", (String) content.fields.get("TransactionID"));
					contentValues.put("SubTransactionId", (String) content.fields.get("SubTransactionID"));
					AppUtils.putEncryptedValue("ExtraFilter", (String) content.fields.get("ExtraFilter"), encryptionKey, contentValues);
					AppUtils.putEncryptedValue("Step", content.getStep(), encryptionKey, contentValues);
					AppUtils.putEncryptedValue("ContentType", (String) content.fields.get("ContentType"), encryptionKey, contentValues);
		        	
					// insert returns -1 on failure, and sub-content rows are written only for a
					// content row that was saved.
					boolean insertedGenericContent = database.insert("generic_content", "_id", contentValues) != -1;
					
					Logger2.debug("GenericContentCacheHandler", "setGenericContent inserted=%s content=%s", insertedGenericContent, content);
					
					if (insertedGenericContent)
					{
						insertedGenericContentsCount++;
					
						if (!Utils.isArrayEmpty(content.getSubContent())) 
						{
							// For example, TransactionID "12", SubTransactionID "3" and step 1
							// give "12_3_1"; getGenericContent rebuilds the same key from the
							// decrypted values, so contents sharing all three values read back
							// each other's sub-content.
							String genericContentId = (String) content.fields.get("TransactionID") + "_" + (String) content.fields.get("SubTransactionID") + "_" + content.getStep();
							for (SubContentElement subContent : content.getSubContent()) 
							{						
								ContentValues subContentValues = new ContentValues();
								subContentValues.put("GenericContentId", genericContentId);
								
								AppUtils.putEncryptedValue("Format", (String) subContent.fields.get("Format"), encryptionKey, subContentValues);
								AppUtils.putEncryptedValue("Language", (String) subContent.fields.get("Language"), encryptionKey, subContentValues);
								// WithAction is stored as a boolean and read back with
								// decryptBoolean.
								AppUtils.putEncryptedValue("WithAction", AppUtils.getBooleanValue(subContent.fields, "WithAction"), encryptionKey, subContentValues);
								AppUtils.putEncryptedValue("Action", (String) subContent.fields.get("Action"), encryptionKey, subContentValues);
								AppUtils.putEncryptedValue("Content", subContent.getContent(), encryptionKey, subContentValues);
								AppUtils.putEncryptedValue("Position", (String) subContent.fields.get("Position"), encryptionKey, subContentValues);
								// The map key "Order" is written to the column Orderr.
								AppUtils.putEncryptedValue("Orderr", (String) subContent.fields.get("Order"), encryptionKey, subContentValues);
						
								boolean insertedSubContent = database.insert("generic_content_sub_content", "_id", subContentValues) != -1;
								
								Logger2.debug("GenericContentCacheHandler", "setGenericContent insertedSubContent=%s subContent=%s", insertedSubContent, subContent);
							}
						}	
					}
				}
				
				// Only save metadata if at least one content was inserted
				if (insertedGenericContentsCount > 0)
				{		                
					// There is a single metadata row per save because the table was cleared at the
					// start.
					ContentValues contentValues = new ContentValues();
					AppUtils.putEncryptedValue("LastUpdate", Long.valueOf(updateTimestamp), encryptionKey, contentValues);
					insertedLastUpdateDate = database.insert("generic_content_metadata", "_id", contentValues) != -1;
					Logger2.debug("GenericContentCacheHandler", "setGenericContent insertedLastUpdateDate=%s subContent=%s", insertedLastUpdateDate, updateTimestamp);
				}
			}
			else
			{
				Logger2.debug("GenericContentCacheHandler", "setGenericContent has no data");
			}    	
		} 
    	catch (Exception e)
    	{
    		Logger2.log("GenericContentCacheHandler", "setGenericContent error setting generic content", e);
    	}
    	
        return (insertedGenericContentsCount > 0) ? true : false;
    }
    
	
	
	/**
	 * Get all generic content based on the filters applied to query (or null for no filter)
	 */
    public OutContentResponse[] getGenericContent(Integer transactionId, Integer subTransactionId) 
    {
    	Logger2.log("GenericContentCacheHandler", "getGenericContent starting with transId=%s subTransId=%s", transactionId, subTransactionId);
		ArrayList<OutContentResponse> contentsList = new ArrayList<OutContentResponse>();
		
        Cursor contentCursor = null;
        Cursor subContentCursor = null;        
        try 
        {
        	String selection = null;
        	String[] selectionArgs = null;
        	// A transaction id alone filters on TransactionId; any other non-null combination
        	// matches both columns.
        	if (transactionId != null || subTransactionId != null)
        	{
	            if (transactionId != null && subTransactionId == null) 
	            {
    	            // The integers are compared as text, so 12 becomes "12" to match the stored
    	            // string.
    	            selectionArgs = new String[] { ""+transactionId };
    	            selection = "TransactionId=?";
	            }
    	        else 
    	        {
        	        selectionArgs = new String[] { ""+transactionId, ""+subTransactionId };
            	    selection = "TransactionId=? and SubTransactionId=?";
	            }
        	}
        	
            contentCursor = database.query("generic_content", null, selection, selectionArgs, null, null, null);
            // Each content row is decrypted into a response with no sub-content, then its
            // sub-content rows are queried by the composite id.
            while (contentCursor.moveToNext())
            {
            	String transactionIdStr = contentCursor.getString(contentCursor.getColumnIndex("TransactionId"));
            	String subTransactionIdStr = contentCursor.getString(contentCursor.getColumnIndex("SubTransactionId"));
            	String extraFilterStr = AppUtils.decryptString(contentCursor.getBlob(contentCursor.getColumnIndex("ExtraFilter")), encryptionKey);
            	String stepStr = AppUtils.decryptString(contentCursor.getBlob(contentCursor.getColumnIndex("Step")), encryptionKey);
            	String contentTypeStr = AppUtils.decryptString(contentCursor.getBlob(contentCursor.getColumnIndex("ContentType")), encryptionKey);
            	
            	OutContentResponse content = new OutContentResponse(transactionIdStr, subTransactionIdStr, extraFilterStr, stepStr, contentTypeStr, null);
            	
            	
    			String genericContentId = transactionIdStr + "_" + subTransactionIdStr + "_" + stepStr;
    			String[] subSelectionArgs = { genericContentId };
    			
    			ArrayList<SubContentElement> subContentList = new ArrayList<SubContentElement>();
    			// The previous row's sub-content cursor is closed before being replaced; the
    			// finally block closes the last one.
    			if (subContentCursor != null)
    				subContentCursor.close();
    			subContentCursor = database.query("generic_content_sub_content", null, "GenericContentId=?", subSelectionArgs, null, null, null);
    			while (subContentCursor.moveToNext())
    			{
    				String formatStr = AppUtils.decryptString(subContentCursor.getBlob(subContentCursor.getColumnIndex("Format")), encryptionKey);
    				String languageStr = AppUtils.decryptString(subContentCursor.getBlob(subContentCursor.getColumnIndex("Language")), encryptionKey);
    				Boolean withActionStr = AppUtils.decryptBoolean(subContentCursor.getBlob(subContentCursor.getColumnIndex("WithAction")), encryptionKey);
    				String actionStr = AppUtils.decryptString(subContentCursor.getBlob(subContentCursor.getColumnIndex("Action")), encryptionKey);
    				String contentStr = AppUtils.decryptString(subContentCursor.getBlob(subContentCursor.getColumnIndex("Content")), encryptionKey);
    				String positionStr = AppUtils.decryptString(subContentCursor.getBlob(subContentCursor.getColumnIndex("Position")), encryptionKey);
    				String orderStr = AppUtils.decryptString(subContentCursor.getBlob(subContentCursor.getColumnIndex("Orderr")), encryptionKey);
    				
    				SubContentElement subContent = new SubContentElement(formatStr, languageStr, withActionStr, actionStr, contentStr, positionStr, orderStr);
    				subContentList.add(subContent);
    			}
            	
            	SubContentElement[] subContentArray = subContentList.toArray(new SubContentElement[subContentList.size()]);
            	// A content with no sub-content rows gets an empty array, not null.
            	content.fields.put("SubContent", subContentArray);
            	
            	contentsList.add(content);
            }            
        } 
        catch (Exception e) 
        {
        	// Contents read before a failure stay in the list and are still returned.
        	Logger2.log("GenericContentCacheHandler", "getGenericContent error getting generic content", e);
        }
        finally
        {
        	if (contentCursor != null)
        		contentCursor.close();
        	if (subContentCursor != null)
        		subContentCursor.close();
        }
        
        // The result is never null; it is empty when nothing is cached or the first query fails.
        OutContentResponse[] output = new OutContentResponse[contentsList.size()];
        contentsList.toArray(output);
        return output;
    }
}
