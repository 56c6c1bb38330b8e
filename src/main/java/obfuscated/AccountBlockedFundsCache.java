/*
 * Keeps an account's blocked funds in the AccountBlockedFunds SQLite table, with every field
 * except the account id encrypted under the handler's current key. addBlockedFunds encrypts and
 * inserts rows one at a time. getBlockedFunds reads them back and decrypts them by column
 * position, and getAccountUIDs lists the distinct accounts present. changeEncryption ties these
 * together: it decrypts everything with the old key, empties the table, swaps the key and rewrites
 * each account's funds under the new one.
 */
package obfuscated;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountBlockedFundsCache extends CacheHandler {
  public AccountBlockedFundsCache(
      Context context, SQLiteDatabase db, String encryptionKey) {
    super(context, db, encryptionKey);
  }

  @Override
  public void changeEncryption(String encryptionKey) {
    // Everything must be read and decrypted before encryptionKey is replaced, because
    // getBlockedFunds always decrypts with the field's current value.
    List<String> accountUIDs = getAccountUIDs();
    Map<String, ArrayList<BlockedFundInfo>> blockedFundsPerAccountUID = new HashMap<>();
    for (String accUID : accountUIDs) {
      ArrayList<BlockedFundInfo> list = getBlockedFunds(accUID);
      blockedFundsPerAccountUID.put(accUID, list);
    }

    // Emptying the table before reinserting stops the old-key rows from staying beside the new
    // ones. The key swap on the next line then makes addBlockedFunds encrypt with the new key.
    deleteCache();
    this.encryptionKey = encryptionKey;

    for (String accUID : blockedFundsPerAccountUID.keySet()) {
      // toArray given a presized array fills and returns that same array, so the cast to
      // BlockedFundInfo[] matches its runtime type.
      addBlockedFunds(
          accUID,
          (BlockedFundInfo[])
              blockedFundsPerAccountUID.get(accUID).toArray(
                  new BlockedFundInfo[blockedFundsPerAccountUID.get(accUID).size()]));
    }
  }

  /**
   * Returns each distinct accUID once. On a query error it logs and returns whatever was collected
   * so far, which may be an empty list.
   */
  private List<String> getAccountUIDs() {
    Cursor cursor = null;
    ArrayList<String> accUIDs = new ArrayList<String>();
    Logger2.debug(
        "AccountBlockedFundsCacheHandler",
        "getAccountUIDs getting account uids from DB...");
    try {
      cursor =
          db.rawQuery("select DISTINCT accUID from AccountBlockedFunds", null);
      if (cursor != null) {
        while (cursor.moveToNext()) {
          String accUID = cursor.getString(0);
          accUIDs.add(accUID);
        }
      }
    } catch (Exception e) {
      Logger2.log("AccountBlockedFundsCacheHandler", "getAccountUIDs error", e);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    Logger2.log(
        "AccountBlockedFundsCacheHandler",
        GeneralUtils.newBuilder("getAccountUIDs retrieved ")
            .append(accUIDs.size())
            .append(" account uids from DB")
            .toString());
    return accUIDs;
  }

  /**
   * Columns are read by position, matching the create statement: 0 _id, 1 accUID, 2 description, 3
   * amount, 4 date, 5 validityDate. Any decrypt or parse error ends the loop and is logged, and
   * the funds already built are returned.
   */
  private ArrayList<BlockedFundInfo> getBlockedFunds(String accUID) {
    Cursor cursor = null;
    ArrayList<BlockedFundInfo> blockedFunds = new ArrayList<>();
    GeneralUtils.logDebugConcat("getBlockedFunds getting blocked funds for accUID=", accUID, "AccountBlockedFundsCacheHandler");
    try {
      cursor =
          db.query(
              "AccountBlockedFunds",
              null,
              "accUID like ?",
              new String[] {accUID},
              null,
              null,
              "1");
      if (cursor != null) {
        int count = cursor.getCount();
        for (int i = 0; i < count; ++i) {
          if (cursor.moveToPosition(i)) {
            String description =
                new String(
                    StringUtils.decryptBytes(
                        cursor.getBlob(2),
                        this.encryptionKey));
            String amount =
                new String(
                    StringUtils.decryptBytes(
                        cursor.getBlob(3),
                        this.encryptionKey));
            String date =
                new String(
                    StringUtils.decryptBytes(
                        cursor.getBlob(4),
                        this.encryptionKey));
            String validityDate =
                new String(
                    StringUtils.decryptBytes(
                        cursor.getBlob(5),
                        this.encryptionKey));
            Logger2.debug(
                "AccountBlockedFundsCacheHandler",
                "getBlockedFunds i="
                    + i
                    + " desc="
                    + description
                    + " amount="
                    + amount
                    + " date="
                    + date
                    + " val date="
                    + validityDate);
            // amount was written as the text of a double, e.g. 12.5 becomes "12.5", so parseDouble
            // restores the same value. Text that is not a number throws and ends the read.
            blockedFunds.add(
                new BlockedFundInfo(
                    description,
                    Double.parseDouble(amount),
                    date,
                    validityDate));
          }
        }
      }
    } catch (Exception e) {
      Logger2.log("AccountBlockedFundsCacheHandler", "getBlockedFunds error while getting blocked funds", e);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return blockedFunds;
  }

  @Override
  public String[] getCreateStatements() {
    // getBlockedFunds relies on this column order for its blob indexes 2 to 5. accUID is the only
    // column stored without encryption.
    return new String[] {
      "CREATE TABLE AccountBlockedFunds (_id INTEGER PRIMARY KEY AUTOINCREMENT,accUID STRING,description BLOB,amount BLOB,date BLOB,validityDate BLOB)"
    };
  }

  @Override
  public String[] getTableNames() {
    return new String[] {"AccountBlockedFunds"};
  }

  @Override
  public int deleteCache() {
    int deleteCount = -1;
    try {
      // The where clause "1" matches every row and makes delete report how many were removed. The
      // method returns -1 only when the delete throws.
      deleteCount = db.delete("AccountBlockedFunds", "1", null);
      Logger2.log("AccountBlockedFundsCacheHandler", "deleteCache deleted " + deleteCount + " elements");
    } catch (Exception e) {
      Logger2.log("AccountBlockedFundsCacheHandler", "deleteCache error deleting cache", e);
    }
    return deleteCount;
  }

  /**
   * Each fund is a separate insert with no transaction. A failing row is logged and skipped while
   * the rest are still written, and count tracks only successful inserts.
   */
  private void addBlockedFunds(String accUID, BlockedFundInfo[] blockedFunds) {
    Logger2.log(
        "AccountBlockedFundsCacheHandler",
        GeneralUtils.newBuilderTriple(
            "addBlockedFunds accUID=", accUID, " adding ")
            .append(blockedFunds.length)
            .append(" blocked funds")
            .toString());
    int count = 0;
    for (BlockedFundInfo fund : blockedFunds) {
      try {
        ContentValues cv = new ContentValues();
        cv.put("accUID", accUID);
        cv.put(
            "description",
            StringUtils.encryptString(
                fund.getDescription(), encryptionKey));
        cv.put(
            "amount", StringUtils.encryptString("" + fund.getAmount(), encryptionKey));
        cv.put(
            "date", StringUtils.encryptString(fund.getDate(), encryptionKey));
        cv.put(
            "validityDate",
            StringUtils.encryptString(fund.getValidityDate(), encryptionKey));
        long id = db.insert("AccountBlockedFunds", "accUID", cv);
        // insert signals failure by returning -1 rather than throwing, so this check is the only
        // place such a row is noticed.
        if (id == -1L) {
          Logger2.warn("AccountBlockedFundsCacheHandler", "addBlockedFunds error while adding blocked fund=" + fund);
        } else {
          ++count;
        }
      } catch (Exception e) {
        Logger2.log("AccountBlockedFundsCacheHandler", "addBlockedFunds error while adding blocked fund=" + fund, e);
      }
    }
    Logger2.log("AccountBlockedFundsCacheHandler", "addBlockedFunds accUID=" + accUID + " added=" + count + " total=" + blockedFunds.length);
  }
}
