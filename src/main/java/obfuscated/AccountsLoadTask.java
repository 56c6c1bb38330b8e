package obfuscated;

import java.util.Date;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * The first accounts load after a PIN login: while online, the account list (all types) is fetched
 * and stored in the accounts cache, as the accounts screen does. The callback is told when it is
 * done (onFinished, which opens the logged-in area) or gets the error text (onEvent).
 */
public class AccountsLoadTask extends BankingAsyncTask<String, Void, String> {

    public static final String TAG = "AccountsLoadTask";

    public final NavigationCallback callback;
    public String resultCode;

    public AccountsLoadTask(SlidingMenusActivity activity, NavigationCallback callback) {
        super(activity, true, TAG);
        this.callback = callback;
    }

    @Override
    public String doInBackground(String... params) {
        ApplicationManager applicationManager = activity.getApplicationManager();
        CommsManager commsManager = applicationManager.getTargetInfrastructure();
        if (!commsManager.online) {
            return activity.getString(R.string.accountsCacheDataText);
        }
        AccountListOutput accountListOutput = null;
        try {
            accountListOutput = commsManager.requestAccountList(activity, "");
            if (Utils.hasFlagEnabled(accountListOutput)) {
                CacheManager cacheManager = applicationManager.getCacheManager();
                String lastUpdateTime;
                try {
                    Date informationDate = StringUtils.parseDateTime(accountListOutput.getCommonServiceOutput().getInformationDate());
                    lastUpdateTime = StringUtils.formatDate(informationDate, "yyyy-MM-dd HH:mm:ss");
                } catch (Exception e) {
                    lastUpdateTime = StringUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                }
                if (cacheManager.getAccountsTable().setAccounts(accountListOutput, lastUpdateTime)) {
                    cacheManager.cachedKeys.add("AccountsListCache");
                }
                return null;
            }
        } catch (Exception e) {
            Logger2.info(TAG, "doInBackground error getting the accounts list", e);
        }
        resultCode = Utils.getResultCode(accountListOutput);
        return Utils.getErrorMessage(accountListOutput, activity.getString(R.string.accountsCacheDataText));
    }

    @Override
    public void onPostExecute(String errorMessage) {
        super.onPostExecute(errorMessage);
        if (errorMessage == null) {
            callback.onFinished();
        } else {
            callback.onEvent(resultCode, errorMessage);
        }
    }
}
