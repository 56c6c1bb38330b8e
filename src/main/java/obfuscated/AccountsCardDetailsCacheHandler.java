/*
 * Caches credit card account details, their cards and the cards' transaction policies in SQLite,
 * with most column values encrypted under the handler's encryption seed. Writes go through
 * addOrUpdateCardAccDetails, which replaces an account's cards and policies and then updates or
 * inserts its card_details3 row. Reads go through getCardAccountsDetails, which joins the three
 * tables in memory into ServiceInfo objects whose summary holds the account UID and whose title
 * holds the last update date. changeEncryption relies on that pairing: it reads everything with
 * the old seed, clears the cache, then writes it all back under the new seed. Separate methods
 * read and clear card_details2 and count the card_details3 rows.
 */
package obfuscated;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class AccountsCardDetailsCacheHandler extends CacheHandler {
	
	/**
	 * Besides the base setup, empties the card_details table whenever it exists; a failure there
	 * is logged and does not stop construction.
	 */
	public AccountsCardDetailsCacheHandler(Context context, SQLiteDatabase database, String encryptionSeed) {
		super(context, database, encryptionSeed);
		try {
			boolean tableExists = AppUtils.tableExists("card_details", database);
			if (tableExists) {
				int del = database.delete("card_details", null, null);
				Logger2.debug("AccountsCardDetailsCacheHandler", "deleted " + del + " old records from card_details");
			}			
		}
		catch(Exception e) {
			Logger2.error("AccountsCardDetailsCacheHandler", "error while checking / deleting records from card_details", e);
		}
	}
	
	public boolean addOrUpdateCardAccDetails(CardAccountDetail cardAccDetails, String lastUpdateDate, String cardAccUID) {
		boolean updated = false;
		try {
			String whereClause = "UniqueId=?";
			String[] whereArgs = new String[]{cardAccUID};
			// Read before the cards are deleted, because the previous cards' UIDs, needed to find
			// their policies, are rebuilt from the cards rows. Only cards attached to an existing
			// card_details3 row for this UID come back.
			ServiceInfo[] previousAccounts = getCardAccountsDetails(cardAccUID);
			// Removes every card of this account; the new set is inserted from cardAccDetails
			// below, so a card missing from the new data disappears.
			int deletedCards = database.delete("cards", whereClause, whereArgs);
			Logger2.debug("AccountsCardDetailsCacheHandler", "addOrUpdateCardAccDetails cardAccUID=" + cardAccUID + " deleted " + deletedCards + " related cards");
			
			String transPolicyWhere = "Type = ? AND TypeId = ?";
			// Clears the policies of this account's previous cards only, so other accounts keep
			// theirs. The loop below adds the policies of this account's cards.
			int deletedPolicies = 0;
			for (ServiceInfo previous : previousAccounts) {
				Card[] previousCards = ((CardAccountDetail) previous.settings).getCards();
				if (previousCards != null) {
					for (Card previousCard : previousCards) {
						// A policy row is tied to a card by type "c" plus the UID
						// AppUtils.buildCardUid builds from the card, the same key used when
						// policies are inserted and read back.
						deletedPolicies += database.delete("transactionPolicies", transPolicyWhere, new String[]{"c", AppUtils.buildCardUid(previousCard)});
					}
				}
			}
			Logger2.error("AccountsCardDetailsCacheHandler", "addOrUpdateCardAccDetails deleted " + deletedPolicies + " existing Card transaction policies");
			
			Card[] cards = cardAccDetails.getCards();
			// A null or empty card list leaves the account with no cards, since the old ones were
			// already deleted above.
			if (cards != null && cards.length > 0) {
				Logger2.debug("AccountsCardDetailsCacheHandler", "addOrUpdateCardAccDetails cardAccUID=" + cardAccUID + " adding " + cards.length + " cards");
				for (Card card : cards) {
					ContentValues cv = new ContentValues();
					cv.put("UniqueId", cardAccUID);
					AppUtils.putEncryptedValue("Number", card.getNumber(), encryptionSeed, cv);
					AppUtils.putEncryptedValue("Holder", card.getHolder(), encryptionSeed, cv);
					AppUtils.putEncryptedValue("Status", (String)card.fields.get("Status"), encryptionSeed, cv);
					AppUtils.putEncryptedValue("ExpirationDate", card.getExpirationDate(), encryptionSeed, cv);
					AppUtils.putEncryptedValue("IsOwner", card.getIsOwner(), encryptionSeed, cv);
					AppUtils.putEncryptedValue("Name", card.getName(), encryptionSeed, cv);
					
					// insert returns -1 on failure, and a failed card insert also skips that
					// card's policies.
					long id = database.insert("cards", BaseColumns._ID, cv);
					boolean added = id != -1;
					
					Logger2.debug("AccountsCardDetailsCacheHandler", "addOrUpdateCardAccDetails cardAccUID=" + cardAccUID + " inserted=" + added + " card=" + card);
					
					TransactionPolicy[] policies = (TransactionPolicy[]) card.fields.get("TransactionPolicies");
					if (added && policies != null && policies.length > 0) {
						String cardUid = AppUtils.buildCardUid(card);
						
						Logger2.error("AccountsCardDetailsCacheHandler", "addOrUpdateCardAccDetails cardAccUID=" + cardAccUID + " card UID=" + cardUid + " has transaction policies, adding them");
						
						for (TransactionPolicy transPolicy : policies) {
							ContentValues transPolicyValues = PolicyCacheHandler.toContentValues("c", cardUid, transPolicy, encryptionSeed);
				            long insertPolicyRet = database.insert("transactionPolicies", BaseColumns._ID, transPolicyValues);
				            // Each policy insert reassigns updated, but the value finally returned
				            // is set again from the card_details3 write further down.
				            updated = insertPolicyRet >= 0;
				            Logger2.error("AccountsCardDetailsCacheHandler", "setAccounts cardAccUID=" + cardAccUID + " card UID=" + cardUid + " added=" + updated + " transPolicy=" + transPolicy);
						}
					}
				}
			}
			else {
				Logger2.debug("AccountsCardDetailsCacheHandler", "addOrUpdateCardAccDetails cardAccUID=" + cardAccUID + " has no cards");
			}
			
			ContentValues cv = new ContentValues();
			cv.put("Id", cardAccDetails.getId());
			
			AppUtils.putEncryptedValue("CreditLimit", cardAccDetails.getCreditLimit(), encryptionSeed, cv);
			AppUtils.putEncryptedValue("Balance", cardAccDetails.getBalance(), encryptionSeed, cv);
			AppUtils.putEncryptedValue("AvailableCredit", cardAccDetails.getAvailableCredit(), encryptionSeed, cv);
			
			// These two values are taken from the fields map as Short and Integer before
			// encryption; getCardAccountsDetails decrypts them back with the matching types.
			Short monthlyPaymentPercentage = AppUtils.getShortValue(cardAccDetails.fields, "MonthlyPaymentPercentage");
			AppUtils.putEncryptedValue("MonthlyPaymentPercentage", monthlyPaymentPercentage, encryptionSeed, cv);
			
			Integer accountSequence = AppUtils.getIntegerValue(cardAccDetails.fields, "AccountSequence");
			AppUtils.putEncryptedValue("AccountSequence", accountSequence, encryptionSeed, cv);
			
			AppUtils.putEncryptedValue("RelatedDDAAccountNumber", cardAccDetails.getRelatedDdaAccountNumber(), encryptionSeed, cv);
			AppUtils.putEncryptedValue("NextPayment", cardAccDetails.getNextPayment(), encryptionSeed, cv);
			AppUtils.putEncryptedValue("extractedValue", cardAccDetails.getExtractedValue(), encryptionSeed, cv);
			AppUtils.putEncryptedValue("payableAmount", cardAccDetails.getPayableAmount(), encryptionSeed, cv);
			AppUtils.putEncryptedValue("monthlyPaymentPercentageString", cardAccDetails.getMonthlyPaymentPercentageString(), encryptionSeed, cv);
			AppUtils.putEncryptedValue("currentAmountOption", cardAccDetails.getCurrentAmountOption(), encryptionSeed, cv);
			AppUtils.putEncryptedValue("cardPaymentOption", cardAccDetails.getCardPaymentOption(), encryptionSeed, cv);
			// LastUpdate is stored in plain text, unlike the encrypted fields, and is read back
			// into ServiceInfo.title.
			cv.put("LastUpdate", lastUpdateDate);
			
			whereClause = "UniqueId=?";
			whereArgs = new String[]{cardAccUID};		
			// Update first; a zero count means no row exists for this UID, so the row is inserted
			// instead. UniqueId is added to the values only for the insert, because the update
			// already matches on it.
			int updRet = database.update("card_details3", cv, whereClause, whereArgs);
			updated = updRet > 0;

			Logger2.error("AccountsCardDetailsCacheHandler", "addOrUpdateCardAccDetails update card acc details cardAccUID=" + cardAccUID + " ; success=" + updated);
			
			if (!updated) {
				cv.put("UniqueId", cardAccUID);
				long insRet = database.insert("card_details3", BaseColumns._ID, cv);
				updated = insRet != -1;
				Logger2.error("AccountsCardDetailsCacheHandler", "addOrUpdateCardAccDetails inserted card acc details; cardAccUID=" + cardAccUID + " success=" + updated);
			}
		}
		catch(Exception e) {
			// Any exception ends the write midway, and the method then returns updated as it was
			// last assigned.
			Logger2.error("AccountsCardDetailsCacheHandler", "addOrUpdateCardAccDetails error adding card acc details lastUpdateDate=" + lastUpdateDate + " cardAccUID=" + cardAccUID, e);
		}
		
		return updated;
	}
	
	/**
	 * Joins three queries in memory: all card policies grouped by card UID, the cards grouped by
	 * account UID, then the card_details3 rows, each turned into a CardAccountDetail holding its
	 * cards. A null accUID reads every account, otherwise only that UID. On an exception the
	 * accounts assembled so far are returned as an array, never null.
	 */
	public final ServiceInfo[] getCardAccountsDetails(String accUID) {
		ArrayList<ServiceInfo> serviceInfos = new ArrayList<ServiceInfo>();
		Cursor transPoliciesCr = null;
		Cursor cardCr = null;
		Cursor cr = null;
		try {
			String[] policyWhereArgs = new String[] {"c"};
			// Policies are read for all cards whatever accUID is; only those whose key matches a
			// loaded card's UID get attached.
			transPoliciesCr = database.query("transactionPolicies", null, "Type = ?", policyWhereArgs, null, null, null);
			HashMap<String, ArrayList<TransactionPolicy>> policiesPerCardUid = PolicyCacheHandler.readPolicies(transPoliciesCr, encryptionSeed);
			
			// The policy variables are reused to hold the where clause for the cards query.
			policyWhereArgs = null;
			String policyWhereClause = null;
			
			if (accUID != null) {
				policyWhereClause = "UniqueId=?";
				policyWhereArgs = new String [] {accUID};
			}
			
			HashMap<String, ArrayList<Card>> cardsPerAccUid = new HashMap<String, ArrayList<Card>>();
			cardCr = database.query("cards", null, policyWhereClause, policyWhereArgs, null, null, null);
			while(cardCr.moveToNext()) {
				// UniqueId is a plain text column, which is what lets the queries here filter on
				// it.
				String cardAccUID = cardCr.getString(cardCr.getColumnIndex("UniqueId"));
				String number = AppUtils.decryptString(cardCr.getBlob(cardCr.getColumnIndex("Number")), encryptionSeed);
				String holder = AppUtils.decryptString(cardCr.getBlob(cardCr.getColumnIndex("Holder")), encryptionSeed);
				String status = AppUtils.decryptString(cardCr.getBlob(cardCr.getColumnIndex("Status")), encryptionSeed);
				String expDate = AppUtils.decryptString(cardCr.getBlob(cardCr.getColumnIndex("ExpirationDate")), encryptionSeed);
				Boolean isOwner = AppUtils.decryptBoolean(cardCr.getBlob(cardCr.getColumnIndex("IsOwner")), encryptionSeed);
				String name = AppUtils.decryptString(cardCr.getBlob(cardCr.getColumnIndex("Name")), encryptionSeed);
				
				// The card is rebuilt with null as its last constructor argument; its policies are
				// set through the fields map below.
				Card card = new Card(number, holder, status, expDate, isOwner, name, null);
				
				String cardUid = AppUtils.buildCardUid(card);
				ArrayList<TransactionPolicy> policies = policiesPerCardUid.get(cardUid);
				TransactionPolicy[] policiesArray = null;
				// A card with no stored policies gets a null array rather than an empty one.
				if (policies != null && policies.size() > 0) {
					policiesArray = new TransactionPolicy[policies.size()];
					policies.toArray(policiesArray);
				}
				card.fields.put("TransactionPolicies", policiesArray);
				
				ArrayList<Card> cards = cardsPerAccUid.get(cardAccUID);
				if (cards == null) {
					cards = new ArrayList<>();
					cardsPerAccUid.put(cardAccUID, cards);
				}
				cards.add(card);
			}
			
			policyWhereArgs = null;
			policyWhereClause = null;
			
			// Both branches run the same query; only the where clause differs, with null selecting
			// every row.
			if (accUID == null) {
				cr = database.query("card_details3", null, policyWhereClause, policyWhereArgs, null, null, null);
			}
			else {
				policyWhereClause = "UniqueId=?";
				policyWhereArgs = new String [] {accUID};
				cr = database.query("card_details3", null, policyWhereClause, policyWhereArgs, null, null, null);
			}
			
			while(cr.moveToNext()) {
				String id= cr.getString(cr.getColumnIndex("Id"));
				String cardAccUID = cr.getString(cr.getColumnIndex("UniqueId"));
				Double creditLimit = AppUtils.decryptDouble(cr.getBlob(cr.getColumnIndex("CreditLimit")), encryptionSeed);
				Double balance = AppUtils.decryptDouble(cr.getBlob(cr.getColumnIndex("Balance")), encryptionSeed);
				Double availableCredit = AppUtils.decryptDouble(cr.getBlob(cr.getColumnIndex("AvailableCredit")), encryptionSeed);
				Short monthlyPaymentPercentage = AppUtils.decryptShort(cr.getBlob(cr.getColumnIndex("MonthlyPaymentPercentage")), encryptionSeed);
				Integer accountSequence = AppUtils.decryptInteger(cr.getBlob(cr.getColumnIndex("AccountSequence")), encryptionSeed);
				String relatedDDAAccountNumber = AppUtils.decryptString(cr.getBlob(cr.getColumnIndex("RelatedDDAAccountNumber")), encryptionSeed);
				String nextPayment = AppUtils.decryptString(cr.getBlob(cr.getColumnIndex("NextPayment")), encryptionSeed);
				
				Double extractedValue = AppUtils.decryptDouble(cr.getBlob(cr.getColumnIndex("extractedValue")), encryptionSeed);
				Double payableAmount = AppUtils.decryptDouble(cr.getBlob(cr.getColumnIndex("payableAmount")), encryptionSeed);
				String monthlyPaymentPercentageString = AppUtils.decryptString(cr.getBlob(cr.getColumnIndex("monthlyPaymentPercentageString")), encryptionSeed);
				Double currentAmountOption = AppUtils.decryptDouble(cr.getBlob(cr.getColumnIndex("currentAmountOption")), encryptionSeed);
				String cardPaymentOption = AppUtils.decryptString(cr.getBlob(cr.getColumnIndex("cardPaymentOption")), encryptionSeed);
				String lastUpdate = cr.getString(cr.getColumnIndex("LastUpdate"));
				
				ArrayList<Card> cards = cardsPerAccUid.get(cardAccUID);
				Card[] cardsArr= null;
				// An account without cards likewise gets a null cards array.
				if (cards != null && cards.size() > 0) {
					cardsArr = new Card [cards.size()];
					cards.toArray(cardsArr);
				}
				
				// cached entries carry a successful placeholder service output
				ResponseStatus rs = new ResponseStatus(Boolean.valueOf(true), null, null);
				
				CommonServiceOutput commonSrvOut = new CommonServiceOutput(rs, null, null, null, 0, "encryptedKey", "encryptedRequest");
				
				CardAccountDetail accDetails = new CardAccountDetail(commonSrvOut, id, creditLimit, balance, availableCredit, monthlyPaymentPercentage, cardsArr , accountSequence, relatedDDAAccountNumber, nextPayment, extractedValue, payableAmount, 
						monthlyPaymentPercentageString, currentAmountOption, cardPaymentOption);
				ServiceInfo srvInfo = new ServiceInfo();

				// summary and title carry the account UID and last update date; changeEncryption
				// passes them back to addOrUpdateCardAccDetails in the matching parameter order.
				srvInfo.summary = cardAccUID;
				srvInfo.title = lastUpdate;
				srvInfo.settings = accDetails;
				serviceInfos.add(srvInfo);
			}
		}
		catch(Exception e) {
			Logger2.error("AccountsCardDetailsCacheHandler", "getCardAccountsDetails error getting card account(s) details accUID=" + accUID, e); 
		}
		finally {
			if (transPoliciesCr != null) {
				transPoliciesCr.close();
			}
			if (cardCr != null) {
				cardCr.close();
			}
			
			if (cr != null) {
				cr.close();
			}
		}
		
		ServiceInfo[] ret = new ServiceInfo[serviceInfos.size()];
		serviceInfos.toArray(ret);
		return ret;
	}
	
	/**
	 * Returns the first account found for accUID, or null when none is found or the read failed. A
	 * null accUID reads all accounts and returns the first.
	 */
	public CardAccountDetail getCardAccount(String accUID) {
		CardAccountDetail ret = null;
		ServiceInfo[] accountsDetails = getCardAccountsDetails(accUID);
		if (accountsDetails.length > 0) {
			ret = (CardAccountDetail) accountsDetails[0].settings;
		}
		return ret;
	}
	
	/**
	 * Returns -1 when card_details2 is missing or the delete fails, otherwise the number of rows
	 * removed. If the existence check itself throws, the delete is still tried.
	 */
	public int deleteCardDetailsFromLegacyTable() {
		int ret = -1;
		
		try {
			boolean exists = AppUtils.tableExists("card_details2", database);
			if (!exists) {
				Logger2.error("AccountsCardDetailsCacheHandler", "deleteCardDetailsFromLegacyTable legacy table does not exist, returning -1");
				return ret;
			}
		}
		catch(Exception e) {
			Logger2.error("AccountsCardDetailsCacheHandler", "deleteCardDetailsFromLegacyTable error checking if legacy card details table exists", e);
		}
		
		try {
			// A where clause of "1" matches every row and makes delete report how many were
			// removed.
			ret = database.delete("card_details2", "1", null);
		}
		catch(Exception e) {
			Logger2.error("AccountsCardDetailsCacheHandler", "deleteCardDetailsFromLegacyTable error deleting card details from legacy table", e);
		}
		
		return ret;
	}
	
	/**
	 * Returns the card_details3 row count, or -1 if the query fails or yields no row.
	 */
	public int getCardAccountDetailsCount() {
		int count = -1;
		
		Cursor cr = null;
		
		try {
			cr = database.rawQuery("select count(*) from card_details3", null);
			
			if (cr != null && cr.moveToFirst()) {
				count = cr.getInt(0);
			}
		}
		catch(Exception e) {
			Logger2.error("AccountsCardDetailsCacheHandler", "getCardAccountDetailsCount error getting accounts", e);
		}
		finally {
			if (cr != null) {
				cr.close();
			}
		}
		
		GeneralUtils.logInfoWithInt("getCardAccountDetailsCount count=", count, "AccountsCardDetailsCacheHandler");
		
		return count;
	}
	
	/**
	 * Returns null only when card_details2 does not exist; otherwise an array, possibly partial if
	 * a row fails to decrypt or deserialize. Each row's card_details2 column is decrypted whole
	 * with StringUtils.decryptBytes and read back as one serialized CardAccountDetail, unlike the
	 * per-column encryption of card_details3.
	 */
	public ServiceInfo[] getCardAccountsDetailsFromLegacyTable() {
		ArrayList<ServiceInfo> list = new ArrayList<ServiceInfo>();
		
		Cursor cr = null;
		
		try {
			boolean exists = AppUtils.tableExists("card_details2", database);
			if (!exists) {
				Logger2.error("AccountsCardDetailsCacheHandler", "getCardAccountsDetailsFromLegacyTable legacy table does not exist, returning null");
				return null;
			}
			
			cr = database.query("card_details2", null, null, null, null, null, null);
			
			while(cr.moveToNext()) {
				byte[] accountBytes = cr.getBlob(cr.getColumnIndex("card_details2"));
				accountBytes = StringUtils.decryptBytes(accountBytes, encryptionSeed);
				
				String lastUpdatedDate = cr.getString(cr.getColumnIndex("last_update_date"));
				String accountUidRef = cr.getString(cr.getColumnIndex("account_uid_ref"));
				
				ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(accountBytes));
				ServiceInfo acc = new ServiceInfo();
				acc.settings = (CardAccountDetail) in.readObject();
				acc.title = lastUpdatedDate;
				acc.summary = accountUidRef;
				list.add(acc);
			}
		}
		catch(Exception e) {
			Logger2.error("AccountsCardDetailsCacheHandler", "getCardAccountsDetailsFromLegacyTable error getting account details from legacy table", e);
		}
		finally {
			if (cr != null) {
				cr.close();
			}
		}

		ServiceInfo[] ret = new ServiceInfo[list.size()];
		list.toArray(ret);
		return ret;
	}

	@Override
	public String[] getCreateStatements() {
		// Only card_details3 and cards are created here, not the transactionPolicies table used
		// throughout. The cards columns after Name are neither written nor read by this class.
		return new String[] {
			"CREATE TABLE card_details3 (_id INTEGER PRIMARY KEY AUTOINCREMENT,Id TEXT,UniqueId TEXT,CreditLimit BLOB,Balance BLOB,AvailableCredit BLOB,MonthlyPaymentPercentage BLOB,AccountSequence BLOB,RelatedDDAAccountNumber BLOB,NextPayment BLOB,extractedValue BLOB,payableAmount BLOB,monthlyPaymentPercentageString BLOB,currentAmountOption BLOB,cardPaymentOption BLOB,LastUpdate STRING)",
			"CREATE TABLE cards (_id INTEGER PRIMARY KEY AUTOINCREMENT,UniqueId TEXT, Number BLOB, Holder BLOB, Status BLOB, ExpirationDate BLOB, IsOwner BLOB, Name BLOB, CardAccountNumber BLOB, CurrentAccountNumber BLOB, CardAccountProductName BLOB, LimiteCredito BLOB, CardType BLOB, CardNetwork BLOB, CardNetworkDescription BLOB ) "
		};
	}

	@Override
	public int deleteCache() {
		// Deletes the card-type policies first, then all cards and all account rows. ret is
		// reassigned after each step, so it ends as the card_details3 count and stays -1 only if
		// the first delete throws.
		int ret = -1;
		
		try {
			String[] cardPolicyWhereFields = {"c"};
			int deletedPolicies = database.delete("transactionPolicies", "Type =?", cardPolicyWhereFields);
			ret = deletedPolicies;
			Logger2.error("AccountsCardDetailsCacheHandler", "deleteCache deleted " + deletedPolicies + " card transaction policies");
			
			int deletedCards = database.delete("cards", "1", null);
			ret = deletedCards;
			Logger2.error("AccountsCardDetailsCacheHandler", "deleteCache deleted " + deletedCards + " cards");
			
			int deletedAccountDetails = database.delete("card_details3", "1", null);
			ret = deletedAccountDetails;
			Logger2.error("AccountsCardDetailsCacheHandler", "deleteCache deleted " + deletedAccountDetails + " elements");
		}
		catch(Exception e) {
			Logger2.error("AccountsCardDetailsCacheHandler", "deleteCache error deleting cache", e);
		}
		return ret;
	}

	// re-encrypts all cached card account details with the new seed
	@Override
	public void changeEncryption(String seed) {
		// Must be read before the seed changes, since the stored values decrypt only with the old
		// seed.
		ServiceInfo[] accounts = getCardAccountsDetails(null);
		
		// Clearing first means the re-adds insert fresh rows, and their lookups of previous
		// accounts find nothing left to clean up.
		deleteCache();
		
		encryptionSeed = seed;
		
		// Each account is written back under the new seed with its stored last update date and
		// UID.
		for (ServiceInfo acc : accounts) {
			CardAccountDetail accDetails = (CardAccountDetail) acc.settings;
			addOrUpdateCardAccDetails(accDetails, acc.title, acc.summary);
		}
	}

	@Override
	public String[] getTableNames() {
		// Lists the same two tables that getCreateStatements creates.
		return new String[] {"card_details3", "cards"};
	}
}
