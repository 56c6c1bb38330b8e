/*
 * Stores app settings and secrets as rows of one SQLite table, keysAndValues, where each value is
 * a blob. A blob holds plain text bytes, text encrypted with this handler's current seed, or text
 * encrypted with the application-wide default seed. Typed getters and setters wrap three upsert
 * writers and their matching readers, and each key must be read back in the same mode it was
 * written in. PIN and key-material entries go through the injected EncryptedKeyStorage instead of
 * the table. changeEncryption snapshots every entry it knows, empties the table, swaps the seed
 * and writes the entries back.
 */
package obfuscated;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import wit.android.bcpBankingApp.core.ApplicationManager;

/**
 * Uses the inherited context, database and encryptionSeed; encryptionSeed is the key material used
 * whenever a method is called with crypted set to true.
 */
public class KeyValueCacheHandler extends CacheHandler {

    /**
     * Holds the names listed in secureKeyNames; in this class those values are never written to
     * the keysAndValues table.
     */
    public EncryptedKeyStorage secureStorage;

    /**
     * Stored encrypted with the current seed, so it is read with crypted true and re-encrypted by
     * changeEncryption.
     */
    private static final String KEY_IS_APPLAUSE_CLIENT = "isApplauseClient";

    /**
     * Flag marking that the stored data needs to be re-encrypted.
     */
    private static final String KEY_DATA_REENCRYPTON_NEEDED = "dataReencryptionNeeded";

    /**
     * Each constant is the literal key-column text; whether its value is stored plain or encrypted
     * is decided at each call site, not by the constant.
     */
    private static final String KEY_SERVER_PUBLIC_KEY = "serverPublicKey";
    private static final String KEY_USER_REGISTRATION_NAME = "userRegistrationName";
    private static final String KEY_CLIENT_KEY_PAIR = "clientKeyPair";
    private static final String KEY_RANDOM_LOGIN_VALIDATOR = "randomLoginValidator";
    private static final String KEY_COUNTER_FAILED_FINGERPRINT = "counterFailedFingerPrintLogin";
    private static final String KEY_COUNTER_SUCESS_FINGERPRINT = "counterSucessFingerPrintLogin";
    private static final String KEY_IS_BEGIN_RESET_PIN = "IsBeginResetPin";
    private static final String KEY_NOTIFICATIONS_ENABLED = "notificationsEnabled";
    private static final String KEY_HOSTNAME = "hostname";
    private static final String KEY_REGISTRATION_COMPLETE = "registrationComplete";
    private static final String KEY_CONTEXT_IN_USE_CIF_ID = "contextInUseCIFId";
    private static final String KEY_BENEFS_VERSION = "benefsVersion";
    private static final String KEY_TRANS_CONFIG_LAST_UPDATE = "transConfigLastUpdate";
    private static final String KEY_PASSWORD_TIMESTAMP = "passwordTimestamp";
    private static final String KEY_INACTIVITY_MINUTES = "inactivityMinutes";
    private static final String KEY_DISPLAY_OPTIONS_PAGE_SIZE = "displayOptionsPageSize";
    private static final String KEY_MOBILE_CONTACTS_LOADED = "mobileContactsLoaded";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_WELCOME_MSG_SHOWN = "welcomeMsgShown";
    private static final String KEY_PIN_RETRIES = "pinRetries";
    private static final String KEY_NEXT_ALARM_NOTIFICATION_ID = "nanid";
    private static final String KEY_BRANCHES_VERSION_DATE = "branchesVersionDate";
    private static final String KEY_BRANCH_TYPES_UNSELECTED_IN_CONFIG = "branchTypesUnSelectedInConfig";
    private static final String KEY_ATMS_VERSION_DATE = "atmsVersionDate";
    private static final String KEY_ATM_TYPES_UNSELECTED_IN_CONFIG = "atmTypesUnSelectedInConfig";
    private static final String KEY_ATM_24H_SELECTED_IN_CONFIG = "atm24HSelectedInConfig";
    private static final String KEY_LAST_UPDATE_CHECK = "lastUpdateCheck";
    private static final String KEY_LANGUAGE_IN_USE = "langInUse";
    /**
     * Holds a plain long as text; changeEncryption parses it and writes "-1" back when it is
     * missing or unparsable.
     */
    private static final String KEY_LLT = "llt";
    private static final String KEY_CARD_ACCMOVS_VERSION = "cardAccMovsVers";
    /**
     * Stored plain as "true" or "false" text.
     */
    private static final String KEY_IS_PIN_CRYPTED_WITH_NEW_SALT = "isPinCryptedWithNewSalt";
    private static final String KEY_INVALID_URL_CERTIFICATE_PUBLIC_KEY_BASE_64_TO_VALIDATE = "invalidUrlCertificatePublicKeyBase64ToValidate";
    private static final String KEY_URL_CERTIFICATE_PUBLIC_KEY_BASE_64_TO_VALIDATE = "urlCertificatePublicKeyBase64ToValidate";
    private static final String KEY_NIF = "nif";

    // Bounds of the alarm notification id range
    private static final int MIN_ALARM_NOTIFICATION_ID = 1111112222;
    /**
     * Both bounds fit in a signed int (max 2147483647), so Integer.parseInt can read any id in the
     * range.
     */
    private static final int MAX_ALARM_NOTIFICATION_ID = 2113332333;

    /**
     * Exactly the eight names this class reads or writes through secureStorage. Arrays.asList
     * gives a fixed-size list, so add or remove would throw UnsupportedOperationException.
     */
    public static final List<String> secureKeyNames = Arrays.asList(
            "pinHash",
            "pukHash",
            "cryptedPIN",
            "first2PinPositions",
            "encryptionSaltV2",
            "encryptionIvV2",
            "aesKeyEncryptionSeed",
            "defaultEncryptionSeed");

    /**
     * The seed passed here is the one crypted reads and writes use until changeEncryption replaces
     * it.
     */
    public KeyValueCacheHandler(Context context, SQLiteDatabase database, String encryptionSeed, EncryptedKeyStorage secureStorage) {
        super(context, database, encryptionSeed);
        this.secureStorage = secureStorage;
    }

    public boolean isApplauseClient() {
        String encryptedValue = getCryptedOrPlainValue(KEY_IS_APPLAUSE_CLIENT, true);

        // True only when the decrypted text equals "true" ignoring case; a missing row or a failed
        // decryption yields null and so false.
        return encryptedValue != null && String.valueOf(true).equalsIgnoreCase(encryptedValue);
    }

    public boolean isDataReencryptionNeeded() {
        // Stored plain, so reading it does not depend on the current seed.
        String value = getCryptedOrPlainValue(KEY_DATA_REENCRYPTON_NEEDED, false);
        return value != null && value.equalsIgnoreCase("true");
    }

    public boolean setDataReencryptionNeeded(boolean dataReencryptionNeeded) {
        // Writes "true" or "false" as plain bytes; returns false if neither the update nor the
        // insert succeeded.
        return addOrUpdateKeyValue(KEY_DATA_REENCRYPTON_NEEDED, String.valueOf(dataReencryptionNeeded), false);
    }

    private static final String KEY_FINGERPRINT_ENABLED = "fingerprintEnabled";

    /**
     * Missing or empty means disabled. Boolean.parseBoolean is true only for "true" in any case,
     * so "yes" or "1" also read as false.
     */
    public boolean isFingerprintEnabled() {
        String value = getCryptedOrPlainValue(KEY_FINGERPRINT_ENABLED, false);
        boolean retValue = false;
        try {
            if (TextUtils.isEmpty(value)) {
                return retValue;
            }
            retValue = Boolean.parseBoolean(value);
        } catch (Exception e) {
            // keep default
        }
        return retValue;
    }

    public boolean setFingerprintEnabled(boolean value) {
        return addOrUpdateKeyValue(KEY_FINGERPRINT_ENABLED, String.valueOf(value), false);
    }

    private static final String KEY_LOGS_ENABLED = "logsEnabled";

    /**
     * Defaults to true when nothing is stored, but a stored non-empty value other than "true", for
     * example "1", parses to false. parseBoolean does not throw for any string.
     */
    public boolean isLogsEnabled() {
        String value = getCryptedOrPlainValue(KEY_LOGS_ENABLED, false);

        try {
            if (TextUtils.isEmpty(value)) {
                return true;
            }
            return Boolean.parseBoolean(value);
        } catch (Exception e) {
            return true;
        }
    }

    private static final String KEY_SYSTEM_LANGUAGE_ACTIVE = "systemLanguageActive";

    /**
     * Same default-true rule as isLogsEnabled: absent means true, any stored text except "true"
     * means false.
     */
    public boolean isSystemLanguageActive() {
        String value = getCryptedOrPlainValue(KEY_SYSTEM_LANGUAGE_ACTIVE, false);

        try {
            if (TextUtils.isEmpty(value)) {
                return true;
            }
            return Boolean.parseBoolean(value);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Stored plain; changeEncryption copies the raw string across the seed change.
     */
    public boolean setSystemLanguageActive(boolean value) {
        return addOrUpdateKeyValue(KEY_SYSTEM_LANGUAGE_ACTIVE, String.valueOf(value), false);
    }

    private static final String KEY_FCM_INSTANCE_ID = "FCMInstanceID";

    /**
     * Encrypted with the application-wide default seed, not encryptionSeed, so it stays readable
     * after changeEncryption swaps the handler's seed; read it back only through getFcmInstanceId
     * or getDecryptedString.
     */
    public boolean setFcmInstanceId(String fcmInstanceId) {
        return addOrUpdateKeyValueWithDefaultSeed(KEY_FCM_INSTANCE_ID, fcmInstanceId);
    }

    public String getFcmInstanceId() {
        // Null when the row is missing or decryption fails.
        return getDecryptedString(KEY_FCM_INSTANCE_ID);
    }

    private static final String KEY_BENEFS_TO_DELETE = "benefsToDelete";

    /**
     * Plain text; changeEncryption reads and restores it through this setter and
     * getBenefsToDelete.
     */
    public boolean setBenefsToDelete(String value) {
        return addOrUpdateKeyValue(KEY_BENEFS_TO_DELETE, value, false);
    }

    public String getBenefsToDelete() {
        return getCryptedOrPlainValue(KEY_BENEFS_TO_DELETE, false);
    }

    /**
     * Public key name with a plain-text value.
     */
    public static final String KEY_ADHOC_KEY = "adhocKey";

    public String getAdhocKey() {
        return getCryptedOrPlainValue(KEY_ADHOC_KEY, false);
    }

    public boolean setAdhocKey(String adhocKey) {
        return addOrUpdateKeyValue(KEY_ADHOC_KEY, adhocKey, false);
    }

    /**
     * Stored as plain text bytes, like the client key pair and the adhoc key.
     */
    public boolean setServerPublicKey(String publicKey) {
        return addOrUpdateKeyValue(KEY_SERVER_PUBLIC_KEY, publicKey, false);
    }

    public String getServerPublicKey() {
        return getCryptedOrPlainValue(KEY_SERVER_PUBLIC_KEY, false);
    }

    /**
     * Read with the current seed; in this class its only writer is changeEncryption, which stores
     * it encrypted.
     */
    public String getUserRegistrationName() {
        return getCryptedOrPlainValue(KEY_USER_REGISTRATION_NAME, true);
    }

    private static final String KEY_NUM_PENDING_AUTHORIZATIONS = "numPendingAuthorizations";

    /**
     * Stored encrypted. A missing, empty or non-numeric value gives 0, and only the non-numeric
     * case is logged.
     */
    public int getNumPendingAuthorizations() {
        String strValue = getCryptedOrPlainValue(KEY_NUM_PENDING_AUTHORIZATIONS, true);
        int retValue = 0;

        if (!StringUtils.isNullOrEmpty(strValue)) {
            try {
                retValue = Integer.parseInt(strValue);
            } catch (NumberFormatException e) {
                Logger2.error("KeyValueCacheHandler", "Error while parsing '%s' as int", e, new Object[]{KEY_NUM_PENDING_AUTHORIZATIONS});
            }
        }

        return retValue;
    }

    /**
     * The write result is discarded, so a failed store shows up only in the log.
     */
    public void setNumPendingAuthorizations(int numPendingAuthorizations) {
        addOrUpdateKeyValue(KEY_NUM_PENDING_AUTHORIZATIONS, String.valueOf(numPendingAuthorizations), true);
    }

    public String getClientKeyPair() {
        return getCryptedOrPlainValue(KEY_CLIENT_KEY_PAIR, false);
    }

    public boolean setClientKeyPair(String clientKeyPair) {
        return addOrUpdateKeyValue(KEY_CLIENT_KEY_PAIR, clientKeyPair, false);
    }

    /**
     * Integer.parseInt(null) throws NumberFormatException, so a missing row also lands in the
     * catch and yields 0 after the stack trace is printed.
     */
    public int getRandomLoginValidator() {
        String value = getCryptedOrPlainValue(KEY_RANDOM_LOGIN_VALIDATOR, false);
        int retValue = 0;

        try {
            retValue = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return retValue;
    }

    public boolean setRandomLoginValidator(int randomLoginValidator) {
        return addOrUpdateKeyValue(KEY_RANDOM_LOGIN_VALIDATOR, String.valueOf(randomLoginValidator), false);
    }

    /**
     * Counter stored plain as decimal text; any int, including a negative one, is accepted.
     */
    public boolean setCounterFailedFingerPrintLogin(int fingerPrintCount) {
        return addOrUpdateKeyValue(KEY_COUNTER_FAILED_FINGERPRINT, String.valueOf(fingerPrintCount), false);
    }

    /**
     * Returns 0 when missing or non-numeric, through the same parseInt-on-null path as
     * getRandomLoginValidator.
     */
    public int getCounterFailedFingerPrintLogin() {

        String value = getCryptedOrPlainValue(KEY_COUNTER_FAILED_FINGERPRINT, false);
        int retValue = 0;

        try {
            retValue = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return retValue;
    }

    public boolean setCounterSuccessFingerPrintLogin(int fingerPrintCount) {
        return addOrUpdateKeyValue(KEY_COUNTER_SUCESS_FINGERPRINT, String.valueOf(fingerPrintCount), false);
    }

    /**
     * Same 0 default as the failed-login counter.
     */
    public int getCounterSuccessFingerPrintLogin() {

        String value = getCryptedOrPlainValue(KEY_COUNTER_SUCESS_FINGERPRINT, false);
        int retValue = 0;

        try {
            retValue = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return retValue;
    }

    /**
     * True only for a stored "true" ignoring case; missing, empty or any other text is false.
     */
    public boolean isBeginResetPin() {

        String value = getCryptedOrPlainValue(KEY_IS_BEGIN_RESET_PIN, false);
        boolean retValue = false;

        if (!StringUtils.isNullOrEmpty(value) && String.valueOf(true).equalsIgnoreCase(value))
            retValue = true;
        return retValue;
    }

    /**
     * Stored plain; changeEncryption copies the raw string, so a missing value is rewritten as
     * null rather than "false".
     */
    public boolean setPendingPasswordUpdate(boolean shouldUpdate) {
        return addOrUpdateKeyValue(KEY_IS_PENDING_PASSWORD_UPDATE, String.valueOf(shouldUpdate), false);
    }

    public boolean isFirebaseDisclaimerSeen() {
        String isFirebaseDisclaimerSeen = getCryptedOrPlainValue(KEY_IS_FIREBASE_DISCLAIMER_SEEN, false);

        // Same rule as isBeginResetPin: only a stored "true", ignoring case, counts.
        return !StringUtils.isNullOrEmpty(isFirebaseDisclaimerSeen) && String.valueOf(true).equalsIgnoreCase(isFirebaseDisclaimerSeen);
    }

    /**
     * Default-true getter: absent or empty means enabled, and any other text except "true" means
     * disabled.
     */
    public boolean isNotificationsEnabled() {
        String value = getCryptedOrPlainValue(KEY_NOTIFICATIONS_ENABLED, false);

        try {
            if (TextUtils.isEmpty(value)) {
                return true;
            }
            return Boolean.parseBoolean(value);
        } catch (Exception e) {
            return true;
        }
    }

    public boolean setNotificationsEnabled(boolean enabled) {
        return addOrUpdateKeyValue(KEY_NOTIFICATIONS_ENABLED, String.valueOf(enabled), false);
    }

    /**
     * The stored value is a decimal int. Missing, empty or non-numeric text returns 0, and
     * changeEncryption then stores that 0.
     */
    public int getHostname() {
        int value = 0;
        String strValue = getCryptedOrPlainValue(KEY_HOSTNAME, false);

        try {
            if (TextUtils.isEmpty(strValue)) {
                return value;
            }
            value = Integer.parseInt(strValue);
        } catch (Exception e) {
            // keep default
        }

        return value;
    }

    public boolean setHostname(int hostname) {
        return addOrUpdateKeyValue(KEY_HOSTNAME, String.valueOf(hostname), false);
    }

    /**
     * Read from secureStorage, not from the keysAndValues table.
     */
    public String getCryptedPin() {
        return secureStorage.getString("cryptedPIN");
    }

    public String getFirst2PinPositions() {
        return secureStorage.getString("first2PinPositions");
    }

    /**
     * Writes to secureStorage; setPinPrefix and changeEncryption store this entry through here.
     */
    public boolean setFirst2PinPositions(String value) {
        return secureStorage.putString("first2PinPositions", value);
    }

    /**
     * Encrypted with the default seed under the same text as KEY_PIN_RETRIES; changeEncryption
     * reads it with getDecryptedString to match.
     */
    public boolean setPinRetries(String pinRetries) {
        return addOrUpdateKeyValueWithDefaultSeed("pinRetries", pinRetries);
    }

    public boolean setRegistrationComplete(boolean registrationComplete) {
        // The empty string plus a boolean gives "true" or "false", which is stored plain.
        return addOrUpdateKeyValue(KEY_REGISTRATION_COMPLETE, "" + registrationComplete, false);
    }

    public String getPukHash() {
        return secureStorage.getString("pukHash");
    }

    /**
     * Also read as the PIN value that changeEncryption puts back under "pinHash".
     */
    public String getPinHash() {
        return secureStorage.getString("pinHash");
    }

    /**
     * Read with crypted true; the matching writer in changeEncryption encrypts it.
     */
    public String getContextInUseCIFId() {
        return getCryptedOrPlainValue(KEY_CONTEXT_IN_USE_CIF_ID, true);
    }

    /**
     * Stored encrypted with the current seed; getBenefsVersion returns -1 when it is absent.
     */
    public boolean setBenefsVersion(int benefsVersion) {
        return addOrUpdateKeyValue(KEY_BENEFS_VERSION, String.valueOf(benefsVersion), true);
    }

    /**
     * -1 covers absence, text that fails to parse, and a decryption failure, because
     * getCryptedOrPlainValue returns null for the last case too.
     */
    public int getBenefsVersion() {
        String strValue = getCryptedOrPlainValue(KEY_BENEFS_VERSION, true);
        if (strValue == null) {
            return -1;
        }
        try {
            return Integer.parseInt(strValue);
        } catch (Exception e) {
            Logger2.error("KeyValueCacheHandler", "getBenefsVersion error while parsing [" + strValue + "] as int", e);
            return -1;
        }
    }

    /**
     * Encrypted with the current seed; changeEncryption reads it with crypted true.
     */
    public boolean setTransConfigLastUpdate(String transConfigLastUpdate) {
        return addOrUpdateKeyValue(KEY_TRANS_CONFIG_LAST_UPDATE, transConfigLastUpdate, true);
    }

    public boolean setPasswordTimestamp(String timestampValue) {
        return addOrUpdateKeyValue(KEY_PASSWORD_TIMESTAMP, timestampValue, true);
    }

    public String getPasswordTimestamp() {
        return getCryptedOrPlainValue(KEY_PASSWORD_TIMESTAMP, true);
    }

    /**
     * Plain decimal. -1 when missing or unparsable, and changeEncryption writes that -1 back as a
     * real stored value.
     */
    public int getInactivityMinutes() {
        String strValue = getCryptedOrPlainValue(KEY_INACTIVITY_MINUTES, false);
        if (strValue == null) {
            return -1;
        }
        try {
            return Integer.parseInt(strValue);
        } catch (Exception e) {
            Logger2.error("KeyValueCacheHandler", "getInactivityMinutes error while parsing [" + strValue + "] as int", e);
            return -1;
        }
    }

    /**
     * Same -1 rule as getInactivityMinutes.
     */
    public int getDisplayOptionsPageSize() {
        String strValue = getCryptedOrPlainValue(KEY_DISPLAY_OPTIONS_PAGE_SIZE, false);
        if (strValue == null) {
            return -1;
        }
        try {
            return Integer.parseInt(strValue);
        } catch (Exception e) {
            Logger2.error("KeyValueCacheHandler", "getAccountMovementsPageSize error while parsing [" + strValue + "] as int", e);
            return -1;
        }
    }

    /**
     * Unlike registrationComplete, this flag is stored encrypted, so it must be read with crypted
     * true.
     */
    public boolean setMobileContactsLoaded(boolean mobileContactsLoaded) {
        return addOrUpdateKeyValue(KEY_MOBILE_CONTACTS_LOADED, "" + mobileContactsLoaded, true);
    }

    public static final String KEY_IS_PENDING_PASSWORD_UPDATE = "IsPendingPasswordUpdate";

    public static final String KEY_IS_FIREBASE_DISCLAIMER_SEEN = "isFirebaseDisclaimerSeen";


    /**
     * Single table. _id autoincrements and the key column has no uniqueness constraint, so keeping
     * one row per key depends on the update-then-insert writers below.
     */
    @Override
    public String[] getCreateStatements() {
        return new String[]{"CREATE TABLE keysAndValues (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "keysAndValues_key STRING," +
                "keysAndValues_value BLOB)"};
    }

    @Override
    public String[] getTableNames() {
        // Must name the table created in getCreateStatements.
        return new String[]{"keysAndValues"};
    }

    @Override
    public int deleteCache() {
        // -1 means the delete threw; otherwise it is the number of removed rows, which is 0 for an
        // empty table.
        int result = -1;
        try {
            // A where clause of "1" matches every row and makes SQLiteDatabase report the deleted
            // count.
            result = database.delete("keysAndValues", "1", null);
            Logger2.info("KeyValueCacheHandler", "deleteCache deleted " + result + " elements");
        } catch (Exception e) {
            Logger2.error("KeyValueCacheHandler", "deleteCache error deleting cache", e);
        }
        return result;
    }

    /**
     * Decrypts with encryptionSeed when crypted is true, and the flag must match how the key was
     * written. Returns null for no row, a null blob, or any exception including a decryption
     * failure, so callers cannot tell these apart.
     */
    public String getCryptedOrPlainValue(String key, boolean crypted) {
        String plainValue = null;
        byte[] cryptedValue;
        Cursor cursor = null;
        try {
            String[] projectionObjects = {"keysAndValues_value"};
            // LIKE compares ASCII letters case-insensitively and treats '_' and '%' in the key as
            // wildcards, so the key "masterPlist_a" also matches a row keyed "masterPlistXa".
            String whereStatement = "keysAndValues_key like ?";
            String[] arguments = {key};
            // The trailing "1" is the orderBy argument of this seven-argument query, so matching
            // rows are sorted by the first selected column, the value, and only the first row is
            // read.
            cursor = database.query("keysAndValues", projectionObjects, whereStatement, arguments, null, null, "1");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    cryptedValue = cursor.getBlob(0);
                    if (cryptedValue != null) {
                        byte[] plainValueBytes = cryptedValue;
                        if (crypted) {
                            plainValueBytes = StringUtils.decryptBytes(cryptedValue, encryptionSeed);
                        }

                        // Decoded with the platform default charset, the same one value.getBytes()
                        // uses in the writers.
                        plainValue = new String(plainValueBytes);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error("KeyValueCacheHandler", "getCryptedOrPlainValue " + "Couldn't decrypt and deserialize " + key + " crypted=" + crypted, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return plainValue;
    }

    /**
     * Counterpart of addOrUpdateKeyValueWithDefaultSeed. It decrypts with cipherAesCbc in decrypt
     * mode (false) under ApplicationManager.defaultEncryptionSeed, independent of encryptionSeed,
     * and returns null for a missing row, a null blob or any failure.
     */
    public final String getDecryptedString(String key) {
        String result = null;
        byte[] cryptedValue;
        Cursor cursor = null;
        try {
            String[] projectionObjects = {"keysAndValues_value"};
            String whereStatement = "keysAndValues_key like ?";
            String[] args = {key};
            // Read on every call, so the static default seed in effect at read time is the one
            // used.
            String seed = ApplicationManager.defaultEncryptionSeed;
            cursor = database.query("keysAndValues", projectionObjects, whereStatement, args, null, null, "1");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    cryptedValue = cursor.getBlob(0);
                    if (cryptedValue != null) {
                        byte[] decryptedValue = StringUtils.cipherAesCbc(cryptedValue, seed, false);
                        result = new String(decryptedValue);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error("KeyValueCacheHandler", "getCryptedOrPlainValue Couldn't decrypt and deserialize %s", e, new Object[]{key});
        } finally {
            AppUtils.closeCursors(new Cursor[]{cursor});
        }
        return result;
    }

    /**
     * Raw bytes as written by addOrUpdateKeyBlob, with no decoding or decryption. Null when no row
     * matches, the stored blob is null, or the query fails.
     */
    public byte[] getBlobValue(String key) {
        Cursor cursor = null;

        try {
            String[] projectionObjects = {"keysAndValues_value"};
            String whereStatement = "keysAndValues_key like ?";
            String[] arguments = {key};
            cursor = database.query("keysAndValues", projectionObjects, whereStatement, arguments, null, null, "1");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    byte[] blobValue = cursor.getBlob(0);
                    // Returning inside try still runs the finally block, so the cursor is closed
                    // before the caller gets the array.
                    return blobValue;
                }
            }
            else {
                return null;
            }
        } catch (Exception e) {
            Logger2.error("KeyValueCacheHandler", "getBlobValue Couldn't find value for reqeusted key '%s'", e, new Object[]{key});
        } finally {
            AppUtils.closeCursors(new Cursor[]{cursor});
        }
        return null;
    }

    /**
     * Reads the raw blob, then checks the keystore_encryption_info table to decide whether the
     * blob goes through KeystoreEncryptor before it is returned.
     */
    @Deprecated
    public byte[] getBlobValueWithKeystore(String key) {
        byte[] blobValue = null;

        blobValue = getBlobValue(key);

        // A blob of zero or one byte counts as absent; for example, a one-byte blob returns null
        // without the second lookup.
        if (blobValue == null || blobValue.length <= 1)
            return null;

        Cursor cursor = null;
        boolean isKeystore = false;

        // Built over the same database handle and seed as this handler, so the lookup below
        // queries the same SQLite database.
        CacheHandler keystoreSupportCacheHandler = new KeystoreEncryptionInfoCacheHandler(context, database, encryptionSeed);

        try {
            String[] projectionObjects = {"isEncryptedWithKeystore"};
            String whereStatement = "keyValue like ?";
            String[] arguments = {key};

            // Queries another table through its keyValue column with the same LIKE matching; with
            // no ordering, the first row returned decides.
            cursor = keystoreSupportCacheHandler.database.query("keystore_encryption_info", projectionObjects, whereStatement, arguments, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String isKeystoreString = cursor.getString(0);

                    if (isKeystoreString != null) {
                        // Boolean.valueOf is true only for "true" ignoring case; any other text, a
                        // null column or a failed query leaves isKeystore false, and the raw blob
                        // is returned.
                        isKeystore = Boolean.valueOf(isKeystoreString);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error("KeystoreEncryptionInfoCacheHandler", "getPlainValue Couldn't find column with key " + key, e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        if (!isKeystore)
            return blobValue;
        else {
            // Creates the shared KeystoreEncryptor on first use and reuses it afterwards.
            if (KeystoreEncryptor.instance == null)
                KeystoreEncryptor.instance = new KeystoreEncryptor();

            return KeystoreEncryptor.instance.decrypt(key, blobValue);
        }
    }

    /**
     * Upsert that updates every row whose key matches and inserts only when none did. It returns
     * true if a row was changed or added and false on any exception. A null value stores a null
     * blob, which readers report as null, so null acts as a cleared value rather than a deleted
     * row.
     */
    public final boolean addOrUpdateKeyValue(String key, String value, boolean crypted) {
        boolean result = false;
        byte[] serializedBytes = null;
        try {
            if (value != null) {
                serializedBytes = value.getBytes();
                // Encrypted with the current encryptionSeed, so the matching read must pass
                // crypted true while the same seed is in effect.
                if (crypted) {
                    serializedBytes = StringUtils.encryptBytes(serializedBytes, encryptionSeed);
                }
            }

            ContentValues values = new ContentValues();
            values.put("keysAndValues_value", serializedBytes);
            String whereStatement = "keysAndValues_key like ?";
            String[] arguments = {key};
            // Runs before the insert; because of LIKE matching, one call can update several
            // existing rows.
            int updatedRows = database.update("keysAndValues", values, whereStatement, arguments);

            result = updatedRows > 0;

            if (!result) {
                ContentValues initialValues = new ContentValues();
                initialValues.put("keysAndValues_key", key);
                initialValues.put("keysAndValues_value", serializedBytes);
                // insert returns the new row id or -1 on error; the key column is always put, so
                // initialValues is never empty.
                result = database.insert("keysAndValues", "keysAndValues_key", initialValues) > -1;
            }
            Logger2.debug("KeyValueCacheHandler", "addOrUpdateKeyValue success=" + result + " key=" + key);
        } catch (Exception e) {
            Logger2.error("KeyValueCacheHandler", "addOrUpdateKeyValue error while updating key=" + key, e);
            return false;
        }
        return result;
    }

    /**
     * Same upsert as addOrUpdateKeyValue, but a non-null value is always encrypted with
     * cipherAesCbc in encrypt mode under ApplicationManager.defaultEncryptionSeed. Values written
     * here must be read with getDecryptedString.
     */
    public final boolean addOrUpdateKeyValueWithDefaultSeed(String key, String value) {
        boolean result = false;
        byte[] serializedBytes = null;

        String usedEncryptionSeed = null;
        try {
            if (value != null) {
                serializedBytes = value.getBytes();

                // The default seed is read fresh on each write, the same as on each read in
                // getDecryptedString.
                usedEncryptionSeed = ApplicationManager.defaultEncryptionSeed;
                serializedBytes = StringUtils.cipherAesCbc(serializedBytes, usedEncryptionSeed, true);
            }

            ContentValues values = new ContentValues();
            values.put("keysAndValues_value", serializedBytes);
            String whereStatement = "keysAndValues_key like ?";
            String[] arguments = {key};

            int updatedRows = database.update("keysAndValues", values, whereStatement, arguments);

            result = updatedRows > 0;

            if (!result) {
                ContentValues initialValues = new ContentValues();
                initialValues.put("keysAndValues_key", key);
                initialValues.put("keysAndValues_value", serializedBytes);
                result = database.insert("keysAndValues", "keysAndValues_key", initialValues) > -1;
            }
            Logger2.debug("KeyValueCacheHandler", "addOrUpdateKeyValueWithDefaultSeed success=%s" + result +
                    " key=%s" + key);
        } catch (Exception e) {
            Logger2.error("KeyValueCacheHandler", "addOrUpdateKeyValueWithDefaultSeed error while updating key=%s" + key, e);
            return false;
        }
        return result;
    }

    /**
     * Stores the bytes exactly as given, with no encryption, for reading with getBlobValue; a null
     * blob stores a null value.
     */
    public final boolean addOrUpdateKeyBlob(String key, byte[] blob) {
        boolean result = false;
        try {
            ContentValues values = new ContentValues();
            values.put("keysAndValues_value", blob);
            String whereStatement = "keysAndValues_key like ?";
            String[] args = {key};
            int updatedRows = database.update("keysAndValues", values, whereStatement, args);

            result = updatedRows > 0;

            if (!result) {
                ContentValues initialValues = new ContentValues();
                initialValues.put("keysAndValues_key", key);
                initialValues.put("keysAndValues_value", blob);
                result = database.insert("keysAndValues", "keysAndValues_key", initialValues) > -1;
            }
            Logger2.debug("KeyValueCacheHandler", "addOrUpdateKeyBlob success=%b; key=%s",result,key);
        } catch (Exception e) {
            Logger2.error("KeyValueCacheHandler", "addOrUpdateKeyBlob error while updating key=%s",e,new Object[]{key});
            return false;
        }
        return result;
    }

    /**
     * Only reads the value and never increments or stores it. Missing or non-numeric text becomes
     * -1 and then MIN, and a value above MAX wraps to MIN: 2113332334 gives 1111112222. A value
     * below MIN other than -1, such as 5, is returned unchanged.
     */
    private int getNextAlarmNotificationId() {
        String strValue = getCryptedOrPlainValue(KEY_NEXT_ALARM_NOTIFICATION_ID, false);
        int nextAlarmNotificationId;
        if (strValue != null) {
            try {
                nextAlarmNotificationId = Integer.parseInt(strValue);
            } catch (Exception e) {
                Logger2.error("KeyValueCacheHandler", "getNextAlarmNotificationId error while reading", e);
                nextAlarmNotificationId = -1;
            }
        } else {
            nextAlarmNotificationId = -1;
        }
        if (nextAlarmNotificationId > MAX_ALARM_NOTIFICATION_ID) {
            Logger2.warn("KeyValueCacheHandler", "getNextAlarmNotificationId reached max, returning min=" + MIN_ALARM_NOTIFICATION_ID);
            nextAlarmNotificationId = MIN_ALARM_NOTIFICATION_ID;
        }
        Logger2.debug("KeyValueCacheHandler", "getNextAlarmNotificationId returning " + nextAlarmNotificationId);
        // -1 is the internal marker for "no usable value" and maps to MIN here.
        return nextAlarmNotificationId == -1 ? MIN_ALARM_NOTIFICATION_ID : nextAlarmNotificationId;
    }

    /**
     * Re-encrypts the table under newEncryptionSeed. Every known entry is first read with the old
     * seed, then deleteCache empties the table, the seed is swapped and each value is written
     * back. All reads must come before deleteCache and the seed assignment, because crypted reads
     * use encryptionSeed and the rows are gone afterwards. A key not read here, such as those from
     * setRegistrationMessage, setFlag or save, is not restored.
     */
    @Override
    public void changeEncryption(String newEncryptionSeed) {
        String oldPasswordTimestamp = getPasswordTimestamp();;

        // Each read passes the same crypted flag that the key's writer uses, so the value comes
        // back as plain text.
        String oldUsername = getCryptedOrPlainValue(KEY_USERNAME, true);
        String oldWelcomeMsgShown = getCryptedOrPlainValue(KEY_WELCOME_MSG_SHOWN, false);
        String oldRegistrationComplete = getCryptedOrPlainValue(KEY_REGISTRATION_COMPLETE, false);
        String oldMobileContactsLoaded = getCryptedOrPlainValue(KEY_MOBILE_CONTACTS_LOADED, true);
        // Default-seed entry: it is read with getDecryptedString and rewritten by setPinRetries
        // under the same default seed, so the seed change does not affect it.
        String oldPinRetries = getDecryptedString(KEY_PIN_RETRIES);
        // Secure-storage values are read here and put back unchanged below.
        String oldPin = getPinHash();
        String oldPukHash = secureStorage.getString("pukHash");
        String oldPinEncrypted = secureStorage.getString("cryptedPIN");
        String oldPin2PinPositions = secureStorage.getString("first2PinPositions");
        // Already normalized: a missing or out-of-range id comes back as MIN_ALARM_NOTIFICATION_ID
        // and is stored that way.
        int oldNextAlarmNotificationId = getNextAlarmNotificationId();

        String oldBranchesVersionDate = getCryptedOrPlainValue(KEY_BRANCHES_VERSION_DATE, false);
        String oldBranchTypesUnSelectedInConfig = getCryptedOrPlainValue(KEY_BRANCH_TYPES_UNSELECTED_IN_CONFIG, false);
        String oldAtmsVersionDate = getCryptedOrPlainValue(KEY_ATMS_VERSION_DATE, false);
        String oldAtmTypesUnSelectedInConfig = getCryptedOrPlainValue(KEY_ATM_TYPES_UNSELECTED_IN_CONFIG, false);
        String oldUserRegistrationName = getUserRegistrationName();
        String oldAtm24HSelectedInConfig = getCryptedOrPlainValue(KEY_ATM_24H_SELECTED_IN_CONFIG, false);
        // Reduced to a boolean now, so a missing value is restored as "false".
        boolean oldAtm24HSelectedInConfigValue = "true".equalsIgnoreCase(oldAtm24HSelectedInConfig);
        boolean oldDataReencryption = isDataReencryptionNeeded();
        boolean oldEnabledFingerPrint = isFingerprintEnabled();
        String lastUpdateCheck = getCryptedOrPlainValue(KEY_LAST_UPDATE_CHECK, false);

        // -1 stands for missing or unparsable and is written back as the text "-1"; a stored "abc"
        // becomes "-1".
        long tmpLastUpdateCheckTimestamp = -1;
        if (lastUpdateCheck != null) {
            try {
                tmpLastUpdateCheckTimestamp = Long.parseLong(lastUpdateCheck);
            } catch (Exception e) {
                Logger2.error("KeyValueCacheHandler", "getLastAppUpdateCheck error while parsing [" + lastUpdateCheck + "] as long", e);
            }
        }
        String oldPreferredLanguage = getCryptedOrPlainValue(KEY_LANGUAGE_IN_USE, false);
        // Both getters return -1 when the value is absent, so after re-encryption these keys exist
        // holding "-1" instead of being absent.
        int oldInactivityMinutes = getInactivityMinutes();
        int oldDisplayOptionsPageSize = getDisplayOptionsPageSize();

        String oldContextInUseCIFId = getCryptedOrPlainValue(KEY_CONTEXT_IN_USE_CIF_ID, true);

        String oldTransConfigLastUpdate = getCryptedOrPlainValue(KEY_TRANS_CONFIG_LAST_UPDATE, true);

        String llt = getCryptedOrPlainValue(KEY_LLT, false);

        // Same -1 normalization as the update-check timestamp.
        long lastLogoutTimestamp = -1;
        if (llt != null) {
            try {
                lastLogoutTimestamp = Long.parseLong(llt);
            } catch (Exception e) {
                Logger2.error("KeyValueCacheHandler", "getLastLogoutTimestamp error while parsing [" + llt + "] as long", e);
            }
        }

        // Read encrypted and rewritten encrypted, normalized to -1 when missing or non-numeric.
        String cardAccMovsVersionStr = getCryptedOrPlainValue(KEY_CARD_ACCMOVS_VERSION, true);
        int cardAccMovsVersionInt = -1;
        if (cardAccMovsVersionStr != null) {
            try {
                cardAccMovsVersionInt = Integer.parseInt(cardAccMovsVersionStr);
            } catch (Exception e) {
                Logger2.error("KeyValueCacheHandler", "getCardAccMovsVersion error while parsing [" + cardAccMovsVersionStr + "] as int", e);
            }
        }

        int benefsVersion = getBenefsVersion();
        String benefsToDelete = getBenefsToDelete();
        String fcmInstanceId = getFcmInstanceId();

        // Default-true getter, so a missing value is restored as "true".
        boolean notificationsEnabled = isNotificationsEnabled();

        String isPinCryptedWithNewSaltString = getCryptedOrPlainValue(KEY_IS_PIN_CRYPTED_WITH_NEW_SALT, false);
        boolean isPinCryptedWithNewSalt = (isPinCryptedWithNewSaltString != null) && String.valueOf(true).equalsIgnoreCase(isPinCryptedWithNewSaltString);
        String clientKeyPair = getClientKeyPair();
        String serverPublicKey = getServerPublicKey();
        String adhocKey = getAdhocKey();

        // Salt and IV without the V2 suffix are raw table blobs, while the V2 pair and the two
        // seeds come from secureStorage.
        byte[] oldEncryptionSalt = getBlobValue("encryptionSalt");
        byte[] oldEncryptionIv = getBlobValue("encryptionIv");
        byte[] encryptionSaltV2 = secureStorage.getBytes("encryptionSaltV2");
        byte[] encryptionIvV2 = secureStorage.getBytes("encryptionIvV2");
        String aesKeyEncryptionSeed = secureStorage.getString("aesKeyEncryptionSeed");
        String defaultEncryptionSeed = secureStorage.getString("defaultEncryptionSeed");

        String invalidUrlCertificatePublicKeyBase64ToValidate = getCryptedOrPlainValue(KEY_INVALID_URL_CERTIFICATE_PUBLIC_KEY_BASE_64_TO_VALIDATE, false);
        String urlCertificatePublicKeyBase64ToValidate = getCryptedOrPlainValue(KEY_URL_CERTIFICATE_PUBLIC_KEY_BASE_64_TO_VALIDATE, false);

        String nif = getCryptedOrPlainValue(KEY_NIF, false);

        // These go through their getters, so a missing begin-reset or disclaimer flag is restored
        // as "false" and a missing logs flag as "true".
        boolean isBeginResetPinValue = isBeginResetPin();

        boolean isFirebaseDisclaimerSeenValue = isFirebaseDisclaimerSeen();

        boolean isLogsEnabledValue = isLogsEnabled();

        // A missing hostname becomes 0 and is stored as "0".
        int hostname = getHostname();

        // Kept as raw strings rather than parsed, so a missing value is rewritten as a null blob,
        // not as a default.
        String isApplauseClientValue = getCryptedOrPlainValue(KEY_IS_APPLAUSE_CLIENT, true);
        String isPendingPasswordUpdateValue = getCryptedOrPlainValue(KEY_IS_PENDING_PASSWORD_UPDATE, false);
        String numPendingAuthorizationsValue = getCryptedOrPlainValue(KEY_NUM_PENDING_AUTHORIZATIONS, true);
        String systemLanguageActiveValue = getCryptedOrPlainValue(KEY_SYSTEM_LANGUAGE_ACTIVE, false);

        // If deleteCache fails, the old rows remain and the writes below overwrite the matching
        // ones; a failed write after a successful delete leaves that key missing.
        deleteCache();
        // Must follow deleteCache and come before the writes, so that writes with crypted true use
        // the new seed.
        this.encryptionSeed = newEncryptionSeed;

        addOrUpdateKeyValue(KEY_PASSWORD_TIMESTAMP, oldPasswordTimestamp, true);

        addOrUpdateKeyValue(KEY_USERNAME, oldUsername, true);

        // "true" in any case becomes "true"; anything else, including a missing value, becomes
        // "false".
        addOrUpdateKeyValue(KEY_WELCOME_MSG_SHOWN, "" + ("true".equalsIgnoreCase(oldWelcomeMsgShown) ? true : false), false);

        setRegistrationComplete("true".equalsIgnoreCase(oldRegistrationComplete) ? true : false);
        // setMobileContactsLoaded stores encrypted, so this value is now under the new seed.
        setMobileContactsLoaded("true".equalsIgnoreCase(oldMobileContactsLoaded) ? true : false);

        setPinRetries(oldPinRetries);

        // Rewrites the secure-storage entries with the values read before the reset.
        secureStorage.putString("pinHash", oldPin);
        secureStorage.putString("pukHash", oldPukHash);
        secureStorage.putString("cryptedPIN", oldPinEncrypted);
        setFirst2PinPositions(oldPin2PinPositions);

        // The write runs inside the log message, so its success flag is logged rather than
        // returned.
        Logger2.info("KeyValueCacheHandler", "setNextAlarmNotificationId" + " nextAlarmNotificationId=" + oldNextAlarmNotificationId + " success=" + addOrUpdateKeyValue(KEY_NEXT_ALARM_NOTIFICATION_ID, String.valueOf(oldNextAlarmNotificationId), false));

        addOrUpdateKeyValue(KEY_BRANCHES_VERSION_DATE, oldBranchesVersionDate, false);
        addOrUpdateKeyValue(KEY_BRANCH_TYPES_UNSELECTED_IN_CONFIG, oldBranchTypesUnSelectedInConfig, false);

        addOrUpdateKeyValue(KEY_ATMS_VERSION_DATE, oldAtmsVersionDate, false);
        addOrUpdateKeyValue(KEY_ATM_TYPES_UNSELECTED_IN_CONFIG, oldAtmTypesUnSelectedInConfig, false);
        addOrUpdateKeyValue(KEY_ATM_24H_SELECTED_IN_CONFIG, String.valueOf(oldAtm24HSelectedInConfigValue), false);

        addOrUpdateKeyValue(KEY_LAST_UPDATE_CHECK, "" + tmpLastUpdateCheckTimestamp, false);
        addOrUpdateKeyValue(KEY_LANGUAGE_IN_USE, oldPreferredLanguage, false);
        addOrUpdateKeyValue(KEY_INACTIVITY_MINUTES, "" + oldInactivityMinutes, false);
        addOrUpdateKeyValue(KEY_DISPLAY_OPTIONS_PAGE_SIZE, "" + oldDisplayOptionsPageSize, false);
        // Both are encrypted with the new seed.
        addOrUpdateKeyValue(KEY_USER_REGISTRATION_NAME, oldUserRegistrationName, true);
        addOrUpdateKeyValue(KEY_CONTEXT_IN_USE_CIF_ID, oldContextInUseCIFId, true);

        setDataReencryptionNeeded(oldDataReencryption);
        setFingerprintEnabled(oldEnabledFingerPrint);

        addOrUpdateKeyValue(KEY_TRANS_CONFIG_LAST_UPDATE, oldTransConfigLastUpdate, true);

        addOrUpdateKeyValue(KEY_LLT, String.valueOf(lastLogoutTimestamp), false);

        // String.valueOf of the parsed int, for example "-1" when the value was missing.
        addOrUpdateKeyValue(KEY_CARD_ACCMOVS_VERSION, String.valueOf(cardAccMovsVersionInt), true);

        setBenefsVersion(benefsVersion);

        setBenefsToDelete(benefsToDelete);

        // Re-encrypted with the default seed, as before.
        setFcmInstanceId(fcmInstanceId);

        addOrUpdateKeyValue(KEY_NOTIFICATIONS_ENABLED, String.valueOf(notificationsEnabled), false);
        addOrUpdateKeyValue(KEY_IS_PIN_CRYPTED_WITH_NEW_SALT, String.valueOf(isPinCryptedWithNewSalt), false);
        setClientKeyPair(clientKeyPair);
        setServerPublicKey(serverPublicKey);
        setAdhocKey(adhocKey);

        // Stored unchanged as raw bytes; a missing blob is written as null.
        addOrUpdateKeyBlob("encryptionSalt", oldEncryptionSalt);
        addOrUpdateKeyBlob("encryptionIv", oldEncryptionIv);

        secureStorage.putBytes("encryptionSaltV2", encryptionSaltV2);
        secureStorage.putBytes("encryptionIvV2", encryptionIvV2);
        secureStorage.putString("aesKeyEncryptionSeed", aesKeyEncryptionSeed);
        secureStorage.putString("defaultEncryptionSeed", defaultEncryptionSeed);

        addOrUpdateKeyValue(KEY_INVALID_URL_CERTIFICATE_PUBLIC_KEY_BASE_64_TO_VALIDATE, invalidUrlCertificatePublicKeyBase64ToValidate, false);
        addOrUpdateKeyValue(KEY_URL_CERTIFICATE_PUBLIC_KEY_BASE_64_TO_VALIDATE, urlCertificatePublicKeyBase64ToValidate, false);

        addOrUpdateKeyValue(KEY_NIF, nif, false);

        addOrUpdateKeyValue(KEY_IS_BEGIN_RESET_PIN, String.valueOf(isBeginResetPinValue), false);

        addOrUpdateKeyValue(KEY_IS_FIREBASE_DISCLAIMER_SEEN, String.valueOf(isFirebaseDisclaimerSeenValue), false);

        addOrUpdateKeyValue(KEY_LOGS_ENABLED, String.valueOf(isLogsEnabledValue), false);

        setHostname(hostname);

        // Decrypted strings are re-encrypted with the new seed and plain ones are copied as they
        // are.
        addOrUpdateKeyValue(KEY_IS_APPLAUSE_CLIENT, isApplauseClientValue, true);
        addOrUpdateKeyValue(KEY_IS_PENDING_PASSWORD_UPDATE, isPendingPasswordUpdateValue, false);
        addOrUpdateKeyValue(KEY_NUM_PENDING_AUTHORIZATIONS, numPendingAuthorizationsValue, true);
        addOrUpdateKeyValue(KEY_SYSTEM_LANGUAGE_ACTIVE, systemLanguageActiveValue, false);
    }

    /**
     * Generic alias of addOrUpdateKeyValue for keys without a typed setter.
     */
    public final boolean put(String key, String value, boolean crypted) {
        return addOrUpdateKeyValue(key, value, crypted);
    }

    /**
     * Encrypted with the current seed; read it back with getCryptedOrPlainValue and crypted true.
     */
    public final boolean setRegistrationMessage(String registrationMessage) {
        return addOrUpdateKeyValue("registrationMessage", registrationMessage, true);
    }

    /**
     * Stores the PIN digits that stay on the phone for the fingerprint login (all but the last two,
     * which the bank holds as TouchIdPINPositions).
     */
    public final boolean setPinPrefix(String pinPrefix) {
        // Delegates to setFirst2PinPositions, so the value goes into secureStorage under
        // "first2PinPositions", not into the table.
        return setFirst2PinPositions(pinPrefix);
    }

    /**
     * Stores the master plist's entries, each address under "masterPlist_" and the plist's name;
     * false when any of them could not be stored.
     */
    public final boolean save(java.util.ArrayList<MasterPlistEntry> entries) {
        // Starts true, so an empty list reports success. &= does not short-circuit, so every entry
        // is written even after a failure.
        boolean saved = true;
        for (MasterPlistEntry entry : entries) {
            // Plain text; a null url stores a null blob.
            saved &= addOrUpdateKeyValue("masterPlist_" + entry.name, entry.url, false);
        }
        return saved;
    }

    /** Stores the session flag of the last credential re-sync login (CommonServiceOutput Status). */
    public final boolean setFlag(String flag) {
        // Plain text under "sessionFlag"; changeEncryption does not carry it over.
        return addOrUpdateKeyValue("sessionFlag", flag, false);
    }
}
