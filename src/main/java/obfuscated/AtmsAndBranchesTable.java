/*
 * Stores the branch and ATM list in two SQLite tables through the CacheHandler contract:
 * getTableNames and getCreateStatements name and build the tables, addBranch flattens one
 * BranchDetail into a row, and getBranches rebuilds the objects in _id order. String arrays are
 * stored as JSON array text by toJson and read back by fromJson, and the flags are written with
 * String.valueOf and read with toBoolean, so each pair must stay symmetric. setVersionDate deletes
 * before inserting, so the metadata table keeps at most one row; clear empties only the branch
 * rows, while deleteCache empties both tables.
 */
package obfuscated;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Cache of the bank's branches and ATMs (tables branches2 and branches2metadata, in the ATM and
 * branch database). The data is the public branch list, so it is stored as plain text: the list
 * values (branch types, address lines, availability schedules) as JSON arrays. branches2metadata
 * holds the VersionDate of the list, which the next fetch sends so the server returns only newer
 * data, and the time it was stored.
 */
public class AtmsAndBranchesTable extends CacheHandler {

    private static final String TAG = "BranchV2CacheHandler";

    private static final String TABLE_NAME = "branches2";
    private static final String METADATA_TABLE_NAME = "branches2metadata";

    public AtmsAndBranchesTable(Context context, SQLiteDatabase database, String encryptionSeed) {
        super(context, database, encryptionSeed);
    }

    @Override
    public String[] getTableNames() {
        return new String[]{TABLE_NAME, METADATA_TABLE_NAME};
    }

    @Override
    public String[] getCreateStatements() {
        // Latitude and Longitude are REAL so that getBranches can detect a missing coordinate with
        // isNull; the flag columns are TEXT because they hold the words written by String.valueOf.
        return new String[]{
                "CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,BranchId TEXT,BranchTypes TEXT,"
                        + "IsCashServiceDesk TEXT,IsNightDrop TEXT,Availability TEXT,Address TEXT,Latitude REAL,Longitude REAL,Name TEXT)",
                "CREATE TABLE " + METADATA_TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,VersionDate TEXT,LastUpdate INTEGER)"
        };
    }

    /**
     * Removes every branch row; the version date stays until setVersionDate replaces it.
     */
    public void clear() {
        // The where clause "1" matches every row, and the return value is the number of rows
        // removed.
        int deleted = database.delete(TABLE_NAME, "1", null);
        Logger2.debug(TAG, "clear deleted " + deleted + " branches");
    }

    /**
     * Inserts one branch and returns whether the row was written. A list value that cannot be
     * turned into JSON throws.
     */
    public boolean addBranch(BranchDetail branch) throws JSONException {
        ContentValues values = new ContentValues();
        values.put("BranchId", branch.getBranchId());
        // A null array leaves the column NULL; for example, {"ATM","Branch"} is stored as the text
        // ["ATM","Branch"].
        values.put("BranchTypes", toJson(branch.getBranchTypes()));
        // A flag is stored as the text "true" or "false", or as "null" when the getter gives a
        // null object; toBoolean maps these back.
        values.put("IsCashServiceDesk", String.valueOf(branch.getIsCashServiceDesk()));
        values.put("IsNightDrop", String.valueOf(branch.getIsNightDrop()));
        LocalizedDescription[] availability = branch.getAvailability();
        if (availability != null) {
            JSONArray schedules = new JSONArray();
            for (LocalizedDescription schedule : availability) {
                JSONObject item = new JSONObject();
                // JSONObject.put with a null value leaves the key out, and isNull in getBranches
                // treats an absent key as null, so a null Language round-trips.
                item.put("Language", schedule.fields.get("Language"));
                // The description lines are nested as JSON text inside the object, so reading them
                // back needs a second parse through fromJson.
                item.put("Description", toJson(schedule.getDescription()));
                schedules.put(item);
            }
            // When availability is null the column stays NULL, and getBranches then passes a null
            // array rather than an empty one.
            values.put("Availability", schedules.toString());
        }
        values.put("Address", toJson(branch.getAddress()));
        values.put("Latitude", branch.getLatitude());
        values.put("Longitude", branch.getLongitude());
        values.put("Name", branch.getName());
        // SQLiteDatabase.insert returns -1 on failure, which becomes false here.
        return database.insert(TABLE_NAME, null, values) != -1L;
    }

    /**
     * Replaces the stored version date of the list, with the time (epoch ms) it was stored.
     */
    public boolean setVersionDate(String versionDate, long lastUpdate) {
        boolean success = false;
        try {
            // The old row is deleted first so that only one version date is ever stored.
            database.delete(METADATA_TABLE_NAME, "1", null);
            ContentValues values = new ContentValues();
            values.put("VersionDate", versionDate);
            values.put("LastUpdate", lastUpdate);
            success = database.insert(METADATA_TABLE_NAME, null, values) != -1L;
        } catch (Exception e) {
            // Any database error is logged and the method returns false.
            Logger2.info(TAG, "setVersionDate error storing version date=" + versionDate, e);
        }
        Logger2.debug(TAG, "setVersionDate versionDate=" + versionDate + " success=" + success);
        return success;
    }

    /**
     * Every cached branch, in insertion order. A read error gives the branches read until then.
     */
    public ArrayList<BranchDetail> getBranches() {
        ArrayList<BranchDetail> branches = new ArrayList<BranchDetail>();
        Cursor cursor = null;
        try {
            // Ordering by the autoincrement _id returns branches in the order addBranch wrote
            // them.
            cursor = database.query(TABLE_NAME, null, null, null, null, null, "_id");
            while (cursor.moveToNext()) {
                LocalizedDescription[] availability = null;
                String availabilityJson = cursor.getString(cursor.getColumnIndex("Availability"));
                if (availabilityJson != null) {
                    // A JSON parse error here jumps to the catch block, which ends the loop but
                    // keeps the branches already added.
                    JSONArray schedules = new JSONArray(availabilityJson);
                    availability = new LocalizedDescription[schedules.length()];
                    for (int i = 0; i < schedules.length(); i++) {
                        JSONObject item = schedules.getJSONObject(i);
                        availability[i] = new LocalizedDescription();
                        availability[i].fields.put("Language", item.isNull("Language") ? null : item.getString("Language"));
                        availability[i].fields.put("Description", item.isNull("Description") ? null : fromJson(item.getString("Description")));
                    }
                }
                // Cursor.getDouble gives 0.0 for a NULL column, so isNull keeps a missing
                // coordinate as null instead of a point at 0,0.
                branches.add(new BranchDetail(
                        cursor.getString(cursor.getColumnIndex("BranchId")),
                        fromJson(cursor.getString(cursor.getColumnIndex("BranchTypes"))),
                        toBoolean(cursor.getString(cursor.getColumnIndex("IsCashServiceDesk"))),
                        toBoolean(cursor.getString(cursor.getColumnIndex("IsNightDrop"))),
                        availability,
                        fromJson(cursor.getString(cursor.getColumnIndex("Address"))),
                        cursor.isNull(cursor.getColumnIndex("Latitude")) ? null : cursor.getDouble(cursor.getColumnIndex("Latitude")),
                        cursor.isNull(cursor.getColumnIndex("Longitude")) ? null : cursor.getDouble(cursor.getColumnIndex("Longitude")),
                        cursor.getString(cursor.getColumnIndex("Name"))));
            }
        } catch (Exception e) {
            Logger2.info(TAG, "getBranches error reading branches", e);
        } finally {
            if (cursor != null) {
                // The cursor is closed on both the normal path and the error path.
                cursor.close();
            }
        }
        Logger2.debug(TAG, "getBranches returning " + branches.size() + " branches");
        return branches;
    }

    /**
     * An empty array becomes "[]", which is different from the NULL column written for a null
     * array.
     */
    private static String toJson(String[] values) {
        if (values == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (String value : values) {
            array.put(value);
        }
        return array.toString();
    }

    /**
     * Reverses toJson: a NULL column gives null, "[]" gives an empty array, and null elements stay
     * null.
     */
    private static String[] fromJson(String json) throws JSONException {
        if (json == null) {
            return null;
        }
        JSONArray array = new JSONArray(json);
        String[] values = new String[array.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.isNull(i) ? null : array.getString(i);
        }
        return values;
    }

    private static Boolean toBoolean(String value) {
        // Both a NULL column and the text "null" give null; any other text goes through
        // Boolean.valueOf, so only "true", in any letter case, gives true.
        return value == null || "null".equals(value) ? null : Boolean.valueOf(value);
    }

    @Override
    public int deleteCache() {
        // This stays -1 if the delete throws, so callers see -1 on failure and the number of
        // branch rows removed otherwise.
        int deleted = -1;
        try {
            deleted = database.delete(TABLE_NAME, "1", null);
            // The metadata row count is not added to the returned value.
            database.delete(METADATA_TABLE_NAME, "1", null);
            Logger2.log(TAG, "deleteCache deleted " + deleted + " elements");
        } catch (Exception e) {
            Logger2.log(TAG, "deleteCache error deleting cache", e);
        }
        return deleted;
    }

    /**
     * Nothing here is encrypted with the seed, so only the seed changes.
     */
    @Override
    public void changeEncryption(String newEncryptionSeed) {
        this.encryptionSeed = newEncryptionSeed;
    }
}
