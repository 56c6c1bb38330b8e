/*
 * Shows a sectioned, collapsible list of Item rows taken from the application manager's
 * getConfigManager value, and opens a tapped row's link in a PDF viewer or in a fragment built by
 * WebUrlBuilder. loadData fills that value from Utils.getContractLegalInfo when nothing is cached
 * or a PIN reset has begun. updateUI then rebuilds the adapter from its groups and shows the empty
 * view when there are none. shouldGetData binds headerListView and emptyView, which updateUI uses
 * without null checks. Four booleans track download and alert state; three go into the saved
 * bundle, and all four are cleared together when the screen reappears.
 */
package obfuscated;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.views.BankingTextView;
import wit.android.bcpBankingApp.ui.views.HeaderListView;

/**
 * Lists the legal contract documents, grouped in collapsible sections.
 *
 */
public class RequestableCardListFragment extends BaseDataFragment implements SectionedListAdapter.SectionedListListener {

	/**
	 * ListView that will display the legal contract documents.
	 */
	public HeaderListView headerListView;
	
	/**
	 * Layout to be displayed when the list is empty.
	 */
	public View emptyView;

	/**
	 * Boolean to check if the file has already been successfully downloaded.
	 */
	public boolean savedToSDCard;
	
	/**
	 * Boolean to be activated on any other screen navigation that forces the
	 * state to be readjusted.
	 */
	public boolean resetPending;
	
	/**
	 * Boolean that stores if the alert has already been shown.
	 */
	public boolean finAlertShown;
	
	/**
	 * Boolean that stores if the alert has already been shown.
	 */
	public boolean conditionsAlertShown;

	/**
	 * Creates a new instance of this fragment.
	 * 
	 * @return the new fragment
	 */
	public static RequestableCardListFragment newInstance() {

		// The arguments bundle is left empty; no value is passed to the new fragment.
		Bundle args = new Bundle();

		RequestableCardListFragment fragment = new RequestableCardListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/*************************************************************************
	 ******************************* ADAPTER LISTENER *******************************
	 *************************************************************************/

	/**
	 * Handles the event of a row click. Opens contract document as long as the item.link is not empty 
	 */
	@Override
	public void onRowClicked(Object row, View view, Bundle args) {
		// Rows come from the adapter's rowItems, which hold Item objects, so the cast holds for
		// rows from RequestableCardSectionAdapter.
		openDocument((Item) row);
	}

	@Override
	public void onSectionClicked(int sectionIndex) {
		// Only logs; collapsing and expanding a section is done by the adapter's own onClick.
		Logger2.debug("RequestableCardListFragment", "onListFooterClick footerIndex=%s", sectionIndex);
	}

	@Override
	public void onSectionToggled(int sectionIndex) {
		Logger2.debug("RequestableCardListFragment", "onListHeaderClick headerIndex=%s", sectionIndex);
	}

	/*************************************************************************
	 ***************************** SAVE INSTANCE STATE ***************************
	 *************************************************************************/

	@Override
	public void restoreInstanceState(Bundle inputBundle) {

		// restores basic information like savedToSDCard, as well as fin and conditions information
		savedToSDCard = inputBundle.getBoolean("savedToSDCard", false);
		// These keys must match the ones written in saveState. resetPending is not stored, so a
		// recreated fragment starts with it false.
		finAlertShown = inputBundle.getBoolean("hasFinAlertBeenShown", false);
		conditionsAlertShown = inputBundle.getBoolean("hasConditionsAlertBeenShown", false);
		Logger2.debug("RequestableCardListFragment", "restoreInstanceState savedToSDCard=%s hasFinAlertBeenShown=%s hasConditionsAlertBeenShown=%s " + savedToSDCard, finAlertShown, conditionsAlertShown);
	}

	@Override
	public boolean hasSavedData(Bundle bundle) {
		// Reports no saved data, whatever the bundle holds.
		return false;
	}

	/*************************************************************************
	 *********************************** STATE ***********************************
	 *************************************************************************/

	@Override
	public void saveState(Bundle outState) {
		// saving state information
		outState.putBoolean("savedToSDCard", savedToSDCard);
		// restoreInstanceState reads these key names back; renaming one on only one side loses
		// that value after recreation.
		outState.putBoolean("hasFinAlertBeenShown", finAlertShown);
		outState.putBoolean("hasConditionsAlertBeenShown", conditionsAlertShown);
		Logger2.debug("RequestableCardListFragment", "saveInstanceState outState=%s" + outState);
	}

	/*************************************************************************
	 ************************************* UI ************************************
	 *************************************************************************/
	
	@Override
	public void updateUI(String errorMsg) {
		Logger2.debug("RequestableCardListFragment", "updateUI errorMsg=%s", errorMsg);
		super.updateUI(errorMsg);
		// This is the cached ParcelableItemList that loadData stores when it has items; null means
		// nothing has been loaded.
		ParcelableItemList requestableCards = getSlidingActivity().getApplicationManager().getConfigManager();
		// The old adapter is dropped first, so a null list leaves no stale rows on screen.
		headerListView.setAdapter(null);
		if (requestableCards != null) {
			RequestableCardSectionAdapter adapter = new RequestableCardSectionAdapter(requestableCards.groups, 
					this, getActivity());
			headerListView.setAdapter(adapter);
			// An empty groups list still gets an adapter, but the empty view is shown instead of
			// rows.
			if (Utils.collectionSize(requestableCards.groups) > 0) {
				Logger2.debug("RequestableCardListFragment", "updateUI hiding empty view");
				emptyView.setVisibility(View.GONE);
			} else {
				// user doesn't have cards requestabled
				Logger2.debug("RequestableCardListFragment", "updateUI showing empty view");
				emptyView.setVisibility(View.VISIBLE);
			}
		} else {
			Logger2.debug("RequestableCardListFragment", "updateUI showing empty view");
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_headerlistview;
	}

	@Override
	public boolean shouldGetData(View root) {
		Logger2.debug("RequestableCardListFragment", "createUI starting");
		// updateUI dereferences headerListView and emptyView, so both must be bound here before it
		// runs.
		headerListView = (HeaderListView) root.findViewById(R.id.HeaderListView);
		ListView lv = headerListView.getListView();
		lv.setDivider(null);
		lv.setDividerHeight(0);
		// The empty layout is inflated with no parent and handed to headerListView; emptyView is
		// the child inside it whose visibility updateUI switches.
		View emptyLayout = GuiUtils.inflateLayout(getActivity().getLayoutInflater(), R.layout.item_listview_empty_layout, null, false);
		emptyView = emptyLayout.findViewById(R.id.ListViewEmptyView);
		headerListView.setEmptyLayout(emptyLayout);
		Logger2.debug("RequestableCardListFragment", "createUI done");
		return true;
	}
	
	@Override
	public String getHeaderTitle() {
		return getString(R.string.legalContract);
	}

	/*************************************************************************
	 ********************************* DATA **********************************
	 *************************************************************************/

	@Override
	public String loadData() {
		// The cached list is reloaded when it is missing or a PIN reset has begun, so starting a
		// reset forces fresh data.
		ApplicationManager applicationManager = getSlidingActivity().getApplicationManager();
		
		// may not be loaded yet
		if (applicationManager.getConfigManager() == null || applicationManager.getBeginResetPin()) {
			try {				
				// Only a non-null result with items replaces the cached value; an empty result
				// leaves the previous one in place.
				ParcelableItemList contract = Utils.getContractLegalInfo(getSlidingActivity());
				if (contract != null && contract.hasItems()) {
					applicationManager.setConfigManager(contract);
				}
			} catch (Exception e1) {
				// Failures are printed and swallowed, and the method returns null whether or not
				// loading worked.
				e1.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public void onHiddenChanged(boolean isHidden) {
		super.onHiddenChanged(isHidden);
		Logger2.log("RequestableCardListFragment", "onHiddenChanged isHidden=%s savedToSDCard=%s hasFinAlertBeenShown=%s hasGcAlertBeenShown=%s", isHidden, savedToSDCard, finAlertShown, conditionsAlertShown);

		// resets the state
		if (!isHidden) {
			// The reset runs only when the fragment becomes visible with both savedToSDCard and
			// resetPending set, and it returns all four flags to false together.
			if (savedToSDCard && resetPending) {
				savedToSDCard = false;
				resetPending = false;
				finAlertShown = false;
				conditionsAlertShown = false;
			}
		} 
	}

	/**
	 * Opens the PdfViewer screen or the web browser, depending on the link
	 * of the item.
	 */
	public void openDocument(Item item) {
		// TextUtils.isEmpty is also true for null, so a click on an item without a link does
		// nothing.
		if(!TextUtils.isEmpty(item.link)) {
			// Any link containing the substring "pdf", anywhere and matched case-sensitively, goes
			// to the PDF viewer with file name item.name + ".pdf", so a name Terms gives
			// Terms.pdf. Every other link opens the WebUrlBuilder fragment, titled with this
			// screen's header.
			if(item.link.contains("pdf")) {
				getSlidingActivity().getFragmentNavigator().addContentFragment(PdfViewerFragment.newInstance(item.link,
					item.name + ".pdf", item.name), true);
			} else {
				getSlidingActivity().getFragmentNavigator().addContentFragment(WebUrlBuilder.build(getHeaderTitle(), item.link), true);
			}
		}
	}

	/*************************************************************************
	 ************************************ ADAPTER ****************************
	 *************************************************************************/
	public static class LegalContractHolder {
		/**
		 * The holder is stored as the row view's tag, so a recycled row reuses this view instead
		 * of calling findViewById again.
		 */
		public TextView nameText;
		/**
		 * Captured once, at inflation, so that a row without its own textColor can go back to the
		 * layout's colors after the recycled view was recolored.
		 */
		public android.content.res.ColorStateList defaultTextColors;
	}

	public class RequestableCardSectionAdapter extends SectionedListAdapter<Item>
	implements View.OnClickListener {

		public RequestableCardSectionAdapter(ArrayList<ItemGroup> groups, RequestableCardListFragment deviceListener, Context context) {
			// getSlidingActivity belongs to the enclosing fragment; its main color is handed to
			// the base adapter.
			super(RequestableCardListFragment.this.getSlidingActivity().getApplicationManager().getMainColor(), true, deviceListener, context);
			Logger2.debug(getLogTag(), "setItems starting requestableCards=%s", Utils.collectionSize(groups));
			
			// sectionTitles and rowItems are parallel lists: index i holds group i's title and
			// group i's items, in the order of groups.
			this.sectionTitles = new ArrayList<>();
			this.rowItems = new ArrayList<>();
			
			for(ItemGroup group : groups) {
				sectionTitles.add(group.title);
				rowItems.add(group.items);
			}

			int sectionsCount = sectionTitles.size();
			// One collapsed flag per section, all false at the start, sized to match
			// sectionTitles.
			this.sectionCollapsed = new ArrayList<>(sectionsCount);
			for (int i = 0; i < sectionsCount; i++) {
				sectionCollapsed.add(false);
			}
			Logger2.debug(getLogTag(), "setItems done; sectionsCount=%s", sectionsCount);
		}


		@Override
		public String getLogTag() {
			return "RequestableCardSectionAdapter";
		}

		@Override
		public View getGroupView(int position, View convertView, ViewGroup parent) {
			// inflate the row layout if required
			if (convertView == null) {
				// A header view is inflated only when convertView is null; otherwise the given
				// view is rebound.
				convertView = GuiUtils.inflateLayout(LayoutInflater.from(context), R.layout.item_account_list_section, parent, false);
			}
			
			// get the section text and set it up
			BankingTextView sectionNameText = (BankingTextView) convertView.findViewById(R.id.AccountSectionText);
			
			// getResources here is the enclosing fragment's, reached through this inner class; the
			// params are rebuilt on every bind.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.widgetButtonSize));
			params.setMargins(0, (int) getResources().getDimension(R.dimen.standardMargin), 0, (int) getResources().getDimension(R.dimen.standardMargin));
			sectionNameText.setLayoutParams(params);
			// sectionTitles elements are cast to String and upper-cased using the default locale.
			sectionNameText.setText(((String) sectionTitles.get(position)).toUpperCase());
			sectionNameText.setTextColor(getSlidingActivity().getApplicationManager().getMainColor());
			
			// The section index is stored under collapsedSectionIndexTag so that onClick can tell
			// which header was tapped. A reused view has its tag overwritten with the new
			// position.
			convertView.setTag(R.id.collapsedSectionIndexTag, position);
			convertView.setOnClickListener(this);

			return convertView;
		}


		@Override
		public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent)  {
			LegalContractHolder proposalHolder;

			if (convertView == null) {
				// inflate the row layout
				convertView = GuiUtils.inflateLayout(LayoutInflater.from(parent.getContext()), R.layout.item_legal_contract, parent, false);
				// A holder is created only on inflation; a reused view is expected to already
				// carry one as its tag.
				proposalHolder = new LegalContractHolder();
				proposalHolder.nameText = (TextView) convertView.findViewById(R.id.LegalContractName);
				proposalHolder.defaultTextColors = proposalHolder.nameText.getTextColors();

				convertView.setTag(proposalHolder);
			} else {
				proposalHolder = (LegalContractHolder) convertView.getTag();
			}

			// get the item
			Item row = rowItems.get(groupPosition).get(childPosition);

			// Each attribute is set in both branches, so a recycled row never keeps the previous
			// item's name, size or color.
			if(!TextUtils.isEmpty(row.name)) {
				proposalHolder.nameText.setText(StringUtils.objectToString(row.name));
			} else {
				proposalHolder.nameText.setText("");
			}
			if(!TextUtils.isEmpty(row.textSize)) {
				// textSize must be a whole-number string. setTextSize(float) reads it as scaled
				// pixels, so "14" gives 14sp, and a value such as "14.5" throws
				// NumberFormatException.
				proposalHolder.nameText.setTextSize(Integer.parseInt(row.textSize));
			} else {
				// getDimension already returns pixels, so the fallback uses COMPLEX_UNIT_PX to
				// avoid scaling twice; the int cast drops any fraction, for example 40.5 becomes
				// 40.
				float textSize = getResources().getDimension(R.dimen.opsSectionTextSize);
				proposalHolder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) textSize);
			}
			if(!TextUtils.isEmpty(row.textColor)) {
				// textColor must be in a form Color.parseColor accepts, such as "#FF0000"; any
				// other value throws IllegalArgumentException.
				proposalHolder.nameText.setTextColor(Color.parseColor(row.textColor));
			} else {
				proposalHolder.nameText.setTextColor(proposalHolder.defaultTextColors);
			}
			
			return convertView;
		}


		@Override
		public void onClick(View convertView) {
			// Only section headers carry this tag, so a null means the click came from some other
			// view using this listener.
			Integer sectionIndex = (Integer)convertView.getTag(R.id.collapsedSectionIndexTag);
			if (sectionIndex == null) { 
				Logger2.warn(getLogTag(), "onClick ignoring click in unknown view=%s", convertView);
			} else if ((Boolean) sectionCollapsed.get(sectionIndex)) {
				Logger2.info(getLogTag(), "onClick user opened section %s", sectionIndex);
				
				// The flag is flipped and notifyDataSetChanged is called, so the list is redrawn
				// with that section's new collapsed state.
				sectionCollapsed.set(sectionIndex, false);
				notifyDataSetChanged();
			} else {
				Logger2.info(getLogTag(), "onClick user collapsed section %s", sectionIndex);
				sectionCollapsed.set(sectionIndex, true);
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public String getFragmentTag() {
		return "RequestableCardListFragment";
	}

}
