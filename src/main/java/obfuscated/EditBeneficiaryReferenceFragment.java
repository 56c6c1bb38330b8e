/*
 * Lets the user edit or delete one reference (a BeneficiaryTransaction) of a saved beneficiary
 * contact, with two editable fields, a delete button and Cancel/Save bottom menus. Transaction and
 * beneficiaryContact arrive in a bundle and are saved under the same keys. shouldGetData records
 * the original label and value in the detail* fields and copies them into the edited* fields,
 * which the text field listeners then keep up to date. Save writes the edits into the contact's
 * transactions whose id matches, while Delete removes the matching transaction after a
 * confirmation. Both then validate the contact and either delete it or send it through
 * AddOrUpdateContactTask, whose result reaches onContactAddComplete, which updates the local store
 * and returns to BeneficiariesFragment on success.
 */
package obfuscated;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * Edit beneficiary contact reference
 */
public class EditBeneficiaryReferenceFragment
    extends BaseDataFragment {

    /**
     * The reference being edited. Its transaction id selects which of the contact's transactions
     * Save changes and Delete removes.
     */
    public BeneficiaryTransaction Transaction;
    /**
     * The contact that owns the reference. Save and Delete both change it in place, and it is what
     * the contact tasks and the local store receive.
     */
    public Beneficiary beneficiaryContact;
    /**
     * detailLabel and detailValue hold the label and value as first loaded. Save compares against
     * them to tell whether anything changed.
     */
    public String detailLabel;
    public String detailValue;
    /**
     * editedLabel and editedValue start as copies of the originals. The text field listeners
     * overwrite them, and clearing a field sets an empty string rather than null.
     */
    public String editedLabel;
    public String editedValue;

    /**
     * Same-named subclass of the package's AddOrUpdateContactTask, so every new
     * AddOrUpdateContactTask in this fragment resolves to this class and reports its result back
     * here.
     */
    public class AddOrUpdateContactTask
        extends obfuscated.AddOrUpdateContactTask {

        public AddOrUpdateContactTask(SlidingMenusActivity activity) {
            super(activity, false);
        }

        @Override
        public void onPostExecute(String obj) {
            String result = (String) obj;
            // The superclass handling runs first; only then does the result, the returned contact
            // id, go to onContactAddComplete.
            super.onPostExecute(result);
            Logger.d("AddOrUpdateContactTask", "onPostExecute result=%s", result);
            EditBeneficiaryReferenceFragment.this.onContactAddComplete(result);
        }
    }

    /**
     * Asks for confirmation, and only the yes option runs DeleteContactAsyncTask on the contact.
     * The filtering, validation and re-save all happen inside that task's completion callback, so
     * the contact is not changed until the task finishes.
     */
    public final void showDeleteConfirmation() {
        DialogActionListener onYesListener = new DialogActionListener() {
            @Override
            public void bindView(Bundle bundle, View view) {
                new DeleteContactAsyncTask(EditBeneficiaryReferenceFragment.this.getSlidingActivity(), EditBeneficiaryReferenceFragment.this.beneficiaryContact, new DialogActionListener() {
                    @Override
                    public void bindView(Bundle bundle, View view) {
                        Logger.i("EditBeneficiaryReferenceFragment",
                            "user clicked to delete field transaction/detail label=%s detailValue=%s id=%s", EditBeneficiaryReferenceFragment.this.editedLabel, EditBeneficiaryReferenceFragment.this.editedValue, EditBeneficiaryReferenceFragment.this.Transaction.getTransactionId());
                        // Without an id or value there is nothing to match against, so the handler
                        // returns and leaves the contact's transactions as they are.
                        if (EditBeneficiaryReferenceFragment.this.Transaction.getTransactionId() == null || EditBeneficiaryReferenceFragment.this.editedValue == null) {
                            Logger.w("EditBeneficiaryReferenceFragment",
                                "user clicked to delete field transaction/detail, but transId=%s and detailValue=%s, so we are unable to delete it", EditBeneficiaryReferenceFragment.this.Transaction.getTransactionId(), EditBeneficiaryReferenceFragment.this.editedValue);
                            return;
                        }
                        BeneficiaryTransaction[] returnTrans = EditBeneficiaryReferenceFragment.this.beneficiaryContact.getTransactions();
                        List<BeneficiaryTransaction> keepTransactions = new ArrayList<>();
                        // A transaction is dropped only when both its id and its displayed value
                        // match, and every such match goes, not just the first. With id 7 and
                        // editedValue "123", transactions (7,"123"), (7,"456") and (9,"123") keep
                        // the last two. Because editedValue follows the text field, a value typed
                        // before pressing delete must equal a stored value for anything to be
                        // removed.
                        for (BeneficiaryTransaction transaction : returnTrans) {
                            String value = ContactsManager.getTransactionValue(EditBeneficiaryReferenceFragment.this.getSlidingActivity(), transaction);
                            if (EditBeneficiaryReferenceFragment.this.Transaction.getTransactionId().equals(transaction.getTransactionId())
                                && EditBeneficiaryReferenceFragment.this.editedValue.equals(value)) {
                                Logger.i("EditBeneficiaryReferenceFragment", "deleting transaction id=%s val=%s", EditBeneficiaryReferenceFragment.this.Transaction.getTransactionId(), value);
                            } else {
                                Logger.i("EditBeneficiaryReferenceFragment",
                                    "keeping transaction id=%s val=%s", EditBeneficiaryReferenceFragment.this.Transaction.getTransactionId(), value);
                                keepTransactions.add(transaction);
                            }
                        }
                        // Copies the kept transactions into an array of exactly their count, which
                        // then replaces the contact's "Transactions" field.
                        returnTrans = new BeneficiaryTransaction[keepTransactions.size()];
                        keepTransactions.toArray(returnTrans);
                        Logger.d("EditBeneficiaryReferenceFragment", "current transactions for contact: %s", Integer.valueOf(returnTrans.length));
                        for (BeneficiaryTransaction transaction2 : returnTrans) {
                            Logger.d("EditBeneficiaryReferenceFragment",
                                "transaction id=%s val=%s", EditBeneficiaryReferenceFragment.this.Transaction.getTransactionId(), ContactsManager.getTransactionValue(EditBeneficiaryReferenceFragment.this.getSlidingActivity(), transaction2));
                        }
                        EditBeneficiaryReferenceFragment.this.beneficiaryContact.fields.put("Transactions", returnTrans);
                        Logger.i("EditBeneficiaryReferenceFragment", "user clicked save contact button, validating contact...");
                        String error = EditBeneficiaryReferenceFragment.this.validateContact();
                        Logger.i("EditBeneficiaryReferenceFragment", "user clicked save contact button, validated contact error=%s", error);
                        // Unlike onSaveClicked, an empty error string also counts as valid here.
                        if (StringUtils.isNullOrEmpty(error)) {
                            int numTrans = EditBeneficiaryReferenceFragment.this.beneficiaryContact.getTransactions().length;
                            // With no transactions left, the contact itself is deleted. The screen
                            // then goes to BeneficiariesFragment with success false, whatever the
                            // delete result was.
                            if (numTrans < 1) {
                                Logger.d("EditBeneficiaryReferenceFragment", "user clicked save contact button, it has no transactions, calling DeleteContactTask");
                                new DeleteContactAsyncTask(EditBeneficiaryReferenceFragment.this.getSlidingActivity(), EditBeneficiaryReferenceFragment.this.beneficiaryContact, new DialogActionListener() {
                                    @Override
                                    public void bindView(Bundle args, View info) {
                                        Logger.d("EditBeneficiaryReferenceFragment", "finished deleting contact; success=%s, finishing this", Boolean.valueOf(args.getBoolean("result")));
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("success", false);
                                        bundle.putSerializable("beneficiary_edit_ref", EditBeneficiaryReferenceFragment.this.beneficiaryContact);
                                        bundle.putString("dstFragmentTag", "BeneficiariesFragment");
                                        // Here BeneficiariesFragment is shown before the back
                                        // press, the reverse of the order on the success path in
                                        // onContactAddComplete.
                                        EditBeneficiaryReferenceFragment.this.navigator.showFragment("BeneficiariesFragment", bundle);
                                        EditBeneficiaryReferenceFragment.this.getSlidingActivity().getFragmentNavigator().onBackPressed();
                                    }
                                }).execute(new Void[0]);
                            } else {
                                Logger.d("EditBeneficiaryReferenceFragment", "user clicked save contact button, it has %s transactions, calling DeleteContactTask", Integer.valueOf(numTrans));
                                // Saves the reduced contact; the result comes back through the
                                // inner AddOrUpdateContactTask into onContactAddComplete.
                                new AddOrUpdateContactTask(EditBeneficiaryReferenceFragment.this.getSlidingActivity()).execute(new Beneficiary[]{EditBeneficiaryReferenceFragment.this.beneficiaryContact});
                            }
                            return;
                        }
                        // On a validation error the message is shown, and the trimmed transaction
                        // array stays on the in-memory contact.
                        EditBeneficiaryReferenceFragment.this.getSlidingActivity().showAlert(null, error);
                    }
                }).execute(new Void[0]);
            }
        };
        // The yes option runs onYesListener, and the cancel option is given no listener.
        getSlidingActivity().showAlertWithOptions(getString(R.string.editBeneficiariesReferenceDelete), getString(R.string.contactMngDeleteReferenceMsg), getString(R.string.contactMngDeleteContactConfirm), onYesListener, getString(R.string.contactMngDeleteContactCancel), null, null);
    }

    public final void onCancelClicked() {
        Logger.i("EditBeneficiaryReferenceFragment", "leftMenuClick user clicked in Cancel, going to the last screen.");
        getSlidingActivity().getFragmentNavigator().onBackPressed();
    }

    /**
     * Applies the edited label and value to every transaction whose id matches the edited
     * reference, then validates the whole contact. If it is valid, the contact is deleted when it
     * has no transactions and otherwise sent through AddOrUpdateContactTask. If not, the error is
     * shown as an alert and nothing is sent.
     */
    public final void onSaveClicked() {
        Logger.i("EditBeneficiaryReferenceFragment", "rightMenuClick user cliced in Save. Saving beneficiary transaction info.");
        GuiUtils.hideKeyboard(getSlidingActivity());
        BeneficiaryTransaction[] returnTrans = this.beneficiaryContact.getTransactions();
        List<BeneficiaryTransaction> keepTransactions = new ArrayList<>();
        for (BeneficiaryTransaction transaction : returnTrans) {
            String value = ContactsManager.getTransactionValue(getSlidingActivity(), transaction);
            // A matching transaction is rewritten unless both label and value are unchanged, so
            // editing either one is enough. Transaction's id must be non-null, and editedValue and
            // editedLabel must be non-null once an id matches, or these equals calls throw.
            if (this.Transaction.getTransactionId().equals(transaction.getTransactionId())
                && !(this.editedValue.equals(this.detailValue) && this.editedLabel.equals(this.detailLabel))) {
                transaction.fields.put("TransactionDescription", this.editedLabel);
                // The new value goes into the first label of the edited reference, so that
                // reference needs at least one label. That label array is then set on the matching
                // transaction.
                this.Transaction.getTransactionLabels()[0].fields.put("LabelValue", this.editedValue);
                transaction.fields.put("TransactionLabels", this.Transaction.getTransactionLabels());
                Logger.i("EditBeneficiaryReferenceFragment", "change transaction info=%s val=%s", this.Transaction.getTransactionId(), value);
                keepTransactions.add(transaction);
            } else {
                Logger.i("EditBeneficiaryReferenceFragment", "keeping transaction info=%s val=%s", this.Transaction.getTransactionId(), value);
                keepTransactions.add(transaction);
            }
        }
        Logger.i("EditBeneficiaryReferenceFragment", "user clicked save contact button, validating contact...");
        String error = validateContact();
        Logger.i("EditBeneficiaryReferenceFragment", "user clicked save contact button, validated contact error=%s", error);
        // Only null means valid here, which is what validateContact returns when every transaction
        // passes.
        if (error == null) {
            int numTrans = Utils.safeLength(this.beneficiaryContact.getTransactions());
            if (numTrans < 1) {
                Logger.d("EditBeneficiaryReferenceFragment", "user clicked save contact button, it has no transactions, calling DeleteContactTask");
                // This callback only logs, so deleting an emptied contact from Save does not
                // navigate away.
                new DeleteContactAsyncTask(getSlidingActivity(), this.beneficiaryContact, new DialogActionListener() {
                    @Override
                    public void bindView(Bundle args, View info) {
                        Logger.d("EditBeneficiaryReferenceFragment", "finished deleting contact; success=%s, finishing this", Boolean.valueOf(args.getBoolean("result")));
                    }
                }).execute(new Void[0]);
            } else {
                Logger.d("EditBeneficiaryReferenceFragment", "user clicked save contact button, it has %s transactions, calling DeleteContactTask", Integer.valueOf(numTrans));
                new AddOrUpdateContactTask(getSlidingActivity()).execute(new Beneficiary[]{this.beneficiaryContact});
            }
            return;
        }
        getSlidingActivity().showAlert(null, error);
    }

    /**
     * Checks each of the contact's transactions in order and returns the message for the first
     * invalid one, or null when all pass. The detail type from getDetailType picks the rule. Types
     * 0, 1, 4 and 5 need a non-empty value, types 2 and 3 go to AppUtils.validateAccountNumber,
     * and any other type passes.
     */
    public final String validateContact() {
        boolean valid;
        Logger.i("EditBeneficiaryReferenceFragment", "validateContact: validating contact...");
        for (BeneficiaryTransaction transaction : this.beneficiaryContact.getTransactions()) {
            ContactsManager contactManager = getSlidingActivity().getApplicationManager().getContactManager();
            String label = transaction.getDescription();
            String value = ContactsManager.getTransactionValue(getSlidingActivity(), transaction);
            // Stays -1 when the id is null, which the switch ignores as unknown.
            int transType = -1;
            if (transaction.getTransactionId() != null) {
                transType = contactManager.getDetailType(transaction.getTransactionId() + "");
            }
            Logger.d("EditBeneficiaryReferenceFragment", "validateContact contact detail: id=%s label=%s value=%s", Integer.valueOf(transType), label, value);
            switch (transType) {
                case 0:
                case 1:
                    Logger.d("EditBeneficiaryReferenceFragment", "validateContact validating contact reference %s", value);
                    valid = value != null && value.length() > 0;
                    break;
                case 2:
                case 3:
                    Logger.d("EditBeneficiaryReferenceFragment", "validateContact validating contact detail transfer %s", value);
                    // The boolean argument is true only for type 2, so the same routine checks
                    // types 2 and 3 with different settings.
                    valid = AppUtils.validateAccountNumber(getSlidingActivity(), transType == 2, value);
                    break;
                case 4:
                case 5:
                    Logger.d("EditBeneficiaryReferenceFragment", "validateContact validating contact reference %s", value);
                    valid = value != null && value.length() > 0;
                    break;
                default:
                    Logger.d("EditBeneficiaryReferenceFragment", "validateContact ignoring unknown contact detail id=%s label=%s value=%s", Integer.valueOf(transType), label, value);
                    valid = true;
                    break;
            }
            Logger.d("EditBeneficiaryReferenceFragment", "validateContact contact detail: id=%s label=%s value=%s valid=%s", Integer.valueOf(transType), label, value, Boolean.valueOf(valid));
            if (!valid) {
                String errorMsg;
                // If the label or the value is empty, the generic message is used, since there
                // would be nothing to put into the placeholders.
                if (label == null || label.length() <= 0 || value == null || value.length() <= 0) {
                    errorMsg = getString(R.string.contactMngErrorInAnyField);
                } else {
                    // Fills the ${FIELD} and ${VALUE} placeholders. With label "Rent" and value
                    // "12", a template such as "${FIELD}: ${VALUE}" becomes "Rent: 12".
                    errorMsg = getString(R.string.contactMngErrorInField).replace("${FIELD}", label).replace("${VALUE}", value);
                }
                Logger.d("EditBeneficiaryReferenceFragment", "validateContact contact is invalid, detail: id=%s label=%s value=%s valid=%s errorMsg=%s", Integer.valueOf(transType), label, value, this.editedValue, errorMsg);
                return errorMsg;
            }
        }
        Logger.i("EditBeneficiaryReferenceFragment", "contact is valid");
        return null;
    }

    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {
        restoreArguments(savedInstanceState);
    }

    @Override
    public void saveState(Bundle outState) {
        // These keys must match the ones read in restoreArguments and checked in hasSavedData.
        // Only the two objects are saved, not the edited text.
        outState.putSerializable("beneficiary_transaction", this.Transaction);
        outState.putSerializable("beneficiary_edit_ref", this.beneficiaryContact);
        Logger.d("EditBeneficiaryReferenceFragment", "saveInstanceState outState=%s", outState);
    }

    /**
     * Handles the contact id returned by AddOrUpdateContactTask. isValidName decides whether the
     * contact is marked clean or dirty. Either way the contact is then written to the local store
     * under that id, and the store's result picks the success or error message. Only a successful
     * store write navigates away, and only when the user confirms the alert.
     */
    public final void onContactAddComplete(String contactId) {
        Logger.i("EditBeneficiaryReferenceFragment", "contactAddComplete contactId=" + contactId);
        if (ContactsManager.isValidName((Context) getSlidingActivity(), contactId)) {
            this.beneficiaryContact.dirty = false;
            Logger.i("EditBeneficiaryReferenceFragment", "contactAddComplete returned valid benef id, marking contact as NOT dirty");
        } else {
            Logger.e("EditBeneficiaryReferenceFragment", "contactAddComplete didn't return valid benef id, marking contact as dirty");
            this.beneficiaryContact.dirty = true;
        }
        ContactStore beneficiaryStore = getSlidingActivity().getApplicationManager().getCacheManager().getCardDetailsTable();
        Logger.i("EditBeneficiaryReferenceFragment", "contactAddComplete now updating local contact; new contactId=%s", contactId);
        // The store's boolean result, not the id check above, decides the message and whether
        // navigation happens.
        final boolean success = beneficiaryStore.addOrUpdateContact(this.beneficiaryContact, contactId);
        Logger.i("EditBeneficiaryReferenceFragment", "contactAddComplete local contact updated=%s", Boolean.valueOf(success));
        String msg = success ? getResources().getString(R.string.editReferenceSuccessSavedMessage) : getResources().getString(R.string.editReferenceErrorSavingMessage);
        getSlidingActivity().showAlertWithCancel(null, msg, new DialogActionListener() {
            @Override
            public void bindView(Bundle bundle, View view) {
                Logger.i("EditBeneficiaryReferenceFragment", "rightMenuClick user clicked ok with success=%s", Boolean.valueOf(success));
                if (success) {
                    // Pops this screen first, then shows BeneficiariesFragment with success true
                    // and the updated contact.
                    EditBeneficiaryReferenceFragment.this.getSlidingActivity().getFragmentNavigator().onBackPressed();
                    Bundle resultBundle = new Bundle();
                    resultBundle.putBoolean("success", true);
                    resultBundle.putSerializable("beneficiary_edit_ref", EditBeneficiaryReferenceFragment.this.beneficiaryContact);
                    resultBundle.putString("dstFragmentTag", "BeneficiariesFragment");
                    EditBeneficiaryReferenceFragment.this.navigator.showFragment("BeneficiariesFragment", resultBundle);
                }
            }
        });
    }

    @Override
    public String getFragmentTag() {
        return "EditBeneficiaryReferenceFragment";
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.editReference);
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_edit_beneficiary_transaction;
    }

    @Override
    public void restoreArguments(Bundle bundle) {
        // A null bundle leaves Transaction and beneficiaryContact unchanged, but the superclass is
        // still called with it.
        if (bundle != null) {
            this.Transaction = (BeneficiaryTransaction) bundle.getSerializable("beneficiary_transaction");
            this.beneficiaryContact = (Beneficiary) bundle.getSerializable("beneficiary_edit_ref");
        }
        super.restoreArguments(bundle);
    }

    @Override
    public boolean hasSavedData(Bundle bundle) {
        // True only when both objects are present under their keys.
        return bundle != null && bundle.getSerializable("beneficiary_transaction") != null && bundle.getSerializable("beneficiary_edit_ref") != null;
    }

    /**
     * Fills the layout from Transaction, which must already be restored because it is read without
     * a null check. It records the original and edited label and value, and picks the value
     * field's hint and maximum length from the detail type. It also wires both text fields to the
     * edited* fields and hooks up the delete button and the Cancel/Save menus. Returns false after
     * this setup.
     */
    @Override
    public boolean shouldGetData(View rootView) {
        ApplicationManager applicationManager = getSlidingActivity().getApplicationManager();
        applicationManager.getPinMaxAttempts();
        ContactsManager contactManager = applicationManager.getContactManager();
        this.detailLabel = this.Transaction.getDescription();
        this.detailValue = ContactsManager.getTransactionValue(getSlidingActivity(), this.Transaction);
        // The edited copies are taken before the type 3 formatting below. For that type,
        // editedValue therefore starts without the display spaces that detailValue gets.
        this.editedLabel = this.detailLabel;
        this.editedValue = this.detailValue;
        Resources res = getResources();
        int maxLength = res.getInteger(R.integer.contactMngEditLabelMaxSize);
        // Default maximum length for the value field, kept for type 2 and any type not given its
        // own size below.
        int accountSize = res.getInteger(R.integer.accountNumberMaxSize);
        String fieldLabel = "";
        Integer transId = this.Transaction.getTransactionId();
        int transType = -1;
        if (transId != null) {
            transType = contactManager.getDetailType(transId + "");
        }
        // The switch runs only when the label and value are non-empty and the type is
        // non-negative. Otherwise the value field keeps an empty hint and the default length.
        if (!(StringUtils.isNullOrEmpty(this.detailLabel) || StringUtils.isNullOrEmpty(this.detailValue) || transType < 0)) {
            switch (transType) {
                case 0:
                    fieldLabel = getString(R.string.contactMngDetailLabelPrepaidCard);
                    accountSize = res.getInteger(R.integer.paymentsStdReferenceMaxLength);
                    break;
                case 1:
                    fieldLabel = getString(R.string.contactMngDetailLabelPaymentState);
                    accountSize = res.getInteger(R.integer.paymentsStateReferenceMaxLength);
                    break;
                case 2:
                    fieldLabel = getString(R.string.contactMngDetailLabelInternalAccount);
                    Logger.d("EditBeneficiaryReferenceFragment", "createEditableFields adding contact int transfer transaction/detail label=%s value=%s id=%s detail type=%s accountMaxSize=%s", this.detailLabel, this.detailValue, transId, Integer.valueOf(transType), Integer.valueOf(accountSize));
                    break;
                case 3:
                    // Insert display spaces into the NIB at positions 19, 8 and 4
                    String nibSep1;
                    // The three extra characters leave room for the three inserted spaces.
                    accountSize = res.getInteger(R.integer.accountNIBSize) + 3;
                    String nibNumber = this.detailValue;
                    int nibVal = nibNumber.length();
                    // Insertions go right to left and test the original length nibVal, so each
                    // earlier split point still counts unspaced characters. A 21-character value
                    // 123456789012345678901 becomes 1234 5678 90123456789 01, while a 6-character
                    // value gets only the split after 4.
                    if (nibVal > 19) {
                        nibSep1 = nibNumber.substring(0, 19);
                        nibNumber = nibSep1 + " " + nibNumber.substring(19);
                    }
                    if (nibVal > 8) {
                        nibSep1 = nibNumber.substring(0, 8);
                        nibNumber = nibSep1 + " " + nibNumber.substring(8);
                    }
                    if (nibVal > 4) {
                        nibSep1 = nibNumber.substring(0, 4);
                        nibNumber = nibSep1 + " " + nibNumber.substring(4);
                    }
                    this.detailValue = nibNumber;
                    fieldLabel = getString(R.string.contactMngDetailLabelExternalAccount);
                    Logger.d("EditBeneficiaryReferenceFragment", "createEditableFields adding contact ext transfer transaction/detail label=%s value=%s id=%s detail type=%s accountMaxSize=%s", this.detailLabel, this.detailValue, transId, Integer.valueOf(transType), Integer.valueOf(accountSize));
                    break;
                case 4:
                    fieldLabel = getString(R.string.contactMngDetailLabelPaymentCellPhones);
                    accountSize = res.getInteger(R.integer.paymentsStdReferenceMaxLength);
                    break;
                case 5:
                    fieldLabel = getString(R.string.contactMngDetailLabelPaymentOthers);
                    accountSize = res.getInteger(R.integer.paymentsStdReferenceMaxLength);
                    break;
                // Types 6 to 8 set only the hint and keep the default length.
                case 6:
                    fieldLabel = getString(R.string.transfersRcptName);
                    break;
                case 7:
                    fieldLabel = getString(R.string.locationsAddressLabel);
                    break;
                case 8:
                    fieldLabel = getString(R.string.transfersDescription);
                    break;
                default:
                    Logger.d("EditBeneficiaryReferenceFragment", "createEditableFields ignoring contact unknown transaction/detail label=%s value=%s id=%s detail type=%s", this.detailLabel, this.detailValue, transId, Integer.valueOf(transType));
                    break;
            }
        }
        LinearLayout editableTextName = (LinearLayout) rootView.findViewById(R.id.beneficiaryTransactionDesc);
        EditText accountValue = (EditText) editableTextName.findViewById(R.id.editableTextHintValue);
        // The label field shows detailLabel, and its listener keeps editedLabel in step with the
        // text.
        GuiUtils.setTextView(accountValue, this.detailLabel);
        String hint = getString(R.string.editAccountAccountNameHint);
        AmountChangeListener labelListener = new AmountChangeListener() {
            @Override
            public void onValueChanged(String amount) {
                EditBeneficiaryReferenceFragment.this.editedLabel = amount;
            }

            @Override
            public void onClearText() {
                EditBeneficiaryReferenceFragment.this.editedLabel = "";
            }
        };
        GuiUtils.setupEditableField(getSlidingActivity(), "editableText", editableTextName, hint, maxLength, labelListener);
        LinearLayout editableTextValue = (LinearLayout) rootView.findViewById(R.id.beneficiaryTransactionValue);
        accountValue = (EditText) editableTextValue.findViewById(R.id.editableTextHintValue);
        // The value field shows detailValue (spaced for type 3) and uses the hint and length
        // chosen above.
        accountValue.setText(this.detailValue);
        AmountChangeListener valueListener = new AmountChangeListener() {
            @Override
            public void onValueChanged(String amount) {
                EditBeneficiaryReferenceFragment.this.editedValue = amount;
            }

            @Override
            public void onClearText() {
                EditBeneficiaryReferenceFragment.this.editedValue = "";
            }
        };
        GuiUtils.setupEditableField(getSlidingActivity(), "editableNumeric", editableTextValue, fieldLabel, accountSize, valueListener);
        LinearLayout deleteButton = (LinearLayout) rootView.findViewById(R.id.beneficiaryTransactionDelete);
        ImageView imgState = (ImageView) deleteButton.findViewById(R.id.icon);
        imgState.setImageResource(R.drawable.ic_trash);
        // -65536 is the ARGB int 0xFFFF0000, opaque red, used for both the icon tint and the text
        // colour.
        imgState.setColorFilter(-65536);
        TextView textState = (TextView) deleteButton.findViewById(R.id.text);
        textState.setTextColor(-65536);
        textState.setText(getResources().getString(R.string.editBeneficiariesReferenceDelete));
        // Delete goes through showDeleteConfirmation, and the bottom menu's Cancel and Save map to
        // onCancelClicked and onSaveClicked.
        deleteButton.setOnClickListener(new ActivityClickListener(getSlidingActivity()) {
            @Override
            public void onClickAction() {
                EditBeneficiaryReferenceFragment.this.showDeleteConfirmation();
            }
        });
        MenuCallback menuCallback = new MenuCallback() {
            @Override
            public void onLeftClick() {
                EditBeneficiaryReferenceFragment.this.onCancelClicked();
            }

            @Override
            public void onRightClick() {
                EditBeneficiaryReferenceFragment.this.onSaveClicked();
            }
        };
        GuiUtils.setupBottomMenus(getSlidingActivity(), rootView.findViewById(R.id.bottomMenu), Integer.valueOf(R.string.cancelOption), Integer.valueOf(R.drawable.ic_cancel), Integer.valueOf(R.string.save), Integer.valueOf(R.drawable.ic_save), menuCallback);
        return false;
    }

    @Override
    public void showHeader() {
        // Passes the header title to LoggedInHeaderFragment through the navigator.
        Bundle headerData = new Bundle();
        headerData.putString("headerTitle", getHeaderTitle());
        headerData.putInt("reqType", 4);
        this.navigator.showFragment("LoggedInHeaderFragment", headerData);
    }
}
