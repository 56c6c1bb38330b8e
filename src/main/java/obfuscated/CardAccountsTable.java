package obfuscated;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Table user_contexts: the user contexts known on this device, each with its own cache database.
 * ContextId is plain text, because it names the database; Username is encrypted with the seed.
 * CacheManager.changeEncryption reads them to re-encrypt every user database, and LoginTask looks
 * up the context of the last user.
 */
public class CardAccountsTable extends CacheHandler {

    private static final String TAG = "UserContextsCacheHandler";

    private static final String TABLE_NAME = "user_contexts";

    public CardAccountsTable(Context context, SQLiteDatabase database, String encryptionSeed) {
        super(context, database, encryptionSeed);
    }

    @Override
    public String[] getTableNames() {
        return new String[]{TABLE_NAME};
    }

    @Override
    public String[] getCreateStatements() {
        return new String[]{"CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,ContextId TEXT,Username BLOB)"};
    }

    /**
     * Never null: a missing table gives none, and a row that can't be read is skipped.
     */
    public ArrayList<UserContext> getUserContexts() {
        ArrayList<UserContext> userContexts = new ArrayList<UserContext>();
        Cursor cursor = null;
        try {
            cursor = database.query(TABLE_NAME, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                try {
                    UserContext userContext = new UserContext();
                    userContext.fields.put("ContextId", cursor.getString(cursor.getColumnIndex("ContextId")));
                    byte[] username = cursor.getBlob(cursor.getColumnIndex("Username"));
                    userContext.fields.put("Username", username == null ? null : new String(StringUtils.decryptBytes(username, encryptionSeed)));
                    userContexts.add(userContext);
                } catch (Exception e) {
                    Logger2.error(TAG, "getUserContexts error reading a user context", e);
                }
            }
        } catch (Exception e) {
            Logger2.error(TAG, "getUserContexts error reading user contexts", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return userContexts;
    }

    @Override
    public int deleteCache() {
        int deleted = -1;
        try {
            deleted = database.delete(TABLE_NAME, "1", null);
            Logger2.log(TAG, "deleteCache deleted " + deleted + " elements");
        } catch (Exception e) {
            Logger2.log(TAG, "deleteCache error deleting cache", e);
        }
        return deleted;
    }

    /**
     * The contexts are read with the old seed, the table is emptied, and they are written back
     * encrypted with the new one.
     */
    @Override
    public void changeEncryption(String newEncryptionSeed) {
        ArrayList<UserContext> userContexts = getUserContexts();
        deleteCache();
        this.encryptionSeed = newEncryptionSeed;
        for (UserContext userContext : userContexts) {
            try {
                ContentValues values = new ContentValues();
                values.put("ContextId", userContext.getContextId());
                String username = userContext.getUsername();
                values.put("Username", username == null ? null : StringUtils.encryptString(username, encryptionSeed));
                database.insert(TABLE_NAME, null, values);
            } catch (Exception e) {
                Logger2.error(TAG, "changeEncryption error writing user context " + userContext, e);
            }
        }
    }
}
