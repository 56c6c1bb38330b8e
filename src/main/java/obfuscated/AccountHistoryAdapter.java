/*
 * Groups account transactions into date-titled sections for an expandable list, binds each section
 * header and transaction row, and lets the user e-mail a receipt for a transaction.
 * setTransactions turns a flat array into parallel lists of section titles, rows and collapsed
 * flags, and the view methods read those lists by group and child position. The filter searches
 * the complete array held in transactions and feeds its matches back through setTransactions, so
 * the sections are rebuilt while the source array stays intact. Receipt requests go from the row's
 * send button through SendProofClickListener to sendReceiptEmail, which runs ProofEmailTask and
 * reports back through ProofCallback.
 */
package obfuscated;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public class AccountHistoryAdapter extends SectionedListAdapter<TransactionRecord> implements Filterable {
	
	private static final String LOG_TAG = "AccountHistorySectionAdapter";
	
	/**
	 * When true, header and row views hide their text, but only if GuiUtils.applyBlurView returns
	 * a non-null result for that view.
	 */
	public boolean privacyMode;
	

	/**
	 * Called at the end of every setTransactions call that receives a non-null array, including
	 * the first one made by the constructor.
	 */
	public interface SectionListener {
		void onSectionCountChanged(int sectionCount);
	}
	
	
	public Account account;
	/**
	 * Only the constructor assigns this array, so each filter query starts from the complete list
	 * rather than from the previous filter result.
	 */
	public TransactionRecord[] transactions;
	public SlidingMenusActivity activity;
	/**
	 * Both start at -1, which matches no real position, so no row takes the expanded branch of
	 * getChildView until they are set elsewhere.
	 */
	public int expandedSection, expandedChild;
	public SectionListener listener2;
	
	@Override
	public String getLogTag() {
		return "AccountHistorySectionAdapter";
	}
	
	public AccountHistoryAdapter(SlidingMenusActivity context, TransactionRecord[] transactionRecord, boolean isExpandable, SectionedListAdapter.SectionedListListener<TransactionRecord> listener, SectionListener listener2, Context appContext, Account acc) {
		super(((ApplicationManager)appContext.getApplicationContext()).getMainColor(), isExpandable, listener, appContext);
		
		this.activity = context;
		this.transactions = transactionRecord;
		// listener2 must be stored before setTransactions runs, so the first grouping already
		// reports its count.
		this.listener2 = listener2;
		setTransactions(transactionRecord);
		this.expandedSection = -1;
		this.expandedChild = -1;
		this.account = acc;
	}
	
	/**
	 * Shared entry point for the send-receipt click path and the confirmation dialog's yes
	 * handler.
	 */
	public static void requestReceipt(AccountHistoryAdapter adapter, TransactionRecord transaction) {
		adapter.sendReceiptEmail(transaction);
	}
	
	public class TransactionViewHolder {
		// Views
		public View descriptionView, amountView;
		
		public TransactionViewHolder(View v) {
			// Setup
			descriptionView = v.findViewById(R.id.AccTransDescView);
			amountView = v.findViewById(R.id.AccTransAmountView);
		}
	} 
	
	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {
			@SuppressWarnings("unchecked")
			@Override
			public void publishResults(CharSequence constraint, FilterResults results) {
				// Null results or null values leave the list empty; otherwise the matched list is
				// copied into an array and regrouped into sections.
				if(results != null && results.values != null) {
					List<TransactionRecord> filteredList = (List<TransactionRecord>) results.values;
					TransactionRecord[] tempTransList = new TransactionRecord[Utils.collectionSize(filteredList)];
					filteredList.toArray(tempTransList);
					setTransactions(tempTransList);
				} else {
					setTransactions(new TransactionRecord[0]);
				}
				
                // Without this call the list would keep drawing the sections that existed before
                // the filter ran.
                notifyDataSetChanged();
			}
			
			@Override
			public FilterResults performFiltering(CharSequence constraint) {
				// The query is lowercased and stripped of diacritics once; the fields it is
				// compared against are only lowercased.
				String query = StringUtils.removeDiacritics(constraint.toString().toLowerCase());
				
				FilterResults results = new FilterResults();
				TransactionRecord[] originalList = AccountHistoryAdapter.this.transactions;
				
				List<TransactionRecord> filteredList = new ArrayList<TransactionRecord>();
				// Null entries are skipped. A record matches if the query occurs in its
				// description, its formatted date, String.valueOf of its amount, or its
				// two-decimal amount; an empty query is contained in any non-null string, so it
				// keeps every record with at least one such field set. For example, query "12.5"
				// matches an amount of 12.5 through String.valueOf.
				for (TransactionRecord transaction : originalList) {
					if(transaction != null) {
						// Get values
						String description = transaction.getDescription();
						String date = transaction.getTransactionDate();
						Double amount = transaction.getAmount();
						String formattedDate;
						String formattedAmount;
						
						boolean satisfiesFilter = 
							    (description != null && description.toLowerCase().contains(query.toLowerCase()))
								||
								(date != null && (formattedDate = StringUtils.formatTransactionDate(context, date)) != null && formattedDate.toLowerCase().contains(query.toLowerCase()))
								||
								(amount != null && String.valueOf(amount).toLowerCase().contains(query.toLowerCase()))
								||
								(amount != null && (formattedAmount = StringUtils.formatAmountTwoDecimals(amount)) != null && formattedAmount.toLowerCase().contains(query.toLowerCase()));
						
						if (satisfiesFilter) {
							filteredList.add(transaction);
						}
					}
				}
				
				results.values = filteredList;
				results.count = filteredList.size();
				
				return results;
			}
			
		};
		return filter;
	}

	
	@Override
	public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
		View v = convertView;
		TransactionViewHolder holder = null;
		
		// Reuses the holder stored in the recycled view's tag, so findViewById runs only when a
		// new row is inflated.
		if(convertView == null) {
			final LayoutInflater inflater = LayoutInflater.from(context);
			v = GuiUtils.inflateLayout(inflater, R.layout.item_account_transaction, parent, false);
			holder = new TransactionViewHolder(v);
			v.setTag(holder);
		} else {
			holder = (TransactionViewHolder) v.getTag();
		}    
				
		// Fill the view contents
		TransactionRecord transaction = (TransactionRecord) this.rowItems.get(groupPosition).get(childPosition);
		View vTitle;
		
		final LinearLayout expandedLayout = (LinearLayout) v.findViewById(R.id.expandedLayout);
		// Every bind starts with the details layout hidden, so a recycled view never shows the
		// previous row's expanded state.
		expandedLayout.setVisibility(View.GONE);
		
		
		// Transaction name
		GuiUtils.setTextView(holder.descriptionView, StringUtils.objectToString(transaction.getDescription()));
				
		/*Set valor e data*/		
		
		vTitle = holder.amountView;
		((TextView) vTitle).setText(AppUtils.formatMovementAmount(context, transaction));
	
		vTitle = v.findViewById(R.id.PaymentDescView);
		((TextView) vTitle).setText(StringUtils.objectToString(transaction.getDescription()));
		
		String opDate =  transaction.getTransactionDate();
		// A non-empty date is reformatted to yyyy/MM/dd; if parsing fails, the raw transaction
		// date is shown instead.
		if(opDate.length() > 0){
			try{
				java.util.Date cal = StringUtils.parseDateTime(opDate);
				opDate = StringUtils.formatDate(cal, "yyyy/MM/dd");
			}catch(Exception ex){
				Logger2.warn(LOG_TAG, "Could not parse card validity date");
				opDate = transaction.getTransactionDate();
			}
		}
		
		final View opDateTitleView = v.findViewById(R.id.DateViewTitle);
		vTitle = v.findViewById(R.id.DateView);
		((TextView) vTitle).setText(StringUtils.objectToString(opDate));
		
		vTitle = v.findViewById(R.id.AmountView);
		((TextView) vTitle).setText(AppUtils.formatMovementAmount(context, transaction));
		
		vTitle = v.findViewById(R.id.ValueDateView);
		String valDate = "";
		// The value date depends on the record's subclass; other types leave it as an empty
		// string. Card and DDA records also relabel the date title.
		if (transaction instanceof CardTransaction) {
			valDate = ((CardTransaction) transaction).getMovementDate();
			GuiUtils.setHtmlFormattedText(opDateTitleView, R.string.accTransactsDateLaunch);
		} else if (transaction instanceof CdaTransactionRecord) {
			valDate = ((CdaTransactionRecord) transaction).getValueDate();
		} else if(transaction instanceof DDATransaction) {
			valDate = ((DDATransaction) transaction).getValueDate();
			GuiUtils.setHtmlFormattedText(opDateTitleView, R.string.accTransactsDateLaunch);
		} 

		// This block runs only when opDate is non-empty, and a value date that cannot be parsed is
		// replaced by the transaction date.
		if(opDate.length() > 0){
			try{
				java.util.Date cal = StringUtils.parseDateTime(valDate);
				valDate = StringUtils.formatDate(cal, "yyyy/MM/dd");
			}catch(Exception ex){
				Logger2.warn(LOG_TAG, "Could not parse card validity date");
				valDate = transaction.getTransactionDate();
			}
		}
		
		((TextView) vTitle).setText(StringUtils.objectToString(valDate));
	
		
		LinearLayout vSend = (LinearLayout) v.findViewById(R.id.SendView);
		// The send-receipt action is only shown and wired up for current accounts; for any other
		// account it is hidden.
		if(AppUtils.isCurrentAccount(account)){
			vSend.setVisibility(View.VISIBLE);
			vSend.setOnClickListener(new SendProofClickListener(this, activity, transaction));
			GuiUtils.setMenuIconAndText(activity, vSend, R.drawable.ftr14, R.string.send);
			
		}else{
			vSend.setVisibility(View.GONE);
		}
		
		// Only the row at the stored expanded position animates its details layout. In that
		// animation a visible layout is hidden when the animation ends, and a hidden one is shown
		// when it starts; every other row gets the privacy or normal styling.
		if (this.expandedSection == groupPosition && this.expandedChild == childPosition) {
			if(expandedLayout.getVisibility() == View.VISIBLE) {
				ViewAnimations.expandHeight(expandedLayout, new Animation.AnimationListener() {

					@Override
					public void onAnimationEnd(Animation animation) {
						expandedLayout.setVisibility(View.GONE);
						
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}

					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
				});
			}else {
				ViewAnimations.collapseHeight(expandedLayout, new Animation.AnimationListener() {

					@Override
					public void onAnimationEnd(Animation animation) {
						
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}

					@Override
					public void onAnimationStart(Animation animation) {
						expandedLayout.setVisibility(View.VISIBLE);
						
					}
					
				});
			}
			
		} else {
			// Private Mode 
			if (this.privacyMode && GuiUtils.applyBlurView(activity, v) != null) {
				holder.descriptionView.setVisibility(View.INVISIBLE);
				holder.amountView.setVisibility(View.INVISIBLE);
			} else {
				v.setBackgroundColor(activity.getResources().getColor(R.color.verylightgrey));
				holder.descriptionView.setVisibility(View.VISIBLE);
				holder.amountView.setVisibility(View.VISIBLE);
			}
		}
		
		
		return v;
	}

	@Override
	public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
		View v = convertView;
		
		// Unlike rows, headers keep no holder, so the title view is looked up on every bind.
		if (v == null) {
			final LayoutInflater inflater = LayoutInflater.from(context);
			v = GuiUtils.inflateLayout(inflater, R.layout.item_account_history_section, parent, false);
		}
		
		final TextView tvSection = (TextView)v.findViewById(R.id.AccountSectionText);
		tvSection.setTextColor(layoutRes);
		tvSection.setText(this.sectionTitles.get(groupPosition).toUpperCase());
		
		if (expandable) {
			// The click flips this section's collapsed flag and redraws the list; groupPosition is
			// captured from this bind.
			v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if (sectionCollapsed.get(groupPosition)) {
						Logger2.verbose(LOG_TAG, GeneralUtils.newBuilder("onClick user opened section ").append(groupPosition).toString());
						sectionCollapsed.set(groupPosition, false);
					} else {
						Logger2.verbose(LOG_TAG, GeneralUtils.newBuilder("onClick user collapsed section ").append(groupPosition).toString());
						sectionCollapsed.set(groupPosition, true);
					}

					notifyDataSetChanged();
				}
			});
		}
		
		if (this.privacyMode && GuiUtils.applyBlurView(activity, v) != null) {
			tvSection.setVisibility(View.INVISIBLE);
		} else {
			v.setBackgroundColor(activity.getResources().getColor(R.color.verylightgrey));
			tvSection.setVisibility(View.VISIBLE);
		}
		
		return v;
	}

	/**
	 * Rebuilds sectionTitles, rowItems and sectionCollapsed from scratch, keeping them
	 * index-aligned. Records are grouped by their formatted date, and sections appear in the order
	 * their first record appears. Example: records dated A, B, A give titles [A, B] and rows [[r1,
	 * r3], [r2]].
	 */
	public final void setTransactions(TransactionRecord[] transactions) {
		
		this.sectionTitles = new ArrayList<String>();
    	this.rowItems = new ArrayList<List<TransactionRecord>>();
    			
		if (!Utils.isArrayEmpty(transactions)) {    		
    		for (TransactionRecord transaction : transactions) {
    			String title;
    			// This is an exact class match, so only plain CardTransaction records are grouped
    			// by movement date; any other type uses the transaction date.
    			if(CardTransaction.class.equals(transaction.getClass())){
    				title = StringUtils.formatTransactionDate(context, ((CardTransaction)transaction).getMovementDate());	
    			}else{
    				title = StringUtils.formatTransactionDate(context, transaction.getTransactionDate());    				
    			}
    			
    			// indexOf is a linear search over titles, so a record joins the section whose
    			// title is equal to its own.
    			int index = this.sectionTitles.indexOf(title);
    			if (index == -1) {
    				this.sectionTitles.add(title);
    				List<TransactionRecord> sectionTransactions = new ArrayList<TransactionRecord>();
    				sectionTransactions.add(transaction);
    				this.rowItems.add(sectionTransactions);
    			} else {
    				List<TransactionRecord> section = this.rowItems.get(index);
    				section.add(transaction);
    			}
    		}
    	}
		
		int sections = Utils.collectionSize(this.sectionTitles);
		Logger2.debug(LOG_TAG, "setTransactions sectionTitles=" + sections + " sectionTransactions=" + Utils.collectionSize(this.rowItems));
		for (int i = 0; i < sections; i++) {
			Logger2.debug(LOG_TAG, GeneralUtils.newBuilder("setTransactions title=").append(this.sectionTitles.get(i)).append(" sectionTransactions=").append(this.rowItems.get(i).size()).toString());
		}
		
		// Reset the collapsed state of every section
		this.sectionCollapsed = new ArrayList<Boolean>(sections);
		for (int i = 0; i < sections; i++) {
			this.sectionCollapsed.add(false);
		}
		
		if (this.listener2 != null && transactions != null) {
			// Reports the length of the array passed in, which is a number of records, not the
			// number of sections built.
			this.listener2.onSectionCountChanged(transactions.length);
		}
	}
		
	/**
	 * The task runs in the background and reports success or failure to a new ProofCallback.
	 */
	public final void sendReceiptEmail(TransactionRecord transaction){

		new ProofEmailTask(this.activity, transaction, new ProofCallback()).execute(new String[0]);
	}
	/**
	 * Shows a toast on success; on failure it shows the given message, or the default proof-failed
	 * text when the message is null.
	 */
	public class ProofCallback {
		/* proof has been sent successfuly */
		public final void onSuccess(){
			Logger2.log(LOG_TAG, "proof successfully sent!");
			Toast.makeText(activity, activity.getResources().getString(R.string.accTransactsProofSent), Toast.LENGTH_SHORT).show();
			
		}
		
		/* some error occurred when sending the proof */
		public final void onFailure(String message){
			Logger2.log(LOG_TAG, "Error while sending proof");

			if (message != null) {
				activity.showAlert(null, message);
			} else {
				activity.showAlert(null, activity.getResources().getString(R.string.accTransactsProofFailed));
			}
		}
	}
	
	/**
	 * Requests a receipt for one transaction of the adapter's account. The failed flag and the
	 * receipt are set in doInBackground and read later in onPostExecute.
	 */
	public class ProofEmailTask extends BankingAsyncTask {

		public boolean failed = false;
		public final ProofCallback callback;
		public TransactionRecord transaction = null;
		public TransactionReceiptOutput receipt = null;
		
		public ProofEmailTask(SlidingMenusActivity context, TransactionRecord transaction, ProofCallback callback) {
			super(context, true, "BankingAsyncTask");

			this.transaction = transaction;
			this.callback = callback;
			

		}

		@Override
		public Object doInBackground(Object... params) {

			boolean ret = true;
			CommsManager theComms = activity.getApplicationManager().getTargetInfrastructure();

			try {
				// The transaction's page number is sent as the item id, together with its movement
				// number.
				Integer itemID = this.transaction.getPageNumber();
				
				receipt = theComms.askEmailMovementReceipt(activity, account.getAccountNumber(), account.getAccountSequence(), itemID, this.transaction.getMovNumber());

			} catch (Exception ex) {
				// Record error
				Logger2.logError(LOG_TAG, "Found error when calling askEmailMovementReceipt", ex);
				this.failed = true;
			}

			// Result is false when no receipt came back, which includes the exception path, or
			// when its common service output flag is not enabled.
			if(receipt == null || !Utils.isFlagEnabled(receipt.getCommonServiceOutput())){
				ret = false;
			}

			return ret;
		}

		@Override
		public void onPostExecute(Object result) {

			boolean success = (Boolean) result;
			super.onPostExecute((Boolean) result);
			
			// An exception shows the connection-error text. Any other failure shows the message
			// taken from the service output, or the proof-failed default.
			if (this.failed) {
				String txtMsg = activity.getString(R.string.accountsConnectionErrorText);			
				activity.showAlert(null, txtMsg);

			} else if (!success) {
				String errorMsg = Utils.getErrorMessage(receipt == null ? null : receipt.getCommonServiceOutput(), activity.getString(R.string.accTransactsProofFailed));

				activity.showAlert(null, errorMsg);
			}

			// Every unsuccessful result also reaches onFailure with null, which opens the
			// callback's own alert with the default text.
			if (!success) {
				Logger2.log(LOG_TAG, "execute saving operation done savingResult=null");
				this.callback.onFailure(null);
			} else {
				Logger2.log(LOG_TAG, "execute saving operation done succefully");
				this.callback.onSuccess();
			}
		}
	}

}
