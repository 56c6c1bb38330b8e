/*
 * Shows the detail of one account transaction. restoreArguments reads the account, transaction and
 * optional movement key from the bundle and picks the header. shouldGetData then binds the layout,
 * wires the back and send buttons, and fills the detail rows through addDetailRow and
 * ViewUtils.fillCardDetails. A card transaction with a movement key is fetched with AddAccountTask
 * using a DetailCallback, and showCardDetails renders such a fetched detail. Other transactions
 * are rendered straight from the list record. The send button appears only for current accounts
 * and leads, through an optional confirmation, to ProofSendTask, whose success and error handlers
 * onFinished and onEvent show a toast or an alert.
 */
package obfuscated;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;
import wit.android.bcpBankingApp.ui.views.BankingTextView;

public class AccountTransactionDetailFragment extends BaseDataFragment implements NavigationCallback {

    /**
     * Doubles as the fragment tag returned by getFragmentTag.
     */
    private static final String LOG_TAG = "AccountTransactionDetailFragment";

    public Account account;
    public TransactionRecord transaction;
    /**
     * Key of the card movement to fetch; when null or empty, a card transaction is shown from its
     * list data alone.
     */
    public String movementKey;
    /**
     * Selects which cached record supplies the related-account label in shouldGetData and
     * updateUI; restoreArguments sets it to "CardAccount" for card accounts.
     */
    public String accountType;
    /**
     * Returned by getHeaderTitle and also passed on as arg_header_to_update by isRetainable.
     */
    public String headerTitle;
    /**
     * Layout root kept by shouldGetData; showCardTransactionDetails and showCardDetails look up
     * the details container in it, so they need shouldGetData to have run first.
     */
    public View rootView;
    public View cardDetailsBackView;
    public CardTransactionDetailOutput cardOperation;
    /**
     * Cached card account whose card list findMovementName and findCardNetwork search; it stays
     * null until shouldGetData reads it from the cache.
     */
    public CardAccountDetail cardAccount;
    public CdaAccountDetailOutput timeDepositAccount;

    public BankingTextView noMessagesView;

    @Override
    public void restoreArguments(Bundle savedInstance) {
        super.restoreArguments(savedInstance);
        // Default header, replaced below only for card accounts.
        headerTitle = getString(R.string.accountInfoHeader);
        // Without a bundle, account, transaction and movementKey keep their current values and the
        // default header is used.
        if (savedInstance != null) {
            account = (Account) savedInstance.get("account");
            movementKey = (String) savedInstance.get("movementKey");
            transaction = (TransactionRecord) savedInstance.get("transaction");
            if (account != null) {
                // Card accounts switch accountType and use the card header in upper case.
                if (AppUtils.isCardAccount(account)) {
                    accountType = "CardAccount";
                    headerTitle = getString(R.string.accountInfoCardHeader).toUpperCase();
                }
            } else {
                Logger2.warn(LOG_TAG, "readArguments unsupported account=%s", account);
            }
        }
        // Called once headerTitle is settled, including when the bundle is null.
        showHeader();
    }

    @Override
    public void updateUI(final String uiTag) {
        super.updateUI(uiTag);
        Activity activity = getActivity();
        String relatedDDAAccLabel = null;

        // Only "CardAccount" and "TimeDepositAccount" have a related account here; any other
        // accountType leaves the label null and the row untouched.
        if ("CardAccount".equals(accountType)) {
            if (cardAccount != null) {
                relatedDDAAccLabel = AppUtils.getNegotiableAccountName(activity, cardAccount.getRelatedDDAAccountNumber());
            }
        } else if ("TimeDepositAccount".equals(accountType)) {
            if (timeDepositAccount != null) {
                relatedDDAAccLabel = AppUtils.getNegotiableAccountName(activity, timeDepositAccount.getRelatedDDAAccountNumber());
            }
        }

        if (relatedDDAAccLabel != null) {
            activity.findViewById(R.id.RelatedAccountDivider).setVisibility(View.VISIBLE);
            View relatedAccView = activity.findViewById(R.id.RelatedAccountView);
            ViewUtils.setTextView(relatedAccView, relatedDDAAccLabel);
            relatedAccView.setVisibility(View.VISIBLE);
        }
        Logger2.verbose(LOG_TAG, "updateUI accountType=%s relatedDDAAccLabel=%s", accountType, relatedDDAAccLabel);
    }

    /**
     * Returns the holder of the first card whose number equals cardNumber after trimming, ignoring
     * case, so " 1234 " matches "1234". A null number, no cached card account, no card list, or no
     * match all give "".
     */
    public final String findMovementName (String cardNumber) {
        if (cardNumber != null && cardAccount!=null) {
            if (cardAccount.getCards()!=null) {
                for (Card cardRel : cardAccount.getCards()) {
                    if (cardRel.getNumber() != null && cardRel.getNumber().trim().equalsIgnoreCase(cardNumber.trim())) {
                        return cardRel.getHolder();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Uses the same matching as findMovementName, but returns the matched card's "CardNetwork"
     * field cast to String; it falls back to "" in the same cases.
     */
    public final String findCardNetwork (String cardNumber) {
        if (cardNumber != null && cardAccount!=null) {
            if (cardAccount.getCards()!=null) {
                for (Card cardRel : cardAccount.getCards()) {
                    if (cardRel.getNumber() != null && cardRel.getNumber().trim().equalsIgnoreCase(cardNumber.trim())) {
                        return (String) cardRel.fields.get("CardNetwork");
                    }
                }
            }
        }
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_card_mov_detail;
    }

    @Override
    public boolean hasSavedData(Bundle state) {
        // Always false; saveState and restoreInstanceState are empty, so this screen keeps no
        // state of its own.
        return false;
    }

    @Override
    public String getHeaderTitle() {
        return headerTitle;
    }

    /**
     * Builds the whole screen on the view it is given and returns false in every case.
     */
    @Override
    public boolean shouldGetData(View rootView) {
        Logger2.verbose(LOG_TAG, "createUI starting");
        // Kept so the detail renderers, including the one reached after the card detail fetch, can
        // find the details container.
        this.rootView = rootView;
        int mainColor = getSlidingActivity().getApplicationManager().getMainColor();
        // Tints the header with the application's main colour.
        rootView.findViewById(R.id.AccountInfoHeaderLayout).setBackgroundColor(mainColor);

        // Fills the account summary at the top of the layout from account.
        AppUtils.bindAccountView(account, rootView, getActivity(), null);
        noMessagesView = (BankingTextView)rootView.findViewById(R.id.noMessagesView);
        cardDetailsBackView = rootView.findViewById(R.id.cardDetailsBack);

        // The back arrow behaves like the system back button.
        cardDetailsBackView.setOnClickListener(new ActivityClickListener(getSlidingActivity()) {
            @Override
            public void onClickAction() {
                getSlidingActivity().onBackPressed();
            }
        });

        LinearLayout sendmail = (LinearLayout) rootView.findViewById(R.id.SendView);

        // The send-proof action is offered only for current accounts; any other account hides it.
        if (AppUtils.isCurrentAccount(account)) {
            sendmail.setVisibility(View.VISIBLE);
            sendmail.setOnClickListener(new ActivityClickListener(getSlidingActivity()) {
                @Override
                public void onClickAction() {
                    // Logs the description before the null check below.
                    Logger2.info(LOG_TAG, "send email with transaction name " + transaction.getDescription());
                    Logger2.debug(LOG_TAG, "User clicked send mail menu item...");

                    // Both must be set; otherwise the click only logs.
                    if (account != null && transaction != null) {
                        SlidingMenusActivity activity = getSlidingActivity();
                        // The user identifier is used as the customer's email address.
                        String customerEmail = ((ApplicationManager)activity.getApplication()).getUserIdentifier();
                        // A missing or blank address skips the confirmation and requests the
                        // receipt at once.
                        if (customerEmail == null || customerEmail.trim().length() == 0) {
                            Logger2.debug(LOG_TAG, "No customer email defined, requesting email receipt now");
                            requestEmailReceipt((DDATransaction) transaction);
                        } else {
                            Logger2.debug(LOG_TAG, "Customer email=" + customerEmail + ", showing message");

                            // The ${EMAIL} placeholder in the confirmation text is replaced by the
                            // identifier.
                            String dialogText = activity.getResources().getString(R.string.accTransactsSendProofMsg).replace("${EMAIL}", customerEmail);
                            String okBtnLabel = activity.getResources().getString(R.string.yesOption);
                            ViewBinder yesClick = new ViewBinder() {
                                @Override
                                public void bindView(Bundle data, View view) {
                                    Logger2.debug(LOG_TAG, "User clicked yes, requesting email receipt...");
                                    requestEmailReceipt((DDATransaction) transaction);
                                }
                            };
                            String cancelBtnLabel = activity.getResources().getString(R.string.noOption);
                            ViewBinder noClick = new ViewBinder() {
                                @Override
                                public void bindView(Bundle bundle, View view) {
                                    Logger2.debug(LOG_TAG, "User clicked no, closing dialog");
                                }
                            };
                            // noClick serves both as the No action and as the last handler
                            // argument; neither sends anything.
                            getSlidingActivity().showAlertWithOptions(null, dialogText, okBtnLabel, yesClick, cancelBtnLabel, noClick, noClick);
                        }
                    }
                    Logger2.info(LOG_TAG, "visibleClick done");
                }
            });
        } else {
            sendmail.setVisibility(View.GONE);
        }

        // Icon and label are set even when the view is hidden.
        ViewUtils.setMenuIconAndText(getSlidingActivity() ,sendmail, R.drawable.ftr14, R.string.send);

        // Single callback for the card detail fetch, carrying this fragment.
        EmptyCallback svcCallback = new DetailCallback(this);

        // Card transactions: with a movement key the full detail is fetched; without one the list
        // data is shown directly.
        if (transaction instanceof CardTransaction) {
            if( !StringUtils.isNullOrEmpty(movementKey) ) {
                // Identifies the movement by the account sequence plus movementKey; account must
                // be non-null here.
                new AddAccountTask(getSlidingActivity(), account.getAccountSequence(), movementKey, svcCallback).execute(new String[0]);
            } else {
                showCardTransactionDetails((CardTransaction) transaction);
            }

        } else {
            // Non-card transactions: DDATransaction and CdaTransactionRecord both get description,
            // amount, launch date and value date rows; any other type fills no rows at all.
            List<Pair<String, String>> list = new ArrayList<>();

            if( transaction instanceof  DDATransaction ) {
                list = addDetailRow(list, getString(R.string.accTransactsPaymentDesc), transaction.getDescription());
                list = addDetailRow(list, getString(R.string.accTransactsAmount), StringUtils.formatAmountTwoDecimals(transaction.getAmount()));

                Date dayLaunch = null;
                // A date that fails to parse stays null and only prints the stack trace; the rest
                // of the screen still renders.
                try {
                    dayLaunch = StringUtils.parseDateTime(transaction.getTransactionDate());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Date valueDate = null;
                try {
                    valueDate = StringUtils.parseDateTime(((DDATransaction)transaction).getValueDate());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Both dates use the pattern yyyy/MM/dd.
                list = addDetailRow(list, getString(R.string.accTransactsDateLaunch), StringUtils.formatDate(dayLaunch, "yyyy/MM/dd"));
                list = addDetailRow(list, getString(R.string.accTransactsValueDate), StringUtils.formatDate(valueDate, "yyyy/MM/dd"));

                View details = rootView.findViewById(R.id.cardDetails);
                ViewUtils.fillCardDetails(getSlidingActivity(), details, list);
            } else if( transaction instanceof CdaTransactionRecord ) {
                list = addDetailRow(list, getString(R.string.accTransactsPaymentDesc), transaction.getDescription());
                list = addDetailRow(list, getString(R.string.accTransactsAmount), StringUtils.formatAmountTwoDecimals(transaction.getAmount()));

                Date dayLaunch = null;
                try {
                    dayLaunch = StringUtils.parseDateTime(transaction.getTransactionDate());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Date valueDate = null;
                try {
                    valueDate = StringUtils.parseDateTime(((CdaTransactionRecord)transaction).getValueDate());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                list = addDetailRow(list, getString(R.string.accTransactsDateLaunch), StringUtils.formatDate(dayLaunch, "yyyy/MM/dd"));
                list = addDetailRow(list, getString(R.string.accTransactsValueDate), StringUtils.formatDate(valueDate, "yyyy/MM/dd"));

                View details = rootView.findViewById(R.id.cardDetails);
                ViewUtils.fillCardDetails(getSlidingActivity(), details, list);
            }
        }

        // Card and CDA details are read from the cache, keyed by account key and account id
        // respectively. This happens after the rows above, so those rows do not depend on them,
        // and findMovementName and findCardNetwork only find cards from here on.
        cardAccount = getSlidingActivity().getApplicationManager().getCacheManager().getBranchesTable().getCardAccount(account.getAccountKey());
        timeDepositAccount = getSlidingActivity().getApplicationManager().getCacheManager().getPaymentDraftsTable().getAccount(account.getId());

        // Same related-account lookup as updateUI, but the views are found through rootView.
        String relatedDDAAccLabel = null;
        Activity activity = getActivity();

        if ("CardAccount".equals(accountType)) {
            if (cardAccount != null) {
                relatedDDAAccLabel = AppUtils.getNegotiableAccountName(activity, cardAccount.getRelatedDDAAccountNumber());
            }
        } else if ("TimeDepositAccount".equals(accountType)) {
            if (timeDepositAccount != null) {
                relatedDDAAccLabel = AppUtils.getNegotiableAccountName(activity, timeDepositAccount.getRelatedDDAAccountNumber());
            }
        }

        if (relatedDDAAccLabel != null) {
            rootView.findViewById(R.id.RelatedAccountDivider).setVisibility(View.VISIBLE);
            View relatedAccView = rootView.findViewById(R.id.RelatedAccountView);
            ViewUtils.setTextView(relatedAccView, relatedDDAAccLabel);
            relatedAccView.setVisibility(View.VISIBLE);
        }

        Logger2.verbose(LOG_TAG, "updateUI accountType=%s relatedDDAAccLabel=%s", accountType, relatedDDAAccLabel);
        Logger2.verbose(LOG_TAG, "createUI done; accountType=%s account=%s", accountType, account);
        return false;
    }

    /**
     * Fallback card layout built from the list transaction alone: description, amount, and the
     * parsed transaction and movement dates. It is used when there is no movement key or no usable
     * fetched detail.
     */
    public final void showCardTransactionDetails(CardTransaction movement) {

        List<Pair<String, String>> list = new ArrayList<>();

        list = addDetailRow(list, getString(R.string.accTransactsPaymentDesc), movement.getDescription());
        list = addDetailRow(list, getString(R.string.transactionAmount), StringUtils.formatAmountTwoDecimals(movement.getAmount()));

        Date dayLaunch = null;
        try {
            dayLaunch = StringUtils.parseDateTime(movement.getTransactionDate());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Date valueDate = null;
        try {
            valueDate = StringUtils.parseDateTime(movement.getMovementDate());
        } catch (Exception e) {
            e.printStackTrace();
        }

        list = addDetailRow(list, getString(R.string.transactionMovementDate), StringUtils.formatDate(dayLaunch, "yyyy/MM/dd"));
        list = addDetailRow(list, getString(R.string.transactionValueDate), StringUtils.formatDate(valueDate, "yyyy/MM/dd"));

        // rootView must already have been set by shouldGetData.
        View details = rootView.findViewById(R.id.cardDetails);
        ViewUtils.fillCardDetails(getSlidingActivity(), details, list);
    }

    /**
     * Starts ProofSendTask for the current account and this transaction, with this fragment passed
     * as its listener; executeTask runs it with no arguments.
     */
    public final void requestEmailReceipt(DDATransaction ddaTransaction) {
        ProofSendTask proofSendTask = new ProofSendTask(getSlidingActivity(), account, ddaTransaction, this);
        executeTask(proofSendTask, new String[0]);
    }

    /**
     * Appends (title, value) to the given list in place and returns that same list, so each list =
     * addDetailRow(list, ...) reassignment keeps the same object. Values that
     * StringUtils.isNullOrEmpty rejects add no row.
     */
    public final List<Pair<String,String>> addDetailRow(List<Pair<String, String>> stringPairList, String title, String value) {
        List<Pair<String, String>> list = stringPairList;

        if (!StringUtils.isNullOrEmpty(value)){
            list.add(new Pair<>(title, value));
        }

        return list;
    }

    /**
     * Renders a fetched card detail. A null operation, or one without a transaction type, falls
     * back to showCardTransactionDetails, which casts transaction to CardTransaction, as the
     * branches below also do.
     */
    public final void showCardDetails(final CardTransactionDetailOutput operation, TransactionRecord transaction){

        if (operation == null || operation.getTransactionType() == null){
            // error on call, show normal
            showCardTransactionDetails((CardTransaction)transaction);
            return;
        }

        // The placeholder is hidden only once a usable detail exists; noMessagesView is bound in
        // shouldGetData.
        noMessagesView.setVisibility(View.GONE);

        Date dayLaunch = null;
        Date valueDate = null;

        List<Pair<String, String>> list = new ArrayList<>();

        // Purchase layout: order and card accounts, amount with currency, purchase type, holder
        // name and card number, merchant name and activity, dates, network and description.
        if (operation.getTransactionType().equals("")){

            list = addDetailRow(list, getString(R.string.card_detail_order_account), account.getOrderAccount());
            list = addDetailRow(list, getString(R.string.card_detail_card_account), account.getCardAccount());
            // The amount row is always kept, because the concatenation with a space is never
            // empty, even when amount or currency is missing.
            list = addDetailRow(list, getString(R.string.card_detail_amount), StringUtils.formatAmountTwoDecimals(operation.getMovementAmount()) + " " + operation.getMovementCurrency());
            list = addDetailRow(list, getString(R.string.card_detail_purchase_type), (String) operation.fields.get("PurchaseType"));

            // The holder name is resolved from the cached card list; an unknown card gives "".
            String cardName = findMovementName(operation.getPlasticNumber());

            list = addDetailRow(list, getString(R.string.card_detail_name), cardName);
            list = addDetailRow(list, getString(R.string.card_detail_card), operation.getPlasticNumber());
            list = addDetailRow(list, getString(R.string.card_detail_merchant_name), (String) operation.fields.get("MerchantName"));
            list = addDetailRow(list, getString(R.string.card_detail_merchant_activity), (String) operation.fields.get("MerchantCodeDescription"));

            // Both dates share one try block: a failure on the movement date leaves both null,
            // while a failure on the transaction date keeps the movement date.
            try {
                dayLaunch = StringUtils.parseDateTime(((CardTransaction) transaction).getMovementDate());
                valueDate = StringUtils.parseDateTime(transaction.getTransactionDate());
            } catch (Exception e) {
                e.printStackTrace();
            }

            list = addDetailRow(list, getString(R.string.card_detail_date_hour), StringUtils.formatDate(dayLaunch, "yyyy/MM/dd"));
            list = addDetailRow(list, getString(R.string.card_detail_date_value), StringUtils.formatDate(valueDate, "yyyy/MM/dd"));

            list = addDetailRow(list, getString(R.string.card_detail_network), findCardNetwork(operation.getPlasticNumber()));

            list = addDetailRow(list, getString(R.string.card_detail_description), transaction.getDescription());

        } else if (operation.getTransactionType().equals("")) {
            list = addDetailRow(list, getString(R.string.card_detail_order_account), account.getOrderAccount());
            list = addDetailRow(list, getString(R.string.card_detail_card_account), account.getCardAccount());
            list = addDetailRow(list, getString(R.string.card_detail_amount), StringUtils.formatAmountTwoDecimals(operation.getMovementAmount()) + " " + operation.getMovementCurrency());

            list = addDetailRow(list, getString(R.string.card_detail_lev_Atm), (String) operation.fields.get(""));

            list = addDetailRow(list, getString(R.string.card_detail_card), operation.getPlasticNumber());
            list = addDetailRow(list, getString(R.string.card_detail_local), (String) operation.fields.get("ATMAddress"));
            list = addDetailRow(list, getString(R.string.card_detail_local_Atm), (String) operation.fields.get("ATMAddress"));


            try {
                dayLaunch = StringUtils.parseDateTime(((CardTransaction) transaction).getMovementDate());
                valueDate = StringUtils.parseDateTime(transaction.getTransactionDate());
            } catch (Exception e) {
                e.printStackTrace();
            }

            list = addDetailRow(list, getString(R.string.card_detail_date_hour), StringUtils.formatDate(dayLaunch, "yyyy/MM/dd"));
            list = addDetailRow(list, getString(R.string.card_detail_date_value), StringUtils.formatDate(valueDate, "yyyy/MM/dd"));

            list = addDetailRow(list, getString(R.string.card_detail_network), findCardNetwork(operation.getPlasticNumber()));

            list = addDetailRow(list, getString(R.string.card_detail_description), transaction.getDescription());
        }
        else{
            list = addDetailRow(list, getString(R.string.card_detail_order_account), account.getOrderAccount());
            list = addDetailRow(list, getString(R.string.card_detail_card_account), account.getCardAccount());
            list = addDetailRow(list, getString(R.string.card_detail_amount), StringUtils.formatAmountTwoDecimals(operation.getMovementAmount()) + " " + operation.getMovementCurrency());
            list = addDetailRow(list, getString(R.string.card_detail_mov_type), getString(R.string.card_detail_movement_type) + "");
            list = addDetailRow(list, getString(R.string.card_detail_channel), (String) operation.fields.get("PurchaseType"));

            String cardName = findMovementName(operation.getPlasticNumber());

            list = addDetailRow(list, getString(R.string.card_detail_card), operation.getPlasticNumber());
            list = addDetailRow(list, getString(R.string.card_detail_name), cardName);

            try {
                dayLaunch = StringUtils.parseDateTime(((CardTransaction) transaction).getMovementDate());
                valueDate = StringUtils.parseDateTime(transaction.getTransactionDate());
            } catch (Exception e) {
                e.printStackTrace();
            }

            list = addDetailRow(list, getString(R.string.card_detail_date_hour), StringUtils.formatDate(dayLaunch, "yyyy/MM/dd"));
            list = addDetailRow(list, getString(R.string.card_detail_date_value), StringUtils.formatDate(valueDate, "yyyy/MM/dd"));
            list = addDetailRow(list, getString(R.string.card_detail_network), findCardNetwork(operation.getPlasticNumber()));
            list = addDetailRow(list, getString(R.string.card_detail_description), transaction.getDescription());
        }

        // Every layout ends by filling the same details container.
        View details = rootView.findViewById(R.id.cardDetails);
        ViewUtils.fillCardDetails(getSlidingActivity(), details, list);
    }

    @Override
    public void saveState(Bundle outState) { }

    @Override
    public void restoreInstanceState(Bundle state) {  }

    @Override
    public boolean useDialog() {
        return false;
    }

    /**
     * Besides returning false, opens AccountsFragment with arg_header_to_update set to
     * headerTitle.
     */
    @Override
    public boolean isRetainable() {
        Bundle dataToSend = new Bundle();
        dataToSend.putString("arg_header_to_update", headerTitle);
        navigator.showFragment("AccountsFragment", dataToSend);
        return false;
    }

    @Override
    public String getFragmentTag() {  return LOG_TAG; }

    @Override
    public void onFinished() {
        Logger2.debug(LOG_TAG, "proof successfully sent!");
        Toast.makeText(getSlidingActivity(), getSlidingActivity().getResources().getString(R.string.accTransactsProofSent), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onEvent(final String eventCode, String eventMessage) {
        Logger2.debug(LOG_TAG, "Error while sending proof");
        if (eventMessage != null) {
            getSlidingActivity().showAlert(null, eventMessage);
        } else {
            getSlidingActivity().showAlert(null, getSlidingActivity().getResources().getString(R.string.accTransactsProofFailed));
        }
    }

    /** Hands the fetched card movement detail back to this screen (see AddAccountTask). */
    public static class DetailCallback implements EmptyCallback {
        /**
         * Fragment the fetched detail belongs to, fixed at construction.
         */
        public final AccountTransactionDetailFragment fragment;

        public DetailCallback(AccountTransactionDetailFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Static access to noMessagesView, which is null until shouldGetData has bound the layout.
     */
    public static BankingTextView getNoMessagesView(AccountTransactionDetailFragment fragment) {
        return fragment.noMessagesView;
    }
}
