/*
 * Shows the securities held in one investment account as a three-column list. The account comes in
 * through the arguments or saved-state bundle under the key "account" and is written back by
 * saveState. shouldGetData binds the views, sets up the columns and resets the adapter to an empty
 * list. loadData asks the target infrastructure for the account's portfolio detail and keeps it in
 * portfolioDetail, returning null on success or an error message. updateUI then turns that stored
 * detail into list rows, so it relies on state left by loadData.
 */
package obfuscated;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.screens.tables.TableHeaderLayout;

/**
 * The fragment which show details for a single investment account.
 * 
 */
public class AccountsStockDetailFragment extends BaseDataFragment {
	
	
	/** Key, selected, account. */
	private static final String	SAVE_ACCOUNT	= "account";
	 
	 
	@Override
	public boolean hasSavedData(Bundle bundle) {
		
		// True only when the bundle exists and holds a non-null serializable under the account
		// key; a null bundle gives false.
		if (bundle != null) {
			if (bundle.getSerializable(SAVE_ACCOUNT) != null) {
				return true;
			}
		}
		return false;
	}
	 
	 
	@Override
	public void restoreArguments(Bundle bundle) {
		
		super.restoreArguments(bundle);
		
		if (bundle != null) {
			// A bundle without the key sets account to null, and loadData later dereferences it.
			account = (Account) bundle.getSerializable(SAVE_ACCOUNT);
		}
	}

	/**
	 * Extract arguments from saved instance state.
	 * 
	 * @param savedInstanceState
	 */
	@Override
	public void restoreInstanceState(Bundle savedInstanceState) {
		
		// savedInstanceState is dereferenced, so it must not be null here.
		account = (Account) savedInstanceState.getSerializable(SAVE_ACCOUNT);
		Logger2.debug(getLogTag(), "restoreInstanceState account=%s", account);
	}
	 
	 
	@Override
	public void saveState(Bundle outState) {
		
		// Written under the same key that restoreArguments and restoreInstanceState read back.
		outState.putSerializable(SAVE_ACCOUNT, account);
		
		Logger2.debug(getLogTag(), "saveInstanceState outState=%s", outState);
	}

	/** List header (always visible). */
	public TableHeaderLayout				header;

	/** List view. */
	public ListView						listView;

	/** List of columns in list. */
	public ItemLayout[]					columns;

	/** Account that will be shown. */
	public Account							account;

	/** Adapter used in list view. */
	public StockAdapter					stockAdapter;

	/** Customer portfolio details object (so that it may be queried on for status code). */
	public CustomerPortfolioDetailOutput	portfolioDetail;

	/** Layer shown when the account holds no securities. */
	public RelativeLayout					messageLayer;

	@Override
	public boolean shouldGetData(View contentLyt) {

		// The content view must contain these four ids; a missing header would make the setPadding
		// call below throw.
		header = (TableHeaderLayout) contentLyt.findViewById(R.id.hl_header);
		listView = (ListView) contentLyt.findViewById(R.id.lv_content);
		messageLayer = (RelativeLayout) contentLyt.findViewById(R.id.list_message_layer);
		TextView messageText = (TextView) contentLyt.findViewById(R.id.list_message);

		// Header and list padding (default).
		int padding = getResources().getDimensionPixelSize(R.dimen.standardHalfMargin);
		header.setPadding(0, padding, 0, padding);

		// Columns defined.
		columns = new ItemLayout[] {
				new ItemLayout(3f, new int[] { ContentItem.Column.NAME.ordinal() },
						new int[] { R.string.accountStockDetailDescription }, null, Gravity.LEFT),
				new ItemLayout(2f, new int[] { ContentItem.Column.QUANTITY.ordinal(),
						ContentItem.Column.NUMBER_ORDERS.ordinal() }, new int[] { R.string.accountStockDetailQuantity,
						R.string.accountStockDetailAvailableQuantity }, null, Gravity.RIGHT),
				new ItemLayout(1f, new int[] { ContentItem.Column.PRICE.ordinal() },
						new int[] { R.string.accountStockDetailValue }, null, Gravity.CENTER) };

		// On the first call the adapter is built with the new columns; on later calls it is kept
		// and only its columns are swapped. The middle column shows two fields, quantity and
		// number of orders, under two header strings.
		if (stockAdapter == null) {
			stockAdapter = new StockAdapter(getActivity(), columns, null);
		} else {
			stockAdapter.columns = columns;
			stockAdapter.notifyDataSetChanged();
		}

		// Reset pending results.
		List<InvestmentDetails> items = new ArrayList<InvestmentDetails>();
		// Rows from an earlier load are cleared so none are shown until updateUI fills the list
		// again.
		stockAdapter.items = items;
		stockAdapter.notifyDataSetChanged();

		// Remove the standard (default) dividers.
		listView.setDivider(null);
		listView.setDividerHeight(0);

		listView.setAdapter(stockAdapter);

		header.setAdapter(stockAdapter);

		return true;
	}

	@Override
	public String loadData() {

		Logger2.info("AccountsStockDetailFragment", "getData Going to retrieve the various securities held by the customer "
				+ "in a specific Securities Account.");

		List<InvestmentDetails> listSecurityQuotes = new ArrayList<InvestmentDetails>();

		// Container.
		ApplicationManager applicationManager = getSlidingActivity().getApplicationManager();

		String errorMessage = getString(R.string.error_generic);

		// If network is available, make requests to target infrastructure:
		if (applicationManager.getTargetInfrastructure().online) {
			try {

				// Request customer portfolio detail.
				portfolioDetail = applicationManager.getTargetInfrastructure().getCustomerPortfolioDetail(getActivity(),
						account.getAccountSequence(), "All");

				// Success needs both a non-null reply and its common service output flag enabled,
				// as judged by Utils.isFlagEnabled.
				boolean valid = (portfolioDetail != null) && Utils.isFlagEnabled(portfolioDetail.getCommonServiceOutput());

				if (!valid) {

					// Check for status code.
					if ((portfolioDetail != null) && (portfolioDetail.getCommonServiceOutput() != null)) {

						// Status code has preference.
						ResponseStatus responseStatus = portfolioDetail.getCommonServiceOutput().getResultStatus();
						// A server status message replaces the generic error only when both the
						// status and its message are non-null. For example, a reply with the flag
						// off and message "X" returns "X", while a reply with no status returns
						// the generic error.
						if ((responseStatus != null) && (responseStatus.getMessage() != null)) {

							errorMessage = responseStatus.getMessage();
						}
					}

					// We should display something right now (fallback).
					return errorMessage;
				}
				// null tells updateUI that portfolioDetail now holds a valid reply.
				return null;
			} catch (RuntimeException ioE) {

				Logger2.info("AccountsStockDetailFragment", "getData error getting accounts list from server", ioE);

				return errorMessage;
			} catch (Exception e) {
				Logger2.info("AccountsStockDetailFragment", "getData error getting accounts list from server", e);

				return errorMessage;
			}
		} else {
			// Not online.
			Logger2.debug("AccountsStockDetailFragment", "getData getting data from cache");
		}
		// Offline, no request is made and the generic error is returned, so portfolioDetail keeps
		// whatever an earlier load left.
		return errorMessage;
	}
	 

	@Override
	public void updateUI(String error) {
		
		super.updateUI(error);
		
		// On an error or a missing reply the rows are left unchanged.
		if ((error == null) && portfolioDetail != null) {

			Logger2.info("AccountsStockDetailFragment", "onRequestCustomerPortfolioDetail received assets with success.");

			// The assets sit in the reply's field map under "FinancialAssets"; if that entry is
			// absent, the list keeps the empty rows set in shouldGetData.
			FinancialAssetParser[] financialAssets = (FinancialAssetParser[]) portfolioDetail.fields
					.get("FinancialAssets");
	 
			if (financialAssets != null) {

				List<InvestmentDetails> listInvestmentDetails = new ArrayList<InvestmentDetails>();

				List<FinancialAssetParser> assets = Arrays.asList(financialAssets);

				// User has no security quotes.
				if (assets.size() == 0) {

					Logger2.info("AccountsStockDetailFragment",
							"onRequestCustomerPortfolioDetail no security" + " quotes obtained, returned null or empty.");

					// Show an empty list message.
					messageLayer.setVisibility(View.VISIBLE);

				}
				// There are securities to show.
				else {

					if (messageLayer != null)
						messageLayer.setVisibility(View.GONE);

					// Fill the details.
					for (FinancialAssetParser financialAsset : assets) {
						// Each row takes the asset's "AssetClass" string and the account's
						// currency.
						String assetClassEnum = (String) financialAsset.fields.get("AssetClass");
						InvestmentDetails investmentDetails = new InvestmentDetails(financialAsset, assetClassEnum,
								account.getCurrency(), null);

						listInvestmentDetails.add(investmentDetails);
					}
				}

				// An empty asset array still lands here and replaces the rows with an empty list,
				// next to the visible message layer.
				stockAdapter.items = listInvestmentDetails;
				stockAdapter.notifyDataSetChanged();
				stockAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public int getLayoutId() {
		// This layout supplies the header, list and message views looked up in shouldGetData.
		return R.layout.fragment_generic_list;
	}

	@Override
	public String getHeaderTitle() {

		return getString(R.string.accountsStockEntryText);
	}

	@Override
	public String getFragmentTag() {

		return "AccountsStockDetailFragment";
	}
}
