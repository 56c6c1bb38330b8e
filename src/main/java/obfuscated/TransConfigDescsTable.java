package obfuscated;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Cache for transaction configurations spread over eight SQLite tables, keyed by TransID and
 * SubTransID. Text and number values are stored as BLOBs encrypted with encryptionSeed, so a row
 * can only be read with the seed that wrote it; changeEncryption rewrites everything when the seed
 * changes.
 */
public class TransConfigDescsTable extends CacheHandler
{
    public TransConfigDescsTable(final Context context, final SQLiteDatabase database, final String s) {
        super(context, database, s);
    }

    /**
     * Inserts one transConfigDescs row, then one transConfigMsgs row per message, each pointing
     * back through TypeId to the new description _id. The type n is what the readers sort on: 0
     * generic message, 1 transaction configuration description, 2 amount description. p5 and p6
     * become TransID and SubTransID and may be null, as they are for generic messages. Returns the
     * description row id, or -1 if that insert failed; failed message inserts are only logged and
     * leave the result unchanged.
     */
    public final long insertConfigDesc(final DescriptionModel descriptionModel, final int n, final Integer p5, final Integer p6) {
        long n2 = -1L;
        try {
            final ContentValues contentValues = new ContentValues();
            contentValues.put("Type", Integer.valueOf(n));
            AppUtils.putEncryptedValue("Code", descriptionModel.getCode(), this.encryptionSeed, contentValues);
            contentValues.put("TransID", p5);
            contentValues.put("SubTransID", p6);
            n2 = this.database.insert("transConfigDescs", "_id", contentValues);
        }
        catch (Exception ex) {
            Logger2.logError("TransactionConfigurationCacheHandler", LogHelper.newBuilder("insertConfigDesc error inserting config desc code=").append(descriptionModel.getCode()).toString(), ex);
            n2 = -1L;
        }
        // Without a description row the messages would have no TypeId to point to, so none are
        // written.
        if (n2 == -1L) {
            Logger2.logWarn("TransactionConfigurationCacheHandler", LogHelper.newBuilder("insertConfigDesc error inserting config desc code=").append(descriptionModel.getCode()).toString());
            return n2;
        }
        final BeneficiaryDetail[] messages = descriptionModel.getMessages();
        // Having no messages is not a failure: the description row stays and its id is returned,
        // and readers then see null Messages.
        if (messages == null || messages.length == 0) {
            Logger2.logError("TransactionConfigurationCacheHandler", LogHelper.newBuilder("insertConfigDesc no config desc code=").append(descriptionModel.getCode()).append(" international messages to add").toString());
            return n2;
        }
        for (final BeneficiaryDetail beneficiaryDetail : messages) {
            // only a failed insert counts as an error here
            boolean b = true;
            try {
                final ContentValues contentValues2 = new ContentValues();
                // Every message row is written with Type 0 whatever the description type, so
                // parseAndStoreIntDesc files all of them under their TypeId, and a Type=0 filter
                // on this table matches every message.
                contentValues2.put("Type", Integer.valueOf(0));
                // TypeId is the _id of the description row just inserted; parseAndStoreConfigDescs
                // looks messages up by it.
                contentValues2.put("TypeId", Long.valueOf(n2));
                AppUtils.putEncryptedValue("Lang", beneficiaryDetail.getLanguage(), this.encryptionSeed, contentValues2);
                AppUtils.putEncryptedValue("Desc", beneficiaryDetail.getDescription(), this.encryptionSeed, contentValues2);
                contentValues2.put("TransID", p5);
                contentValues2.put("SubTransID", p6);
                b = (this.database.insert("transConfigMsgs", "_id", contentValues2) != -1L);
            }
            catch (Exception ex3) {
                Logger2.logError("TransactionConfigurationCacheHandler", "insertIntDesc error inserting international description", ex3);
            }
            if (b) {
                Logger2.logDebug("TransactionConfigurationCacheHandler", LogHelper.newBuilder("insertIntDesc inserted international description=").append(beneficiaryDetail.getDescription()).toString());
            }
            else {
                Logger2.logWarn("TransactionConfigurationCacheHandler", LogHelper.newBuilder("insertIntDesc error inserting international description=").append(beneficiaryDetail.getDescription()).toString());
            }
        }
        return n2;
    }

    /**
     * Returns the first configuration matching the filters, or null when none match or the read
     * failed. With both filters null this is the first stored row.
     */
    public TransactionConfiguration getTransactionConfiguration(final Integer n, final Integer n2) {
        final TransactionConfiguration[] transactionConfigurations = this.getTransactionConfigurations(n, n2);
        if (transactionConfigurations.length == 0) {
            return null;
        }
        return transactionConfigurations[0];
    }

    /**
     * Loads complete configurations; a null filter means any value. The same WHERE clause is
     * applied to every table, so once a filter is given, rows stored with a NULL TransID or
     * SubTransID, as generic messages are, never match, because SQL equality with NULL is never
     * true. On an exception the configurations built so far are returned, and all cursors are
     * closed in every case.
     */
    public TransactionConfiguration[] getTransactionConfigurations(final Integer n, final Integer n2) {
        final long currentTimeMillis = System.currentTimeMillis();
        final ArrayList<TransactionConfiguration> list = new ArrayList<TransactionConfiguration>();
        String s;
        String[] array;
        // Null selection and arguments make query() return every row.
        if (n == null && n2 == null) {
            s = null;
            array = null;
        }
        else if (n != null && n2 == null) {
            array = new String[] { String.valueOf(n) };
            s = "TransID=?";
        }
        else if (n == null && n2 != null) {
            array = new String[] { String.valueOf(n2) };
            s = "SubTransID=?";
        }
        else {
            array = new String[] { String.valueOf(n), String.valueOf(n2) };
            s = "TransID=? and SubTransID=?";
        }
        Cursor msgsCursor = null;
        Cursor descsCursor = null;
        Cursor amountsCursor = null;
        Cursor boxElementsCursor = null;
        Cursor configsCursor = null;
        try {
            final HashMap<Long, ArrayList<BeneficiaryDetail>> hashMap = new HashMap<Long, ArrayList<BeneficiaryDetail>>();
            final HashMap<Long, ArrayList<BeneficiaryDetail>> hashMap2 = new HashMap<Long, ArrayList<BeneficiaryDetail>>();
            // Tables are read in dependency order. Messages come first because each description
            // looks up its messages by its own _id. Descriptions come before amounts because each
            // amount looks up its type 2 description by DescID. Everything comes before
            // transaction_config2, which attaches the lot.
            msgsCursor = this.database.query("transConfigMsgs", null, s, array, null, null, null);
            while (msgsCursor.moveToNext()) {
                this.parseAndStoreIntDesc(msgsCursor, hashMap, hashMap2);
            }
            final ArrayList<DescriptionModel> genericDescs = new ArrayList<DescriptionModel>();
            final HashMap<Long, DescriptionModel> configDescs = new HashMap<Long, DescriptionModel>();
            final HashMap<Long, DescriptionModel> amountDescs = new HashMap<Long, DescriptionModel>();
            descsCursor = this.database.query("transConfigDescs", null, s, array, null, null, null);
            while (descsCursor.moveToNext()) {
                this.parseAndStoreConfigDescs(descsCursor, genericDescs, configDescs, amountDescs, hashMap);
            }
            final HashMap<String, AmountConfigurationInfo> minAmounts = new HashMap<String, AmountConfigurationInfo>();
            final HashMap<String, AmountConfigurationInfo> maxAmounts = new HashMap<String, AmountConfigurationInfo>();
            final HashMap<String, ArrayList<AmountConfigurationInfo>> defaultAmounts = new HashMap<String, ArrayList<AmountConfigurationInfo>>();
            amountsCursor = this.database.query("transConfigAmounts", null, s, array, null, null, null);
            while (amountsCursor.moveToNext()) {
                this.parseAndStoreAmountConfigs(amountsCursor, minAmounts, maxAmounts, defaultAmounts, amountDescs);
            }
            new HashMap<Object, Object>();
            new HashMap<Object, Object>();
            new HashMap<Object, Object>();
            final HashMap<String, ArrayList<AccountSummary>> boxElements = new HashMap<String, ArrayList<AccountSummary>>();
            boxElementsCursor = this.database.query("transConfigBoxElts", null, s, array, null, null, null);
            while (boxElementsCursor.moveToNext()) {
                this.parseAndStoreBoxElements(boxElementsCursor, boxElements);
            }
            configsCursor = this.database.query("transaction_config2", null, s, array, null, null, null);
            while (configsCursor.moveToNext()) {
                final Integer transactionId = configsCursor.getInt(configsCursor.getColumnIndex("TransID"));
                final Integer subTransactionId = configsCursor.getInt(configsCursor.getColumnIndex("SubTransID"));
                final Long descId = configsCursor.getLong(configsCursor.getColumnIndex("DescID"));
                // Amount and box element maps use the same key, e.g. TransID 12 and SubTransID 3
                // give "12_3", so this pair must equal the pair stored with those rows.
                final String key = this.buildKey(transactionId, subTransactionId);
                // configDescs holds only type 1 descriptions; a DescID pointing at any other row
                // yields a null description.
                final DescriptionModel descriptionModel = configDescs.get(descId);
                final AmountConfigurationInfo minAmount = minAmounts.get(key);
                final AmountConfigurationInfo maxAmount = maxAmounts.get(key);
                final ArrayList<AmountConfigurationInfo> defaultAmountList = defaultAmounts.get(key);
                AmountConfigurationInfo[] defaultAmountArray;
                // Missing default amounts and box elements stay null rather than becoming empty
                // arrays, while labels below always become an array, possibly empty.
                if (defaultAmountList != null) {
                    defaultAmountArray = new AmountConfigurationInfo[defaultAmountList.size()];
                    defaultAmountList.toArray(defaultAmountArray);
                }
                else {
                    defaultAmountArray = null;
                }
                // Labels holds each formatted label followed by "#-#", as written in
                // addOrUpdateTransConfigs. "A#-#B#-#" splits to ["A", "B"] because split drops
                // trailing empty strings; a value that decrypts to an empty string splits to [""],
                // which the blank check below skips, giving zero labels.
                final String[] labelStrings = AppUtils.decryptString(configsCursor.getBlob(configsCursor.getColumnIndex("Labels")), this.encryptionSeed).split("#-#");
                final ArrayList<InputFieldLabel> labelList = new ArrayList<InputFieldLabel>();
                for (final String labelString : labelStrings) {
                    if (labelString.trim().length() != 0) {
                        final InputFieldLabel inputFieldLabel = new InputFieldLabel();
                        inputFieldLabel.parse(new ByteArrayInputStream(labelString.getBytes()), null);
                        labelList.add(inputFieldLabel);
                    }
                }
                final InputFieldLabel[] labels = new InputFieldLabel[labelList.size()];
                labelList.toArray(labels);
                final ArrayList<AccountSummary> boxElementList = boxElements.get(key);
                AccountSummary[] boxElementArray;
                if (boxElementList != null) {
                    boxElementArray = new AccountSummary[boxElementList.size()];
                    boxElementList.toArray(boxElementArray);
                }
                else {
                    boxElementArray = null;
                }
                list.add(new TransactionConfiguration(transactionId, subTransactionId, descriptionModel, minAmount, maxAmount, defaultAmountArray, labels, boxElementArray));
            }
        }
        catch (Exception ex) {
            Logger2.logError("TransactionConfigurationCacheHandler", "getTransactionConfigurations error getting trans configs transactionId=" + n + " subTransactionId=" + n2, ex);
        }
        finally {
            if (configsCursor != null) {
                configsCursor.close();
            }
            if (descsCursor != null) {
                descsCursor.close();
            }
            if (msgsCursor != null) {
                msgsCursor.close();
            }
            if (amountsCursor != null) {
                amountsCursor.close();
            }
            if (boxElementsCursor != null) {
                boxElementsCursor.close();
            }
        }
        final TransactionConfiguration[] array2 = new TransactionConfiguration[list.size()];
        list.toArray(array2);
        Logger2.logDebug("TransactionConfigurationCacheHandler", "getTransConfigs transactionId=" + n + " subTransactionId=" + n2 + " took " + (System.currentTimeMillis() - currentTimeMillis));
        return array2;
    }
    
    /**
     * Empties the two older tables where they exist. The "1" where clause deletes all rows and
     * makes delete() return the count. The result is the count from the last table emptied, or -1
     * if neither exists or the first delete throws.
     */
    public int deleteLegacyData() {
        int n = -1;
        try {
            if (AppUtils.tableExists("configuration_units", this.database)) {
                n = this.database.delete("configuration_units", "1", null);
                Logger2.logDebug("TransactionConfigurationCacheHandler", "deleteTransConfigLegacyData deleted " + n + " config units");
            }
            else {
                Logger2.logDebug("TransactionConfigurationCacheHandler", "deleteTransConfigLegacyData configuration_units does not exist");
            }
            if (AppUtils.tableExists("transaction_config", this.database)) {
                n = this.database.delete("transaction_config", "1", null);
                Logger2.logDebug("TransactionConfigurationCacheHandler", "deleteTransConfigLegacyData deleted " + n + " trans configs");
            }
            else {
                Logger2.logDebug("TransactionConfigurationCacheHandler", "deleteTransConfigLegacyData transaction_config does not exist");
            }
        }
        catch (Exception ex) {
            Logger2.logError("TransactionConfigurationCacheHandler", "deleteTransConfigLegacyData error deleting cache", ex);
        }
        return n;
    }
    
    /**
     * Returns the type 0 descriptions with their messages. The result is assigned only after both
     * cursors are fully read, so an error gives an empty array, never a partial one.
     */
    public DescriptionModel[] getGenericMessages() {
        DescriptionModel[] messages = new DescriptionModel[0];
        Cursor msgsCursor = null;
        Cursor descsCursor = null;
        try {
            final String[] array = { String.valueOf(0) };
            final HashMap<Long, ArrayList<BeneficiaryDetail>> hashMap = new HashMap<Long, ArrayList<BeneficiaryDetail>>();
            final HashMap<Long, ArrayList<BeneficiaryDetail>> hashMap2 = new HashMap<Long, ArrayList<BeneficiaryDetail>>();
            // All message rows carry Type 0, so this keeps every message; the descriptions query
            // below narrows the result to generic ones.
            msgsCursor = this.database.query("transConfigMsgs", null, "Type=?", array, null, null, null);
            while (msgsCursor.moveToNext()) {
                this.parseAndStoreIntDesc(msgsCursor, hashMap, hashMap2);
            }
            final ArrayList<DescriptionModel> list = new ArrayList<DescriptionModel>();
            final HashMap<Long, DescriptionModel> hashMap3 = new HashMap<Long, DescriptionModel>();
            final HashMap<Long, DescriptionModel> hashMap4 = new HashMap<Long, DescriptionModel>();
            final String[] array2 = { String.valueOf(0) };
            descsCursor = this.database.query("transConfigDescs", null, "Type=?", array2, null, null, null);
            while (descsCursor.moveToNext()) {
                this.parseAndStoreConfigDescs(descsCursor, list, hashMap3, hashMap4, hashMap);
            }
            messages = new DescriptionModel[list.size()];
            list.toArray(messages);
        }
        catch (Exception ex) {
            Logger2.logError("TransactionConfigurationCacheHandler", "getGenericMessages error getting generic messages", ex);
        }
        finally {
            if (msgsCursor != null) {
                msgsCursor.close();
            }
            if (descsCursor != null) {
                descsCursor.close();
            }
        }
        return messages;
    }
    
    /**
     * Reads the older serialized form. Each configuration_units row holds an encrypted serialized
     * TransactionConfiguration, and the first transaction_config row holds an encrypted serialized
     * TransactionConfigurationResponse. The two reads fail independently, and a failure in the
     * first keeps the configurations read before it. The returned record is never null, but its
     * response may be.
     */
    public TransactionConfigsRecord getLegacyData() {
        final ArrayList<TransactionConfiguration> list = new ArrayList<TransactionConfiguration>();
        TransactionConfigurationResponse transactionConfigurationResponse = null;
        Cursor cursor = null;
        try {
            if (AppUtils.tableExists("configuration_units", this.database)) {
                cursor = this.database.query("configuration_units", null, null, null, null, null, null);
                while (cursor.moveToNext()) {
                    // Column 3 is read by position, so this depends on the legacy table's column
                    // order.
                    final byte[] decryptBytes = StringUtils.decryptBytes(cursor.getBlob(3), this.encryptionSeed);
                    list.add((TransactionConfiguration)new ObjectInputStream(new ByteArrayInputStream(decryptBytes)).readObject());
                }
            }
        }
        catch (Exception ex) {
            Logger2.logError("TransactionConfigurationCacheHandler", "getTransactionConfigurationLegacyData error getting transaction configuration units from legacy tables", ex);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Cursor cursor4 = null;
        try {
            if (AppUtils.tableExists("transaction_config", this.database)) {
                cursor4 = this.database.query("transaction_config", null, null, null, null, null, null);
                // Only the first row is read; any further rows are ignored.
                if (cursor4 != null && cursor4.moveToFirst()) {
                    final byte[] decryptBytes2 = StringUtils.decryptBytes(cursor4.getBlob(1), this.encryptionSeed);
                    transactionConfigurationResponse = (TransactionConfigurationResponse)new ObjectInputStream(new ByteArrayInputStream(decryptBytes2)).readObject();
                }
            }
        }
        catch (Exception ex) {
            Logger2.logError("TransactionConfigurationCacheHandler", "getTransactionConfigurationLegacyData error getting transaction configuration output from legacy tables", ex);
        }
        finally {
            if (cursor4 != null) {
                cursor4.close();
            }
        }
        // The units from configuration_units replace whatever "TransactionConfigurations" the
        // stored response carried, so the response and the configurations agree.
        if (transactionConfigurationResponse != null) {
            final TransactionConfiguration[] array = new TransactionConfiguration[list.size()];
            list.toArray(array);
            transactionConfigurationResponse.fields.put("TransactionConfigurations", array);
        }
        final TransactionConfigsRecord transactionConfigsRecord = new TransactionConfigsRecord();
        transactionConfigsRecord.configurations = new TransactionConfiguration[list.size()];
        list.toArray(transactionConfigsRecord.configurations);
        transactionConfigsRecord.response = transactionConfigurationResponse;
        return transactionConfigsRecord;
    }
    
    /**
     * Returns the number of stored configurations, or -1 if the count could not be read.
     */
    public int getTransConfigsCount() {
        int int1 = -1;
        Cursor cursor = null;
        try {
            cursor = this.database.rawQuery("select count(*) from transaction_config2", null);
            if (cursor != null && cursor.moveToFirst()) {
                int1 = cursor.getInt(0);
            }
        }
        catch (Exception ex) {
            Logger2.logError("TransactionConfigurationCacheHandler", "getTransConfigsCount error trans configs accounts", ex);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        LogHelper.logInfoWithInt("getTransConfigsCount count=", int1, "TransactionConfigurationCacheHandler");
        return int1;
    }
    
    /**
     * Names the same tables that getCreateStatements creates, in the same order. clearCache
     * deletes this set table by table, so a new table must be added in all three places.
     */
    @Override
    public String[] getTableNames() {
        return new String[] { "transaction_config2", "transConfigDescs", "transConfigMsgs", "transConfigAmounts", "transConfigLabels", "transConfigBoxElts", "transConfigBoxItems", "transConfigBoxDetails" };
    }
    
    /**
     * Stores one amount of type n (0 minimum, 1 maximum, 2 default) under the configuration's
     * TransID and SubTransID. The amount's own description is inserted first, as a type 2
     * description, so its _id can go into DescID; if that insert fails, no amount row is written.
     * Returns the amount row id or -1.
     */
    public final long insertAmountConfig(final AmountConfigurationInfo transactionConfigurationAmount, final int n, final TransactionConfiguration transactionConfiguration) {
        long n2;
        try {
            final Integer transactionId = transactionConfiguration.getTransactionId();
            final Integer subTransactionId = transactionConfiguration.getSubTransactionId();
            final long insertConfigDesc = this.insertConfigDesc((DescriptionModel)transactionConfigurationAmount.fields.get("Description"), 2, transactionId, subTransactionId);
            if (insertConfigDesc != -1L) {
                final ContentValues contentValues = new ContentValues();
                contentValues.put("TransID", transactionId);
                contentValues.put("SubTransID", subTransactionId);
                contentValues.put("Type", Integer.valueOf(n));
                AppUtils.putEncryptedValue("Amount", transactionConfigurationAmount.getAmount(), this.encryptionSeed, contentValues);
                AppUtils.putEncryptedValue("Currency", (String)transactionConfigurationAmount.fields.get("Currency"), this.encryptionSeed, contentValues);
                AppUtils.putEncryptedValue("ErrorCode", transactionConfigurationAmount.getErrorCode(), this.encryptionSeed, contentValues);
                Object value = transactionConfigurationAmount.fields.get("Index");
                // the index may still be held as text; store it back as a Short
                if (value instanceof String) {
                    // Short.valueOf throws for text that is not a number or lies outside
                    // -32768..32767, e.g. "40000"; the catch then returns -1 and leaves the
                    // description row already inserted in place.
                    final String s = (String)value;
                    // The caller's model is changed as well, so later reads of its Index see a
                    // Short.
                    transactionConfigurationAmount.fields.put("Index", Short.valueOf(s));
                    value = Short.valueOf(s);
                }
                // An Index that is neither a String nor a Short fails this cast and ends in the
                // catch.
                AppUtils.putEncryptedValue("AmountIndex", (Short)value, this.encryptionSeed, contentValues);
                contentValues.put("DescID", Long.valueOf(insertConfigDesc));
                n2 = this.database.insert("transConfigAmounts", "_id", contentValues);
            }
            else {
                Logger2.logWarn("TransactionConfigurationCacheHandler", "insertAmountConfig error inserting amountConfig's description");
                n2 = -1L;
            }
        }
        catch (Exception ex) {
            Logger2.logError("TransactionConfigurationCacheHandler", "insertAmountConfig error inserting amount config", ex);
            n2 = -1L;
        }
        if (n2 != -1L) {
            Logger2.logDebug("TransactionConfigurationCacheHandler", "insertAmountConfig inserted amount config");
        }
        else {
            Logger2.logWarn("TransactionConfigurationCacheHandler", "insertAmountConfig error inserting amount config");
        }
        return n2;
    }
    
    /**
     * Stores one box element with its type and its items, each item's format(false, false)
     * followed by "#-#". With no items the Items column is left unset; parseAndStoreBoxElements
     * gives an element zero items when that column decrypts to null. Returns the row id or -1.
     */
    public final long insertBoxElement(final AccountSummary accountSummary, final TransactionConfiguration transactionConfiguration) {
        final String s = LogHelper.newBuilder("boxElement type=").append(accountSummary.getType()).toString();
        long n;
        try {
            final ContentValues contentValues = new ContentValues();
            contentValues.put("TransID", transactionConfiguration.getTransactionId());
            contentValues.put("SubTransID", transactionConfiguration.getSubTransactionId());
            AppUtils.putEncryptedValue("Type", accountSummary.getType(), this.encryptionSeed, contentValues);
            final BoxItem[] boxItems = accountSummary.getBoxItems();
            if (boxItems != null && boxItems.length != 0) {
                final StringBuffer sb2 = new StringBuffer();
                for (int n2 = boxItems.length, i = 0; i < n2; ++i) {
                    sb2.append(boxItems[i].toXml(false, false) + "#-#");
                }
                AppUtils.putEncryptedValue("Items", sb2.toString(), this.encryptionSeed, contentValues);
            }
            else {
                Logger2.logDebug("TransactionConfigurationCacheHandler", "insertBoxElement " + s + " has no box items");
            }
            n = this.database.insert("transConfigBoxElts", "_id", contentValues);
        }
        catch (Exception ex) {
            Logger2.logError("TransactionConfigurationCacheHandler", "insertBoxElement error inserting " + s, ex);
            n = -1L;
        }
        if (n != -1L) {
            LogHelper.logWithString("insertBoxElement inserted ", s, "TransactionConfigurationCacheHandler");
        }
        else {
            Logger2.logWarn("TransactionConfigurationCacheHandler", "insertBoxElement error inserting " + s);
        }
        return n;
    }
    
    /**
     * Turns one transConfigMsgs row into a BeneficiaryDetail and files it under TypeId, the _id of
     * its description row. Type 0 rows go to hashMap, type 1 rows to hashMap2, and any other type
     * is only logged. Lists keep cursor order, and decryption failures propagate to the caller.
     */
    public final void parseAndStoreIntDesc(final Cursor cursor, final HashMap<Long, ArrayList<BeneficiaryDetail>> hashMap, final HashMap<Long, ArrayList<BeneficiaryDetail>> hashMap2) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        final int int1 = cursor.getInt(cursor.getColumnIndex("Type"));
        final long long1 = cursor.getLong(cursor.getColumnIndex("TypeId"));
        final String decryptString = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("Lang")), this.encryptionSeed);
        final String decryptString2 = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("Desc")), this.encryptionSeed);
        final BeneficiaryDetail beneficiaryDetail = new BeneficiaryDetail();
        beneficiaryDetail.fields.put("Language", decryptString);
        beneficiaryDetail.fields.put("Description", decryptString2);
        if (int1 == 0) {
            ArrayList<BeneficiaryDetail> list2;
            if ((list2 = hashMap.get(long1)) == null) {
                list2 = new ArrayList<BeneficiaryDetail>();
                hashMap.put(long1, list2);
            }
            list2.add(beneficiaryDetail);
        }
        else if (int1 == 1) {
            ArrayList<BeneficiaryDetail> list;
            if ((list = hashMap2.get(long1)) == null) {
                list = new ArrayList<BeneficiaryDetail>();
                hashMap2.put(long1, list);
            }
            list.add(beneficiaryDetail);
        }
        else {
            Logger2.logWarn("TransactionConfigurationCacheHandler", "parseAndStoreIntDesc unknown int msg type=" + int1);
        }
    }
    
    /**
     * Encrypted values are BLOB columns, and ids and types are NUMERIC. Column names must match
     * the keys the insert and parse methods use, since reads go through getColumnIndex.
     */
    @Override
    public String[] getCreateStatements() {
        return new String[] { "CREATE TABLE transaction_config2 (_id INTEGER PRIMARY KEY AUTOINCREMENT,TransID NUMERIC,SubTransID NUMERIC,DescID NUMERIC,Labels BLOB)", "CREATE TABLE transConfigDescs (_id INTEGER PRIMARY KEY AUTOINCREMENT,Type NUMERIC,Code BLOB,TransID NUMERIC,SubTransID NUMERIC)", "CREATE TABLE transConfigMsgs (_id INTEGER PRIMARY KEY AUTOINCREMENT,Type NUMERIC,TypeId NUMERIC,Lang BLOB,Desc BLOB,TransID NUMERIC,SubTransID NUMERIC)", "CREATE TABLE transConfigAmounts (_id INTEGER PRIMARY KEY AUTOINCREMENT,TransID NUMERIC,SubTransID NUMERIC,Type NUMERIC,Amount BLOB,Currency BLOB,ErrorCode BLOB,AmountIndex BLOB,DescID NUMERIC)", "CREATE TABLE transConfigLabels (_id INTEGER PRIMARY KEY AUTOINCREMENT,TransID NUMERIC,SubTransID NUMERIC,Id NUMERIC,Version BLOB,Value BLOB)", "CREATE TABLE transConfigBoxElts (_id INTEGER PRIMARY KEY AUTOINCREMENT,TransID NUMERIC,SubTransID NUMERIC,Type BLOB,Items BLOB)", "CREATE TABLE transConfigBoxItems (_id INTEGER PRIMARY KEY AUTOINCREMENT,BoxElId NUMERIC,Name BLOB,Value BLOB)", "CREATE TABLE transConfigBoxDetails (_id INTEGER PRIMARY KEY AUTOINCREMENT,BoxItemId NUMERIC,BoxItemName BLOB,BoxItemValue BLOB)" };
    }
    
    /**
     * Builds a DescriptionModel from one transConfigDescs row and attaches messages from hashMap3
     * by the row's _id, so that map must already be filled. Messages stay null when none are
     * stored. Type 0 goes to the list; types 1 and 2 go to hashMap and hashMap2, both keyed by
     * _id.
     */
    public final void parseAndStoreConfigDescs(final Cursor cursor, final ArrayList<DescriptionModel> list, final HashMap<Long, DescriptionModel> hashMap, final HashMap<Long, DescriptionModel> hashMap2, final HashMap<Long, ArrayList<BeneficiaryDetail>> hashMap3) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        final long long1 = cursor.getLong(cursor.getColumnIndex("_id"));
        final int int1 = cursor.getInt(cursor.getColumnIndex("Type"));
        final Integer decryptInteger = AppUtils.decryptInteger(cursor.getBlob(cursor.getColumnIndex("Code")), this.encryptionSeed);
        final ArrayList<BeneficiaryDetail> list2 = hashMap3.get(long1);
        BeneficiaryDetail[] array;
        if (list2 != null) {
            array = new BeneficiaryDetail[list2.size()];
            list2.toArray(array);
        }
        else {
            array = null;
        }
        final DescriptionModel descriptionModel = new DescriptionModel();
        descriptionModel.fields.put("Code", decryptInteger);
        descriptionModel.fields.put("Messages", array);
        if (int1 == 0) {
            list.add(descriptionModel);
            return;
        }
        if (int1 == 1) {
            hashMap.put(long1, descriptionModel);
            return;
        }
        if (int1 == 2) {
            hashMap2.put(long1, descriptionModel);
            return;
        }
        Logger2.logWarn("TransactionConfigurationCacheHandler", "parseAndStoreConfigDescs unknown config desc type=" + int1);
    }
    
    /**
     * Builds one amount from a transConfigAmounts row and files it by buildKey. Type 0 goes into
     * hashMap (minimum) and type 1 into hashMap2 (maximum); a later row for the same key replaces
     * an earlier one. Type 2 is appended to hashMap3's list (defaults), in cursor order. The
     * description comes from hashMap4, the type 2 descriptions, so those must be loaded first.
     */
    public final void parseAndStoreAmountConfigs(final Cursor cursor, final HashMap<String, AmountConfigurationInfo> hashMap, final HashMap<String, AmountConfigurationInfo> hashMap2, final HashMap<String, ArrayList<AmountConfigurationInfo>> hashMap3, final HashMap<Long, DescriptionModel> hashMap4) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        final Integer transactionId = cursor.getInt(cursor.getColumnIndex("TransID"));
        final Integer subTransactionId = cursor.getInt(cursor.getColumnIndex("SubTransID"));
        final int int1 = cursor.getInt(cursor.getColumnIndex("Type"));
        final Double decryptDouble = AppUtils.decryptDouble(cursor.getBlob(cursor.getColumnIndex("Amount")), this.encryptionSeed);
        final String decryptString = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("Currency")), this.encryptionSeed);
        final Integer decryptInteger3 = AppUtils.decryptInteger(cursor.getBlob(cursor.getColumnIndex("ErrorCode")), this.encryptionSeed);
        final Short decryptShort = AppUtils.decryptShort(cursor.getBlob(cursor.getColumnIndex("AmountIndex")), this.encryptionSeed);
        final Long descId = cursor.getLong(cursor.getColumnIndex("DescID"));
        DescriptionModel descriptionModel;
        if (descId != null) {
            descriptionModel = hashMap4.get(descId);
        }
        else {
            descriptionModel = null;
        }
        final AmountConfigurationInfo transactionConfigurationAmount = new AmountConfigurationInfo();
        transactionConfigurationAmount.fields.put("Amount", decryptDouble);
        transactionConfigurationAmount.fields.put("Currency", decryptString);
        transactionConfigurationAmount.fields.put("ErrorCode", decryptInteger3);
        transactionConfigurationAmount.fields.put("Index", decryptShort);
        transactionConfigurationAmount.fields.put("Description", descriptionModel);
        final String buildKey = this.buildKey(transactionId, subTransactionId);
        if (int1 == 0) {
            hashMap.put(buildKey, transactionConfigurationAmount);
            return;
        }
        if (int1 == 1) {
            hashMap2.put(buildKey, transactionConfigurationAmount);
            return;
        }
        if (int1 == 2) {
            ArrayList<AmountConfigurationInfo> list;
            if ((list = hashMap3.get(buildKey)) == null) {
                list = new ArrayList<AmountConfigurationInfo>();
                hashMap3.put(buildKey, list);
            }
            list.add(transactionConfigurationAmount);
            return;
        }
        Logger2.logWarn("TransactionConfigurationCacheHandler", "parseAndStoreAmountConfigs unknown amountConfigType=" + int1);
    }
    
    /**
     * Rebuilds one box element and appends it to the list for its key, keeping cursor order. Items
     * are split on "#-#" as written by insertBoxElement, and each piece is parsed as a BoxItem.
     */
    public final void parseAndStoreBoxElements(final Cursor cursor, final HashMap<String, ArrayList<AccountSummary>> hashMap) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        cursor.getLong(cursor.getColumnIndex("_id"));
        final Integer transactionId = cursor.getInt(cursor.getColumnIndex("TransID"));
        final Integer subTransactionId = cursor.getInt(cursor.getColumnIndex("SubTransID"));
        final String decryptString = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("Type")), this.encryptionSeed);
        final ArrayList<BoxItem> list = new ArrayList<BoxItem>();
        final String decryptString2 = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("Items")), this.encryptionSeed);
        if (decryptString2 != null) {
            for (final String s : decryptString2.split("#-#")) {
                final BoxItem boxItem = new BoxItem();
                boxItem.parse(new ByteArrayInputStream(s.getBytes()), null);
                list.add(boxItem);
            }
        }
        final BoxItem[] array = new BoxItem[list.size()];
        list.toArray(array);
        final AccountSummary accountSummary = new AccountSummary();
        accountSummary.fields.put("Type", decryptString);
        accountSummary.fields.put("Items", array);
        final String buildKey = this.buildKey(transactionId, subTransactionId);
        ArrayList<AccountSummary> list2;
        if ((list2 = hashMap.get(buildKey)) == null) {
            list2 = new ArrayList<AccountSummary>();
            hashMap.put(buildKey, list2);
        }
        list2.add(accountSummary);
    }
    
    /**
     * Joins the two ids with an underscore: (12, 3) gives "12_3" and (null, null) gives
     * "null_null". The separator keeps (1, 23) and (12, 3) distinct.
     */
    public final String buildKey(final Integer n, final Integer n2) {
        return n + "_" + n2;
    }
    
    /**
     * For one TransID, collects the messages of the description each configuration points to,
     * grouped by the message row's SubTransID. The join runs from transaction_config2.DescID to
     * transConfigDescs._id to transConfigMsgs.TypeId, so a configuration without a description row
     * or messages adds nothing. On an error the entries read so far are returned; the map is never
     * null.
     */
    public Map<Integer, List<BeneficiaryDetail>> getTransConfigsDescriptions(final Integer n) {
        final long currentTimeMillis = System.currentTimeMillis();
        final Map<Integer, List<BeneficiaryDetail>> hashMap = new HashMap<Integer, List<BeneficiaryDetail>>();
        Cursor cursor = null;
        try {
            cursor = this.database.rawQuery("select transConfigMsgs.SubTransID, transConfigMsgs.Lang, transConfigMsgs.Desc from transaction_config2, transConfigDescs, transConfigMsgs where transaction_config2.DescID = transConfigDescs._id and transConfigMsgs.TypeId = transConfigDescs._id and transaction_config2.TransID=?", new String[] { String.valueOf(n) });
            while (cursor.moveToNext()) {
                final Integer subTransactionId = cursor.getInt(0);
                final String decryptString = AppUtils.decryptString(cursor.getBlob(1), this.encryptionSeed);
                final String decryptString2 = AppUtils.decryptString(cursor.getBlob(2), this.encryptionSeed);
                final BeneficiaryDetail beneficiaryDetail = new BeneficiaryDetail();
                beneficiaryDetail.fields.put("Language", decryptString);
                beneficiaryDetail.fields.put("Description", decryptString2);
                List<BeneficiaryDetail> list;
                if ((list = hashMap.get(subTransactionId)) == null) {
                    list = new ArrayList<BeneficiaryDetail>();
                    hashMap.put(subTransactionId, list);
                }
                list.add(beneficiaryDetail);
            }
        }
        catch (Exception ex) {
            Logger2.logError("TransactionConfigurationCacheHandler", "getTransConfigsDescriptions error transactionId=" + n, ex);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Logger2.logDebug("TransactionConfigurationCacheHandler", LogHelper.newBuilder("getTransConfigsDescriptions returning ").append(hashMap.size()).append(" entries; took ").append(System.currentTimeMillis() - currentTimeMillis).toString());
        return hashMap;
    }
    
    /**
     * Replaces the whole cache with the response. The cache is cleared before anything is written
     * and nothing runs in a transaction, so a failure part-way leaves a partial cache, not the old
     * one. Returns false for null input, with the cache untouched, or when a description or
     * configuration row could not be written. Failed amount and box element inserts are only
     * logged by their own methods.
     */
    public boolean addOrUpdateTransConfigs(final TransactionConfigurationResponse transactionConfigurationResponse) {
        if (transactionConfigurationResponse == null) {
            Logger2.logDebug("TransactionConfigurationCacheHandler", "addOrUpdateTransConfigs received trans config output is null, returning false");
            return false;
        }
        Logger2.logDebug("TransactionConfigurationCacheHandler", "addOrUpdateTransConfigs deleting cache...");
        this.deleteCache();
        boolean b = true;
        try {
            final DescriptionModel[] array = (DescriptionModel[])transactionConfigurationResponse.fields.get("Messages");
            if (array != null && array.length != 0) {
                for (final DescriptionModel descriptionModel : array) {
                    // Generic messages are type 0 descriptions with null TransID and SubTransID.
                    if (this.insertConfigDesc(descriptionModel, 0, null, null) == -1L) {
                        b = false;
                    }
                }
            }
            else {
                Logger2.logError("TransactionConfigurationCacheHandler", "addOrUpdateTransConfigs no generic messages to add");
            }
            final TransactionConfiguration[] array2 = (TransactionConfiguration[])transactionConfigurationResponse.fields.get("TransactionConfigurations");
            if (array2 == null || array2.length == 0) {
                Logger2.logError("TransactionConfigurationCacheHandler", "addOrUpdateTransConfigs no trans configs to add");
                return b;
            }
            for (final TransactionConfiguration transactionConfiguration : array2) {
                final Integer transactionId = transactionConfiguration.getTransactionId();
                final Integer subTransactionId = transactionConfiguration.getSubTransactionId();
                final String str = "transID=" + transactionId + " subTransID=" + subTransactionId;
                // This description is written first but checked only after amounts, labels and box
                // elements, so those rows are stored even when this insert failed and no
                // transaction_config2 row follows.
                final long insertConfigDesc = this.insertConfigDesc((DescriptionModel)transactionConfiguration.fields.get("Description"), 1, transactionId, subTransactionId);
                final AmountConfigurationInfo minAmount = transactionConfiguration.getMinAmount();
                if (minAmount == null) {
                    Logger2.logDebug("TransactionConfigurationCacheHandler", "addOrUpdateTransConfigs " + str + " has no min amount config");
                }
                else {
                    this.insertAmountConfig(minAmount, 0, transactionConfiguration);
                }
                final AmountConfigurationInfo maxAmount = transactionConfiguration.getMaxAmount();
                if (maxAmount == null) {
                    Logger2.logDebug("TransactionConfigurationCacheHandler", "addOrUpdateTransConfigs " + str + " has no max amount config");
                }
                else {
                    this.insertAmountConfig(maxAmount, 1, transactionConfiguration);
                }
                final AmountConfigurationInfo[] defaultAmounts = transactionConfiguration.getDefaultAmounts();
                if (defaultAmounts != null && defaultAmounts.length != 0) {
                    for (int length3 = defaultAmounts.length, n3 = 0; n3 < length3; ++n3) {
                        this.insertAmountConfig(defaultAmounts[n3], 2, transactionConfiguration);
                    }
                }
                else {
                    Logger2.logDebug("TransactionConfigurationCacheHandler", "addOrUpdateTransConfigs " + str + " has no default amount config");
                }
                final StringBuffer sb = new StringBuffer();
                final InputFieldLabel[] labels = transactionConfiguration.getLabels();
                if (labels != null && labels.length != 0) {
                    for (int length4 = labels.length, k = 0; k < length4; ++k) {
                        // Every label is followed by "#-#", including the last;
                        // getTransactionConfigurations splits on the same marker and skips blank
                        // pieces.
                        sb.append(labels[k].toXml(false, false) + "#-#");
                    }
                }
                else {
                    Logger2.logDebug("TransactionConfigurationCacheHandler", "addOrUpdateTransConfigs " + str + " has no labels");
                }
                final AccountSummary[] boxElements = transactionConfiguration.getBoxElements();
                if (boxElements != null && boxElements.length != 0) {
                    for (final AccountSummary boxElement : boxElements) {
                        this.insertBoxElement(boxElement, transactionConfiguration);
                    }
                }
                else {
                    Logger2.logDebug("TransactionConfigurationCacheHandler", "addOrUpdateTransConfigs " + str + " has no box elements");
                }
                // The configuration row needs DescID, so it is written only when the description
                // insert succeeded.
                if (insertConfigDesc == -1L) {
                    Logger2.logWarn("TransactionConfigurationCacheHandler", "addOrUpdateTransConfigs error adding " + str + "'s config desc");
                    b = false;
                }
                else {
                    final ContentValues contentValues = new ContentValues();
                    contentValues.put("TransID", transactionId);
                    contentValues.put("SubTransID", subTransactionId);
                    contentValues.put("DescID", Long.valueOf(insertConfigDesc));
                    AppUtils.putEncryptedValue("Labels", sb.toString(), this.encryptionSeed, contentValues);
                    if (this.database.insert("transaction_config2", "_id", contentValues) == -1L) {
                        Logger2.logWarn("TransactionConfigurationCacheHandler", "addOrUpdateTransConfigs error adding " + str);
                        b = false;
                    }
                }
            }
            return b;
        }
        catch (Exception ex) {
            Logger2.logError("TransactionConfigurationCacheHandler", "addOrUpdateTransConfigs error adding transaction configurations", ex);
            return false;
        }
    }
    
    /**
     * Deletes all rows from every table. The result is the count from the last delete that
     * completed, normally the transaction_config2 count, or -1 if the first delete throws.
     */
    @Override
    public int deleteCache() {
        int delete = -1;
        try {
            final int delete2 = this.database.delete("transConfigDescs", "1", null);
            delete = delete2;
            Logger2.logDebug("TransactionConfigurationCacheHandler", "deleteCache deleted " + delete + " config descs");
            final int delete3 = this.database.delete("transConfigMsgs", "1", null);
            delete = delete3;
            Logger2.logDebug("TransactionConfigurationCacheHandler", "deleteCache deleted " + delete + " int msgs");
            final int delete4 = this.database.delete("transConfigAmounts", "1", null);
            delete = delete4;
            Logger2.logDebug("TransactionConfigurationCacheHandler", "deleteCache deleted " + delete + " amount configs");
            final int delete5 = this.database.delete("transConfigLabels", "1", null);
            delete = delete5;
            Logger2.logDebug("TransactionConfigurationCacheHandler", "deleteCache deleted " + delete + " labels");
            final int delete6 = this.database.delete("transConfigBoxElts", "1", null);
            delete = delete6;
            Logger2.logDebug("TransactionConfigurationCacheHandler", "deleteCache deleted " + delete + " box elements");
            final int delete7 = this.database.delete("transConfigBoxItems", "1", null);
            delete = delete7;
            Logger2.logDebug("TransactionConfigurationCacheHandler", "deleteCache deleted " + delete + " box items");
            final int delete8 = this.database.delete("transConfigBoxDetails", "1", null);
            delete = delete8;
            Logger2.logDebug("TransactionConfigurationCacheHandler", "deleteCache deleted " + delete + " box item details");
            final int delete9 = this.database.delete("transaction_config2", "1", null);
            delete = delete9;
            Logger2.logError("TransactionConfigurationCacheHandler", "deleteCache deleted " + delete + " trans configs");
        }
        catch (Exception ex) {
            Logger2.logError("TransactionConfigurationCacheHandler", "deleteCache error deleting cache", ex);
        }
        return delete;
    }
    
    /**
     * Re-encrypts the cache under a new seed. The data must be read while the old seed is still
     * set, then cleared; only then is the seed swapped and everything written back with it.
     * Changing that order leaves rows that cannot be decrypted. Anything the reads failed to
     * return is lost, since the cache is emptied regardless.
     */
    @Override
    public void changeEncryption(final String encryptionSeed) {
        Logger2.logDebug("TransactionConfigurationCacheHandler", "changeEncryption changing encryption seed");
        // Null filters load every configuration. Generic messages are read separately because the
        // configuration read does not return them.
        final TransactionConfigurationResponse transactionConfigurationResponse = new TransactionConfigurationResponse(null, this.getTransactionConfigurations(null, null), this.getGenericMessages(), null);
        this.deleteCache();
        this.encryptionSeed = encryptionSeed;
        this.addOrUpdateTransConfigs(transactionConfigurationResponse);
        Logger2.logError("TransactionConfigurationCacheHandler", "changeEncryption done");
    }
}
