/*
 * A screen that confirms a contact request and sends it. When the view is set up, a background
 * task looks up the recipient in the cached transaction configuration and hands it back through
 * onResult. Pressing confirm fills the message template from the parcelled ContactRequestMessage
 * and sends subject, body and recipient through a second task. On success it opens
 * ContactRequestDoneFragment; on failure it shows an alert and stays on this screen. Both tasks
 * are kept in fields so that onDestroy can cancel them.
 */
package obfuscated;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public class ContactRequestConfirmFragment extends GenericConfirmDetailsFragment implements StringCallback {
   /**
    * Set by onResult to the label value the config task found. It stays null until that task
    * reports, or if no label matched.
    */
   public String recipient;
   public ContactRequestMessage message;
   /**
    * The task fields are kept only so that onDestroy can cancel whichever task is still running.
    */
   public ContactRequestConfigTask configTask;
   public ContactRequestConfirmFragment.SendContactRequestTask sendTask;

   public final void sendContactRequest() {
      // A successful send opens ContactRequestDoneFragment with the field list; a failed send
      // shows the error and stays on this screen.
      this.sendTask = new ContactRequestConfirmFragment.SendContactRequestTask(this.getSlidingActivity(), new NavigationCallback() {
         @Override
         public void onEvent(String eventName, String errorMessage) {
            Logger2.error("ContactRequestConfirmDetailsFragment", "Error while requesting contact request");
            String text = errorMessage;
            // A null error message falls back to the generic send-error string, so the alert
            // always has text.
            if (text == null) {
               text = ContactRequestConfirmFragment.this.getString(R.string.contactRequestSendError);
            }

            ContactRequestConfirmFragment.this.getSlidingActivity().showAlert(null, text);
         }

         @Override
         public void onFinished() {
            Logger2.debug("ContactRequestConfirmDetailsFragment", "contact request successfully sent");
            ContactRequestConfirmFragment.this.getString(R.string.contactRequestSendSuccess);
            FragmentNavigator fragment = ContactRequestConfirmFragment.this.getSlidingActivity().getFragmentNavigator();
            ArrayList listValues = ContactRequestConfirmFragment.this.fieldValues;
            ContactRequestDoneFragment contactRequestVar = new ContactRequestDoneFragment();
            Bundle argsB = new Bundle();
            // The done screen receives the same field list this screen built in restoreArguments,
            // under the key "FieldValuesList".
            argsB.putSerializable("FieldValuesList", listValues);
            contactRequestVar.setArguments(argsB);
            fragment.addContentFragmentHidingOld(contactRequestVar);
         }
      });
      // The array order, subject then body then recipient, must match the indices 0, 1 and 2 read
      // in SendContactRequestTask.doInBackground. The subject placeholder is replaced directly,
      // while period, company, name and contact go through replacePlaceholder and are skipped when
      // blank. The reason appears only in the field list and is not placed in the template.
      this.sendTask.execute(new String[]{this.getString(R.string.contactRequestHeader), this.replacePlaceholder(this.replacePlaceholder(this.replacePlaceholder(this.replacePlaceholder(this.getString(R.string.contactRequestMessageTemplate).replace("{:subject:}", this.message.getSubject()), "{:period:}", this.message.getPeriod()), "{:company:}", this.message.getCompany()), "{:name:}", this.message.getName()), "{:contact:}", this.message.getContact()), this.recipient});
   }

   @Override
   public String getFragmentTag() {
      return "ContactRequestConfirmDetailsFragment";
   }

   @Override
   public boolean hasSavedData(Bundle savedInstanceState) {
      // This returns true only when a saved bundle exists and holds the message under the same key
      // that saveState writes.
      return savedInstanceState == null ? false : savedInstanceState.getParcelable("ContactRequestMessage") != null;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Only a task whose status is RUNNING is cancelled; a pending or finished task is left
      // alone.
      if (this.configTask != null && this.configTask.getStatus() == AsyncTask.Status.RUNNING) {
         this.configTask.cancel(true);
      }

      if (this.sendTask != null && this.sendTask.getStatus() == AsyncTask.Status.RUNNING) {
         this.sendTask.cancel(true);
      }
   }

   @Override
   public void onResult(String result) {
      // The config task calls this on the main thread after it finishes, possibly with null.
      this.recipient = result;
   }

   @Override
   public void restoreArguments(Bundle args) {
      super.restoreArguments(args);
      // The list is rebuilt on every restore, so entries are never appended twice. Its capacity of
      // 5 matches the five rows added below, and it stays empty when there is no message.
      this.fieldValues = new ArrayList(5);
      this.message = (ContactRequestMessage)this.getArguments().getParcelable("ContactRequestMessage");
      if (this.message != null) {
         this.fieldValues.add(new FieldValue(this.getString(R.string.contactRequestCompany), this.message.company, "Text"));
         this.fieldValues.add(new FieldValue(this.getString(R.string.contactRequestName), this.message.name, "Text"));
         this.fieldValues.add(new FieldValue(this.getString(R.string.contactRequestContact), this.message.contact, "Text"));
         this.fieldValues.add(new FieldValue(this.getString(R.string.contactRequestTimeLabel), this.message.period, "Text"));
         this.fieldValues.add(new FieldValue(this.getString(R.string.contactRequestReason), this.message.reason, "Text"));
      }
   }

   @Override
   public void saveState(Bundle outState) {
      // Only the message is saved, because restoreArguments derives the field rows from it.
      outState.putParcelable("ContactRequestMessage", this.message);
   }

   @Override
   public boolean shouldGetData(View view) {
      super.shouldGetData(view);
      // The fragment passes itself as the callback, so the label the task finds arrives in
      // onResult.
      this.configTask = new ContactRequestConfirmFragment.ContactRequestConfigTask(this.getSlidingActivity(), this);
      this.configTask.execute(new Void[0]);
      this.confirmButton.setOnClickListener(new ActivityClickListener(this.getSlidingActivity()) {
         @Override
         public void onClickAction() {
            ContactRequestConfirmFragment.this.sendContactRequest();
         }
      });
      return false;
   }

   // Leaves the placeholder untouched when there is no value for it.
   public final String replacePlaceholder(String text, String placeholder, String value) {
      // For example, replacing "{:name:}" with "" in "Hi {:name:}" returns "Hi {:name:}"
      // unchanged.
      return value != null && !StringUtils.isEmpty(value) ? text.replace(placeholder, value) : text;
   }

   /**
    * Finds the recipient label for the contact-request transaction, using transaction and
    * sub-transaction ids and a label id read from integer resources.
    */
   public static class ContactRequestConfigTask extends BaseConfigTask {
      public StringCallback callback;
      public String labelValue;

      public ContactRequestConfigTask(SlidingMenusActivity activity, StringCallback callback) {
         super(activity);
         this.callback = callback;
      }

      @Override
      public Object doInBackground(Object[] params) {
         SlidingMenusActivity activity = (SlidingMenusActivity)this.activityRef.get();
         Boolean result = false;
         if (activity != null && !activity.isFinishing()) {
            ApplicationManager appManager = activity.getApplicationManager();
            // Blocks the background thread until the configurations are loaded, so the cache
            // lookup below sees them.
            appManager.waitForConfigsLoaded("AsyncLoadConfigs", "doInBackground", false);
            TransConfigDescsTable paymentService = appManager.getCacheManager().getTransConfigDescsTable();
            Resources r = activity.getResources();
            Integer txid = r.getInteger(R.integer.contactsScreenRequestContactTransactionId);
            Integer stxId = r.getInteger(R.integer.contactsScreenRequestContactSubTransactionId);
            short labelId = (short)r.getInteger(R.integer.contactsScreenRequestConfigMsgTypeLabelId);
            TransactionConfiguration paymentConfig = paymentService.getTransactionConfiguration(txid, stxId);
            // When the table is empty or has no entry for these ids, the task logs a warning and
            // returns false, and labelValue stays null.
            if (paymentService.getTransConfigsCount() != 0 && paymentConfig != null) {
               InputFieldLabel[] labels = paymentConfig.getLabels();
               int count = labels.length;

               // The loop does not stop at the first match, so when several labels share the id
               // the last one wins.
               for(int i = 0; i < count; ++i) {
                  InputFieldLabel label = labels[i];
                  if (label.getLabelId() == labelId) {
                     this.labelValue = label.getLabelValue();
                  }
               }

               result = true;
            } else {
               Logger2.warn("ContactRequestConfirmDetailsFragment", "doInBackground no trans config, returning");
            }

            return result;
         } else {
            return false;
         }
      }

      @Override
      public void onPostExecute(Object o) {
         Boolean result = (Boolean) o;
         super.onPostExecute(result);
         Logger2.debug("AsyncLoadConfigs", "onPostExecute result=" + result);
         if (this.callback != null) {
            // The callback receives the label even when the result is false, in which case the
            // value may be null.
            this.callback.onResult(this.labelValue);
         }

      }
   }

   /**
    * Sends the message through the target infrastructure and reports success or failure to the
    * NavigationCallback handled by the base task.
    */
   public static class SendContactRequestTask extends SlidingMenuAsyncTask {
      public SendContactRequestTask(SlidingMenusActivity activity, NavigationCallback callback) {
         super(activity, callback);
      }

      @Override
      public Object doInBackground(Object[] args) {
         String[] params = (String[]) args;
         SlidingMenusActivity activity = (SlidingMenusActivity)this.activityRef.get();
         Boolean result = false;
         if (activity != null && !activity.isFinishing()) {
            ApplicationManager appManager = activity.getApplicationManager();
            String subject = params[0];
            String message = params[1];
            String recipient = params[2];

            try {
               SendMessageOutput response = appManager.getTargetInfrastructure().sendMessage(activity, subject, message, recipient);
               CommonServiceOutput errorResult = null;
               if (response != null) {
                  // A null response leaves errorResult null, which is what isFlagEnabled then
                  // decides on.
                  errorResult = (CommonServiceOutput) response.fields.get("CommonServiceOutput");
               }
               // The error result is stored on the task, presumably for the base class to read
               // when it reports the outcome.
               this.errorResult = errorResult;
               result = ResponseUtils.isFlagEnabled(errorResult);
               return result;
            } catch (Exception e) {
               Logger2.logError("ContactRequestConfirmDetailsFragment", "doInBackground error while sending message", e);
               // Any exception during sending is logged and reported as failure rather than passed
               // on.
               return false;
            }
         } else {
            // If the activity is gone or finishing, the task cancels itself and returns false.
            this.cancel(true);
            return result;
         }
      }
   }
}
