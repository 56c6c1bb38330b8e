/*
 * Screen that lists the active payment filter criteria: a reference line, an entity line, a date
 * range line and a remove option. The filter comes from the arguments or saved state under
 * "FilterObject", or later from fragment data under "FilterChanged". The views are drawn by
 * updateFilterViews once shouldGetData binds them, and again on each change. Tapping a criterion
 * opens the timeline fragment with an option index. Remove resets the filter in place and sends it
 * back to the timeline.
 */
package obfuscated;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import pt.millennium.corpApp.R;

public class OperationsFilterOptionsFragment extends BaseDataFragment {
    public static final String FRAGMENT_TAG = "OperationsFilterOptionsFragment";
    public TextView accountSelectedTextView;
    public TextView dateSelectedTextView;
    public PaymentParams filter;
    public TextView removeTextView;
    public TextView statusSelectedTextView;

    /**
     * A null or empty filter hides all four lines, remove included. Otherwise remove is shown, and
     * each line appears only when its value is set. The TextView fields must already be bound by
     * shouldGetData before this runs.
     */
    public final void updateFilterViews() {
        PaymentParams filter = this.filter;
        if (filter == null || filter.isEmpty()) {
            this.removeTextView.setVisibility(View.GONE);
            this.accountSelectedTextView.setVisibility(View.GONE);
            this.statusSelectedTextView.setVisibility(View.GONE);
            this.dateSelectedTextView.setVisibility(View.GONE);
            return;
        }
        this.removeTextView.setVisibility(View.VISIBLE);
        if (StringUtils.isNullOrEmpty(this.filter.reference)) {
            this.accountSelectedTextView.setVisibility(View.GONE);
        } else {
            this.accountSelectedTextView.setText(this.filter.reference);
            this.accountSelectedTextView.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isNullOrEmpty(this.filter.entity)) {
            this.statusSelectedTextView.setVisibility(View.GONE);
        } else {
            this.statusSelectedTextView.setText(this.filter.entity);
            this.statusSelectedTextView.setVisibility(View.VISIBLE);
        }
        // The date line needs both ends of the range; with only one of them set, it stays hidden.
        if (this.filter.startDate == null || this.filter.endDate == null) {
            this.dateSelectedTextView.setVisibility(View.GONE);
            return;
        }
        // Both dates use the same DataProvider.DATE_FORMAT and fill the from/to template string in
        // that order.
        this.dateSelectedTextView.setText(String.format(getString(R.string.operationsFilterFromToDateText), DataProvider.formatDate(this.filter.startDate, DataProvider.DATE_FORMAT), DataProvider.formatDate(this.filter.endDate, DataProvider.DATE_FORMAT)));
        this.dateSelectedTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldGetData(View containerView) {
        View accountView = containerView.findViewById(R.id.operationsFilterAccountView);
        View statusView = containerView.findViewById(R.id.operationsFilterStatusView);
        View dateView = containerView.findViewById(R.id.operationsFilterDateView);
        this.removeTextView = (TextView) containerView.findViewById(R.id.operationsFilterRemoveTextView);
        this.accountSelectedTextView = (TextView) containerView.findViewById(R.id.operationsFilterAccountSelectedTextView);
        this.dateSelectedTextView = (TextView) containerView.findViewById(R.id.operationsFilterDateSelectedTextView);
        this.statusSelectedTextView = (TextView) containerView.findViewById(R.id.operationsFilterStatusSelectedTextView);
        accountView.setOnClickListener(this);
        statusView.setOnClickListener(this);
        dateView.setOnClickListener(this);
        this.removeTextView.setOnClickListener(this);
        updateFilterViews();
        return false;
    }

    @Override
    public void saveState(Bundle bundle) {
    }

    @Override
    public void onFragmentDataReceived(Bundle bundle) {
        super.onFragmentDataReceived(bundle);
        // Only bundles that carry "FilterChanged" replace the filter; other bundles leave the
        // filter and the views as they are.
        if (bundle.containsKey("FilterChanged")) {
            this.filter = (PaymentParams) bundle.getParcelable("FilterChanged");
            updateFilterViews();
        }
    }

    @Override
    public boolean hasSavedData(Bundle savedData) {
        return false;
    }

    @Override
    public void restoreArguments(Bundle bundle) {
        super.restoreArguments(bundle);
        if (bundle != null) {
            // A bundle without "FilterObject" sets the filter to null, which updateFilterViews
            // shows as no criteria.
            this.filter = (PaymentParams) bundle.getParcelable("FilterObject");
        }
    }

    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {
        // Saved instance state is handled exactly like the arguments, through the same
        // "FilterObject" key.
        restoreArguments(savedInstanceState);
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    @Override
    public void onViewClicked(View view) {
        Bundle bundle = new Bundle();
        // Option index sent to the timeline: 0 for the reference row, 1 for dates, 2 for the
        // entity row.
        switch (view.getId()) {
            case R.id.operationsFilterAccountView:
                bundle.putInt("FilterOptionIdx", 0);
                break;
            case R.id.operationsFilterDateView:
                bundle.putInt("FilterOptionIdx", 1);
                break;
            case R.id.operationsFilterRemoveTextView: {
                this.removeTextView.setVisibility(View.GONE);
                Bundle changedBundle = new Bundle();
                // Reset every filter criterion to its default
                PaymentParams filter = this.filter;
                filter.selectedIds.clear();
                filter.relatedIds.clear();
                filter.extraIds.clear();
                filter.codes = new Integer[0];
                filter.flagged = true;
                filter.tags = null;
                filter.reference = null;
                filter.entity = null;
                filter.description = null;
                filter.startDate = null;
                filter.endDate = null;
                changedBundle.putParcelable("FilterChanged", this.filter);
                this.accountSelectedTextView.setText("");
                this.accountSelectedTextView.setVisibility(View.GONE);
                this.dateSelectedTextView.setText("");
                this.dateSelectedTextView.setVisibility(View.GONE);
                this.statusSelectedTextView.setText("");
                this.statusSelectedTextView.setVisibility(View.GONE);
                // The remove path goes through the sliding activity with "FilterChanged" and
                // returns, skipping the navigator call that the other rows use.
                getSlidingActivity().showFragment("OperationsTimelineFragment", changedBundle);
                return;
            }
            case R.id.operationsFilterStatusView:
                bundle.putInt("FilterOptionIdx", 2);
                break;
            default:
                break;
        }
        // An unknown view id falls through with an empty bundle and still opens the timeline.
        getNavigator().showFragment("OperationsTimelineFragment", bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.operations_history_list_filter_options;
    }
}
