/*
 * Adapts a list of OperationDetails into RecyclerView rows showing description, date, account,
 * amount and an optional check icon. The main constructor reads a cap on simultaneous selections
 * from cached transaction configuration. Rows react to taps only when clickable is set. A tap
 * either opens the operation's details screen or, in selection mode, toggles that operation in
 * selectedOperations. A long press switches selection mode on. Every created holder is kept in
 * holders, so setSelectionMode and clearSelection can update on-screen check icons directly, and
 * the SelectionListener receives the new selection count after each change.
 */
package obfuscated;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public class OperationsAdapter extends RecyclerView.Adapter {
    public class OperationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView descText;
        public TextView dateText;
        public TextView statusText;
        public TextView accountText;
        public TextView amountText;
        public ImageView checkImage;

        public OperationViewHolder(View v) {
            super(v);
            this.descText = (TextView) v.findViewById(R.id.descTextView);
            this.dateText = (TextView) v.findViewById(R.id.dateTextView);
            this.statusText = (TextView) v.findViewById(R.id.statusTextView);
            this.accountText = (TextView) v.findViewById(R.id.accountTextView);
            this.amountText = (TextView) v.findViewById(R.id.amountTextView);
            this.checkImage = (ImageView) v.findViewById(R.id.pendingOperationCheckImageView);

            // Listeners are attached only if clickable is true when the holder is created, so
            // changing clickable later does not affect holders that already exist.
            if (OperationsAdapter.this.clickable) {
                v.setOnClickListener(OperationViewHolder.this);
                v.setOnLongClickListener(OperationViewHolder.this);
            }
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition maps the tapped row to its entry in operations by index.
            OperationDetails operationDetails = operations.get(getAdapterPosition());

            // Outside selection mode, or for an operation that cannot be selected, a tap opens the
            // details screen instead of toggling the check mark.
            if (!selectionMode || !isSelectable(operationDetails)) {
                FragmentNavigator fragmentNavigator = activity.getFragmentNavigator();
                OperationConfirmDetailsFragment nextFragment = new OperationConfirmDetailsFragment();
                Bundle args = new Bundle();
                args.putSerializable("Operation", operationDetails);
                // Action buttons on the details screen depend on mode being 1, which both
                // list-only constructors pass.
                args.putBoolean("ShowActions", OperationsAdapter.this.mode == 1);
                args.putBoolean("IsConfirm", false);
                nextFragment.setArguments(args);
                fragmentNavigator.addContentFragmentHidingOld(nextFragment);
                return;
            }

            // With a positive cap, adding a new operation is refused once that many are selected,
            // but unchecking an already selected one is still allowed; a cap of 0 means no limit.
            // Example: cap 3 with 3 selected shows the alert for a fourth row, yet any of the
            // three can still be unchecked.
            if (!selectedOperations.contains(operationDetails) && OperationsAdapter.this.maxConcurrentSignatures > 0 && selectedOperations.size() == maxConcurrentSignatures) {
                // The localized message has a {:maxOperations:} placeholder that is filled with
                // the cap before the alert is shown.
                String maxOperationsCheckedLabel = activity.getString(R.string.operationsPendingMaxCheckedReachedError).replace("{:maxOperations:}", String.valueOf(OperationsAdapter.this.maxConcurrentSignatures));
                activity.showAlert(null, maxOperationsCheckedLabel);
                return;
            }

            // The icon and the list are updated together, so this row's check mark matches
            // selectedOperations until it is rebound.
            if (!selectedOperations.contains(operationDetails)) {
                OperationViewHolder.this.checkImage.setImageDrawable(selectedIcon);
                selectedOperations.add(operationDetails);
            } else {
                OperationViewHolder.this.checkImage.setImageDrawable(unselectedIcon);
                selectedOperations.remove(operationDetails);
            }

            listener.onSelectionCountChanged(selectedOperations.size());
        }

        @Override
        public boolean onLongClick(View v) {
            // Acts only when a listener exists and selection mode is off. Returning true consumes
            // the long press in every case.
            if (listener != null && !selectionMode) {
                OperationDetails operationDetails = operations.get(getAdapterPosition());

                // A selectable operation becomes the first selected item and the count reported is
                // 1. Otherwise selection mode still starts, with 0 selected.
                if (isSelectable(operationDetails)) {
                    OperationViewHolder.this.checkImage.setImageDrawable(selectedIcon);
                    // Besides setting the flag, this shows or hides the check icon on every
                    // tracked holder.
                    setSelectionMode(true);
                    selectedOperations.add(operationDetails);
                    listener.onSelectionCountChanged(1);
                } else {
                    setSelectionMode(true);
                    listener.onSelectionCountChanged(0);
                }
            }

            return true;
        }
    }

    /**
     * Supplies strings, drawables, alerts, fragment navigation and the cache manager used
     * throughout the adapter.
     */
    public SlidingMenusActivity activity;

    /**
     * A value of 1 makes the details screen show its action buttons.
     */
    public int mode;

    public Drawable unselectedIcon;
    public Drawable selectedIcon;

    /**
     * Positions from the RecyclerView index this list directly, both when binding and when
     * handling clicks.
     */
    public List<OperationDetails> operations;
    /**
     * Maps status keys to localized labels; Processing and WaitingProcessing share the same text.
     */
    public Map<String, String> statusLabels;
    public SelectionListener listener;
    /**
     * Membership is tested with contains and remove, so it depends on how OperationDetails defines
     * equality.
     */
    public ArrayList<OperationDetails> selectedOperations;
    /**
     * Every holder created by onCreateViewHolder is appended here, and none is removed, so mode
     * changes and clearing can reach rows without a rebind.
     */
    public ArrayList<OperationViewHolder> holders;
    public boolean selectionMode;
    public boolean selectAll;
    /**
     * A value of 0 means there is no limit on how many operations can be selected.
     */
    public int maxConcurrentSignatures;
    /**
     * Read by each holder's constructor to decide whether it gets click and long-click listeners.
     */
    public boolean clickable;


    /**
     * Receives the number of selected operations after each toggle, when selection mode starts,
     * and when the selection is cleared.
     */
    public interface SelectionListener {
        void onSelectionCountChanged(int count);
    }


    /**
     * Uses mode 1 and keeps clickable true; this is the only constructor that sets a listener,
     * which is what enables long-press selection.
     */
    public OperationsAdapter(SlidingMenusActivity activity, List<OperationDetails> operations, SelectionListener listener) {
        this(activity, 1, operations);
        this.listener = listener;
    }

    /**
     * No listener is set, so long presses never start selection mode; clickable decides whether
     * rows react to taps at all.
     */
    public OperationsAdapter(SlidingMenusActivity activity, List<OperationDetails> operations, boolean clickable) {
        this(activity, 1, operations);
        this.listener = null;
        this.clickable = clickable;
    }

    public OperationsAdapter(SlidingMenusActivity activity, int mode, List<OperationDetails> operations) {
        // Stays 0, meaning no cap, if the configuration, the entry or a parsable value is missing.
        int maxConcurrentSignatures = 0;
        this.selectionMode = false;
        this.selectAll = false;
        this.clickable = true;
        this.operations = operations;
        this.mode = mode;
        this.activity = activity;


        // Reads the cached transaction configuration identified by (1301, 1) to find the
        // maxConcurrentSignatures entry.
        TransactionConfiguration transactionConfiguration = activity.getApplicationManager().getCacheManager().getTransConfigDescsTable().getTransactionConfiguration(1301, 1);
        if (transactionConfiguration != null) {
            AccountSummary[] accountSummaries = transactionConfiguration.getBoxElements();
            if (accountSummaries != null && accountSummaries.length > 0) {
                // The labeled break leaves both loops at the first value that parses. A
                // non-numeric value is logged and the search goes on; for example, items "abc"
                // then "5" give 5.
                exForExit:
                for (AccountSummary accountSummary: accountSummaries) {
                    if (accountSummary.getType().equalsIgnoreCase("maxConcurrentSignatures")) {
                        BoxItem[] boxItems = accountSummary.getBoxItems();
                        if (boxItems != null && boxItems.length > 0) {
                            for (BoxItem boxItem: boxItems) {
                                if (boxItem.getName().equalsIgnoreCase("value")) {
                                    try {
                                        maxConcurrentSignatures = Integer.parseInt(boxItem.getValue());
                                        break exForExit;
                                    } catch (NumberFormatException e) {
                                        Logger2.error("OperationsAdapter", "Error occurred while trying to parse maxConcurrentSignatures value from TransactionConfigurations!", e);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        this.maxConcurrentSignatures = maxConcurrentSignatures;

        this.statusLabels = new HashMap<>();
        this.selectedOperations = new ArrayList<>();
        this.holders = new ArrayList<>();

        // Both icons are loaded once and shared by every row.
        this.unselectedIcon = ResourceUtils.getDrawable(OperationsAdapter.this.activity, R.drawable.pending_operations_multiple_unselected);
        this.selectedIcon = ResourceUtils.getDrawable(OperationsAdapter.this.activity, R.drawable.pending_operations_multiple_selected);
        this.statusLabels.put("Executed", activity.getString(R.string.operationStatusExecuted));
        this.statusLabels.put("Cancelled", activity.getString(R.string.operationStatusCancelled));
        this.statusLabels.put("Expired", activity.getString(R.string.operationStatusExpired));
        this.statusLabels.put("Failed", activity.getString(R.string.operationStatusFailed));
        this.statusLabels.put("WaitingProcessing", activity.getString(R.string.operationStatusWaitingProcessing));
        this.statusLabels.put("Processing", activity.getString(R.string.operationStatusWaitingProcessing));
    }

    /**
     * An operation is selectable only if IsBlockedForAuthorizations is false and
     * ConcurrentSignatures is true. A String form of either flag is first passed through
     * GeneralUtils.putBooleanAndParse, and the result is treated as a Boolean. Example: blocked
     * "false" with concurrent "true" gives true; blocked true returns false without reading
     * ConcurrentSignatures.
     */
    public final boolean isSelectable(OperationDetails operationDetails) {
        Object isBlockedForAuthorizations = operationDetails.fields.get("IsBlockedForAuthorizations");
        if (isBlockedForAuthorizations instanceof String)
            isBlockedForAuthorizations = GeneralUtils.putBooleanAndParse((String)isBlockedForAuthorizations, operationDetails.fields, "IsBlockedForAuthorizations", (String)isBlockedForAuthorizations);

        if (!(Boolean) isBlockedForAuthorizations) {
            Object concurrentSignatures = operationDetails.fields.get("ConcurrentSignatures");
            if (concurrentSignatures instanceof String)
                concurrentSignatures = GeneralUtils.putBooleanAndParse((String)concurrentSignatures, operationDetails.fields, "ConcurrentSignatures", (String)concurrentSignatures);

            if ((Boolean) concurrentSignatures) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holders not currently bound report NO_POSITION and get their check hidden. The other holders
     * show it only for selectable operations while selection mode is on.
     */
    public void setSelectionMode(boolean selectionMode) {
        int length = this.holders.size();
        this.selectionMode = selectionMode;
        for (int i = 0; i < length; i++) {
            OperationViewHolder holder = this.holders.get(i);
            int position = holder.getAdapterPosition();
            holder.checkImage.setVisibility(this.selectionMode && position != RecyclerView.NO_POSITION && isSelectable(this.operations.get(position)) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        OperationViewHolder holder = new OperationViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_operation, viewGroup, false));
        // Tracked so later mode and selection changes can update this row's check icon directly.
        this.holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        OperationViewHolder holder = (OperationViewHolder) viewHolder;
        // A null entry skips binding, so the holder keeps whatever its views held before.
        OperationDetails operation = this.operations.get(position);

        if (operation != null) {
            List<Account> accounts;

            String date = StringUtils.formatTransactionDateTime(activity, operation.getDate());
            String account = operation.getAccountNumber();

            // Among cached accounts with this number, the first current account with a non-empty
            // display name replaces the raw number. If there is none, the number itself is shown.
            if (0 < (accounts = activity.getApplicationManager().getCacheManager().getAccountsTable().getAccountsByAccNumber(account)).size()) {
                for (Account acc2 : accounts) {
                    if (AppUtils.isCurrentAccount2(acc2)) {
                        String displayName = AppUtils.getAccountDisplayName(acc2);
                        if (!StringUtils.isNullOrEmpty(displayName)) {
                            account = displayName;
                            break;
                        }
                    }
                }
            }

            // The status text is shown only for operations whose authorized-by-user flag is set.
            boolean blocked = operation.getAuthorizedByUser();

            holder.descText.setText(operation.getDescription());
            holder.dateText.setText(date);
            holder.statusText.setVisibility(blocked ? View.VISIBLE : View.GONE);
            // Uses the same visibility rule as setSelectionMode, so newly bound rows match rows
            // that were updated in place.
            holder.checkImage.setVisibility(selectionMode && isSelectable(operation) ? View.VISIBLE : View.GONE);
            holder.accountText.setText(account);

            // A null or non-positive amount shows N/A; for example, 0.0 gives N/A. A positive
            // amount is formatted to two decimals and followed by the currency.
            if (operation.getAmount() != null && operation.getAmount() > 0.0) {
                holder.amountText.setText(StringUtils.formatAmountTwoDecimals(operation.getAmount()) + " " + StringUtils.objectToString(operation.getCurrency()));
            } else {
                holder.amountText.setText("N/A");
            }


            // Holders are recycled, so the icon is always reset from selectedOperations rather
            // than left from a previous row.
            if (selectedOperations.contains(operation)) {
                holder.checkImage.setImageDrawable(this.selectedIcon);
            } else {
                holder.checkImage.setImageDrawable(this.unselectedIcon);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return operations == null ? 0 : operations.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so it follows the position rather than the operation.
        return position;
    }

    /**
     * Empties the selection, resets the icon on every tracked holder and reports a count of 0 to
     * the listener. Selection mode itself is left unchanged.
     */
    public void clearSelection() {
        int size = this.holders.size();
        this.selectAll = false;
        this.selectedOperations.clear();
        int i = 0;
        while (i < size) {
            this.holders.get(i).checkImage.setImageDrawable(this.unselectedIcon);
            i++;
        }
        this.listener.onSelectionCountChanged(0);
    }
}
