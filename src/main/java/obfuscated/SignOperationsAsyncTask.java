/*
 * Signs a set of pending operations in the background and reports the result to a callback.
 * doInBackground wraps each id in a SignOperation and sends them all, with the credentials, in one
 * call through the application manager. onPostExecute then calls onSuccess or onError on the
 * callback supplied to the constructor.
 */
package obfuscated;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public class SignOperationsAsyncTask extends BankingAsyncTask<Void, Void, SignOperationsOutput> {
  public SecurityCredentials authorizationInfo;

  public String[] operationIds;
  public Callback callback;

  public interface Callback {
    void onSuccess(SignOperationsOutput requestId);

    void onError(boolean sessionClosed, String errorMessage);
  }

  public SignOperationsAsyncTask(final SlidingMenusActivity activity, final String[] operationIds,
      final SecurityCredentials authorizationInfo, final Callback callback) {
    super(activity, true, "BankingAsyncTask");
    this.authorizationInfo = authorizationInfo;
    this.operationIds = operationIds;
    this.callback = callback;
  }

  @Override
  public SignOperationsOutput doInBackground(final Void... params) {
    Logger2.log("SignOperationsAsyncTask", "doInBackground starting...");
    final ApplicationManager applicationManager = this.activity.getApplicationManager();
    SignOperationsOutput output = null;
    try {
      // One SignOperation per id, in the same order. A null id array throws inside the try, which
      // leads to a null output.
      final SignOperation[] signOperation = new SignOperation[this.operationIds.length];
      for (int i = 0; i < this.operationIds.length; i++) {
        // Every operation gets the same fixed flags and an empty string.
        signOperation[i] = new SignOperation(this.operationIds[i], "", true, false, true, 0);
      }
      Logger2.log("SignOperationsAsyncTask",
          "doInBackground attempting to authorize pending authorization(s)=" + StringUtils.joinWithSpaces(this.operationIds));
      output = applicationManager.getTargetInfrastructure().signOperations(this.activity, signOperation, this.authorizationInfo);
    } catch (final Exception exception) {
      Logger2.log("SignOperationsAsyncTask", "doInBackground Error while performing action over pending authorization operation",
          exception);
    }
    Logger2.log("SignOperationsAsyncTask", "doInBackground finishing...");
    return output;
  }

  @Override
  public void onPostExecute(final SignOperationsOutput authorizationOuput) {
    super.onPostExecute(authorizationOuput);

    if (Utils.hasFlagEnabled(authorizationOuput)) {
      this.callback.onSuccess(authorizationOuput);
    } else {
      // A null output counts as session-not-closed. The error message falls back to the generic
      // error string.
      this.callback.onError((authorizationOuput != null ? "-1".equals(Utils.getResultCode(authorizationOuput)) : false),
          Utils.getErrorMessage(authorizationOuput, this.activity.getString(R.string.error_generic)));
    }
  }
}
