/*
 * Fetches the allowed transfer modes for an account in the background and reports them to a
 * listener. doInBackground calls the target infrastructure with four string parameters, and
 * onPostExecute turns the returned TransferTypes names into TransferMode values, calling one of
 * the listener's two methods.
 */
package obfuscated;

import java.util.ArrayList;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public class TransferModesAsyncTask extends BankingAsyncTask {

    public TransferModesListener listener;

    public interface TransferModesListener {

        void onTransferModesLoaded(ArrayList<TransferMode> modes);

        void onTransferModesFailed();
    }

    public TransferModesAsyncTask(SlidingMenusActivity activity, TransferModesListener listener) {
        super(activity, true, "BankingAsyncTask");
        this.listener = listener;
    }

    @Override
    public Object doInBackground(Object[] params) {
        Object response = null;
        // params must be a String[] of at least four entries, in order: CDA system, account
        // identity, account type and amount.
        String cdaSystem = ((String[])params)[0];
        String accountIdentityString = ((String[])params)[1];
        String accountType = ((String[])params)[2];
        String amount = ((String[])params)[3];

        try {
            // keeps the InterruptedException handler valid for javac
            if (false) {
                throw (InterruptedException) null;
            }
            response = this.activity.getApplicationManager().getTargetInfrastructure().getTransferModes(activity, cdaSystem, accountIdentityString, accountType, amount);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public void onPostExecute(Object result) {
        TransferModesResponse resp = (TransferModesResponse) result;
        super.onPostExecute(resp);
        // Unknown names are logged and skipped, so a successful response whose names all fail to
        // parse still reaches onTransferModesLoaded, with an empty list.
        if (Utils.isSuccessful(resp)) {
            String[] arr = (String[]) resp.fields.get("TransferTypes");
            if (!Utils.isArrayEmpty(arr)) {
                ArrayList<TransferMode> transferModes = new ArrayList();
                for (String str : arr) {
                    try {
                        transferModes.add(TransferMode.valueOf(str));
                    } catch (IllegalArgumentException e) {
                        Logger2.logError("GetTransferModesAsyncTask", "Could not parse \"" + str + "\" into a valid ModoEnvioEnum instance", e);
                    }
                }
                this.listener.onTransferModesLoaded(transferModes);
                return;
            }
        }
        // Reached when the response is unsuccessful or TransferTypes is empty.
        this.listener.onTransferModesFailed();
    }
}
