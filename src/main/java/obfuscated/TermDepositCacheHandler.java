/*
 * Caches term deposit products and their related records in SQLite, encrypting most columns with
 * the handler's key passed through the CacheHandler constructor. setTermDepositProducts clears the
 * product tables and writes each product row. It then writes that product's renewals, interest
 * dispositions, periods and property list entries, each linked by the row id its parent's insert
 * returned, and finally one promotion row per distinct code. The read* methods decode one cursor
 * row each. changeEncryption uses them to rebuild the whole graph and the support accounts in
 * memory by matching those row ids, wipes the cache, switches to the new key and writes everything
 * again.
 */
package obfuscated;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Owns the seven term_deposit_* tables listed by getTableNames. Every put* and read* method
 * encrypts or decrypts with this.key, so rows must be read with the same key they were written
 * with. That is why changeEncryption finishes all reading before it assigns the new key.
 */
public class TermDepositCacheHandler extends CacheHandler {

    /**
     * The key given here is the one every put* and read* method uses until changeEncryption
     * replaces it.
     */
    public TermDepositCacheHandler(Context context, SQLiteDatabase sqLiteDatabase, String key) {
        super(context, sqLiteDatabase, key);
    }

    /**
     * Fills contentValues with one term_deposit_products row taken from product.fields, without
     * inserting it. Only ProductCode, ProductSubCode and PromotionCode are put as plain text,
     * matching the STRING columns that readProduct reads with getString. Every other column is
     * encrypted with this.key through an AccountUtils helper chosen by the value's type. Crypto
     * failures propagate as the declared exceptions, and a field holding another type than its
     * cast expects throws ClassCastException.
     */
    public final void putProductValues(TermDepositProduct product, ContentValues contentValues) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // These two codes stay unencrypted so readProduct can read them back with getString;
        // changing either side alone would break the round trip.
        contentValues.put("ProductCode", (String) product.fields.get("ProductCode"));
        contentValues.put("ProductSubCode", (String) product.fields.get("ProductSubCode"));
        AccountUtils.putEncryptedString("Name", (String) product.fields.get("Name"), this.key, contentValues);
        AccountUtils.putEncryptedString("InterestDescription", (String) product.fields.get("InterestDescription"), this.key, contentValues);
        AccountUtils.putEncryptedString("AmountDescription", (String) product.fields.get("AmountDescription"), this.key, contentValues);
        AccountUtils.putEncryptedString("Currency", (String) product.fields.get("Currency"), this.key, contentValues);
        // A typed field may arrive as text or already typed, and only the String case is
        // converted. Whatever putIntegerAndParse returns is cast to Integer on the next write, so
        // it must be an Integer or null. The same pattern repeats for every numeric and boolean
        // field below.
        Object subscriptionDayLimitObj = product.fields.get("SubscriptionDayLimit");
        if (subscriptionDayLimitObj instanceof String) {
            String subscriptionDayLimitStr = (String) subscriptionDayLimitObj;
            subscriptionDayLimitObj = GeneralUtils.putIntegerAndParse(subscriptionDayLimitStr, product.fields, "SubscriptionDayLimit", subscriptionDayLimitStr);
        }
        AccountUtils.putEncryptedInteger("SubscriptionDayLimit", (Integer) subscriptionDayLimitObj, this.key, contentValues);
        // MinimalAmount takes the double path, so text is converted by putDoubleAndParse and the
        // result must be a Double or null for the cast below.
        Object minimalAmountObj = product.fields.get("MinimalAmount");
        if (minimalAmountObj instanceof String) {
            String minimalAmountStr = (String) minimalAmountObj;
            minimalAmountObj = GeneralUtils.putDoubleAndParse(minimalAmountStr, product.fields, "MinimalAmount", minimalAmountStr);
        }
        AccountUtils.putEncryptedDouble("MinimalAmount", (Double) minimalAmountObj, this.key, contentValues);
        AccountUtils.putEncryptedString("PriceLink", (String) product.fields.get("PriceLink"), this.key, contentValues);
        AccountUtils.putEncryptedString("RegulationsLink", (String) product.fields.get("RegulationsLink"), this.key, contentValues);
        AccountUtils.putEncryptedString("AgreementLink", (String) product.fields.get("AgreementLink"), this.key, contentValues);
        AccountUtils.putEncryptedString("Period", (String) product.fields.get("Period"), this.key, contentValues);
        // The promotion code comes from getPromotionCode rather than the fields map and is stored
        // plain. changeEncryption matches products to their promotions through this value.
        contentValues.put("PromotionCode", product.getPromotionCode());
        Object maxAmountObj = product.fields.get("MaxAmount");
        if (maxAmountObj instanceof String) {
            String maxAmountStr = (String) maxAmountObj;
            maxAmountObj = GeneralUtils.putDoubleAndParse(maxAmountStr, product.fields, "MaxAmount", maxAmountStr);
        }
        AccountUtils.putEncryptedDouble("MaxAmount", (Double) maxAmountObj, this.key, contentValues);
        AccountUtils.putEncryptedString("PromissoryCode", (String) product.fields.get("PromissoryCode"), this.key, contentValues);
        // MinTerm, MaxTerm and DefaultTerm all take the integer path, like SubscriptionDayLimit
        // above.
        Object minTermObj = product.fields.get("MinTerm");
        if (minTermObj instanceof String) {
            String minTermStr = (String) minTermObj;
            minTermObj = GeneralUtils.putIntegerAndParse(minTermStr, product.fields, "MinTerm", minTermStr);
        }
        AccountUtils.putEncryptedInteger("MinTerm", (Integer) minTermObj, this.key, contentValues);
        Object maxTermObj = product.fields.get("MaxTerm");
        if (maxTermObj instanceof String) {
            String maxTermStr = (String) maxTermObj;
            maxTermObj = GeneralUtils.putIntegerAndParse(maxTermStr, product.fields, "MaxTerm", maxTermStr);
        }
        AccountUtils.putEncryptedInteger("MaxTerm", (Integer) maxTermObj, this.key, contentValues);
        Object defaultTermObj = product.fields.get("DefaultTerm");
        if (defaultTermObj instanceof String) {
            String defaultTermStr = (String) defaultTermObj;
            defaultTermObj = GeneralUtils.putIntegerAndParse(defaultTermStr, product.fields, "DefaultTerm", defaultTermStr);
        }
        AccountUtils.putEncryptedInteger("DefaultTerm", (Integer) defaultTermObj, this.key, contentValues);
        // Unlike the fields above, ValidTerm is cast straight to Integer[] with no text branch.
        // The terms are flattened into one string joined with #-#, so {3, 6, 12} is stored as
        // 3#-#6#-#12, which readProduct splits again.
        Integer[] validTerms = (Integer[]) product.fields.get("ValidTerm");
        // Stays null for a missing or empty array, and that null is what reaches StringUtils.join.
        String[] validTermsStr = null;
        if (validTerms != null && validTerms.length > 0) {
            validTermsStr = new String[validTerms.length];
            for (int i = 0; i < validTerms.length; i++) {
                validTermsStr[i] = String.valueOf(validTerms[i]);
            }
        }
        AccountUtils.putEncryptedString("ValidTerm", StringUtils.join(validTermsStr, "#-#"), this.key, contentValues);
        // The record returned by getSharePointPC() is dereferenced here, so it must be non-null
        // when this runs. Only its Title and Description go into this row; its property list is
        // written separately to term_deposit_plists.
        AccountUtils.putEncryptedString("SharePointPcTitle", (String) product.getSharePointPC().fields.get("Title"), this.key, contentValues);
        AccountUtils.putEncryptedString("SharePointPcDescription", (String) product.getSharePointPC().fields.get("Description"), this.key, contentValues);
        // TimeLateDeposit and SavingsImpulse take the boolean path, while MinTimeLateDeposit and
        // MaxTimeLateDeposit below take the double path.
        Object timeLateDepositObj = product.fields.get("TimeLateDeposit");
        if (timeLateDepositObj instanceof String) {
            String timeLateDepositStr = (String) timeLateDepositObj;
            timeLateDepositObj = GeneralUtils.putBooleanAndParse(timeLateDepositStr, product.fields, "TimeLateDeposit", timeLateDepositStr);
        }
        AccountUtils.putEncryptedBoolean("TimeLateDeposit", (Boolean) timeLateDepositObj, this.key, contentValues);
        Object savingsImpulseObj = product.fields.get("SavingsImpulse");
        if (savingsImpulseObj instanceof String) {
            String savingsImpulseStr = (String) savingsImpulseObj;
            savingsImpulseObj = GeneralUtils.putBooleanAndParse(savingsImpulseStr, product.fields, "SavingsImpulse", savingsImpulseStr);
        }
        AccountUtils.putEncryptedBoolean("SavingsImpulse", (Boolean) savingsImpulseObj, this.key, contentValues);
        Object minTimeLateDepositObj = product.fields.get("MinTimeLateDeposit");
        if (minTimeLateDepositObj instanceof String) {
            String minTimeLateDepositStr = (String) minTimeLateDepositObj;
            minTimeLateDepositObj = GeneralUtils.putDoubleAndParse(minTimeLateDepositStr, product.fields, "MinTimeLateDeposit", minTimeLateDepositStr);
        }
        AccountUtils.putEncryptedDouble("MinTimeLateDeposit", (Double) minTimeLateDepositObj, this.key, contentValues);
        Object maxTimeLateDepositObj = product.fields.get("MaxTimeLateDeposit");
        if (maxTimeLateDepositObj instanceof String) {
            String maxTimeLateDepositStr = (String) maxTimeLateDepositObj;
            maxTimeLateDepositObj = GeneralUtils.putDoubleAndParse(maxTimeLateDepositStr, product.fields, "MaxTimeLateDeposit", maxTimeLateDepositStr);
        }
        AccountUtils.putEncryptedDouble("MaxTimeLateDeposit", (Double) maxTimeLateDepositObj, this.key, contentValues);
    }

    /**
     * Rebuilds a promotion from the current row of a term_deposit_promotions cursor. Code is read
     * as plain text, while ShortDesc and Desc are decrypted with this.key, so they must have been
     * written with that same key. The cursor must already be positioned on a row.
     */
    public final TermDepositPromotion readPromo(Cursor cursor) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return new TermDepositPromotion(
                cursor.getString(cursor.getColumnIndex("Code")),
                AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("ShortDesc")), this.key),
                AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("Desc")), this.key)
        );
    }

    /**
     * Decodes the three encrypted value columns of one term_deposit_plists row. TermDepositProdID
     * is not read here, so the caller groups entries by product. The column is spelled Indexx
     * because putPropertySppcValues writes the Index field under that name.
     */
    public final PropertySppcEntry readPropertySppc(Cursor cursor) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return new PropertySppcEntry(
                AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("Indexx")), this.key),
                AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("Description")), this.key),
                AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("Value")), this.key)
        );
    }

    /**
     * Reverses putProductValues for one term_deposit_products row, reading the plain columns with
     * getString and decrypting the rest by type. The result carries no renewals, periods, property
     * list entries or promotion. changeEncryption attaches those from the other tables by matching
     * this row's _id.
     */
    public final TermDepositProduct readProduct(Cursor cursor) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String productCode = cursor.getString(cursor.getColumnIndex("ProductCode"));
        String productSubCode = cursor.getString(cursor.getColumnIndex("ProductSubCode"));
        String name = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("Name")), this.key);
        String interestDescription = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("InterestDescription")), this.key);
        String amountDescription = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("AmountDescription")), this.key);
        String currency = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("Currency")), this.key);
        Integer subscriptionDayLimitInt = AccountUtils.decryptInteger(cursor.getBlob(cursor.getColumnIndex("SubscriptionDayLimit")), this.key);
        Double minimalAmount = AccountUtils.decryptDouble(cursor.getBlob(cursor.getColumnIndex("MinimalAmount")), this.key);
        String priceLink = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("PriceLink")), this.key);
        String regulationsLink = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("RegulationsLink")), this.key);
        String agreementLink = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("AgreementLink")), this.key);
        String period = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("Period")), this.key);
        String promoCode = cursor.getString(cursor.getColumnIndex("PromotionCode"));
        Double maxAmount = AccountUtils.decryptDouble(cursor.getBlob(cursor.getColumnIndex("MaxAmount")), this.key);
        String promissoryCode = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("PromissoryCode")), this.key);
        Integer minTerm = AccountUtils.decryptInteger(cursor.getBlob(cursor.getColumnIndex("MinTerm")), this.key);
        Integer maxTerm = AccountUtils.decryptInteger(cursor.getBlob(cursor.getColumnIndex("MaxTerm")), this.key);
        Integer defaultTerm = AccountUtils.decryptInteger(cursor.getBlob(cursor.getColumnIndex("DefaultTerm")), this.key);
        String validTermStr = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("ValidTerm")), this.key);
        Integer[] validTerms = null;
        // A null or empty decrypted string leaves validTerms null. Otherwise 3#-#6#-#12 splits
        // into 3, 6 and 12. A piece that is not a whole number makes Integer.parseInt throw
        // NumberFormatException, which is unchecked and not among the declared exceptions.
        if (!StringUtils.isEmpty(validTermStr)) {
            String[] validTermStrs = validTermStr.split("#-#");
            if (validTermStrs != null && validTermStrs.length > 0) {
                validTerms = new Integer[validTermStrs.length];
                for (int i = 0; i < validTerms.length; i++) {
                    validTerms[i] = Integer.parseInt(validTermStrs[i]);
                }
            }
        }
        String sharePointPcTitle = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("SharePointPcTitle")), this.key);
        String sharePointPcDescription = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("SharePointPcDescription")), this.key);
        // Only Title and Description are cached for the detail record, so the rebuilt one gets an
        // empty WithdrawInfo. PropertySPPCList starts null and is filled by changeEncryption from
        // term_deposit_plists.
        SharePointPCOutput productDetails = new SharePointPCOutput();
        productDetails.fields.put("Title", sharePointPcTitle);
        productDetails.fields.put("Description", sharePointPcDescription);
        productDetails.fields.put("WithdrawInfo", "");
        productDetails.fields.put("PropertySPPCList", null);
        Boolean timeLateDeposit = AccountUtils.decryptBoolean(cursor.getBlob(cursor.getColumnIndex("TimeLateDeposit")), this.key);
        Boolean savingsImpulse = AccountUtils.decryptBoolean(cursor.getBlob(cursor.getColumnIndex("SavingsImpulse")), this.key);
        Double minTimeLateDeposit = AccountUtils.decryptDouble(cursor.getBlob(cursor.getColumnIndex("MinTimeLateDeposit")), this.key);
        Double maxTimeLateDeposit = AccountUtils.decryptDouble(cursor.getBlob(cursor.getColumnIndex("MaxTimeLateDeposit")), this.key);
        return new TermDepositProduct(productCode, productSubCode, name, interestDescription, amountDescription, currency, subscriptionDayLimitInt, minimalAmount, priceLink, regulationsLink, agreementLink, null, period, promoCode, maxAmount, promissoryCode, null, minTerm, maxTerm, defaultTerm, validTerms, productDetails, timeLateDeposit, savingsImpulse, minTimeLateDeposit, maxTimeLateDeposit);
    }

    /**
     * Decrypts Type, Description and IsDefault of one term_deposit_renewals row. No interest
     * dispositions are read here; changeEncryption stores them afterwards in the renewal's fields
     * under InterestDispositionList.
     */
    public final TermDepositRenewal readRenewal(Cursor cursor) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String type = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("Type")), this.key);
        String description = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("Description")), this.key);
        Boolean isDefault = AccountUtils.decryptBoolean(cursor.getBlob(cursor.getColumnIndex("IsDefault")), this.key);
        return new TermDepositRenewal(type, description, isDefault, null);
    }

    /**
     * Must stay in step with getCreateStatements and with the literal table names used by the
     * delete, read and write methods below, including the 2 suffix on the support accounts table.
     */
    @Override
    public String[] getTableNames() {
        return new String[]{"term_deposit_products", "term_deposit_renewals", "term_deposit_interest_disps", "term_deposit_promotions", "term_deposit_periods", "term_deposit_plists", "term_deposit_support_accounts2"};
    }

    /**
     * Child tables point at their parent through plain INTEGER columns holding the parent's _id:
     * TermDepositProdID points to term_deposit_products and TermDepositRenewalID points to
     * term_deposit_renewals. No foreign key is declared, so only the code keeps these links
     * consistent. BLOB columns hold encrypted bytes, and STRING columns hold the plain codes read
     * with getString.
     */
    @Override
    public String[] getCreateStatements() {
        return new String[]{"CREATE TABLE term_deposit_products (_id INTEGER PRIMARY KEY AUTOINCREMENT,ProductCode STRING, ProductSubCode STRING, Name BLOB, InterestDescription BLOB, AmountDescription BLOB, Currency BLOB, SubscriptionDayLimit BLOB, MinimalAmount BLOB, PriceLink BLOB, RegulationsLink BLOB, AgreementLink BLOB, Period BLOB,PromotionCode STRING, MaxAmount BLOB, PromissoryCode BLOB, MinTerm BLOB, MaxTerm BLOB, DefaultTerm BLOB, ValidTerm BLOB, SharePointPcTitle BLOB, SharePointPcDescription BLOB, TimeLateDeposit BLOB, SavingsImpulse BLOB, MinTimeLateDeposit BLOB, MaxTimeLateDeposit BLOB)", "CREATE TABLE term_deposit_renewals (_id INTEGER PRIMARY KEY AUTOINCREMENT,TermDepositProdID INTEGER, Type BLOB, Description BLOB, IsDefault BLOB)", "CREATE TABLE term_deposit_interest_disps (_id INTEGER PRIMARY KEY AUTOINCREMENT,TermDepositRenewalID INTEGER, Type BLOB, Description BLOB, IsDefault BLOB)", "CREATE TABLE term_deposit_promotions (_id INTEGER PRIMARY KEY AUTOINCREMENT,Code STRING, ShortDesc BLOB, Desc BLOB)", "CREATE TABLE term_deposit_periods (_id INTEGER PRIMARY KEY AUTOINCREMENT,TermDepositProdID INTEGER, Type BLOB)", "CREATE TABLE term_deposit_plists (_id INTEGER PRIMARY KEY AUTOINCREMENT,TermDepositProdID INTEGER, Indexx BLOB, Description BLOB, Value BLOB)", "CREATE TABLE term_deposit_support_accounts2 (_id INTEGER PRIMARY KEY AUTOINCREMENT,Id TEXT,AccSeq BLOB,Company BLOB,Product BLOB,SubProduct BLOB,Number BLOB,Type BLOB,Name BLOB,Currency BLOB,LedgerBalance BLOB,UsableBalance BLOB,AvailableBalance BLOB,OverdraftLimit BLOB,UniqueId BLOB,Negotiable BLOB,SubType BLOB,Alias BLOB,AccNumber TEXT,AccUID TEXT)"};
    }

    /**
     * Empties the six product-related tables, children before products, and leaves the support
     * accounts table alone. The returned count covers only the last delete that succeeded. That is
     * the products table when all succeed, -1 when the first delete throws, or the previous
     * table's count when a later one throws. The exception is logged and not rethrown.
     */
    public final int deleteProductsData() {
        int deleted = -1;
        String logString = "AvailableTermDepositsCacheHandler";
        try {
            // Passing 1 as the where clause matches every row and makes Android's delete report
            // how many rows it removed, rather than truncating without a count.
            deleted = database.delete("term_deposit_promotions", "1", null);
            Logger2.log(logString, "deleteTermDepositProdsData deleted %s term deposit promotions", deleted);

            deleted = database.delete("term_deposit_interest_disps", "1", null);
            Logger2.log(logString, "deleteTermDepositProdsData deleted %s term deposit interest dispositions", deleted);

            deleted = database.delete("term_deposit_renewals", "1", null);
            Logger2.log(logString, "deleteTermDepositProdsData deleted %s term deposit renewals", deleted);

            deleted = database.delete("term_deposit_periods", "1", null);
            Logger2.log(logString, "deleteTermDepositProdsData deleted %s term deposit periods", deleted);

            deleted = database.delete("term_deposit_plists", "1", null);
            Logger2.log(logString, "deleteTermDepositProdsData deleted %s property lists", deleted);

            deleted = database.delete("term_deposit_products", "1", null);
            Logger2.log(logString, "deleteTermDepositProdsData deleted %s term deposit products", deleted);
        } catch (Exception exception) {
            Logger2.log(logString, "deleteTermDepositProdsData error deleting cache", exception);
        }
        return deleted;
    }

    /**
     * Empties term_deposit_support_accounts2 and returns the number of rows removed, or -1 when
     * the delete throws. The exception is logged and swallowed, so callers learn of failure only
     * from the -1.
     */
    public int deleteSupportAccounts() {
        String tableName = "term_deposit_support_accounts2";
        String logString = "AvailableTermDepositsCacheHandler";
        // The v3 in this log line is the same account format version that changeEncryption passes
        // to AccountsCache when reading and binding accounts.
        Logger2.log(logString, "deleteSupportAccounts starting with accountsVersion=%s", "v3");
        int result = -1;
        try {
            result = database.delete(tableName, "1", null);
            Logger2.log(logString, "deleteSupportAccounts deleted %s term deposit support accounts from tableName=%s", result, tableName);
        } catch (Exception exception) {
            Logger2.log(logString, "deleteSupportAccounts error deleting cache", exception);
        }
        return result;
    }

    /**
     * term_deposit_interest_disps has the same Type, Description and IsDefault layout as
     * term_deposit_renewals, so this decodes those three columns the same way. Its parent link,
     * TermDepositRenewalID, is read by the caller instead.
     */
    public final InterestDisposition readInterestDisposition(Cursor cursor) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String type = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("Type")), this.key);
        String description = AppUtils.decryptString(cursor.getBlob(cursor.getColumnIndex("Description")), this.key);
        Boolean isDefault = AccountUtils.decryptBoolean(cursor.getBlob(cursor.getColumnIndex("IsDefault")), this.key);
        return new InterestDisposition(type, description, isDefault);
    }

    // Reads all cached data with the current key, clears the cache and writes everything back with the new key.
    @Override
    public void changeEncryption(String newKey) {
        // Everything is loaded into memory first because deleteCache below removes all rows, and
        // every row written afterwards is encrypted with the new key.
        ArrayList<TermDepositProduct> products = new ArrayList<>();
        Logger2.debug("AvailableTermDepositsCacheHandler", "getTermDepositProducts prodCode=%s prodSubCode=%s onlyWithPromo=%s", null, null, false);
        // Promotions are keyed by code; when two rows share a code, the later row replaces the
        // earlier one.
        HashMap<String, TermDepositPromotion> promosMap = new HashMap<>();
        Cursor promoCursor = null;
        Cursor interestDispositionCursor = null;
        Cursor renewalCursor = null;
        Cursor periodCursor = null;
        Cursor propertySppcCursor = null;
        Cursor productCursor = null;
        try {
            promoCursor = database.query("term_deposit_promotions", null, null, null, null, null, null);
            while (promoCursor.moveToNext()) {
                TermDepositPromotion promo = readPromo(promoCursor);
                promosMap.put(promo.getPromotionCode(), promo);
            }

            // Dispositions are grouped under their renewal's row id as a string. The renewal loop
            // looks them up with String.valueOf of its own _id, so renewal 7 finds the list stored
            // under 7.
            HashMap<String, ArrayList<InterestDisposition>> interestDispositionsByRenewal = new HashMap<>();
            interestDispositionCursor = database.query("term_deposit_interest_disps", null, null, null, null, null, null);
            while (interestDispositionCursor.moveToNext()) {
                String renewalId = interestDispositionCursor.getString(interestDispositionCursor.getColumnIndex("TermDepositRenewalID"));
                InterestDisposition interestDisposition = readInterestDisposition(interestDispositionCursor);
                ArrayList<InterestDisposition> interestDispositions = interestDispositionsByRenewal.get(renewalId);
                if (interestDispositions == null) {
                    interestDispositions = new ArrayList<>();
                    interestDispositionsByRenewal.put(renewalId, interestDispositions);
                }
                interestDispositions.add(interestDisposition);
            }

            HashMap<String, ArrayList<TermDepositRenewal>> renewalsByProduct = new HashMap<>();
            renewalCursor = database.query("term_deposit_renewals", null, null, null, null, null, null);
            while (renewalCursor.moveToNext()) {
                // The renewal's own _id is needed to find its dispositions. Its TermDepositProdID
                // is read separately to group it under its product.
                int renewalRowId = renewalCursor.getInt(renewalCursor.getColumnIndex("_id"));
                TermDepositRenewal renewal = readRenewal(renewalCursor);
                ArrayList<InterestDisposition> interestDispositions = interestDispositionsByRenewal.get(String.valueOf(renewalRowId));
                InterestDisposition[] interestDispositionArray;
                // A renewal with no disposition rows gets a null array rather than an empty one.
                if (interestDispositions == null) {
                    interestDispositionArray = null;
                } else {
                    interestDispositionArray = new InterestDisposition[interestDispositions.size()];
                    interestDispositions.toArray(interestDispositionArray);
                }
                String productId = renewalCursor.getString(renewalCursor.getColumnIndex("TermDepositProdID"));
                ArrayList<TermDepositRenewal> renewals = renewalsByProduct.get(productId);
                if (renewals == null) {
                    renewals = new ArrayList<>();
                    renewalsByProduct.put(productId, renewals);
                }
                // Stored under InterestDispositionList, the same key setTermDepositProducts reads
                // when it writes the dispositions back.
                renewal.fields.put("InterestDispositionList", interestDispositionArray);
                renewals.add(renewal);
            }

            HashMap<String, ArrayList<TermDepositPeriod>> periodsByProduct = new HashMap<>();
            periodCursor = database.query("term_deposit_periods", null, null, null, null, null, null);
            while (periodCursor.moveToNext()) {
                // There is no read helper for periods, so each is decrypted inline; a period
                // carries only its Type.
                String type = AppUtils.decryptString(periodCursor.getBlob(periodCursor.getColumnIndex("Type")), this.key);
                TermDepositPeriod termDepositPeriod = new TermDepositPeriod(type);
                String productId = periodCursor.getString(periodCursor.getColumnIndex("TermDepositProdID"));
                ArrayList<TermDepositPeriod> periods = periodsByProduct.get(productId);
                if (periods == null) {
                    periods = new ArrayList<>();
                    periodsByProduct.put(productId, periods);
                }
                periods.add(termDepositPeriod);
            }

            // Property list entries are grouped by product row id in the same way as renewals and
            // periods.
            HashMap<String, ArrayList<PropertySppcEntry>> propertySppcByProduct = new HashMap<>();
            propertySppcCursor = database.query("term_deposit_plists", null, null, null, null, null, null);
            while (propertySppcCursor.moveToNext()) {
                PropertySppcEntry propertySppcEntry = readPropertySppc(propertySppcCursor);
                String productId = propertySppcCursor.getString(propertySppcCursor.getColumnIndex("TermDepositProdID"));
                ArrayList<PropertySppcEntry> propertySppcEntries = propertySppcByProduct.get(productId);
                if (propertySppcEntries == null) {
                    propertySppcEntries = new ArrayList<>();
                    propertySppcByProduct.put(productId, propertySppcEntries);
                }
                propertySppcEntries.add(propertySppcEntry);
            }

            // No filter is applied, so all products are read
            ArrayList<String> selectionArgsList = new ArrayList<>();
            String[] selectionArgs;
            if (selectionArgsList.size() > 0) {
                selectionArgs = new String[selectionArgsList.size()];
                selectionArgsList.toArray(selectionArgs);
            } else {
                selectionArgs = null;
            }
            productCursor = database.query("term_deposit_products", null, null, selectionArgs, null, null, null);
            while (productCursor.moveToNext()) {
                // This _id is what the groups above were keyed by. Child rows pointing at no
                // existing product are read but never attached, so they are dropped when the cache
                // is rewritten.
                int productRowId = productCursor.getInt(productCursor.getColumnIndex("_id"));
                TermDepositProduct product = readProduct(productCursor);
                ArrayList<TermDepositRenewal> renewals = renewalsByProduct.get(String.valueOf(productRowId));
                TermDepositRenewal[] renewalArray;
                if (renewals != null) {
                    renewalArray = new TermDepositRenewal[renewals.size()];
                    renewals.toArray(renewalArray);
                } else {
                    renewalArray = null;
                }
                // Each array goes under the key setTermDepositProducts later reads: RenewalList
                // and TermDepositPeriodValids on the product, and PropertySPPCList on its detail
                // record. A product with no matching rows gets null for that entry.
                product.fields.put("RenewalList", renewalArray);
                ArrayList<TermDepositPeriod> periods = periodsByProduct.get(String.valueOf(productRowId));
                TermDepositPeriod[] periodArray;
                if (periods != null) {
                    periodArray = new TermDepositPeriod[periods.size()];
                    periods.toArray(periodArray);
                } else {
                    periodArray = null;
                }
                product.fields.put("TermDepositPeriodValids", periodArray);
                ArrayList<PropertySppcEntry> propertySppcEntries = propertySppcByProduct.get(String.valueOf(productRowId));
                PropertySppcEntry[] propertySppcArray;
                if (propertySppcEntries != null) {
                    propertySppcArray = new PropertySppcEntry[propertySppcEntries.size()];
                    propertySppcEntries.toArray(propertySppcArray);
                } else {
                    propertySppcArray = null;
                }
                product.getSharePointPC().fields.put("PropertySPPCList", propertySppcArray);
                // A code that has no promotion row gives setPromo(null).
                if (product.getPromotionCode() != null) {
                    product.setPromo(promosMap.get(product.getPromotionCode()));
                }
                products.add(product);
            }
        } catch (Exception exception) {
            // A failure while reading is logged and swallowed. The steps below then run with
            // whatever was collected up to that point.
            Logger2.log("AvailableTermDepositsCacheHandler", "getTermDepositProducts error getting term deposit products", exception);
        } finally {
            // Each cursor is closed only if its query ran, since an earlier exception leaves the
            // later ones null.
            if (promoCursor != null) {
                promoCursor.close();
            }
            if (interestDispositionCursor != null) {
                interestDispositionCursor.close();
            }
            if (renewalCursor != null) {
                renewalCursor.close();
            }
            if (periodCursor != null) {
                periodCursor.close();
            }
            if (propertySppcCursor != null) {
                propertySppcCursor.close();
            }
            if (productCursor != null) {
                productCursor.close();
            }
        }

        // The promotions are matched again from the same map, this time for every product. A
        // product whose code is null or unmatched receives null unless a promotion was stored
        // under that exact key.
        TermDepositProduct[] productArray = new TermDepositProduct[products.size()];
        products.toArray(productArray);
        Collection<TermDepositPromotion> promos = promosMap.values();
        TermDepositPromotion[] promoArray = new TermDepositPromotion[promos.size()];
        promos.toArray(promoArray);
        HashMap<String, TermDepositPromotion> promosByCode = new HashMap<>();
        Logger2.debug("Utils", GeneralUtils.newBuilder("processTermDepositProductsAndPromos promos size=").append(promoArray.length).toString());
        for (TermDepositPromotion promo : promoArray) {
            promosByCode.put(promo.getPromotionCode(), promo);
        }
        for (Map.Entry<String, TermDepositPromotion> entry : promosByCode.entrySet()) {
            Logger2.debug("Utils", GeneralUtils.newBuilder("processTermDepositProductsAndPromos entry key=[").append(entry.getKey()).append("] val=[").append(entry.getValue()).append("]").toString());
        }
        for (TermDepositProduct product : productArray) {
            TermDepositPromotion promo = promosByCode.get(product.getPromotionCode());
            Logger2.debug("Utils", GeneralUtils.newBuilder("processTermDepositProductsAndPromos prod promoCode=").append(product.getPromotionCode()).append(" setting promo=").append(promo).append(" for prod=").append(product).toString());
            product.setPromo(promo);
        }

        // Support accounts are read with this.key, which still holds the old key, in account
        // format v3.
        Logger2.log("AvailableTermDepositsCacheHandler", "getSupportAccounts starting with accountsVersion=%s", "v3");
        List<Account> accounts = new ArrayList<>();
        Cursor accountCursor = null;
        boolean tableMissing = false;
        try {
            // A missing table is kept apart from an empty one. Missing leaves supportAccounts
            // null, so nothing is written back. An empty table gives an empty array, and the
            // rewrite transaction still runs.
            if (!AccountUtils.tableExists("term_deposit_support_accounts2", database)) {
                Logger2.log("AvailableTermDepositsCacheHandler", "getSupportAccounts table %s does not exist, returning null", "term_deposit_support_accounts2");
                tableMissing = true;
            } else {
                accountCursor = database.query("term_deposit_support_accounts2", null, null, null, null, null, null);
                while (accountCursor.moveToNext()) {
                    accounts.add(AccountsCache.readAccountVersioned(accountCursor, this.key, "v3"));
                }
            }
        } catch (Exception exception) {
            // An error after the table check still leaves tableMissing false, so the accounts read
            // so far are written back.
            Logger2.log("AvailableTermDepositsCacheHandler", "getSupportAccounts error getting term deposit products", exception);
        } finally {
            if (accountCursor != null) {
                accountCursor.close();
            }
        }
        Account[] supportAccounts;
        if (tableMissing) {
            supportAccounts = null;
        } else {
            supportAccounts = new Account[accounts.size()];
            accounts.toArray(supportAccounts);
            Logger2.debug("AvailableTermDepositsCacheHandler", "getSupportAccounts returning %s support accounts", ResponseUtils.size(supportAccounts));
        }

        // Order matters. The old rows are removed first, then the key is replaced, so
        // setTermDepositProducts and the account binding below encrypt every row with newKey.
        deleteCache();
        this.key = newKey;
        setTermDepositProducts(productArray);

        // When the support table was missing, no support rows are written and only an error is
        // logged.
        if (supportAccounts == null) {
            Logger2.error("AvailableTermDepositsCacheHandler", "setSupportAccounts received supportAccounts=null, returning false");
        } else {
            boolean success;
            try {
                // The support accounts are rewritten in one transaction: the table is emptied
                // again, then every account is bound with the new key in format v3. All rows are
                // inserted through one compiled statement that is reused for each row.
                database.beginTransaction();
                Logger2.log("AvailableTermDepositsCacheHandler", "setSupportAccounts deleted %s Support Accounts", deleteSupportAccounts());
                String insertSql = AccountsCache.buildInsertStatement("term_deposit_support_accounts2");
                SQLiteStatement statement = database.compileStatement(insertSql);
                success = true;
                try {
                    for (Account account : supportAccounts) {
                        AccountsCache.bindAccountVersioned(statement, account, this.key, "v3");
                        // executeInsert returns -1 on failure. A failed insert only clears success
                        // and the loop carries on, so the transaction is still marked successful
                        // and the other rows are kept.
                        boolean inserted = statement.executeInsert() != -1L;
                        Logger2.log("AvailableTermDepositsCacheHandler", "setSupportAccounts acc UID=%s inserted successfully=%s; acc=%s", account.getAccUid(), inserted, account);
                        if (!inserted) {
                            success = false;
                        }
                    }
                } finally {
                    // Closed in its own finally block so the compiled statement is released even
                    // when binding an account throws.
                    statement.close();
                }
                // Reached only when nothing threw. Otherwise endTransaction rolls back everything
                // done since beginTransaction, including the delete, and success becomes false.
                database.setTransactionSuccessful();
            } catch (Exception exception) {
                Logger2.log("AvailableTermDepositsCacheHandler", "setTermDepositProducts error setting Support Accounts", exception);
                success = false;
            } finally {
                database.endTransaction();
            }
            Logger2.debug("AvailableTermDepositsCacheHandler", "setSupportAccounts success=%s", success);
        }
    }

    /**
     * Replaces the cached product graph with termDepositProducts, encrypting with the current
     * this.key and leaving support accounts untouched. Each product must be inserted before its
     * children and each renewal before its dispositions, because children store the row id their
     * parent's insert returned. Returns false if any insert returned -1 or anything threw. The
     * method opens no transaction itself, so rows written before a failure stay.
     */
    public boolean setTermDepositProducts(TermDepositProduct[] termDepositProducts) {
        TermDepositPromotion termDepositPromo = null;
        String string = "AvailableTermDepositsCacheHandler";
        boolean returnValue = true;

        try {
            // Old product data is cleared first. A null array still gets this far, then throws at
            // the loop, which is caught and returns false with the tables left empty.
            int deletedProductsCount = deleteProductsData();
            Logger2.log(string, "setTermDepositProducts deleted %s term deposit products", deletedProductsCount);
            HashMap<String, TermDepositPromotion> termDepositPromosMap = new HashMap<>();
            for (TermDepositProduct product : termDepositProducts) {
                ContentValues contentValues = new ContentValues();
                putProductValues(product, contentValues);
                long newRowId = database.insert(
                        "term_deposit_products",
                        "_id",
                        contentValues
                );
                // A failed product insert leaves no row id to link to, so that product's renewals,
                // periods, property list entries and promotion are all skipped.
                if (newRowId == -1L) {
                    Logger2.error(string, "setTermDepositProducts error inserting term deposit product");
                    returnValue = false;
                } else {
                    // Promotions are collected by code and written once after all products, so
                    // products sharing a code produce a single row. For a repeated code, the
                    // promotion object of the last product holding it wins.
                    termDepositPromo = product.promo;
                    String name;
                    if (termDepositPromo == null) {
                        name = "setTermDepositProducts term deposit product id=%s has no promo";
                        Logger2.debug(string, name, newRowId);
                    } else {
                        name = termDepositPromo.getPromotionCode();
                        termDepositPromosMap.put(name, termDepositPromo);
                    }
                    TermDepositRenewal[] renewals = (TermDepositRenewal[]) product.fields.get("RenewalList");
                    if (renewals != null && renewals.length != 0) {
                        for (TermDepositRenewal renewal : renewals) {
                            contentValues = new ContentValues();
                            // Each renewal row is linked by newRowId. Its dispositions need
                            // newRenewalRowId, so they are written only when the renewal insert
                            // succeeded.
                            putRenewalValues(newRowId, renewal, contentValues);
                            long newRenewalRowId = database.insert("term_deposit_renewals", "_id", contentValues);
                            if (newRenewalRowId == -1L) {
                                name = "setTermDepositProducts error inserting renewal for term deposit product id=%s";
                                Logger2.error(string, name, newRowId);
                                returnValue = false;
                            } else {
                                InterestDisposition[] interestDispositions = (InterestDisposition[]) renewal.fields.get("InterestDispositionList");
                                if (interestDispositions == null || interestDispositions.length == 0) {
                                    name = "setTermDepositProducts term deposit product id=%s renewal id=%s has no interestDispositions";
                                    Logger2.debug(string, name, newRowId, newRenewalRowId);
                                } else {
                                    for (InterestDisposition interestDisposition : interestDispositions) {
                                        contentValues = new ContentValues();
                                        // Dispositions link to the renewal's row id, not the
                                        // product's, matching the TermDepositRenewalID grouping in
                                        // changeEncryption.
                                        contentValues.put("TermDepositRenewalID", newRenewalRowId);
                                        String type = (String) interestDisposition.fields.get("Type");
                                        AccountUtils.putEncryptedString("Type", type, this.key, contentValues);
                                        String description = (String) interestDisposition.fields.get("Description");
                                        AccountUtils.putEncryptedString("Description", description, this.key, contentValues);
                                        Boolean isDefault = interestDisposition.isDefault();
                                        AccountUtils.putEncryptedBoolean("IsDefault", isDefault, this.key, contentValues);
                                        long newInterestDispositionRowId = database.insert("term_deposit_interest_disps", "_id", contentValues);
                                        if (newInterestDispositionRowId == -1L) {
                                            name = "setTermDepositProducts term deposit product id=%s renewal id=%s error inserting InterestDisposition";
                                            Logger2.error(string, name, newRowId, newRenewalRowId);
                                            returnValue = false;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        name = "setTermDepositProducts product has no renewal list";
                        Logger2.debug(string, name);
                    }
                    TermDepositPeriod[] termDepositPeriods = (TermDepositPeriod[]) product.fields.get("TermDepositPeriodValids");
                    // Each period row stores only its encrypted Type plus the product link.
                    if (ResponseUtils.isEmpty(termDepositPeriods)) {
                        name = "setTermDepositProducts product has no period list";
                        Logger2.debug(string, name);
                    } else {
                        for (TermDepositPeriod termDepositPeriod : termDepositPeriods) {
                            contentValues = new ContentValues();
                            contentValues.put("TermDepositProdID", newRowId);
                            String type = (String) termDepositPeriod.fields.get("Type");
                            AccountUtils.putEncryptedString("Type", type, this.key, contentValues);
                            long newTermDepositPeriodRowId = database.insert("term_deposit_periods", "_id", contentValues);
                            if (newTermDepositPeriodRowId == -1L) {
                                name = "setTermDepositProducts error inserting period for term deposit product id=%s";
                                Logger2.error(string, name, newRowId);
                                returnValue = false;
                            }
                        }
                    }
                    CacheRecord sharePointPc = product.getSharePointPC();
                    // A null detail record or an empty list writes no property rows and only logs
                    // a debug message.
                    PropertySppcEntry[] propertySppcEntries = sharePointPc != null ? (PropertySppcEntry[]) sharePointPc.fields.get("PropertySPPCList") : null;
                    if (sharePointPc != null && !ResponseUtils.isEmpty(propertySppcEntries)) {
                        for (PropertySppcEntry propertySppcEntry : propertySppcEntries) {
                            contentValues = new ContentValues();
                            putPropertySppcValues(newRowId, propertySppcEntry, contentValues);
                            long newPropertySppcRowId = database.insert("term_deposit_plists", "_id", contentValues);
                            if (newPropertySppcRowId == -1L) {
                                name = "setTermDepositProducts error inserting property list for term deposit product id=%s";
                                Logger2.error(string, name, newRowId);
                                returnValue = false;
                            }
                        }
                    } else {
                        name = "setTermDepositProducts product has no share point pc";
                        Logger2.debug(string, name);
                    }
                }
            }

            // One row per distinct code. Code stays plain for readPromo, while
            // PromotionShortDescription and PromotionDescription are encrypted into the ShortDesc
            // and Desc columns.
            for (Map.Entry<String, TermDepositPromotion> termDepositPromoRow : termDepositPromosMap.entrySet()) {
                String promoCode = termDepositPromoRow.getKey();
                termDepositPromo = termDepositPromoRow.getValue();
                ContentValues contentValues = new ContentValues();
                contentValues.put("Code", termDepositPromo.getPromotionCode());

                String shortDesc = (String) termDepositPromo.fields.get("PromotionShortDescription");
                AccountUtils.putEncryptedString("ShortDesc", shortDesc, this.key, contentValues);

                String desc = (String) termDepositPromo.fields.get("PromotionDescription");
                AccountUtils.putEncryptedString("Desc", desc, this.key, contentValues);

                long newPromotionRowId = database.insert("term_deposit_promotions", "_id", contentValues);
                if (newPromotionRowId == -1L) {
                    Logger2.error(string, "setTermDepositProducts erroar inserting promo code=%s", promoCode);
                    returnValue = false;
                }
            }
            return returnValue;
        } catch (Exception exception) {
            String msg = "setTermDepositProducts error setting term deposit products";
            // Any exception, crypto failures from the put helpers included, stops the whole write
            // at once and returns false; rows already inserted remain.
            Logger2.log(string, msg, exception);
            return false;
        }

    }

    /**
     * Builds one term_deposit_renewals row linked to productRowId and only fills contentValues,
     * leaving the insert to the caller. Type, Description and the getDefault() flag are encrypted
     * with this.key, matching the three columns readRenewal decrypts.
     */
    public final void putRenewalValues(long productRowId, TermDepositRenewal renewal, ContentValues contentValues) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        contentValues.put("TermDepositProdID", productRowId);
        String type = (String) renewal.fields.get("Type");
        AccountUtils.putEncryptedString("Type", type, this.key, contentValues);
        String description = (String) renewal.fields.get("Description");
        AccountUtils.putEncryptedString("Description", description, this.key, contentValues);
        Boolean isDefault = renewal.getDefault();
        AccountUtils.putEncryptedBoolean("IsDefault", isDefault, this.key, contentValues);
    }

    /**
     * Builds one term_deposit_plists row linked to productRowId, leaving the insert to the caller.
     * The Index field goes into the column Indexx, the name readPropertySppc reads back, and all
     * three values are stored as encrypted strings.
     */
    public final void putPropertySppcValues(long productRowId, PropertySppcEntry propertySppcEntry, ContentValues contentValues) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        contentValues.put("TermDepositProdID", productRowId);
        String index = (String) propertySppcEntry.fields.get("Index");
        AccountUtils.putEncryptedString("Indexx", index, this.key, contentValues);
        String description = (String) propertySppcEntry.fields.get("Description");
        AccountUtils.putEncryptedString("Description", description, this.key, contentValues);
        String value = (String) propertySppcEntry.fields.get("Value");
        AccountUtils.putEncryptedString("Value", value, this.key, contentValues);
    }

    /**
     * Clears support accounts, then product data, with failures swallowed inside both methods.
     * Only deleteProductsData's count is returned; the number of support accounts removed is
     * discarded.
     */
    @Override
    public int deleteCache() {
        deleteSupportAccounts();
        int results = deleteProductsData();
        return results;
    }
}
