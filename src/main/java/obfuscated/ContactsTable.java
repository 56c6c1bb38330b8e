/*
 * Caches current-account transactions in the SQLite table current_transactions3, one group of rows
 * per account UID, with most columns encrypted under the seed held in the CacheHandler field
 * encryptionSeed. setCurrAccTransactions replaces one account's rows inside a database
 * transaction, and readTransaction turns one row back into a DDATransaction. changeEncryption
 * chains the two: it reads every row under the old seed, clears the table, swaps the seed, then
 * writes each group back. Separate helpers count the rows and read or clear the table
 * current_transactions2, whose rows each hold one encrypted, Java-serialized DDATransaction array.
 */
package obfuscated;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class ContactsTable
    extends CacheHandler
{
  public ContactsTable(Context context, SQLiteDatabase database, String encryptionSeed)
  {
    // After the superclass is set up, every row of the table current_transactions is removed if
    // that table exists; any failure is only logged, so construction still completes.
    super(context, database, encryptionSeed);
    try
    {
      if (AppUtils.tableExists("current_transactions", database)) {
        Logger2.debug("AccountsCurrentTransactionsCacheHandler", "deleted " + database.delete("current_transactions", null, null) + " old records from current_transactions");
      }
    }
    catch (Exception e)
    {
      Logger2.error("AccountsCurrentTransactionsCacheHandler", "error while checking / deleting records from current_transactions", e);
    }
  }

  /**
   * The cursor must already sit on a row of current_transactions3. Each BLOB column is decrypted
   * with the seed current at call time, so changeEncryption must call this before it swaps the
   * seed. Any decryption failure is thrown to the caller rather than logged.
   */
  public final DDATransaction readTransaction(Cursor cursor)
    throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    String transId = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("TransId")), this.encryptionSeed);
    // TransactionDate is the only field read without decryption: it is stored as plain epoch
    // milliseconds and formatted back into the string form that setCurrAccTransactions parses.
    Long transactionDate = Long.valueOf(cursor.getLong(cursor.getColumnIndex("TransactionDate")));
    String formattedDate = StringUtils.formatDateWithOffset(new Date(transactionDate.longValue()));
    String valueDate = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("ValueDate")), this.encryptionSeed);
    String description = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("Description")), this.encryptionSeed);
    Double amount = AppUtils.decryptDouble(cursor.getBlob(cursor.getColumnIndex("Amount")), this.encryptionSeed);
    String type = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("Type")), this.encryptionSeed);
    Double balanceAfterTransaction = AppUtils.decryptDouble(cursor.getBlob(cursor.getColumnIndex("BalanceAfterTransaction")), this.encryptionSeed);
    String traceId = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("TraceId")), this.encryptionSeed);
    String transactionCode = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("TransactionCode")), this.encryptionSeed);
    String documentNumber = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("DocumentNumber")), this.encryptionSeed);
    Integer pageNumber = AppUtils.decryptInteger(cursor.getBlob(cursor.getColumnIndex("PageNumber")), this.encryptionSeed);
    Integer movNumber = AppUtils.decryptInteger(cursor.getBlob(cursor.getColumnIndex("MovNumber")), this.encryptionSeed);
    String benefName = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("BenefName")), this.encryptionSeed);
    String benefAccNumber = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("BenefAccNumber")), this.encryptionSeed);
    return new DDATransaction(transId, formattedDate, valueDate, description, amount, type, balanceAfterTransaction, traceId, transactionCode, documentNumber, pageNumber, movNumber, benefName, benefAccNumber);
  }
  
  @Override
  public String[] getTableNames()
  {
    return new String[] { "current_transactions3" };
  }
  
  @Override
  public String[] getCreateStatements()
  {
    // UID and LastUpdate are plain text and TransactionDate is numeric; every other data column
    // holds encrypted bytes.
    return new String[] { "CREATE TABLE current_transactions3 (_id INTEGER PRIMARY KEY AUTOINCREMENT,UID TEXT,TransId BLOB,TransactionDate NUMERIC,ValueDate BLOB,Description BLOB,Amount BLOB,Type BLOB,BalanceAfterTransaction BLOB,TraceId BLOB,TransactionCode BLOB,DocumentNumber BLOB,PageNumber BLOB,MovNumber BLOB,BenefName BLOB,BenefAccNumber BLOB,LastUpdate STRING)" };
  }
  
  /**
   * Returns -1 when the table is absent or the delete throws, otherwise the number of rows
   * removed. If the existence check itself throws, the error is logged and the delete is still
   * attempted.
   */
  public int deleteCurrAccsTransactionsFromLegacyTable()
  {
    int deleted = -1;
    try
    {
      if (!AppUtils.tableExists("current_transactions2", this.database))
      {
        Logger2.info("AccountsCurrentTransactionsCacheHandler", "deleteCurrAccsTransactionsFromLegacyTable legacy table does not exist, returning -1");
        return -1;
      }
    }
    catch (Exception e)
    {
      Logger2.error("AccountsCurrentTransactionsCacheHandler", "deleteCurrAccsTransactionsFromLegacyTable error checking if legacy current acc transactions table exists", e);
    }
    try
    {
      // On Android, a where clause of "1" deletes all rows and still returns their count, whereas
      // a null clause would make the return value 0.
      deleted = this.database.delete("current_transactions2", "1", null);
    }
    catch (Exception e)
    {
      Logger2.error("AccountsCurrentTransactionsCacheHandler", "deleteCurrAccsTransactionsFromLegacyTable error deleting current acc transactions from legacy table", e);
    }
    return deleted;
  }
  
  /**
   * Returns -1 if the query fails or yields no row, and 0 for an empty table.
   */
  public int getAllCurrAccsTransCount()
  {
    Cursor cursor = null;
    int count = -1;
    try
    {
      cursor = this.database.rawQuery("select count(*) from current_transactions3", null);
      if ((cursor != null) && (cursor.moveToFirst())) {
        count = cursor.getInt(0);
      }
    }
    catch (Exception e)
    {
      Logger2.error("AccountsCurrentTransactionsCacheHandler", "getAllCurrAccsTransCount error getting accounts transactions", e);
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
    }
    GeneralUtils.logInfoWithInt("getAllCurrAccsTransCount count=", count, "AccountsCurrentTransactionsCacheHandler");
    return count;
  }
  
  /**
   * Returns null only when the table does not exist. If reading fails partway, the groups built
   * before the failure are still returned, so an empty array can mean either no rows or a failure
   * on the first row.
   */
  public ItemGroup3[] getCurrAccsTransactionsFromLegacyTable()
  {
    ArrayList<ItemGroup3> groups = new ArrayList<>();
    Cursor cursor = null;
    try
    {
      if (!AppUtils.tableExists("current_transactions2", this.database))
      {
        Logger2.info("AccountsCurrentTransactionsCacheHandler", "getCurrAccsTransactionsFromLegacyTable legacy table does not exist, returning null");
        return null;
      }
      cursor = this.database.query("current_transactions2", null, null, null, null, null, null);
      while (cursor.moveToNext())
      {
        // Each row's blob decrypts to bytes that an ObjectInputStream reads back as a whole
        // DDATransaction array. The row's last_update_date becomes the group title and
        // account_uid_ref becomes the group code.
        byte[] decrypted = StringUtils.decryptBytes(cursor.getBlob(cursor.getColumnIndex("transactions2")), this.encryptionSeed);
        String lastUpdateDate = cursor.getString(cursor.getColumnIndex("last_update_date"));
        String accountUid = cursor.getString(cursor.getColumnIndex("account_uid_ref"));
        ObjectInputStream stream = new ObjectInputStream(new ByteArrayInputStream(decrypted));
        ItemGroup3 group = new ItemGroup3();
        DDATransaction[] transactions = (DDATransaction[])stream.readObject();
        group.items = new ArrayList<>(Arrays.asList(transactions));
        group.title = lastUpdateDate;
        group.code = accountUid;
        groups.add(group);
      }
    }
    catch (Exception e)
    {
      Logger2.error("AccountsCurrentTransactionsCacheHandler", "getCurrAccsTransactionsFromLegacyTable error getting all current acc transactions", e);
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
    }
    ItemGroup3[] result = new ItemGroup3[groups.size()];
    groups.toArray(result);
    return result;
  }
  
  @Override
  public int deleteCache()
  {
    int deleted = -1;
    try
    {
      // The "1" where clause makes the delete return the number of rows removed; -1 is returned
      // only when the delete throws.
      deleted = this.database.delete("current_transactions3", "1", null);
      Logger2.info("AccountsCurrentTransactionsCacheHandler", "deleteCache deleted " + deleted + " elements");
    }
    catch (Exception e)
    {
      Logger2.error("AccountsCurrentTransactionsCacheHandler", "deleteCache error deleting cache", e);
    }
    return deleted;
  }
  
  // Reads all cached transactions, clears the cache and stores them again under the new seed
  @Override
  public void changeEncryption(String encryptionSeed)
  {
    Logger2.info("AccountsCurrentTransactionsCacheHandler", "getAllCurrAccTransactions");
    HashMap<String, ItemGroup3> groupsByUid = new HashMap<>();
    Cursor cursor = null;
    try
    {
      cursor = this.database.query("current_transactions3", null, null, null, null, null, null);
      // Rows are grouped by UID. The group title comes from the LastUpdate of the first row seen
      // for that UID.
      while ((cursor != null) && (cursor.moveToNext()))
      {
        String uid = cursor.getString(cursor.getColumnIndex("UID"));
        ItemGroup3 group = groupsByUid.get(uid);
        if (group == null)
        {
          String lastUpdate = cursor.getString(cursor.getColumnIndex("LastUpdate"));
          ItemGroup3 newGroup = new ItemGroup3();
          newGroup.title = lastUpdate;
          newGroup.code = uid;
          groupsByUid.put(uid, newGroup);
          group = newGroup;
        }
        group.items.add(readTransaction(cursor));
      }
    }
    catch (Exception e)
    {
      // A row that fails to decrypt ends the read here; deleteCache below still runs, so only the
      // groups collected up to that point are written back.
      Logger2.error("AccountsCurrentTransactionsCacheHandler", "getAllCurrAccTransactions error getting all current account transactions", e);
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
    }
    Collection<ItemGroup3> collection = groupsByUid.values();
    ItemGroup3[] groups = new ItemGroup3[collection.size()];
    collection.toArray(groups);
    // The table is cleared and the seed swapped only after every row has been read, because
    // readTransaction depends on the old seed and setCurrAccTransactions on the new one.
    deleteCache();
    this.encryptionSeed = encryptionSeed;
    for (ItemGroup3 group : groups)
    {
      ArrayList<DDATransaction> items = group.items;
      DDATransaction[] transactions;
      if (items == null)
      {
        // With a null array, setCurrAccTransactions throws inside its try block, rolls back and
        // returns false.
        transactions = null;
      }
      else
      {
        transactions = new DDATransaction[items.size()];
        group.items.toArray(transactions);
      }
      // Each group is written in its own database transaction, so a failure in one group leaves
      // the groups already written in place.
      setCurrAccTransactions(transactions, group.title, group.code);
    }
  }
  
  /**
   * Replaces all rows of one account. Returns false when an insert returned -1 or a caught
   * exception rolled the whole call back.
   */
  public boolean setCurrAccTransactions(DDATransaction[] transactions, String lastUpdate, String currAccUid)
  {
    boolean success = true;
    long startTime = System.currentTimeMillis();
    int count = 0;
    SQLiteStatement statement = null;
    // The transaction begins before the try block, so the endTransaction in finally always pairs
    // with it. The work is committed only if setTransactionSuccessful was reached; otherwise the
    // delete is undone as well.
    this.database.beginTransaction();
    try
    {
      // This delete runs inside the transaction, so it is undone when the inserts below are
      // rolled back.
      int deleted = this.database.delete("current_transactions3", "UID=?", new String[] { currAccUid });
      Logger2.info("AccountsCurrentTransactionsCacheHandler", "setCurrAccTransactions deleted " + deleted + " existing current account transactions currAccUID=" + currAccUid);
      // count is set before any insert, for the timing log only. It stays 0 if the delete throws
      // or if transactions is null.
      count = transactions.length;
      statement = this.database.compileStatement("insert into current_transactions3 (UID, TransId, TransactionDate, ValueDate, Description, Amount, Type, BalanceAfterTransaction, TraceId, TransactionCode, DocumentNumber, PageNumber, MovNumber, LastUpdate) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
      for (DDATransaction transaction : transactions)
      {
        // The formatted date string is parsed back into epoch milliseconds. If parsing throws, the
        // whole call is rolled back.
        Date date = StringUtils.parseDateTime(transaction.getTransactionDate());
        // The one compiled statement is reused for every row. Its bindings persist between
        // executions, and because all 14 parameters are rebound on each pass, no value from the
        // previous row carries over.
        statement.bindString(1, currAccUid);
        // The transaction id, trace id, transaction code and document number are taken from the
        // fields map by key; the other values come from getters. All of them are encrypted with
        // the current seed.
        AppUtils.bindEncryptedBlob(2, (String)transaction.fields.get("Id"), this.encryptionSeed, statement);
        statement.bindLong(3, date.getTime());
        AppUtils.bindEncryptedBlob(4, transaction.getValueDate(), this.encryptionSeed, statement);
        AppUtils.bindEncryptedBlob(5, transaction.getDescription(), this.encryptionSeed, statement);
        AppUtils.bindEncryptedBlob(6, transaction.getAmount(), this.encryptionSeed, statement);
        AppUtils.bindEncryptedBlob(7, transaction.getType(), this.encryptionSeed, statement);
        AppUtils.bindEncryptedBlob(8, transaction.getBalanceAfterTransaction(), this.encryptionSeed, statement);
        AppUtils.bindEncryptedBlob(9, (String)transaction.fields.get("TraceId"), this.encryptionSeed, statement);
        AppUtils.bindEncryptedBlob(10, (String)transaction.fields.get("TransactionCode"), this.encryptionSeed, statement);
        AppUtils.bindEncryptedBlob(11, (String)transaction.fields.get("DocumentNumber"), this.encryptionSeed, statement);
        AppUtils.bindEncryptedBlob(12, transaction.getPageNumber(), this.encryptionSeed, statement);
        AppUtils.bindEncryptedBlob(13, transaction.getMovNumber(), this.encryptionSeed, statement);
        statement.bindString(14, lastUpdate);
        // A failed insert does not stop the loop or prevent the commit. For example, with three
        // transactions where the second insert returns -1, rows one and three are committed and
        // the method returns false.
        if (statement.executeInsert() == -1L)
        {
          Logger2.warn("AccountsCurrentTransactionsCacheHandler", "setCurrAccTransactions error inserting trans id=" + (String)transaction.fields.get("Id"));
          success = false;
        }
      }
      this.database.setTransactionSuccessful();
    }
    catch (Exception e)
    {
      success = false;
      Logger2.error("AccountsCurrentTransactionsCacheHandler", "setCurrAccTransactions error setting current account transaction lastUpdateDate=" + lastUpdate + " currAccUID=" + currAccUid, e);
    }
    finally
    {
      // The statement is closed before the transaction ends, on both the success path and the
      // failure path.
      if (statement != null) {
        statement.close();
      }
      this.database.endTransaction();
    }
    Logger2.debug("AccountsCurrentTransactionsCacheHandler", "setCurrAccTransactions count=" + count + " success=" + success + " took " + (System.currentTimeMillis() - startTime) + " ms");
    return success;
  }
}
