/*
 * A background job fetches transaction configuration and, if the response's common service output
 * passes Utils.isFlagEnabled, stores it in the cache tables and saves its last update date. It
 * then calls loadConfigurations with a forced reload. The application's configs-loading flag is
 * true for the whole fetch and is cleared afterwards, even when an Exception is caught.
 * loadConfigurations marks the configuration cache key as refreshed and then, in a second
 * AsyncTask, loads six transaction configurations into the contact manager and loads the payment
 * configs. Each of these two steps runs only when forced or not yet done.
 */
package obfuscated;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;

public class TransactionConfigurationsTask extends AsyncTask<Void, Void, Void> {
   /**
    * Its application context must be an ApplicationManager; both methods cast it.
    */
   public Context context;

   public TransactionConfigurationsTask(Context context) {
      this.context = context;
   }

   @Override
   public Void doInBackground(Void... params) {
      // The cast is outside the try, so a context of another type throws out of doInBackground
      // before the loading flag is set.
      ApplicationManager applicationManager = (ApplicationManager)this.context.getApplicationContext();
      Logger2.info("AsyncTransactionConfigurationsTask", "doInBackground set as loading configs");
      applicationManager.setConfigsLoading(true);

      try {
         TransactionConfigurationResponse response = applicationManager.getTargetInfrastructure().getTransactionConfiguration(this.context);
         // A null response or a failed flag check stores nothing; only the loading flag is reset
         // below.
         if (response != null && Utils.isFlagEnabled((CommonServiceOutput)response.fields.get("CommonServiceOutput"))) {
            boolean addSuccess = applicationManager.getCacheManager().getTransConfigDescsTable().addOrUpdateTransConfigs(response);
            Logger2.info("AsyncTransactionConfigurationsTask", "doInBackground configurationUnitsAddSuccess=" + addSuccess);
            // The date is saved and the reload starts only when the configurations were added; the
            // result of saving the date is only logged and does not block the reload.
            if (addSuccess) {
               String lastUpdateDate = response.getLastUpdateDate();
               boolean dateStored = applicationManager.getCacheManager().getEncryptedKeysTable().setTransConfigLastUpdate(lastUpdateDate);
               Logger2.info("AsyncTransactionConfigurationsTask", "doInBackground set lastUpdateDate=" + lastUpdateDate + " success=" + dateStored);
               // The ApplicationManager is passed as the Context, with a forced reload, so the
               // contact and payment steps both run again.
               loadConfigurations(applicationManager, true);
            }
         }
      } catch (Exception exception) {
         Logger2.logException("AsyncTransactionConfigurationsTask", "doInBackground Found error when retrieving transactions configuration data", exception);
      }

      // Runs after success and after a caught Exception alike; an Error thrown inside the try
      // would skip it.
      applicationManager.setConfigsLoading(false);
      Logger2.info("AsyncTransactionConfigurationsTask", "doInBackground set as not loading configs");
      return null;
   }

   public static void loadConfigurations(final Context context, final boolean forceReloadConfigs) {
      ApplicationManager applicationManager = (ApplicationManager)context.getApplicationContext();

      Logger2.debug("AsyncTransactionConfigurationsTask", "postTransactionConfigsStoredProcedures TransactionConfigurations retrieved to cache, marking as refreshed");
      // The cache key is marked before the async loads run, so it is set even if those loads later
      // fail.
      applicationManager.getCacheManager().cachedKeys.add("TransactionConfigurationCache");

      (new AsyncTask<Void, Void, Void>() {
         @Override
         public Void doInBackground(Void... params) {
            Logger2.debug("AsyncTransactionConfigurationsTask", "postTransactionConfigsStoredProcedures forceReloadConfigs=" + forceReloadConfigs + " contactManager.configsLoaded=" + applicationManager.getContactManager().configLoaded);
            // Forced calls always reload; unforced calls reload only until configLoaded becomes
            // true.
            if (forceReloadConfigs || !applicationManager.getContactManager().configLoaded) {
               ContactsManager contactManager = applicationManager.getContactManager();
               contactManager.configLoading = true;
               Logger2.info("ContactManager", "loadDataFromConfig starting");
               Resources resources = context.getResources();
               TransConfigDescsTable configurationCache = ((ApplicationManager)context.getApplicationContext()).getCacheManager().getTransConfigDescsTable();
               // The label id is parsed from a string resource; text that is not a number in the
               // short range -32768 to 32767 throws NumberFormatException and ends this task.
               Short labelId = new Short(resources.getString(R.string.transactionDataAutoCompleteLabelId));
               // Each load failure is only logged, and the remaining loads still run.
               if (!contactManager.loadConfigurations(context, configurationCache, labelId,
                     Integer.valueOf(resources.getInteger(R.integer.paymentsCellphonesTransID)), 4)) {
                  Logger2.error("ContactManager", "loadDataFromConfig CellPhone payment config not loaded");
               }
               int prepaidTransId = resources.getInteger(R.integer.paymentsPrepaidTransID);
               int prepaidSubTransId = resources.getInteger(R.integer.paymentsPrepaidSubTransID);
               if (!contactManager.loadSubTransactionConfiguration(context, configurationCache, labelId, Integer.valueOf(prepaidTransId), Integer.valueOf(prepaidSubTransId), 0)) {
                  Logger2.error("ContactManager", "loadDataFromConfig Payment PrePaid Card config not loaded");
               }
               int stateTransId = resources.getInteger(R.integer.paymentsStateTransID);
               int stateSubTransId = resources.getInteger(R.integer.paymentsStateSubTransID);
               if (!contactManager.loadSubTransactionConfiguration(context, configurationCache, labelId, Integer.valueOf(stateTransId), Integer.valueOf(stateSubTransId), 1)) {
                  Logger2.error("ContactManager", "loadDataFromConfig Payment State config not loaded");
               }
               if (!contactManager.loadConfigurations(context, configurationCache, labelId, Integer.valueOf(resources.getInteger(R.integer.paymentsOthersTransID)), 5)) {
                  Logger2.error("ContactManager", "loadDataFromConfig Payment Others config not loaded");
               }
               // Internal and external transfers share transfersTransID and differ only in the
               // sub-transaction id.
               int internalTransId = resources.getInteger(R.integer.transfersTransID);
               int internalSubTransId = resources.getInteger(R.integer.transfersInternalSubTransID);
               if (!contactManager.loadSubTransactionConfiguration(context, configurationCache, labelId, Integer.valueOf(internalTransId), Integer.valueOf(internalSubTransId), 2)) {
                  Logger2.error("ContactManager", "loadDataFromConfig Internal Transfer config not loaded");
               }
               int externalTransId = resources.getInteger(R.integer.transfersTransID);
               int externalSubTransId = resources.getInteger(R.integer.transfersExternalSubTransID);
               if (!contactManager.loadSubTransactionConfiguration(context, configurationCache, labelId, Integer.valueOf(externalTransId), Integer.valueOf(externalSubTransId), 3)) {
                  Logger2.error("ContactManager", "loadDataFromConfig External Transfer config not loaded");
               }
               Logger2.info("ContactManager", "loadDataFromConfig done!");
               // Logs every entry of detailConfigs at debug level once loading is done.
               for (String key : contactManager.detailConfigs.keySet()) {
                  Logger2.debug("ContactManager", "loadDataFromConfig " + key + " > " + contactManager.detailConfigs.get(key));
               }
               contactManager.configLoading = false;
               // Set even when some loads failed, so later unforced calls skip this block.
               contactManager.configLoaded = true;
            }

            Logger2.debug("AsyncTransactionConfigurationsTask", "postTransactionConfigsStoredProcedures ContactManager configured");

            Logger2.debug("AsyncTransactionConfigurationsTask", "postTransactionConfigsStoredProcedures forceReloadConfigs=" + forceReloadConfigs + " paymentConfigsLoaded=" + applicationManager.isPinTimeoutActive());
            // Loads payment configs when forced or when isPinTimeoutActive is false, then sets it
            // true so later unforced calls skip this step.
            if (forceReloadConfigs || !applicationManager.isPinTimeoutActive()) {
               applicationManager.loadPaymentConfigs(context);
               applicationManager.setPinTimeoutActive(true);
            }

            Logger2.debug("AsyncTransactionConfigurationsTask", "postTransactionConfigsStoredProcedures payment configs loaded");
            return null;
         }
      }).execute(new Void[0]);
   }
}
