package obfuscated;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Abstract base class for operation done screens.
 * Screens implementing this base class will present
 * a "Show/Hide Details" link and a recycler view showing
 * the details of the operation receipt. Also, the menu
 * will have the option to send receipt.
 */
public abstract class OperationDoneScreen extends BaseScreenFragment2 {

    /**
     * Receipt rows for the details list, read from the "FieldValuesList" argument or saved state
     * and handed to the adapter in setupDetailsRecyclerView.
     */
    public ArrayList<FieldValue> fieldValues;
    public RecyclerView recyclerView;
    public LinearLayout detailsLayout;
    public TextView showHideDetailsText;
    public Integer operationId;
    /**
     * Stays null unless set. Only the value 3 makes shouldGetData set up the send receipt item,
     * and the null check there keeps a null from being unboxed.
     */
    public Integer doneState = null;

    /**
     * @see BaseScreenFragment2#getLayoutId()
     */
    @Override
    public int getLayoutId() {
        return R.layout.screen_generic_operation_done;
    }

    /**
     * @see BaseScreenFragment2#shouldGetData(View)
     * @param contentView - The root view of the XML layout.
     * @return boolean - True if the fragment needs to get server data.
     */
    @Override
    public boolean shouldGetData(View contentView) {
        ApplicationManager manager = getSlidingActivity().getApplicationManager();

        // Setup details
        detailsLayout = (LinearLayout) contentView.findViewById(R.id.genericOperationDoneDetails);
        showHideDetailsText = (TextView) contentView.findViewById(R.id.genericOperationDoneShowHideDetails);
        showHideDetailsText.setTextColor(manager.getSecondaryColor());
        showHideDetailsText.setOnClickListener(this);

        // Must run after detailsLayout is assigned, because the recycler view is looked up inside
        // it. The adapter gets whatever fieldValues holds at this moment.
        setupDetailsRecyclerView();

        // The send receipt item is only set up for state 3
        if (doneState != null && doneState == 3) {
            // Setup send receipt item
            View sendReceiptLayout = contentView.findViewById(R.id.transfSendReceipt);
            View optionsLayout = contentView.findViewById(R.id.operationRcptOptionsLayout);
            View blurView = contentView.findViewById(R.id.blurView);
            formatSendReceipt(contentView, sendReceiptLayout, optionsLayout, blurView);
        }

        // No server request is needed, since everything shown comes from the restored arguments.
        return false;
    }

    /**
     * @see BaseFragment2#onViewClicked(View)
     */
    @Override
    public void onViewClicked(View v) {
        if (v.getId() == R.id.genericOperationDoneShowHideDetails) {
            Logger2.d(getLogTag(), "onViewClicked user clicked show/hide details");
            showHideOperationDetails(detailsLayout, showHideDetailsText);
        }
    }

    /**
     * @see BaseScreenFragment2#restoreArguments(Bundle)
     */
    @Override
    public void restoreArguments(Bundle bundle) {
        // A null bundle leaves fieldValues and operationId as they were.
        if (bundle != null) {
            //noinspection unchecked
            fieldValues = (ArrayList<FieldValue>) bundle.getSerializable("FieldValuesList");
            // getInt yields 0 when the key is absent, so after a non-null bundle operationId is
            // never null.
            operationId = bundle.getInt("operationId");
        }
    }

    /**
     * @see BaseScreenFragment2#restoreInstanceState(Bundle)
     */
    @Override
    public void restoreInstanceState(Bundle bundle) {
        // Saved state uses the same keys as the arguments, so one reader serves both.
        restoreArguments(bundle);
    }

    /**
     * @see BaseScreenFragment2#saveState(Bundle)
     */
    @Override
    public void saveState(Bundle bundle) {
        bundle.putSerializable("FieldValuesList", fieldValues);
        bundle.putInt("operationId", operationId);
    }

    /**
     * @see BaseScreenFragment2#hasSavedData(Bundle)
     */
    @Override
    public boolean hasSavedData(Bundle bundle) {
        return (bundle != null && bundle.getSerializable("FieldValuesList") != null);
    }

    /**
     * When this returns false, formatSendReceipt hides the send receipt item and sets up no
     * listeners or options.
     */
    public abstract boolean canSendReceipt();

    public void setupDetailsRecyclerView() {
        // Layout manager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        // Setup recycler view
        recyclerView = (RecyclerView) detailsLayout.findViewById(R.id.genericOperationDoneDetailsRecyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);

        DetailRowAdapter adapter = new DetailRowAdapter(fieldValues);
        recyclerView.setAdapter(adapter);
    }

    public ArrayList<String> getReceiptOptions() {
        SlidingMenusActivity activity = getSlidingActivity();
        ApplicationManager manager = activity.getApplicationManager();
        ArrayList<String> options = new ArrayList<String>();

        Logger2.info(getLogTag(), "getReceiptOptions this operation allows receipt edition");
        String userIdentifier = manager.getUserIdentifier();

        // "Email me" is offered only when a non-empty user identifier exists, and then it comes
        // first. The insert option is always appended, so the list is never empty.
        if (!StringUtils.isNullOrEmpty(userIdentifier)) {
            options.add(getString(R.string.operationsDoneMenuItemEmailMe));
            Logger2.info(getLogTag(), "getReceiptOptions customer has email=%s", userIdentifier);
        }

        options.add(getString(R.string.operationsDoneMenuItemEmailInsert));

        return options;
    }

    /**
     * @param rootView         - The root view of the XML layout.
     * @param sendReceiptLayout     - The layout containing the send receipt menu item.
     * @param optionsLayout       - The layout containing the list of options for receipt sending.
     * @param blurView          - The overlay shown behind the options.
     */
    public void formatSendReceipt(final View rootView, View sendReceiptLayout,
                                  final View optionsLayout, final View blurView) {
        boolean canSend = canSendReceipt();
        if (canSend) {
            // Setup send receipt menu item
            GuiUtils.setMenuIconAndText(getSlidingActivity(), sendReceiptLayout, R.drawable.ftr14, R.string.operationsSendReceipt);
        } else {
            // Can't send receipt, don't show the item
            sendReceiptLayout.setVisibility(View.GONE);
            // canSend is always false at this point.
            Logger2.info(getLogTag(), "formatSendReceipt with canSendReceipt=%s, doing nothing.", canSend);
            return;
        }

        final SlidingMenusActivity activity = getSlidingActivity();
        ApplicationManager manager = activity.getApplicationManager();

        // Setup the header
        final View optionsHeader = optionsLayout.findViewById(R.id.operationRcptOptionsHeader);
        final ImageView headerImage = (ImageView) optionsHeader.findViewById(R.id.headerImage);
        final TextView headerText = (TextView) optionsHeader.findViewById(R.id.headerText);

        // Setup the list
        final ListView optionsList = (ListView) optionsLayout.findViewById(R.id.operationRcptOptionsListView);

        // Setup the click listener for the menu
        sendReceiptLayout.setOnClickListener(new ActivityClickListener(getSlidingActivity()) {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                Logger2.info(getLogTag(), "formatSendReceipt-onClick user clicked to send receipt, showing options.");
                GuiUtils.showBlurredAnimated(getSlidingActivity(), rootView, blurView, optionsLayout);
            }
        });

        // Setup the click listener for the blurred overlay
        blurView.setOnClickListener(new ActivityClickListener(getSlidingActivity()) {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                // Hides only when both views are shown, so a tap on an already hidden overlay
                // starts no new collapse.
                if (blurView.getVisibility() == View.VISIBLE && optionsLayout.getVisibility() == View.VISIBLE) {
                    ViewAnimations.hideAndCollapse(optionsLayout, blurView);
                }
            }
        });

        // Setup the click listener for the close icon in the header
        headerImage.setOnClickListener(new ActivityClickListener(getSlidingActivity()) {
            @Override
            public void onClick(View v) {
                super.onClick(v);

                // Same guard as the overlay, so Close does nothing when the options are not shown.
                if (optionsLayout.getVisibility() == View.VISIBLE) {
                    Logger2.info(getLogTag(), "formatSendReceipt-onClick user clicked on Close, hiding options.");
                    ViewAnimations.hideAndCollapse(optionsLayout, blurView);
                }
            }
        });

        // Text view in header
        GuiUtils.setHtmlFormattedText(headerText, R.string.operationsReceipt);

        headerText.setTextColor(manager.getMainColor());
        headerImage.setColorFilter(manager.getSecondaryColor());

        // Click listener for the options
        ActionItemAdapter.OnItemClickListener onItemClickListener = new ActionItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final View v, final Object data) {
                // Items are the Strings passed to the adapter from getReceiptOptions, so the cast
                // holds for this list.
                String item = (String) data;
                Logger2.d(getLogTag(), "onItemClick receipt option item=%s", item);

                // Hide the send receipt options
                if (optionsLayout.getVisibility() == View.VISIBLE) {
                    // The options panel starts closing before the chosen action runs.
                    ViewAnimations.hideAndCollapse(optionsLayout, blurView);
                }

                // Exact labels are compared, ignoring case, before the case-sensitive prefix
                // tests. This way an item equal to a full label never falls into the Email or SMS
                // prefix branches.
                if (getString(R.string.operationsDoneMenuItemEmailInsert).equalsIgnoreCase(item)) {
                    Logger2.d(getLogTag(), "formatSendReceipt-onItemClick user clicked to insert email");

                    // The boolean picks email input here and SMS input in the next branch.
                    GuiUtils.showContactInputDialog(activity, operationId, true, null);

                } else if (getString(R.string.operationsDoneMenuItemSMSInsert).equalsIgnoreCase(item)) {
                    Logger2.d(getLogTag(), "formatSendReceipt-onItemClick user clicked to insert SMS");
                    GuiUtils.showContactInputDialog(activity, operationId, false, null);

                } else if (getString(R.string.operationsDoneMenuItemEmailMe).equalsIgnoreCase(item)) {
                    Logger2.d(getLogTag(), "formatSendReceipt-onItemClick user clicked send notification to himself");
                    emailMeAction(activity);

                } else if (item.startsWith(getString(R.string.operationsDoneMenuItemEmail))) {
                    String[] itemParts = item.split(" ");
                    String email = itemParts[itemParts.length - 1];
                    Logger2.d(getLogTag(), "formatSendReceipt-onItemClick user clicked send notification via email to email=%s", email);

                    String type = getString(R.string.transactionNotificationMsgTypeEmail);
                    Utils.sendOperationNotification(activity, operationId, type, email);

                } else if (item.startsWith(getString(R.string.operationsDoneMenuItemSMS))) {
                    // Same parsing as the email branch: the last token is taken as the number.
                    String[] itemParts = item.split(" ");
                    String number = itemParts[itemParts.length - 1];
                    Logger2.d(getLogTag(), "formatSendReceipt-onItemClick user clicked send notification via SMS to number=%s", number);

                    String type = getString(R.string.transactionNotificationMsgTypeSMS);
                    Utils.sendOperationNotification(activity, operationId, type, number);

                } else {
                    Logger2.e(getLogTag(), "formatSendReceipt-onItemClick user clicked on an unknown option, doing nothing.");
                }
            }
        };

        // Get receipt options
        ArrayList<String> options = getReceiptOptions();
        ActionItemAdapter adapter = new ActionItemAdapter(activity, options, 0, onItemClickListener);

        optionsList.setAdapter(adapter);
        // Both calls together drop the separators between options.
        optionsList.setDivider(null);
        optionsList.setDividerHeight(0);
    }

    /**
     * Shows a dialog with the user email and asks if
     * he wants to send a notification of the operation to it.
     * @param activity - The sliding menus activity.
     */
    public void emailMeAction(final SlidingMenusActivity activity) {
        ApplicationManager manager = activity.getApplicationManager();
        // A null identifier becomes an empty string, so the message never shows "null" and the yes
        // action sends to "".
        String userEmail = (manager.getUserIdentifier() != null) ? manager.getUserIdentifier() : "";

        String msg = getString(R.string.accTransactDetailSendProofMsg, userEmail);
        // Captured by the yes listener below.
        final String emailAddress = userEmail;

        // Create the dialog
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setMessage(msg);

        // Set the dialog buttons
        GuiUtils.setDialogButtons(alertDialog, getString(R.string.yesOption), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The user clicked yes, send the notification
                Logger2.info(getLogTag(), "emailMeAction-onClick user clicked yes, requesting email receipt...");
                String type = getString(R.string.transactionNotificationMsgTypeEmail);
                Utils.sendOperationNotification(activity, operationId, type, emailAddress);
            }
        }, getString(R.string.noOption), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The user clicked no, do nothing.
                Logger2.info(getLogTag(), "emailMeAction-onClick user clicked no, closing dialog");
            }
        });

        // Show the dialog
        activity.showAlertDialog(alertDialog);
    }

    /**
     * Shows or hides a container with the operation details
     * and updates the status text accordantly.
     *
     * @param detailsContainer - The layout with the details.
     * @param statusText       - The text labeled with Hide/Show details
     */
    public void showHideOperationDetails(final View detailsContainer, final TextView statusText) {
        // Visibility alone picks the direction. VISIBLE means hide, and GONE or INVISIBLE means
        // show.
        if (detailsContainer.getVisibility() == View.VISIBLE) {
            // We are in the process of hiding the details
            Logger2.info(getLogTag(), "showHideOperationDetails user clicked Hide Details, hiding details.");
            ViewAnimations.expandHeight(detailsContainer, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Do nothing
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The label changes only once the animation has finished.
                    statusText.setText(getResources().getString(R.string.showDetails));
                    // GONE is set only at the end, so the container stays laid out while it
                    // animates.
                    detailsContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // Do nothing
                }
            });
        } else {
            // We are in the process of showing the details
            Logger2.info(getLogTag(), "showHideOperationDetails user clicked Show Details, showing details.");
            ViewAnimations.collapseHeight(detailsContainer, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Made visible when the animation starts, so the container is laid out and
                    // drawn during it.
                    detailsContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The label switches to "hide" only after the container is fully shown.
                    statusText.setText(getResources().getString(R.string.hideDetails));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // Do nothing
                }
            });
        }
    }

}
