/*
 * Caches a transaction configuration response in SQLite tables and rebuilds it from them.
 * addOrUpdateTransConfigs clears the cache, then writes the generic messages and, for each
 * configuration, a description with its messages, its minimum, maximum and default amounts, its
 * box elements and a transaction_config2 row holding the joined labels.
 * getTransactionConfigurations reads the tables back in dependency order: messages are grouped by
 * description _id, descriptions by type, amounts and box elements by a TransID_SubTransID key, and
 * each transaction_config2 row is then joined with them in memory. Payload columns are encrypted
 * with encryptionSeed, so changeEncryption reads everything under the old seed before swapping it
 * and rewriting. Separate methods read and clear older tables that hold serialized objects.
 */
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
 * Key columns such as TransID, SubTransID, Type, TypeId and DescID are stored in plain form so SQL
 * selections and joins can match them. Payload columns are BLOBs written through
 * AppUtils.putEncryptedValue with the current encryptionSeed and read back with the matching
 * AppUtils.decrypt call for their Java type. A value written under one seed is therefore only
 * readable while that same seed is in place.
 */
public class TransConfigDescsTable extends CacheHandler
{
    /**
     * The context, database and encryptionSeed are handed to CacheHandler; this class then uses
     * the inherited database and encryptionSeed fields for every query and every encrypted value.
     */
    public TransConfigDescsTable(final Context context, final SQLiteDatabase database, final String encryptionSeed) {
        super(context, database, encryptionSeed);
    }

    /**
     * Inserts one transConfigDescs row, then one transConfigMsgs row per message, each pointing
     * back through TypeId to the new description _id. The type descType is what the readers sort on: 0
     * generic message, 1 transaction configuration description, 2 amount description. transactionId and subTransactionId
     * become TransID and SubTransID and may be null, as they are for generic messages. Returns the
     * description row id, or -1 if that insert failed; failed message inserts are only logged and
     * leave the result unchanged.
     */
    public final long insertConfigDesc(final DescriptionModel descriptionModel, final int descType, final Integer transactionId, final Integer subTransactionId) {
        // Starting at -1 lets the exception path and a failed insert share the single failure
        // check that follows, so no message row is ever written without a description row to point
        // at.
        long descRowId = -1L;
        try {
            final ContentValues contentValues = new ContentValues();
            contentValues.put("Type", Integer.valueOf(descType));
            // Code is written encrypted and parseAndStoreConfigDescs decrypts it with
            // decryptInteger, so the value written here and the type read there have to stay in
            // step.
            AppUtils.putEncryptedValue("Code", descriptionModel.getCode(), this.encryptionSeed, contentValues);
            // A null transactionId or subTransactionId is stored as SQL NULL, and a NULL column
            // never equals a bound argument, so generic descriptions show up only in unfiltered
            // reads and in getGenericMessages, never in a filtered getTransactionConfigurations.
            contentValues.put("TransID", transactionId);
            contentValues.put("SubTransID", subTransactionId);
            // SQLiteDatabase.insert returns the new row's _id, or -1 on failure; that _id is what
            // message rows store in TypeId and what amount and configuration rows store in DescID.
            descRowId = this.database.insert("transConfigDescs", "_id", contentValues);
        }
        catch (Exception ex) {
            Logger2.logError("TransactionConfigurationCacheHandler", LogHelper.newBuilder("insertConfigDesc error inserting config desc code=").append(descriptionModel.getCode()).toString(), ex);
            descRowId = -1L;
        }
        // When the description row is missing the method stops here, before any message is
        // written, and the caller sees -1.
        if (descRowId == -1L) {
            Logger2.logWarn("TransactionConfigurationCacheHandler", LogHelper.newBuilder("insertConfigDesc error inserting config desc code=").append(descriptionModel.getCode()).toString());
            return descRowId;
        }
        final BeneficiaryDetail[] messages = descriptionModel.getMessages();
        // The description row stays even with no messages; the readers then give it a null
        // Messages array, because parseAndStoreConfigDescs finds no list for its _id.
        if (messages == null || messages.length == 0) {
            Logger2.logError("TransactionConfigurationCacheHandler", LogHelper.newBuilder("insertConfigDesc no config desc code=").append(descriptionModel.getCode()).append(" international messages to add").toString());
            return descRowId;
        }
        // Each message becomes its own row, so a description with three messages in two languages
        // gives three rows sharing one TypeId.
        for (final BeneficiaryDetail beneficiaryDetail : messages) {
            // only a failed insert counts as an error here
            boolean inserted = true;
            try {
                final ContentValues messageValues = new ContentValues();
                // Every message written here is type 0, the type parseAndStoreIntDesc files into
                // messagesByDescId, which is the map the readers attach to descriptions.
                messageValues.put("Type", Integer.valueOf(0));
                // TypeId is the link the readers use: parseAndStoreIntDesc groups messages by it,
                // and parseAndStoreConfigDescs looks them up by the description's own _id.
                messageValues.put("TypeId", Long.valueOf(descRowId));
                AppUtils.putEncryptedValue("Lang", beneficiaryDetail.getLanguage(), this.encryptionSeed, messageValues);
                AppUtils.putEncryptedValue("Desc", beneficiaryDetail.getDescription(), this.encryptionSeed, messageValues);
                // Copying TransID and SubTransID onto each message lets the same
                // TransID/SubTransID selection that picks a configuration's descriptions also pick
                // their messages.
                messageValues.put("TransID", transactionId);
                messageValues.put("SubTransID", subTransactionId);
                // The flag is true only when insert returned a real row id, which decides whether
                // the debug or the warning line below is logged.
                inserted = (this.database.insert("transConfigMsgs", "_id", messageValues) != -1L);
            }
            catch (Exception ex) {
                Logger2.logError("TransactionConfigurationCacheHandler", "insertIntDesc error inserting international description", ex);
            }
            if (inserted) {
                Logger2.logDebug("TransactionConfigurationCacheHandler", LogHelper.newBuilder("insertIntDesc inserted international description=").append(beneficiaryDetail.getDescription()).toString());
            }
            else {
                Logger2.logWarn("TransactionConfigurationCacheHandler", LogHelper.newBuilder("insertIntDesc error inserting international description=").append(beneficiaryDetail.getDescription()).toString());
            }
        }
        return descRowId;
    }

    /**
     * Returns the first element of the array from getTransactionConfigurations, in the order the
     * transaction_config2 query yields rows, or null when nothing matched or the read failed
     * before any configuration was built.
     */
    public TransactionConfiguration getTransactionConfiguration(final Integer transactionIdFilter, final Integer subTransactionIdFilter) {
        final TransactionConfiguration[] transactionConfigurations = this.getTransactionConfigurations(transactionIdFilter, subTransactionIdFilter);
        if (transactionConfigurations.length == 0) {
            return null;
        }
        return transactionConfigurations[0];
    }

    /**
     * Applies one selection to five tables, loads four of them into maps and then builds one
     * TransactionConfiguration per matching transaction_config2 row. The result is never null: it
     * is empty when nothing matches, and holds only the configurations finished before an
     * exception when one is thrown and logged.
     */
    public TransactionConfiguration[] getTransactionConfigurations(final Integer transactionIdFilter, final Integer subTransactionIdFilter) {
        final long startTime = System.currentTimeMillis();
        final ArrayList<TransactionConfiguration> configurations = new ArrayList<TransactionConfiguration>();
        String selection;
        String[] selectionArgs;
        // The selection depends on which filters are given; for example transactionIdFilter 7 with
        // no subTransactionIdFilter gives "TransID=?" with argument "7", and both null gives no
        // selection, so every row is read.
        if (transactionIdFilter == null && subTransactionIdFilter == null) {
            selection = null;
            selectionArgs = null;
        }
        else if (transactionIdFilter != null && subTransactionIdFilter == null) {
            selectionArgs = new String[] { String.valueOf(transactionIdFilter) };
            selection = "TransID=?";
        }
        else if (transactionIdFilter == null && subTransactionIdFilter != null) {
            selectionArgs = new String[] { String.valueOf(subTransactionIdFilter) };
            selection = "SubTransID=?";
        }
        else {
            selectionArgs = new String[] { String.valueOf(transactionIdFilter), String.valueOf(subTransactionIdFilter) };
            selection = "TransID=? and SubTransID=?";
        }
        Cursor msgsCursor = null;
        Cursor descsCursor = null;
        Cursor amountsCursor = null;
        Cursor boxElementsCursor = null;
        Cursor configsCursor = null;
        try {
            // Only messagesByDescId is used after this loop; typeOneMessagesByDescId is here
            // because parseAndStoreIntDesc needs a map for type 1 rows.
            final HashMap<Long, ArrayList<BeneficiaryDetail>> messagesByDescId = new HashMap<Long, ArrayList<BeneficiaryDetail>>();
            final HashMap<Long, ArrayList<BeneficiaryDetail>> typeOneMessagesByDescId = new HashMap<Long, ArrayList<BeneficiaryDetail>>();
            // Messages are read first because parseAndStoreConfigDescs attaches them by
            // description _id and needs the map already filled.
            msgsCursor = this.database.query("transConfigMsgs", null, selection, selectionArgs, null, null, null);
            while (msgsCursor.moveToNext()) {
                this.parseAndStoreIntDesc(msgsCursor, messagesByDescId, typeOneMessagesByDescId);
            }
            final ArrayList<DescriptionModel> genericDescs = new ArrayList<DescriptionModel>();
            final HashMap<Long, DescriptionModel> configDescs = new HashMap<Long, DescriptionModel>();
            final HashMap<Long, DescriptionModel> amountDescs = new HashMap<Long, DescriptionModel>();
            // Descriptions are read before amounts because each amount takes its description from
            // amountDescs, the type 2 descriptions gathered by this loop.
            descsCursor = this.database.query("transConfigDescs", null, selection, selectionArgs, null, null, null);
            while (descsCursor.moveToNext()) {
                this.parseAndStoreConfigDescs(descsCursor, genericDescs, configDescs, amountDescs, messagesByDescId);
            }
            final HashMap<String, AmountConfigurationInfo> minAmounts = new HashMap<String, AmountConfigurationInfo>();
            final HashMap<String, AmountConfigurationInfo> maxAmounts = new HashMap<String, AmountConfigurationInfo>();
            final HashMap<String, ArrayList<AmountConfigurationInfo>> defaultAmounts = new HashMap<String, ArrayList<AmountConfigurationInfo>>();
            // The same filter runs against transConfigAmounts, whose rows carry their own TransID
            // and SubTransID, so only amounts of the matching configurations are loaded.
            amountsCursor = this.database.query("transConfigAmounts", null, selection, selectionArgs, null, null, null);
            while (amountsCursor.moveToNext()) {
                this.parseAndStoreAmountConfigs(amountsCursor, minAmounts, maxAmounts, defaultAmounts, amountDescs);
            }
            final HashMap<String, ArrayList<AccountSummary>> boxElements = new HashMap<String, ArrayList<AccountSummary>>();
            // Box elements are grouped by TransID_SubTransID key in this pass and picked up per
            // configuration in the final loop.
            boxElementsCursor = this.database.query("transConfigBoxElts", null, selection, selectionArgs, null, null, null);
            while (boxElementsCursor.moveToNext()) {
                this.parseAndStoreBoxElements(boxElementsCursor, boxElements);
            }
            // The final pass walks transaction_config2; each row looks up its parts in the maps
            // built above, so a row with no amounts or box elements still yields a configuration,
            // with null fields for them.
            configsCursor = this.database.query("transaction_config2", null, selection, selectionArgs, null, null, null);
            while (configsCursor.moveToNext()) {
                final Integer transactionId = configsCursor.getInt(configsCursor.getColumnIndex("TransID"));
                final Integer subTransactionId = configsCursor.getInt(configsCursor.getColumnIndex("SubTransID"));
                final Long descId = configsCursor.getLong(configsCursor.getColumnIndex("DescID"));
                // The key must be built by the same buildKey the amount and box element parsers
                // used, for example "12_3" for TransID 12 and SubTransID 3, or the lookups below
                // find nothing.
                final String key = this.buildKey(transactionId, subTransactionId);
                // configDescs is keyed by description _id, and DescID holds the id that
                // insertConfigDesc returned for the type 1 description; a missing entry leaves the
                // description null.
                final DescriptionModel descriptionModel = configDescs.get(descId);
                final AmountConfigurationInfo minAmount = minAmounts.get(key);
                final AmountConfigurationInfo maxAmount = maxAmounts.get(key);
                // Default amounts come as a list in cursor order and become an array; when no type
                // 2 amounts exist for the key the array stays null rather than empty.
                final ArrayList<AmountConfigurationInfo> defaultAmountList = defaultAmounts.get(key);
                AmountConfigurationInfo[] defaultAmountArray;
                if (defaultAmountList != null) {
                    defaultAmountArray = new AmountConfigurationInfo[defaultAmountList.size()];
                    defaultAmountList.toArray(defaultAmountArray);
                }
                else {
                    defaultAmountArray = null;
                }
                // Labels were stored as one string, each label's XML followed by "#-#"; splitting
                // "A#-#B#-#" gives ["A", "B"], since String.split drops trailing empty pieces.
                final String[] labelStrings = AppUtils.decryptString(configsCursor.getBlob(configsCursor.getColumnIndex("Labels")), this.encryptionSeed).split("#-#");
                final ArrayList<InputFieldLabel> labelList = new ArrayList<InputFieldLabel>();
                for (final String labelString : labelStrings) {
                    // Blank pieces are skipped, so an empty Labels string, which splits to a
                    // single empty piece, gives an empty labels array rather than one unparsed
                    // label.
                    if (labelString.trim().length() != 0) {
                        final InputFieldLabel inputFieldLabel = new InputFieldLabel();
                        // Each piece is the XML written by toXml in addOrUpdateTransConfigs,
                        // parsed back from a byte stream of the string.
                        inputFieldLabel.parse(new ByteArrayInputStream(labelString.getBytes()), null);
                        labelList.add(inputFieldLabel);
                    }
                }
                final InputFieldLabel[] labels = new InputFieldLabel[labelList.size()];
                labelList.toArray(labels);
                // Box elements use the same key; with none stored the array passed on is null,
                // unlike labels, which always give an array.
                final ArrayList<AccountSummary> boxElementList = boxElements.get(key);
                AccountSummary[] boxElementArray;
                if (boxElementList != null) {
                    boxElementArray = new AccountSummary[boxElementList.size()];
                    boxElementList.toArray(boxElementArray);
                }
                else {
                    boxElementArray = null;
                }
                // Each configuration gets its description, its amounts, its labels and its box
                // elements in one constructor call.
                configurations.add(new TransactionConfiguration(transactionId, subTransactionId, descriptionModel, minAmount, maxAmount, defaultAmountArray, labels, boxElementArray));
            }
        }
        catch (Exception ex) {
            // A decryption or parsing failure ends every loop; configurations already added stay
            // in the list and are still returned below.
            Logger2.logError("TransactionConfigurationCacheHandler", "getTransactionConfigurations error getting trans configs transactionId=" + transactionIdFilter + " subTransactionId=" + subTransactionIdFilter, ex);
        }
        finally {
            // All five cursors are closed here whatever happened; any that was never opened is
            // still null and is skipped.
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
        final TransactionConfiguration[] configurationArray = new TransactionConfiguration[configurations.size()];
        configurations.toArray(configurationArray);
        // The log line records the filters and the elapsed milliseconds since startTime.
        Logger2.logDebug("TransactionConfigurationCacheHandler", "getTransConfigs transactionId=" + transactionIdFilter + " subTransactionId=" + subTransactionIdFilter + " took " + (System.currentTimeMillis() - startTime));
        return configurationArray;
    }
    
    /**
     * Clears the two legacy tables when they exist and returns the row count of the last delete
     * that ran, or -1 when neither table exists or the first delete throws.
     */
    public int deleteLegacyData() {
        int deletedCount = -1;
        try {
            if (AppUtils.tableExists("configuration_units", this.database)) {
                // Passing "1" as the where clause deletes every row and still returns the count,
                // which a null where clause would not.
                deletedCount = this.database.delete("configuration_units", "1", null);
                Logger2.logDebug("TransactionConfigurationCacheHandler", "deleteTransConfigLegacyData deleted " + deletedCount + " config units");
            }
            else {
                Logger2.logDebug("TransactionConfigurationCacheHandler", "deleteTransConfigLegacyData configuration_units does not exist");
            }
            if (AppUtils.tableExists("transaction_config", this.database)) {
                deletedCount = this.database.delete("transaction_config", "1", null);
                Logger2.logDebug("TransactionConfigurationCacheHandler", "deleteTransConfigLegacyData deleted " + deletedCount + " trans configs");
            }
            else {
                Logger2.logDebug("TransactionConfigurationCacheHandler", "deleteTransConfigLegacyData transaction_config does not exist");
            }
        }
        catch (Exception ex) {
            Logger2.logError("TransactionConfigurationCacheHandler", "deleteTransConfigLegacyData error deleting cache", ex);
        }
        return deletedCount;
    }
    
    /**
     * Returns the type 0 descriptions, those written by addOrUpdateTransConfigs with null TransID
     * and SubTransID, each with its type 0 messages attached; the result is an empty array when
     * none exist or when reading fails.
     */
    public DescriptionModel[] getGenericMessages() {
        DescriptionModel[] messages = new DescriptionModel[0];
        Cursor msgsCursor = null;
        Cursor descsCursor = null;
        try {
            // Both queries filter on Type 0: message rows from insertConfigDesc are always type 0,
            // and generic descriptions are inserted with descType 0.
            final String[] msgsSelectionArgs = { String.valueOf(0) };
            final HashMap<Long, ArrayList<BeneficiaryDetail>> messagesByDescId = new HashMap<Long, ArrayList<BeneficiaryDetail>>();
            // The type 1 map is needed only as a parameter of parseAndStoreIntDesc; the Type=?
            // selection keeps it empty here.
            final HashMap<Long, ArrayList<BeneficiaryDetail>> typeOneMessagesByDescId = new HashMap<Long, ArrayList<BeneficiaryDetail>>();
            msgsCursor = this.database.query("transConfigMsgs", null, "Type=?", msgsSelectionArgs, null, null, null);
            while (msgsCursor.moveToNext()) {
                this.parseAndStoreIntDesc(msgsCursor, messagesByDescId, typeOneMessagesByDescId);
            }
            final ArrayList<DescriptionModel> genericDescs = new ArrayList<DescriptionModel>();
            final HashMap<Long, DescriptionModel> configDescs = new HashMap<Long, DescriptionModel>();
            final HashMap<Long, DescriptionModel> amountDescs = new HashMap<Long, DescriptionModel>();
            final String[] descsSelectionArgs = { String.valueOf(0) };
            descsCursor = this.database.query("transConfigDescs", null, "Type=?", descsSelectionArgs, null, null, null);
            while (descsCursor.moveToNext()) {
                this.parseAndStoreConfigDescs(descsCursor, genericDescs, configDescs, amountDescs, messagesByDescId);
            }
            // messages is replaced only after both loops complete, so any exception leaves the
            // empty array from the start.
            messages = new DescriptionModel[genericDescs.size()];
            genericDescs.toArray(messages);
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
     * Reads the legacy tables into a TransactionConfigsRecord. Each table is read in its own try
     * block, so a failure in one still lets the other be read, and the record is returned even
     * when both tables are missing.
     */
    public TransactionConfigsRecord getLegacyData() {
        final ArrayList<TransactionConfiguration> configurations = new ArrayList<TransactionConfiguration>();
        TransactionConfigurationResponse transactionConfigurationResponse = null;
        Cursor cursor = null;
        try {
            if (AppUtils.tableExists("configuration_units", this.database)) {
                cursor = this.database.query("configuration_units", null, null, null, null, null, null);
                while (cursor.moveToNext()) {
                    // Each row's fourth column is decrypted with StringUtils.decryptBytes and
                    // deserialized with Java object streams into one TransactionConfiguration; a
                    // failing row ends the loop but keeps the rows read before it.
                    final byte[] decryptedBytes = StringUtils.decryptBytes(cursor.getBlob(3), this.encryptionSeed);
                    configurations.add((TransactionConfiguration)new ObjectInputStream(new ByteArrayInputStream(decryptedBytes)).readObject());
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
        Cursor responseCursor = null;
        try {
            if (AppUtils.tableExists("transaction_config", this.database)) {
                responseCursor = this.database.query("transaction_config", null, null, null, null, null, null);
                // Only the first row of transaction_config is read; its second column holds the
                // serialized response.
                if (responseCursor != null && responseCursor.moveToFirst()) {
                    final byte[] decryptedResponseBytes = StringUtils.decryptBytes(responseCursor.getBlob(1), this.encryptionSeed);
                    transactionConfigurationResponse = (TransactionConfigurationResponse)new ObjectInputStream(new ByteArrayInputStream(decryptedResponseBytes)).readObject();
                }
            }
        }
        catch (Exception ex) {
            Logger2.logError("TransactionConfigurationCacheHandler", "getTransactionConfigurationLegacyData error getting transaction configuration output from legacy tables", ex);
        }
        finally {
            if (responseCursor != null) {
                responseCursor.close();
            }
        }
        // The configurations read above are put into the response's TransactionConfigurations
        // field, the same key addOrUpdateTransConfigs reads, so the response alone can be
        // re-inserted.
        if (transactionConfigurationResponse != null) {
            final TransactionConfiguration[] configurationArray = new TransactionConfiguration[configurations.size()];
            configurations.toArray(configurationArray);
            transactionConfigurationResponse.fields.put("TransactionConfigurations", configurationArray);
        }
        // The record holds the configurations whether or not a response was found; response stays
        // null when the table is missing or unreadable.
        final TransactionConfigsRecord transactionConfigsRecord = new TransactionConfigsRecord();
        transactionConfigsRecord.configurations = new TransactionConfiguration[configurations.size()];
        configurations.toArray(transactionConfigsRecord.configurations);
        transactionConfigsRecord.response = transactionConfigurationResponse;
        return transactionConfigsRecord;
    }
    
    /**
     * Returns the number of configuration rows, or -1 when the query fails or yields no row.
     */
    public int getTransConfigsCount() {
        int count = -1;
        Cursor cursor = null;
        try {
            cursor = this.database.rawQuery("select count(*) from transaction_config2", null);
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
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
        LogHelper.logInfoWithInt("getTransConfigsCount count=", count, "TransactionConfigurationCacheHandler");
        return count;
    }
    
    @Override
    public String[] getTableNames() {
        // transaction_config2 comes first; the names match the tables created by
        // getCreateStatements and cleared by deleteCache.
        return new String[] { "transaction_config2", "transConfigDescs", "transConfigMsgs", "transConfigAmounts", "transConfigLabels", "transConfigBoxElts", "transConfigBoxItems", "transConfigBoxDetails" };
    }
    
    /**
     * Stores one amount of type amountType (0 minimum, 1 maximum, 2 default) under the configuration's
     * TransID and SubTransID. The amount's own description is inserted first, as a type 2
     * description, so its _id can go into DescID; if that insert fails, no amount row is written.
     * Returns the amount row id or -1.
     */
    public final long insertAmountConfig(final AmountConfigurationInfo transactionConfigurationAmount, final int amountType, final TransactionConfiguration transactionConfiguration) {
        // rowId is assigned on every path, the insert result or -1, before the log below reads it.
        long rowId;
        try {
            final Integer transactionId = transactionConfiguration.getTransactionId();
            final Integer subTransactionId = transactionConfiguration.getSubTransactionId();
            // The amount's description goes in first as a type 2 row, because the amount row must
            // carry that row's _id in DescID; parseAndStoreAmountConfigs later resolves it through
            // amountDescs.
            final long descRowId = this.insertConfigDesc((DescriptionModel)transactionConfigurationAmount.fields.get("Description"), 2, transactionId, subTransactionId);
            if (descRowId != -1L) {
                final ContentValues contentValues = new ContentValues();
                contentValues.put("TransID", transactionId);
                contentValues.put("SubTransID", subTransactionId);
                contentValues.put("Type", Integer.valueOf(amountType));
                // Amount, Currency and ErrorCode are encrypted and decrypted by
                // parseAndStoreAmountConfigs as Double, String and Integer.
                AppUtils.putEncryptedValue("Amount", transactionConfigurationAmount.getAmount(), this.encryptionSeed, contentValues);
                AppUtils.putEncryptedValue("Currency", (String)transactionConfigurationAmount.fields.get("Currency"), this.encryptionSeed, contentValues);
                AppUtils.putEncryptedValue("ErrorCode", transactionConfigurationAmount.getErrorCode(), this.encryptionSeed, contentValues);
                Object value = transactionConfigurationAmount.fields.get("Index");
                // the index may still be held as text; store it back as a Short
                if (value instanceof String) {
                    final String indexText = (String)value;
                    // The argument's own fields map is updated too, so the caller's object holds a
                    // Short afterwards; for example "3" becomes 3. A non-numeric string throws
                    // NumberFormatException, which ends in the catch with -1 while the description
                    // row already inserted stays.
                    transactionConfigurationAmount.fields.put("Index", Short.valueOf(indexText));
                    value = Short.valueOf(indexText);
                }
                // AmountIndex is written as a Short, matching the decryptShort used when the row
                // is read back.
                AppUtils.putEncryptedValue("AmountIndex", (Short)value, this.encryptionSeed, contentValues);
                contentValues.put("DescID", Long.valueOf(descRowId));
                rowId = this.database.insert("transConfigAmounts", "_id", contentValues);
            }
            else {
                Logger2.logWarn("TransactionConfigurationCacheHandler", "insertAmountConfig error inserting amountConfig's description");
                rowId = -1L;
            }
        }
        catch (Exception ex) {
            Logger2.logError("TransactionConfigurationCacheHandler", "insertAmountConfig error inserting amount config", ex);
            rowId = -1L;
        }
        if (rowId != -1L) {
            Logger2.logDebug("TransactionConfigurationCacheHandler", "insertAmountConfig inserted amount config");
        }
        else {
            Logger2.logWarn("TransactionConfigurationCacheHandler", "insertAmountConfig error inserting amount config");
        }
        return rowId;
    }
    
    /**
     * Writes one box element under the configuration's TransID and SubTransID, with its items
     * joined into a single encrypted Items value. Returns the new row id, or -1 when the insert
     * fails or any step throws.
     */
    public final long insertBoxElement(final AccountSummary accountSummary, final TransactionConfiguration transactionConfiguration) {
        // label is built first so the same text names the element in every log line, including the
        // one in the catch.
        final String label = LogHelper.newBuilder("boxElement type=").append(accountSummary.getType()).toString();
        long rowId;
        try {
            final ContentValues contentValues = new ContentValues();
            contentValues.put("TransID", transactionConfiguration.getTransactionId());
            contentValues.put("SubTransID", transactionConfiguration.getSubTransactionId());
            AppUtils.putEncryptedValue("Type", accountSummary.getType(), this.encryptionSeed, contentValues);
            final BoxItem[] boxItems = accountSummary.getBoxItems();
            if (boxItems != null && boxItems.length != 0) {
                final StringBuffer itemsBuilder = new StringBuffer();
                for (int length = boxItems.length, i = 0; i < length; ++i) {
                    // Each item's XML is followed by "#-#", the separator parseAndStoreBoxElements
                    // splits on; two items give "X#-#Y#-#".
                    itemsBuilder.append(boxItems[i].toXml(false, false) + "#-#");
                }
                AppUtils.putEncryptedValue("Items", itemsBuilder.toString(), this.encryptionSeed, contentValues);
            }
            else {
                // With no items the Items key is left out of the ContentValues, so the column is
                // stored as NULL.
                Logger2.logDebug("TransactionConfigurationCacheHandler", "insertBoxElement " + label + " has no box items");
            }
            rowId = this.database.insert("transConfigBoxElts", "_id", contentValues);
        }
        catch (Exception ex) {
            Logger2.logError("TransactionConfigurationCacheHandler", "insertBoxElement error inserting " + label, ex);
            rowId = -1L;
        }
        if (rowId != -1L) {
            LogHelper.logWithString("insertBoxElement inserted ", label, "TransactionConfigurationCacheHandler");
        }
        else {
            Logger2.logWarn("TransactionConfigurationCacheHandler", "insertBoxElement error inserting " + label);
        }
        return rowId;
    }
    
    /**
     * Turns one transConfigMsgs row into a BeneficiaryDetail and files it under TypeId, the _id of
     * its description row. Type 0 rows go to messagesByDescId, type 1 rows to typeOneMessagesByDescId, and any other type
     * is only logged. Lists keep cursor order, and decryption failures propagate to the caller.
     */
    public final void parseAndStoreIntDesc(final Cursor cursor, final HashMap<Long, ArrayList<BeneficiaryDetail>> messagesByDescId, final HashMap<Long, ArrayList<BeneficiaryDetail>> typeOneMessagesByDescId) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        final int type = cursor.getInt(cursor.getColumnIndex("Type"));
        final long typeId = cursor.getLong(cursor.getColumnIndex("TypeId"));
        // Lang and Desc are decrypted as strings, the form in which insertConfigDesc encrypted
        // them; a failed decryption throws out to the caller's catch.
        final String language = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("Lang")), this.encryptionSeed);
        final String description = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("Desc")), this.encryptionSeed);
        final BeneficiaryDetail beneficiaryDetail = new BeneficiaryDetail();
        beneficiaryDetail.fields.put("Language", language);
        beneficiaryDetail.fields.put("Description", description);
        if (type == 0) {
            ArrayList<BeneficiaryDetail> typeZeroMessages;
            // A list is created the first time a description _id is seen and reused afterwards, so
            // messages for one description keep cursor order.
            if ((typeZeroMessages = messagesByDescId.get(typeId)) == null) {
                typeZeroMessages = new ArrayList<BeneficiaryDetail>();
                messagesByDescId.put(typeId, typeZeroMessages);
            }
            typeZeroMessages.add(beneficiaryDetail);
        }
        else if (type == 1) {
            ArrayList<BeneficiaryDetail> typeOneMessages;
            if ((typeOneMessages = typeOneMessagesByDescId.get(typeId)) == null) {
                typeOneMessages = new ArrayList<BeneficiaryDetail>();
                typeOneMessagesByDescId.put(typeId, typeOneMessages);
            }
            typeOneMessages.add(beneficiaryDetail);
        }
        else {
            Logger2.logWarn("TransactionConfigurationCacheHandler", "parseAndStoreIntDesc unknown int msg type=" + type);
        }
    }
    
    @Override
    public String[] getCreateStatements() {
        return new String[] { "CREATE TABLE transaction_config2 (_id INTEGER PRIMARY KEY AUTOINCREMENT,TransID NUMERIC,SubTransID NUMERIC,DescID NUMERIC,Labels BLOB)", "CREATE TABLE transConfigDescs (_id INTEGER PRIMARY KEY AUTOINCREMENT,Type NUMERIC,Code BLOB,TransID NUMERIC,SubTransID NUMERIC)", "CREATE TABLE transConfigMsgs (_id INTEGER PRIMARY KEY AUTOINCREMENT,Type NUMERIC,TypeId NUMERIC,Lang BLOB,Desc BLOB,TransID NUMERIC,SubTransID NUMERIC)", "CREATE TABLE transConfigAmounts (_id INTEGER PRIMARY KEY AUTOINCREMENT,TransID NUMERIC,SubTransID NUMERIC,Type NUMERIC,Amount BLOB,Currency BLOB,ErrorCode BLOB,AmountIndex BLOB,DescID NUMERIC)", "CREATE TABLE transConfigLabels (_id INTEGER PRIMARY KEY AUTOINCREMENT,TransID NUMERIC,SubTransID NUMERIC,Id NUMERIC,Version BLOB,Value BLOB)", "CREATE TABLE transConfigBoxElts (_id INTEGER PRIMARY KEY AUTOINCREMENT,TransID NUMERIC,SubTransID NUMERIC,Type BLOB,Items BLOB)", "CREATE TABLE transConfigBoxItems (_id INTEGER PRIMARY KEY AUTOINCREMENT,BoxElId NUMERIC,Name BLOB,Value BLOB)", "CREATE TABLE transConfigBoxDetails (_id INTEGER PRIMARY KEY AUTOINCREMENT,BoxItemId NUMERIC,BoxItemName BLOB,BoxItemValue BLOB)" };
    }
    
    /**
     * Builds a DescriptionModel from one transConfigDescs row and attaches messages from messagesByDescId
     * by the row's _id, so that map must already be filled. Messages stay null when none are
     * stored. Type 0 goes to genericDescs; types 1 and 2 go to configDescs and amountDescs, both keyed by
     * _id.
     */
    public final void parseAndStoreConfigDescs(final Cursor cursor, final ArrayList<DescriptionModel> genericDescs, final HashMap<Long, DescriptionModel> configDescs, final HashMap<Long, DescriptionModel> amountDescs, final HashMap<Long, ArrayList<BeneficiaryDetail>> messagesByDescId) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        final long id = cursor.getLong(cursor.getColumnIndex("_id"));
        final int type = cursor.getInt(cursor.getColumnIndex("Type"));
        // Code is decrypted as an Integer, the counterpart of the value insertConfigDesc encrypted
        // from descriptionModel.getCode().
        final Integer code = AppUtils.decryptInteger(cursor.getBlob(cursor.getColumnIndex("Code")), this.encryptionSeed);
        final ArrayList<BeneficiaryDetail> messageList = messagesByDescId.get(id);
        BeneficiaryDetail[] messages;
        // The message list is copied into an array for the model; two stored messages under this
        // _id give a two-element array in cursor order.
        if (messageList != null) {
            messages = new BeneficiaryDetail[messageList.size()];
            messageList.toArray(messages);
        }
        else {
            messages = null;
        }
        final DescriptionModel descriptionModel = new DescriptionModel();
        descriptionModel.fields.put("Code", code);
        descriptionModel.fields.put("Messages", messages);
        if (type == 0) {
            genericDescs.add(descriptionModel);
            return;
        }
        if (type == 1) {
            configDescs.put(id, descriptionModel);
            return;
        }
        if (type == 2) {
            amountDescs.put(id, descriptionModel);
            return;
        }
        Logger2.logWarn("TransactionConfigurationCacheHandler", "parseAndStoreConfigDescs unknown config desc type=" + type);
    }
    
    /**
     * Builds one amount from a transConfigAmounts row and files it by buildKey. Type 0 goes into
     * minAmounts (minimum) and type 1 into maxAmounts (maximum); a later row for the same key replaces
     * an earlier one. Type 2 is appended to defaultAmounts's list (defaults), in cursor order. The
     * description comes from amountDescs, the type 2 descriptions, so those must be loaded first.
     */
    public final void parseAndStoreAmountConfigs(final Cursor cursor, final HashMap<String, AmountConfigurationInfo> minAmounts, final HashMap<String, AmountConfigurationInfo> maxAmounts, final HashMap<String, ArrayList<AmountConfigurationInfo>> defaultAmounts, final HashMap<Long, DescriptionModel> amountDescs) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        final Integer transactionId = cursor.getInt(cursor.getColumnIndex("TransID"));
        final Integer subTransactionId = cursor.getInt(cursor.getColumnIndex("SubTransID"));
        final int type = cursor.getInt(cursor.getColumnIndex("Type"));
        final Double amount = AppUtils.decryptDouble(cursor.getBlob(cursor.getColumnIndex("Amount")), this.encryptionSeed);
        final String currency = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("Currency")), this.encryptionSeed);
        final Integer errorCode = AppUtils.decryptInteger(cursor.getBlob(cursor.getColumnIndex("ErrorCode")), this.encryptionSeed);
        // Each column is decrypted with the decrypt call matching the Java type insertAmountConfig
        // wrote.
        final Short index = AppUtils.decryptShort(cursor.getBlob(cursor.getColumnIndex("AmountIndex")), this.encryptionSeed);
        final Long descId = cursor.getLong(cursor.getColumnIndex("DescID"));
        DescriptionModel descriptionModel;
        if (descId != null) {
            descriptionModel = amountDescs.get(descId);
        }
        else {
            descriptionModel = null;
        }
        final AmountConfigurationInfo transactionConfigurationAmount = new AmountConfigurationInfo();
        transactionConfigurationAmount.fields.put("Amount", amount);
        transactionConfigurationAmount.fields.put("Currency", currency);
        transactionConfigurationAmount.fields.put("ErrorCode", errorCode);
        transactionConfigurationAmount.fields.put("Index", index);
        transactionConfigurationAmount.fields.put("Description", descriptionModel);
        // Amounts are keyed by buildKey of their TransID and SubTransID, the same key
        // getTransactionConfigurations builds from each transaction_config2 row.
        final String key = this.buildKey(transactionId, subTransactionId);
        if (type == 0) {
            minAmounts.put(key, transactionConfigurationAmount);
            return;
        }
        if (type == 1) {
            maxAmounts.put(key, transactionConfigurationAmount);
            return;
        }
        if (type == 2) {
            ArrayList<AmountConfigurationInfo> amounts;
            if ((amounts = defaultAmounts.get(key)) == null) {
                amounts = new ArrayList<AmountConfigurationInfo>();
                defaultAmounts.put(key, amounts);
            }
            amounts.add(transactionConfigurationAmount);
            return;
        }
        Logger2.logWarn("TransactionConfigurationCacheHandler", "parseAndStoreAmountConfigs unknown amountConfigType=" + type);
    }
    
    /**
     * Builds an AccountSummary from one transConfigBoxElts row, turning its Items value back into
     * BoxItem objects, and appends it to the list kept under the row's TransID_SubTransID key.
     * Decryption and parse errors propagate to the caller.
     */
    public final void parseAndStoreBoxElements(final Cursor cursor, final HashMap<String, ArrayList<AccountSummary>> boxElements) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        cursor.getLong(cursor.getColumnIndex("_id"));
        final Integer transactionId = cursor.getInt(cursor.getColumnIndex("TransID"));
        final Integer subTransactionId = cursor.getInt(cursor.getColumnIndex("SubTransID"));
        final String type = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("Type")), this.encryptionSeed);
        final ArrayList<BoxItem> boxItems = new ArrayList<BoxItem>();
        final String items = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("Items")), this.encryptionSeed);
        if (items != null) {
            // The split reverses insertBoxElement's joining: "X#-#Y#-#" yields ["X", "Y"], and
            // each piece is parsed as one BoxItem.
            for (final String itemXml : items.split("#-#")) {
                final BoxItem boxItem = new BoxItem();
                boxItem.parse(new ByteArrayInputStream(itemXml.getBytes()), null);
                boxItems.add(boxItem);
            }
        }
        final BoxItem[] boxItemArray = new BoxItem[boxItems.size()];
        boxItems.toArray(boxItemArray);
        final AccountSummary accountSummary = new AccountSummary();
        // The items are stored under "Items", which need not match the name insertBoxElement reads
        // them through, so any change to either side has to keep the pair consistent.
        accountSummary.fields.put("Type", type);
        accountSummary.fields.put("Items", boxItemArray);
        final String key = this.buildKey(transactionId, subTransactionId);
        ArrayList<AccountSummary> elements;
        // Box elements for one key accumulate in cursor order, so a configuration with two
        // elements gets both in one list.
        if ((elements = boxElements.get(key)) == null) {
            elements = new ArrayList<AccountSummary>();
            boxElements.put(key, elements);
        }
        elements.add(accountSummary);
    }
    
    /**
     * Joins the two ids with an underscore, for example 12 and 3 give "12_3"; a null id is written
     * as "null" by string concatenation, giving "null_3".
     */
    public final String buildKey(final Integer transactionId, final Integer subTransactionId) {
        return transactionId + "_" + subTransactionId;
    }
    
    /**
     * Returns the messages of every description referenced by a transaction_config2 row of the
     * given TransID, grouped by the message's SubTransID. The map is empty when nothing matches,
     * and holds what was gathered so far when decryption fails.
     */
    public Map<Integer, List<BeneficiaryDetail>> getTransConfigsDescriptions(final Integer transactionId) {
        final long startTime = System.currentTimeMillis();
        final Map<Integer, List<BeneficiaryDetail>> descriptions = new HashMap<Integer, List<BeneficiaryDetail>>();
        Cursor cursor = null;
        try {
            // The three-table join goes from the configuration row through DescID to its
            // description and from there through TypeId to the description's messages, with only
            // TransID filtered.
            cursor = this.database.rawQuery("select transConfigMsgs.SubTransID, transConfigMsgs.Lang, transConfigMsgs.Desc from transaction_config2, transConfigDescs, transConfigMsgs where transaction_config2.DescID = transConfigDescs._id and transConfigMsgs.TypeId = transConfigDescs._id and transaction_config2.TransID=?", new String[] { String.valueOf(transactionId) });
            while (cursor.moveToNext()) {
                // Rows are grouped by SubTransID; a configuration with two messages for SubTransID
                // 4 gives one map entry, 4, holding both in cursor order.
                final Integer subTransactionId = cursor.getInt(0);
                final String language = AppUtils.decryptString(cursor.getBlob(1), this.encryptionSeed);
                final String description = AppUtils.decryptString(cursor.getBlob(2), this.encryptionSeed);
                final BeneficiaryDetail beneficiaryDetail = new BeneficiaryDetail();
                beneficiaryDetail.fields.put("Language", language);
                beneficiaryDetail.fields.put("Description", description);
                List<BeneficiaryDetail> details;
                if ((details = descriptions.get(subTransactionId)) == null) {
                    details = new ArrayList<BeneficiaryDetail>();
                    descriptions.put(subTransactionId, details);
                }
                details.add(beneficiaryDetail);
            }
        }
        catch (Exception ex) {
            Logger2.logError("TransactionConfigurationCacheHandler", "getTransConfigsDescriptions error transactionId=" + transactionId, ex);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Logger2.logDebug("TransactionConfigurationCacheHandler", LogHelper.newBuilder("getTransConfigsDescriptions returning ").append(descriptions.size()).append(" entries; took ").append(System.currentTimeMillis() - startTime).toString());
        return descriptions;
    }
    
    /**
     * Replaces the whole cache with the given response. Returns false when the response is null,
     * when any generic or configuration description insert fails, when a transaction_config2
     * insert fails, or when an exception is thrown; amount and box element failures are only
     * logged.
     */
    public boolean addOrUpdateTransConfigs(final TransactionConfigurationResponse transactionConfigurationResponse) {
        if (transactionConfigurationResponse == null) {
            // A null response returns before deleteCache, so the existing cache is left as it was.
            Logger2.logDebug("TransactionConfigurationCacheHandler", "addOrUpdateTransConfigs received trans config output is null, returning false");
            return false;
        }
        Logger2.logDebug("TransactionConfigurationCacheHandler", "addOrUpdateTransConfigs deleting cache...");
        // The cache is cleared before anything is written, so a failure part-way leaves only the
        // rows written so far.
        this.deleteCache();
        boolean success = true;
        try {
            final DescriptionModel[] messages = (DescriptionModel[])transactionConfigurationResponse.fields.get("Messages");
            if (messages != null && messages.length != 0) {
                for (final DescriptionModel descriptionModel : messages) {
                    // Generic messages are stored as type 0 descriptions with null TransID and
                    // SubTransID, which is what getGenericMessages selects.
                    if (this.insertConfigDesc(descriptionModel, 0, null, null) == -1L) {
                        success = false;
                    }
                }
            }
            else {
                Logger2.logError("TransactionConfigurationCacheHandler", "addOrUpdateTransConfigs no generic messages to add");
            }
            final TransactionConfiguration[] configurations = (TransactionConfiguration[])transactionConfigurationResponse.fields.get("TransactionConfigurations");
            if (configurations == null || configurations.length == 0) {
                Logger2.logError("TransactionConfigurationCacheHandler", "addOrUpdateTransConfigs no trans configs to add");
                // With no configurations the result reflects only the generic message inserts.
                return success;
            }
            for (final TransactionConfiguration transactionConfiguration : configurations) {
                final Integer transactionId = transactionConfiguration.getTransactionId();
                final Integer subTransactionId = transactionConfiguration.getSubTransactionId();
                final String configLabel = "transID=" + transactionId + " subTransID=" + subTransactionId;
                // The configuration's description is inserted as type 1 with its ids, and its _id
                // becomes DescID of the transaction_config2 row written at the end of this
                // iteration.
                final long descRowId = this.insertConfigDesc((DescriptionModel)transactionConfiguration.fields.get("Description"), 1, transactionId, subTransactionId);
                final AmountConfigurationInfo minAmount = transactionConfiguration.getMinAmount();
                if (minAmount == null) {
                    Logger2.logDebug("TransactionConfigurationCacheHandler", "addOrUpdateTransConfigs " + configLabel + " has no min amount config");
                }
                else {
                    // Minimum, maximum and default amounts go in as types 0, 1 and 2, matching the
                    // map each is filed into by parseAndStoreAmountConfigs.
                    this.insertAmountConfig(minAmount, 0, transactionConfiguration);
                }
                final AmountConfigurationInfo maxAmount = transactionConfiguration.getMaxAmount();
                if (maxAmount == null) {
                    Logger2.logDebug("TransactionConfigurationCacheHandler", "addOrUpdateTransConfigs " + configLabel + " has no max amount config");
                }
                else {
                    this.insertAmountConfig(maxAmount, 1, transactionConfiguration);
                }
                final AmountConfigurationInfo[] defaultAmounts = transactionConfiguration.getDefaultAmounts();
                if (defaultAmounts != null && defaultAmounts.length != 0) {
                    for (int length = defaultAmounts.length, index = 0; index < length; ++index) {
                        this.insertAmountConfig(defaultAmounts[index], 2, transactionConfiguration);
                    }
                }
                else {
                    Logger2.logDebug("TransactionConfigurationCacheHandler", "addOrUpdateTransConfigs " + configLabel + " has no default amount config");
                }
                final StringBuffer sb = new StringBuffer();
                final InputFieldLabel[] labels = transactionConfiguration.getLabels();
                if (labels != null && labels.length != 0) {
                    for (int length = labels.length, index = 0; index < length; ++index) {
                        // Labels are concatenated into one string, each followed by "#-#", which
                        // the reader splits and parses back.
                        sb.append(labels[index].toXml(false, false) + "#-#");
                    }
                }
                else {
                    Logger2.logDebug("TransactionConfigurationCacheHandler", "addOrUpdateTransConfigs " + configLabel + " has no labels");
                }
                final AccountSummary[] boxElements = transactionConfiguration.getBoxElements();
                if (boxElements != null && boxElements.length != 0) {
                    for (final AccountSummary boxElement : boxElements) {
                        this.insertBoxElement(boxElement, transactionConfiguration);
                    }
                }
                else {
                    Logger2.logDebug("TransactionConfigurationCacheHandler", "addOrUpdateTransConfigs " + configLabel + " has no box elements");
                }
                // When the description insert failed no transaction_config2 row is written,
                // although the amounts and box elements of this configuration are already stored.
                if (descRowId == -1L) {
                    Logger2.logWarn("TransactionConfigurationCacheHandler", "addOrUpdateTransConfigs error adding " + configLabel + "'s config desc");
                    success = false;
                }
                else {
                    final ContentValues contentValues = new ContentValues();
                    contentValues.put("TransID", transactionId);
                    contentValues.put("SubTransID", subTransactionId);
                    contentValues.put("DescID", Long.valueOf(descRowId));
                    // The joined labels are encrypted as one value; with no labels the empty
                    // string is stored, which reads back as an empty labels array.
                    AppUtils.putEncryptedValue("Labels", sb.toString(), this.encryptionSeed, contentValues);
                    if (this.database.insert("transaction_config2", "_id", contentValues) == -1L) {
                        Logger2.logWarn("TransactionConfigurationCacheHandler", "addOrUpdateTransConfigs error adding " + configLabel);
                        success = false;
                    }
                }
            }
            // success stays true only if every generic description, configuration description and
            // transaction_config2 insert succeeded.
            return success;
        }
        catch (Exception ex) {
            Logger2.logError("TransactionConfigurationCacheHandler", "addOrUpdateTransConfigs error adding transaction configurations", ex);
            // Rows written before the exception are not removed.
            return false;
        }
    }
    
    @Override
    public int deleteCache() {
        int count = -1;
        try {
            // "1" as the where clause deletes every row and makes delete return how many there
            // were.
            count = this.database.delete("transConfigDescs", "1", null);
            Logger2.logDebug("TransactionConfigurationCacheHandler", "deleteCache deleted " + count + " config descs");
            count = this.database.delete("transConfigMsgs", "1", null);
            Logger2.logDebug("TransactionConfigurationCacheHandler", "deleteCache deleted " + count + " int msgs");
            count = this.database.delete("transConfigAmounts", "1", null);
            Logger2.logDebug("TransactionConfigurationCacheHandler", "deleteCache deleted " + count + " amount configs");
            count = this.database.delete("transConfigLabels", "1", null);
            Logger2.logDebug("TransactionConfigurationCacheHandler", "deleteCache deleted " + count + " labels");
            count = this.database.delete("transConfigBoxElts", "1", null);
            Logger2.logDebug("TransactionConfigurationCacheHandler", "deleteCache deleted " + count + " box elements");
            count = this.database.delete("transConfigBoxItems", "1", null);
            Logger2.logDebug("TransactionConfigurationCacheHandler", "deleteCache deleted " + count + " box items");
            count = this.database.delete("transConfigBoxDetails", "1", null);
            Logger2.logDebug("TransactionConfigurationCacheHandler", "deleteCache deleted " + count + " box item details");
            count = this.database.delete("transaction_config2", "1", null);
            Logger2.logError("TransactionConfigurationCacheHandler", "deleteCache deleted " + count + " trans configs");
        }
        catch (Exception ex) {
            Logger2.logError("TransactionConfigurationCacheHandler", "deleteCache error deleting cache", ex);
        }
        return count;
    }
    
    @Override
    public void changeEncryption(final String encryptionSeed) {
        Logger2.logDebug("TransactionConfigurationCacheHandler", "changeEncryption changing encryption seed");
        // Both reads use the old seed, so they must run before encryptionSeed is replaced; the
        // null filters read every configuration.
        final TransactionConfigurationResponse transactionConfigurationResponse = new TransactionConfigurationResponse(null, this.getTransactionConfigurations(null, null), this.getGenericMessages(), null);
        this.deleteCache();
        // The seed changes only after the old rows are gone, so no table holds values under two
        // seeds once the rewrite is done.
        this.encryptionSeed = encryptionSeed;
        // addOrUpdateTransConfigs clears the cache again before writing, then encrypts every value
        // with the new seed.
        this.addOrUpdateTransConfigs(transactionConfigurationResponse);
        Logger2.logError("TransactionConfigurationCacheHandler", "changeEncryption done");
    }
}
