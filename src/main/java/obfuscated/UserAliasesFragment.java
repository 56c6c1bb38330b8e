/*
 * Shows the user's aliases from getUserMobileList, with the current user's alias first, and lets
 * the user reset or delete one. loadData fetches and filters the list and loads the operation's
 * TransactionConfiguration; updateUI then binds the list with a fresh AliasListAdapter. A
 * confirmed reset or delete stores selectedAlias and actionStatusId, which executeOperation later
 * hands to AliasActionTask together with the credentials. That task calls changeAliasStatus in the
 * background, then reloads the list through getDataAsync on success or shows the error message
 * otherwise.
 */
package obfuscated;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * Screen that allows the user to manage the aliases of his mobile account.
 *
 */
public class UserAliasesFragment extends OperationFragment implements TransactionDataProvider, AliasListAdapter.AliasListener {

	/**
	 * List of aliases to be displayed.
	 */
	public ArrayList<UserByAliasTypeInfo> aliases;

	/**
	 * {@link ListView} where the aliases are shown.
	 */
	public ListView listView;
	
	/**
	 * Layout to be displayed when there are no aliases.
	 */
	public View emptyView;
	
	/**
	* Adapter for the list view.
	*/
	public AliasListAdapter aliasAdapter;
	
	/**
	 * The alias choosen for some management operation.
	 */
	public UserByAliasTypeInfo selectedAlias;
	
	/**
	 * The configuration of this operation.
	 */
	public TransactionConfiguration accountsData;

	/**
	 * The status id choosen for this alias.
	 */
	public short actionStatusId;

	@Override
	public int getLayoutId() {
		return R.layout.screen_user_aliases;
	}

	@Override
	public boolean shouldGetData(View root) {
		Logger2.log("UserAliasesFragment", "createUI starting.");
		// global operation definition
		transactionId = String.valueOf(getResources().getInteger(R.integer.appUnlockTransId));
		subTransactionId = getResources().getInteger(R.integer.appUnlockSubTransId);
		// Starts empty; onResetAlias may replace it with credential matches built from
		// accountsData.
		transactionData = new ArrayList<>();

		listView = (ListView) root.findViewById(R.id.ListView);
		emptyView = root.findViewById(R.id.ListViewEmptyView);
		return true;
	}
	
	@Override
	public void onResetAlias(final UserByAliasTypeInfo alias) {
		Logger2.log("UserAliasesFragment", "onResetSelected user chose to reset alias=%s", alias.getAliasValueId());

		String title = getString(R.string.settingsUsersResetAlertTitle);
		String message = getString(R.string.settingsUsersResetAlertMessage);
		String negative = getString(R.string.cancelOption);
		String positive = getString(R.string.resetOption);

		ViewBinder positiveRunnable = new ViewBinder() {
			@Override
			public void bindView(Bundle args, View convertView) {
				Logger2.debug("UserAliasesFragment", "onResetSelected-callback user confirmed that he wants to perform alias reset.");
				// The choice is recorded only when the user confirms; cancelling leaves
				// selectedAlias and actionStatusId as they were.
				selectedAlias = alias;
				// A reset sets status 13 and a delete sets 4; executeOperation sends whichever
				// value was set last.
				actionStatusId = 13;
				// Only a reset rebuilds transactionData; when accountsData is null,
				// transactionData keeps its earlier contents.
				if (accountsData != null) {
					AccountSummary[] boxElements = accountsData.getBoxElements();
					transactionData = Utils.buildCredentialMatches(boxElements, UserAliasesFragment.this);
				}
				startTransfer(getString(R.string.defaultCurrency), 1, "");
			}
		};
		getSlidingActivity().showAlertWithOptions(title, message, positive, positiveRunnable, negative, null, null);
	}

	@Override
	public String getDataForTransaction(String boxElementId) {
		Logger2.log("UserAliasesFragment", "getDataForTransaction id=" + boxElementId);
		String returnValue = null;

		// Only the alias id element is answered, compared case-insensitively with the resource
		// string; a null id and any other id both return null.
		if (boxElementId == null) {
			Logger2.error("UserAliasesFragment", "getDataForTransaction null id received, returning null");
		} else if (boxElementId.equalsIgnoreCase(getString(R.string.transactionDataTransactionIdAliasId))) {
			// Null when no reset or delete has been confirmed yet.
			returnValue = selectedAlias != null ? selectedAlias.getAliasValueId() : null;
			Logger2.log("UserAliasesFragment", "getDataForTransaction returning %s", returnValue);
		}
		return returnValue;
	}

	@Override
	public void updateUI(String errorMsg) {
		super.updateUI(errorMsg);

		// Exactly one of emptyView and listView is visible after this step.
		if (Utils.isListEmpty(aliases)) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}

		// addHeaderView adds another header on each call, so the count check keeps it to one
		// header across repeated updateUI calls.
		if (listView.getHeaderViewsCount() == 0) {
			View header = GuiUtils.inflateLayout(getSlidingActivity().getLayoutInflater(), R.layout.item_aliases_listview_header, listView, false);
			listView.addHeaderView(header);
		}
		// A new adapter is built each time from the current aliases, which loadData may have
		// replaced.
		aliasAdapter = new AliasListAdapter(getSlidingActivity(), aliases, this);
		listView.setAdapter(aliasAdapter);
	}

	@Override
	public String getHeaderTitle() {
		return getString(R.string.settingsUserAccounts);
	}

	@Override
	public String loadData() {
		String errorMsg = null;
		ApplicationManager applicationManager = getSlidingActivity().getApplicationManager();
		// Reset before fetching, so a failed or empty fetch leaves an empty list rather than the
		// previous one.
		aliases = new ArrayList<UserByAliasTypeInfo>();

		// load operation configuration
		accountsData = applicationManager.getCacheManager().getTransConfigDescsTable().getTransactionConfiguration(
				StringUtils.parseInteger(transactionId, "UserAliasesFragment", "getData"), subTransactionId);
		
		UserMobileListOutput userMobileListOutput = null;
		// An exception is logged and leaves userMobileListOutput null, which then goes through the
		// same success check as a failed response.
		try {
			userMobileListOutput = applicationManager.getTargetInfrastructure().getUserMobileList(getSlidingActivity());
		} catch (Exception exception) {
			Logger2.log("UserAliasesFragment", "getData error while fetching the list of mobile users.", exception);
		}

		if (Utils.isSuccessful(userMobileListOutput)) {
			final String currentUserId = applicationManager.getUserIdentifier();
			// The aliases arrive in the output's fields map under the key UserByAliasTypeList and
			// are cast to an array.
			UserByAliasTypeInfo[] fetchedAliases = (UserByAliasTypeInfo[]) userMobileListOutput.fields
					.get("UserByAliasTypeList");
			if (!Utils.isArrayEmpty(fetchedAliases)) {
				Logger2.log("UserAliasesFragment", "getData received %s aliases.", fetchedAliases.length);
				ArrayList<UserByAliasTypeInfo> aliasesList = new ArrayList<UserByAliasTypeInfo>();
				for (UserByAliasTypeInfo alias : fetchedAliases) {
					// Entries with a null or empty alias value id are dropped before sorting and
					// display.
					if (!StringUtils.isNullOrEmpty(alias.getAliasValueId())) {
						aliasesList.add(alias);
					}
				}

				// sorts alias list, putting current user always on top
				Collections.sort(aliasesList, new Comparator<UserByAliasTypeInfo>() {
					@Override
					public int compare(UserByAliasTypeInfo alias, UserByAliasTypeInfo alias2) {
						// compare returns -1 when the first alias matches currentUserId
						// case-insensitively or the second is null, 1 when only the second
						// matches, and 0 when neither matches. Because Collections.sort is stable,
						// with current id abc the list [x, ABC, y] becomes [ABC, x, y].
						int compareValue = 1;
						if (alias != null) {
							if ((alias2 == null) || ((alias.getAliasValueId() != null)
									&& (currentUserId.equalsIgnoreCase(alias.getAliasValueId())))) {
								compareValue = -1;
							} else if ((alias2.getAliasValueId() == null) || (!currentUserId.equalsIgnoreCase(alias2.getAliasValueId()))) {
								compareValue = 0;
							}
						}
						return compareValue;
					}
				});

				aliases = new ArrayList<UserByAliasTypeInfo>(aliasesList);
			} else {
				// aliases stays as the empty list set above, and no error is returned.
				Logger2.warn("UserAliasesFragment", "getData received empty list of aliases, doing nothing.");
			}
		} else {
			// Only a failed service call produces an error message; an empty alias list returns
			// null.
			errorMsg = Utils.getErrorMessage(userMobileListOutput, getString(R.string.operationGenericError));
		}
		return errorMsg;
	}

	@Override
	public void executeOperation(String pin, SecurityCredentials credentials) {
		// selectedAlias must have been set by a confirmed reset or delete. Only the credentials
		// are forwarded, not the pin.
		new AliasActionTask(getSlidingActivity(), credentials, selectedAlias.getAliasValueId(), actionStatusId).execute();
	}

	@Override
	public boolean isReceiptEditable() {
		return false;
	}

	@Override
	public boolean canSendReceipt() {
		return false;
	}

	@Override
	public boolean hasSavedData(Bundle inputBundle) {
		return false;
	}

	@Override
	public void restoreInstanceState(Bundle inputBundle) {

	}

	/**
	 * Nothing is saved or restored, so selectedAlias and actionStatusId do not survive recreation
	 * of the fragment.
	 */
	@Override
	public void saveState(Bundle outState) {

	}

	@Override
	public void onDeleteAlias(final UserByAliasTypeInfo alias) {

		Logger2.log("UserAliasesFragment", "onDeleteSelected user chose to delete alias=%s", alias.getAliasValueId());

		String title = getString(R.string.settingsUsersDeleteAlertTitle);
		String message = getString(R.string.settingsUsersDeleteAlertMessage);
		String negative = getString(R.string.cancelOption);
		String positive = getString(R.string.deleteOption);

		ViewBinder positiveRunnable = new ViewBinder() {
			@Override
			public void bindView(Bundle args, View convertView) {
				Logger2.debug("UserAliasesFragment", "onDeleteSelected-callback user confirmed that he wants to perform alias delete.");
				selectedAlias = alias;
				actionStatusId = 4;
				// Unlike a reset, a delete leaves transactionData untouched.
				startTransfer(getString(R.string.defaultCurrency), 1, "");
			}
		};
		getSlidingActivity().showAlertWithOptions(title, message, positive, positiveRunnable, negative, null, null);
	}
	
	/**
	 * This asynchronous task applies the chosen status action to an alias and
	 * refreshes the list of aliases on success.
	 */
	public class AliasActionTask extends BankingAsyncTask {
		/**
		 * The alias value id to be changed its status.
		 */
		public String aliasValueId;

		/**
		 * The status to which this alias will be changed.
		 */
		public short aliasStatusId;

		/**
		 * The security credentials used in this transaction inside the service.
		 */
		public SecurityCredentials credentials;

		/**
		 * Builds a new instance of this task.
		 * 
		 * @param activity the reference for the activity
		 * @param securityCredentials the security credentials for this transaction
		 * @param newAliasValueId the alias currently selected
		 * @param newAliasStatusId the action to apply to the alias
		 */
		public AliasActionTask(SlidingMenusActivity activity, SecurityCredentials securityCredentials, String newAliasValueId, short newAliasStatusId) {
			super(activity, true, "BankingAsyncTask");
			credentials = securityCredentials;
			aliasValueId = newAliasValueId;
			aliasStatusId = newAliasStatusId;
		}

		@Override
		public Object doInBackground(Object... params) {
			Logger2.log("PerformAliasActionTask", "doInBackground starting with aliasValueId=%s aliasStatusId=%s",
					aliasValueId, aliasStatusId);
			String errorMsg = null;
			ApplicationManager applicationManager = activity.getApplicationManager();
			ChangeAliasStatusResponse serviceOutput = null;
			try {
				// The call uses the alias id and status captured at construction, not the
				// fragment's current fields, so a later selection does not change a task that is
				// already running.
				serviceOutput = applicationManager.getTargetInfrastructure().changeAliasStatus(activity,
						credentials, aliasValueId, aliasStatusId);
			} catch (Exception exception) {
				Logger2.log("PerformAliasActionTask", "doInBackground error setting performin alias action", exception);
			}
			if (!Utils.isSuccessful(serviceOutput)) {
				// errorMsg stays null on success; otherwise it comes from the response, with
				// operationGenericError passed as the fallback.
				errorMsg = Utils.getErrorMessage(serviceOutput, UserAliasesFragment.this.getString(R.string.operationGenericError));
			}
			return errorMsg;
		}

		@Override
		public void onPostExecute(Object result) {
			String errorMsg = (String) result;
			super.onPostExecute(errorMsg);
			// A null or empty result counts as success and triggers getDataAsync to fetch the
			// alias list again.
			if (StringUtils.isNullOrEmpty(errorMsg)) {
				Logger2.log("PerformAliasActionTask", "onPostExecute success, calling service UserMobileList to refresh the list of aliases.");
				UserAliasesFragment.this.getDataAsync();
			} else {
				Logger2.log("PerformAliasActionTask", "onPostExecute failed, displaying errorMsg=%s", errorMsg);
				activity.showAlert(null, errorMsg);
			}
		}

	}

	@Override
	public String getFragmentTag() {
		return "UserAliasesFragment";
	}
}
