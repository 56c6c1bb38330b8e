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

/**
 * Cache of current-account details in table current_details3. Every value column except Id,
 * UniqueId and LastUpdate is stored encrypted with cacheUid.
 */
public class CurrentAccountDetailsCache
  extends CacheHandler
{
  public CurrentAccountDetailsCache(Context paramContext, SQLiteDatabase paramSQLiteDatabase, String paramString)
  {
    super(paramContext, paramSQLiteDatabase, paramString);
    try
    {
      // The older current_details table is cleared on every construction; a failure is only logged
      // and construction carries on.
      if (AppUtils.tableExists("current_details", paramSQLiteDatabase)) {
        Logger2.d("AccountsCurrentDetailsCacheHandler", "deleted " + paramSQLiteDatabase.delete("current_details", null, null) + " old records from current_details");
      }
    }
    catch (Exception localException)
    {
      Logger2.logError("AccountsCurrentDetailsCacheHandler", "error while checking / deleting records from current_details", localException);
    }
  }
  
  /**
   * Reads one row, decrypting with the current cacheUid; any decryption failure throws. The status
   * is always marked successful. The second AccountTypeInfo argument holds LastUpdate and the
   * third UniqueId, which the logs and setCacheUid rely on.
   */
  public final AccountTypeInfo readRow(Cursor paramCursor)
    throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    String str1 = paramCursor.getString(paramCursor.getColumnIndex("Id"));
    String str2 = paramCursor.getString(paramCursor.getColumnIndex("UniqueId"));
    String str3 = AppUtils.decryptString(paramCursor.getBlob(paramCursor.getColumnIndex("Name")), cacheUid);
    Double localDouble1 = AppUtils.decryptDouble(paramCursor.getBlob(paramCursor.getColumnIndex("DebitHolds")), cacheUid);
    Double localDouble2 = AppUtils.decryptDouble(paramCursor.getBlob(paramCursor.getColumnIndex("PendingDebits")), cacheUid);
    Double localDouble3 = AppUtils.decryptDouble(paramCursor.getBlob(paramCursor.getColumnIndex("AdvancedCredit")), cacheUid);
    Double localDouble4 = AppUtils.decryptDouble(paramCursor.getBlob(paramCursor.getColumnIndex("PendingCredits")), cacheUid);
    Double localDouble5 = AppUtils.decryptDouble(paramCursor.getBlob(paramCursor.getColumnIndex("AvailableBalance")), cacheUid);
    Double localDouble6 = AppUtils.decryptDouble(paramCursor.getBlob(paramCursor.getColumnIndex("LedgerBalance")), cacheUid);
    Double localDouble7 = AppUtils.decryptDouble(paramCursor.getBlob(paramCursor.getColumnIndex("Tax")), cacheUid);
    Double localDouble8 = AppUtils.decryptDouble(paramCursor.getBlob(paramCursor.getColumnIndex("UnavailableAmount")), cacheUid);
    Double localDouble9 = AppUtils.decryptDouble(paramCursor.getBlob(paramCursor.getColumnIndex("AuthorizedBalance")), cacheUid);
    Double localDouble10 = AppUtils.decryptDouble(paramCursor.getBlob(paramCursor.getColumnIndex("ValueBalance")), cacheUid);
    Double localDouble11 = AppUtils.decryptDouble(paramCursor.getBlob(paramCursor.getColumnIndex("CreditInterest")), cacheUid);
    Double localDouble12 = AppUtils.decryptDouble(paramCursor.getBlob(paramCursor.getColumnIndex("DebitInterest")), cacheUid);
    Integer localInteger = AppUtils.decryptInteger(paramCursor.getBlob(paramCursor.getColumnIndex("AccountSequence")), cacheUid);
    String str4 = AppUtils.decryptString(paramCursor.getBlob(paramCursor.getColumnIndex("NIB")), cacheUid);
    String str5 = AppUtils.decryptString(paramCursor.getBlob(paramCursor.getColumnIndex("IBAN")), cacheUid);
    String str6 = AppUtils.decryptString(paramCursor.getBlob(paramCursor.getColumnIndex("SWIFT")), cacheUid);
    String str7 = paramCursor.getString(paramCursor.getColumnIndex("LastUpdate"));
    ResponseStatus localResponseStatus = new ResponseStatus(Boolean.valueOf(true), null, null);
    return new AccountTypeInfo(new DdaAccountDetailOutput(new CommonServiceOutput(localResponseStatus, null, null, null, null, null, null), str1, str3, localDouble1, localDouble2, localDouble3, localDouble4, localDouble5, localDouble6, localDouble7, localDouble8, localDouble9, localDouble10, localDouble11, localDouble12, localInteger, str4, str5, str6), str7, str2);
  }
  
  /**
   * A null id returns every row; otherwise only rows whose UniqueId matches. Never returns null:
   * on an exception the rows read so far are returned, possibly none, and the cursor is always
   * closed.
   */
  public final AccountTypeInfo[] getAccountsDetails(String paramString)
  {
    ArrayList<AccountTypeInfo> localArrayList = new ArrayList<>();
    Cursor localCursor = null;
    try
    {
      String str1;
      String[] arrayOfString;
      if (paramString == null)
      {
        str1 = null;
        arrayOfString = null;
      }
      else
      {
        str1 = String.format("%s=?", new Object[] { "UniqueId" });
        arrayOfString = new String[] { paramString };
      }
      localCursor = database.query("current_details3", null, str1, arrayOfString, null, null, null);
      while (localCursor.moveToNext()) {
        localArrayList.add(readRow(localCursor));
      }
    }
    catch (Exception localException)
    {
      Logger2.logError("AccountsCurrentDetailsCacheHandler", "getCurrentAccountsDetails error getting current account(s) details accUID=" + paramString, localException);
    }
    finally
    {
      if (localCursor != null) {
        localCursor.close();
      }
    }
    for (AccountTypeInfo localAccountTypeInfo : localArrayList) {
      Logger2.log("AccountsCurrentDetailsCacheHandler", "getCurrentAccountsDetails LIST acc uid=" + localAccountTypeInfo.accountSubType + " out=" + localAccountTypeInfo.account + " last up=" + localAccountTypeInfo.accountType);
    }
    AccountTypeInfo[] arrayOfAccountTypeInfo = new AccountTypeInfo[localArrayList.size()];
    localArrayList.toArray(arrayOfAccountTypeInfo);
    for (AccountTypeInfo localAccountTypeInfo : arrayOfAccountTypeInfo) {
      Logger2.log("AccountsCurrentDetailsCacheHandler", "getCurrentAccountsDetails ARR acc uid=" + localAccountTypeInfo.accountSubType + " out=" + localAccountTypeInfo.account + " last up=" + localAccountTypeInfo.accountType);
    }
    return arrayOfAccountTypeInfo;
  }
  
  public DdaAccountDetailOutput getAccount(String paramString)
  {
    AccountTypeInfo[] arrayOfAccountTypeInfo = getAccountsDetails(paramString);
    DdaAccountDetailOutput localDdaAccountDetailOutput;
    // Only the first matching row is used; null when none match or reading failed.
    if (arrayOfAccountTypeInfo.length > 0) {
      localDdaAccountDetailOutput = arrayOfAccountTypeInfo[0].account;
    } else {
      localDdaAccountDetailOutput = null;
    }
    return localDdaAccountDetailOutput;
  }
  
  /**
   * Returns -1 when the legacy table is missing or the delete throws. If the existence check
   * itself throws, the delete is still attempted.
   */
  public int deleteLegacyTable()
  {
    int i = -1;
    try
    {
      if (!AppUtils.tableExists("current_details2", database))
      {
        Logger2.log("AccountsCurrentDetailsCacheHandler", "deleteCurrentDetailsFromLegacyTable legacy table does not exist, returning -1");
        return -1;
      }
    }
    catch (Exception localException)
    {
      Logger2.logError("AccountsCurrentDetailsCacheHandler", "deleteCurrentDetailsFromLegacyTable error checking if legacy current details table exists", localException);
    }
    try
    {
      // A "1" where clause deletes every row and still returns the count.
      i = database.delete("current_details2", "1", null);
    }
    catch (Exception localException)
    {
      Logger2.logError("AccountsCurrentDetailsCacheHandler", "deleteCurrentDetailsFromLegacyTable error deleting current details from legacy table", localException);
    }
    return i;
  }
  
  @Override
  public String[] getCreateStatements()
  {
    // Column names here must match those read in readRow and written in addOrUpdate; value columns
    // are BLOB because they hold ciphertext.
    return new String[] { "CREATE TABLE current_details3 (_id INTEGER PRIMARY KEY AUTOINCREMENT,Id TEXT,UniqueId TEXT,Name BLOB,DebitHolds BLOB,PendingDebits BLOB,AdvancedCredit BLOB,PendingCredits BLOB,AvailableBalance BLOB,LedgerBalance BLOB,Tax BLOB,UnavailableAmount BLOB,AuthorizedBalance BLOB,ValueBalance BLOB,CreditInterest BLOB,DebitInterest BLOB,AccountSequence BLOB,NIB BLOB,IBAN BLOB,SWIFT BLOB,LastUpdate STRING)" };
  }
  
  /**
   * Updates the row whose UniqueId equals paramString2 and inserts only when none matched. Returns
   * false on any exception, including a number string that fails to parse.
   */
  public boolean addOrUpdate(DdaAccountDetailOutput paramDdaAccountDetailOutput, String paramString1, String paramString2)
  {
    // bool1 is the insert result, bool2 the value returned
    boolean bool1 = true;
    boolean bool2 = false;
    try
    {
      LinkedHashMap<String, Object> fields = paramDdaAccountDetailOutput.fields;
      ContentValues localContentValues = new ContentValues();
      localContentValues.put("Id", (String)fields.get("Id"));
      AppUtils.putEncryptedString("Name", (String)fields.get("Name"), cacheUid, localContentValues);
      // String-valued numbers are parsed and written back into the caller's field map, so this
      // call changes that map.
      Object localObject = fields.get("DebitHolds");
      if ((localObject instanceof String)) {
        fields.put("DebitHolds", Double.valueOf((String)localObject));
      }
      AppUtils.putEncryptedDouble("DebitHolds", (Double)fields.get("DebitHolds"), cacheUid, localContentValues);
      localObject = fields.get("PendingDebits");
      if ((localObject instanceof String)) {
        fields.put("PendingDebits", Double.valueOf((String)localObject));
      }
      AppUtils.putEncryptedDouble("PendingDebits", (Double)fields.get("PendingDebits"), cacheUid, localContentValues);
      localObject = fields.get("AdvancedCredit");
      if ((localObject instanceof String)) {
        fields.put("AdvancedCredit", Double.valueOf((String)localObject));
      }
      AppUtils.putEncryptedDouble("AdvancedCredit", (Double)fields.get("AdvancedCredit"), cacheUid, localContentValues);
      localObject = fields.get("PendingCredits");
      if ((localObject instanceof String)) {
        fields.put("PendingCredits", Double.valueOf((String)localObject));
      }
      AppUtils.putEncryptedDouble("PendingCredits", (Double)fields.get("PendingCredits"), cacheUid, localContentValues);
      // These balances come from getters rather than from the field map.
      AppUtils.putEncryptedDouble("AvailableBalance", paramDdaAccountDetailOutput.getAvailableBalance(), cacheUid, localContentValues);
      AppUtils.putEncryptedDouble("LedgerBalance", paramDdaAccountDetailOutput.getLedgerBalance(), cacheUid, localContentValues);
      localObject = fields.get("Tax");
      if ((localObject instanceof String)) {
        fields.put("Tax", Double.valueOf((String)localObject));
      }
      AppUtils.putEncryptedDouble("Tax", (Double)fields.get("Tax"), cacheUid, localContentValues);
      localObject = fields.get("UnavailableAmount");
      if ((localObject instanceof String)) {
        fields.put("UnavailableAmount", Double.valueOf((String)localObject));
      }
      AppUtils.putEncryptedDouble("UnavailableAmount", (Double)fields.get("UnavailableAmount"), cacheUid, localContentValues);
      AppUtils.putEncryptedDouble("AuthorizedBalance", paramDdaAccountDetailOutput.getAuthorizedBalance(), cacheUid, localContentValues);
      AppUtils.putEncryptedDouble("ValueBalance", paramDdaAccountDetailOutput.getValueBalance(), cacheUid, localContentValues);
      localObject = fields.get("CreditInterest");
      if ((localObject instanceof String)) {
        fields.put("CreditInterest", Double.valueOf((String)localObject));
      }
      AppUtils.putEncryptedDouble("CreditInterest", (Double)fields.get("CreditInterest"), cacheUid, localContentValues);
      localObject = fields.get("DebitInterest");
      if ((localObject instanceof String)) {
        fields.put("DebitInterest", Double.valueOf((String)localObject));
      }
      AppUtils.putEncryptedDouble("DebitInterest", (Double)fields.get("DebitInterest"), cacheUid, localContentValues);
      localObject = fields.get("AccountSequence");
      if ((localObject instanceof String)) {
        fields.put("AccountSequence", Integer.valueOf((String)localObject));
      }
      AppUtils.putEncryptedInteger("AccountSequence", (Integer)fields.get("AccountSequence"), cacheUid, localContentValues);
      AppUtils.putEncryptedString("NIB", paramDdaAccountDetailOutput.getNib(), cacheUid, localContentValues);
      AppUtils.putEncryptedString("IBAN", paramDdaAccountDetailOutput.getIban(), cacheUid, localContentValues);
      AppUtils.putEncryptedString("SWIFT", paramDdaAccountDetailOutput.getSwift(), cacheUid, localContentValues);
      localContentValues.put("LastUpdate", paramString1);
      String[] arrayOfString = new String[] { paramString2 };
      if (database.update("current_details3", localContentValues, String.format("%s=?", new Object[] { "UniqueId" }), arrayOfString) > 0) {
        bool2 = true;
      } else {
        bool2 = false;
      }
      Logger2.log("AccountsCurrentDetailsCacheHandler", "addOrUpdateCurrentAccDetails update current acc details currAccUID=" + paramString2 + " ; success=" + bool2);
      if (bool2) {
        return bool2;
      }
      // UniqueId is added only for the insert, so an update never rewrites it.
      localContentValues.put("UniqueId", paramString2);
      long l = database.insert("current_details3", "_id", localContentValues);
      if (l == -1L) {
        bool1 = false;
      }
      bool2 = bool1;
      Logger2.log("AccountsCurrentDetailsCacheHandler", "addOrUpdateCurrentAccDetails inserted current acc details; currAccUID=" + paramString2 + " success=" + bool1);
      return bool1;
    }
    catch (Exception localException)
    {
      Logger2.logError("AccountsCurrentDetailsCacheHandler", "addOrUpdateCurrentAccDetails error adding current acc details lastUpdateDate=" + paramString1 + " currAccUID=" + paramString2, localException);
      return bool2;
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
    // Stays -1 when the delete throws.
    int i = -1;
    try
    {
      i = database.delete("current_details3", "1", null);
      Logger2.log("AccountsCurrentDetailsCacheHandler", "deleteCache deleted " + i + " elements");
    }
    catch (Exception localException)
    {
      Logger2.logError("AccountsCurrentDetailsCacheHandler", "deleteCache error deleting cache", localException);
    }
    return i;
  }
  
  @Override
  public void changeEncryption(String paramString)
  {
    // re-encrypt the cached rows with the new key
    AccountTypeInfo[] arrayOfAccountTypeInfo = getAccountsDetails(null);
    // Rows are read with the old key before it is replaced. Rows that failed to read are lost,
    // because deleteCache clears the whole table.
    deleteCache();
    cacheUid = paramString;
    int i = 0;
    int j = arrayOfAccountTypeInfo.length;
    while (i < j)
    {
      AccountTypeInfo localAccountTypeInfo = arrayOfAccountTypeInfo[i];
      // The stored LastUpdate and UniqueId are passed back unchanged.
      addOrUpdate(localAccountTypeInfo.account, localAccountTypeInfo.accountType, localAccountTypeInfo.accountSubType);
      i += 1;
    }
  }
}
