package obfuscated;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Set;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;

/**
 * It is responsible for managing contacts intern business logic.
 *
 * Only some methods must be called after contact transactions configurations loaded. These methods are:
 * - getDetailValue
 * - getTransactionValue
 * - addDetail
 */
public class ContactsManager {

    /** Used to know if configurations were already loaded */
    public boolean configLoaded = false;

    /** Map<TRANS_ID_OF(A),DetailConfig>, a detail configuration consists in a label and a transaction id and sub trans id that identifies a detail of contact */
    public HashMap<String,DetailConfig> detailConfigs = new HashMap<String, DetailConfig>();

    public boolean configLoading = false;

    /**
     * Constructor, sets configuration as not loaded.
     */
    public ContactsManager() {
        this.configLoaded = false;
    }

    /**
     * Used to know the detail type of detail trans_id
     * @param contactTransactionId - TRANS_ID_OF_A
     * @return -1 if fail, detail type otherwise
     */
    public int getDetailType(String contactTransactionId) {
        // Returns -1 when no configuration is stored under the id. detailTypeName also reports -1
        // as "unknown".
        int ret = -1;


        DetailConfig dc = this.detailConfigs.get(contactTransactionId);
        if(dc == null) {
            return ret;
        }

        ret = dc.detailType;
        return ret;
    }

    /**
     * Search for a contact transaction id that have transactionId and subTransactionId defined on its configuration.
     *
     * @param transactionId
     * @param subTransactionId
     * @return contact transaction if found or null
     */
    public String findContactTransactionId(Integer transactionId, Integer subTransactionId) {
        String contactTransactionId = null;
        // Scans every stored config. HashMap iteration order is unspecified, so if two configs
        // share the same transaction and subtransaction pair, either contact transaction id may be
        // returned. Returns null when none match.
        Set<String> transIdsOfA = this.detailConfigs.keySet();
        for (String cTransId : transIdsOfA) {
            DetailConfig dc = this.detailConfigs.get(cTransId);
            // if transactionId of detail config is the same as the one received
            //    and subTransactionId of detail config is the same as the one received
            if(dc.transId.equals(transactionId) && dc.subTransId.equals(subTransactionId)) {
                contactTransactionId = dc.contactTransactionId;
                break;
            }
        }
        return contactTransactionId;
    }

    /**
     * Loads a detail that has a transactionId and more than one subtransaction configuration.
     *
     * @param context - android context
     * @param paymentService - payment service
     * @param labelId - id of the label that holds the contact transaction id
     * @param transIdOfA - this is the transaction id that the heritage of this app defines to be the transaction id of a, in IB it is ContactTransId. We use the string representation of the value
     * @param detailType - detail type
     * @return true if success or false otherwise
     */
    public final boolean loadConfigurations(Context context, TransConfigDescsTable paymentService, Short labelId, Integer transIdOfA, int detailType) {
        // Each returned config is stored under its own subtransaction id with the same labelId,
        // transIdOfA and detailType.
        String descriptionToLog = "detailType=" + detailType + "(" + ContactsManager.detailTypeName(detailType) + ")";
        Logger2.debug("ContactManager", "loadConfiguration " + descriptionToLog + " transId=" + transIdOfA);

        // ask payment service for detail configuration
        TransactionConfiguration[] configs = paymentService.getTransactionConfigurations(transIdOfA, null);
        // An empty array means there is nothing to store, and this counts as failure.
        if(configs.length == 0) {
            Logger2.info("ContactManager", "loadConfiguration " + descriptionToLog + " no trans configs for transId=" + transIdOfA);
            return false;
        }

        // store configuration
        for(TransactionConfiguration config : configs) {
            // The load stops at the first config that cannot be stored and returns false. Configs
            // put into detailConfigs by earlier iterations stay there.
            if(!this.storeConfiguration(context,labelId,transIdOfA,config.getSubTransactionId(),detailType,config)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Loads detail configuration from IB into memory.
     * It stores: detail type, the transaction id of it in IB and label id, name and match values that identify the value of detail.
     * Detail value is set when in one of the labels sent by Issuing Bank for subtransaction configuration, the labelMessage
     * has one of the messages defined in detail label and labelMember (key) is equal to Match defined for id and name that identify detail.
     *
     * @param context - android context
     * @param paymentService - payment service
     * @param labelId - id of the label that holds the contact transaction id
     * @param transIdOfA - this is the transaction id that the heritage of this app defines to be the transaction id of a, in IB it is ContactTransId. We use the string representation of the value
     * @param detailType - detail type @see DetailConfig
     * @return - true if success false otherwise
     */
    public final boolean loadSubTransactionConfiguration(Context context, TransConfigDescsTable paymentService, Short labelId, Integer transIdOfA, Integer subTransactionId, int detailType) {
        String descriptionToLog = "detailType=" + detailType + "(" + ContactsManager.detailTypeName(detailType) + ")";

        Logger2.info("ContactManager", "loadConfiguration " + descriptionToLog + " transId=" + transIdOfA + ", subtransId=" + subTransactionId);

        // ask payment service for detail configuration
        TransactionConfiguration config = paymentService.getTransactionConfiguration(transIdOfA, subTransactionId);
        // A null config is not checked here, because storeConfiguration logs it and returns false.
        return this.storeConfiguration(context, labelId, transIdOfA, subTransactionId, detailType, config);
    }


    /**
     * Stores detail transaction config data (transIdOfA, subtransIdOfA, id ang name and match for definition of detail value).
     */
    public final boolean storeConfiguration(Context context, Short labelId, Integer transIdOfA, Integer subTransactionId, int detailType, TransactionConfiguration config) {
        String descriptionToLog = "detailType=" + detailType + "(" + ContactsManager.detailTypeName(detailType) + ")";
        // validate if config exists first
        if(config == null) {
            Logger2.error("ContactManager", "loadConfiguration " + descriptionToLog + " config does not exist in TransactionConfigHandler");
            return false;
        }

        // get contact transaction id used in backend
        String contactTransactionId = null;
        // The first config label whose id equals labelId supplies the contact transaction id,
        // which becomes the key in detailConfigs.
        for(InputFieldLabel configLabel : config.getLabels()) {
            // we cannot compare strings because the received label id is a short.toString()
            if(labelId.equals(configLabel.getLabelId())) {
                contactTransactionId = configLabel.getLabelValue();
                break;
            }
        }
        // validate we were able to obtain contactTransactionId
        if(contactTransactionId == null) {
            Logger2.error("ContactManager", "loadConfiguration " + descriptionToLog + " unable to retrieve contactTransactionId");
            return false;
        }

        // get label id, name and match of the box item marked with Ben=true
        String[] labelIdAndNameAndMatch = null;
        // Only the box item with Ben=true identifies the detail value. If several items carry it,
        // the first one found is kept and the others are only logged. Attribute names are compared
        // ignoring case, and a repeated attribute overwrites the earlier one.
        AccountSummary[] boxElements = config.getBoxElements();
        if(!Utils.isArrayEmpty(boxElements)) {
            // for each box element
            for(AccountSummary be : boxElements) {
                BoxItem[] boxItems = be.getBoxItems();
                if(Utils.isArrayEmpty(boxItems)) {
                    continue;
                }
                // for each box item
                for(BoxItem bi : boxItems) {
                    BoxItemDetail[] attributes = bi.getBoxItemDetails();
                    if(Utils.isArrayEmpty(attributes)) {
                        continue;
                    }
                    // for each box item attributes
                    String ben = null;
                    String match = null;
                    for(BoxItemDetail att : attributes) {
                        if("Ben".equalsIgnoreCase(att.getName())) {
                            ben = att.getValue();
                        }
                        else if("Match".equalsIgnoreCase(att.getName())) {
                            match = att.getValue();
                        }
                    }
                    if("true".equalsIgnoreCase(ben)) {
                        if(labelIdAndNameAndMatch == null) {
                            labelIdAndNameAndMatch = new String[] {bi.getName(), bi.getValue(), match};
                            Logger2.debug("ContactManager", "getLabelIdAndNameByBen found one ben=true detail id=" + labelIdAndNameAndMatch[0] + " name=" + labelIdAndNameAndMatch[1] + " match=" + labelIdAndNameAndMatch[2]);
                        }
                        else {
                            Logger2.error("ContactManager", "getLabelIdAndNameByBen found more than one ben=true detail: id=" + labelIdAndNameAndMatch[0] + " name=" + labelIdAndNameAndMatch[1] + " match=" + labelIdAndNameAndMatch[2]);
                        }
                    }
                }
            }
        }
        // A Ben=true item without a label id, a name or a Match attribute rejects the whole
        // config.
        if(labelIdAndNameAndMatch == null || labelIdAndNameAndMatch[0] == null || labelIdAndNameAndMatch[1] == null || labelIdAndNameAndMatch[2] == null) {
            Logger2.error("ContactManager", "loadConfiguration " + descriptionToLog + " unable to retrieve label id, name and match");
            return false;
        }

        // store detail configuration in memory
        DetailConfig detailTrans = new DetailConfig();
        detailTrans.detailType = detailType;
        detailTrans.contactTransactionId = contactTransactionId;
        detailTrans.transId = transIdOfA;
        detailTrans.subTransId = subTransactionId;
        // labelId stays null when the text is not a valid short (for example "40000" exceeds
        // 32767), but the config is still stored.
        if(labelIdAndNameAndMatch[0] != null) {
            try {
                detailTrans.labelId = Short.parseShort(labelIdAndNameAndMatch[0]);
            } catch (Exception e) {
                Logger2.logException("ContactManager", "Error while setting labelId to " + labelIdAndNameAndMatch[0], e);
            }
        }
        detailTrans.labelName = labelIdAndNameAndMatch[1];
        detailTrans.match = labelIdAndNameAndMatch[2];

        // set detail value for cards when it does not come from IB
        switch (detailType) {
            case DetailConfig.DETAIL_TYPE_PRE_PAID_CARD:
                detailTrans.label = context.getResources().getString(R.string.contactMngDetailLabelPrepaidCard);
                break;

            case DetailConfig.DETAIL_TYPE_STATE:
                detailTrans.label = context.getResources().getString(R.string.contactMngDetailLabelPaymentState);
                break;

            case DetailConfig.DETAIL_TYPE_INTERNAL_ACCOUNT:
                detailTrans.label = context.getResources().getString(R.string.contactMngDetailLabelInternalAccount);
                break;

            case DetailConfig.DETAIL_TYPE_EXTERNAL_ACCOUNT:
                detailTrans.label = context.getResources().getString(R.string.contactMngDetailLabelExternalAccount);
                break;

            // Cellphone and pre carga types keep a null label here. Their label is then built from
            // the IB labels and description below.
            default:
                break;
        }

        // If we do not have a label context set yet we will try to get it in the IB response
        if(detailTrans.label == null) {
            // get label from labels, this is not mandatory so we just log a debug message if does no exist
            InputFieldLabel[] labels = config.getLabels();
            if (labels != null && labels.length != 0) {
                for (InputFieldLabel label : labels) {
                    // A label applies when its id, as text, equals the Match value, e.g. label id
                    // 12 matches match "12". Only the first such label is used, even when it
                    // yields no localized message.
                    if (label != null && detailTrans.match != null && detailTrans.match.equals("" + label.getLabelId())) {
                        String labelString = StringUtils.getLocalizedValue(context, label.getMessages());
                        if (labelString != null) {
                            detailTrans.label = labelString;
                        }
                        break;
                    }
                }
            }
            else {
                Logger2.debug("ContactManager", "loadConfiguration " + descriptionToLog + " does not have labels");
            }

            // get transaction description as transDescription
            DescriptionModel descMessage = (DescriptionModel) config.fields.get("Description");
            // The description is required only for types without a fixed resource label. If it, or
            // its localized message, is missing, the config is rejected and nothing is stored.
            if (descMessage == null) {
                Logger2.error("ContactManager", "loadConfiguration " + descriptionToLog + " does not have description");
                return false;
            }
            String transDescription = StringUtils.getLocalizedValue(context, descMessage.getMessages());
            if (transDescription == null) {
                Logger2.error("ContactManager", "loadConfiguration " + descriptionToLog + " description does not have a message");
                return false;
            }

            // set label value
            if (detailTrans.label == null) {
                detailTrans.label = transDescription;
            }
            else {
                // Example: label "Phone" and description "Top up" give "Phone Top up".
                detailTrans.label = detailTrans.label + " " + transDescription;
            }
        }

        Logger2.info("ContactManager", "loadConfiguration " + descriptionToLog + " loaded: " + detailTrans.toString());
        // Because the map is keyed by contactTransactionId, a later config with the same key
        // replaces the earlier one.
        this.detailConfigs.put(contactTransactionId, detailTrans);
        return true;
    }

    /**
     * Retrieves the contact that matches groupId.
     * If no contact has the groupId, a new contact is created.<br/>
     * <br/>
     * This process returns a contact and do not store it, must be saved later.
     *
     * @param activity - android activity
     * @param groupId - the storage id
     *
     * @return The modified contact.
     */
    public Beneficiary getOrCreateContact(Activity activity, String groupId) {
        Beneficiary contactCaged = null;
        Logger2.info("ContactManager", "getOrCreateContact searching for a contact with groupId=" + groupId);
        // Returns the first cached contact whose groupId equals the argument. groupId must be
        // non-null, since equals is called on it.
        for(Beneficiary c: ((ApplicationManager) activity.getApplication()).getCacheManager().getCardDetailsTable().getContacts((String) null, (String) null)) {
            if(groupId.equals(c.getGroupId())) {
                contactCaged = c;
                Logger2.info("ContactManager", "getOrCreateContact found a contact with groupId=" + groupId + ", returning it: " + contactCaged);
                break;
            }
        }

        if(contactCaged == null) {
            // no cached contact has the groupId, so a new one is created
            Logger2.info("ContactManager", "getOrCreateContact contacts cache handler has no contact with groupId=" + groupId + ", creating a new one");
            contactCaged = new Beneficiary();
            // A new contact gets the default beneficiary id text, which isValidName treats as a
            // missing name. The contact is not stored here.
            contactCaged.setBeneficiaryId(activity.getString(R.string.contactMngAddContactBenefId));
            contactCaged.fields.put("GroupId", groupId);
        }

        return contactCaged;
    }

    /**
     * Merges contact details, if transactions from source (origin) has others value than the ones in dest add it to dest contact.<br/>
     * <br/>
     * This operation can only be done if details are configured, so ensure that the detail configurations were already loaded
     *
     * @param context - android context
     * @param dest - destination contact
     * @param origin - origin contact
     *
     *
     * @return true if a detail was added to dest or false otherwise
     */
    public boolean mergeContactDetails(Context context, Beneficiary dest, Beneficiary origin) {
        Logger2.info("ContactManager", "mergeContactDetails merging details from " + origin + " to " + dest);
        BeneficiaryTransaction[] originTransactions = origin.getTransactions();
        BeneficiaryTransaction[] destTransactions = dest.getTransactions();

        boolean detailAdded = false;

        // Null or empty origin transactions leave dest unchanged and return false.
        if(originTransactions == null || originTransactions.length == 0) {
            Logger2.debug("ContactManager", "mergeContactDetails origin has no transactions, nothing to be done");
            return detailAdded;
        }

        // for each origin transaction
        for(BeneficiaryTransaction originTrans : originTransactions) {
            if(originTrans == null) {
                Logger2.debug("ContactManager", "mergeContactDetails origin trans is null, going to next origin trans");
                continue;
            }
            if(originTrans.getTransactionId() == null) {
                Logger2.debug("ContactManager", "mergeContactDetails origin trans id is null, going to next origin trans");
                continue;
            }

            // in-memory detail config must be loaded
            // check if this trans has a different value from destination
            boolean exists = false;
            if(destTransactions == null) {
                Logger2.debug("ContactManager", "mergeContactDetails dest has no transactions");
                exists = false;
            }
            else {
                for(BeneficiaryTransaction destTrans : destTransactions) {
                    // if it has same id
                    if(originTrans.getTransactionId().equals(destTrans.getTransactionId())) {
                        // check if origin value is different
                        String originTransVal = ContactsManager.getTransactionValue(context, originTrans);
                        String destTransVal = ContactsManager.getTransactionValue(context, destTrans);
                        Logger2.debug("ContactManager", "mergeContactDetails originTransVal=" + originTransVal + " destTransVal=" + destTransVal);
                        // An origin detail whose value cannot be resolved counts as already
                        // present, so it is never copied. A dest transaction with the same id but
                        // a different value does not stop the search. If no dest transaction
                        // matches, the origin detail is added.
                        exists = originTransVal == null || originTransVal.equals(destTransVal);
                        if(exists) {
                            break;
                        }
                    }
                }
            }

            // add to dest if it is new
            Logger2.debug("ContactManager", "mergeContactDetails add=" + !exists + " origin trans=" + originTrans);
            if(!exists) {
                // The origin transaction id in text form is the key looked up in detailConfigs by
                // addDetail.
                String contactTransId = String.valueOf(originTrans.getTransactionId());
                String label = originTrans.getDescription();
                String value = ContactsManager.getTransactionValue(context, originTrans);
                Logger2.info("ContactManager", "mergeContactDetails adding detail contactTransId=" + contactTransId + " label=" + label + " value=" + value);
                // addDetail returns false when no config is loaded for this id, so such origin
                // details are not copied.
                boolean aDetailAdded = this.addDetail(dest, contactTransId, label, value);
                Logger2.info("ContactManager", "mergeContactDetails detail added=" + aDetailAdded);
                if(aDetailAdded) {
                    detailAdded = true;
                }
            }
        }

        Logger2.debug("ContactManager", "mergeContactDetails dest trans:");
        // Read again here, because addDetail replaces the transactions array in the contact
        // values.
        for(BeneficiaryTransaction destTrans : dest.getTransactions() != null ? dest.getTransactions() : new BeneficiaryTransaction[0]) {
            Logger2.debug("ContactManager", "dt id=" + destTrans.getTransactionId() + " d=" + destTrans.getDescription() + " val=" + ContactsManager.getTransactionValue(context, destTrans));
        }

        Logger2.info("ContactManager", "mergeContactDetails anyDetailAdded=" + detailAdded);
        return detailAdded;
    }

    /**
     * Adds a detail to the contact without need to call BW.
     * The key is the trans id of a, and the value is the contact detail value.<br/>
     * <br/>
     * This operation can only be done if details are configured, so ensure that the detail configurations were already loaded.
     *
     * @param contact - contact that will receive detail
     * @param contactTransactionId - TRANS_ID_OF_A
     * @param label - detail label exemple: phone
     * @param value - detail value exemple: phone number
     *
     *
     * @return true if success or false otherwise
     */
    public boolean addDetail(Beneficiary contact, String contactTransactionId, String label, String value) {
        Logger2.info("ContactManager", "addDetail contact=" + contact + " contactTransId=" + contactTransactionId + " detailLabel=" + label + " detailValue=" + value);
        // create contact detail to be added to contact
        DetailConfig dc = this.detailConfigs.get(contactTransactionId);
        // Without a loaded config the detail cannot be built, since its label id comes from the
        // config.
        if(dc == null) {
            Logger2.warn("ContactManager", "addDetail no transaction details associated to contactTransId=" + contactTransactionId);
            return false;
        }
        BeneficiaryTransactionLabel[] labels = new BeneficiaryTransactionLabel[1];
        labels[0] = new BeneficiaryTransactionLabel(this.detailConfigs.get(contactTransactionId).labelId,
                Short.valueOf((short) 1),
                Short.valueOf((short) 1),
                value);
        // contactTransactionId must be decimal integer text, otherwise Integer.valueOf throws
        // NumberFormatException.
        BeneficiaryTransaction contactDetail = new BeneficiaryTransaction(Integer.valueOf(contactTransactionId), labels, label);

        // add detail to contact
        BeneficiaryTransaction[] oldValue = contact.getTransactions();
        BeneficiaryTransaction[] newValue;
        if (oldValue == null) {
            newValue = new BeneficiaryTransaction[]{contactDetail};
        } else {
            // Builds an array one longer with the new detail last, e.g. 2 details become 3. The
            // contact's array is replaced, not modified in place, and duplicates are not checked.
            newValue = new BeneficiaryTransaction[oldValue.length + 1];
            int index = 0;
            for (BeneficiaryTransaction bt : oldValue) {
                newValue[index] = bt;
                index++;
            }
            newValue[index] = contactDetail;
        }
        contact.fields.put("Transactions", newValue);
        return true;
    }

    /**
     * Gets value of transaction from contact
     * @param context - android context
     * @param contact - contact transactions
     * @param contactTransactionId - trans id of a
     * @return detail value or null if fails
     */
    public static String getDetailValue(Context context, Beneficiary contact, String contactTransactionId) {
        BeneficiaryTransaction[] transactions = contact.getTransactions();
        if (transactions != null && transactions.length != 0) {
            for (BeneficiaryTransaction trans : transactions) {
                // Ids are compared as text. A null transaction id becomes "null". The first
                // matching transaction decides the result, even when its value is null.
                if (String.valueOf(trans.getTransactionId()).equals(contactTransactionId)) {
                    return ContactsManager.getTransactionValue(context, trans);
                }
            }
        }
        return null;
    }

    /**
     * Retrieves transaction value @see getDetailValue, it needs to know the transaction id to be able to correctly recover transaction details configuration so that it can recover the value.
     * @param transaction - the transaction to get value
     * @return transaction value or null if value does not exist
     */
    public static String getTransactionValue(Context context, BeneficiaryTransaction transaction) {
        // Reads the configs loaded into the application-wide ContactsManager, not into any other
        // instance.
        ApplicationManager application = (ApplicationManager) context.getApplicationContext();
        ContactsManager cm = application.getContactManager();
        TransConfigDescsTable ibService = application.getCacheManager().getTransConfigDescsTable();

        // use transaction id set on contact to select the label to search
        Integer tid = transaction.getTransactionId();
        int detailType = -1;
        if(tid != null) {
            // A null transaction id leaves detailType at -1, so the switch below clears trConfig.
            detailType = cm.getDetailType("" + tid);
        }
        // search for the transaction data (TID,SUBTRANS_ID) associated with contact transaction id recevied in BeneficiaryTransaction
        Integer[] transIdAndSubTransId = null;
        DetailConfig dc = cm.detailConfigs.get(String.valueOf(transaction.getTransactionId()));
        if(dc != null) {
            transIdAndSubTransId = new Integer[] { dc.transId, dc.subTransId };
        }

        // if transaction config does not exist return null
        if(transIdAndSubTransId == null) {
            Logger2.debug("ContactManager", "getTransactionValue detailType=" + detailType + " transId=" + tid + " transIdAndSubTransId=null");
            return null;
        }

        Logger2.debug("ContactManager", "getTransactionValue detailType=" + detailType + " transId=" + tid + " transId=" + transIdAndSubTransId[0] + " subTransId=" + transIdAndSubTransId[1]);

        // get transaction configuration from memory using TID,SUBTRANS_ID received
        TransactionConfiguration trConfig = ibService.getTransactionConfiguration(transIdAndSubTransId[0], transIdAndSubTransId[1]);

        String referenceToSearch = null;
        // The detail type chooses which Match value marks the box item that holds the value: the
        // reference label for payments, the NIB label for accounts.
        switch (detailType) {
            case DetailConfig.DETAIL_TYPE_PRE_PAID_CARD:
            case DetailConfig.DETAIL_TYPE_STATE:
            case DetailConfig.DETAIL_TYPE_CELLPHONE:
            case DetailConfig.DETAIL_TYPE_PRE_CARGA:
                referenceToSearch = context.getResources().getString(R.string.transactionDataReferenceLabelId);
                break;

            case DetailConfig.DETAIL_TYPE_EXTERNAL_ACCOUNT:
            case DetailConfig.DETAIL_TYPE_INTERNAL_ACCOUNT:
                referenceToSearch = context.getResources().getString(R.string.transactionDataNIBLabelId);
                break;

            default:
                // With trConfig cleared the box search is skipped, so the first non-empty label
                // value is returned.
                trConfig = null;
                break;
        }

        // for each box element from transaction config, the first match found is followed
        String matchToFollow = null;

        // The labeled block lets the innermost loop leave every loop at the first box item whose
        // Match equals referenceToSearch, ignoring case.
        search:
        if(referenceToSearch != null && trConfig != null) {
            AccountSummary[] boxElements = trConfig.getBoxElements();
            if (boxElements != null) {
                for(AccountSummary be : boxElements) {
                    if (be != null && be.getBoxItems() != null) {
                        // for each item defined in box element
                        if (be.getBoxItems() != null) {
                            for (BoxItem bi : be.getBoxItems()) {
                                if (bi != null) {
                                    // check if this box item has referenceToSearch
                                    if (bi.getBoxItemDetails() != null) {
                                        for (BoxItemDetail att : bi.getBoxItemDetails()) {
                                            if (att != null && "Match".equalsIgnoreCase(att.getName())) {
                                                // validate if this box item is the one that contains to referenceToSearch as it's value
                                                if(referenceToSearch.equalsIgnoreCase(att.getValue())) {
                                                    matchToFollow = bi.getName();
                                                    break search;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // for each transaction label
        BeneficiaryTransactionLabel[] tls = transaction.getTransactionLabels();
        for(BeneficiaryTransactionLabel label : tls) {
            if(label != null) {
                // if matchToFollow not retrieved or matchToFollow is equal to match associated to value
                if(matchToFollow == null || matchToFollow.equals(String.valueOf(label.getLabelId()))) {
                    String value = label.getLabelValue();
                    // Empty values are skipped, so a later qualifying label can supply the value.
                    if(value != null && value.length() > 0) {
                        return value;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Retrieves the transaction that is used by the given contact, and uses it's specific identifier to retrieve a
     * description, for example, if the contact is a card, the description can be "prepaid card".<br/>
     * <br/>
     * This operation can only be done if details are configured, so ensure that the detail configurations were already loaded
     * @param contact - contact transactions
     * @param value - the transaction value searched
     * @return the description or null if not found
     */
    public String getDetailLabel(Beneficiary contact, String value) {
        String descToReturn = null;
        // the transaction descriptions are stored on load configurations, so be sure that has been called

        BeneficiaryTransaction[] transactions = contact.getTransactions();
        // if contact has no transactions skip to the end
        if(transactions != null && value != null) {
            // foreach contact transaction
            for(BeneficiaryTransaction trans : transactions) {
                if(trans != null) {
                    BeneficiaryTransactionLabel[] labels = trans.getTransactionLabels();
                    if(labels != null) {
                        // search for trans with give value using detail configs contact transaction id
                        for(BeneficiaryTransactionLabel label : labels) {
                            // The first label in the contact whose value equals value decides the
                            // result. It returns that transaction's config label, or null if no
                            // config is loaded for it.
                            if(value.equals(label.getLabelValue())) {
                                // get detail label
                                DetailConfig dc = this.detailConfigs.get(String.valueOf(trans.getTransactionId()));
                                return dc != null ? dc.label : descToReturn;
                            }
                        }
                    }
                }
            }
        }
        return descToReturn;
    }

    /**
     * Validate if a contact is missing a valid name, valid means:<br>
     * - not equal to null<br>
     * - not empty string <br>
     * - not the default name "Beneficiary ID: #ID#"<br>
     * @param contact - the contact
     *
     * @return true if the contact does not have a valid name, false otherwise
     */
    public static boolean isNameMissing(Context context, Beneficiary contact) {
        return !ContactsManager.isValidName(context, contact.getBeneficiaryId());
    }

    /**
     * Validate if a name is a valid contact name.<br>
     * Contact name is valid if:
     * - contact name not equal to null<br>
     * - contact name is not the empty string <br>
     * - the contact name is not the default name "Beneficiary ID: #ID#"<br>
     * @param name - the contact name
     *
     * @return true if the contact has a valid name, false otherwise
     */
    public static boolean isValidName(Context context, String name) {
        // Uses startsWith rather than equals, so any name that begins with the default beneficiary
        // id text is invalid.
        if (name == null || name.length() == 0 || name.startsWith(context.getString(R.string.contactMngAddContactBenefId))) {
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Detail translated type to string representation used to easy log.
     * @param detailType - detail type
     * @return translated string of detail type
     */
    public static String detailTypeName(int detailType) {
        switch (detailType) {
            // -1 is what getDetailType returns for an id with no stored config.
            case -1:
                return "unknown";
            case DetailConfig.DETAIL_TYPE_PRE_CARGA:
                return "paymentOther";
            case DetailConfig.DETAIL_TYPE_CELLPHONE:
                return "paymentCellphone";
            case DetailConfig.DETAIL_TYPE_STATE:
                return "paymentState";
            case DetailConfig.DETAIL_TYPE_PRE_PAID_CARD:
                return "paymentPrePaidCard";
            case DetailConfig.DETAIL_TYPE_EXTERNAL_ACCOUNT:
                return "transferExternal";
            case DetailConfig.DETAIL_TYPE_INTERNAL_ACCOUNT:
                return "transferInternal";
            default:
                return "unknown";
        }
    }

    /**
     * Represents a detail configuration it has the transaction id of A, and the transaction id and subtransaction id of the transaction
     * that identifies the contact detail, and also the label id, name and match values that identify the detail.
     *
     */
    public class DetailConfig {
        /** Prepaid card configuration */
        public static final int DETAIL_TYPE_PRE_PAID_CARD = 0;

        /** State payment configuration */
        public static final int DETAIL_TYPE_STATE = 1;

        /** Cellphone payment configuration */
        public static final int DETAIL_TYPE_CELLPHONE = 4;

        /** Cellphone pre carga payment configuration  */
        public static final int DETAIL_TYPE_PRE_CARGA = 5;

        /** Internal account payment configuration */
        public static final int DETAIL_TYPE_INTERNAL_ACCOUNT = 2;

        /** External account payment configuration */
        public static final int DETAIL_TYPE_EXTERNAL_ACCOUNT = 3;


        // TID
        public Integer transId;

        // SUBTRANS_ID
        public Integer subTransId;

        // ContactTransactionId
        public String contactTransactionId;

        // detail label
        public String label;

        // label element identification
        public Short labelId;

        // label name for id
        public String labelName;

        // key to search in label message value
        public String match;

        // type of detail identified by above
        public int detailType;

        @Override
        public String toString() {
            return ("detail type=" + this.detailType + "(as str=" + detailTypeName(this.detailType) +") contactTransId=" + this.contactTransactionId + " config(transId=" + this.transId + " subTransId=" + this.subTransId + ") label(id=" + this.labelId + " name=" + this.labelName + " match=" + this.match + " val=" + this.label + ")");
        }
    }
}
