/*
 * Stores a user's contacts (beneficiaries) in five SQLite tables. Row ids, BeneficiaryId, GroupId
 * and DetailType are kept plain, and every other column is encrypted through AccountUtils with the
 * inherited encryptionSeed. addOrUpdateContact is the write path: it clears a contact's details,
 * transactions and labels, updates or inserts the contact and local-data rows, then writes the
 * emails, phones and transactions again. getContacts reads the five tables back, joins them in
 * memory by BeneficiaryId and returns the contacts sorted by name. changeEncryption re-keys the
 * store by reading everything with the old seed, wiping the tables and writing it back with the
 * new seed. A separate legacy table named contacts, holding serialized contacts, can be read or
 * emptied.
 */
package obfuscated;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayInputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;

public class ContactStore extends CacheHandler {
  private final static String TAG = "ContactsCacheHandler";

  /**
   * Holds one row per contact. BeneficiaryId and GroupId stay plain TEXT so they can be matched in
   * WHERE clauses, while the BLOB columns hold values encrypted by AccountUtils.putEncryptedValue.
   */
  private final static String CONTACTS_TABLE_NAME = "contacts2";
  private final static String CONTACTS_CREATE = "CREATE TABLE "+CONTACTS_TABLE_NAME+" "
    +"(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
    +"BeneficiaryId TEXT,"
    +"GroupId TEXT,"
    +"BeneficiaryName BLOB,"
    +"CreationDate BLOB,"
    +"IsWeb BLOB,"
    +"IsDirty BLOB"
    +")";
  /**
   * DetailType stays plain so the reader can branch on it. addOrUpdateContact writes 1 for
   * telephones and 2 for e-mails, and getContacts drops rows of any other type.
   */
  private final static String CONTACTS_DETAILS_TABLE_NAME = "contactDetails";
  private final static String CONTACTS_DETAILS_CREATE = "CREATE TABLE "+CONTACTS_DETAILS_TABLE_NAME+" "
    +"(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
    +"BeneficiaryId TEXT,"
    +"DetailType NUMERIC,"
    +"DetailInternalType BLOB,"
    +"Value BLOB"
    +")";
  /**
   * Holds one row per transaction. The row's own _id, not the transaction id, is what the label
   * rows store in their TransID column.
   */
  private final static String CONTACTS_TRANS_TABLE_NAME = "contactTransactions";
  private final static String CONTACTS_TRANS_CREATE = "CREATE TABLE "+CONTACTS_TRANS_TABLE_NAME+" "
    +"(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
    +"BeneficiaryId TEXT, "
    +"TransID BLOB, "
    +"TransDesc BLOB"
    +")";
  /**
   * Every label column except BeneficiaryId is encrypted. TransID points back to a row of the
   * transactions table by its _id.
   */
  private final static String CONTACTS_TRANS_LABELS_TABLE_NAME = "contactTransLabels";
  private final static String CONTACTS_TRANS_LABELS_CREATE = "CREATE TABLE "+CONTACTS_TRANS_LABELS_TABLE_NAME+" "
    +"(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
    +"BeneficiaryId TEXT, "
    +"TransID BLOB, "
    +"LabelID BLOB, "
    +"LabelVersion BLOB, "
    +"LabelSequence BLOB, "
    +"LabelValue BLOB"
    +")";
  /**
   * The name resolves to contacts2localData. The table keeps each contact's photo path apart from
   * the server-side data, and deleteCacheExceptLocalData leaves it untouched.
   */
  private final static String CONTACTS_LOCAL_DATA_TABLE_NAME = CONTACTS_TABLE_NAME+"localData";
  private final static String CONTACTS_LOCAL_DATA_CREATE = "CREATE TABLE "+CONTACTS_LOCAL_DATA_TABLE_NAME+" "
    +"(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
    +"BeneficiaryId TEXT,"
    +"PhotoPath BLOB"
    +")";
  /**
   * Beneficiary id of the user's own contact, read from a string resource. addOrUpdateContact
   * never updates a row with this id and re-inserts it under a suffixed id instead. getContacts
   * uses the id to default the dirty flag of rows that have no IsDirty value.
   */
  public String ownBenefId;

  /**
   * The db and encryptionSeed fields used throughout are inherited from CacheHandler and are set
   * by this super call.
   */
  public ContactStore(Context ctx, SQLiteDatabase db, String useAccountPassword) {
    super(ctx,db,useAccountPassword);
    ownBenefId = ctx.getString(R.string.contactMngAddContactBenefId);
  }

  @Override
  public String[] getCreateStatements() {
    // Lists the same five tables as getTableNames, in creation order.
    return new String[] {
               // New contacts table
               CONTACTS_CREATE,
               CONTACTS_DETAILS_CREATE,
               CONTACTS_TRANS_CREATE,
               CONTACTS_TRANS_LABELS_CREATE,
               // Local data
               CONTACTS_LOCAL_DATA_CREATE};
  }

  @Override
  public String[] getTableNames() {
    // Builds a mutable list so the local-data table can be appended after the four server-data
    // tables.
    List<String> ret = new java.util.ArrayList<String>(Arrays.asList(new String[] {CONTACTS_TABLE_NAME, CONTACTS_DETAILS_TABLE_NAME,
        CONTACTS_TRANS_TABLE_NAME, CONTACTS_TRANS_LABELS_TABLE_NAME
    }));

    ret.add(CONTACTS_LOCAL_DATA_TABLE_NAME);
    
    return ret.toArray(new String[]{});
  }

  /**
   * Empties all five tables with children before parents: labels, transactions, details, contacts,
   * then local data. The "1" where clause deletes every row and still lets delete report a count,
   * which is only logged. Returns -1 whether or not the deletes succeed, and any exception is
   * logged and swallowed.
   */
  @Override
  public int deleteCache(){
    try {
      int labelsDel = db.delete(CONTACTS_TRANS_LABELS_TABLE_NAME, "1", null);
      int transDel = db.delete(CONTACTS_TRANS_TABLE_NAME, "1", null);
      int detailsDel = db.delete(CONTACTS_DETAILS_TABLE_NAME, "1", null);
      int contactDel = db.delete(CONTACTS_TABLE_NAME, "1", null);
      int contactLocalDataDel = db.delete(CONTACTS_LOCAL_DATA_TABLE_NAME, "1", null);
      Logger2.log(TAG, "deleteCache deleted " + labelsDel + " labels; "
                + transDel + " transactions; "
                + detailsDel + " details; "
                + contactDel + " contacts; "
                + contactLocalDataDel + " local contacts."
                );
    } catch(Exception ex) {
      Logger2.logException(TAG, "deleteCache error deleting cache", ex);
    }
    return -1;
  }

  @Override
  public void changeEncryption(String useAccountPassword) {
    //Get all the users contacts with the old password, one contact at a time, so a row that can't
    //be read loses only its own contact
    ArrayList<Beneficiary> contacts = new ArrayList<Beneficiary>();
    Cursor cursor = null;
    try {
      // Selects distinct non-null ids, so each contact is loaded once, with all its details, by
      // getContacts while encryptionSeed still holds the old seed.
      cursor = db.query(true, CONTACTS_TABLE_NAME, new String[] {"BeneficiaryId"}, "BeneficiaryId IS NOT NULL", null, null, null, null, null);
      while(cursor.moveToNext()) {
        contacts.addAll(Arrays.asList(getContacts(cursor.getString(0), null)));
      }
    } catch(Exception ex) {
      Logger2.logException(TAG, "changeEncryption error getting contact ids", ex);
    } finally {
      if(cursor != null)
        cursor.close();
    }
    //Delete all contact tables
    deleteCache();
    //Update the password
    this.encryptionSeed = useAccountPassword;
    //Reinsert all of the users contacts with the updated password
    for(Beneficiary contact : contacts) {
      // Each contact is written back under the new seed through the normal add path. This includes
      // its photo path, which refills the local-data table wiped by deleteCache.
      addContact(contact);
    }
  }

  /**
   * Inserts a contact detail
   * @param benefID
   * @param detailType
   * @param detailInternalType
   * @param value
   * @returns id of inserted detail
   * @throws NoSuchPaddingException
   * @throws IllegalBlockSizeException
   * @throws BadPaddingException
   * @throws InvalidKeySpecException
   * @throws NoSuchAlgorithmException
   * @throws InvalidKeyException
   * @throws InvalidAlgorithmParameterException
   */
  public final long insertDetail(String benefID, int detailType, String detailInternalType,
                              String value) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
    // The beneficiary id and detail type stay plain; the internal type and value are encrypted
    // with the current seed.
    ContentValues cv = new ContentValues();
    cv.put("BeneficiaryId", benefID);
    cv.put("DetailType", detailType);
    AccountUtils.putEncryptedValue("DetailInternalType", detailInternalType, encryptionSeed, cv);
    AccountUtils.putEncryptedValue("Value", value, encryptionSeed, cv);
    // "_id" is only the null-column hack that SQLite needs if cv were empty. The returned row id
    // is -1 when the insert fails, and addOrUpdateContact checks for that.
    long id = db.insert(CONTACTS_DETAILS_TABLE_NAME, "_id", cv);
    return id;
  }

  /**
   * Writes one row per transaction and one per label under benefID. Returns true for null or empty
   * input and when every insert succeeds. Rows are only added, never replaced, so callers clear
   * the contact's old rows first, as addOrUpdateContact does.
   */
  public final boolean addBeneficiaryTransactions(String benefID, BeneficiaryTransaction[] transactions) {
    boolean ret = true;

    if(transactions == null
        || transactions.length == 0) {
      Logger2.d(TAG, "addBeneficiaryTransactions contact " + benefID + " has no transactions");
      Logger2.log(TAG, "addBeneficiaryTransactions done");
      return ret;
    }

    Logger2.d(TAG, "addBeneficiaryTransactions contact "+benefID+" has "+transactions.length+" transactions");
    for(BeneficiaryTransaction trans : transactions) {
      try {
        Logger2.d(TAG, "addBeneficiaryTransactions trans id=" + trans.getTransactionId() + " desc=" + trans.getDescription());
        ContentValues cv = new ContentValues();
        cv.put("BeneficiaryId", benefID);
        AccountUtils.putEncryptedValue("TransID", trans.getTransactionId(), encryptionSeed, cv);
        AccountUtils.putEncryptedValue("TransDesc", trans.getDescription(), encryptionSeed, cv);

        // Add transaction
        long transRowId = db.insert(CONTACTS_TRANS_TABLE_NAME, "_id", cv);

        // Add labels associated with transaction
        BeneficiaryTransactionLabel[] transLabels = trans.getTransactionLabels();
        // A failed transaction insert returns false at once, and rows already written for earlier
        // transactions stay in place.
        if(transRowId == -1) {
          Logger2.d(TAG, "addBeneficiaryTransactions contact benefID=" + benefID + " error inserting benef trans");
          return false;
        } else if(transLabels == null
                  || transLabels.length == 0) {
          Logger2.d(TAG, "addBeneficiaryTransactions contact benefID=" + benefID + " trans has no labels");
        } else {
          Logger2.d(TAG, "addBeneficiaryTransactions contact benefID=" + benefID + " adding " + transLabels.length + " labels");
          for(BeneficiaryTransactionLabel label : transLabels) {
            Logger2.d(TAG, "addBeneficiaryTransactions contact benefID=" + benefID + " adding label id="+label.getLabelId()+" value="+label.getLabelValue());

            cv = new ContentValues();
            cv.put("BeneficiaryId", benefID);
            // labels reference the row id of their transaction
            AccountUtils.putEncryptedValue("TransID", transRowId, encryptionSeed, cv);
            AccountUtils.putEncryptedValue("LabelID", label.getLabelId(), encryptionSeed, cv);
            // version and sequence may still be held as strings; they are stored as shorts
            Object labelVersion = label.fields.get("LabelVersion");
            if(labelVersion instanceof String) {
              // Writing the parsed Short back changes the caller's label object, so a repeat call
              // finds a Short directly. For example, "3" becomes (short)3. A non-numeric string
              // throws NumberFormatException, which the catch below handles.
              label.fields.put("LabelVersion", Short.valueOf((String)labelVersion));
              labelVersion = Short.valueOf((String)labelVersion);
            }
            // Any other non-Short value in the field makes this cast throw, and that is handled by
            // the same catch.
            AccountUtils.putEncryptedValue("LabelVersion", (Short)labelVersion, encryptionSeed, cv);
            Object labelSequence = label.fields.get("LabelSequence");
            if(labelSequence instanceof String) {
              label.fields.put("LabelSequence", Short.valueOf((String)labelSequence));
              labelSequence = Short.valueOf((String)labelSequence);
            }
            AccountUtils.putEncryptedValue("LabelSequence", (Short)labelSequence, encryptionSeed, cv);
            AccountUtils.putEncryptedValue("LabelValue", label.getLabelValue(), encryptionSeed, cv);
            long labelRowId = db.insert(CONTACTS_TRANS_LABELS_TABLE_NAME, "_id", cv);

            // A failed label insert also ends the whole method with false, leaving this
            // transaction's row and any earlier labels in the table.
            if(labelRowId == -1) {
              Logger2.e(TAG, "addBeneficiaryTransactions benefID="+benefID+" error inserting trans label id="+label.getLabelId()+" val="+label.getLabelValue());
              return false;
            }
          }
        }
      } catch(Exception ex) {
        // An exception skips only the current transaction and marks the result false; the
        // remaining transactions are still tried.
        Logger2.logException(TAG, "addBeneficiaryTransactions error adding beneficiary transaction", ex);
        ret = false;
      }
    }
    Logger2.log(TAG, "addBeneficiaryTransactions done");

    return ret;
  }

  /*
   * Merges ArrayList of BeneficiaryTransaction into a transaction / transaction label
   * combination
   */
  public static ArrayList<BeneficiaryTransaction> mergeTransactions(ArrayList<BeneficiaryTransaction> trans) {
    // Builds a new list; the input list is only read.
    ArrayList<BeneficiaryTransaction> ret = new ArrayList<BeneficiaryTransaction>();

    // Groups the input by transaction id. For example, ids 7, 7, 9 give {7: [a, b], 9: [c]}.
    Map<Integer, ArrayList<BeneficiaryTransaction>> transactionsById = new HashMap<Integer, ArrayList<BeneficiaryTransaction>>();
    for(BeneficiaryTransaction transaction : trans) {
      ArrayList<BeneficiaryTransaction> transList = transactionsById.get(transaction.getTransactionId());
      if(transList == null) {
        transList = new ArrayList<BeneficiaryTransaction>();
        transactionsById.put(transaction.getTransactionId(), transList);
      }
      transList.add(transaction);
    }
    for(Map.Entry<Integer, ArrayList<BeneficiaryTransaction>> entry : transactionsById.entrySet()) {
      Integer tId = entry.getKey();
      ArrayList<BeneficiaryTransaction> transList = entry.getValue();
      //merge transactions
      Map<String, BeneficiaryTransactionLabel> labels = new HashMap<String, BeneficiaryTransactionLabel>();

      for(BeneficiaryTransaction mergeTrans : transList) {
        for(BeneficiaryTransactionLabel label : mergeTrans.getTransactionLabels()) {
          if(labels.get(label.getLabelId() + "_" + label.getLabelValue()) == null) {
            labels.put(label.getLabelId() + "_" + label.getLabelValue(), label);
          }
        }
      }
      // Emits one transaction per distinct label, each with the group's id and the first member's
      // description. A group with labels (1,"x") and (2,"y") yields two single-label transactions,
      // and a group with no labels yields none. Output order follows HashMap iteration, not the
      // input order.
      for(BeneficiaryTransactionLabel label : labels.values()) {
        String desc = transList.get(0).getDescription();
        BeneficiaryTransaction filteredTran = new BeneficiaryTransaction(tId, new BeneficiaryTransactionLabel[]{label}, desc);
        ret.add(filteredTran);
      }
    }
    return ret;
  }

  /**
   * Empties the legacy contacts table and returns the number of rows removed. Returns -1 when the
   * table does not exist or the delete throws. If the existence check itself throws, the delete is
   * still attempted.
   */
  public int deleteLegacyContacts() {
    int ret = -1;
    try {
      if(!AccountUtils.tableExists("contacts", db)) {
        Logger2.log(TAG, "deleteContactsFromLegacyTable legacy table does not exist, returning -1");
        return ret;
      }
    } catch(Exception ex) {
      Logger2.logException(TAG, "deleteContactsFromLegacyTable error checking if legacy contacts table exists", ex);
    }
    try {
      ret = db.delete("contacts", "1", null);
    } catch(Exception ex) {
      Logger2.logException(TAG, "deleteContactsFromLegacyTable error deleting contacts from legacy table", ex);
    }
    return ret;
  }

  /**
   * Counts rows in the contacts table, not distinct beneficiary ids. Returns -1 when the query
   * throws or yields no row.
   */
  public int getContactsCount() {
    Cursor cursor = null;
    int count = -1;

    try {
      cursor = db.rawQuery("select count(*) from "+CONTACTS_TABLE_NAME, null);
      if(cursor != null) {
        if(cursor.moveToFirst())
          count = cursor.getInt(0);
      }
    } catch(Exception ex) {
      Logger2.logException(TAG, "getContactsCount error getting contacts", ex);
    } finally {
      if(cursor != null)
        cursor.close();
    }
    GeneralUtils.logInfoWithInt("getContactsCount count=", count, TAG);
    return count;
  }

  public boolean addContact(Beneficiary contact) {
    // Passing null keeps the contact under its own beneficiary id.
    return addOrUpdateContact(contact, null);
  }

  /*
   * Add or update a contact
   * @Return true if the contact was successfully added to the db
   */
  public boolean addOrUpdateContact(Beneficiary contact, String updateBenefID){
    boolean success = false;
    try {
      // Delete other contact data
      String benefID = contact.getBeneficiaryId();
      Logger2.log(TAG, "addOrUpdateContact adding/updating contact="+contact+" isWeb="+contact.saved + " newBenefId=" + updateBenefID);
      String whereClause = "BeneficiaryId=?";
      String[] whereArgs = new String[] { benefID };
      // Child rows are removed by the old id before anything is written, so the details,
      // transactions and labels written below replace the old ones rather than adding to them.
      int labelsDel = db.delete(CONTACTS_TRANS_LABELS_TABLE_NAME, whereClause, whereArgs);
      int transDel = db.delete(CONTACTS_TRANS_TABLE_NAME, whereClause, whereArgs);
      int detailsDel = db.delete(CONTACTS_DETAILS_TABLE_NAME, whereClause, whereArgs);
      Logger2.log(TAG, "addOrUpdateContact deleted labels=" + labelsDel + " transactions=" + transDel + " details=" + detailsDel + "; whereClause=["+whereClause+"] whereArgs=["+StringUtils.joinWithSpaces(whereArgs)+"]");
      /*
       * Add new contact data
       */
      ContentValues cv = new ContentValues();
      // BeneficiaryId is left out of both value sets until the target id has been settled below.
      cv.put("GroupId", contact.getGroupId());
      AccountUtils.putEncryptedValue("IsWeb", contact.saved, encryptionSeed, cv);
      AccountUtils.putEncryptedValue("IsDirty", contact.dirty, encryptionSeed, cv);
      AccountUtils.putEncryptedValue("BeneficiaryName", contact.getBeneficiaryName(), encryptionSeed, cv);
      AccountUtils.putEncryptedValue("CreationDate", (String)(contact.fields.get("CreationDate")), encryptionSeed, cv);

      //local data
      ContentValues cvLocal = new ContentValues();
      AccountUtils.putEncryptedValue("PhotoPath", contact.getPhotoPath(), encryptionSeed, cvLocal);

      // All later writes use updateBenefID, while whereArgs still holds the old id used to find
      // the existing rows.
      if(updateBenefID == null) {
        updateBenefID = benefID;
      } else {
        // the new benefID is set on the contact
        contact.fields.put("BeneficiaryId", updateBenefID);
      }
      if(ownBenefId.equals(updateBenefID)) {
        // our own contact is not updated; it is re-added with a temporary benefID
        int contactDeleted = db.delete(CONTACTS_TABLE_NAME, "BeneficiaryId=?", whereArgs);
        db.delete(CONTACTS_LOCAL_DATA_TABLE_NAME, "BeneficiaryId=?", whereArgs);
        updateBenefID += "_##_" + System.currentTimeMillis();
        contact.setBeneficiaryId(updateBenefID);
        cv.put("BeneficiaryId", updateBenefID);
        cvLocal.put("BeneficiaryId", updateBenefID);
        success = false;
        Logger2.log(TAG, "addOrUpdateContact not updating contact because it is dirty, trying to add it with benefID="+updateBenefID
                  +"; ["
                  +"benefId=" + cv.getAsString("BeneficiaryId")
                  +" benefName=" + cv.getAsString("BeneficiaryName")
                  + "] deleted existing contacts=" + contactDeleted
                  );
      } else {
        /* Only update contact if the contact to update is not dirty */
        cv.put("BeneficiaryId", updateBenefID);
        cvLocal.put("BeneficiaryId", updateBenefID);
        // The update matches rows by the old id and renames them to updateBenefID. When no row
        // matches, the contact is new and falls through to the insert below.
        int updatedContactsCount = db.update(CONTACTS_TABLE_NAME, cv, "BeneficiaryId=?", whereArgs);
        success = updatedContactsCount > 0 ? true : false;
        int updatedContactLDCount;
        if(success) {
          // Local data is updated only after the contact row was updated, and both must match for
          // the update path to count as done.
          updatedContactLDCount = db.update(CONTACTS_LOCAL_DATA_TABLE_NAME, cvLocal, "BeneficiaryId=?", whereArgs);
          success = updatedContactLDCount > 0 ? true : false;
        }
        Logger2.log(TAG, "addOrUpdateContact update contact benefID="+updateBenefID
                  +"; values=["
                  +"benefId=" + cv.getAsString("BeneficiaryId")
                  +" benefName=" + cv.getAsString("BeneficiaryName")
                  +"] success=" + success
                  );
      }

      // Reached for new contacts, for the user's own contact, and whenever the update path did not
      // succeed.
      if(!success) {
        // The local-data row is inserted only after the contact row went in.
        long ccId = db.insert(CONTACTS_TABLE_NAME, "_id", cv);
        success = ccId != -1 ? true : false;
        if(success) {
          long ldId = db.insert(CONTACTS_LOCAL_DATA_TABLE_NAME, "_id", cvLocal);
          success = ldId != -1 ? true : false;
        }
        Logger2.log(TAG, "addOrUpdateContact inserted contact benefID=" + updateBenefID
                  + "; success=" + success);
      }

      // Details and transactions are written under updateBenefID, the id the contact row now
      // carries. A failing detail or transaction marks the result false, but the remaining ones
      // are still written.
      if(success) {
        /* Emails */
        BeneficiaryEmailAddress[] emails = contact.getEmailAddresses();
        if(emails != null
            && emails.length != 0) {
          for(BeneficiaryEmailAddress email : emails) {
            // Type 2 is the e-mail detail type that getContacts reads back.
            long emailId = insertDetail(updateBenefID, 2, email.getType(), email.getAddress());
            if(emailId != -1) {
              Logger2.d(TAG, "addOrUpdateContact contact benefID="+updateBenefID+" inserted email type="+email.getType()+" addr="+email.getAddress());
            } else {
              Logger2.e(TAG, "addOrUpdateContact contact benefID="+updateBenefID+" error inserting email type="+email.getType()+" addr="+email.getAddress());
              success = false;
            }
          }
        } else {
          Logger2.d(TAG, "addOrUpdateContact contact benefID="+updateBenefID+" no emails");
        }

        /* Telephones */
        BeneficiaryPhone[] tels = contact.getTelephones();
        if(tels != null
            && tels.length != 0) {
          for(BeneficiaryPhone tel : tels) {
            // Type 1 is the telephone detail type that getContacts reads back.
            long telId = insertDetail(updateBenefID, 1, tel.getType(), tel.getNumber());
            if(telId != -1) {
              Logger2.d(TAG, "addOrUpdateContact contact benefID="+updateBenefID+" inserted tel type="+tel.getType()+" nr="+tel.getNumber());
            } else {
              Logger2.e(TAG, "addOrUpdateContact contact benefID="+updateBenefID+" error inserting tel type="+tel.getType()+" nr="+tel.getNumber());
              success = false;
            }
          }
        } else {
          Logger2.d(TAG, "addOrUpdateContact contact benefID="+updateBenefID+" no telephones");
        }

        /* Transactions */
        if(!addBeneficiaryTransactions(updateBenefID, contact.getTransactions())) {
          success = false;
        }
      }
    } catch(Exception ex) {
      Logger2.logException(TAG, "addOrUpdateContact error adding/updating contact", ex);
    }

    Logger2.log(TAG, "addOrUpdateContact contact="+contact+" done; success="+success);
    return success;
  }

  /**
   * Works like deleteCache but keeps the local-data table, so its rows stay keyed by beneficiary
   * id. Returns -1 in every case.
   */
  public int deleteCacheExceptLocalData() {
    try {
      int labelsDel = db.delete(CONTACTS_TRANS_LABELS_TABLE_NAME, "1", null);
      int transDel = db.delete(CONTACTS_TRANS_TABLE_NAME, "1", null);
      int detailsDel = db.delete(CONTACTS_DETAILS_TABLE_NAME, "1", null);
      int contactDel = db.delete(CONTACTS_TABLE_NAME, "1", null);
      Logger2.log(TAG, "deleteCacheExceptLocalData deleted " + labelsDel + " labels; "
                + transDel + " transactions; "
                + detailsDel + " details; "
                + contactDel + " contacts;"
               );

    } catch(Exception ex) {
      Logger2.logException(TAG, "deleteCacheExceptLocalData error deleting cache", ex);
    }
    return -1;
  }

  /**
   * Delete a contact, according to the ID provided
   * @param beneficiary
   * @return true if a contact row was deleted
   */
  public boolean deleteContact(Beneficiary beneficiary) {
    // A null beneficiary leads to a null id being bound as the where argument. Any exception this
    // raises is caught below, and the method returns false.
    String benefId = (beneficiary != null)
                     ? beneficiary.getBeneficiaryId()
                     : null;
    GeneralUtils.logDebugConcat("deleteContact deleting contact benefId=", benefId, TAG);

    boolean deleted = false;
    try {
      String whereClause = "BeneficiaryId=?";
      String[] whereArgs = {benefId};
      //Delete the Transaction Labels
      int numDeleted0 = db.delete(CONTACTS_TRANS_LABELS_TABLE_NAME,
                                  whereClause,
                                  whereArgs);
      //Delete the Transactions
      int numDeleted1 = db.delete(CONTACTS_TRANS_TABLE_NAME,
                                  whereClause,
                                  whereArgs);
      //Delete the Details
      int numDeleted2 = db.delete(CONTACTS_DETAILS_TABLE_NAME,
                                  whereClause,
                                  whereArgs);
      //Delete the Contact
      int numDeleted3 = db.delete(CONTACTS_TABLE_NAME,
                                  whereClause,
                                  whereArgs);
      //Delete contact local data
      int numDeleted4 = db.delete(CONTACTS_LOCAL_DATA_TABLE_NAME,
                                  whereClause,
                                  whereArgs);
      Logger2.log(TAG, "deleteContact benefId=" + benefId
                + " deleted " + numDeleted0 + " labels;"
                + " " + numDeleted1 + " transactions;"
                + " " + numDeleted2 + " details;"
                + " " + numDeleted3 + " contacts;"
                + " " + numDeleted4 + " local contacts."
               );
      // The result reflects only the contacts-table delete. A contact with no contact row reports
      // false even if child rows were removed.
      deleted = numDeleted3 > 0 ? true : false;
    } catch(Exception ex) {
      Logger2.logException(TAG, "deleteContact error deleting contact benefId=" + benefId, ex);
    }

    return deleted;
  }

  /**
  *
  * @param contactFilter - benefId
  * @param groupIdFilter - groupId
  */
  public Beneficiary[] getContacts(String contactFilter, String groupIdFilter) {
    Logger2.log(TAG, "getContacts getting all contacts");
    // contactFilter restricts every table to one beneficiary id. groupIdFilter applies only to the
    // contacts query, so detail rows of contacts outside the group are still read into the maps
    // but never used.
    ArrayList<Beneficiary> ret = new ArrayList<Beneficiary>();
    Map<String, ArrayList<BeneficiaryTransactionLabel>> labelsMap = new HashMap<String, ArrayList<BeneficiaryTransactionLabel>>();

    Cursor cLabels = null;
    Cursor cDetails = null;
    Cursor cContacts = null;
    Cursor cTrans = null;
    Cursor cLocalData = null;

    String whereClause = null;
    String[] whereArgs = null;
    if(contactFilter != null) {
      whereClause = "BeneficiaryId=?";
      whereArgs = new String[] { contactFilter };
    }

    // Tables are read in dependency order: labels, then transactions that take the labels, then
    // details and local data, and last the contacts that consume all four maps.
    try {
      /* List of all TransactionLabels. Will be used to associate labels with their respective Transaction. */
      cLabels = db.query(CONTACTS_TRANS_LABELS_TABLE_NAME,
                         null,
                         whereClause,
                         whereArgs,
                         null,
                         null,
                         null);
      while(cLabels.moveToNext()) {
        String benefId = cLabels.getString(cLabels.getColumnIndex("BeneficiaryId"));
        Integer transId = AccountUtils.decryptInteger(cLabels.getBlob(cLabels.getColumnIndex("TransID")), encryptionSeed);
        Short labelId = AccountUtils.decryptShort(cLabels.getBlob(cLabels.getColumnIndex("LabelID")), encryptionSeed);
        Short labelVersion = AccountUtils.decryptShort(cLabels.getBlob(cLabels.getColumnIndex("LabelVersion")), encryptionSeed);
        Short labelSequence = AccountUtils.decryptShort(cLabels.getBlob(cLabels.getColumnIndex("LabelSequence")), encryptionSeed);
        String labelValue = AccountUtils.decryptString(cLabels.getBlob(cLabels.getColumnIndex("LabelValue")), encryptionSeed);
        // The key is benefId_TransID, and TransID holds the transaction's row id. For example,
        // labels of beneficiary B1's transaction stored at _id 15 share the key "B1_15".
        ArrayList<BeneficiaryTransactionLabel> labels = labelsMap.get(benefId+"_"+transId);
        if(labels == null) {
          labels = new ArrayList<BeneficiaryTransactionLabel>();
          labelsMap.put(benefId+"_"+transId, labels);
        }
        BeneficiaryTransactionLabel label = new BeneficiaryTransactionLabel(labelId, labelVersion, labelSequence, labelValue);
        labels.add(label);
        Logger2.log(TAG, "getContacts transID=" + transId
                  + " label id=" + label.getLabelId()
                  + " val=" + label.getLabelValue()
                 );
      }

      /* List of all BeneficiaryTransactions. Will be used to associate transactions with their respective Beneficiary. */
      Map<String, ArrayList<BeneficiaryTransaction>> transMap = new HashMap<String, ArrayList<BeneficiaryTransaction>>();
      cTrans = db.query(CONTACTS_TRANS_TABLE_NAME,
                        null,
                        whereClause,
                        whereArgs,
                        null,
                        null,
                        null);
      while(cTrans.moveToNext()) {
        int transRowId = cTrans.getInt(cTrans.getColumnIndex("_id"));
        String benefId = cTrans.getString(cTrans.getColumnIndex("BeneficiaryId"));
        Integer transId = AccountUtils.decryptInteger(cTrans.getBlob(cTrans.getColumnIndex("TransID")), encryptionSeed);
        String transDesc = AccountUtils.decryptString(cTrans.getBlob(cTrans.getColumnIndex("TransDesc")), encryptionSeed);
        // The lookup uses the row _id rather than the decrypted transaction id, which matches how
        // addBeneficiaryTransactions stored the labels.
        ArrayList<BeneficiaryTransactionLabel> labels = labelsMap.get(benefId+"_"+transRowId);
        // Transactions without labels get an empty array rather than null.
        BeneficiaryTransactionLabel[] labelsArray =  new BeneficiaryTransactionLabel[]{};
        if(labels != null) {
          labelsArray = new BeneficiaryTransactionLabel[labels.size()];
          labels.toArray(labelsArray);
        }
        ArrayList<BeneficiaryTransaction> trans = transMap.get(benefId);
        if(trans == null) {
          trans = new ArrayList<BeneficiaryTransaction>();
          transMap.put(benefId, trans);
        }
        BeneficiaryTransaction beneficiaryTran = new BeneficiaryTransaction(transId, labelsArray, transDesc);
        trans.add(beneficiaryTran);
      }

      Map<String, ArrayList<BeneficiaryPhone>> telephonesMap = new HashMap<String, ArrayList<BeneficiaryPhone>>();
      Map<String, ArrayList<BeneficiaryEmailAddress>> emailsMap = new HashMap<String, ArrayList<BeneficiaryEmailAddress>>();
      cDetails = db.query(CONTACTS_DETAILS_TABLE_NAME,
                          null,
                          whereClause,
                          whereArgs,
                          null,
                          null,
                          null);
      while(cDetails.moveToNext()) {
        String benefId = cDetails.getString(cDetails.getColumnIndex("BeneficiaryId"));
        int detailType = cDetails.getInt(cDetails.getColumnIndex("DetailType"));
        String internalType = AccountUtils.decryptString(cDetails.getBlob(cDetails.getColumnIndex("DetailInternalType")), encryptionSeed);
        String detailValue = AccountUtils.decryptString(cDetails.getBlob(cDetails.getColumnIndex("Value")), encryptionSeed);
        // Detail type 1 becomes a phone and 2 becomes an e-mail; rows of any other type are
        // skipped.
        if(detailType == 1) {
          ArrayList<BeneficiaryPhone> contactTelephones = telephonesMap.get(benefId);
          if(contactTelephones == null) {
            contactTelephones = new ArrayList<BeneficiaryPhone>();
            telephonesMap.put(benefId, contactTelephones);
          }
          contactTelephones.add(new BeneficiaryPhone(internalType, detailValue));
        } else if(detailType == 2) {
          ArrayList<BeneficiaryEmailAddress> contactEmails = emailsMap.get(benefId);
          if(contactEmails == null) {
            contactEmails = new ArrayList<BeneficiaryEmailAddress>();
            emailsMap.put(benefId, contactEmails);
          }
          contactEmails.add(new BeneficiaryEmailAddress(internalType, detailValue));
        }
      }

      Map<String, String> localDataMap = new HashMap<String, String>();
      cLocalData = db.query(CONTACTS_LOCAL_DATA_TABLE_NAME,
                            null,
                            whereClause,
                            whereArgs,
                            null,
                            null,
                            null);
      while(cLocalData.moveToNext()) {
        String benefId = cLocalData.getString(cLocalData.getColumnIndex("BeneficiaryId"));
        String photoPath = AccountUtils.decryptString(cLocalData.getBlob(cLocalData.getColumnIndex("PhotoPath")), encryptionSeed);
        String photoPathPrev = localDataMap.get(benefId);
        // Only the first non-null photo path read for a beneficiary is kept. A null path counts as
        // absent, so a later row with the same id can still supply one.
        if(photoPathPrev == null) {
          localDataMap.put(benefId, photoPath);
        }
      }

      // The group filter is added only for the contacts query, after the other tables have already
      // been read with the contact filter alone.
      if(groupIdFilter != null) {
        if(contactFilter == null) {
          whereArgs = new String[] { groupIdFilter };
          whereClause = "GroupId=?";
        } else {
          whereArgs = new String[] { contactFilter, groupIdFilter };
          whereClause += "and GroupId=?";
        }
      }
      cContacts = db.query(CONTACTS_TABLE_NAME,
                           null,
                           whereClause,
                           whereArgs,
                           null,
                           null,
                           null);
      while(cContacts.moveToNext()) {
        String benefId = cContacts.getString(cContacts.getColumnIndex("BeneficiaryId"));
        String groupId = cContacts.getString(cContacts.getColumnIndex("GroupId"));
        String benefName = AccountUtils.decryptString(cContacts.getBlob(cContacts.getColumnIndex("BeneficiaryName")), encryptionSeed);
        String creationDate = AccountUtils.decryptString(cContacts.getBlob(cContacts.getColumnIndex("CreationDate")), encryptionSeed);
        Boolean isSaved = AccountUtils.decryptBoolean(cContacts.getBlob(cContacts.getColumnIndex("IsWeb")), encryptionSeed);
        Boolean isDirty = AccountUtils.decryptBoolean(cContacts.getBlob(cContacts.getColumnIndex("IsDirty")), encryptionSeed);

        String benefPhone = null;
        String benefEmail = null;
        ArrayList<BeneficiaryPhone> telephones = telephonesMap.get(benefId);
        // A contact with no phones, e-mails or transactions gets a null array, not an empty one.
        // The StringBuilders here only build log text.
        BeneficiaryPhone[] telephonesArray = null;
        {
          StringBuilder sb = new StringBuilder();
          if(telephones != null) {
            telephonesArray = new BeneficiaryPhone[telephones.size()];
            telephones.toArray(telephonesArray);
            for(BeneficiaryPhone tel : telephones) {
              sb.append(tel);
            }
          }
          benefPhone = sb.toString();
        }

        ArrayList<BeneficiaryEmailAddress> emails = emailsMap.get(benefId);
        BeneficiaryEmailAddress[] emailsArray = null;
        {
          StringBuilder sb = new StringBuilder();
          if(emails != null) {
            emailsArray = new BeneficiaryEmailAddress[emails.size()];
            emails.toArray(emailsArray);
            for(BeneficiaryEmailAddress mail : emails) {
              sb.append(mail);
            }
          }
          benefEmail = sb.toString();
        }

        StringBuilder sb = new StringBuilder();
        ArrayList<BeneficiaryTransaction> trans = transMap.get(benefId);

        BeneficiaryTransaction[] beneficiaryTranArray = null;
        if(trans != null) {
          beneficiaryTranArray = new BeneficiaryTransaction[trans.size()];
          trans.toArray(beneficiaryTranArray);

          for(BeneficiaryTransaction transaction : trans) {
            sb.append("|id=").append(transaction.getTransactionId()).append(" desc=").append(transaction.getDescription());
            BeneficiaryTransactionLabel[] tLabels = transaction.getTransactionLabels();

            if(tLabels != null
                && tLabels.length != 0) {
              sb.append(" labels: ");
              for(BeneficiaryTransactionLabel tlabel : tLabels) {
                sb.append("#").append("label id=").append(tlabel.getLabelId()).append(" ").append(tlabel.getLabelValue());
              }
            } else {
              sb.append(" labels=0");
            }
          }
        }
        String trs = sb.toString();

        String photoPath = localDataMap.get(benefId);
        Beneficiary beneficiary = new Beneficiary(benefId, groupId, benefName, telephonesArray, emailsArray,
            creationDate, beneficiaryTranArray, photoPath);
        // A null IsWeb value, as decryptBoolean may return, counts as not saved.
        boolean beneficiarySaved = Boolean.TRUE.equals(isSaved) ? true : false;
        beneficiary.setSaved(beneficiarySaved);
        boolean dirty;
        if(isDirty == null)
          //means we are reading old contacts without isDirty property. Setting isDirty = true if the contact is the "me" contact
          dirty = ownBenefId.equalsIgnoreCase(benefId);
        else
          dirty = Boolean.TRUE.equals(isDirty) ? true : false;
        beneficiary.setDirty(dirty);
        ret.add(beneficiary);

        Logger2.log(TAG, "getContacts adding "
                  + beneficiary
                  + " tels=" + benefPhone
                  + " emails=" + benefEmail
                  + " trans=" + trs
                 );
      }

    } catch(Exception ex) {
      // An exception stops the reading, but contacts built so far are still sorted and returned.
      Logger2.logException(TAG, "getContacts error getting contacts", ex);
    } finally {
      if(cContacts != null)
        cContacts.close();
      if(cLocalData != null)
        cLocalData.close();
      if(cDetails != null)
        cDetails.close();
      if(cTrans != null)
        cTrans.close();
      if(cLabels != null)
        cLabels.close();
    }

    // Sorts null entries last, then contacts with null names, then the rest in case-insensitive
    // name order.
    Collections.sort(ret, new Comparator() {
      @Override
      public int compare(Object arg0, Object arg1) {
        Beneficiary first = (Beneficiary)arg0;
        Beneficiary second = (Beneficiary)arg1;

        if(first == null && second == null) {
          return 0;
        } else if (first == null && second != null) {
          return 1;
        } else if (first != null && second == null) {
          return -1;
        }

        String benefName1 = first.getBeneficiaryName();
        String benefName2 = second.getBeneficiaryName();
        if(benefName1 == null & benefName2 == null) {
          return 0;
        } else if(benefName1 == null && benefName2 != null) {
          return 1;
        } else if(benefName1 != null && benefName2 == null) {
          return -1;
        }
        return benefName1.compareToIgnoreCase(benefName2);
      }
    });
    Logger2.log(TAG, "getContacts read " + ret.size() + " contacts from DB");

    Beneficiary[] contactsArray = new Beneficiary[ret.size()];
    ret.toArray(contactsArray);
    return contactsArray;
  }

  /**
   * Tries to load contacts from the legacy contacts DB table.
   * @return The contacts from the contacts DB table
   */
  public Beneficiary[] getLegacyContacts() {
    Logger2.log(TAG, "getContactsFromLegacyTable getting all contacts");
    ArrayList<Beneficiary> ret = new ArrayList<Beneficiary>();

    Cursor cursor = null;
    int invalidContacts = 0;
    try {
      // If the legacy table is absent, the result is an empty array.
      if(AccountUtils.tableExists("contacts", db)) {
        cursor = db.query("contacts",
                     null,
                     null,
                     null,
                     null,
                     null,
                     null);
        while(cursor.moveToNext()) {
          // Column 1 holds the encrypted serialized contact. It is decrypted with the current seed
          // and then read back with Java serialization.
          byte[] encryptedBytes = cursor.getBlob(1);
          byte[] decryptedBytes = StringUtils.decryptBytes(encryptedBytes, encryptionSeed);
          try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(decryptedBytes));
            Beneficiary contact = (Beneficiary)ois.readObject();
            ret.add(contact);
          } catch(InvalidClassException ex) {
            Logger2.e(TAG, "getContactsFromLegacyTable unable to read contact " + ex.getMessage());
            ++invalidContacts;
          }
        }
      }
    } catch(Exception ex) {
      Logger2.logException(TAG, "getContactsFromLegacyTable error getting contacts", ex);
    } finally {
      if(cursor != null)
        cursor.close();
    }

    Logger2.e(TAG, "getContactsFromLegacyTable Read "+ ret.size()+" contacts from cache; invalidContacts="+invalidContacts);

    // Uses the same ordering as getContacts: nulls last, then null names, then case-insensitive
    // names.
    Collections.sort(ret, new Comparator() {
      @Override
      public int compare(Object arg0, Object arg1) {
        Beneficiary first = (Beneficiary)arg0;
        Beneficiary second = (Beneficiary)arg1;

        if(first == null && second == null) {
          return 0;
        } else if (first == null && second != null) {
          return 1;
        } else if (first != null && second == null) {
          return -1;
        }

        String benefName1 = first.getBeneficiaryName();
        String benefName2 = second.getBeneficiaryName();
        if(benefName1 == null & benefName2 == null) {
          return 0;
        } else if(benefName1 == null && benefName2 != null) {
          return 1;
        } else if(benefName1 != null && benefName2 == null) {
          return -1;
        }
        return benefName1.compareToIgnoreCase(benefName2);
      }
    });

    Beneficiary[] contactsArray = new Beneficiary[ret.size()];
    ret.toArray(contactsArray);
    return contactsArray;
  }

  /**
   * Adds each contact, first marking it saved when setAddedAsSaved is true, and returns how many
   * contacts failed to add. When ResponseUtils.isArrayEmpty reports the input empty, it returns 0
   * without touching the ApplicationManager.
   */
  public int addContacts(Context context, Beneficiary[] contacts, boolean setAddedAsSaved) {
    // The application context must be an ApplicationManager, or this cast throws.
    ApplicationManager appManager = (ApplicationManager)context.getApplicationContext();
    if(ResponseUtils.isArrayEmpty(contacts))
      return 0;
    Logger2.log(TAG, "addContacts adding "+contacts.length+" contacts DB");
    int mobileContactsNotAdded = 0;
    for(Beneficiary contact : contacts) {
      if(setAddedAsSaved)
        contact.saved = true;
      boolean added = addContact(contact);
      if(!added) {
        ++mobileContactsNotAdded;
      }
    }
    // This flag is set after every non-empty batch, whatever the add results were.
    appManager.setResetInProgress(true);
    Logger2.log(TAG, "addContacts Mobile contacts not added to cache="+mobileContactsNotAdded);
    //Setting the mobile contacts as loaded
    if(mobileContactsNotAdded == 0) {
      Logger2.log(TAG, "addContacts setting mobile contacts as loaded");
      boolean saved = appManager.saveLoginFlag(true);
      Logger2.log(TAG, "addContacts set mobile contacts as loaded success=" + saved);
    }
    return mobileContactsNotAdded;
  }
}
