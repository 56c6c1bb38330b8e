/*
 * Base class for fragments that submit a banking operation and follow it up once it ends. It asks
 * the server which credential type the operation needs, opens the matching credentials screen and
 * passes the final credentials to the subclass's executeOperation. Control runs from startTransfer
 * through CredentialTypeTask to onCredentialsTypeSuccess or onCredentialsTypeError. The
 * credentials screen then reports back through onFragmentDataReceived, which either loops to
 * startTransfer with the next step or executes the operation. The inner tasks read public fields
 * such as transactionData, transactionId, subTransactionId, amount, currency, accountSequence and
 * draft, and saveState and restoreInstanceState carry part of that state across recreation. After
 * the operation it builds the send-receipt menu, deletes drafts and their alarm notifications from
 * the local database, and sends a contact to the server before merging it into the local contact
 * cache.
 */
package obfuscated;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * The Class OperationFragment is the base class for all operation-related
 * fragments (e.g., transferencias, pagamentos) that require data submission.
 */
public abstract class OperationFragment extends BaseDataFragment implements OperationDetailsLoader.DayMessageCallback, CredentialsCallback {

    /** The source account sequence. */
    public int accountSequence;
    /** The detail code used when adding a contact detail. */
    public String detailCode;
    /** The transaction id. */
    public String transactionId;
    /** The sub transaction id. */
    public Integer subTransactionId;
    /** Whether the sim has failed. */
    public boolean simFailed;
    /** Whether the execution of the operation has failed. */
    public boolean execFailed;
    /** The currency. */
    public String currency;
    /** The amount. */
    public double amount;
    /** The transaction data. */
    public ArrayList<TransactionLabelValue> transactionData;
    /** Whether the operation was successful. */
    public boolean opSuccess;
    /** To hold the credentials type (TOKEN, SMS, PASSWORD, etc) used. */
    public String credentialsTypeInUse;
    /** The operation identifier. */
    public Integer operationId;
    /** The correlation id. */
    public String correlationId;
    /** Whether the operation has been saved as a Draft. */
    public boolean draftSaved;
    /** The draft. */
    public TransferDraftSnapshot draft;
    /** Whether the user started the process of editing/resuming a draft. */
    public boolean editingDraft;
    /** The generic content. */
    public OutContentResponse[] genericContent;
    /** The progress view */
    public View progressView;

    /** Whether a duplicated operation should be forced. */
    public Boolean forceDuplicateOp;

    public boolean dataReceived;

    /** Whether the execution was requested through the received fragment data. */
    public boolean executionStarted;

    /**
     * Instantiates a new operation fragment.
     */
    public OperationFragment() {
        // -1 marks an operation with no server id yet. restoreArguments uses the same -1 default
        // when its argument key is absent, so both entry paths agree on the sentinel.
        operationId = -1;
        draftSaved = false;
        editingDraft = false;
        dataReceived = false;
        executionStarted = false;
    }

    /**
     * Adds the contact received after the operation to the server.
     *
     * @param fragment the operation fragment
     * @param contactInfo the contact info
     */
    public static void addContactAfterOperation(OperationFragment fragment, ContactInfo contactInfo) {
        // Static entry point that delegates to the instance method, which starts ContactUpdateTask
        // for the draft's associated contact; the fragment's draft must already be set.
        fragment.addContactAfterOperation(contactInfo);
    }

    /**
     * Adds the campaign banner.
     */
    public void addCampaignBanner() {
        // The base implementation adds no banner in either case; it only logs when the operation
        // has been saved as a draft.
        if (draftSaved) {
            Logger2.info(getLogTag(), "addCampaignBanner isDraftSaved=true, doing nothing.");
        }
    }

    /**
     * Delete the draft made by the operation and its associated alarm
     * notification, if any.
     */
    public void deleteDraft() {
        // Precondition: draft is set, because its creation date and alarm id are read unguarded
        // below. The method deletes the draft row, then the alarm notification, then always asks
        // the left menu to refresh its drafts counter, whatever the earlier steps returned.
        Context context = getSlidingActivity();
        CacheManager cacheManager = ((ApplicationManager) context.getApplicationContext()).getCacheManager();
        Logger2.debug("DBUtils", "deleteDraft deleting draft=" + draft);
        // The creation timestamp in milliseconds is the key: each branch deletes rows whose
        // creationDate column equals it, so two drafts saved in the same millisecond of the same
        // table would both be removed.
        Date creationDate = draft.creationDate;
        boolean removedAlarm = false;
        boolean removedDraft;
        // The draft's runtime type picks the table: payment request, transfer, saving, card
        // operation or scheduled transfer, each with its own table name. The instanceof checks run
        // in this order, so a draft matching more than one type goes to the first match.
        if (draft instanceof AccountPaymentRequest) {
            CacheHandler table = cacheManager.getPaymentDraftsTable();
            if (creationDate != null) {
                Logger2.debug("PaymentDraftsCacheHandler",
                        "deletePaymentDraft Deleting payment draft with creation date=" + creationDate.getTime());
                try {
                    // The millisecond value is bound as a string argument, and the delete call
                    // returns a row count; any count above zero counts as success. For example,
                    // one matching row gives 1 > 0, so removedDraft becomes true, and no match
                    // gives false.
                    String[] whereArgs = {String.valueOf(creationDate.getTime())};
                    removedDraft = table.database.delete("payment_drafts2", "creationDate = ?", whereArgs) > 0;
                } catch (Exception e) {
                    Logger2.info("PaymentDraftsCacheHandler",
                            "deletePaymentDraft error deleting payment draft with creation date="
                            + creationDate.getTime(), e);
                    removedDraft = false;
                }
                Logger2.info("PaymentDraftsCacheHandler",
                        "deletePaymentDraft Deleted payment draft with creation date=" + creationDate.getTime()
                        + " success=" + removedDraft);
            } else {
                // With no creation date there is no key to match, so the table is not touched and
                // the deletion is reported as failed.
                Logger2.error("PaymentDraftsCacheHandler", "deletePaymentDraft received date is null");
                removedDraft = false;
            }
        } else if (draft instanceof Transfer) {
            CacheHandler table = cacheManager.getTransferDraftsTable();
            if (creationDate != null) {
                Logger2.debug("TransferDraftsCacheHandler",
                        "deleteTransferDraft Deleting transfer draft with creation date=" + creationDate.getTime());
                try {
                    String[] whereArgs = {String.valueOf(creationDate.getTime())};
                    removedDraft = table.database.delete("transfer_drafts2", "creationDate = ?", whereArgs) > 0;
                } catch (Exception e) {
                    Logger2.info("TransferDraftsCacheHandler",
                            "deleteTransferDraft error deleting transfer draft with creation date="
                            + creationDate.getTime(), e);
                    removedDraft = false;
                }
                Logger2.info("TransferDraftsCacheHandler",
                        "deleteTransferDraft Deleted transfer draft with creation date=" + creationDate.getTime()
                        + " success=" + removedDraft);
            } else {
                // This branch and the scheduled-transfer branch log a null date as a warning while
                // the others log an error; the outcome, removedDraft false, is the same.
                Logger2.warn("TransferDraftsCacheHandler", "deleteTransferDraft received date is null");
                removedDraft = false;
            }
        } else if (draft instanceof LiquidationInfo) {
            CacheHandler table = cacheManager.getSavingDraftsTable();
            if (creationDate != null) {
                Logger2.debug("SavingDraftsCacheHandler",
                        "deleteSavingDraft Deleting saving draft with creation date=" + creationDate.getTime());
                try {
                    String[] whereArgs = {String.valueOf(creationDate.getTime())};
                    removedDraft = table.database.delete("saving_drafts2", "creationDate = ?", whereArgs) > 0;
                } catch (Exception e) {
                    Logger2.info("SavingDraftsCacheHandler",
                            "deleteSavingDraft error deleting saving draft with creation date="
                            + creationDate.getTime(), e);
                    removedDraft = false;
                }
                Logger2.info("SavingDraftsCacheHandler",
                        "deleteSavingDraft Deleted saving draft with creation date=" + creationDate.getTime()
                        + " success=" + removedDraft);
            } else {
                Logger2.error("SavingDraftsCacheHandler", "deleteSavingDraft received date is null");
                removedDraft = false;
            }
        } else if (draft instanceof CardTransactionOrder) {
            CacheHandler table = cacheManager.getCardOperationDraftsTable();
            if (creationDate != null) {
                Logger2.debug("CardOperationDraftsCacheHandler",
                        "deleteCardOpDraft Deleting card Operation draft with creation date=" + creationDate.getTime());
                try {
                    String[] whereArgs = {String.valueOf(creationDate.getTime())};
                    removedDraft = table.database.delete("card_operation_drafts2", "creationDate = ?", whereArgs) > 0;
                } catch (Exception e) {
                    Logger2.info("CardOperationDraftsCacheHandler",
                            "deleteCardOpDraft error deleting card Operation draft with creation date="
                            + creationDate.getTime(), e);
                    removedDraft = false;
                }
                Logger2.info("CardOperationDraftsCacheHandler",
                        "deleteCardOpDraft Deleted card operation draft with creation date=" + creationDate.getTime()
                        + " success=" + removedDraft);
            } else {
                Logger2.error("CardOperationDraftsCacheHandler", "deleteCardOpDraft received date is null");
                removedDraft = false;
            }
        } else if (draft instanceof ScheduledTransfer) {
            CacheHandler table = cacheManager.getPermanentTransferDraftsTable();
            if (creationDate != null) {
                Logger2.debug("PermanentTransferDraftsCacheHandler",
                        "deletePermanentTransferDraft Deleting permanent transfer draft with creation date="
                        + creationDate.getTime());
                try {
                    String[] whereArgs = {String.valueOf(creationDate.getTime())};
                    removedDraft = table.database.delete("PermanentTransferDrafts", "creationDate = ?", whereArgs) > 0;
                } catch (Exception e) {
                    Logger2.info("PermanentTransferDraftsCacheHandler",
                            "deletePermanentTransferDraft error deleting permanent transfer draft with creation date="
                            + creationDate.getTime(), e);
                    removedDraft = false;
                }
                Logger2.info("PermanentTransferDraftsCacheHandler",
                        "deletePermanentTransferDraft Deleted permanent transfer draft with creation date="
                        + creationDate.getTime() + " success=" + removedDraft);
            } else {
                Logger2.warn("PermanentTransferDraftsCacheHandler", "deletePermanentTransferDraft received date is null");
                removedDraft = false;
            }
        } else {
            // Draft types outside the five known ones are not deleted, but they still reach the
            // alarm cleanup and the menu refresh below.
            removedDraft = false;
        }
        Logger2.info("DBUtils", "deleteDraft deleted?"
                + removedDraft + " draft=" + draft);

        // Alarm cleanup runs whether or not the draft row was deleted, and it is skipped only when
        // the draft carries no alarm notification id.
        if (draft.alarmNotificationId == null) {
            Logger2.info("DBUtils", "deleteDraft no alarm notif for draft=" + draft);
        } else {
            CacheManager alarmCacheManager = ((ApplicationManager) context.getApplicationContext()).getCacheManager();
            Integer alarmId = draft.alarmNotificationId;
            if (alarmId == null) {
                Logger2.info("DBUtils", "deleteAlarmNotification draft has no alarm notif, doing nothing: " + draft);
            } else {
                // The notification is read before its row is deleted, so the scheduled alarm can
                // still be cancelled afterwards from the returned data.
                NotificationData alarm = AlarmNotificationCache.getAlarmNotification(context, alarmId.intValue());
                CacheHandler alarmsTable = alarmCacheManager.getExchangeRatesTable();
                int notificationId = alarmId;
                int deletedCount;
                try {
                    String[] whereArgs = {String.valueOf(notificationId)};
                    deletedCount = alarmsTable.database.delete("alarmNotifications", "notificationId = ?", whereArgs);
                } catch (Exception e) {
                    Logger2.info("AlarmNotificationCacheHandler",
                            "deleteAlarmNotification error while deleting alarm notification id=" + notificationId, e);
                    // -1 marks a failed delete. Like a count of 0, it leaves removedAlarm false,
                    // and the value only appears in the log.
                    deletedCount = -1;
                }
                // The id is cleared on the in-memory draft even when the row delete failed, so a
                // second call on the same draft skips the alarm step.
                draft.alarmNotificationId = null;
                if (alarm != null) {
                    // Cancelling needs the notification read above; when no notification was found
                    // for the id, no alarm is cancelled, but the row delete has still been
                    // attempted.
                    AppUtils.cancelAlarm(context, alarm);
                }
                Logger2.info("DBUtils", "deleteAlarmNotification deleteAlarmNotifs=" + deletedCount);
                if (deletedCount > 0) {
                    removedAlarm = true;
                }
            }
            Logger2.info("DBUtils", "deleteDraft alarm notif deleted="
                    + removedAlarm + " for draft=" + draft);
        }

        // The bundle tells the left menu fragment to refresh its drafts counter after the
        // deletion.
        Bundle data = new Bundle();
        data.putBoolean("updateDraftsCounter", true);

        navigator.showFragment("LeftMenuFragment", data);
    }

    /**
     * Gets the additional emails for delivering the receipt
     *
     * @return the additional emails for delivering the receipt
     */
    public String[] getAdditionalEmails() {
        // Builds the receipt email list from the draft's associated contact, and
        // getAdditionalTelephones reads the same contact with a different converter. Both need
        // draft to be set; formatSendReceipt calls them only when the receipt is editable.
        return StringUtils.toStringArrayFromEntries(draft.associatedContact);
    }

    /**
     * Gets the additional telephones for delivering the receipt
     *
     * @return the additional telephones for delivering the receipt
     */
    public String[] getAdditionalTelephones() {
        // Each returned number becomes one SMS entry in the receipt options built by
        // formatSendReceipt.
        return StringUtils.toStringArrayFromItems(draft.associatedContact);
    }

    /**
     * Starts OperationDetailsLoader with this fragment as its DayMessageCallback, so the result
     * lands in onSuccess, or in onError, which ignores it.
     */
    public void fetchData() {
        executeTask(new OperationDetailsLoader(getSlidingActivity(), this), new Void[0]);
    }

    /**
     * Creates a new ConfirmationFragment instance, using the parameters
     * received by this operation fragment.
     *
     * @param credentialsType the credentials type
     * @param credentialsTo the target of the credentials
     * @param signatureField the signature field
     * @param credentialsInput the credentials input
     * @return the base data fragment
     */
    public BaseDataFragment createConfirmationFragment(String credentialsType,
            String credentialsTo, String signatureField,
            CredentialMessageInput credentialsInput) {
        // The credentials type, target, signature field and message input pass through unchanged,
        // with two other arguments set to null. The SMS path uses this method, passing the
        // signature field from the server's response and the same input object it sent.
        CredentialsFragment fragment = new CredentialsFragment();
        CredentialsFragment.newInstanceWithArgs(fragment, null, credentialsType,
                credentialsTo, null, signatureField, credentialsInput);
        return fragment;
    }

    @Override
    public void restoreArguments(Bundle args) {
        // Reads the launch arguments. Keys that are absent fall back to false, null and -1, so a
        // fragment opened without them starts a fresh, non-draft operation with no server id.
        super.restoreArguments(args);
        if (args != null) {
            editingDraft = args.getBoolean("isEditingDraft");
            correlationId = args.getString("transactionCorrelationId");

            // The three STWF flags record a simulation failure, an execution failure and success;
            // formatSendReceipt hides the receipt menu when execFailed or opSuccess is set.
            simFailed = args.getBoolean("hasSimFailedSTWF", false);
            execFailed = args.getBoolean("hasExecFailedSTWF", false);
            opSuccess = args.getBoolean("hasOpSuccessSTWF", false);

            operationId = args.getInt("operationId", -1);
        }
    }

    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {
        // An absent key yields false, null or 0 here. An operationId that saveState skipped
        // because it was null therefore comes back as 0.
        draftSaved = savedInstanceState.getBoolean("isDraftSaved");
        editingDraft = savedInstanceState.getBoolean("isEditingDraft");
        credentialsTypeInUse = savedInstanceState.getString("credentialsTypeInUse");
        currency = savedInstanceState.getString("currency");
        // Unchecked cast; saveState stores the same ArrayList under this key, so the types match
        // as long as both methods keep the key in step.
        transactionData = (ArrayList<TransactionLabelValue>) savedInstanceState.getSerializable("transactionData");
        correlationId = savedInstanceState.getString("transactionCorrelationId");
        operationId = savedInstanceState.getInt("operationId");
        transactionId = savedInstanceState.getString("transactionId");
        // containsKey tells a saved value apart from an absent one, so a subTransactionId or
        // forceDuplicateOp that was null when saved comes back as null rather than 0 or false.
        subTransactionId = savedInstanceState.containsKey("subTransactionId")
                ? Integer.valueOf(savedInstanceState.getInt("subTransactionId")) : null;
        if (savedInstanceState.containsKey("isForceDuplicateOp")) {
            forceDuplicateOp = savedInstanceState.getBoolean("isForceDuplicateOp");
        } else {
            forceDuplicateOp = null;
        }

        simFailed = savedInstanceState.getBoolean("hasSimFailedSTWF");
        execFailed = savedInstanceState.getBoolean("hasExecFailedSTWF");
        opSuccess = savedInstanceState.getBoolean("hasOpSuccessSTWF");

        Logger2.debug(getLogTag(), "onSaveInstanceState saving isDraftSaved=%s"
                + " isEditingDraft=%s credentialsTypeInUse=%s"
                + " currency=%s transactionData=%s transactionCorrelationId=%s"
                + " operationId=%s transactionId=%s subTransactionId=%s"
                + " isForceDuplicateOperation=%s hasSimFailedSTWF=%s hasExecFailedSTWF=%s"
                + " hasOpSuccessSTWF=%s",
                draftSaved, editingDraft, credentialsTypeInUse, currency, StringUtils.iterableToString(transactionData, ","),
                correlationId, operationId, transactionId, subTransactionId, forceDuplicateOp, simFailed, execFailed, opSuccess);
    }

    @Override
    public void saveState(Bundle outState) {
        // Mirror of restoreInstanceState; the key strings must match exactly. The nullable Integer
        // and Boolean fields are written only when non-null, since putInt and putBoolean take
        // primitives and unboxing a null would throw.
        outState.putBoolean("isDraftSaved", draftSaved);
        outState.putBoolean("isEditingDraft", editingDraft);
        outState.putString("credentialsTypeInUse", credentialsTypeInUse);
        outState.putString("currency", currency);
        outState.putSerializable("transactionData", transactionData);
        outState.putString("transactionCorrelationId", correlationId);
        outState.putString("transactionId", transactionId);
        if (operationId != null) {
            outState.putInt("operationId", operationId);
        }
        if (subTransactionId != null) {
            outState.putInt("subTransactionId", subTransactionId);
        }
        if (forceDuplicateOp != null) {
            outState.putBoolean("isForceDuplicateOp", forceDuplicateOp);
        }

        // The STWF flags are saved with the same keys that restoreArguments reads, so the outcome
        // of the operation survives recreation.
        outState.putBoolean("hasSimFailedSTWF", simFailed);
        outState.putBoolean("hasExecFailedSTWF", execFailed);
        outState.putBoolean("hasOpSuccessSTWF", opSuccess);

        Logger2.debug(getLogTag(), "saveInstanceState outState=%s", outState);
    }

    /**
     * Contact add or update complete; stores the contact in the local cache,
     * merging it with an existing contact of the same group if there is one.
     *
     * @param contactId the contact id
     */
    public void onContactAddComplete(String contactId) {
        // Called from ContactUpdateTask.onPostExecute with the server result as contactId. It
        // hides the progress view, decides the dirty flag from the id, then caches the contact
        // locally.
        ApplicationManager appManager = (ApplicationManager) getSlidingActivity().getApplication();
        Logger2.info(getLogTag(), "contactAddComplete contactId=%s", contactId);
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }

        Beneficiary addedContact = draft.associatedContact;
        // A valid id clears the dirty flag and shows the saved toast. Otherwise the contact stays
        // dirty, which marks that the server did not confirm it. The contact is cached locally in
        // both cases.
        if (ContactsManager.isValidName(getSlidingActivity(), contactId)) {
            addedContact.dirty = false;
            Toast.makeText(getSlidingActivity(), getString(R.string.contactMngSaved), Toast.LENGTH_SHORT).show();
            Logger2.info(getLogTag(), "contactAddComplete returned valid benef id, marking contact as NOT dirty");
        } else {
            addedContact.dirty = true;
            Logger2.error(getLogTag(), "contactAddComplete didn't return valid benef id, marking contact as dirty");
        }

        Logger2.info(getLogTag(), "contactAddComplete now adding contact to local cache...");
        ContactStore table = appManager.getCacheManager().getCardDetailsTable();
        addedContact.saved = false;
        Context context = getSlidingActivity();
        Beneficiary contactSaved = null;
        try {
            String groupId = addedContact.getGroupId();
            Logger2.info("ContactsCacheHandler",
                    "addContactIfNonExistent checking if there is a contact with groupId=" + groupId + "; contactId="
                    + contactId + "; contact=" + addedContact);
            // Looks up cached contacts with the same group id. An empty result means a plain
            // insert of the new contact; otherwise the first match absorbs the new details.
            Beneficiary[] existingContacts = table.getContacts(null, groupId);
            if (existingContacts.length == 0) {
                Logger2.info("ContactsCacheHandler", "addContactIfNonExistent there are no contacts, calling addContact...");
                // When the insert fails, contactSaved stays null, and only the log below records
                // the outcome.
                if (!table.addOrUpdateContact(addedContact, contactId)) {
                    Logger2.info("ContactsCacheHandler",
                            "addContactIfNonExistent there are no contacts, addContact failed, returning null");
                } else {
                    contactSaved = addedContact;
                }
            } else {
                Beneficiary existingContact = existingContacts[0];
                Logger2.info("ContactsCacheHandler", "addContactIfNonExistent merging details...");
                // mergeContactDetails reports whether anything changed. The existing contact is
                // written back only when it did, but it is taken as contactSaved either way.
                boolean merged = ((ApplicationManager) context.getApplicationContext()).getContactManager()
                        .mergeContactDetails(context, existingContact, addedContact);
                // Copies the dirty state computed above onto the merged contact, so the cached
                // record reflects whether the server accepted the add.
                existingContact.dirty = addedContact.dirty;
                Logger2.info("ContactsCacheHandler",
                        "addContactIfNonExistent details merged=" + merged + " existingContact=" + existingContact
                        + " trans count=" + Utils.sizeOf(existingContact.getTransactions()));
                if (merged) {
                    Logger2.info("ContactsCacheHandler", "addContactIfNonExistent now updating existing contact...");
                    Logger2.info("ContactsCacheHandler",
                            "addContactIfNonExistent existing contact updated=" + table.addOrUpdateContact(existingContact, contactId)
                            + " existingContact=" + existingContact
                            + " trans count=" + Utils.sizeOf(existingContact.getTransactions()));
                }
                contactSaved = existingContact;
            }
        } catch (Exception e) {
            // Cache errors are logged and swallowed; the contact object stays on the draft and the
            // fragment carries on.
            Logger2.info("ContactsCacheHandler", "addContactIfNonExistent error adding contact", e);
        }
        Logger2.info(getLogTag(), "contactAddComplete add contact to local=%s", contactSaved);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.info(getLogTag(), "onActivityResult requestCode=%s resultCode=%s data=%s",
                requestCode, resultCode, data);
        // A contact was picked
        if (requestCode == 1
                && resultCode == Activity.RESULT_OK && data != null) {
            // The picked contact's URI is loaded by ContactLoadTask with this fragment. Any other
            // request code, a cancelled pick or missing data goes to the superclass unchanged.
            Uri contactData = data.getData();
            executeTask(new ContactLoadTask(this), new Uri[]{contactData});
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Send email receipt to self.
     *
     * @param fragment the operation fragment
     * @param activity the activity
     */
    public static void sendEmailReceiptToSelf(OperationFragment fragment, SlidingMenusActivity activity) {
        // Static helper that only shows the send-to-self confirmation dialog for the given
        // fragment.
        fragment.showEmailMeDialog(activity);
    }

    @Override
    public void onFragmentDataReceived(final Bundle data) {
        // Dispatches results sent back by child fragments. The flags are checked in order and the
        // first one that is true wins: start execution, show the done screen, refresh the draft,
        // then the credential outcome decided by success.
        super.onFragmentDataReceived(data);
        if (data == null) {
            Logger2.error(getLogTag(), "onFragmentDataReceived received data=null, doing nothing.");
            return;
        }

        if (data.getBoolean("stwfStartExecution", false)) {
            executionStarted = true;
            // Starts credential-type selection at step 1, using the currency and correlation id
            // already stored on the fragment.
            startTransfer(currency, 1, correlationId);
        } else if (data.getBoolean("showOperationDoneScreen", false)) {
            // Pops back to this fragment and redraws it with no new draft; the same sequence ends
            // updateDraftInfo.
            getSlidingActivity().getFragmentNavigator().popAndShowContentFragment(this);
            showHeader();
            updateUI(null);
        } else if (data.getBoolean("requestUpdateUI", false)) {
            updateDraftInfo((TransferDraftSnapshot) data.getSerializable("draft"));
        } else {
            // A missing success key counts as failure and goes to the error alert below.
            if (data.getBoolean("success", false)) {
                final String credentialsType = data.getString("credentialsType");
                final String credentialsStr = data.getString("credentialsStr");
                final boolean hasMoreCredentials = data.getBoolean("hasMoreCredentials");
                final int credStep = data.getInt("credentialsStep");
                final String transactionCorrId = data.getString("TransactionCorrelationId");

                // The credentials string is masked as *** in the log, or logged as null when
                // absent, so the secret never reaches the log.
                Logger2.info(getLogTag(), "credentialValidationSuccess Get Credential Validation"
                        + " successful, credentialType=%s credentialsStr=%s"
                        + " hasMoreCredentials=%s credentialsStep=%s"
                        + " transactionCorrelationId=%s",
                        credentialsType, credentialsStr == null ? null : "***", hasMoreCredentials, credStep,
                        transactionCorrId);

                // Subclasses can override isPopRequired to keep the credentials screen on the back
                // stack; the default pops to the content fragment before continuing.
                if (isPopRequired()) {
                    getSlidingActivity().getFragmentNavigator().popToContentFragment();
                }

                showHeader();

                // The four credential types follow one pattern. With more credentials pending, the
                // step is increased by one and startTransfer asks the server again, for example
                // step 1 becomes 2. Otherwise executeOperation runs. They differ only in what they
                // pass, and an unrecognized type falls through with no action.
                if (getString(R.string.transactionCredentialTypePassword).equalsIgnoreCase(credentialsType)) {
                    // Only the password branch carries forceDuplicateOp, which
                    // onCredentialsTypeSuccess sets when the user confirms a duplicate; it also
                    // passes credentialsStr as the first executeOperation argument.
                    SecurityCredentials credentials = new SecurityCredentials(credentialsTypeInUse,
                            credentialsStr, null, transactionCorrId, forceDuplicateOp);
                    if (hasMoreCredentials) {
                        int newCredStep = credStep + 1;
                        Logger2.info(getLogTag(), "credentialValidationSuccess user still has more"
                                + " credentials to insert, calling startTransferProcedures with"
                                + " credStep + 1=%s", newCredStep);
                        startTransfer(currency, newCredStep, transactionCorrId);
                    } else {
                        Logger2.info(getLogTag(), "credentialValidationSuccess user has successfully"
                                + " inserted all credentials, executing the operation...");
                        executeOperation(credentialsStr, credentials);
                    }
                } else if (getString(R.string.transactionCredentialTypeToken).equalsIgnoreCase(credentialsType)) {
                    SecurityCredentials credentials = new SecurityCredentials(
                            credentialsTypeInUse, credentialsStr, null, transactionCorrId, null);
                    if (hasMoreCredentials) {
                        int newCredStep = credStep + 1;
                        Logger2.info(getLogTag(), "credentialValidationSuccess user still has more"
                                + " credentials to insert, calling startTransferProcedures with"
                                + " credStep + 1=%s", newCredStep);
                        startTransfer(currency, newCredStep, transactionCorrId);
                    } else {
                        Logger2.info(getLogTag(), "credentialValidationSuccess user has successfully"
                                + " inserted all credentials, executing the operation...");
                        executeOperation(null, credentials);
                    }
                } else if (getString(R.string.transactionCredentialTypeSMS).equalsIgnoreCase(credentialsType)) {
                    SecurityCredentials credentials = new SecurityCredentials(
                            credentialsTypeInUse, credentialsStr, null, transactionCorrId, null);
                    if (hasMoreCredentials) {
                        int newCredStep = credStep + 1;
                        Logger2.info(getLogTag(), "credentialValidationSuccess user still has more"
                                + " credentials to insert, calling startTransferProcedures with"
                                + " credStep + 1=%s", newCredStep);
                        startTransfer(currency, newCredStep, transactionCorrId);
                    } else {
                        Logger2.info(getLogTag(), "user has successfully"
                                + " inserted all credentials, executing the operation...");
                        executeOperation(null, credentials);
                    }
                } else if (getString(R.string.transactionCredentialTypeFullPassword).equalsIgnoreCase(credentialsType)) {
                    // Uses the literal Password type instead of credentialsTypeInUse, unlike the
                    // other branches.
                    SecurityCredentials credentials = new SecurityCredentials(
                            "Password", credentialsStr, null, transactionCorrId, null);
                    if (hasMoreCredentials) {
                        int newCredStep = credStep + 1;
                        Logger2.info(getLogTag(), "credentialValidationSuccess"
                                + "user still has more credentials to insert, calling"
                                + " startTransferProcedures with"
                                + " credStep + 1=%s", newCredStep);
                        startTransfer(currency, newCredStep, transactionCorrId);
                    } else {
                        Logger2.info(getLogTag(), "user has successfully"
                                + " inserted all credentials, executing the operation...");
                        executeOperation(null, credentials);
                    }
                }
            } else {
                // On failure the error message is shown and the navigator returns to this
                // fragment; the operation is not executed.
                final String errorMsg = data.getString("errorMessage");
                Logger2.info(getLogTag(), "credentialValidationSuccess message=%s", errorMsg);
                getSlidingActivity().showAlert(null, errorMsg);
                getSlidingActivity().getFragmentNavigator().popAndShowContentFragment(this);
            }
        }
    }

    @Override
    public boolean shouldGetData(View inflatedView) {
        // Enables the options menu and returns false, telling the base class that no data load is
        // needed on inflation.
        setHasOptionsMenu(true);
        return false;
    }

    /**
     * Errors reported to this callback by OperationDetailsLoader are ignored, so no alert is
     * shown.
     */
    @Override
    public void onError(String message) {
    }

    /**
     * Updates the pending authorizations counter of the left menu.
     */
    @Override
    public void onSuccess(DayMessageOutput output) {
        // A null output leaves the cached counter and the left menu untouched.
        if(output != null){
            KeyValueCacheHandler cacheHandler = getSlidingActivity().getApplicationManager().getCacheManager().getEncryptedKeysTable();
            Bundle data = new Bundle();
            // The count is read as a short from the response fields and stored in the encrypted
            // key-value cache. The left menu is then asked to redraw its pending counter.
            short numPendingAuth = AppUtils.getShortValue(output.fields, "NumberOfPendentAuthorizations");
            data.putBoolean("updatePendingCounter", true);
            cacheHandler.setNumPendingAuthorizations(numPendingAuth);
            getNavigator().showFragment("LeftMenuFragment", data);
        }
    }

    /**
     * Method to initiate any given transfer based on input parameters.
     *
     * @param newCurrency the new currency
     * @param credStep the credentials step
     * @param correlationId the transaction correlation id
     */
    public void startTransfer(String newCurrency, int credStep, String correlationId) {
        // Currency and correlation id are stored on the fragment because CredentialTypeTask reads
        // them from the fields, and restarting at a later step reuses them.
        currency = newCurrency;

        this.correlationId = correlationId;
        Logger2.info(getLogTag(), "Transfer Step 1: getting credentials type...");
        // The step is passed as a string and parsed back in doInBackground. Giving only the
        // currency would make the task send -1, its value for a single-step credential flow.
        executeTask(new CredentialTypeTask(this), new String[]{newCurrency, String.valueOf(credStep)});
    }

    public final void addContactAfterOperation(ContactInfo contactInfo) {
        // Runs ContactUpdateTask on the draft's current contact; draft must be set, and the task
        // replaces draft.associatedContact with the contact it builds.
        executeTask(new ContactUpdateTask(contactInfo), new Beneficiary[]{draft.associatedContact});
    }

    /**
     * Format send receipt option (the little "pencil" icon in the operations
     * detail screen).
     *
     * @param protectiveLayer
     *            the protective layer
     * @param operationOptionsMenu
     *            the operation options menu
     * @param operationRecptOptionsLayer
     *            the operation recpt options layer
     * @param operationRcptOptionsListContentLayout
     *            the operation rcpt options list content layout
     */
    public void formatSendReceipt(final View protectiveLayer,
            final View operationOptionsMenu,
            final View operationRecptOptionsLayer,
            final View operationRcptOptionsListContentLayout) {
        // The receipt menu is hidden when the operation already succeeded or failed execution,
        // when the subclass forbids receipts, or when it was saved as a draft; otherwise the
        // listeners and options below are set up.
        final boolean canSendReceipt = canSendReceipt();
        if (opSuccess || execFailed || !canSendReceipt || draftSaved) {
            operationOptionsMenu.setVisibility(View.GONE);
            Logger2.info(getLogTag(), "formatSendReceipt with hasOpSuccessSTWF=%s"
                    + " hasExecFailedSTWF=%s canSendReceipt=%s isDraftSaved=%s, doing nothing.",
                    opSuccess, execFailed, canSendReceipt, draftSaved);
            return;
        }

        GuiUtils.setMenuIconAndText(getSlidingActivity(), operationOptionsMenu,
                R.drawable.ftr14, R.string.operationsSendReceipt);

        final SlidingMenusActivity activity = getSlidingActivity();
        final ApplicationManager applicationManager = getSlidingActivity()
                .getApplicationManager();

        final View operationRcptOptionsHeader = operationRecptOptionsLayer
                .findViewById(R.id.operationRcptOptionsHeader);
        final ImageView headerImage = (ImageView) operationRcptOptionsHeader
                .findViewById(R.id.headerImage);
        final TextView headerText = (TextView) operationRcptOptionsHeader
                .findViewById(R.id.headerText);

        final ListView listview = (ListView) operationRecptOptionsLayer
                .findViewById(R.id.operationRcptOptionsListView);

        // Tapping the menu shows the options list over a blurred protective layer.
        operationOptionsMenu.setOnClickListener(new ActivityClickListener(
                getSlidingActivity()) {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                Logger2.info(getLogTag(), "formatSendReceipt-onClick "
                        + "user clicked to send receipt, showing options.");
                GuiUtils.showBlurredAnimated(getSlidingActivity(),
                        protectiveLayer, operationRcptOptionsListContentLayout,
                        operationRecptOptionsLayer);
            }
        });

        // Tapping the content area, or the header image acting as a close icon, collapses the
        // options when they are shown; a second tap while hidden does nothing.
        operationRcptOptionsListContentLayout.setOnClickListener(new ActivityClickListener(
                getSlidingActivity()) {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if (operationRcptOptionsListContentLayout.getVisibility() == View.VISIBLE
                        && operationRecptOptionsLayer.getVisibility() == View.VISIBLE) {
                    ViewAnimations.hideAndCollapse(operationRecptOptionsLayer, operationRcptOptionsListContentLayout);
                }
            }
        });

        headerImage.setOnClickListener(new ActivityClickListener(
                getSlidingActivity()) {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if (operationRecptOptionsLayer.getVisibility() == View.VISIBLE) {
                    Logger2.info(getLogTag(), "formatSendReceipt-onClick user clicked on Close, hiding options.");
                    ViewAnimations.hideAndCollapse(operationRecptOptionsLayer, operationRcptOptionsListContentLayout);
                }
            }
        });

        GuiUtils.setHtmlFormattedText(headerText,
                 R.string.operationsReceipt);
        headerText.setTextColor(applicationManager.getMainColor());
        headerImage.setColorFilter(applicationManager.getSecondaryColor());

        // Items are plain strings, so the click handler matches them against the same resource
        // strings used to build the list. The fixed entries are tested for exact matches before
        // the prefix tests used for the per-contact entries.
        ActionItemAdapter.OnItemClickListener itemClickListener = new ActionItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item) {
                final String selectedItem = (String) item;
                Logger2.debug(getLogTag(), "onItemClick receipt option item=%s", selectedItem);

                // The list is collapsed before any action runs, whichever option was chosen.
                if (operationRecptOptionsLayer.getVisibility() == View.VISIBLE) {
                    ViewAnimations.hideAndCollapse(operationRecptOptionsLayer, operationRcptOptionsListContentLayout);
                }

                if (getString(R.string.operationsDoneMenuItemEmailInsert).equalsIgnoreCase(selectedItem)) {
                    Logger2.debug(getLogTag(), "formatSendReceipt-onItemClick user clicked to insert email");
                    // The boolean selects the input kind for the dialog: true here for email and
                    // false in the SMS branch, both tied to operationId.
                    GuiUtils.showContactInputDialog(activity, operationId, true, null);
                } else if (getString(R.string.operationsDoneMenuItemSMSInsert).equalsIgnoreCase(selectedItem)) {
                    Logger2.debug(getLogTag(), "formatSendReceipt-onItemClick user clicked to insert SMS");
                    GuiUtils.showContactInputDialog(activity, operationId, false, null);
                } else if (getString(R.string.operationsDoneMenuItemEmailMe).equalsIgnoreCase(selectedItem)) {
                    Logger2.debug(getLogTag(), "formatSendReceipt-onItemClick user clicked send notification to himself");
                    sendEmailReceiptToSelf(OperationFragment.this, activity);
                } else if (selectedItem.startsWith(getString(R.string.operationsDoneMenuItemEmail))) {
                    // The target is the text after the last space. For an item built as label,
                    // space, value, the value comes back out as long as it contains no space
                    // itself.
                    String[] parts = selectedItem.split(" ");
                    String sendTargetTo = parts[parts.length - 1]; // Last part of the string
                    Logger2.debug(getLogTag(), "formatSendReceipt-onItemClick user clicked send notification via email to email=%s", sendTargetTo);
                    String sendMethodType = getString(R.string.transactionNotificationMsgTypeEmail);
                    Utils.sendOperationNotification(activity, operationId, sendMethodType, sendTargetTo);
                } else if (selectedItem.startsWith(getString(R.string.operationsDoneMenuItemSMS))) {
                    String[] parts = selectedItem.split(" ");
                    String sendTargetTo = parts[parts.length - 1]; // Last part of the string
                    Logger2.debug(getLogTag(), "formatSendReceipt-onItemClick user clicked send notification via SMS to number=%s", sendTargetTo);
                    String sendMethodType = getString(R.string.transactionNotificationMsgTypeSMS);
                    Utils.sendOperationNotification(activity, operationId, sendMethodType, sendTargetTo);
                } else {
                    Logger2.error(getLogTag(), "formatSendReceipt-onItemClick user clicked on an unknown option, doing nothing.");
                }
            }
        };

        ApplicationManager applicationManager2 = getSlidingActivity()
                .getApplicationManager();

        // Option order: one entry per contact email, then one per contact phone, then the
        // insert-SMS entry, these three only when the receipt is editable. Send-to-self follows
        // when the user identifier is non-empty, and insert-email is always last.
        ArrayList<String> receiptOptionNames = new ArrayList<String>();
        if (isReceiptEditable()) {
            Logger2.info(getLogTag(), "getReceiptOptions "
                    + "this operation allows receipt edition");
            String[] additionalEmailsForReceipt = getAdditionalEmails();
            Logger2.debug(getLogTag(), "getReceiptOptions "
                    + "additionalEmailsForReceipt=%s",
                    StringUtils.joinWithSpaces(additionalEmailsForReceipt));
            if (!Utils.isArrayEmpty(additionalEmailsForReceipt)) {
                String inflatedReceiptItemEmail = getString(R.string.operationsDoneMenuItemEmail);
                for (int i = 0; i < additionalEmailsForReceipt.length; i++) {
                    // Entry text is the label, a space and the value, which the click handler
                    // splits back apart on the last space.
                    String descriptor = new StringBuilder(inflatedReceiptItemEmail).append(" ").append(additionalEmailsForReceipt[i]).toString();
                    receiptOptionNames.add(descriptor);
                }
            }

            String[] additionalTelephonesForReceipt = getAdditionalTelephones();
            Logger2.debug(getLogTag(), "getReceiptOptions " + "additionalTelephoneNumbers=%s",
                    StringUtils.joinWithSpaces(additionalTelephonesForReceipt));
            if (!Utils.isArrayEmpty(additionalTelephonesForReceipt)) {
                String inflatedReceiptItemSMS = getString(R.string.operationsDoneMenuItemSMS);
                for (int i = 0; i < additionalTelephonesForReceipt.length; i++) {
                    String descriptor = new StringBuilder(inflatedReceiptItemSMS).append(" ").append(additionalTelephonesForReceipt[i]).toString();
                    receiptOptionNames.add(descriptor);
                }
            }
            receiptOptionNames.add(getString(R.string.operationsDoneMenuItemSMSInsert));
        } else {
            Logger2.info(getLogTag(), "getReceiptOptions " + "this operation doesn't allow receipt edition");
        }
        // The user identifier serves as the customer's email address here and in
        // showEmailMeDialog.
        String customerEmail = applicationManager2.getUserIdentifier();
        if (!StringUtils.isNullOrEmpty(customerEmail)) {
            receiptOptionNames.add(getString(R.string.operationsDoneMenuItemEmailMe));
            Logger2.info(getLogTag(), "getReceiptOptions customer has email=%s", customerEmail);
        }
        receiptOptionNames.add(getString(R.string.operationsDoneMenuItemEmailInsert));

        ActionItemAdapter receiptOptionsAdapter = new ActionItemAdapter(activity,
                receiptOptionNames, 0, itemClickListener);
        // The adapter calls itemClickListener with the chosen string; dividers are then removed
        // from the list.
        listview.setAdapter(receiptOptionsAdapter);
        listview.setDivider(null);
        listview.setDividerHeight(0);
    }

    /**
     * Whether the operation allows including and removing (editing) receipt
     * contacts.
     */
    public abstract boolean isReceiptEditable();

    /**
     * Whether the operation allows the user to send its receipt.
     */
    public abstract boolean canSendReceipt();

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onBeforeOperation() {}

    /**
     * Called when the SMS credential messages could not be retrieved.
     */
    public void onCredentialsFailed() {}

    @Override
    public void onCredentialsTypeError(String errorMessage) {
        // A null message falls back to the generic error text; the credential flow stops at this
        // alert.
        String errorMsgToShow = errorMessage != null? errorMessage : getString(R.string.operationGenericError);
        Logger2.warn(getLogTag(), "Error while getting credentials type, showing errorMsg=%s", errorMsgToShow);

        getSlidingActivity().showAlert(null, errorMsgToShow);
    }

    /**
     * Executes the operation without credentials, since the server does not
     * require them.
     *
     * @param credentialsType the credentials type
     * @param correlationId the transaction correlation id
     */
    public void onNoCredentialsRequired(String credentialsType, String correlationId) {
        Logger2.info(getLogTag(), "Server is not requiring credentials for this operation, executing it now");
        // Uses the no-validation type string whichever no-validation variant the server returned,
        // and keeps forceDuplicateOp and the server's correlation id for executeOperation.
        SecurityCredentials securityCredentials = new SecurityCredentials(
                getString(R.string.transactionCredentialTypeNoValidation),
                null, null, correlationId, forceDuplicateOp);
        executeOperation(null, securityCredentials);
    }

    /**
     * Determines if the back stack must be popped after a credential was
     * successfully validated.
     *
     * @return whether the back stack should be popped
     */
    public boolean isPopRequired(){
        // Read by onFragmentDataReceived after a credential is validated; subclasses override it
        // to keep the back stack as it is.
        return true;
    }

    /**
     * Executes the operation. Must be implemented by more specific classes.
     *
     * @param credentialsStr the credentials str
     * @param securityCredentials the security credentials
     */
    public abstract void executeOperation(String credentialsStr,
            SecurityCredentials securityCredentials);

    /**
     * Shows an alert dialog with Yes/No buttons asking user if he wants
     * to receive an email with the receipt of the operation.
     *
     * @param activity the activity
     */
    public final void showEmailMeDialog(final SlidingMenusActivity activity) {
        // A null user identifier is replaced by the empty literal, so the formatted message never
        // contains the word null.
        final ApplicationManager applicationManager = activity.getApplicationManager();

        String email = "";
        if (applicationManager.getUserIdentifier() != null) {
            email = applicationManager.getUserIdentifier();
        }

        String msg = getString(R.string.accTransactDetailSendProofMsg, email);
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setMessage(msg);
        // Copied into a final local because email is reassigned above and the Yes listener needs
        // an effectively final value to capture.
        final String sendTargetTo = email;
        GuiUtils.setDialogButtons(dialog, getString(R.string.yesOption),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Logger2.info(getLogTag(), "emailMeAction-onClick user clicked yes, requesting email receipt...");
                        String transactionNotificationMsgType = getString(R.string.transactionNotificationMsgTypeEmail);
                        // Sends an email notification for operationId to the captured address; the
                        // No button only logs and closes.
                        Utils.sendOperationNotification(activity, operationId, transactionNotificationMsgType, sendTargetTo);
                    }
                },
                getString(R.string.noOption),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Logger2.info(getLogTag(), "emailMeAction-onClick user clicked no, closing dialog");
                    }
                }
        );
        activity.showAlertDialog(dialog);
    }

    /**
     * Shows a new fragment through the fragment navigator.
     *
     * @param fragment the fragment
     */
    public void showFragment(final BaseDataFragment fragment) {
        // Credential screens are shown through here, added as content fragments with the true
        // flag.
        getSlidingActivity().getFragmentNavigator().addContentFragment(fragment, true);
    }

    /**
     * Creates the credentials fragment for the given credentials type.
     *
     * @param positionsMrz
     *            the password positions, if any
     * @param credentialsType
     *            the credentials type
     * @param credentialsTo
     *            the target of the credentials
     *
     * @return the new credentials fragment.
     */
    public BaseDataFragment createOperationFragment(String[] positionsMrz,
            String credentialsType, final String credentialsTo) {
        // Password positions are null for the token and full-password types and come from the
        // server for the password type; callers pass getLogTag() as credentialsTo.
        return CredentialsFragment.newInstance3(positionsMrz, credentialsType, credentialsTo,
                null);
    }

    /**
     * The callback for the operation of showing or hiding the transference
     * details in the summary.
     *
     * @param operationDetails
     *            the operation details
     * @param toggleDetails
     *            the text view that toggles the visibility of the details view
     */
    public void toggleOperationDetails(final View operationDetails,
            final TextView toggleDetails) {
        // When the details are visible, the hide animation runs and the view becomes GONE only
        // when it ends. Otherwise the view is made VISIBLE as the show animation starts. The
        // toggle label changes at the end of each animation.
        if (operationDetails.getVisibility() == View.VISIBLE) {
            Logger2.info(getLogTag(), "showHideOperationDetails user clicked"
                    + " Hide Details, hiding details.");
            ViewAnimations.expandHeight(operationDetails, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) { }

                @Override
                public void onAnimationRepeat(Animation animation) { }

                @Override
                public void onAnimationEnd(Animation animation) {
                    toggleDetails.setText(getResources().getString(R.string.showDetails));
                    operationDetails.setVisibility(View.GONE);
                }
            });
        } else {
            Logger2.info(getLogTag(), "showHideOperationDetails user clicked"
                    + " Show Details, showing details.");
            ViewAnimations.collapseHeight(operationDetails, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    operationDetails.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) { }

                @Override
                public void onAnimationEnd(Animation animation) {
                    toggleDetails.setText(getResources().getString(R.string.hideDetails));
                }
            });
        }
    }

    /**
     * Update draft info.
     *
     * @param draftUpdated the draft updated
     */
    public void updateDraftInfo(TransferDraftSnapshot draftUpdated) {
        Logger2.info(getLogTag(), "updateDraftInfo received updated draft=%s. Going to update UI.", draftUpdated);
        // Replaces the draft. For transfers, amount and transaction data are copied from it, so a
        // later startTransfer sends the edited values; other draft types keep the previous amount
        // and data.
        draft = draftUpdated;
        if (draft instanceof Transfer) {
            amount = ((Transfer)draft).amount;
            transactionData = ((Transfer)draft).transactionData;
        }
        getSlidingActivity().getFragmentNavigator().popAndShowContentFragment(this);
        showHeader();
        updateUI(null);
    }

    /**
     * Load generic content.
     *
     * @param transactionId the transaction id
     * @param transactionSequence the transaction sequence
     */
    public void loadGenericContent(Integer transactionId, Integer transactionSequence) {
        // Loads only when the feature flag resource is on and a transaction id is given; otherwise
        // genericContent keeps its previous value. transactionSequence is passed through as it is.
        if (getSlidingActivity().getResources().getBoolean(R.bool.featureGetGenericContent) && transactionId != null) {
            ApplicationManager applicationManager = getSlidingActivity().getApplicationManager();
            GenericContentCacheHandler accountsTable = applicationManager.getCacheManager().getAccountsV2Table();
            genericContent = accountsTable.getGenericContent(transactionId, transactionSequence);
        }
    }

    /**
     * Called when the contact info was received; adds the contact to the
     * server, configuring the ContactManager first if needed.
     *
     * @param fragment the operation fragment
     * @param contactInfo the open data
     */
    public static void onContactInfoReceived(OperationFragment fragment, ContactInfo contactInfo) {
        Logger2.info(fragment.getLogTag(), "contactInfoReceived %s", contactInfo);
        ApplicationManager applicationManager = fragment.getSlidingActivity().getApplicationManager();
        ContactsManager contactManager = applicationManager.getContactManager();
        // When the contact configuration is loaded, the contact is sent at once. Otherwise
        // ContactConfigTask loads it first, with a callback that holds the fragment and the
        // contact info.
        if (contactManager.configLoaded) {
            Logger2.info(fragment.getLogTag(), "contactInfoReceived - ContactManager is configured, adding contact to server...");
            fragment.addContactAfterOperation(contactInfo);
        } else {
            Logger2.info(fragment.getLogTag(), "contactInfoReceived - ContactManager is not configured, configuring...");
            fragment.executeTask(new ContactConfigTask(fragment.getSlidingActivity(), new ContactConfigCallback(fragment, contactInfo)), new Void[0]);
        }
    }

     @Override
     public void onCredentialsTypeSuccess(final String credentialsType,
             final TransactionLabelValue[] labels, final Boolean hasMoreCredentials,
             final int credentialStep, final String correlationId,
             final Boolean isDuplicate) {
         // Called after the server chooses a credential type. A flagged duplicate may first need
         // user confirmation. Then no-validation executes at once, password fetches positions, SMS
         // requests a credential message, token and full password open a credentials screen, and
         // any other type shows an unsupported alert.
         Logger2.info(getLogTag(), "Get Credentials Type completed successfully: credentialsType=%s"
                 + " hasMoreCred=%s credStep=%s isDuplicate=%s", credentialsType,
                 hasMoreCredentials, credentialStep, isDuplicate);
         final SlidingMenusActivity activity = getSlidingActivity();
         ApplicationManager applicationManager = activity.getApplicationManager();
         // A null isDuplicate counts as not a duplicate; only Boolean.TRUE enters the check.
         if (Boolean.TRUE.equals(isDuplicate)) {
             Integer transIdInt = StringUtils.parseInteger(transactionId, getLogTag(), "GetCred-success");
             Integer subTransIdInt = subTransactionId;
             Resources resources = activity.getResources();
             // The two resource arrays are parallel: index i pairs a transaction id with a sub id,
             // and a sub id of -1 matches any sub transaction. With arrays {5} and {-1},
             // transaction 5 is flagged whatever its sub id. The sub-id array must be at least as
             // long as the id array.
             int[] transIds = resources.getIntArray(R.array.duplicatedTransIDsToDetect);
             int[] subTransIds = resources.getIntArray(R.array.duplicatedTransSubIDsToDetect);
             boolean found = false;
             for (int i = 0; i < transIds.length; i++) {
                 int subTransId = subTransIds[i];
                 if (transIdInt == transIds[i] && (subTransIdInt == subTransId || subTransId == -1)) {
                     found = true;
                     break;
                 }
             }

             // A duplicate not listed in the arrays proceeds without asking the user.
             if (found) {
                 String message = getString(R.string.operationsDuplicatedTransTitle);
                 String description = getString(R.string.operationsDuplicatedTransMsg);
                 ViewBinder confirmListener = new ViewBinder() {
                     @Override
                     public void bindView(Bundle data, View view) {
                         Logger2.debug(getLogTag(), "User confirmed that he wants to perform the transaction again");
                         // On confirm, forceDuplicateOp is set and this method re-enters with
                         // isDuplicate false, so the check is skipped and routing continues with
                         // the same values. Cancel has no listener, so the flow stops there.
                         OperationFragment.this.forceDuplicateOp = true;
                         onCredentialsTypeSuccess(credentialsType, labels, hasMoreCredentials, credentialStep, correlationId, false);
                     }
                 };
                 String confirmText = getString(R.string.operationsDuplicatedTransContinue);
                 String cancelText = getString(R.string.operationsDuplicatedTransCancel);
                 getSlidingActivity().showAlertWithOptions(message, description, confirmText, confirmListener, cancelText, null, null);
                 return;
             }
         }

         if (getString(R.string.transactionCredentialTypeNoValidation).equalsIgnoreCase(credentialsType)
                 || getString(R.string.transactionCredentialTypeNoValidationUFP).equalsIgnoreCase(credentialsType)) {
             onNoCredentialsRequired(credentialsType, correlationId);
         } else if (getString(R.string.transactionCredentialTypePassword).equalsIgnoreCase(credentialsType)
                 || getString(R.string.transactionCredentialTypeToken).equalsIgnoreCase(credentialsType)
                 || getString(R.string.transactionCredentialTypeSMS).equalsIgnoreCase(credentialsType)
                 || getString(R.string.transactionCredentialTypeFullPassword).equalsIgnoreCase(credentialsType)) {
             // Remembered so onFragmentDataReceived can pass the type into SecurityCredentials and
             // saveState can persist it.
             credentialsTypeInUse = credentialsType;

             if (getString(R.string.transactionCredentialTypePassword).equalsIgnoreCase(credentialsType)) {
                 ResultCallback3 cb = new ResultCallback3() {
                     @Override
                     public void onResult(XmlRecord resultRecord) {
                         PasswordCredentialPositionsOutput result = (PasswordCredentialPositionsOutput) resultRecord;
                         Logger2.info(getLogTag(), "passwordCredentialPositionsRetrieved "
                                 + "currentOperation=%s", StringUtils.joinWithSpaces(result.getPositions()));
                         // The positions returned by the server go to the credentials screen built
                         // by createOperationFragment.
                         showFragment(createOperationFragment(result.getPositions(),
                                 credentialsType, getLogTag()));
                     }

                    @Override
                    public void onFinished() {
                         // This callback only logs a warning; no screen is shown.
                         Logger2.warn(getLogTag(), "passwordCredentialPositionsFailed");
                    }
                 };

                 final String username = applicationManager.getUsername();
                 executeTask(new PasswordPositionsRequest(activity, cb, false), new String[]{username});
             } else if (getString(R.string.transactionCredentialTypeSMS).equalsIgnoreCase(credentialsType)) {
                 Logger2.debug(getLogTag(), "success requesting SMS Validation credentials.");
                 // Repeats the transaction id lookup of CredentialTypeTask.doInBackground, but
                 // runs on the calling thread.
                 String username = ApplicationManager.instance.getUsername();
                 String transId = null;
                 try {
                     final TransConfigDescsTable table = ApplicationManager.instance.getCacheManager().getTransConfigDescsTable();
                     // Integer.valueOf throws on a null or non-numeric transactionId. The catch
                     // leaves transId null, which becomes 0 below.
                     TransactionConfiguration configuration = table.getTransactionConfiguration(Integer.valueOf(transactionId),
                             subTransactionId);
                     transId = Utils.getTransactionId(getSlidingActivity(), configuration);
                 } catch (Exception e) {
                     Logger2.info(getLogTag(), "Error while getting transactionId for credential type selection", e);
                 }

                 if (transId == null) {
                     Logger2.error(getLogTag(), "doInBackground setting tId=0 because it is null");
                     transId = "0";
                 }

                 // The default currency is also stored on the fragment, so later steps see it.
                 if (currency == null) {
                     currency = getString(R.string.defaultCurrency);
                 }

                 // Fields of the SMS message request. The same input object goes to the
                 // confirmation fragment once the server answers, together with the labels
                 // received from CredentialTypeTask.
                 final CredentialMessageInput smsCredentialInput = new CredentialMessageInput();
                 smsCredentialInput.fields.put("AddToSafeTransactions", Boolean.valueOf(false));
                 smsCredentialInput.fields.put("AccountSequence", accountSequence + "");
                 smsCredentialInput.fields.put("TransactionId", Integer.parseInt(transId));
                 smsCredentialInput.fields.put("Amount", amount);
                 smsCredentialInput.fields.put("Currency", currency);
                 smsCredentialInput.fields.put("TransactionData", labels);
                 smsCredentialInput.fields.put("CredentialType", credentialsType);

                 ResourceCallback cb = new ResourceCallback() {
                     @Override
                     public void notifyReady() {
                         Logger2.warn(getLogTag(), "passwordCredentialPositionsFailed");
                         onCredentialsFailed();
                     }

                     @Override
                     public void notifyResult(CredentialMessageResponse result) {
                         Logger2.info(getLogTag(), "passwordCredentialMessagesRetrieved!");
                         showFragment(createConfirmationFragment(credentialsType, getLogTag(), (String) result.fields.get("SignatureInputField"), smsCredentialInput));
                     }
                 };
                 executeTask(new PasswordMessagesRequest(getSlidingActivity(), smsCredentialInput, cb, false, false), new String[]{username});
             } else if (getString(R.string.transactionCredentialTypeToken).equalsIgnoreCase(credentialsType)) {
                 Logger2.debug(getLogTag(), "success requesting Token Validation credentials.");
                 showFragment(createOperationFragment(null, credentialsType, getLogTag()));
             } else if (getString(R.string.transactionCredentialTypeFullPassword).equalsIgnoreCase(credentialsType)) {
                 Logger2.debug(getLogTag(), "success requesting Full Password Validation credentials.");
                 showFragment(createOperationFragment(null, credentialsType, getLogTag()));
             }
         } else {
             Logger2.error(getLogTag(), "success received credentials type is not supported.");
             activity.showAlert(null, getString(R.string.operationsUnsupportedAuthenticationType));
         }
    }

    /**
     * Bank Transference task to get Credentials Type by making a call to
     * the corresponding infrastructure method
     *
     */
    public class CredentialTypeTask extends BankingAsyncTask {

        /** The has more credentials. */
        public boolean hasMoreCredentials;

        /** The credential step. */
        public int credentialStep;

        /** The correlation id. */
        public String correlationIdResult;

        /** The credentials type callback. */
        public final CredentialsCallback callback;

        /**
         * Instantiates a new credential type task.
         *
         * @param callback
         *            the callback
         */
        public CredentialTypeTask(CredentialsCallback callback) {
            // Bound to the hosting activity; the task reads the outer fragment's fields both in
            // the background and after completion.
            super(getSlidingActivity());
            this.callback = callback;
        }

        @Override
        public Object doInBackground(Object... arg0) {
            // Arguments come from startTransfer: the currency, then an optional credential step.
            String[] args = (String[]) arg0;
            String newCurrency = args[0];
            // -1 is the step sent when the caller gives no step.
            String multiCredStep = "-1";
            if (args.length > 1) {
                multiCredStep = args[1];
            } else {
                Logger2.info(getLogTag(), "doInBackground setting multiCredStep to -1"
                        + " since this operation does not require multi step"
                        + " credentials authentication");
            }

            ApplicationManager appManager = getSlidingActivity().getApplicationManager();
            CommsManager infrastructure = appManager.getTargetInfrastructure();

            // Copies transactionData into an array for the request; transactionData must be
            // non-null by this point.
            TransactionLabelValue[] labels = new TransactionLabelValue[transactionData.size()];
            for (int i = 0; i < transactionData.size(); i++) {
                labels[i] = transactionData.get(i);
            }
            // Looks up the configuration for transactionId and subTransactionId to get the id sent
            // to the server. Any failure, including a non-numeric transactionId, falls back to 0.
            String transId = null;
            try {
                final TransConfigDescsTable table = appManager.getCacheManager().getTransConfigDescsTable();
                TransactionConfiguration configuration = table.getTransactionConfiguration(Integer.valueOf(transactionId),
                        subTransactionId);
                transId = Utils.getTransactionId(getSlidingActivity(), configuration);
            } catch (Exception e) {
                Logger2.info(getLogTag(), "Error while getting transactionId for credential type selection", e);
            }

            if (transId == null) {
                Logger2.error(getLogTag(), "doInBackground setting tId=0 because it is null");
                transId = "0";
            }

            if (newCurrency == null) {
                newCurrency = getString(R.string.defaultCurrency);
            }

            XmlRecord credentialTypeSelectionOutput = null;
            try {
                Logger2.info(getLogTag(), "doInBackground will call getCredentialTypeSelection"
                        + " with username=%s srcAccSeq=%s transactionId=%s tId=%s amount=%s"
                        + " currency=%s subTransId=%s transactionCorrelationId=%s"
                        + "credStepNumber=%s", appManager.getUsername(), accountSequence, transactionId,
                        transId, amount, newCurrency, subTransactionId,
                        correlationId, multiCredStep);

                // correlationId here is the outer field set by startTransfer. The correlation id
                // returned by the server is kept separately in correlationIdResult and handed to
                // the callback.
                credentialTypeSelectionOutput = infrastructure.getCredentialTypeSelection(
                        getSlidingActivity(), String.valueOf(accountSequence),
                        Integer.valueOf(Integer.parseInt(transId)), amount, newCurrency,
                        labels, Boolean.valueOf(false), subTransactionId, correlationId,
                        Integer.valueOf(Integer.parseInt(multiCredStep)));
                if (credentialTypeSelectionOutput != null) {
                    correlationIdResult = (String) credentialTypeSelectionOutput.fields.get("TransactionCorrelationId");
                    // A missing HasMoreCredentials counts as false. credentialStep echoes the step
                    // sent, for example 2 when the argument was "2".
                    hasMoreCredentials = Boolean.TRUE.equals(AppUtils.getBooleanValue(
                            credentialTypeSelectionOutput.fields,
                            "HasMoreCredentials"));
                    credentialStep = Integer.parseInt(multiCredStep);
                }
            } catch (Exception e) {
                // Network or parse failures return null, which onPostExecute turns into the
                // generic error.
                Logger2.info(getLogTag(), "doInBackground Error while getting credential type selection", e);
                credentialTypeSelectionOutput = null;
            }

            return credentialTypeSelectionOutput;
        }

        @Override
        public void onPostExecute(Object result) {
            // The result is cast to CredentialTypeSelectionOutput, and a null result skips
            // straight to the generic error.
            CredentialTypeSelectionOutput credTypeOutput = (CredentialTypeSelectionOutput) result;
            super.onPostExecute(credTypeOutput);

            if (credTypeOutput == null) {
                Logger2.info(getLogTag(), "onPostExecute CredentialTypeSelectionOutput=null");
                callback.onCredentialsTypeError(getString(R.string.operationGenericError));
            } else {
                // On a server-reported failure, the server message, or the generic error when
                // there is none, goes to onCredentialsTypeError.
                boolean success = Utils.getResultCodeOrNull(credTypeOutput.getCommonServiceOutput());
                String requestCompleteErrorMsg = Utils.getErrorMessage(credTypeOutput.getCommonServiceOutput(), getString(R.string.operationGenericError));
                Logger2.info(getLogTag(), "onPostExecute CredentialTypeSelectionOutput"
                        + " success=%s message=%s credentialType=%s",
                        success, requestCompleteErrorMsg, credTypeOutput.getCredentialsType());
                if (success) {
                    // Labels are rebuilt from transactionData on completion and passed on; the SMS
                    // path later puts them into its message request.
                    final TransactionLabelValue[] labels = new TransactionLabelValue[transactionData.size()];
                    for (int i = 0; i < transactionData.size(); i++) {
                        labels[i] = transactionData.get(i);
                    }
                    // IsDuplicate may be null; onCredentialsTypeSuccess treats only TRUE as a
                    // duplicate.
                    Boolean isDuplicate = AppUtils.getBooleanValue(credTypeOutput.fields, "IsDuplicate");
                    callback.onCredentialsTypeSuccess(credTypeOutput.getCredentialsType(),
                            labels, Boolean.valueOf(hasMoreCredentials), credentialStep,
                            correlationIdResult, isDuplicate);
                } else {
                    callback.onCredentialsTypeError(requestCompleteErrorMsg);
                }
            }
        }
    }

    /**
     * Task that builds the contact received after the operation, stores it in
     * the draft and sends it to the server.
     */
    public class ContactUpdateTask extends AddOrUpdateContactTask {
        public final ContactInfo contactInfo;

        public ContactUpdateTask(ContactInfo contactInfo) {
            super(getSlidingActivity(), true);
            this.contactInfo = contactInfo;
        }

        @Override
        public String doInBackground(Beneficiary... arg0) {
            Logger2.info("AddOrUpdateContactAfterOp", "doInBackground preparing to add contact to server...");

            final Activity activity = getSlidingActivity();
            ContactsManager contactManager = ((ApplicationManager) activity.getApplication()).getContactManager();
            Beneficiary associatedContact = draft.associatedContact;
            // Fetches the contact for the id or creates one, then overwrites name, creation date,
            // phones and emails with the values from contactInfo.
            Beneficiary added = contactManager.getOrCreateContact(activity, contactInfo.contactId);
            added.fields.put("BeneficiaryName", contactInfo.beneficiaryName);
            // An invalid beneficiary id means the contact does not exist on the server yet, so
            // isAdding is true; otherwise it is an update.
            isAdding = !ContactsManager.isValidName(activity, added.getBeneficiaryId());
            Logger2.debug("AddOrUpdateContactAfterOp", "doInBackground adding=%s", isAdding);

            // The creation date is the current device time, formatted with its offset.
            String addedDate = StringUtils.formatDateWithOffset(Calendar.getInstance().getTime());
            added.fields.put("CreationDate", addedDate);

            final ArrayList<BeneficiaryPhone> containedPhones = contactInfo.telephones;
            // The phone and email lists are copied into typed arrays before being stored in the
            // contact fields.
            BeneficiaryPhone[] phones = new BeneficiaryPhone[containedPhones.size()];
            for (int i = 0; i < phones.length; i++) {
                phones[i] = containedPhones.get(i);
            }
            added.fields.put("Telephones", phones);

            final ArrayList<BeneficiaryEmailAddress> containedEmails = contactInfo.emailAddresses;
            BeneficiaryEmailAddress[] emails = new BeneficiaryEmailAddress[containedEmails.size()];
            for (int i = 0; i < emails.length; i++) {
                emails[i] = containedEmails.get(i);
            }
            added.fields.put("EmailAddresses", emails);

            Integer transId = Integer.valueOf(transactionId);
            Integer subTransId = subTransactionId;
            // Maps the operation's transaction and sub transaction to a contact transaction id,
            // whose detail config supplies the label; detailCode is the value added. A missing
            // config leaves the label null. transactionId must be numeric here.
            String contactTransId = contactManager.findContactTransactionId(transId, subTransId);

            String detailLabel = null;
            ContactsManager.DetailConfig detailConfig = contactManager.detailConfigs.get(contactTransId);
            if (detailConfig != null) {
                detailLabel = detailConfig.label;
            }
            Logger2.info("AddOrUpdateContactAfterOp", "doInBackground transId=%s subTransId=%s contactTransId=%s detailLabel=%s",
                    transId, subTransId, contactTransId, detailLabel);
            boolean addedDetail = contactManager.addDetail(added, contactTransId, detailLabel, detailCode);
            Logger2.info("AddOrUpdateContactAfterOp", "doInBackground detail added detail=%s", addedDetail);

            // saved is reset and the draft now points to the built contact, so
            // onContactAddComplete later reads this same object.
            added.saved = false;
            draft.associatedContact = added;
            Logger2.info("AddOrUpdateContactAfterOp", "doInBackground sending contact to server; associatedContact=%s", added);
            // The superclass sends the built contact to the server and returns its result string.
            return super.doInBackground(new Beneficiary[]{added});
        }

        @Override
        public void onPostExecute(String result) {
            String contactId = result;
            super.onPostExecute(contactId);
            // The result goes to onContactAddComplete after the superclass's own post-processing
            // has run.
            onContactAddComplete(contactId);
        }
    }
}
