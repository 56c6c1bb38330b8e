/*
 * Builds and runs the app's sliding left navigation menu. prepareSections reads the navigationMenu
 * resource array and fills three parallel lists: section titles, child titles per section, and
 * resource ids per section. In these lists the group position is the list index. shouldGetData
 * wires the header, the optional version footer, the adapter and the click listeners. Clicks turn
 * a resource id into a content fragment through createFragmentForId and swap it into the sliding
 * activity. Updates that arrive before the adapter exists are stored in the fragment arguments and
 * replayed by handleMenuUpdate once the UI is built.
 */
package obfuscated;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;

public class LeftMenuFragment extends BaseDataFragment{
	
	public List<String> sectionTitles;
	public ArrayList<List<String>> subsectionTitles;
	//this is used in the listener to know which fragment (screen) to show when a submenu is pressed
	public ArrayList<List<Integer>> subsectionIds;
	public LeftMenuAdapter adapter;
	public ExpandableListView menuListView = null;
	public ImageView headerImage;

	public BaseDataFragment getDefaultContentFragment(){
		BaseDataFragment defaultContentFragment;
		// The integer resource is a group position, counted after prepareSections has dropped
		// hidden entries, so hiding an earlier section shifts which section it picks; the first id
		// of that group is used.
		int defaultContentFragmentIndex = getResources().getInteger(R.integer.navigationMenuDefaultContentIndex);
		Logger2.debug("LeftMenuFragment", "getDefaultContentFragment defaultContentFragmentIndex=%s", defaultContentFragmentIndex);
		defaultContentFragment = createFragmentForId(subsectionIds.get(defaultContentFragmentIndex).get(0));
		Logger2.debug("LeftMenuFragment", "getDefaultContentFragment defaulfContentFragment=%s", defaultContentFragment.getFragmentTag());
		return defaultContentFragment;
	}
	
	/**
	 * Creates fresh list objects on each call, so any holder of the old lists, such as the
	 * adapter, must be given the new ones.
	 */
	public final void prepareSections(){
		sectionTitles = new ArrayList<String>();
		subsectionTitles = new ArrayList<List<String>>();
		subsectionIds = new ArrayList<List<Integer>>();

		TypedArray navMenu = getResources().obtainTypedArray(R.array.navigationMenu);
		int navigationMenuLength = navMenu.length();

		Logger2.debug("LeftMenuFragment", "prepareSectionsAndSubsections navigation menu len=%s", navigationMenuLength);
		for(int i = 0; i < navigationMenuLength; i++) {
			// Each entry is a resource id, either a plain string resource or a nested array; 0 is
			// returned when the entry has none.
			int resourceId = navMenu.getResourceId(i, 0);
			ApplicationManager appManager = getSlidingActivity().getApplicationManager();
			CacheManager cacheMng = appManager.getCacheManager();
			KeyValueCacheHandler keyValueCacheHandler = cacheMng.getEncryptedKeysTable();
			
			
			// Shown only when isLoggedIn() is true and the cached applause flag is set;
			// otherwise the entry is left out.
			if(resourceId == R.string.applauseClient &&
					(!ApplicationManager.instance.isLoggedIn() || !keyValueCacheHandler.isApplauseClient())) {
				// If it's applause client options but user is not applause client, skip
				continue;
			}else if(resourceId == R.string.creditSimulator && !appManager.creditSimulatorVisible) {
				continue;
			}else {

				//"Testing Options" is only shown when the max login attempts value is 2
				int maxAttempts = ApplicationManager.instance.getMaxLoginAttempts();
				// Every skipped entry adds nothing to any of the three lists, so the remaining
				// sections keep matching positions.
				if(resourceId == R.string.testing_options_title && maxAttempts != 2) {
					continue;
				}
				
				TypedValue value = new TypedValue();
				navMenu.getValue(i, value);
				
				//added for every section, even if they stay empty
				List<String> tmpSubsectionTitles = new ArrayList<String>();
				List<Integer> tmpSubsectionIds = new ArrayList<Integer>();
				// Any entry that isn't a plain string is read as a nested typed array whose item 0
				// is the section title and whose later items are the children.
				if(value.type != TypedValue.TYPE_STRING){
					//expandable section
					TypedArray section = getResources().obtainTypedArray(resourceId);
					int sectionLength = section.length();
					//first element in arrays is always the section title
					String sectionTitle = section.getString(0);
					sectionTitles.add(sectionTitle);
					Logger2.debug("LeftMenuFragment", "prepareSectionsAndSubsections i=%s non-exp section=[%s]", i, sectionTitle);
					for(int j = 1; j < sectionLength; j++){
						String sectionItem = section.getString(j);
						// A child's id is the string resource id of its title, which is the key
						// createFragmentForId switches on.
						int sectionItemId = section.getResourceId(j, 0);
						tmpSubsectionTitles.add(sectionItem);
						tmpSubsectionIds.add(sectionItemId);
					}
					// TypedArrays are pooled framework objects and must be recycled after use.
					section.recycle();
				}
				else{
					//not expandable section
					String sectionTitle = getString(resourceId);
					Logger2.debug("LeftMenuFragment", "prepareSectionsAndSubsections i=%s non-exp section=[%s]", i, sectionTitle);
					sectionTitles.add(sectionTitle);
					// A plain section gets its own id but no child titles, so the adapter shows it
					// with no children while group clicks still find the id at index 0.
					tmpSubsectionIds.add(resourceId);
				}
				subsectionTitles.add(tmpSubsectionTitles);
				subsectionIds.add(tmpSubsectionIds);
			}
		}
		navMenu.recycle();
	}

	@Override
	public boolean shouldGetData(View parentView){
		menuListView = (ExpandableListView)parentView.findViewById(R.id.LeftMenuListView);
		ApplicationManager appManager = getSlidingActivity().getApplicationManager();
		if(getResources().getBoolean(R.bool.featureLeftMenuVersionFooter)){
			//get version number and add it to the footer
			TextView versionText = (TextView)GuiUtils.inflateLayout(getSlidingActivity().getLayoutInflater(), R.layout.item_text_centered, menuListView, false);
			// The footer shows the version string from the ApplicationManager, and only when the
			// featureLeftMenuVersionFooter flag is on.
			versionText.setText(appManager.getAppVersion());
			menuListView.addFooterView(versionText, null, false);
		}
		
		 headerImage = ((ImageView)parentView.findViewById(R.id.LeftMenuHeader));
		headerImage.setImageResource(R.drawable.sliding_menu_left_logo);

		// Must run before the adapter is built, since the adapter is handed these lists.
		prepareSections();
		adapter = new LeftMenuAdapter(getActivity(), sectionTitles, subsectionTitles);
        menuListView.setAdapter(adapter);
		menuListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			// Returning true marks the click handled after the content is replaced and the menu
			// closes to show it; with no fragment for the id, false leaves the event unhandled.
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
										int groupPosition, int childPosition, long id) {
				int associatedFragmentId = subsectionIds.get(groupPosition).get(childPosition);
				BaseDataFragment associatedFragment = createFragmentForId(associatedFragmentId);

				if(associatedFragment != null){
					String debugMessage = "onChildClick groupPosition=" + groupPosition + " childPosition=" + childPosition
							+ " mainSection=" + sectionTitles.get(groupPosition)
							+ " subSection=" + subsectionTitles.get(groupPosition).get(childPosition)
							+ " associatedFragment=" + associatedFragment.getFragmentTag();
					getSlidingActivity().getFragmentNavigator().removeAllAndReplaceContentFragment(associatedFragment);
					getSlidingActivity().getSlidingMenu().showContent();
					return true;
				}
				return false;
			}
		});
		menuListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
										int groupPosition, long id) {
				int subsectionItemsCount = subsectionTitles.get(groupPosition).size();
				// Returning false for groups with children lets ExpandableListView do its default
				// expand or collapse.
				if(subsectionItemsCount > 0){
					String debugMessage = "onGroupClick groupPosition=" + groupPosition
							+ " mainSection=" + sectionTitles.get(groupPosition)
							+ " has subsections, ignoring event";
					return false;
				}
				int associatedFragmentId = subsectionIds.get(groupPosition).get(0);
				// Logout is checked first because createFragmentForId has no case for it and would
				// return null; it shows a confirmation instead.
				if(associatedFragmentId == R.string.logout){
					String alertMessage = getString(R.string.logout_confirm);
					Utils.showLogoutConfirmation(getSlidingActivity(), alertMessage);
					return true;
				}
				BaseDataFragment associatedFragment = createFragmentForId(associatedFragmentId);
				String mainSection = sectionTitles.get(groupPosition);
				if(associatedFragment != null){
					String debugMessage = "onGroupClick groupPosition=" + groupPosition +
							" mainSection=" + mainSection
							+ " showing associatedFragment=" + associatedFragment.getFragmentTag();
					getSlidingActivity().getFragmentNavigator().removeAllAndReplaceContentFragment(associatedFragment);
					getSlidingActivity().getSlidingMenu().showContent();
					return true;
				}
				return false;
			}
		});
		menuListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			// Position of the last expanded group; -1 means none yet, so the first expansion
			// collapses nothing.
			public int previousGroup = -1;
			
			@Override
			public void onGroupExpand(int groupPosition) {
				//only one group is kept expanded at a time
				if(groupPosition != previousGroup && previousGroup != -1)
					menuListView.collapseGroup(previousGroup);
				previousGroup = groupPosition;
			}
		});
		
		Bundle arguments = getArguments();
		// Replays an update saved by onFragmentDataReceived while the adapter did not exist yet.
		if(arguments != null) {
			boolean hasPendingChanges = arguments.getBoolean("ARG_HAS_PENDING_CHANGES", false);
			if(hasPendingChanges) {
				Logger2.info("LeftMenuFragment", "createUI initializing menu that was failed before");
				handleMenuUpdate(arguments);
			}
		}
		// Always false: the menu is built from resources here and no data request is made.
		return false;
	}
	
	
	@Override
	public void onFragmentDataReceived(Bundle requestData) {
		super.onFragmentDataReceived(requestData);
		Logger2.info("LeftMenuFragment", "menuUpdate: onFragmentDataReceived initializing menu ");
		// A non-null adapter means shouldGetData has already built the UI.
		boolean isInitialized = adapter != null;
		if(isInitialized) {
			Logger2.info("LeftMenuFragment", "menuUpdate: onFragmentDataReceived isInitialized=true");
			handleMenuUpdate(requestData);
		}else {
			Logger2.info("LeftMenuFragment", "menuUpdate: onFragmentDataReceived isInitialized=false, saving data...");
			//UI not created yet, save data and apply it once the UI is present
			requestData.putBoolean("ARG_HAS_PENDING_CHANGES", true);
			setArguments(requestData);
		}
	}
	
	/**
	 * Creates the fragment shown for a menu entry.
	 * @param sectionId the menu entry's string resource id
	 * @return a fragment or null if that option shouldn't have a detail fragment (eg. Logout)
	 */
	public final BaseDataFragment createFragmentForId(int sectionId){
		BaseDataFragment detailFragment = null;
		Bundle fragmentArguments = null;

		// Ids with no case, such as logout or unknown values, fall through to default and yield
		// null.
		switch(sectionId){
			case R.string.about:{
				detailFragment = new AboutFragment();
				break;
			}
			case R.string.accounts: {
				detailFragment = AccountsFragment.newInstance();
				break;
			}
			case R.string.bank_contacts:{
				detailFragment = BankContactsFragment.newInstance(false);
				break;
			}
			case R.string.configurations:{
				detailFragment = new SettingsFragment();
				break;
			}
			case R.string.contacts:{
				detailFragment = BankContactsFragment.newInstance(false);
				break;
			}
			case R.string.creditSimulator:{
				ApplicationManager appManager = getSlidingActivity().getApplicationManager();

				appManager.getPinMaxAttempts();
				int maxAttemptsNumber = appManager.getMaxLoginAttempts();
				String url;

				// The simulator URL is chosen by the max login attempts value: 3 or 2 picks the
				// prod URL, 4 the publishing URL, any other value the Sh URL.
				if(maxAttemptsNumber == 3 || maxAttemptsNumber == 2){
					url = CreditSimulatorFragment.simulatorUrlProd;
				}else if(maxAttemptsNumber == 4){
					url = CreditSimulatorFragment.simulatorUrlPublishing;
				}else{
					url = CreditSimulatorFragment.simulatorUrlSh;
				}

				String headerTitle = getString(R.string.personalCreditSimulator);

				detailFragment = new CreditSimulatorFragment();
				fragmentArguments = new Bundle();
				fragmentArguments.putString("destinationUrltSystem", "simulator");
				fragmentArguments.putString("destinationUrl", url);
				fragmentArguments.putString("headerTitle", headerTitle);
				detailFragment.setArguments(fragmentArguments);
				break;
			}
			case R.string.legalContract:{
				detailFragment = RequestableCardListFragment.newInstance();
				break;
			}
			case R.string.locations:{
				detailFragment = new BranchesFragment();
				break;
			}
			case R.string.operationsHistory:{
				detailFragment = new OperationsTimelineFragment();
				break;
			}
			case R.string.operationsPayCellPhones:{
				detailFragment = CellPhonesPaymentFragment.newInstance(false);
				break;
			}
			case R.string.operationsPayDUC:{
				detailFragment = new DucPaymentFragment();
				fragmentArguments=new Bundle();
				// Payment screens get a blank draft in which only entityType is set, marked as not
				// being edited.
				fragmentArguments.putSerializable("paymentDraft", new AccountPaymentRequest(
						/*fromId*/null, /*fromAmount*/null, /*utilityNumber*/null, /*toAmount*/null,
						/*nif*/null, /*amountDecimal*/null, /*segment*/null, /*idntfPaymentDate*/null, /*paymentDate*/null,
						/*entityType*/"Utilities payment"));
				fragmentArguments.putBoolean("isEditingDraft", /*isEditingDraft*/false);
				detailFragment.setArguments(fragmentArguments);
				break;
			}
			case R.string.operationsPayGovernment:{
				detailFragment = new PaymentStateFormFragment();
				fragmentArguments=new Bundle();
				fragmentArguments.putSerializable("paymentDraft", new AccountPaymentRequest(
						/*fromId*/null, /*fromAmount*/null, /*utilityNumber*/null, /*toAmount*/null,
						/*nif*/null, /*amountDecimal*/null, /*segment*/null, /*idntfPaymentDate*/null, /*paymentDate*/null,
						/*entityType*/"State payment"));
				fragmentArguments.putBoolean("isEditingDraft", /*isEditingDraft*/false);
				detailFragment.setArguments(fragmentArguments);
				break;
			}
			case R.string.operationsPayOthers:{
				detailFragment = new PaymentOthersFragment();
				fragmentArguments=new Bundle();
				fragmentArguments.putSerializable("paymentDraft", new AccountPaymentRequest(
						/*fromId*/null, /*fromAmount*/null, /*utilityNumber*/null, /*toAmount*/null,
						/*nif*/null, /*amountDecimal*/null, /*segment*/null, /*idntfPaymentDate*/null, /*paymentDate*/null,
						/*entityType*/"Other payment"));
				fragmentArguments.putBoolean("isEditingDraft", /*isEditingDraft*/false);
				detailFragment.setArguments(fragmentArguments);
				break;
			}
			case R.string.operationsPayPrePaid:{
				detailFragment = new PaymentPrepaidFormFragment();
				fragmentArguments=new Bundle();
				fragmentArguments.putSerializable("paymentDraft", new AccountPaymentRequest(
						/*fromId*/null, /*fromAmount*/null, /*utilityNumber*/null, /*toAmount*/null,
						/*nif*/null, /*amountDecimal*/null, /*segment*/null, /*idntfPaymentDate*/null, /*paymentDate*/null,
						/*entityType*/"Prepaid payment"));
				fragmentArguments.putBoolean("isEditingDraft", /*isEditingDraft*/false);
				detailFragment.setArguments(fragmentArguments);
				break;
			}
			case R.string.operationsPayServices:{
				detailFragment = PaymentServicesFragment.newInstance(false);
				break;
			}
			case R.string.operationsPayTSU:{
				detailFragment = new TsuPaymentFragment();
				fragmentArguments=new Bundle();
				fragmentArguments.putSerializable("paymentDraft", new AccountPaymentRequest(
						/*fromId*/null, /*fromAmount*/null, /*utilityNumber*/null, /*toAmount*/null,
						/*nif*/null, /*amountDecimal*/null, /*segment*/null, /*idntfPaymentDate*/null, /*paymentDate*/null,
						/*entityType*/"Utilities payment"));
				fragmentArguments.putBoolean("isEditingDraft", /*isEditingDraft*/false);
				detailFragment.setArguments(fragmentArguments);
				break;

			}
			case R.string.operationsPending:{
				detailFragment = new PendingOperationsPagerFragment();
				break;
			}
			case R.string.operationsStandingOrders:{
				detailFragment=new StandingOrdersFragment();
				fragmentArguments=new Bundle();
				detailFragment.setArguments(fragmentArguments);
				break;
			}
			case R.string.operationsTransferExternal:{
				detailFragment = TransferFormFragment.newInstance(false, null);
				break;
			}
			case R.string.operationsTransferInternal:{
				detailFragment = TransferFormFragment.newInstance(true, null);
				break;
			}
			case R.string.totalAssets:{
				detailFragment = new AssetsAndLiabilitiesFragment();
				break;
			}
			case R.string.testing_options_title:{
				detailFragment = TestOptionsFragment.Factory.create();
				break;
			}
			case R.string.applauseClient: {
				ApplicationManager appManager = getSlidingActivity().getApplicationManager();
				ApplauseKitConfig serviceConfig = appManager.getServiceConfig();
				detailFragment = new ApplauseKitLandingPageFragment();
				Bundle bundle = new Bundle();
				bundle.putParcelable("ApplauseKitData", serviceConfig);
				detailFragment.setArguments(bundle);
				break;
			}
			case R.string.transferSepa: {
				detailFragment = TransferFormFragment.newInstance(false, Integer.valueOf(3));
				break;
			}
			default: break;
		}
		return detailFragment;
	}

	public final void handleMenuUpdate(Bundle requestData) {
		boolean handled = false;
		// The flags are checked in order and only the first one set is applied.
		if(requestData.getBoolean("updateDraftsCounter", false)) {
			handled = true;
			adapter.notifyDataSetChanged();
		} else if(requestData.getBoolean("updatePendingCounter", false)) {
			handled = true;
			adapter.notifyDataSetChanged();
		}else if (requestData.getBoolean("updateNBOCounterVisibility", false)){
			handled = true;
			ApplicationManager appManager = getSlidingActivity().getApplicationManager();
			CacheManager cacheManager = appManager.getCacheManager();
			KeyValueCacheHandler keyValueCacheHandler = cacheManager.getEncryptedKeysTable();
			String nboBannerSeen = keyValueCacheHandler.getCryptedOrPlainValue("isNBOBannerSeen", false);
			// Expandable only when a value is stored and it is not "true": null gives false,
			// "true" gives false, "false" gives true.
			adapter.setExpandable(!(nboBannerSeen == null || Boolean.parseBoolean(nboBannerSeen)));
			adapter.notifyDataSetChanged();
		} else if(requestData.getBoolean("updateLeftMenu", false)) {
			handled = true;
			prepareSections();
			// prepareSections built new list objects, so the adapter must be pointed at them or it
			// would keep showing the old ones.
			adapter.groups = sectionTitles;
			adapter.children = subsectionTitles;
			adapter.notifyDataSetChanged();
		}
		// updateUI runs only when none of the menu flags above matched.
		if(!handled) {
			if(requestData.getBoolean("updateUI", false)) {
				updateUI(null);
			}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.sliding_left_menu;
	}

	/**
	 * Stores nothing; shouldGetData rebuilds the menu lists from resources through
	 * prepareSections.
	 */
	@Override
	public void saveState(Bundle outState) {

	}

	@Override
	public void restoreInstanceState(Bundle savedInstanceState) {

	}

	@Override
	public boolean hasSavedData(Bundle savedInstanceState) {
		return false;
	}

	@Override
	public boolean isCacheable() {
		return false;
	}
	
	@Override
	public String getFragmentTag(){
		return "LeftMenuFragment";
	}
}
