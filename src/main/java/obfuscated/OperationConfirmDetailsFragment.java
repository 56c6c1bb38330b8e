/*
 * Shows one pending authorization, or a batch of them, and takes the user through confirming it
 * with credentials. restoreArguments reads which case applies: a single operation or a list, and a
 * detail screen or a confirmation screen. shouldGetData wires the views for that case, loadData
 * fetches the operation's fields and its authorization list, and updateUI turns those responses
 * into list rows. On the detail screen the buttons open a new confirmation instance through
 * newInstance with "Authorize" or "Refuse". On the confirmation screen, requestCredentials builds
 * the transaction data and executeOperation starts a background task. Results come back through
 * showExecutionResult or onSuccess, which open a done screen, while the two error callbacks either
 * go back or ask for credentials again.
 */
package obfuscated;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import pt.millennium.corpApp.R;
import androidx.recyclerview.widget.LinearLayoutManager;
import wit.android.bcpBankingApp.ui.views.SimpleDividerItemDecoration;

public class OperationConfirmDetailsFragment extends BaseDetailsFragment implements PendingAuthExecuteTask.ExecutionListener, SignOperationsAsyncTask.Callback {
    /**
     * Batch taken from the "OperationsList" argument; it is used only while operation is null, and
     * then the screen lists every operation and signs their ids together.
     */
    public ArrayList<OperationDetails> operationsList;
    /**
     * Single operation taken from the "Operation" argument; when set, it takes precedence over
     * operationsList in requestCredentials and executeOperation.
     */
    public OperationDetails operation;
    /**
     * Filled by loadData from the operation detail request; updateUI turns its field values into
     * the detail rows.
     */
    public OperationDetailResponse operationResponse;
    public boolean showActions;
    /**
     * Set by onViewClicked to "Authorize" or "Refuse"; it picks the confirm button label and is
     * passed to the single-operation task.
     */
    public String actionName;
    /**
     * Authorization list fetched by loadData; updateUI builds the signatures section from it.
     */
    public OperationAuthorizationsListOutput operationDetails;
    /**
     * True on the confirmation screen that collects credentials, false on the detail screen whose
     * buttons open such a screen.
     */
    public boolean isConfirm;
    public RecyclerView detailsRecyclerView;
    public RecyclerView signaturesRecyclerView;
    public TextView authorizersTextView;
    public TextView titleTextView;
    /**
     * Rows of the detail list; showExecutionResult also hands them to the done screen.
     */
    public ArrayList<FieldValue> fieldValues;
    public FrameLayout credentialsContent;
    public View buttonsLayout;
    public Button leftButton;
    public Button rightButton;
    public PendingAuthExecuteTask pendingAuthTask;
    public SignOperationsAsyncTask batchExecuteTask;
    public TextView signaturesTextView;
    /**
     * Authorization ids of the batch in list order; each requestCredentials call rebuilds them and
     * executeOperation sends them.
     */
    public String[] operationIds;

    public OperationConfirmDetailsFragment() {
        fieldValues = null;
    }

    @Override
    public void requestCredentials() {
        // Only the confirmation screen collects credentials; on the detail screen this call does
        // nothing.
        if(isConfirm) {
            super.requestCredentials();
            // Rebuilt on every call, so a retry after an error does not add the same ids a second
            // time.
            transactionData = new ArrayList<>();
            if (operation != null) {
                transactionData.add(new TransactionLabelValue(1, 1, String.valueOf(operation.getAuthorizationId())));
            } else if (operationsList != null) {
                // Filled in step with transactionData, so both hold the ids in the same order;
                // executeOperation needs this array, so a batch can only be signed after passing
                // through here.
                operationIds = new String[operationsList.size()];
                int i = 0;
                for (OperationDetails op : operationsList) {
                    transactionData.add(new TransactionLabelValue(1, 1, String.valueOf(op.getAuthorizationId())));
                    operationIds[i] = String.valueOf(op.getAuthorizationId());
                    i++;
                }
            }
            startTransfer(getString(R.string.defaultCurrency), 1, "");
        }
    }

    @Override
    public boolean shouldGetData(View rootView) {
        this.rootView = rootView;

        // Each RecyclerView gets its own layout manager, because one instance cannot be attached
        // to two views.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext());
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext());

        detailsRecyclerView = (RecyclerView) rootView.findViewById(R.id.operationDetailsRecyclerView);
        authorizersTextView = (TextView) rootView.findViewById(R.id.operationDetailsAuthorizersTextView);
        titleTextView = (TextView) rootView.findViewById(R.id.operationDetailsTitleTextView);
        buttonsLayout = rootView.findViewById(R.id.operationDetailsButtonsLayout);
        signaturesRecyclerView = (RecyclerView)rootView.findViewById(R.id.operationDetailsSignaturesRecyclerView);
        signaturesTextView = (TextView)rootView.findViewById(R.id.operationDetailsSignaturesTextView);
        credentialsContent = (FrameLayout) rootView.findViewById(R.id.credentialsContent);
        rightButton = (Button) buttonsLayout.findViewById(R.id.RightButton);
        leftButton = (Button) buttonsLayout.findViewById(R.id.LeftButton);

        signaturesRecyclerView.setLayoutManager(layoutManager2);
        detailsRecyclerView.setLayoutManager(layoutManager1);

        // Three layouts follow: the detail screen with reject and accept buttons, the confirmation
        // screen with one button labelled for actionName, or, without actions, the left button
        // alone.
        if(showActions) {
            leftButton.setOnClickListener(this);

            if(!isConfirm) {
                leftButton.setTextColor(ResourceUtils.getColor(getActivity(), R.color.millenniumAlt));
                leftButton.setText(R.string.operationsPendingReject);
                leftButton.setBackgroundResource(R.drawable.header_button_grey);
                // Accept is enabled only if the user may authorize and has not done so yet;
                // operation must be non-null here because it is dereferenced.
                rightButton.setEnabled(operation.getCanBeAuthorizedByUser() && !operation.getAuthorizedByUser());
                rightButton.setText(R.string.operationsPendingAccept);
                rightButton.setOnClickListener(this);
            } else {
                // Any actionName other than "Refuse", null included, gives the accept label.
                String text = actionName != null && actionName.equals("Refuse") ? getString(R.string.operationsPendingReject) : getString(R.string.operationsPendingAccept);

                leftButton.setVisibility(View.GONE);
                rightButton.setText(text);
            }
        } else {
            buttonsLayout.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.GONE);
            leftButton.setOnClickListener(this);

            if(!isConfirm) {
                leftButton.setTextColor(ResourceUtils.getColor(getActivity(), R.color.millenniumAlt));
                leftButton.setText(R.string.operationsPendingReject);
                leftButton.setBackgroundResource(R.drawable.header_button_grey);
            }
        }

        if(isConfirm) {
            titleTextView.setText(R.string.operationsDetailsSection);
            authorizersTextView.setVisibility(View.GONE);
            // The transaction ids sent with the credential request come from integer resources.
            transactionId = String.valueOf(getResources().getInteger(R.integer.pendingAuthorizationTransID));
            subTransactionId = getResources().getInteger(R.integer.pendingAuthorizationSubTransID);

            // A batch asks for the credentials at once (below), so its button stays off; a single
            // operation asks for them from the button.
            if (operationsList != null) {
                rightButton.setEnabled(false);
            }
        } else {
            authorizersTextView.setOnClickListener(this);
            credentialsContent.setVisibility(View.GONE);
        }

        // Batch mode: the title shows the count (for 3 operations "{:nr:}" becomes "3"), the
        // signature views are hidden, and credentials are requested right away.
        if(operationsList != null) {
            String titleText = getString(R.string.operationsPendingMultipleDetailTitle).replace("{:nr:}", String.valueOf(operationsList.size()));
            // Layout params are copied from the title view, given the standard margin on all four
            // sides, and applied to the details list.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(titleTextView.getLayoutParams());
            int margin = (int)getResources().getDimension(R.dimen.standardMargin);

            lp.setMargins(margin, margin, margin, margin);

            detailsRecyclerView.setLayoutParams(lp);
            titleTextView.setGravity(Gravity.CENTER);
            titleTextView.setText(titleText);
            signaturesTextView.setVisibility(View.GONE);
            signaturesRecyclerView.setVisibility(View.GONE);
            authorizersTextView.setVisibility(View.GONE);
            detailsRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity(), false));
            detailsRecyclerView.setAdapter(new OperationsAdapter(getSlidingActivity(), operationsList, false));
            requestCredentials();
        }

        // Returns true only for a single operation; a batch has already been filled in above and
        // returns false.
        return operation != null;
    }

    @Override
    public void onViewClicked(View v) {
        // Both buttons open a new confirmation instance for the same operation that differ only in
        // the action name; the authorizers text opens the authorizers list for it.
        switch (v.getId()) {
            case (R.id.RightButton):
                getSlidingActivity().getFragmentNavigator().addContentFragmentHidingOld(OperationConfirmDetailsFragment.newInstance(operation, "Authorize"));
                break;
            case (R.id.LeftButton):
                getSlidingActivity().getFragmentNavigator().addContentFragmentHidingOld(OperationConfirmDetailsFragment.newInstance(operation, "Refuse"));
                break;
            case (R.id.operationDetailsAuthorizersTextView):
                FragmentNavigator navigator = getSlidingActivity().getFragmentNavigator();
                AuthorizersFragment authorizersFragment = new AuthorizersFragment();
                Bundle args = new Bundle();
                args.putSerializable("Operation", operation);
                authorizersFragment.setArguments(args);
                navigator.addContentFragmentHidingOld(authorizersFragment);
                break;
        }
    }

    @Override
    public void restoreArguments(Bundle bundle) {
        super.restoreArguments(bundle);
        // Values come from the fragment's own arguments rather than the passed bundle, and missing
        // booleans read as false.
        if (getArguments() != null) {
            operationsList = (ArrayList<OperationDetails>) getArguments().getSerializable("OperationsList");
            operation = (OperationDetails) getArguments().getSerializable("Operation");
            showActions = getArguments().getBoolean("ShowActions");
            actionName = getArguments().getString("ActionName");
            isConfirm = getArguments().getBoolean("IsConfirm");
        }
    }

    @Override
    public void restoreInstanceState(Bundle bundle) {
        restoreArguments(bundle);
    }

    @Override
    public void saveState(Bundle bundle) {
        // Only the single operation is written, although hasSavedData also accepts a bundle that
        // holds "OperationsList".
        bundle.putSerializable("Operation", operation);
    }

    @Override
    public void updateUI(String screenName) {
        super.updateUI(screenName);
        // Server field values, when present, replace the row list.
        if (operationResponse != null) {
            FieldValue[] dataSet = operationResponse.getFieldValues();
            if (dataSet != null && !Utils.isArrayEmpty(dataSet)) {
                fieldValues = new ArrayList<>(Arrays.asList(dataSet));
                detailsRecyclerView.setAdapter(new DetailRowAdapter(fieldValues));
            }
        }
        // A divider followed by date, transaction and account rows is appended after any server
        // rows, and the adapter is set again to show them.
        if (operation != null) {
            if (fieldValues == null) {
                fieldValues = new ArrayList<>();
            }

            String date = StringUtils.formatTransactionDateTime(getActivity(), operation.getDate());
            String description = operation.getDescription();
            String accountNumber = operation.getAccountNumber();

            fieldValues.add(new FieldValue("", "", "Divider"));
            addTextItem(R.string.pendingAuthAuthorizersDetailsExecutionDate, date, fieldValues);
            addTextItem(R.string.pendingAuthAuthorizersDetailsTransaction, description, fieldValues);
            addTextItem(R.string.pendingAuthAuthorizersDetailsAccount, accountNumber, fieldValues);
            detailsRecyclerView.setAdapter(new DetailRowAdapter(fieldValues));
        }
        // Signatures section: a loaded-by row, one row per authorization numbered from 1, then the
        // first combination.
        if (operationDetails != null) {
            ArrayList<FieldValue> dataSet = new ArrayList<>();
            String[] combinations = operationDetails.getCombinations();
            String defaultCombination = combinations != null && combinations.length > 0 ? combinations[0] : "";
            String userUsername = operationDetails.getUser();
            String userName = operationDetails.getName();
            // With user "X" and name "Y" this gives "X + Y"; an empty user leaves just the name.
            String username = StringUtils.isNullOrEmpty(userUsername) ? userName : GeneralUtils.concatThree(userUsername, " + ", userName);
            // The number of required signatures is the length of the first combination
            int total = defaultCombination.length();
            // Counts authorizations whose type contains "authorize", ignoring case; every other
            // row is shown as rejected.
            int j = 0;
            addTextItem(R.string.pendingAuthAuthorizersDetailsLoadedByUser, username, dataSet);

            OperationAuthorization[] stakeHolders = operationDetails.getAuthorizations();
            int i = 1;

            for (OperationAuthorization stakeHolder : stakeHolders) {
                String stakeHolderName = getString(R.string.operationsPendingDetailStakeHolder) + " " + String.valueOf(i++);
                String signatureValue;

                if (stakeHolder.getAuthorizationType() != null && stakeHolder.getAuthorizationType().toLowerCase().contains("authorize")) {
                    signatureValue = getString(R.string.operationsPendingDetailAccepted);
                    j++;
                } else {
                    signatureValue = getString(R.string.operationsPendingDetailRejected);
                }
                dataSet.add(new FieldValue(stakeHolderName, stakeHolder.getName(), signatureValue, "Text"));
            }

            if (!Utils.isListEmpty(dataSet)) {
                dataSet.add(new FieldValue("", "", "Divider"));
            }

            addTextItem(R.string.pendingAuthsAuthorizersDetailsAuthorizersCombinations, defaultCombination, dataSet);

            // For example, with first combination "AB" and one accepted row, the placeholders
            // become "1" and "2"; with no combinations the total is 0.
            String signatures = getString(R.string.operationsPendingSignatures).replace("{:numAuthorized:}", String.valueOf(j)).replace("{:numTotal:}", String.valueOf(total));

            signaturesTextView.setText(signatures);
            signaturesRecyclerView.setAdapter(new DetailRowAdapter(dataSet));
        }
    }

    /**
     * Appends a text row labelled with the given string resource.
     */
    public final void addTextItem(int hintResId, String value, List<FieldValue> details) {
        details.add(new FieldValue(getString(hintResId), value, "Text"));
    }

    @Override
    public String getHeaderTitle() {
        // A batch confirmation has a fixed header title; a single operation returns null.
        return operationsList != null ? this.getString(R.string.paymentsConfirmTitle) : null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Running tasks are cancelled with interruption, so AsyncTask skips their post-execute
        // callback into this fragment once it is destroyed.
        if (pendingAuthTask != null && pendingAuthTask.getStatus() == AsyncTask.Status.RUNNING) {
            pendingAuthTask.cancel(true);
        }

        if (batchExecuteTask != null && batchExecuteTask.getStatus() == AsyncTask.Status.RUNNING) {
            batchExecuteTask.cancel(true);
        }
    }

    @Override
    public String loadData() {
        String errorMsg = null;
        CommsManager commsManager = getSlidingActivity().getApplicationManager().getTargetInfrastructure();

        // For a single operation, two requests run: the field details, keyed by the "OperationId"
        // field, then the authorization list, keyed by the authorization id; a null return means
        // success.
        if (operation != null) {
            try {
                operationResponse = commsManager.getOperationDetail(getActivity(), (String) operation.fields.get("OperationId"));
                // A failed first response sets the message but does not stop the second request,
                // and a failed second response overwrites the message.
                if (!Utils.hasFlagEnabled(operationResponse)) {
                    errorMsg = Utils.getErrorMessage(operationResponse, getString(R.string.error_generic));
                } else {
                    if (!Utils.isArrayEmpty(operationResponse.getFieldValues())) {
                        for (FieldValue item : operationResponse.getFieldValues()) {
                            // Only the row whose trimmed label matches the amount label, ignoring
                            // case, is rewritten; a value such as "0.00" parses to zero, and a
                            // value that fails to parse is logged and kept unchanged.
                            String value = ((String) item.fields.get("Field")).trim();
                            if (value.equalsIgnoreCase(getString(R.string.operationsPendingAmount))) {
                                value = item.getValue();
                                if (!StringUtils.isNullOrEmpty(value)) {
                                    try {
                                        // A zero amount is shown as not applicable
                                        if (Double.parseDouble(value) == .0D) {
                                            item.fields.put("Value", "N/A");
                                        }
                                    } catch (NumberFormatException ex) {
                                        Logger2.logError("OperationConfirmDetailsFragment", "Error while trying to parse '%s' to double", ex, item.getValue());
                                    }
                                }
                            }
                        }
                    }
                }

                operationDetails = commsManager.getOperationAuthorizationsList(getActivity(), operation.getAuthorizationId());
                if (!Utils.hasFlagEnabled(operationDetails)) {
                    errorMsg = Utils.getErrorMessage(operationDetails, getString(R.string.error_generic));
                }
            } catch (Exception ex) {
                // Any exception in either request ends in the generic error message.
                Logger2.logError("OperationConfirmDetailsFragment", "getData() Error occurred while retrieving data", ex);
                errorMsg = getString(R.string.error_generic);
            }
        } else {
            // Without a single operation there is nothing to load, so the generic error is
            // returned.
            Logger2.logWarn("OperationConfirmDetailsFragment", "getData() operation is null!");
            errorMsg = getString(R.string.error_generic);
        }
        return errorMsg;
    }

    @Override
    public Button getConfirmButton(View rootView) {
        return rightButton;
    }

    @Override
    public void onError(boolean error, String message) {
        // Shows the message, then goes back when error is true; otherwise it requests credentials
        // again so the user can retry.
        Logger2.logError("OperationConfirmDetailsFragment", "error during execution of pending authorizations, showing errorMsg=" + message);
        getSlidingActivity().showAlert(getString(R.string.error_generic_title), message);
        if (error) {
            getSlidingActivity().getFragmentNavigator().onBackPressed();
        } else {
            requestCredentials();
        }
    }

    /**
     * Builds a confirmation screen for one operation with actions shown; the title argument
     * becomes actionName, which onViewClicked sets to "Authorize" or "Refuse".
     */
    public static OperationConfirmDetailsFragment newInstance(OperationDetails operationDetails, String title) {
        OperationConfirmDetailsFragment fragment = new OperationConfirmDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Operation", operationDetails);
        bundle.putString("ActionName", title);
        bundle.putBoolean("ShowActions", true);
        bundle.putBoolean("IsConfirm", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean hasSavedData(Bundle bundle) {
        // True when the bundle holds either a batch or a single operation.
        return bundle != null && ((bundle.getSerializable("OperationsList") != null || bundle.getSerializable("Operation") != null));
    }

    @Override
    public void executeOperation(String password, SecurityCredentials credentials) {
        // The single operation takes precedence, and its authorization id and actionName go to the
        // pending-auth task; otherwise the batch ids from requestCredentials go to the signing
        // task, and with neither nothing starts.
        if (operation != null) {
            pendingAuthTask = new PendingAuthExecuteTask(getSlidingActivity(), credentials, this);
            pendingAuthTask.execute(String.valueOf(operation.getAuthorizationId()), actionName);
        } else if (operationIds != null && operationIds.length > 0) {
            batchExecuteTask = new SignOperationsAsyncTask(getSlidingActivity(), operationIds, credentials, this);
            batchExecuteTask.execute();
        }
    }

    @Override
    public void showExecutionResult(ExecutionResult output) {
        // Only the first result is read: its "Value" becomes the message, and its "State", if
        // present, is parsed as the status, which otherwise stays 0.
        ExecutionResultItem[] results = output.getResults();
        String message = null;
        int status = 0;
        if (results != null && output.getResults().length > 0) {
            message = (String) output.getResults()[0].fields.get("Value");
            XmlRecord itemResult = output.getResults()[0];
            if (itemResult.fields.get("State") != null) {
                status = Integer.parseInt(itemResult.fields.get("State").toString());
            }
        }

        // A null or empty message falls back to the generic error text.
        message = StringUtils.isNullOrEmpty(message) ? getString(R.string.error_generic) : message;
        // Reads the single operation, so this path needs operation to be set.
        operationId = operation.getAuthorizationId();

        FragmentNavigator navigator = getSlidingActivity().getFragmentNavigator();
        OperationDoneFragment doneFragment = new OperationDoneFragment();
        Bundle args = new Bundle();
        args.putSerializable("FieldValuesList", fieldValues);
        args.putInt("operationId", operationId);
        args.putString("Message", message);
        args.putInt("Status", status);
        doneFragment.setArguments(args);
        navigator.addContentFragmentHidingOld(doneFragment);
    }

    @Override
    public void showExecutionError(boolean cancelled, String message) {
        // Handled like onError: when cancelled it goes back, otherwise it requests credentials
        // again.
        Logger2.logError("OperationConfirmDetailsFragment", "error during execution of pending authorizations, showing errorMsg=" + message);
        getSlidingActivity().showAlert(getString(R.string.error_generic_title), message);
        if (cancelled) {
            getSlidingActivity().getFragmentNavigator().onBackPressed();
        } else {
            requestCredentials();
        }
    }

    @Override
    public boolean isReceiptEditable() {
        return false;
    }

    @Override
    public boolean canSendReceipt() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_operation_details;
    }

    @Override
    public String getFragmentTag() {
        return "OperationConfirmDetailsFragment";
    }

    @Override
    public void onSuccess(SignOperationsOutput output) {
        // Maps each batch operation by authorization id so the done screen can pair it with the
        // sign results; a repeated id keeps the last operation.
        HashMap<Integer,OperationDetails> operationsMap = new HashMap<>();

        for(OperationDetails o : operationsList) operationsMap.put(o.getAuthorizationId(), o);

        FragmentNavigator navigator = getSlidingActivity().getFragmentNavigator();
        SignResult[] res = (SignResult[]) output.fields.get("results");

        OperationDoneFragment doneFragment = new OperationDoneFragment();
        Bundle args = new Bundle();
        args.putSerializable("OperationsList", operationsMap);
        args.putSerializable("SignResults", res);
        doneFragment.setArguments(args);
        navigator.addContentFragmentHidingOld(doneFragment);
    }
}
