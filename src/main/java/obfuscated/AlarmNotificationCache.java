/*
 * Stores alarm notifications in a SQLite table, keyed by notification id, whose text, flag and
 * date columns are encrypted with a seed while the user context id stays in plain text. Writes go
 * through addOrUpdate, which tries an update and falls back to an insert; reads go through
 * fromCursor, which decrypts the same columns back into NotificationData. changeEncryption reads
 * each row with the current seed, clears the table, switches the seed and writes the rows again,
 * so rows stay readable only if the seed changes through that sequence.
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
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import wit.android.bcpBankingApp.core.ApplicationManager;

public class AlarmNotificationCache extends CacheHandler {

    private static final String TABLE_ALARM_NOTIF = "alarmNotifications";
    private static final String KEY_NOTIF_ID = "notificationId";
    /**
     * Column names do not match the NotificationData fields: title is stored under ticker and text
     * under title. addOrUpdate and fromCursor keep the same pairing, so both must change together.
     */
    private static final String KEY_TICKER = "ticker";
    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_HAS_SOUND = "hasSound";
    private static final String KEY_DATE = "date";
    private static final String KEY_USER_CTX_ID = "userContextID";

    private static final String TAG = "AlarmNotificationCacheHandler";

    public AlarmNotificationCache(Context context, SQLiteDatabase database, String encryptionSeed) {
        super(context, database, encryptionSeed);
    }

    /** Reads all notifications with the current seed, then stores them again encrypted with the new one. */
    @Override
    public void changeEncryption(String userContextId) {
        // Maps each decrypted notification to its user context id, filled before the table is
        // cleared because the rows can no longer be read once the seed changes.
        Map<NotificationData, String> alarmNotifs = new HashMap<NotificationData, String>();

        Logger2.info(TAG, "getAlarmNotifications starting");

        Cursor cursor = null;
        try {
            cursor = database.query(TABLE_ALARM_NOTIF, null, null, null, null, null, "1");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    try {
                        // A row that fails to parse or decrypt is logged and skipped, so it is not
                        // written back after deleteCache below.
                        final int notifId = Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_NOTIF_ID)));
                        NotificationData alarmNotif = fromCursor(cursor, notifId, encryptionSeed);
                        // Index 7 is the user context id: with all columns selected, the order
                        // follows the create statement (_id 0, notificationId 1, ticker 2, title
                        // 3, message 4, hasSound 5, date 6, userContextID 7).
                        final String adminCodeId = cursor.getString(7);
                        alarmNotifs.put(alarmNotif, adminCodeId);
                    } catch (Exception rowEx) {
                        Logger2.error(TAG, "getAlarmNotifications error reading AlarmNotification row", rowEx);
                    }
                }
            }
        } catch (Exception ex) {
            Logger2.error(TAG, "getAlarmNotifications error getting AlarmNotifications", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Old rows are removed before the seed switches; since the table is then empty, each
        // addOrUpdate below finds nothing to update and inserts the row under the new seed.
        deleteCache();
        this.encryptionSeed = userContextId;
        for (Map.Entry<NotificationData, String> entry : alarmNotifs.entrySet()) {
            final NotificationData alarmNotif = entry.getKey();
            final String adminCodeId = entry.getValue();
            addOrUpdate(alarmNotif, adminCodeId);
        }
    }

    @Override
    public String[] getTableNames() {
        return new String[]{TABLE_ALARM_NOTIF};
    }

    @Override
    public String[] getCreateStatements() {
        return new String[]{
                "CREATE TABLE " + TABLE_ALARM_NOTIF + " (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        KEY_NOTIF_ID + " STRING, " +
                        KEY_TICKER + " BLOB, " +
                        KEY_TITLE + " BLOB, " +
                        KEY_MESSAGE + " BLOB, " +
                        KEY_HAS_SOUND + " BLOB, " +
                        KEY_DATE + " BLOB, " +
                        KEY_USER_CTX_ID + " TEXT" +
                        ")",
        };
    }

    /**
     * Returns true when a row was updated or inserted, and false on a failed insert or any
     * exception.
     */
    public boolean addOrUpdate(NotificationData alarmNotif, String adminCodeId) {
        boolean success = false;
        try {
            ContentValues values = new ContentValues();
            AccountUtils.putEncryptedValue(KEY_TICKER, alarmNotif.title, encryptionSeed, values);
            AccountUtils.putEncryptedValue(KEY_TITLE, alarmNotif.text, encryptionSeed, values);
            AccountUtils.putEncryptedValue(KEY_MESSAGE, alarmNotif.message, encryptionSeed, values);
            AccountUtils.putEncryptedValue(KEY_HAS_SOUND, alarmNotif.hasSound, encryptionSeed, values);
            AccountUtils.putEncryptedValue(KEY_DATE, alarmNotif.dateMillis, encryptionSeed, values);
            values.put(KEY_USER_CTX_ID, adminCodeId);

            // try to update first
            final int rows = database.update(TABLE_ALARM_NOTIF, values, KEY_NOTIF_ID + " = ?", new String[] {
                    String.valueOf(alarmNotif.notificationId)});
            // The update matches rows by notification id, and zero rows means no row exists yet;
            // for example, with no row for id 42 the update returns 0 and an insert follows.
            success = rows > 0;
            Logger2.info(TAG, "addOrUpdateAlarmNotification updating NotificationData=" + alarmNotif + " success=" + success);

            // if update failed, then insert
            if (!success) {
                // The id column is added only for the insert, so an update never rewrites the id
                // it matched on.
                values.put(KEY_NOTIF_ID, alarmNotif.notificationId);
                // insert returns -1 on error, which maps to false.
                success = database.insert(TABLE_ALARM_NOTIF, "_id", values) != -1;
                Logger2.info(TAG, "addOrUpdateAlarmNotification inserting card NotificationData=" + alarmNotif + " success=" + success);
            }
        } catch (Exception ex) {
            Logger2.error(TAG, "addOrUpdateAlarmNotification error while adding/updating alarmNotif=" + alarmNotif, ex);
        }
        return success;
    }

    /**
     * Decrypts the columns written by addOrUpdate with the given seed. The id is passed in rather
     * than read from the row, and any crypto failure propagates to the caller.
     */
    public static NotificationData fromCursor(Cursor cursor, int notifId, String encryptionSeed)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        String title = GeneralUtils.decryptBlobColumn(cursor, KEY_TICKER, encryptionSeed);
        String text = GeneralUtils.decryptBlobColumn(cursor, KEY_TITLE, encryptionSeed);
        String message = GeneralUtils.decryptBlobColumn(cursor, KEY_MESSAGE, encryptionSeed);
        Boolean hasSound = AccountUtils.decryptBoolean(cursor.getBlob(cursor.getColumnIndex(KEY_HAS_SOUND)), encryptionSeed);
        long dateMillis = AccountUtils.decryptLong(cursor.getBlob(cursor.getColumnIndex(KEY_DATE)), encryptionSeed);
        return new NotificationData(title, text, message, hasSound, dateMillis, notifId);
    }

    /**
     * Reads at most one row for the id, using the database and seed of the handler returned by the
     * cache manager; returns null when no row matches or reading fails.
     */
    public static NotificationData getAlarmNotification(Context context, int notificationId) {
        final ApplicationManager applicationManager = ((ApplicationManager) context.getApplicationContext());
        final CacheHandler cacheHandler = applicationManager.getCacheManager().getExchangeRatesTable();
        Map<NotificationData, String> alarmNotifs = new HashMap<NotificationData, String>(1);

        GeneralUtils.logInfoWithInt("getAlarmNotification notifID=", notificationId, TAG);

        Cursor cursor = null;
        try {
            cursor = cacheHandler.database.query(TABLE_ALARM_NOTIF, null, KEY_NOTIF_ID + " = ?", new String[] {String.valueOf(notificationId)}, null, null, "1");
            if (cursor != null && cursor.moveToFirst()) {
                final NotificationData alarmNotif = fromCursor(cursor, notificationId, cacheHandler.encryptionSeed);
                final String adminCodeId = cursor.getString(7);
                alarmNotifs.put(alarmNotif, adminCodeId);
            }
        } catch (Exception ex) {
            Logger2.error(TAG, "getAlarmNotification notifID=" + notificationId + " error getting AlarmNotification", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The map holds at most one entry, so the loop either yields that entry's notification or
        // leaves null.
        NotificationData ret = null;
        for (Map.Entry<NotificationData, String> entry : alarmNotifs.entrySet()) {
            ret = entry.getKey();
            break;
        }
        return ret;
    }

    /**
     * Appends the column names in create order without _id, separated by commas and ending in a
     * space: notificationId, ticker, title, message, hasSound, date, userContextID.
     */
    public static void appendColumns(StringBuffer sb) {
        GeneralUtils.appendFourToBuffer(sb, KEY_NOTIF_ID + ", ", KEY_TICKER + ", ", KEY_TITLE + ", ", KEY_MESSAGE + ", ");
        sb.append(KEY_HAS_SOUND + ", ");
        sb.append(KEY_DATE + ", ");
        sb.append(KEY_USER_CTX_ID + " ");
    }

    @Override
    public int deleteCache() {
        int ret = -1;
        try {
            // A where clause of 1 is true for every row, so all rows are deleted and their count
            // returned; -1 means an exception occurred.
            ret = database.delete(TABLE_ALARM_NOTIF, "1", null);
            Logger2.info(TAG, "deleteCache deleted " + ret + " elements");
        } catch (Exception ex) {
            Logger2.error(TAG, "deleteCache error deleting cache", ex);
        }
        return ret;
    }
}
