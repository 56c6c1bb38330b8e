/*
 * Caches DatedNote records in a plists SQLite table, mapping title to plistData, the date's text
 * to lastUpdate and body to url, with url as the lookup key. addOrUpdatePlist and getPlist write
 * and read single records, and readPlist turns the current cursor row back into a DatedNote.
 * changeEncryption rereads all rows, empties the table and reinserts them through setPlist in one
 * transaction.
 */
package obfuscated;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlistCache extends CacheHandler {

  public PlistCache(
      Context context, SQLiteDatabase db, String encryptionKey) {
    super(context, db, encryptionKey);
  }

  /**
   * Tries an update matched on url first and inserts only when no row changed, so an existing url
   * is overwritten in place and every row sharing it is updated. Returns false if the insert fails
   * or anything throws.
   */
  public boolean addOrUpdatePlist(DatedNote note) {
    boolean ret = false;
    try {
      ContentValues cv = new ContentValues();
      cv.put("plistData", note.title);
      // Stored as Date.toString text, which readPlist parses back with new Date(String).
      cv.put("lastUpdate", note.date.toString());
      cv.put("url", note.body);
      int updateSuccess =
          db.update(
              "plists", cv, "url = ?", new String[] {note.body});
      if (updateSuccess > 0) {
        ret = true;
      } else {
        ret = false;
      }
      GeneralUtils.logErrorConcat("addOrUpdatePlist update success=", ret + "", "gv0");
      if (ret) {
        return ret;
      }
      long id = db.insert("plists", null, cv);
      ret = id != -1;
      GeneralUtils.logErrorConcat("addOrUpdatePlist Plist with URL=" + note.body + " added=", ret + "", "gv0");
    } catch (Exception e) {
      Logger2.log("gv0", "addOrUpdatePlist error adding/inserting Plist", e);
    }
    return ret;
  }

  /**
   * Reads by column name, so it works with any column order but throws if a column is missing. The
   * cursor must already be positioned on a row.
   */
  public final DatedNote readPlist(Cursor cursor) {
    String data =
        cursor.getString(cursor.getColumnIndex("plistData"));
    Date date =
        new Date(
            cursor.getString(cursor.getColumnIndex("lastUpdate")));
    String url = cursor.getString(cursor.getColumnIndex("url"));
    return new DatedNote(data, date, url);
  }

  /**
   * Returns null when the table is missing, an empty DatedNote when no row matches or the query
   * throws, and the first matching row otherwise.
   */
  public DatedNote getPlist(String url) {
    Cursor cursor = null;
    DatedNote note = new DatedNote();
    try {
      boolean exists =
          AccountUtils.tableExists("plists", db);
      if (!exists) {
        Logger2.log("obfuscated.gv0", "getPlists table does not exist, returning null");
        return null;
      }
      cursor =
          db.query(
              "plists",
              null,
              "url like ?",
              new String[] {url},
              null,
              null,
              null);
      if (cursor != null)
        if (cursor.moveToFirst()) {
          note = readPlist(cursor);
        }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) cursor.close();
    }
    return note;
  }

  @Override
  public String[] getCreateStatements() {
    return new String[] {
      "CREATE TABLE plists (plistData TEXT,lastUpdate TEXT,url TEXT )"
    };
  }

  @Override
  public String[] getTableNames() {
    return new String[] {"plists"};
  }

  @Override
  public void changeEncryption(String encryptionKey) {
    List<DatedNote> plists = new ArrayList<DatedNote>();
    Cursor cursor = null;
    try {
      boolean exists =
          AccountUtils.tableExists("plists", db);
      if (!exists) {
        Logger2.log("obfuscated.gv0", "getPlists table does not exist, returning null");
        // A missing table sets plists to null so the reinsert step is skipped. deleteCache still
        // runs and logs its own error in that case.
        plists = null;
      } else {
        cursor = db.query("plists", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
          DatedNote plist = readPlist(cursor);
          plists.add(plist);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) cursor.close();
    }
    deleteCache();
    // The key is swapped only after the rows are read and the table is emptied, and then the same
    // records are written back.
    this.encryptionKey = encryptionKey;
    if (plists != null) {
      this.setPlist(plists);
    }
  }
  /**
   * Inserts all records in one transaction, rebinding a single compiled statement for each item. A
   * -1 insert result makes the result false but still lets the transaction commit. An exception,
   * such as bindString rejecting a null field, skips setTransactionSuccessful, so endTransaction
   * rolls every insert back.
   */
  private boolean setPlist(List<DatedNote> plistData) {
    boolean ret = true;
    long startTime = System.currentTimeMillis();
    int count = 0;

    SQLiteStatement insertStatement = null;
    try {
      // count is the list size, not the number of rows actually inserted.
      count = plistData.size();
      db.beginTransaction();
      insertStatement = db.compileStatement("insert into plists (plistData, lastUpdate, url) VALUES (?, ?, ?)");
      for (DatedNote item : plistData) {
        insertStatement.bindString(1, item.title);
        insertStatement.bindString(2, item.date.toString());
        insertStatement.bindString(3, item.body);
        long id = insertStatement.executeInsert();
        boolean success = id != -1;
        if (!success) {
          Logger2.warn("obfuscated.gv0", "setPlistLine error inserting item entry=" + item.body);
          ret = false;
        }
      }
      db.setTransactionSuccessful();
    } catch (Exception e) {
      e.printStackTrace();
      ret = false;
    } finally {
      if (insertStatement != null) insertStatement.close();
      db.endTransaction();
    }
    Logger2.debug(
        "obfuscated.gv0",
        "setPlistLine count="
            + count + " success="
            + ret + " took "
            + (System.currentTimeMillis() - startTime)
            + " ms");
    return ret;
  }

  @Override
  public int deleteCache() {
    int deleteCount = -1;
    try {
      // The where clause "1" deletes all rows and makes delete return their count. -1 means the
      // delete threw.
      deleteCount = db.delete("plists", "1", null);
      Logger2.log("gv0", "deleteCache deleted " + deleteCount + " elements");
    } catch (Exception e) {
      Logger2.log("gv0", "deleteCache error deleting cache", e);
    }
    return deleteCount;
  }
}
