/*
 * Shows an account's details as a list of labeled value rows on top of a data-loading fragment
 * base. The account and its type arrive as arguments (see setAccountArguments and
 * restoreArguments), and the detail outputs arrive later through onFragmentDataReceived.
 * shouldGetData binds the list view and allows loading only once an account type is known.
 * loadData waits until detail data exists, then starts an empty items list that the add helpers
 * fill, and updateUI binds that list to a DetailAdapter. The add helpers need loadData to have run
 * first, because until then items is null.
 */
package obfuscated;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import pt.millennium.corpApp.R;

public abstract class AccountDetailFragment extends BaseDataFragment {
	public ListView listView;
	/**
	 * Rows for the list: replaced by a new empty list on every loadData call, and shared with the
	 * adapter that updateUI creates.
	 */
	public ArrayList<LabeledValue> items;
	public View rootView;
	public Account account;
	public String accountType;
	public String accountSubType;
	/**
	 * Detail outputs filled from the received bundle; loadData skips its wait when any of them is
	 * already non-null.
	 */
	public DdaAccountDetailOutput currentAccountDetails;
	public CardAccountDetail cardAccountDetails;
	public CdaAccountDetailOutput timeAccountDetails;
	public LoanCreditAccountDetailOutput loanAccountDetails;
	public LoanSecuritiesAccountDetailOutput loanSecuritiesAccountDetails;
	/**
	 * Set by onFragmentDataReceived even when its bundle is null, and that is what ends the wait
	 * in loadData.
	 */
	public boolean dataReceived = false;

	@Override
	public boolean hasSavedData(final Bundle savedInstanceState) {
		// Saved state counts only when it holds a non-null serializable under "details".
		return (savedInstanceState != null && savedInstanceState.getSerializable("details") != null);
	}

	@Override
	public void onFragmentDataReceived(final Bundle bundle) {
		super.onFragmentDataReceived(bundle);
		if (bundle != null) {
			// A missing key leaves that field null; a key holding a different type makes the cast
			// throw.
			currentAccountDetails = (DdaAccountDetailOutput) bundle.getSerializable("currAccDetails");
			cardAccountDetails = (CardAccountDetail) bundle.getSerializable("cardAccDetails");
			timeAccountDetails = (CdaAccountDetailOutput) bundle.getSerializable("timeAccDetails");
			loanAccountDetails = (LoanCreditAccountDetailOutput) bundle.getSerializable("loanAccDetails");
			loanSecuritiesAccountDetails = (LoanSecuritiesAccountDetailOutput) bundle.getSerializable("loanSecuritiesAccDetails");
		}
		dataReceived = true;
	}

	@Override
	public void restoreArguments(final Bundle arguments) {
		super.restoreArguments(arguments);
		if (arguments != null) {
			account = (Account) arguments.getSerializable("account");
			accountType = arguments.getString("accountType");
			accountSubType = arguments.getString("accountSubType");
		}
	}

	@Override
	public void restoreInstanceState(final Bundle savedInstanceState) {
		// Only the two type strings come back from saved state, matching what saveState writes;
		// the bundle must be non-null here.
		accountType = savedInstanceState.getString("accountType");
		accountSubType = savedInstanceState.getString("accountSubType");

		Logger2.debug(getLogTag(), "restoreInstanceState account=%s accountType=%s currAccDetails=%s"
				+ " cardAccDetails=%s timeAccDetails=%s", account, accountType, currentAccountDetails,
				cardAccountDetails, timeAccountDetails, loanAccountDetails);
	}

	@Override
	public void saveState(final Bundle outState) {
		outState.putString("accountType", accountType);
		outState.putString("accountSubType", accountSubType);
		Logger2.debug(getLogTag(), "saveInstanceState outState=%s", outState);
	}

	@Override
	public void updateUI(final String errorMsg) {
		Logger2.debug(getLogTag(), "updateUI errorMsg=%s", errorMsg);
		// A new adapter is built over the current items list on every call, so rows added since
		// loadData appear.
		listView.setAdapter(new DetailAdapter(getSlidingActivity(), R.layout.item_account_detail, items));
		// Removes list dividers and padding before the base update runs.
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setPadding(0, 0, 0, 0);
		super.updateUI(errorMsg);
	}

	@Override
	public String loadData() {
		String errorMsg = null;
		// If any detail output is already set, the wait below is skipped.
		if (currentAccountDetails != null || cardAccountDetails != null || timeAccountDetails != null
				|| loanAccountDetails != null || loanSecuritiesAccountDetails != null) {
			Logger2.debug(getLogTag(), "getData already has account details, not waiting for fragmentDataReceived");
		} else {
			// Otherwise this blocks the calling thread, checking the flag every 100 ms until
			// onFragmentDataReceived sets it; an interrupt is logged and polling goes on.
			while (!dataReceived) {
				try {
					Logger2.debug(getLogTag(), "getData waiting for fragment data to be received");
					Thread.sleep(100);
				} catch (InterruptedException e) {
					Logger2.error(getLogTag(), "getData error waiting for fragment data to be received");
				}
			}
		}
		// Rows always start empty here, and this method sets no error of its own, so it returns
		// null.
		items = new ArrayList<LabeledValue>();
		Logger2.debug(getLogTag(), "getData returning errorMsg=%s", errorMsg);
		return errorMsg;
	}

	@Override
	public boolean shouldGetData(final View rootView) {
		Logger2.debug(getLogTag(), "createUI starting");
		this.rootView = rootView;
		listView = (ListView) rootView.findViewById(R.id.ListView);
		listView.setEmptyView(rootView.findViewById(R.id.ListViewEmptyView));

		Logger2.debug(getLogTag(), "createUI done; accountType=%s account=%s", accountType, account);
		// Loading goes ahead only when arguments or restored state supplied an account type.
		return accountType != null;
	}

	/**
	 * Writes the same keys that restoreArguments reads and replaces any arguments the fragment
	 * already had.
	 */
	public static void setAccountArguments(final Account account, final String accountType,
											  final String accountSubType, final Fragment detailFragment) {
		final Bundle b = new Bundle();
		b.putSerializable("account", account);
		b.putString("accountType", accountType);
		b.putString("accountSubType", accountSubType);
		detailFragment.setArguments(b);
	}

	public void addItemWithDetail(final int labelResId, final String value1, final String value2) {
		addValueRow(labelResId, value1, value2, null);
	}

	public void addLabeledValue(final int labelResId, final String value) {
		addValueRow(labelResId, value, null, null);
	}

	public void addAmountValue(final int labelResId, final Double amount, final String value2) {
		addAmountRow(labelResId, amount, value2, null);
	}

	/**
	 * A label id of 0 gives a null label, which the adapter renders by hiding the label view and
	 * bolding the first value; any other id is resolved with getString.
	 */
	public void addValueRow(final int labelResId, final String value1, final String value2, final String value3) {
		String label = null;
		if (labelResId != 0) {
			label = getString(labelResId);
		}
		items.add(new LabeledValue(label, value1, value2, value3));
	}

	public void addRow(final LabeledValue item) {
		items.add(item);
	}

	/**
	 * Turns the amount into text through StringUtils.formatNumber, passing 2 and true, and adds it
	 * as the first value.
	 */
	public void addAmountRow(final int labelResId, final Double amount, final String value2, final String value3) {
		addValueRow(labelResId, StringUtils.formatNumber(amount, 2, true), value2, value3);
	}

	public class DetailAdapter extends ArrayAdapter<LabeledValue> {
		public int layoutResId;

		public DetailAdapter(final Context context, final int textViewResourceId, final List<LabeledValue> list) {
			super(context, textViewResourceId, list);
			layoutResId = textViewResourceId;
		}

		/**
		 * Every row reports itself as enabled.
		 */
		@Override
		public boolean isEnabled(final int position) {
			return true;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			// Recycled views are reused as they are, so the code below resets visibility, typeface
			// and text for every row.
			if (convertView == null) {
				convertView = ViewUtils.inflateLayout(LayoutInflater.from(parent.getContext()), layoutResId, parent, false);
			}
			final LabeledValue item = getItem(position);

			final View tvLabel = convertView.findViewById(R.id.LabelView);
			final TextView tvLeftValue = (TextView) convertView.findViewById(R.id.LeftValueView);
			if (item.label == null) {
				tvLabel.setVisibility(View.GONE);
				tvLeftValue.setTypeface(tvLeftValue.getTypeface(), Typeface.BOLD);
			} else {
				tvLabel.setVisibility(View.VISIBLE);
				ViewUtils.setTextView(tvLabel, StringUtils.objectToString(item.label));
				tvLeftValue.setTypeface(tvLeftValue.getTypeface(), Typeface.NORMAL);
			}

			tvLeftValue.setText(StringUtils.objectToString(item.value1));
			ViewUtils.setTextView(convertView.findViewById(R.id.RightValueView), StringUtils.objectToString(item.value2));
			final View belowValue = convertView.findViewById(R.id.BelowValueView);
			// The view below the values is filled and shown only when value3 is non-null;
			// otherwise it is hidden.
			if (item.value3 != null) {
				final String bottomText = StringUtils.objectToString(item.value3);
				((TextView) belowValue).setText(bottomText);
				belowValue.setVisibility(View.VISIBLE);
			} else {
				belowValue.setVisibility(View.GONE);
			}

			return convertView;
		}
	}
}
