/*
 * Shows the result of signed operations, either one operation through the superclass's
 * fieldValues, doneState and message, or one row per SignResult with counts of authorized, pending
 * and failed. shouldGetData runs on the root view first: it keeps rootView, looks up the row
 * container and count views, picks the header text and icon, and wires the receipt-options panel.
 * setupDetailsRecyclerView reads rootView and those views, so it depends on shouldGetData having
 * run. Tapping a row's receipt icon stores selectedOperation, which the options listener later
 * reads for the operation id. An OperationDetailsLoader refreshes the pending-authorization count
 * through onSuccess, and state survives recreation through matching Bundle keys.
 */
package obfuscated;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public class OperationDoneFragment extends OperationDoneScreen implements OperationDetailsLoader.DayMessageCallback {

    /**
     * One entry per signed operation; when non-null it selects the multiple-operations layout, the
     * processed header text and row building.
     */
    public SignResult[] signResults;

    /**
     * Header text, used only when there are no sign results and doneState is not 40.
     */
    public String message;

    public View rootView;

    /**
     * Started from shouldGetData or setupDetailsRecyclerView; onHiddenChanged cancels it if it is
     * still running.
     */
    public OperationDetailsLoader pollTask;

    /**
     * Details keyed by operation id, used to fill each row's description, account and amount.
     */
    public HashMap<Integer, OperationDetails> operationsById;

    /**
     * Set only when a row's send-receipt icon is tapped; the receipt option listener takes the
     * operation id from it.
     */
    public SignResult selectedOperation;

    public TextView numberOfAuthorized;

    public TextView numberOfPending;

    public TextView numberOfFailed;

    public ViewGroup multipleOperationsResultsLayout;

    @Override
    public String getFragmentTag() {
        return "OperationDoneFragment";
    }

    @Override
    public boolean canSendReceipt() { return true; }

	@Override
	public void onError(String event) {}

	/**
	 * Besides returning true, this replaces all content with the pending operations pager, so
	 * calling it navigates away from this screen.
	 */
	@Override
    public boolean isRetainable() {
        // Go to the pending operations screen.
        getSlidingActivity().getFragmentNavigator().removeAllAndReplaceContentFragment(new PendingOperationsPagerFragment());
        return true;
    }

    @Override
    public void setupDetailsRecyclerView() {
        // When fieldValues is present, the superclass's single-operation details win and sign
        // results are ignored.
        if (fieldValues != null) {
            super.setupDetailsRecyclerView();
        } else if (signResults != null && signResults.length > 0) {
            int authorized = 0;
            int pending = 0;
            int failed = 0;
            // A result that was not executed counts as failed; executed ones count as pending for
            // state 0 and authorized for state 3. An executed result with any other state still
            // gets a row but adds to no counter.
            for (SignResult result : signResults) {
                if (!(result.isExecuted())) {
                    failed++;
                } else if (result.getState() == 0) {
                    pending++;
                } else if (result.getState() == 3) {
                    authorized++;
                }

                // Each result inflates one row, appended to multipleOperationsResultsLayout with a
                // divider after it.
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View viewRow = ViewUtils.inflateLayout(inflater, R.layout.item_multiple_auths_row, null, false);

                TextView descTextView = (TextView) viewRow.findViewById(R.id.MultipleAuthsRowDescTextView);
                TextView accountTextView = (TextView) viewRow.findViewById(R.id.MultipleAuthsRowAccountTextView);
                TextView amountTextView = (TextView) viewRow.findViewById(R.id.MultipleAuthsRowAmountTextView);
                TextView resultTextView = (TextView) viewRow.findViewById(R.id.MultipleAuthsRowResultTextView);
                TextView MessageTextView = (TextView) viewRow.findViewById(R.id.MultipleAuthsRowMessageTextView);
                ImageView leftImageView = (ImageView) viewRow.findViewById(R.id.MultipleAuthsRowLeftImageView);
                ImageView transfSendReceipt = (ImageView) viewRow.findViewById(R.id.transfSendReceipt);

                // A green and a red icon are built from drawables; the isExecuted check below
                // picks which one the row shows.
                Bitmap correctBitmap = ViewUtils.createTintedBitmap(getResources(), R.drawable.ftr12, R.color.normalGreen);
                Bitmap redBitmap = ViewUtils.createTintedBitmap(getResources(), R.drawable.ftr10, R.color.red);

                // Rows whose id is null or missing from operationsById keep the layout's default
                // texts.
                Integer operationId = result.getId();
                if (operationId != null && operationsById.containsKey(operationId)) {
                    OperationDetails details = operationsById.get(result.getId());
                    descTextView.setText(details.getDescription());
                    accountTextView.setText(details.getAccountNumber());
                    amountTextView.setText(StringUtils.formatAmountTwoDecimals(details.getAmount()) + " " + StringUtils.objectToString(details.getCurrency()));
                }

                // The receipt panel and blur overlay are looked up from rootView, which
                // shouldGetData must have stored.
                View container = rootView.findViewById(R.id.operationRcptOptionsLayout);
                View blurLayout = rootView.findViewById(R.id.blurView);
                setupSendReceipt(result, rootView, transfSendReceipt, container, blurLayout);

                // The row's message line is hidden when the result's Message field is null or
                // empty.
                String message = (String) result.fields.get("Message");
                MessageTextView.setVisibility(!StringUtils.isNullOrEmpty(message) ? View.VISIBLE : View.GONE);
                MessageTextView.setText(message);

                // Image
                if (result.isExecuted()) {
                    leftImageView.setImageBitmap(correctBitmap);
                    resultTextView.setTextColor(ColorResolver.getColor(getActivity(), R.color.normalGreen));
                    resultTextView.setText(R.string.operationsPendingResultAuthorized);
                } else {
                    leftImageView.setImageBitmap(redBitmap);
                    resultTextView.setTextColor(ColorResolver.getColor(getActivity(), R.color.red));
                    resultTextView.setText(getString(R.string.operationsPendingResultNotExecuted));
                }

                multipleOperationsResultsLayout.addView(viewRow);
                ViewUtils.addDivider(multipleOperationsResultsLayout, inflater);
            }

            // Start the loader only if some operation was authorized or is pending
            if (authorized > 0 || pending > 0) {
                pollTask = new OperationDetailsLoader(getSlidingActivity(), this);
                pollTask.execute();
            }
            // Each count fills its format string, so two authorized results put 2 into the
            // operationStateAuthorizedMessage text.
            setCountText(authorized, R.string.operationStateAuthorizedMessage, numberOfAuthorized);
            setCountText(pending, R.string.operationStatePendingMessage, numberOfPending);
            setCountText(failed, R.string.operationStateFailedMessage, numberOfFailed);
        }
    }

	/**
	 * messageRes must name a format string with an integer placeholder such as %d, since
	 * String.format gets the int count.
	 */
	public final void setCountText(int count, int messageRes, TextView textView) {
		textView.setText(String.format(getString(messageRes), count));
	}

	@Override
	public boolean hasSavedData(Bundle savedInstanceState) {
		return savedInstanceState != null
				&& (savedInstanceState.getSerializable("FieldValuesList") != null || (operationsById != null && signResults != null));
	}

	@Override
    public void restoreArguments(Bundle savedInstanceState) {
        super.restoreArguments(savedInstanceState);

        if (savedInstanceState != null) {
            operationsById = (HashMap)savedInstanceState.getSerializable("OperationsList");
            signResults = (SignResult[]) savedInstanceState.getSerializable("SignResults");
            message = savedInstanceState.getString("Message");

            if (savedInstanceState.containsKey("Status")) {
                doneState = savedInstanceState.getInt("Status");
            }
        }
    }

    @Override
    public void saveState(Bundle outState) {
        super.saveState(outState);

        outState.putSerializable("FieldValuesList", fieldValues);

        outState.putString("Message", message);
        outState.putSerializable("OperationsList", operationsById);
        outState.putSerializable("SignResults", signResults);
        if (doneState != null) {
            outState.putInt("Status", doneState);
        }
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.operationDoneGenericTitle);
    }

    @Override
    public int getLayoutId() {
        int layoutId;
        if (signResults != null) {
            layoutId = R.layout.screen_multiple_operations_done;
        } else {
            layoutId = R.layout.screen_generic_operation_done;
        }
        return layoutId;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden && pollTask != null && pollTask.getStatus() == AsyncTask.Status.RUNNING) {
            pollTask.cancel(true);
        }
    }

    @Override
    public boolean shouldGetData(View shouldGetData) {
        // Kept for setupDetailsRecyclerView, which finds the receipt panel and blur overlay
        // through it.
        rootView = shouldGetData;

        // Header text priority: sign results first, then doneState 40, then a non-empty message;
        // otherwise the layout's text stays.
        if (signResults != null) {
            ViewUtils.setTextView(shouldGetData.findViewById(R.id.IconTextBigText), getString(R.string.operationsProcessedMessage));
        } else if (doneState != null && doneState == 40) {
            ViewUtils.setTextView(shouldGetData.findViewById(R.id.IconTextBigText), getString(R.string.operationsPendingRejectSuccess));
        } else if (!StringUtils.isNullOrEmpty(message)) {
            ViewUtils.setTextView(shouldGetData.findViewById(R.id.IconTextBigText), message);
        }

        multipleOperationsResultsLayout = (ViewGroup) shouldGetData.findViewById(R.id.multipleOperationsResultsLayout);
        numberOfAuthorized = (TextView) shouldGetData.findViewById(R.id.operationsAuthorizedTextView);
        numberOfPending = (TextView) shouldGetData.findViewById(R.id.operationsPendingTextView);
        numberOfFailed = (TextView) shouldGetData.findViewById(R.id.operationsFailedTextView);
		
		ImageView imgIcon = (ImageView) shouldGetData.findViewById(R.id.IconTextBigImage);
        // With a doneState the icon is resized to wrap its drawable and chosen by state: 3
        // success, 0 pending, any other value failure. The loader starts for every non-null
        // doneState, whatever its value.
        if (doneState != null) {
			ViewGroup.LayoutParams params = imgIcon.getLayoutParams();
			params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			imgIcon.setLayoutParams(params);
			
            switch (doneState) {
                case 3:
					ViewUtils.setBackgroundDrawable(imgIcon, ColorResolver.getDrawable(getActivity(), R.drawable.operation_success));
                    break;
                case 0:
					ViewUtils.setBackgroundDrawable(imgIcon, ColorResolver.getDrawable(getActivity(), R.drawable.ic_operation_pending));
                    break;
                default:
					ViewUtils.setBackgroundDrawable(imgIcon, ColorResolver.getDrawable(getActivity(), R.drawable.semsucesso));
                    break;
            }

            pollTask = new OperationDetailsLoader(getSlidingActivity(), this);
            pollTask.execute();

        }
        // The options panel is wired once per view, before any row's send icon can open it.
        View container = shouldGetData.findViewById(R.id.operationRcptOptionsLayout);
        View blurLayout = shouldGetData.findViewById(R.id.blurView);
        setupReceiptOptions(container, blurLayout);
        super.shouldGetData(shouldGetData);
        return false;
    }

    @Override
    public void onSuccess(DayMessageOutput response) {
        if (response != null) {
            KeyValueCacheHandler customerName = getSlidingActivity().getApplicationManager().getCacheManager().getEncryptedKeysTable();
            Bundle args = new Bundle();
            short numPending = AccountUtils.getShortValue(response.fields, "NumberOfPendentAuthorizations");
            args.putBoolean("updatePendingCounter", true);
            customerName.setNumPendingAuthorizations(numPending);
			getNavigator().showFragment("LeftMenuFragment", args);
        }
    }

    /**
     * Sets up the shared receipt-options panel. Tapping the blur overlay collapses it only when
     * both overlay and panel are visible; the close icon needs only the panel visible.
     */
    public void setupReceiptOptions(final View optionsLayout, final View blurView) {
        final SlidingMenusActivity activity = getSlidingActivity();
        final ApplicationManager applicationManager = getSlidingActivity().getApplicationManager();
        final View headerView = optionsLayout.findViewById(R.id.operationRcptOptionsHeader);
        final ImageView close = (ImageView) headerView.findViewById(R.id.headerImage);
        final TextView title = (TextView) headerView.findViewById(R.id.headerText);
        final ListView optionsList = (ListView) optionsLayout.findViewById(R.id.operationRcptOptionsListView);
        blurView.setOnClickListener(new ActivityClickListener(getSlidingActivity()) {
            @Override
			public void onClick(View v) {
				super.onClick(v);
				if (blurView.getVisibility() == View.VISIBLE && optionsLayout.getVisibility() == View.VISIBLE) {
                    ViewAnimations.hideAndCollapse(optionsLayout, blurView);
                }
            }
        });
        close.setOnClickListener(new ActivityClickListener(getSlidingActivity()) {
            @Override
			public void onClick(View v) {
				super.onClick(v);
				if (optionsLayout.getVisibility() == View.VISIBLE) {
                    Logger2.debug(getLogTag(), "formatSendReceipt-onClick user clicked on Close, hiding options.");
                    ViewAnimations.hideAndCollapse(optionsLayout, blurView);
                }
            }
        });

        ViewUtils.setHtmlFormattedText(title, R.string.operationsReceipt);
        title.setTextColor(applicationManager.getMainColor());
        close.setColorFilter(applicationManager.getSecondaryColor());

        // Exact matches for the email-insert, SMS-insert and email-me items are checked before the
        // email and SMS prefix checks, so an item that begins with a prefix label is still taken
        // by its exact match first.
        ActionItemAdapter.OnItemClickListener listener = new ActionItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item) {
                String itemText = (String) item;
                Logger2.info(getLogTag(), "onItemClick receipt option item=%s", itemText);
				// The id comes from the operation whose send icon was tapped; selectedOperation is
				// set only by that click.
				operationId = selectedOperation.getId();
				
                // The panel collapses before the chosen action runs, whichever item was picked.
                if (optionsLayout.getVisibility() == View.VISIBLE) {
                    ViewAnimations.hideAndCollapse(optionsLayout, blurView);
                }
				
				if (getString(R.string.operationsDoneMenuItemEmailInsert).equalsIgnoreCase(itemText)) {
                    Logger2.info(getLogTag(), "formatSendReceipt-onItemClick user clicked to insert email");
                    ViewUtils.showContactInputDialog(activity, operationId, true, null);
                } else if (getString(R.string.operationsDoneMenuItemSMSInsert).equalsIgnoreCase(itemText)) {
                    Logger2.info(getLogTag(), "formatSendReceipt-onItemClick user clicked to insert SMS");
                    ViewUtils.showContactInputDialog(activity, operationId, false, null);
                } else if (getString(R.string.operationsDoneMenuItemEmailMe).equalsIgnoreCase(itemText)) {
                    Logger2.info(getLogTag(), "formatSendReceipt-onItemClick user clicked send notification to himself");
                    emailMeAction(activity);
                } else if (itemText.startsWith(getString(R.string.operationsDoneMenuItemEmail))) {
                    // The address is the last piece after splitting on single spaces, so a value
                    // that contains spaces would keep only its final word.
                    String[] emailParts = itemText.split(" ");
                    String email = emailParts[emailParts.length - 1];
                    Logger2.info(getLogTag(), "formatSendReceipt-onItemClick user clicked send notification via email to email=%s", email);
					String msgTypeEmail = getString(R.string.transactionNotificationMsgTypeEmail);
                    ResponseUtils.sendOperationNotification(activity, operationId, msgTypeEmail, email);
                } else if (itemText.startsWith(getString(R.string.operationsDoneMenuItemSMS))) {
                    // The phone number is taken the same way, as the last space-separated piece of
                    // the item text.
                    String[] phoneParts = itemText.split(" ");
                    String phoneNumber = phoneParts[phoneParts.length - 1];
                    Logger2.info(getLogTag(), "formatSendReceipt-onItemClick user clicked send notification via SMS to number=%s", phoneNumber);
					String msgTypeSMS = getString(R.string.transactionNotificationMsgTypeSMS);
                    ResponseUtils.sendOperationNotification(activity, operationId, msgTypeSMS, phoneNumber);
                } else {
                    Logger2.warn(getLogTag(), "formatSendReceipt-onItemClick user clicked on an unknown option, doing nothing.");
                }
            }
        };

        // The items come from getReceiptOptions, and their texts are what the listener above
        // compares.
        ArrayList<String> receiptOptions = getReceiptOptions();

        optionsList.setAdapter(new ActionItemAdapter(activity, receiptOptions, 0, listener));
        optionsList.setDivider(null);
        optionsList.setDividerHeight(0);
    }

    /**
     * Only operations in state 3 get an active send-receipt icon; a null operation or any other
     * state hides it. The caller passes the root view as container, which is where the panel is
     * shown.
     */
    public void setupSendReceipt(SignResult operation, final View container, View sendRectipt, final View optionsLayout, final View blurView) {
        boolean canSendReceipt = (operation != null && operation.getState() == 3);

        if (!canSendReceipt) {
            sendRectipt.setVisibility(View.GONE);
            Logger2.debug(getLogTag(), "formatSendReceipt with canSendReceipt=%s, doing nothing.", canSendReceipt);
            return;
        }
        sendRectipt.setOnClickListener(new ActivityClickListener(getSlidingActivity()) {
            @Override
			public void onClick(View v) {
				super.onClick(v);
                    // Records this row's operation so the options listener sends the receipt for
                    // it.
                    selectedOperation = operation;
                    Logger2.debug(getLogTag(), "formatSendReceipt-onClick user clicked to send receipt, showing options.");
                    ViewUtils.showBlurredAnimated(getSlidingActivity(), container, blurView, optionsLayout);
                }

        });
    }
}
