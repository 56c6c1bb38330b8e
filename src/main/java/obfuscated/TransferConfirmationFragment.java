/*
 * Drives the confirmation screen of a money transfer and its execution. shouldGetData takes the
 * saved draft as a Transfer, picks the backend transaction ids and fills each detail row. loadData
 * fetches the generic content that showDisclaimer later reads. After credentials are entered,
 * executeOperation runs a TransferTask. The task sends an internal, external or SEPA transfer on a
 * background thread and refreshes the account caches when the result reports success. On the main
 * thread its onPostExecute hands the outcome to a TransferCallback, which either opens a done
 * screen or shows an alert and goes back or asks for credentials again.
 */
package obfuscated;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public class TransferConfirmationFragment extends BaseDetailsFragment 
{
	@Override
	public String getHeaderTitle() {
		return getString(R.string.paymentsConfirmTitle);
	}

	@Override
	public String getFragmentTag() {
		return "TransferConfirmFragment";
	}
	
    /**
     * Receives the outcome of a TransferTask on the main thread and picks the next screen. It
     * reads the authorized, simFailed and opSuccess flags that onPostExecute and the base class
     * set just before calling it.
     */
    public class TransferCallback
    {   
        /**
         * The draft is deleted and any alarm is cancelled before navigating, so the done screen
         * never shows a draft or alarm that is still pending. The target screen is then chosen in
         * a fixed order: authorized first, then a failed simulation without success, then the
         * regular done screen.
         */
        public final void onTransferSuccess(final Integer internalAccountMovementId, final String successMessage)
        {
            Logger2.info(TAG, "success Transfer Execution successful, operationId=%s message=%s, showing Transfer Done screen", internalAccountMovementId, successMessage);
            deleteDraft();
            
            // transferData is assigned from draft in shouldGetData, so this check and the lookup
            // below both read the alarm id of the same object.
            if (transferData.alarmNotificationId != null) {
            	
            	Logger2.info(TAG, "success transfer Execution was successful, cancelling alarm");
            	NotificationData an = AlarmNotificationCache.getAlarmNotification(getSlidingActivity(), draft.alarmNotificationId);
                AccountUtils.cancelAlarmNotification(getSlidingActivity(), an);  
            } else {
            	
            	Logger2.info(TAG, "success transfer Execution was successful, but there is no alarm to cancel");
            }
            
            // authorized was set from execFailedStwf in onPostExecute. When it is true, the screen
            // built by FragmentArgsFactory replaces the done screen entirely.
            if(isAuthorized(TransferConfirmationFragment.this)) {

				getSlidingActivity().getFragmentNavigator().addContentFragment(FragmentArgsFactory.createFragment(internalAccountMovementId, getOperationType(), TAG), true);
			}
			else if(simFailed && !opSuccess) {
	        	// Clears the whole back stack so the user cannot return to a confirmation that did
	        	// not go through.
	        	getSlidingActivity().getFragmentNavigator().removeAllAndReplaceContentFragment(DoneFragmentFactory.createFragment(getOperationType()));
			}
			else {

	        	// When the simulation failed but the operation still succeeded, the stack is first
	        	// unwound back to this fragment, so the done screen is pushed directly on top of
	        	// it.
	        	if(simFailed && opSuccess){
					getSlidingActivity().getFragmentNavigator().popAndShowContentFragment(TransferConfirmationFragment.this);
				}

                final TransferDoneFragment doneFragment;
                // SEPA done screens also get the saved-draft flag, BIC/SWIFT and total expenses.
                // Every other type gets the recurrence settings instead.
                if ("SepaTransfer".equals(draft.opType)) {
                	doneFragment = TransferDoneFragment.newSavedInstance(transferData, draftSaved, bicSwift, totalExpenses, authorized, opSuccess, internalAccountMovementId);
                } else {
                	doneFragment = TransferDoneFragment.newInstance(transferData, getRepeatType(TransferConfirmationFragment.this), authorized, opSuccess, internalAccountMovementId);
                }
                getSlidingActivity().getFragmentNavigator().addContentFragment(doneFragment, true);
			}
        }
        
        /**
         * goBackOnError is true only for an explicit error response from the backend. A null
         * result, for example after an exception in doInBackground, takes the other branch.
         */
        public final void onTransferError(final boolean goBackOnError, final String alertMessage)
        {
            Logger2.info(TAG, "error while executing the transfer, showing message=%s", alertMessage);
            
            getSlidingActivity().showAlert(null, alertMessage);
            
            if (goBackOnError) {
            	
            	getSlidingActivity().getFragmentNavigator().popToContentFragment();
            } else {
            	
                // Prompts for credentials again. The overridden requestCredentials also calls
                // startTransfer, so a new attempt begins from the top.
                requestCredentials();                
            }
        }
    }
    
	/**
	 * Worked example: with no transfer loaded this returns 20, an internal transfer returns 21,
	 * and any other transfer returns 22. The value is passed to both navigation factories in
	 * onTransferSuccess.
	 */
	public int getOperationType() {
		return transferData == null ? 20 : 
			(transferData.isInternalTransfer ? 21 : 22);
	}
        
    /**
     * Restored from the bundle in restoreArguments. It is sent to executeInternationalTransfer and
     * passed on to the SEPA done screen.
     */
    public String bicSwift;
    /**
     * Stays null when the bundle has no "totalExpenses" key, so a missing value can be told apart
     * from a real 0.0.
     */
    public Double totalExpenses;
    
    /**
     * Set in shouldGetData to the same object as draft. Every show method and the TransferTask
     * read it, so it must be assigned before any of them runs.
     */
    public Transfer transferData;  
    /**
     * Null means the transfer is not scheduled. When it is non-null, loadData uses the
     * standing-order transaction ids, showSchedule fills the schedule rows, and executeTransfer
     * receives it.
     */
    public RecurrenceSettings repeatType;

    @Override
    public void requestCredentials()
    {
    	// The base class prompt runs first, then the transfer is started with the stored
    	// correlation id. A credential retry from onTransferError therefore goes through this same
    	// sequence.
    	super.requestCredentials();
        startTransfer(transferData.currency, 1, correlationId);
    }

    @Override
    public void updateUI(String content)
    {
    	// When a draft is being edited, every detail section is redrawn from transferData, but the
    	// schedule rows are not. The disclaimer is drawn on every update, because generic content
    	// loaded by loadData may only arrive at this point.
    	super.updateUI(content);
    	if (editingDraft) {
    		showEditedDetailsSection();
    		showAmountDetails();
    		showSourceAccount();
    		showDestinationAccount();
    		showBeneficiaryName();
    		showDescription();
    		showAlarmDetails();
    		showFeesAndExpenses();
    	}
    	showDisclaimer();
    }
     
    @Override
    public boolean isReceiptEditable()
    {
        return false;
    }
    
    @Override
    public boolean canSendReceipt()
    {
        return false;
    }
            
    @Override
    public boolean hasSavedData(final Bundle fragmentData)
    {
        // Any non-null bundle counts as saved data, even an empty one. restoreArguments then reads
        // each key with its default.
        boolean result = fragmentData != null;        
                
        return result;
    }
             
    @Override
    public int getLayoutId()
    {
        return R.layout.screen_transfer_confirm;
    }
    
    @Override
    public void executeOperation(final String callback, final SecurityCredentials authInfo) 
    {
        Logger2.info(TAG, "Transfer Step 3: executing transfer...");
        
        // A new TransferCallback is created for each execution. Because it is an inner class, it
        // acts on this fragment's current state when the task finishes.
        executeTask(new TransferTask(authInfo, new TransferCallback()));
    }
        
    @Override
	public void restoreArguments(final Bundle state) 
	{
        super.restoreArguments(state);
        
        // With a null bundle nothing is restored, and the draft, ids and flags keep whatever
        // values they already have.
        if (state != null) {
            
        	draft = (TransferDraftSnapshot) state.getSerializable("transferDraft");
        	editingDraft = state.getBoolean("isEditingDraft");
        	correlationId = state.getString("transactionCorrelationId");
        	state.getBoolean("isQRCodeScanning");

        	// RecurrenceSettings.fromBundle is only called when the key exists. Otherwise
        	// repeatType keeps its current value instead of being reset to null.
        	if (state.containsKey("repeatType")) {
        		repeatType = RecurrenceSettings.fromBundle(state);
        	}            
            bicSwift = state.getString("bicSwift");
            // Bundle.getDouble returns 0.0 for a missing key, so containsKey is what keeps a
            // missing total distinct from a zero total.
            if (state.containsKey("totalExpenses")) {
            	totalExpenses = state.getDouble("totalExpenses");	
            } else {
            	totalExpenses = null;
            }            
        }
    }        
     
    /**
     * Shadows the base class field of the same name. shouldGetData assigns both, so code here and
     * in the base class see the same view.
     */
    public View rootView;
    
    @Override
    public boolean shouldGetData(View rootView) 
    {
    	super.rootView = rootView;
        Logger2.debug(TAG, "createUI starting");
        
        this.rootView = rootView;
        
        // Throws ClassCastException if the restored draft is not a Transfer. From this line on,
        // changes to transferData, such as the disclaimer default, also change draft.
        transferData = (Transfer) draft;

        amount = transferData.amount;
        accountSequence = transferData.sourceAccount.getSequence();
        if ("SepaTransfer".equals(transferData.opType)) {
        	// These ids ignore repeatType. loadData chooses them again, and there a scheduled
        	// transfer takes the standing-order ids first.
        	transactionId = StringBuilderUtils.newBuilder("").append(getResources().getInteger(R.integer.transfersSEPATransID)).toString();
        	subTransactionId = getResources().getInteger(R.integer.transfersSEPASubTransID);
        } else {
        	transactionId = StringBuilderUtils.newBuilder("").append(getResources().getInteger(R.integer.transfersTransID)).toString();
        	if (transferData.isInternalTransfer) {
        		subTransactionId = getResources().getInteger(R.integer.transfersInternalSubTransID);
        	} else {
        		subTransactionId = getResources().getInteger(R.integer.transfersExternalSubTransID);
        	}
        }
        transactionData = transferData.transactionData;

        showEditedDetailsSection();
        showAmountDetails();
        showSourceAccount();
        showDestinationAccount();
        showBeneficiaryName();        
        showDescription();
        // The schedule is only drawn here, on creation. updateUI does not redraw it.
        showSchedule(repeatType, rootView);        
        showAlarmDetails();
        showFeesAndExpenses();
        // The base class runs after every row is filled, so any work it does on rootView already
        // sees the transfer details.
        super.shouldGetData(rootView);
        
        Logger2.info(TAG, "createUI done");
        
        return true;
    }        
 
    /**
     * While editing a draft, the normal amount block is hidden and an edited-amount row is shown
     * instead, holding the formatted amount, a space and the currency. For example, 100 in EUR
     * shows the two-decimal amount followed by " EUR".
     */
    private void showAmountDetails() {
    	
    	final View amountDetail = rootView.findViewById(R.id.transfAmountDetail);
    	
		final String formattedAmount = StringUtils.formatAmountTwoDecimals(transferData.amount);
		if (editingDraft) {
			amountDetail.setVisibility(View.GONE);
			
			// Show message indicating details edited:
	        final View viewEditedAmount = rootView.findViewById(R.id.transfEditedAmount);
	        viewEditedAmount.setVisibility(View.VISIBLE);
	        rootView.findViewById(R.id.transfEditedAmountDivider).setVisibility(View.VISIBLE);
	        GuiUtils.setHtmlFormattedText(viewEditedAmount.findViewById(R.id.txtTitle), R.string.paymentsConfirmDoneAmount);
	        ((TextView)viewEditedAmount.findViewById(R.id.txtValue)).setText(
	        		(StringBuilderUtils.newBuilderPair(formattedAmount, " ").append(transferData.currency).toString()));
			
		} else {
	    	
			// The normal block keeps the amount and the currency in two separate text views.
			GuiUtils.setTextView(amountDetail.findViewById(R.id.txtAmountDetail), formattedAmount);
			((TextView)amountDetail.findViewById(R.id.txtCurrencyDetail)).setText(transferData.currency);
		}
    }

    private void showSourceAccount() {

    	final View sourceAccountDetail = rootView.findViewById(R.id.transfSrcAccDetail);
    	
    	GuiUtils.setHtmlFormattedText(sourceAccountDetail.findViewById(R.id.txtTitle), R.string.transfersConfirmSrcAcc);	
    	
		final Account sourceAccount = transferData.sourceAccount;
		// With no source account, the title is still set but the value view keeps its previous
		// text.
		if (sourceAccount != null) {
			((TextView) sourceAccountDetail.findViewById(R.id.txtValue)).setText(StringUtils.objectToString(AccountUtils.getAccountDisplayName(sourceAccount)));
		}
    }     
    
    /**
     * Internal transfers show the raw account number under the plain title. Every other transfer
     * shows it run through formatIban, under the IBAN title.
     */
    private void showDestinationAccount() {

    	View destAccountDetail = rootView.findViewById(R.id.transfDstAccDetail);
    	
		String dstAccount = transferData.destinationAccountNumber;
		
		// Shows IBAN number if not internal transfer:
		final int dstAccountTitle;
		if ((transferData != null) && !transferData.isInternalTransfer) {
			dstAccount = StringUtils.formatIban(getSlidingActivity(), transferData.destinationAccountNumber);
			dstAccountTitle = R.string.transfersConfirmDstAccIban;
		} else {
			dstAccountTitle = R.string.transfersConfirmDstAcc;
		}
    	
		GuiUtils.setHtmlFormattedText(destAccountDetail.findViewById(R.id.txtTitle), dstAccountTitle);
		((TextView) destAccountDetail.findViewById(R.id.txtValue)).setText(StringUtils.objectToString(dstAccount));	    	
	}
    
    private void showBeneficiaryName(){
    	final View beneficiaryNameDetail = rootView.findViewById(R.id.transfBenefNameDetail);
    	
	    // Precedence is the typed recipient name first, then the linked beneficiary's name, and an
	    // empty string when neither is set. doInBackground uses the same precedence for the
	    // description it sends.
	    String benefName = !StringUtils.isNullOrEmpty(transferData.recipientName) ? transferData.recipientName
	            : (transferData.associatedContact != null && !StringUtils.isNullOrEmpty(transferData.associatedContact.getBeneficiaryName()) ? transferData.associatedContact.getBeneficiaryName()
	                    : "");

	    GuiUtils.setTitleResourceAndValue(beneficiaryNameDetail, R.string.transfersConfirmBenefName, benefName);
    }
        
    private void showDescription(){
    	final View descriptionDetail = rootView.findViewById(R.id.transfDescDetail);
    	
    	GuiUtils.setHtmlFormattedText(descriptionDetail.findViewById(R.id.txtTitle), R.string.transfersConfirmDesc);
    	((TextView) descriptionDetail.findViewById(R.id.txtValue)).setText(StringUtils.objectToString(transferData.description));
    }
    
    /**
     * Only "Other bank transfer" and "SepaTransfer" show a transfer mode and costs. Any other
     * opType leaves these rows as the layout defines them.
     */
    private void showFeesAndExpenses() {
    	if ("Other bank transfer".equals(transferData.opType)) {
			showTransferMode();
    	
        	// Commissions are only listed for modes other than NORMAL. The row starts from a
        	// literal zero amount followed by the currency.
        	if (!transferData.transferMode.equals(TransferMode.NORMAL)) {
        		
        		String formattedTotComissoes = StringBuilderUtils.newBuilder("0,00 ")
        			.append(transferData.currency).toString();
        		
        		final View otherBankTotComissoesLayout = rootView.findViewById(R.id.otherBankTotComissoesLayout);
        		final View otherBankTotComissoes = rootView.findViewById(R.id.transfTotComissoes);
        		otherBankTotComissoesLayout.setVisibility(View.VISIBLE);

        		if (!StringUtils.isNullOrEmpty(transferData.totalCommissions)) {
        			// A NumberFormatException is an IllegalArgumentException, so an unparsable
        			// value is logged here and the zero default is kept.
        			try {
	        			final double totalComm = Double.parseDouble(transferData.totalCommissions);
						formattedTotComissoes = 
	            				StringUtils.formatAmountTwoDecimals(totalComm)
	        						+ " " +
	        						transferData.currency;
        			} catch (IllegalArgumentException e) {
						Logger2.info(TAG, "Could not parse totComissoes into a valid Double instance, value=%s", e, transferData.totalCommissions);
					}
        		}
        		
        		GuiUtils.setTitleResourceAndValue(otherBankTotComissoes, R.string.operationsTransferCharges, formattedTotComissoes);
        	}
        } else if ("SepaTransfer".equals(transferData.opType)) {
			showTransferMode();

        	final View totalExpensesDetail = rootView.findViewById(R.id.transfTotalExpenses);
        	final View totalExpensesDetailDivider = rootView.findViewById(R.id.transfTotalExpensesDivider);
        	
        	// The currency is appended only when the formatted total is not empty, so an unknown
        	// total does not show a bare currency code.
        	final String formattedTotalExpenses = 
        			StringUtils.appendIfNotEmpty(StringUtils.formatAmountTwoDecimals(totalExpenses), transferData.currency, " ");
        	
        	Logger2.debug(TAG, "formatTotalExpenses totalExpensesFormatted=%s", totalExpenses);
            
            GuiUtils.setTitleResourceAndValue(totalExpensesDetail, R.string.transferSepaTotalExpenses, formattedTotalExpenses);
            GuiUtils.showViews(totalExpensesDetail, totalExpensesDetailDivider);
        }
    }    
    
	/**
	 * The disclaimer from generic content comes first. Only when that is empty does the code fall
	 * back to the transfer's own disclaimer.
	 */
	public void showDisclaimer() {
		
    	View disclaimerSection = rootView.findViewById(R.id.transfDisclaimer);
    	
		String disclaimer;
		
        disclaimer = GuiUtils.getDisclaimerAndGoTo(getSlidingActivity(), disclaimerSection, genericContent, "Input 1", getHeaderTitle());
        if (StringUtils.isNullOrEmpty(disclaimer)) {
        	// Fall back to the default disclaimer for the transfer type
        	if (StringUtils.isNullOrEmpty(transferData.disclaimer)) {		            
        		// The chosen default is written back into transferData, which is the draft, so
        		// later calls reuse it instead of choosing again.
        		transferData.disclaimer = transferData.isInternalTransfer ? getString(R.string.transfersInternalDefaultDisclaimer) 
            							: getString(R.string.transfersExternalDefaultDisclaimer);
        	}
        	disclaimer = transferData.disclaimer;
        }
    	
    	((TextView)disclaimerSection.findViewById(R.id.DisclaimerTextViewText)).setText(StringUtils.objectToString(disclaimer));
	}

	/**
	 * Nothing happens unless a draft is being edited. The section header text is coloured with the
	 * application's secondary colour.
	 */
	private void showEditedDetailsSection() {
    	
		if (editingDraft) {
			
			final ApplicationManager appMan = getSlidingActivity().getApplicationManager();
			final View view = rootView.findViewById(R.id.transfEditedDetailsSection);
	        view.setVisibility(View.VISIBLE);
	        rootView.findViewById(R.id.transfEditedDetailsSectionDivider).setVisibility(View.VISIBLE);
	        GuiUtils.setHtmlFormattedText(view.findViewById(R.id.txtValue), 
	        		R.string.operationsDetailsSection, appMan.getSecondaryColor());
    	}
	}

    private void showTransferMode() {
    	
    	final View transferModeLayout = rootView.findViewById(R.id.otherBankTransferModeLayout);
    	final View transferModeDetail = rootView.findViewById(R.id.transfTransferMode);
		transferModeLayout.setVisibility(View.VISIBLE);

		// A null transfer mode shows an empty value, while the row itself is still made visible.
		final String transferModeLabel = (transferData.transferMode != null) ? GuiUtils.getTransferModeLabel(getResources(), transferData.transferMode) : "";
    	GuiUtils.setTitleResourceAndValue(transferModeDetail, R.string.operationsTransferMode, transferModeLabel);
	}
    
    /**
     * The alarm block is visible only when the draft has an alarm id and is being edited. In every
     * other case it is explicitly hidden.
     */
    public void showAlarmDetails() 
    {
    	final View alarmDetailsView = rootView.findViewById(R.id.transfAlarmDetails);	
        if (draft.alarmNotificationId != null && editingDraft) {
            
            final ApplicationManager appMan = getSlidingActivity().getApplicationManager();
            
            alarmDetailsView.setVisibility(View.VISIBLE);
            
            final View viewSection = alarmDetailsView.findViewById(R.id.alarmSection);
            final View viewDesc = alarmDetailsView.findViewById(R.id.alarmDesc);
            final View viewSound = alarmDetailsView.findViewById(R.id.alarmSound);
            final View viewDate = alarmDetailsView.findViewById(R.id.alarmDate);   
            
            // The notification is read from the local alarm cache using the draft's id. Its
            // message, sound flag and time fill the three rows below.
            final NotificationData alarmNotification = AlarmNotificationCache.getAlarmNotification(getSlidingActivity(), draft.alarmNotificationId);
            Logger2.info(TAG, "formatAlarmNotification alarm notification exists %s", alarmNotification);
            GuiUtils.setHtmlFormattedText(viewSection.findViewById(R.id.txtValue), 
            		R.string.operationsAlarmSection, appMan.getSecondaryColor());

            final String alarmMessage = StringUtils.objectToString(alarmNotification.message); 
                    
            GuiUtils.setHtmlFormattedText(viewDesc.findViewById(R.id.txtTitle), R.string.operationsAlarmDesc);
            ((TextView)viewDesc.findViewById(R.id.txtValue)).setText(alarmMessage); 
            
            // The sound row shows the toggle "yes" or "no" label, not the stored boolean.
            final String alarmSoundStr = getString(alarmNotification.hasSound ? R.string.toggleOK : R.string.toggleNO);
            GuiUtils.setHtmlFormattedText(viewSound.findViewById(R.id.txtTitle), R.string.operationsAlarmSound);
            ((TextView)viewSound.findViewById(R.id.txtValue)).setText(alarmSoundStr); 
            
            // dateMillis is epoch milliseconds and is rendered with the day, full month name, year
            // and a 24-hour time.
            final String alarmDateStr = StringUtils.formatDate(new Date(alarmNotification.dateMillis), "dd MMMM yyyy HH:mm");
            GuiUtils.setHtmlFormattedText(viewDate.findViewById(R.id.txtTitle), R.string.operationsAlarmDate);
            ((TextView)viewDate.findViewById(R.id.txtValue)).setText(alarmDateStr); 
        } else {
        	
        	alarmDetailsView.setVisibility(View.GONE);
        }
    }
   
    /**
     * Builds the backend request from transferData and sends it off the main thread. It returns
     * the raw result for onPostExecute to interpret. request holds the credentials that
     * executeOperation received.
     */
    public class TransferTask extends BaseAsyncTask<Void, Void, ErrorAwareResult>
    {
        public SecurityCredentials request;
        public final TransferCallback callback;

        public TransferTask(final SecurityCredentials request, final TransferCallback callback) 
        {
            super(getSlidingActivity(), false);
            this.request = request;
            this.callback = callback;
        }
               
        @Override
        public ErrorAwareResult doInBackground(final Void... params) 
        {
        	final SlidingMenusActivity activity = getSlidingActivity();
            final ApplicationManager appMan = activity.getApplicationManager();
            final CommsManager commsManager = appMan.getTargetInfrastructure();
            ErrorAwareResult result = null;
            
            // The destination is either an account number (internal transfers)
            // or a NIB/IBAN (external transfers); the other one stays null:
            Long dstAccNr = null;
            String dstAccNIB = null;
            
            // Internal transfers send a numeric account. Spaces are removed first, so "1234 5678"
            // becomes 12345678. If parsing fails, dstAccNr stays null and the transfer is still
            // sent.
            if (transferData.isInternalTransfer) {
            	
            	final String dstAccNrStr = StringUtils.removeSpaces(transferData.destinationAccountNumber);
                try {
                	dstAccNr = Long.parseLong(dstAccNrStr);
                } catch (Exception e) {
                	Logger2.info(TAG, "doInBackground error parsing dstAccNr=%s", e, dstAccNrStr);
                }
            	
            } else {
            	
            	dstAccNIB = transferData.destinationAccountNumber;
            	// For external transfers other than SEPA, the IBAN prefix string is stripped from
            	// anywhere in the value before sending. SEPA transfers keep the full IBAN.
            	if (!"SepaTransfer".equals(transferData.opType)) {
	            	final String ibanPrefix = activity.getString(R.string.accountIBANPrefix);
	            	if (!TextUtils.isEmpty(dstAccNIB)) {
	            		dstAccNIB = dstAccNIB.replace(ibanPrefix, "");
	            	}
            	}
            }

            final String dstAccDesc = transferData.description;
        	// The description sent to the backend starts as the destination account number. A
        	// beneficiary name replaces it, and a typed recipient name replaces that, so the
        	// recipient name wins when all three are present.
        	String srcAccDesc = transferData.destinationAccountNumber;
        	String beneficiaryId = null;
        	if (transferData.associatedContact != null) {
        		final Beneficiary beneficiary = transferData.associatedContact;
        		
        		// Benefs already know their name: 
                if(!StringUtils.isNullOrEmpty(beneficiary.getBeneficiaryName())) {
                	srcAccDesc = beneficiary.getBeneficiaryName();
                }
                
                // Some have ID, some don't:
                if (!StringUtils.isNullOrEmpty(beneficiary.getBeneficiaryId())) {
                	beneficiaryId = beneficiary.getBeneficiaryId();
                }
            }
                        	
        	// Check whether one is using custom recipientName:
        	final String customRecipientName = transferData.recipientName;
        	if (!StringUtils.isNullOrEmpty(customRecipientName)) {
        		srcAccDesc = customRecipientName;
        	}
        	
            try {

	        	// Extract some additional TransferData relevant for external transfer: 
	        	final String recipientAddress = transferData.recipientAddress;
	        	String legacyRecipientName = transferData.recipientName;
	        	// SEPA goes through executeInternationalTransfer, using the source account's
	        	// currency as the order currency. All other transfers go through executeTransfer.
	        	if ("SepaTransfer".equals(transferData.opType)) {
	        		final String orderCurrency = transferData.sourceAccount.getCurrency();
	        		if (StringUtils.isNullOrEmpty(legacyRecipientName)) {
	        			// A SEPA transfer without a recipient name sends the destination IBAN as
	        			// the name.
	        			legacyRecipientName = dstAccNIB;
	        		}
	        		Logger2.info(TAG, "doInBackground executing SEPA transfer with srcAccountSequence=%s recipientName=%s amount=%s targetAccountIBAN=%s " +
	        				"sourceAccountDescription=%s description=%s bicSwift=%s orderCurrency=%s",
	        				accountSequence, legacyRecipientName, amount, dstAccNIB, srcAccDesc, 
	        				dstAccDesc, bicSwift, orderCurrency);
	                result = commsManager.executeInternationalTransfer(activity, request, accountSequence, 
	        				legacyRecipientName,  
	        				amount, dstAccNIB, dstAccDesc, bicSwift, orderCurrency, transferData.transferMode.toString());
	        		
	        	} else {
            	Logger2.info(TAG, "doInBackground executing transfer with srcAccSeq=%s targetAccountNumber=%s targetAccNIB=%s srcAccDesc=%s targetAccDesc=%s " +
          			"amountToTransfer=%s curr=%s urgent=false recName=%s recAddress=%s isInternalTransfer=%s authAction=%s benefId=%s",
          			accountSequence, dstAccNr, dstAccNIB, srcAccDesc, dstAccDesc, amount, transferData.currency, legacyRecipientName, recipientAddress, 
          			transferData.isInternalTransfer, null, beneficiaryId);
            		// Urgent is always false here. The recurrence settings go with the request, so
            		// a scheduled transfer is sent through this same call.
            		result = commsManager.executeTransfer(activity, 
	                        transferData.requestId, accountSequence, request, dstAccNr, dstAccNIB, srcAccDesc, dstAccDesc, amount, 
	                        transferData.currency, false, legacyRecipientName, 
	                        recipientAddress, null, null, null, null,
	                        beneficiaryId, getRepeatType(TransferConfirmationFragment.this), 
	                        transferData.transferMode.toString());
	            }
            } catch (Exception e) {
                Logger2.info(TAG, "doInBackground Error while executing transfer", e);
            }
            
            // The caches are refreshed only for a result that reports success. A failed or null
            // result leaves the cached accounts untouched.
            if (Utils.hasFlagEnabled(result)) {
            	// Update cache if transfer was successful 
            	Logger2.info(TAG, "doInBackground op successful, updating cache...");
            	refreshAccountCaches();
            }
            return result;
        }             
        
        @Override
        public void onPostExecute(final ErrorAwareResult result) {
            // Runs on the main thread. Besides success, an execFailedStwf flag set elsewhere also
            // routes the result to the success callback.
            super.onPostExecute(result);
                    
            final boolean success = Utils.hasFlagEnabled(result);
            // A result with neither flag nor confirmation goes to the error branch. Otherwise it
            // must be a DomesticTransferExecutionOutput or an InternacionalTransferSEPAExecutionOutput,
            // since the else branch casts without checking.
            if (success || execFailedStwf) {
                
                final String message;
                if (result instanceof DomesticTransferExecutionOutput) {
                 operationId = 
             	   ((DomesticTransferExecutionOutput)result).getOperationId();
                	 message = ((DomesticTransferExecutionOutput)result).getMessage();
                } else { //InternacionalTransferSEPAExecutionOutput
                	operationId =
                	   ((InternacionalTransferSEPAExecutionOutput)result).getOperationId();
                                	message = ((InternacionalTransferSEPAExecutionOutput)result).getMessage();
                }
                // This flag decides in onTransferSuccess whether the FragmentArgsFactory screen
                // replaces the done screen.
                authorized = execFailedStwf;
                
	            Logger2.info(TAG, "onPostExecute execute transfer successful.");
	                   
                // The common status drives two side effects. Status 3 marks the transfer as
                // pending approval, which the done screen receives through transferData. Status 0
                // calls fetchData. Any other status, or null, does neither.
                final Integer opId = result.getCommonServiceOutput().getStatus();
            	transferData.pendingApproval = (opId != null) && (opId.intValue() == 3);
            	if ((opId != null) && (opId.intValue() == 0)) {
            		fetchData();
            	}

                // opSuccess copies stwfDone before the callback, because onTransferSuccess reads
                // it to choose its navigation branch.
                opSuccess = stwfDone;
	            callback.onTransferSuccess(operationId, message);
            } else {
                        
                // The backend's error text is used when the result has one. Otherwise the generic
                // operation error string is shown.
                final String alertMessage = Utils.getErrorMessage(result, getString(R.string.operationGenericError));
                
                Logger2.info(TAG, "onPostExecute execute transfer unsuccessful and execFailedSTWF=false.");
                callback.onTransferError(result != null && result.isErrorResponse(), alertMessage);
            }                   
        }      
    }

	@Override
	public String loadData() {
		// result is never assigned, so this always returns null. The generic content is loaded as
		// a side effect.
		String result = null;

		// A scheduled transfer takes the standing-order ids before the SEPA, internal and external
		// cases. For example, a SEPA transfer with a repeatType loads standing-order content.
		if (repeatType != null) {
			transactionId = StringBuilderUtils.newBuilder("").append(getResources().getInteger(R.integer.standingOrderCreationTransID)).toString();
			subTransactionId = getResources().getInteger(R.integer.standingOrderCreationSubTransID);
		} else if ("SepaTransfer".equals(transferData.opType)) {
			transactionId = StringBuilderUtils.newBuilder("").append(getResources().getInteger(R.integer.transfersSEPATransID)).toString();
			subTransactionId = getResources().getInteger(R.integer.transfersSEPASubTransID);
		} else if (transferData.isInternalTransfer) {
			transactionId = StringBuilderUtils.newBuilder("").append(getResources().getInteger(R.integer.transfersTransID)).toString();
			subTransactionId = getResources().getInteger(R.integer.transfersInternalSubTransID);
		} else {
			transactionId = StringBuilderUtils.newBuilder("").append(getResources().getInteger(R.integer.transfersTransID)).toString();
			subTransactionId = getResources().getInteger(R.integer.transfersExternalSubTransID);
		}

		// Integer.valueOf throws if transactionId is not numeric. The ids above are always built
		// from integer resources, so they parse.
		if (!StringUtils.isNullOrEmpty(transactionId) && subTransactionId != null) {
			loadGenericContent(Integer.valueOf(transactionId), subTransactionId);
		}

		return result;
	}

	@Override
	public void onFragmentDataReceived(final Bundle bundle) {
		// A null bundle is logged and ignored, and the base class never sees it.
		if (bundle == null) {
			Logger2.error(TAG, "onFragmentDataReceived received data=null, doing nothing.");
			return;
		}
		
		// Asking for the done screen unwinds to this fragment and pushes a done screen with
		// opSuccess set to true. It uses the operationId and authorized flag stored by the last
		// onPostExecute.
		if (bundle.getBoolean("showOperationDoneScreen", false)) {
			
			getSlidingActivity().getFragmentNavigator().popAndShowContentFragment(this);
			
			final TransferDoneFragment doneFragment;
            if ("SepaTransfer".equals(draft.opType)) {
            	doneFragment = TransferDoneFragment.newSavedInstance(transferData, draftSaved, bicSwift, totalExpenses, authorized, true, operationId);
            } else {
            	doneFragment = TransferDoneFragment.newInstance(transferData, repeatType, authorized, true, operationId);
            }
			getSlidingActivity().getFragmentNavigator().addContentFragment(doneFragment, true);
		} else {
			super.onFragmentDataReceived(bundle);
		}
	}

	/**
	 * First removes cache keys so the accounts list and the affected accounts count as not
	 * refreshed. When online, it then reloads from the server and adds the keys back only for the
	 * parts that were stored again. Any failure while online is logged, and the keys stay removed.
	 */
	public void refreshAccountCaches() {
		
		Logger2.info(TAG, "updateCache Going to retrieve accounts data");
		final SlidingMenusActivity activity = getSlidingActivity();
		final ApplicationManager appMan = activity.getApplicationManager();
		final CacheManager cacheMan = appMan.getCacheManager();
		
		// Mark accounts list as not refreshed
		Logger2.debug(TAG, "updateCache Marking accounts list cache as not refreshed");
		// Removing the key is what marks the cache stale. It is added back further down only after
		// a successful reload.
		cacheMan.cachedKeys.remove("AccountsListCache");
		
		// Get source account to mark cache as not refreshed:
		final Account srcAccount = transferData.sourceAccount;
		if (srcAccount != null) {
			final String srcAccountId = srcAccount.getUniqueId();
			
			// Mark cache as not refreshed:
			Logger2.debug(TAG, "updateCache For srcAccount with uniqueId %s marking details and movements cache as not refreshed", srcAccountId);
			final String details = "CurrentAccountsDetailsCache" + srcAccountId;
			cacheMan.cachedKeys.remove(details);
			final String movements = "CurrentAccountsMovementsCache" + srcAccountId;
			cacheMan.cachedKeys.remove(movements);
		}
		
		// Get destination account to mark cache as not refreshed:
		final String dstAccountNrStr = transferData.destinationAccountNumber.trim().replace(" ", "");
		Account dstAccount = null;
		final Account accountList[] = cacheMan.getAccountsTable().getAccounts().getAccounts();
		for (int i = 0; i < accountList.length; i++) {
			final Account account = accountList[i];
			final String accountType = account.getType();

			if ("CurrentAccount".equalsIgnoreCase(accountType) &&
					account.getAccountNumber().trim().replace(" ", "").equalsIgnoreCase(dstAccountNrStr)) {
				Logger2.debug(TAG, "updateCache Found destination account in cache");
				
				dstAccount = account;
			}
		}
		if (dstAccount != null) {
			
			final String dstAccountId = dstAccount.getUniqueId();

			// Mark cache as not refreshed:
			Logger2.debug(TAG, "updateCache For dstAccount with uniqueId %s marking details and movements cache as not refreshed", dstAccountId);
			final String details = "CurrentAccountsDetailsCache" + dstAccountId;
			cacheMan.cachedKeys.remove(details);
			final String movements = "CurrentAccountsMovementsCache" + dstAccountId;
			cacheMan.cachedKeys.remove(movements);
		}
		
		// Offline, the method stops after marking the keys stale, so the next reader finds them
		// not refreshed.
		if (appMan.getTargetInfrastructure().online) {
			try {
				
				// update ALL accounts list
				Logger2.debug(TAG, "updateCache Going to retrieve all accounts list from server");
				// The empty string is passed as the second argument of requestAccountList. The
				// timestamp below records when the cached list was stored.
				final AccountListOutput aList = appMan.getTargetInfrastructure().requestAccountList(activity, "");
				if (aList != null && Utils.isSuccess(aList)) {
				    
				    final String firstCacheUpdate = StringUtils.formatDate(Calendar.getInstance().getTime(), "yyyy/MM/dd HH:mm:ss");
				    final boolean okUpdateCache = cacheMan.getAccountsTable().setAccounts(aList, firstCacheUpdate);
				    if (okUpdateCache) {
				    	Logger2.debug(TAG, "updateCache updated accounts list cache");
				    	cacheMan.cachedKeys.add("AccountsListCache");
				    } else {
				    	Logger2.debug(TAG, "updateCache Could not update accounts list cache");
				    }
				}
				// A boolean resource decides whether account details are reloaded after an
				// operation. When it is false, only the list is refreshed.
				final boolean reloadAccDetails = getResources().getBoolean(R.bool.reloadAccountDetailsAfterOp);
				
				// Refresh source account details
				if (reloadAccDetails && transferData.sourceAccount != null && transferData.sourceAccount.getSequence() != null) {
					Logger2.debug(TAG, "updateCache reloading srcAccount details");
					final DdaAccountDetailOutput accDetails = appMan.getTargetInfrastructure().
							getCurrentAccountDetails(activity, transferData.sourceAccount.getSequence(), transferData.sourceAccount.getCurrency());
					if (accDetails != null && Utils.isSuccess(accDetails)) {
						
						final String accDetailsCacheUpdate = StringUtils.formatDate(Calendar.getInstance().getTime(), "yyyy/MM/dd HH:mm:ss");
						// The details are stored with addOrUpdate on the cards table, keyed by the
						// account's unique id. Only the details key is added back, so the
						// movements cache stays marked stale.
						final boolean okUpdateCache = cacheMan.getCardsTable().addOrUpdate(accDetails, accDetailsCacheUpdate, transferData.sourceAccount.getUniqueId());
						if (okUpdateCache) {
							Logger2.debug(TAG, "updateCache updated srcAccount details cache");
							final String srcAccountDetailsCache = "CurrentAccountsDetailsCache" + transferData.sourceAccount.getUniqueId();
							cacheMan.cachedKeys.add(srcAccountDetailsCache);
						} else {
							Logger2.debug(TAG, "updateCache error updating srcAccount details cache");
						}
					}
				} else {
					Logger2.debug(TAG, "updateCache NOT reloading src account details because reloadAccDetails=%s" +
							"src acc=%s", reloadAccDetails, transferData.sourceAccount);
				}
				
				// Refresh dest account details:
				if (reloadAccDetails && dstAccount != null && dstAccount.getSequence() != null) {
					Logger2.debug(TAG, "updateCache reloading dstAccount details");
					final DdaAccountDetailOutput accDetails = appMan.getTargetInfrastructure().
							getCurrentAccountDetails(activity, dstAccount.getSequence(), dstAccount.getCurrency());
					if (accDetails != null && Utils.isSuccess(accDetails)) {
						
						final String accDetailsCacheUpdate = StringUtils.formatDate(Calendar.getInstance().getTime(), "yyyy/MM/dd HH:mm:ss");
						final boolean okUpdateCache = cacheMan.getCardsTable().addOrUpdate(accDetails, accDetailsCacheUpdate, dstAccount.getUniqueId());
						if (okUpdateCache) {
							Logger2.debug(TAG, "updateCache updated dstAccount details cache");
							final String srcAccountDetailsCache = "CurrentAccountsDetailsCache" + dstAccount.getUniqueId();
							cacheMan.cachedKeys.add(srcAccountDetailsCache);
						} else {
							Logger2.debug(TAG, "updateCache error updating dstAccount details cache");
						}
					}
				} else {
					Logger2.debug(TAG, "updateCache NOT reloading dst account details because reloadAccDetails=%s dst acc=%s", reloadAccDetails, dstAccount);
				}
			} catch (Exception e) {
				Logger2.info(TAG, "updateCache error updating cache", e);
			}
		}
	}

	private static final String TAG = "TransferConfirmFragment";

    /**
     * Static accessors that read or write fields of the given fragment instance. Inner classes
     * call them with TransferConfirmationFragment.this.
     */
    public static boolean isAuthorized(TransferConfirmationFragment o) {
        return o.authorized;
    }

    public static boolean setAuthorized(TransferConfirmationFragment o, boolean newVal) {
        return o.authorized = newVal;
    }
    public static RecurrenceSettings getRepeatType(TransferConfirmationFragment o) {
        return o.repeatType;
    }

    /**
     * Both setters store the value and return it. The two differ only in name.
     */
    public static Integer setOperationId(TransferConfirmationFragment o, Integer newVal) {
        return o.operationId = newVal;
    }
    
    public static Integer setOperationIdAndGet(TransferConfirmationFragment o, Integer newVal) {
        return o.operationId = newVal;
    }
    
    /**
     * This is static so other screens can render a RecurrenceSettings into any parent holding the
     * same row ids.
     */
    public static void showSchedule(final RecurrenceSettings toShow, final View parent) {
    	
    	// The scheduler feature flag is read from the parent's resources. When it is off, the
    	// method returns before touching any row, so the rows keep their layout visibility.
    	final Context context = parent.getContext();
    	
		if (!context.getResources().getBoolean(R.bool.featureTransfersScheduler)) {
    		Logger2.debug(TAG, "formatSchedule this target does not use scheduler, returning");
    		return;
    	}

		final View typeLine = parent.findViewById(R.id.transfScheduleType);
		final View typeLine2 = parent.findViewById(R.id.transfScheduleTypeDivider);
		final View startLine = parent.findViewById(R.id.transfScheduleStart);
		final View startLine2 = parent.findViewById(R.id.transfScheduleStartDivider);
		final View endLine = parent.findViewById(R.id.transfScheduleEnd);
		final View endLine2 = parent.findViewById(R.id.transfScheduleEndDivider);
		
    	// Without settings, all six rows are hidden, that is, the three lines and their dividers.
    	if (toShow == null) {
    		typeLine.setVisibility(View.GONE);
    		typeLine2.setVisibility(View.GONE);
    		startLine.setVisibility(View.GONE);
    		startLine2.setVisibility(View.GONE);
    		endLine.setVisibility(View.GONE);
    		endLine2.setVisibility(View.GONE);
    		return;
    	}
    	
    	// A one-off schedule hides the end rows here. The end label step below still sets their
    	// final visibility, so they show again whenever it returns a label.
    	if (toShow.repeatType == ScheduleUtils.ScheduleType.UNIQUE) {
    		endLine.setVisibility(View.GONE);
    		endLine2.setVisibility(View.GONE);
    	}
    	
    	final String type = ScheduleUtils.getTypeLabel(toShow.repeatType.code);
    	GuiUtils.setTitleResourceAndValue(typeLine, R.string.scheduleType, type);
    	typeLine.setVisibility(View.VISIBLE);
    	typeLine2.setVisibility(View.VISIBLE);
    	
    	// The start date is shown as year/month/day, for example 2 March shown as "<year>/03/02".
    	final String startDate = StringUtils.formatDate(toShow.startDate, "yyyy/MM/dd");
		GuiUtils.setTitleResourceAndValue(startLine, R.string.scheduleStartBy, startDate);
    	startLine.setVisibility(View.VISIBLE);
    	startLine2.setVisibility(View.VISIBLE);
    	
    	// The end row gets its label and value from ScheduleUtils, which receives the repeat code,
    	// the end type, the end date and the fixed count. A null pair hides the end row and its
    	// divider.
    	final Pair<String, String> endLabelAndValue = ScheduleUtils.buildEndLabelAndValue(context, toShow.repeatType.code, toShow.endType, 
    			StringUtils.formatDate(toShow.endDate), toShow.endFixedNumber, TAG);
    	if (endLabelAndValue == null) {
    		endLine.setVisibility(View.GONE);
    		endLine2.setVisibility(View.GONE);
    	} else {
    		GuiUtils.setTitleAndValue(endLine, endLabelAndValue.first, endLabelAndValue.second);
    		endLine.setVisibility(View.VISIBLE);
    		endLine2.setVisibility(View.VISIBLE);
    	}
    }
}
