/*
 * Deletes a contact in the background and reports a boolean result to a callback. Contacts that
 * isNameMissing flags are removed only from the local store. Other contacts are first deleted on
 * the server; if that fails, their beneficiary id is appended to a semicolon-separated list in the
 * encrypted key-value store for deletion on next login. The local delete runs in both branches, so
 * the returned flag reflects only the local result.
 */
package obfuscated;

import android.content.Context;
import android.os.Bundle;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * Delete a Contact item, sending the request to the server first and then deleting the contact in local cache
 */
public class DeleteContactAsyncTask extends BankingAsyncTask {

    public DialogActionListener callback;

    public Beneficiary contact;

    public DeleteContactAsyncTask(SlidingMenusActivity activity, Beneficiary contact, DialogActionListener callback) {
        super(activity, true, "BankingAsyncTask");
        this.contact = contact;
        this.callback = callback;
    }

    @Override
    public Object doInBackground(Object... params) {
        Logger2.debug("DeleteContactTask", GeneralUtils.newBuilder("doInBackground contact to delete=").append(contact).toString());

        boolean success = false;
        ApplicationManager applicationManager = (ApplicationManager) activity.getApplication();
        ContactStore contactsCacheHandler = applicationManager.getCacheManager().getCardDetailsTable();

        if (ContactsManager.isNameMissing(activity, contact)) {
            // contact is new, just delete it locally
            Logger2.debug("DeleteContactTask", "doInBackground contact is a new contact, just deleting it locally");
            success = contactsCacheHandler.deleteContact(contact);
        } else {
            boolean deletedFromServer = false;
            // contact is not new, so inform the server to delete it
            try {
                // A null output or an exception leaves deletedFromServer false, which sends the id
                // to the retry list below.
                BeneficiaryDeleteOutput out = applicationManager.getTargetInfrastructure().deleteContactFromServer(activity, contact.getBeneficiaryId());
                if (out != null) {
                    deletedFromServer = Utils.getResultCodeOrNull(out.getCommonServiceOutput());
                }
            } catch (Exception ex) {
                Logger2.error("DeleteContactTask", "doInBackground error deleting contact in server", ex);
            }
            Logger2.debug("DeleteContactTask", "doInBackground contact deleted from server; success=" + deletedFromServer);

            if(!deletedFromServer){
                // if deleting it in server failed, store its id so that it is deleted on next login
                Context context = activity;
                String benefId = contact.getBeneficiaryId();
                boolean added = false;
                // An empty id cannot be queued, so added stays false and nothing is stored.
                if (StringUtils.isEmpty(benefId)) {
                    Logger2.debug("ContactManager", "addBenefToDelete benefId=" + benefId + ", returning false");
                } else {
                    KeyValueCacheHandler preferences = ((ApplicationManager) context.getApplicationContext()).getCacheManager().getEncryptedKeysTable();
                    String benefsToDelete = preferences.getBenefsToDelete();
                    if (benefsToDelete != null) {
                        // split drops trailing empty strings, so a stored list such as 12;34;
                        // yields 12 and 34; an id already in the list is not appended again.
                        for (String storedId : benefsToDelete.split(";")) {
                            if (benefId.equals(storedId)) {
                                Logger2.debug("ContactManager", "addBenefToDelete benefId=" + benefId + " already exists");
                                added = true;
                                break;
                            }
                        }
                    } else {
                        // With no stored list, the new list starts from an empty string.
                        benefsToDelete = "";
                    }
                    if (!added) {
                        String newBenefsToDelete = GeneralUtils.concatThree(benefsToDelete, benefId, ";");
                        // added reports whether the preferences write succeeded.
                        added = preferences.setBenefsToDelete(newBenefsToDelete);
                        Logger2.debug("ContactManager",
                                GeneralUtils.newBuilderFive("addBenefToDelete added benefId=", benefId, "; now benefsToDelete=[", newBenefsToDelete, "] success=")
                                .append(added).toString());
                    }
                }
                Logger2.debug("DeleteContactTask", "doInBackground error deleting contact from server, added for deletion on next login success=" + added);
            }

            // Runs whether or not the server delete or the queueing succeeded.
            success = contactsCacheHandler.deleteContact(contact);
            Logger2.info("DeleteContactTask", "doInBackground deleted contact locally; success=" + success);
        }

        return success;
    }

    @Override
    public void onPostExecute(Object result) {
        // The background step always returns a Boolean, so this cast holds; the value goes to the
        // base class before the callback sees it.
        Boolean success = (Boolean) result;
        super.onPostExecute(success);
        Logger2.info("DeleteContactTask", "onPostExecute success=" + success);

        Bundle args = new Bundle();
        // The callback reads the outcome from the result key of this bundle, and no second
        // argument is passed.
        args.putBoolean("result", success);

        callback.onResult(args, null);
    }
}
