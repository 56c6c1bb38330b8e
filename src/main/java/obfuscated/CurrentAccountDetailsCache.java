/*
 * Caches account detail records in the SQLite table current_details3. Most fields are stored
 * encrypted with AppUtils under the key held in cacheUid, while Id, UniqueId and LastUpdate stay
 * plain text. addOrUpdate writes one record by updating rows with a matching UniqueId and
 * inserting when none matched. getAccountsDetails reads rows back through readRow, and getAccount
 * takes the first of them. changeEncryption reads every row with the current key, empties the
 * table, swaps the key and writes the rows again, so that order of calls must hold. Failures are
 * logged and turned into empty, null, false or -1 results rather than thrown.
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
import java.util.LinkedHashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class CurrentAccountDetailsCache
  extends CacheHandler
{
  /**
   * Each construction empties the table current_details if it exists; a failure in the existence
   * check or the delete is logged, and construction still completes.
   */
  public CurrentAccountDetailsCache(Context context, SQLiteDatabase database, String encryptionSeed)
  {
    super(context, database, encryptionSeed);
    try
    {
      if (AppUtils.tableExists("current_details", database)) {
        // A null where clause removes every row, and the count of removed rows is logged.
        Logger2.d("AccountsCurrentDetailsCacheHandler", "deleted " + database.delete("current_details", null, null) + " old records from current_details");
      }
    }
    catch (Exception e)
    {
      Logger2.logError("AccountsCurrentDetailsCacheHandler", "error while checking / deleting records from current_details", e);
    }
  }
  
  /**
   * Maps the cursor's current row to an AccountTypeInfo, so callers must have moved the cursor
   * onto a row first. Every blob column is decrypted with the present cacheUid, so a row written
   * under another key can make this throw one of the declared crypto exceptions.
   */
  public final AccountTypeInfo readRow(Cursor cursor)
    throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    String id = cursor.getString(cursor.getColumnIndex("Id"));
    String uniqueId = cursor.getString(cursor.getColumnIndex("UniqueId"));
    String name = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("Name")), cacheUid);
    Double debitHolds = AppUtils.decryptDouble(cursor.getBlob(cursor.getColumnIndex("DebitHolds")), cacheUid);
    Double pendingDebits = AppUtils.decryptDouble(cursor.getBlob(cursor.getColumnIndex("PendingDebits")), cacheUid);
    Double advancedCredit = AppUtils.decryptDouble(cursor.getBlob(cursor.getColumnIndex("AdvancedCredit")), cacheUid);
    Double pendingCredits = AppUtils.decryptDouble(cursor.getBlob(cursor.getColumnIndex("PendingCredits")), cacheUid);
    Double availableBalance = AppUtils.decryptDouble(cursor.getBlob(cursor.getColumnIndex("AvailableBalance")), cacheUid);
    Double ledgerBalance = AppUtils.decryptDouble(cursor.getBlob(cursor.getColumnIndex("LedgerBalance")), cacheUid);
    Double tax = AppUtils.decryptDouble(cursor.getBlob(cursor.getColumnIndex("Tax")), cacheUid);
    Double unavailableAmount = AppUtils.decryptDouble(cursor.getBlob(cursor.getColumnIndex("UnavailableAmount")), cacheUid);
    Double authorizedBalance = AppUtils.decryptDouble(cursor.getBlob(cursor.getColumnIndex("AuthorizedBalance")), cacheUid);
    Double valueBalance = AppUtils.decryptDouble(cursor.getBlob(cursor.getColumnIndex("ValueBalance")), cacheUid);
    Double creditInterest = AppUtils.decryptDouble(cursor.getBlob(cursor.getColumnIndex("CreditInterest")), cacheUid);
    Double debitInterest = AppUtils.decryptDouble(cursor.getBlob(cursor.getColumnIndex("DebitInterest")), cacheUid);
    Integer accountSequence = AppUtils.decryptInteger(cursor.getBlob(cursor.getColumnIndex("AccountSequence")), cacheUid);
    String nib = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("NIB")), cacheUid);
    String iban = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("IBAN")), cacheUid);
    String swift = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("SWIFT")), cacheUid);
    String lastUpdate = cursor.getString(cursor.getColumnIndex("LastUpdate"));
    // Cached rows hold no service status, so the output is given a status built from true and
    // nulls.
    ResponseStatus status = new ResponseStatus(Boolean.valueOf(true), null, null);
    // changeEncryption later passes accountType and accountSubType of these objects to addOrUpdate
    // as lastUpdate and uniqueId.
    return new AccountTypeInfo(new DdaAccountDetailOutput(new CommonServiceOutput(status, null, null, null, null, null, null), id, name, debitHolds, pendingDebits, advancedCredit, pendingCredits, availableBalance, ledgerBalance, tax, unavailableAmount, authorizedBalance, valueBalance, creditInterest, debitInterest, accountSequence, nib, iban, swift), lastUpdate, uniqueId);
  }
  
  /**
   * Returns the rows whose UniqueId equals uniqueId, or every row when uniqueId is null, and never
   * returns null. If a row fails to read or decrypt, the error is logged, rows read before it are
   * kept and the rest are skipped.
   */
  public final AccountTypeInfo[] getAccountsDetails(String uniqueId)
  {
    ArrayList<AccountTypeInfo> accountInfos = new ArrayList<>();
    Cursor cursor = null;
    try
    {
      String selection;
      String[] selectionArgs;
      if (uniqueId == null)
      {
        selection = null;
        selectionArgs = null;
      }
      else
      {
        // Builds the selection UniqueId=? so the id is bound as an argument, not spliced into the
        // SQL.
        selection = String.format("%s=?", new Object[] { "UniqueId" });
        selectionArgs = new String[] { uniqueId };
      }
      cursor = database.query("current_details3", null, selection, selectionArgs, null, null, null);
      while (cursor.moveToNext()) {
        accountInfos.add(readRow(cursor));
      }
    }
    catch (Exception e)
    {
      Logger2.logError("AccountsCurrentDetailsCacheHandler", "getCurrentAccountsDetails error getting current account(s) details accUID=" + uniqueId, e);
    }
    finally
    {
      // The cursor is closed on both the normal and the error path.
      if (cursor != null) {
        cursor.close();
      }
    }
    // Each entry is logged twice, once from the list and once from the copied array, with the same
    // fields.
    for (AccountTypeInfo accountInfo : accountInfos) {
      Logger2.log("AccountsCurrentDetailsCacheHandler", "getCurrentAccountsDetails LIST acc uid=" + accountInfo.accountSubType + " out=" + accountInfo.account + " last up=" + accountInfo.accountType);
    }
    AccountTypeInfo[] accountInfoArray = new AccountTypeInfo[accountInfos.size()];
    accountInfos.toArray(accountInfoArray);
    for (AccountTypeInfo accountInfo : accountInfoArray) {
      Logger2.log("AccountsCurrentDetailsCacheHandler", "getCurrentAccountsDetails ARR acc uid=" + accountInfo.accountSubType + " out=" + accountInfo.account + " last up=" + accountInfo.accountType);
    }
    return accountInfoArray;
  }
  
  /**
   * Returns null when nothing matches. With several rows for one UniqueId, the query has no
   * ordering, so which row comes first is left to SQLite.
   */
  public DdaAccountDetailOutput getAccount(String uniqueId)
  {
    AccountTypeInfo[] accountInfos = getAccountsDetails(uniqueId);
    DdaAccountDetailOutput account;
    if (accountInfos.length > 0) {
      account = accountInfos[0].account;
    } else {
      account = null;
    }
    return account;
  }
  
  /**
   * Returns -1 when the table current_details2 is absent or the delete fails, otherwise the number
   * of rows removed. If only the existence check throws, the delete is still tried.
   */
  public int deleteLegacyTable()
  {
    int count = -1;
    try
    {
      if (!AppUtils.tableExists("current_details2", database))
      {
        Logger2.log("AccountsCurrentDetailsCacheHandler", "deleteCurrentDetailsFromLegacyTable legacy table does not exist, returning -1");
        return -1;
      }
    }
    catch (Exception e)
    {
      Logger2.logError("AccountsCurrentDetailsCacheHandler", "deleteCurrentDetailsFromLegacyTable error checking if legacy current details table exists", e);
    }
    try
    {
      // The where clause 1 is true for every row, so all rows are removed.
      count = database.delete("current_details2", "1", null);
    }
    catch (Exception e)
    {
      Logger2.logError("AccountsCurrentDetailsCacheHandler", "deleteCurrentDetailsFromLegacyTable error deleting current details from legacy table", e);
    }
    return count;
  }
  
  @Override
  public String[] getCreateStatements()
  {
    // Column names here must match those read in readRow and written in addOrUpdate; encrypted
    // fields are BLOB columns.
    return new String[] { "CREATE TABLE current_details3 (_id INTEGER PRIMARY KEY AUTOINCREMENT,Id TEXT,UniqueId TEXT,Name BLOB,DebitHolds BLOB,PendingDebits BLOB,AdvancedCredit BLOB,PendingCredits BLOB,AvailableBalance BLOB,LedgerBalance BLOB,Tax BLOB,UnavailableAmount BLOB,AuthorizedBalance BLOB,ValueBalance BLOB,CreditInterest BLOB,DebitInterest BLOB,AccountSequence BLOB,NIB BLOB,IBAN BLOB,SWIFT BLOB,LastUpdate STRING)" };
  }
  
  /**
   * Updates the row whose UniqueId equals uniqueId and inserts only when none matched. Returns
   * false on any exception, including a number string that fails to parse.
   */
  public boolean addOrUpdate(DdaAccountDetailOutput details, String lastUpdate, String uniqueId)
  {
    // inserted is the insert result, success the value returned
    boolean inserted = true;
    boolean success = false;
    try
    {
      // fields is the map held by details itself, so the string conversions below replace the
      // values inside details. For example, a DebitHolds of "12.5" is put back as the Double 12.5
      // and then encrypted. A string that is not a number throws NumberFormatException, which is
      // caught below.
      LinkedHashMap<String, Object> fields = details.fields;
      ContentValues values = new ContentValues();
      values.put("Id", (String)fields.get("Id"));
      AppUtils.putEncryptedString("Name", (String)fields.get("Name"), cacheUid, values);
      Object value = fields.get("DebitHolds");
      if ((value instanceof String)) {
        fields.put("DebitHolds", Double.valueOf((String)value));
      }
      AppUtils.putEncryptedDouble("DebitHolds", (Double)fields.get("DebitHolds"), cacheUid, values);
      value = fields.get("PendingDebits");
      if ((value instanceof String)) {
        fields.put("PendingDebits", Double.valueOf((String)value));
      }
      AppUtils.putEncryptedDouble("PendingDebits", (Double)fields.get("PendingDebits"), cacheUid, values);
      value = fields.get("AdvancedCredit");
      if ((value instanceof String)) {
        fields.put("AdvancedCredit", Double.valueOf((String)value));
      }
      AppUtils.putEncryptedDouble("AdvancedCredit", (Double)fields.get("AdvancedCredit"), cacheUid, values);
      value = fields.get("PendingCredits");
      if ((value instanceof String)) {
        fields.put("PendingCredits", Double.valueOf((String)value));
      }
      AppUtils.putEncryptedDouble("PendingCredits", (Double)fields.get("PendingCredits"), cacheUid, values);
      // These balances, like NIB, IBAN and SWIFT below, come through getters instead of the map,
      // so no string conversion is applied to them here.
      AppUtils.putEncryptedDouble("AvailableBalance", details.getAvailableBalance(), cacheUid, values);
      AppUtils.putEncryptedDouble("LedgerBalance", details.getLedgerBalance(), cacheUid, values);
      value = fields.get("Tax");
      if ((value instanceof String)) {
        fields.put("Tax", Double.valueOf((String)value));
      }
      AppUtils.putEncryptedDouble("Tax", (Double)fields.get("Tax"), cacheUid, values);
      value = fields.get("UnavailableAmount");
      if ((value instanceof String)) {
        fields.put("UnavailableAmount", Double.valueOf((String)value));
      }
      AppUtils.putEncryptedDouble("UnavailableAmount", (Double)fields.get("UnavailableAmount"), cacheUid, values);
      AppUtils.putEncryptedDouble("AuthorizedBalance", details.getAuthorizedBalance(), cacheUid, values);
      AppUtils.putEncryptedDouble("ValueBalance", details.getValueBalance(), cacheUid, values);
      value = fields.get("CreditInterest");
      if ((value instanceof String)) {
        fields.put("CreditInterest", Double.valueOf((String)value));
      }
      AppUtils.putEncryptedDouble("CreditInterest", (Double)fields.get("CreditInterest"), cacheUid, values);
      value = fields.get("DebitInterest");
      if ((value instanceof String)) {
        fields.put("DebitInterest", Double.valueOf((String)value));
      }
      AppUtils.putEncryptedDouble("DebitInterest", (Double)fields.get("DebitInterest"), cacheUid, values);
      value = fields.get("AccountSequence");
      if ((value instanceof String)) {
        fields.put("AccountSequence", Integer.valueOf((String)value));
      }
      AppUtils.putEncryptedInteger("AccountSequence", (Integer)fields.get("AccountSequence"), cacheUid, values);
      AppUtils.putEncryptedString("NIB", details.getNib(), cacheUid, values);
      AppUtils.putEncryptedString("IBAN", details.getIban(), cacheUid, values);
      AppUtils.putEncryptedString("SWIFT", details.getSwift(), cacheUid, values);
      // LastUpdate is stored unencrypted.
      values.put("LastUpdate", lastUpdate);
      String[] whereArgs = new String[] { uniqueId };
      // Every row whose UniqueId matches is updated; a count above zero counts as success and
      // skips the insert.
      if (database.update("current_details3", values, String.format("%s=?", new Object[] { "UniqueId" }), whereArgs) > 0) {
        success = true;
      } else {
        success = false;
      }
      Logger2.log("AccountsCurrentDetailsCacheHandler", "addOrUpdateCurrentAccDetails update current acc details currAccUID=" + uniqueId + " ; success=" + success);
      if (success) {
        return success;
      }
      // UniqueId is added only for the insert, because the update already selects rows by it.
      values.put("UniqueId", uniqueId);
      long rowId = database.insert("current_details3", "_id", values);
      // SQLiteDatabase.insert returns -1 when the row could not be inserted.
      if (rowId == -1L) {
        inserted = false;
      }
      success = inserted;
      Logger2.log("AccountsCurrentDetailsCacheHandler", "addOrUpdateCurrentAccDetails inserted current acc details; currAccUID=" + uniqueId + " success=" + inserted);
      return inserted;
    }
    catch (Exception e)
    {
      Logger2.logError("AccountsCurrentDetailsCacheHandler", "addOrUpdateCurrentAccDetails error adding current acc details lastUpdateDate=" + lastUpdate + " currAccUID=" + uniqueId, e);
      // Returns the value success held when the exception occurred, which is false for a failure
      // before the update finished.
      return success;
    }
  }
  
  @Override
  public String[] getTableNames()
  {
    return new String[] { "current_details3" };
  }
  
  @Override
  public int deleteCache()
  {
    int count = -1;
    try
    {
      // Returns the number of rows removed, or -1 if the delete throws.
      count = database.delete("current_details3", "1", null);
      Logger2.log("AccountsCurrentDetailsCacheHandler", "deleteCache deleted " + count + " elements");
    }
    catch (Exception e)
    {
      Logger2.logError("AccountsCurrentDetailsCacheHandler", "deleteCache error deleting cache", e);
    }
    return count;
  }
  
  @Override
  public void changeEncryption(String newEncryptionSeed)
  {
    // re-encrypt the cached rows with the new key
    AccountTypeInfo[] accountInfos = getAccountsDetails(null);
    // Rows are read under the old key before the table is emptied. A row that fails to decrypt
    // ends the read, so that row and any rows after it are not written back.
    deleteCache();
    // The key is swapped before rewriting, so addOrUpdate encrypts with newEncryptionSeed.
    cacheUid = newEncryptionSeed;
    int index = 0;
    int length = accountInfos.length;
    while (index < length)
    {
      AccountTypeInfo accountInfo = accountInfos[index];
      // With the table empty, each update matches nothing and the row is inserted. A second row
      // with the same UniqueId instead updates the one just inserted, leaving one row for that id.
      addOrUpdate(accountInfo.account, accountInfo.accountType, accountInfo.accountSubType);
      index += 1;
    }
  }
}
