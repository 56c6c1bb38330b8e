/*
 * Logs a user in on a background thread and then runs the work that follows a login.
 * doInBackground first moves drafts from four legacy SQLite tables (payment, transfer, saving and
 * card operation) into the current draft caches, re-registers their alarm notifications and clears
 * the legacy rows. It then calls login with params[0] as username and params[1] as password, loads
 * the plists, stores session data, starts startPostLoginTasks and, on success, may define a new
 * PUK. onPostExecute reports the outcome to the LoginListener on the UI thread. The static helpers
 * read and write caches reached through ApplicationManager's CacheManager, and most of them do
 * their work in their own AsyncTask.
 */
package obfuscated;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.charset.Charset;
import java.security.KeyPair;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.spec.SecretKeySpec;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * The activity field used by the instance methods is not declared here; it is inherited and filled
 * by the superclass from the activity passed to the constructor.
 */
public class LoginTask extends BankingAsyncTask {

    /**
     * Interface to be implemented by the activities that call this task.
     */
    public interface LoginListener {

        /**
         * Called when Login executes successfully.
         */
        void onLoginSuccess();

        /**
         * Called when a Login error occurs.
         *
         * @param resultCode error result code
         * @param errorMessage error message returned by server
         */
        void onLoginError(String resultCode, String errorMessage);

    }

    /**
     * Dereferenced without a null check in onPostExecute, so it must be set before the task
     * finishes; the constructor is the only place in this class that assigns it.
     */
    public LoginListener listener;
    /**
     * Set to true near the end of doInBackground, after the login attempt and the post-login
     * setup, whether the login succeeded or not; onPostExecute reads it to decide whether to send
     * the second left-menu update.
     */
    public boolean loginDone = false;

    /**
     * Stores the listener only; the activity, the flag true and TAG go to BankingAsyncTask, which
     * uses them as it defines.
     */
    public LoginTask(SlidingMenusActivity activity, LoginListener listener) {
        super(activity, true, TAG);
        this.listener = listener;
    }

    /**
     * Expects params[0] and params[1] to be Strings (username, then password); anything else fails
     * at the casts. The result is the LoginOutput, or null when the login call threw, and it
     * reaches onPostExecute as responseObj.
     */
    @Override
    public Object doInBackground(Object... params) {
        String username;
        String password;
        LoginOutput loginOutput;

        // The activity serves as the Context for the whole migration, for the alarm scheduling and
        // for the PUK call further down.
        final Context context = activity;
        final ApplicationManager applicationManager =
                (ApplicationManager) context.getApplicationContext();

        // The handler from getExchangeRatesTable is typed AlarmNotificationCache, and every
        // migrated alarm notification is recorded in it under userEmail.
        final AlarmNotificationCache notificationCache =
                applicationManager.getCacheManager().getExchangeRatesTable();
        CacheManager cacheManager =
                ((ApplicationManager) context.getApplicationContext()).getCacheManager();

        // userEmail is worked out from the stored "username" value before any draft is migrated,
        // because each block passes it to notificationCache.addOrUpdate.
        final ArrayList<UserContext> userContexts =
                cacheManager.getCardAccountsTable().getUserContexts();
        UserContext userCtx = null;
        // The second argument true is passed to getCryptedOrPlainValue as it defines; a null
        // result skips the search and leaves userEmail null.
        String lastUser = cacheManager.getEncryptedKeysTable().getCryptedOrPlainValue("username", true);
        if (lastUser != null) {
            // The loop does not break, so when several contexts match, the last one wins. The
            // match ignores case: a stored "Ana" matches a context named "ana".
            for (UserContext uctx : userContexts) {
                if (lastUser.equalsIgnoreCase(uctx.getUsername())) {
                    userCtx = uctx;
                }
            }
        }
        // Holds the matched context's username, not the stored value, so its letter case comes
        // from the UserContext; it is null when nothing matched.
        final String userEmail = userCtx != null ? userCtx.getUsername() : null;

        // The four migration blocks run in a fixed order and do not depend on each other. An
        // exception inside one block is only logged, and the next block still runs.
        Logger2.info("MigrationUtils", "migrateLegacyDrafts start");

        // legacy payment drafts
        PaymentDraftsCacheHandler paymentDraftsCache =
                applicationManager.getCacheManager().getTransactionConfigTable();
        Logger2.info("PaymentDraftsCacheHandler",
                "getLegacyPaymentDrafts Retrieving array with all payment drafts table data");
        // The list collects deserialized rows. paymentTableExists separates a missing table (null
        // array, migration skipped) from a table that exists but yields no rows (empty array).
        ArrayList<LegacyPaymentDraft> legacyPaymentDraftsList = new ArrayList<>();
        boolean paymentTableExists = true;
        Cursor paymentCursor = null;
        // If decrypting or deserializing any row throws, the catch ends the read. Rows read before
        // that point are still migrated, and the delete step further down still clears the whole
        // table.
        try {
            if (!AppUtils.tableExists("payment_drafts", paymentDraftsCache.database)) {
                Logger2.info("PaymentDraftsCacheHandler",
                        "getLegacyPaymentDrafts legacy table does not exist, returning null");
                paymentTableExists = false;
            } else {
                paymentCursor = paymentDraftsCache.database.query("payment_drafts", null, null,
                        null, null, null, null);
                if (paymentCursor != null) {
                    while (paymentCursor.moveToNext()) {
                        // Column 1 of each row holds an encrypted, Java-serialized draft. It is
                        // decrypted with the handler's encryptionSeed and read back with
                        // ObjectInputStream, so the stored class must still be LegacyPaymentDraft
                        // or the cast throws.
                        byte[] draftBytes = StringUtils.decryptBytes(paymentCursor.getBlob(1),
                                paymentDraftsCache.encryptionSeed);
                        legacyPaymentDraftsList.add((LegacyPaymentDraft) new ObjectInputStream(
                                new ByteArrayInputStream(draftBytes)).readObject());
                    }
                }
            }
        } catch (Exception e) {
            Logger2.info("PaymentDraftsCacheHandler",
                    "getLegacyPaymentDrafts Couldn't obtain payments drafts data", e);
        } finally {
            // Closing in finally releases the cursor on the normal path and after a read failure
            // alike.
            if (paymentCursor != null) {
                paymentCursor.close();
            }
        }
        // Example: with the table absent the array is null and only an error is logged; with the
        // table present and 0 rows it is empty, the loop is skipped, the delete still runs and
        // migrated=0 is logged.
        LegacyPaymentDraft[] legacyPaymentDrafts = paymentTableExists
                ? legacyPaymentDraftsList.toArray(new LegacyPaymentDraft[legacyPaymentDraftsList.size()])
                : null;

        if (legacyPaymentDrafts == null) {
            Logger2.error("MigrationUtils", "migrateLegacyDrafts null payment drafts");
        } else {
            Logger2.debug("MigrationUtils", "migrateLegacyDrafts there are "
                    + legacyPaymentDrafts.length + " legacy payment drafts");
            int migrated = 0;
            // Each legacy draft is converted, has its alarm re-registered and is saved, in that
            // order. A failure to save is only counted as not migrated and does not stop the loop.
            for (LegacyPaymentDraft legacyDraft : legacyPaymentDrafts) {
                // The legacy account goes through AppUtils.fromLegacy. The other fields, including
                // the legacy id, are passed through unchanged in the constructor's positional
                // order.
                AccountPaymentRequest draft = new AccountPaymentRequest(AppUtils.fromLegacy(legacyDraft.account),
                        legacyDraft.entityCode, legacyDraft.serviceType, legacyDraft.reference,
                        legacyDraft.paymentDate, legacyDraft.amount, legacyDraft.frequency,
                        legacyDraft.description, legacyDraft.schedule, legacyDraft.id);
                // migrateAlarmNotification receives both the legacy and the new draft and returns
                // null when there is nothing to migrate, which skips both registration and
                // scheduling.
                NotificationData alarmNotification =
                        AppUtils.migrateAlarmNotification(legacyDraft, draft);
                if (alarmNotification != null) {
                    // notificationCache.addOrUpdate is called inside the message argument. Java
                    // evaluates it before debug runs, so the notification is stored whatever the
                    // log level, and the call must be kept if this log line is edited.
                    Logger2.debug("MigrationUtils",
                            "migrateLegacyDrafts transfer draft has alarm notification added="
                                    + notificationCache.addOrUpdate(alarmNotification, userEmail)
                                    + ", scheduling it " + alarmNotification);
                    AppUtils.scheduleAlarmNotification(context, alarmNotification);
                }
                // migrated counts only drafts the cache reports as added. Comparing it with the
                // array length in the final log shows how many failed.
                boolean added = paymentDraftsCache.addOrUpdatePaymentDraft(draft);
                if (added) {
                    migrated++;
                }
                Logger2.debug("MigrationUtils",
                        "migrateLegacyDrafts added=" + added + " migrated payment draft=" + draft);
            }

            // Stays -1 when the table is gone or the delete throws; otherwise it becomes the
            // number of rows removed.
            int deleted = -1;
            // Defaults to true, so an exception while checking tableExists still leads to a delete
            // attempt; only a confirmed missing table skips it.
            boolean legacyTableFound = true;
            try {
                if (!AppUtils.tableExists("payment_drafts", paymentDraftsCache.database)) {
                    Logger2.info("PaymentDraftsCacheHandler",
                            "deleteLegacyDrafts legacy table does not exist, returning -1");
                    legacyTableFound = false;
                }
            } catch (Exception e) {
                Logger2.info("PaymentDraftsCacheHandler",
                        "deleteLegacyDrafts error checking if legacy drafts table exists ", e);
            }
            if (legacyTableFound) {
                try {
                    // With the where clause "1" every row matches, and SQLiteDatabase.delete then
                    // returns the count of removed rows. The legacy rows are cleared only after
                    // the loop has tried to save each one.
                    deleted = paymentDraftsCache.database.delete("payment_drafts", "1", null);
                } catch (Exception e) {
                    Logger2.info("PaymentDraftsCacheHandler",
                            "deleteLegacyDrafts error deleting legacy drafts ", e);
                }
            }
            Logger2.info("MigrationUtils", "migrateLegacyDrafts legacy payment drafts  migrated="
                    + migrated + " deleted=" + deleted);
        }

        // legacy transfer drafts
        SqliteTransferDraftCache transferDraftsCache =
                applicationManager.getCacheManager().getSqliteTransferDraftTable();
        Logger2.info("TransferDraftsCacheHandler",
                "getLegacyTransferDrafts Retrieving array with all transfer drafts table data");
        // Same read pattern as the payment block, against transfer_drafts with the transfer
        // handler's database and seed; a missing table yields null and a read failure keeps the
        // rows read so far.
        ArrayList<LegacyTransferDraft> legacyTransferDraftsList = new ArrayList<>();
        boolean transferTableExists = true;
        Cursor transferCursor = null;
        try {
            if (!AppUtils.tableExists("transfer_drafts", transferDraftsCache.database)) {
                Logger2.info("TransferDraftsCacheHandler",
                        "getLegacyTransferDrafts legacy table does not exist, returning null");
                transferTableExists = false;
            } else {
                transferCursor = transferDraftsCache.database.query("transfer_drafts", null, null,
                        null, null, null, null);
                if (transferCursor != null) {
                    while (transferCursor.moveToNext()) {
                        // As in the payment block, column 1 is decrypted and deserialized; the
                        // cast to LegacyTransferDraft throws if the stored class differs.
                        byte[] draftBytes = StringUtils.decryptBytes(transferCursor.getBlob(1),
                                transferDraftsCache.encryptionSeed);
                        legacyTransferDraftsList.add((LegacyTransferDraft) new ObjectInputStream(
                                new ByteArrayInputStream(draftBytes)).readObject());
                    }
                }
            }
        } catch (Exception e) {
            Logger2.info("TransferDraftsCacheHandler",
                    "getLegacyTransferDrafts Couldn't obtain transfers drafts data", e);
        } finally {
            if (transferCursor != null) {
                transferCursor.close();
            }
        }
        // Null only when the table was reported missing; an empty table gives an empty array and
        // still reaches the delete step.
        LegacyTransferDraft[] legacyTransferDrafts = transferTableExists
                ? legacyTransferDraftsList.toArray(new LegacyTransferDraft[legacyTransferDraftsList.size()])
                : null;

        if (legacyTransferDrafts == null) {
            Logger2.error("MigrationUtils", "migrateLegacyDrafts null transfer drafts");
        } else {
            Logger2.debug("MigrationUtils", "migrateLegacyDrafts there are "
                    + legacyTransferDrafts.length + " legacy transfer drafts");
            int migrated = 0;
            for (LegacyTransferDraft legacyDraft : legacyTransferDrafts) {
                // Unlike the other three blocks, the Transfer is built from the legacy id alone
                // and the remaining fields are copied one at a time.
                Transfer draft = new Transfer(legacyDraft.id);
                draft.creationDate = legacyDraft.getCreationDate();
                draft.name = legacyDraft.getName();
                // Both the source account and, when present, the destination account pass through
                // AppUtils.fromLegacy; the IBAN is copied as a plain value into
                // destinationAccountNumber.
                draft.sourceAccount = AppUtils.fromLegacy(legacyDraft.account);
                draft.destinationAccountNumber = legacyDraft.destinationIban;
                // A legacy draft without a destination account object keeps only
                // destinationAccountNumber, and setDestinationAccount is not called.
                if (legacyDraft.getDestinationAccount() != null) {
                    draft.setDestinationAccount(
                            AppUtils.fromLegacy(legacyDraft.getDestinationAccount()));
                }
                draft.amount = legacyDraft.amount;
                draft.currency = legacyDraft.currency;
                draft.description = legacyDraft.description;
                draft.recipientName = legacyDraft.beneficiaryName;
                draft.executionDate = legacyDraft.executionDate;
                draft.frequency = legacyDraft.frequency;
                // The legacy transferType feeds transferMode, and beneficiaryName feeds
                // recipientName; the other names match field for field.
                draft.transferMode = legacyDraft.transferType;
                draft.schedule = legacyDraft.schedule;
                draft.setRecurrence(legacyDraft.recurrence);
                // The Transfer is complete before this call, so migrateAlarmNotification sees its
                // schedule and recurrence already set.
                NotificationData alarmNotification =
                        AppUtils.migrateAlarmNotification(legacyDraft, draft);
                if (alarmNotification != null) {
                    // As with payments, the addOrUpdate inside the message runs on every pass
                    // through this branch, before debug is called.
                    Logger2.debug("MigrationUtils",
                            "migrateLegacyDrafts transfer draft has alarm notification added="
                                    + notificationCache.addOrUpdate(alarmNotification, userEmail)
                                    + ", scheduling it " + alarmNotification);
                    AppUtils.scheduleAlarmNotification(context, alarmNotification);
                }
                // Only drafts that addOrUpdateTransferDraft reports as added count toward
                // migrated.
                boolean added = transferDraftsCache.addOrUpdateTransferDraft(draft);
                if (added) {
                    migrated++;
                }
                Logger2.debug("MigrationUtils",
                        "migrateLegacyDrafts added=" + added + " migrated transfer draft=" + draft);
            }

            // Same deletion rule as the payment block: -1 means no delete happened, and a failed
            // existence check still attempts the delete.
            int deleted = -1;
            boolean legacyTableFound = true;
            try {
                if (!AppUtils.tableExists("transfer_drafts", transferDraftsCache.database)) {
                    Logger2.info("TransferDraftsCacheHandler",
                            "deleteLegacyDrafts legacy table does not exist, returning -1");
                    legacyTableFound = false;
                }
            } catch (Exception e) {
                Logger2.info("TransferDraftsCacheHandler",
                        "deleteLegacyDrafts error checking if legacy drafts table exists ", e);
            }
            if (legacyTableFound) {
                try {
                    // The where clause "1" clears every legacy transfer row once the loop has run
                    // over all of them.
                    deleted = transferDraftsCache.database.delete("transfer_drafts", "1", null);
                } catch (Exception e) {
                    Logger2.info("TransferDraftsCacheHandler",
                            "deleteLegacyDrafts error deleting legacy drafts ", e);
                }
            }
            Logger2.info("MigrationUtils", "migrateLegacyDrafts legacy transfer drafts migrated="
                    + migrated + " deleted=" + deleted);
        }

        // legacy saving drafts
        SavingDraftsCacheHandler savingDraftsCache =
                applicationManager.getCacheManager().getSettingsTable();
        Logger2.info("SavingDraftsCacheHandler",
                "getLegacySavingDrafts Retrieving array with all saving drafts table data");
        // Same read pattern again, now for saving_drafts, using the saving handler returned by
        // getSettingsTable.
        ArrayList<LegacySavingDraft> legacySavingDraftsList = new ArrayList<>();
        boolean savingTableExists = true;
        Cursor savingCursor = null;
        try {
            if (!AppUtils.tableExists("saving_drafts", savingDraftsCache.database)) {
                Logger2.info("SavingDraftsCacheHandler",
                        "getLegacySavingDrafts legacy table does not exist, returning null");
                savingTableExists = false;
            } else {
                savingCursor = savingDraftsCache.database.query("saving_drafts", null, null,
                        null, null, null, null);
                if (savingCursor != null) {
                    while (savingCursor.moveToNext()) {
                        // Decrypted with the saving handler's own encryptionSeed; each table is
                        // decrypted with the seed of the handler it is read through.
                        byte[] draftBytes = StringUtils.decryptBytes(savingCursor.getBlob(1),
                                savingDraftsCache.encryptionSeed);
                        legacySavingDraftsList.add((LegacySavingDraft) new ObjectInputStream(
                                new ByteArrayInputStream(draftBytes)).readObject());
                    }
                }
            }
        } catch (Exception e) {
            Logger2.info("SavingDraftsCacheHandler",
                    "getLegacySavingDrafts Couldn't obtain Legacy savings drafts data", e);
        } finally {
            if (savingCursor != null) {
                savingCursor.close();
            }
        }
        // Null marks a missing table and skips migration; an empty array still clears the table.
        LegacySavingDraft[] legacySavingDrafts = savingTableExists
                ? legacySavingDraftsList.toArray(new LegacySavingDraft[legacySavingDraftsList.size()])
                : null;

        if (legacySavingDrafts == null) {
            Logger2.error("MigrationUtils", "migrateLegacyDrafts null saving drafts");
        } else {
            Logger2.debug("MigrationUtils", "migrateLegacyDrafts there are "
                    + legacySavingDrafts.length + " legacy saving drafts");
            int migrated = 0;
            for (LegacySavingDraft legacyDraft : legacySavingDrafts) {
                // A null product stays null in the new draft. Otherwise a new SavingProduct is
                // built with its account converted by AppUtils.fromLegacy and the other attributes
                // copied in the constructor's order.
                SavingProduct legacyProduct = legacyDraft.product;
                // Both the draft's account and its destinationAccount pass through
                // AppUtils.fromLegacy; amount, renewable, capitalizeInterest, description,
                // schedule and id are passed through unchanged.
                LiquidationInfo draft = new LiquidationInfo(AppUtils.fromLegacy(legacyDraft.account),
                        legacyProduct == null ? null
                                : new SavingProduct(AppUtils.fromLegacy(legacyProduct.getAccount()),
                                legacyProduct.getCode(), legacyProduct.getName(),
                                legacyProduct.getRate(), legacyProduct.getRateDescription(),
                                legacyProduct.getMinimumAmount(), legacyProduct.getCurrency(),
                                legacyProduct.getTerm(), legacyProduct.getTermUnit(),
                                legacyProduct.getMaximumAmount(), legacyProduct.getPeriodicity(),
                                legacyProduct.getStartDate(), legacyProduct.getEndDate(),
                                legacyProduct.getCategory(), legacyProduct.getType(),
                                legacyProduct.getDescription(), legacyProduct.getFamily(),
                                legacyProduct.getSubFamily(), legacyProduct.getInterestPayment()),
                        AppUtils.fromLegacy(legacyDraft.destinationAccount), legacyDraft.amount,
                        legacyDraft.renewable, legacyDraft.capitalizeInterest,
                        legacyDraft.description, legacyDraft.schedule, legacyDraft.id);
                // The draft goes to migrateAlarmNotification after it is fully built, with its
                // schedule set.
                NotificationData alarmNotification =
                        AppUtils.migrateAlarmNotification(legacyDraft, draft);
                if (alarmNotification != null) {
                    // The addOrUpdate call inside the message string always runs when an alarm
                    // exists, independent of logging.
                    Logger2.debug("MigrationUtils",
                            "migrateLegacyDrafts saving draft has alarm notification added="
                                    + notificationCache.addOrUpdate(alarmNotification, userEmail)
                                    + ", scheduling it " + alarmNotification);
                    AppUtils.scheduleAlarmNotification(context, alarmNotification);
                }
                // The saving handler stores through addOrUpdate; only true results add to
                // migrated.
                boolean added = savingDraftsCache.addOrUpdate(draft);
                if (added) {
                    migrated++;
                }
                Logger2.debug("MigrationUtils",
                        "migrateLegacyDrafts added=" + added + " migrated saving draft=" + draft);
            }

            // -1 remains when the table is missing or the delete throws.
            int deleted = -1;
            boolean legacyTableFound = true;
            try {
                if (!AppUtils.tableExists("saving_drafts", savingDraftsCache.database)) {
                    Logger2.info("SavingDraftsCacheHandler",
                            "deleteLegacyDrafts legacy table does not exist, returning -1");
                    legacyTableFound = false;
                }
            } catch (Exception e) {
                Logger2.info("SavingDraftsCacheHandler",
                        "deleteLegacyDrafts error checking if legacy drafts table exists ", e);
            }
            if (legacyTableFound) {
                try {
                    // Removes every legacy saving row with the "1" where clause once all drafts
                    // have been tried.
                    deleted = savingDraftsCache.database.delete("saving_drafts", "1", null);
                } catch (Exception e) {
                    Logger2.info("SavingDraftsCacheHandler",
                            "deleteLegacyDrafts error deleting legacy drafts ", e);
                }
            }
            Logger2.info("MigrationUtils", "migrateLegacyDrafts legacy saving drafts migrated="
                    + migrated + " deleted=" + deleted);
        }

        // legacy card operation drafts
        CardOperationDraftsCacheHandler cardDraftsCache =
                applicationManager.getCacheManager().getCardOperationDraftsTable();
        Logger2.info("CardOperationDraftsCacheHandler",
                "getLegacyCardOperationDrafts Retrieving array with all Legacy card Operation drafts table data");
        // Same read pattern for card_operation_drafts, using the handler from
        // getCardOperationDraftsTable.
        ArrayList<LegacyCardOperationDraft> legacyCardDraftsList = new ArrayList<>();
        boolean cardTableExists = true;
        Cursor cardCursor = null;
        try {
            if (!AppUtils.tableExists("card_operation_drafts", cardDraftsCache.database)) {
                Logger2.info("CardOperationDraftsCacheHandler",
                        "getLegacyCardOperationDrafts legacy table does not exist, returning null");
                cardTableExists = false;
            } else {
                cardCursor = cardDraftsCache.database.query("card_operation_drafts", null, null,
                        null, null, null, null);
                if (cardCursor != null) {
                    while (cardCursor.moveToNext()) {
                        // The blob in column 1 is decrypted with the card handler's seed and must
                        // deserialize to a LegacyCardOperationDraft.
                        byte[] draftBytes = StringUtils.decryptBytes(cardCursor.getBlob(1),
                                cardDraftsCache.encryptionSeed);
                        legacyCardDraftsList.add((LegacyCardOperationDraft) new ObjectInputStream(
                                new ByteArrayInputStream(draftBytes)).readObject());
                    }
                }
            }
        } catch (Exception e) {
            Logger2.info("CardOperationDraftsCacheHandler",
                    "getLegacyCardOperationDrafts Couldn't obtain Legacy card Operations drafts data", e);
        } finally {
            if (cardCursor != null) {
                cardCursor.close();
            }
        }
        // Null only for a missing table; an empty table gives an empty array and still reaches the
        // delete step.
        LegacyCardOperationDraft[] legacyCardDrafts = cardTableExists
                ? legacyCardDraftsList.toArray(new LegacyCardOperationDraft[legacyCardDraftsList.size()])
                : null;

        if (legacyCardDrafts == null) {
            Logger2.error("MigrationUtils", "migrateLegacyDrafts null card op drafts");
        } else {
            Logger2.debug("MigrationUtils", "migrateLegacyDrafts there are "
                    + legacyCardDrafts.length + " legacy card op drafts");
            int migrated = 0;
            for (LegacyCardOperationDraft legacyDraft : legacyCardDrafts) {
                // A null card stays null. Otherwise a new CardDetails is built with its account
                // converted by AppUtils.fromLegacy and the other card attributes copied.
                CardDetails legacyCard = legacyDraft.card;
                // The account and the operation both pass through AppUtils.fromLegacy. The
                // argument after the operation is always null; amount, immediate, operationType,
                // description, schedule and id are copied unchanged.
                CardTransactionOrder draft = new CardTransactionOrder(
                        AppUtils.fromLegacy(legacyDraft.account),
                        legacyCard == null ? null
                                : new CardDetails(AppUtils.fromLegacy(legacyCard.getAccount()),
                                legacyCard.getCardNumber(), legacyCard.getName(),
                                legacyCard.getHolderName(), legacyCard.getExpiryDate(),
                                legacyCard.getType(), legacyCard.getCurrency(),
                                legacyCard.getBrand(), legacyCard.getStatus(),
                                legacyCard.getLimit(), legacyCard.getBalance(),
                                legacyCard.getProductCode(), legacyCard.getIssueDate(),
                                legacyCard.getEmbossName(), legacyCard.getCardId()),
                        AppUtils.fromLegacy(legacyDraft.operation), null, legacyDraft.amount,
                        legacyDraft.immediate, legacyDraft.operationType, legacyDraft.description,
                        legacyDraft.schedule, legacyDraft.id);
                // The alarm is migrated from the legacy draft into the fully built
                // CardTransactionOrder.
                NotificationData alarmNotification =
                        AppUtils.migrateAlarmNotification(legacyDraft, draft);
                if (alarmNotification != null) {
                    // The addOrUpdate inside the message stores the notification under userEmail
                    // before debug is invoked.
                    Logger2.debug("MigrationUtils",
                            "migrateLegacyDrafts card op draft has alarm notification added="
                                    + notificationCache.addOrUpdate(alarmNotification, userEmail)
                                    + ", scheduling it " + alarmNotification);
                    AppUtils.scheduleAlarmNotification(context, alarmNotification);
                }
                // The card handler saves through saveCardOperationDraft, and its boolean result
                // drives the migrated count.
                boolean added = cardDraftsCache.saveCardOperationDraft(draft);
                if (added) {
                    migrated++;
                }
                Logger2.debug("MigrationUtils",
                        "migrateLegacyDrafts added=" + added + " migrated card draft=" + draft);
            }

            // The same -1 convention and the same fallback to a delete attempt apply here.
            int deleted = -1;
            boolean legacyTableFound = true;
            try {
                if (!AppUtils.tableExists("card_operation_drafts", cardDraftsCache.database)) {
                    Logger2.info("CardOperationDraftsCacheHandler",
                            "deleteLegacyDrafts legacy table does not exist, returning -1");
                    legacyTableFound = false;
                }
            } catch (Exception e) {
                Logger2.info("CardOperationDraftsCacheHandler",
                        "deleteLegacyDrafts error checking if legacy drafts table exists ", e);
            }
            if (legacyTableFound) {
                try {
                    // Clears every legacy card operation row after the loop.
                    deleted = cardDraftsCache.database.delete("card_operation_drafts", "1", null);
                } catch (Exception e) {
                    Logger2.info("CardOperationDraftsCacheHandler",
                            "deleteLegacyDrafts error deleting legacy drafts ", e);
                }
            }
            Logger2.info("MigrationUtils", "migrateLegacyDrafts legacy card op drafts migrated="
                    + migrated + " deleted =" + deleted);
        }

        // Draft migration has finished by this point, so it always completes before the network
        // login starts.
        Logger2.info("MigrationUtils", "migrateLegacyDrafts end");

        // The credentials are read only after migration. password is reassigned later from the
        // ApplicationManager when a PUK has to be defined.
        username = (String) params[0];
        password = (String) params[1];

        final ApplicationManager manager = activity.getApplicationManager();
        // Captured before the login so the finally block can store the pending-authorization count
        // from the response.
        KeyValueCacheHandler keyValueCache = manager.getCacheManager().getEncryptedKeysTable();

        loginOutput = null;
        boolean loginFailed = false;
        // loginFailed records whether the login call threw, because both paths below mark the
        // manager as logged in and the flag is the only failure signal left.
        try {
            // Runs before the login call on the same thread; what it logs is up to AppUtils.
            AppUtils.logHttpsKeyError(activity);

            // The PIN comes from the manager, not from params, so only the username and password
            // are supplied by the caller.
            loginOutput = manager.getTargetInfrastructure()
                    .login(activity, username, password,
                            manager.getPin());

            Logger2.info(TAG, "doLogin setting login as done");
            // Runs only if login returned without throwing, including when its response reports a
            // failure.
            manager.setLoggedIn(true);
        } catch (Exception e) {
            Logger2.info(TAG, "doLogin Found error when performing login " +
                    "procedures", e);

            Logger2.info(TAG, "doLogin setting login as done");
            // The exception path also calls setLoggedIn(true); loginFailed is what later forces a
            // null result.
            manager.setLoggedIn(true);
            loginFailed = true;
        } finally {
            // The plist loaders and the session data need a response, so they run only when login
            // returned one. They run synchronously on this background thread, so their results are
            // in place before startPostLoginTasks and before onPostExecute.
            if (loginOutput != null) {
                loadMasterPlist();
                parseApplauseKitPlist(manager, loginOutput);
                parseAppConfiguration();
                // The pending-authorization count and the session data (from getNumContribuinte)
                // are stored from the response before post-login tasks run.
                keyValueCache.setNumPendingAuthorizations(loginOutput
                        .getNumberOfPendingAuthorizations());
                manager.setSessionData(loginOutput.getNumContribuinte());
            }
            // Called in every case, with loginOutput possibly null, so the legacy account
            // migration inside doPostLoginProcedures runs even after a failed login.
            startPostLoginTasks(activity, loginOutput);
        }

        // After an exception the result is forced to null, whatever loginOutput holds, so
        // onPostExecute treats the login as failed.
        if (loginFailed) {
            loginOutput = null;
        } else {
            Logger2.info(TAG, "doLogin ending; success=%s",
                    Utils.hasFlagEnabled(loginOutput));
        }

        // Success depends on Utils.hasFlagEnabled for the response, not only on the call
        // completing without an exception.
        boolean loginSuccess = Utils.hasFlagEnabled(loginOutput);

        // Set before the success-only steps, so onPostExecute sees it as true whether or not those
        // steps ran.
        loginDone = true;
        // The push identifier is set from the "UserId" field whenever a response with a common
        // service output exists, even if its success flag is off.
        if (loginOutput != null && loginOutput.getCommonServiceOutput() != null) {
            PushManager.getInstance().setIdentifier((String) loginOutput
                    .fields.get("UserId"));
        }

        if (loginSuccess) {

            // Read but not used further inside this branch.
            final String dateTimeFromServer = (String) loginOutput.fields.get("ServerDateTime");
            // Committed only on a successful login, through the static ApplicationManager.instance
            // rather than the local manager.
            ApplicationManager.instance.commitUrlCertificatePublicKey();

            Logger2.info(TAG, "doInBackground login SIM Independent success=%s", loginSuccess);

            //define PIN/PUK if necessary
            String IsPendingPasswordUpdate = ApplicationManager.instance
                    .getCacheManager().getEncryptedKeysTable()
                    .getCryptedOrPlainValue("IsPendingPasswordUpdate", false);
            // The stored flag is compared with "true" ignoring case; null, "false" or any other
            // value skips the PUK step.
            String isPendingTrue = String.valueOf(Boolean.TRUE);
            if (isPendingTrue.equalsIgnoreCase(IsPendingPasswordUpdate)) {

                Logger2.info(TAG, "doInBackground changing password timestamp " +
                        "(new DeviceID)");
                ApplicationManager currentManager = ApplicationManager.instance;
                KeyValueCacheHandler kvCache =
                        currentManager.getCacheManager().getEncryptedKeysTable();
                // Starts as a fresh DefinePukResponse, so out is non-null even if definePuk
                // throws, and the hasFlagEnabled(out) check further down is given that object.
                PukResponse out = new DefinePukResponse();

                // generatePuk(null) produces the PUK that is sent to the server and then, on
                // success, stored locally through setPin.
                final String generatedPuk = currentManager.generatePuk(null);
                Logger2.debug(TAG, "updatePasswordBeforeLogin generated new PUK");

                // Overwrites the password taken from params with the one held by the
                // ApplicationManager; definePuk receives this value together with the manager's
                // username.
                password = currentManager.getPassword();
                boolean success = false;
                try {
                    out = currentManager.getTargetInfrastructure().definePuk(context,
                            currentManager.getUsername(), generatedPuk, password);
                    // success needs a non-null response whose result passes
                    // Utils.getResultCodeOrNull; a thrown exception is logged and leaves success
                    // false.
                    if (out != null && Utils.getResultCodeOrNull(out.getResult())) {
                        Logger2.debug(TAG, "updatePasswordBeforeLogin define PUK " +
                                "successful");
                        success = true;
                    }
                } catch (Exception e) {
                    Logger2.info(TAG, "updatePasswordBeforeLogin define PUK error", e);
                }

                if (success) {
                    Logger2.debug(TAG, "updatePasswordBeforeLogin define PUK " +
                            "successful, calling setPIN");
                    // The current PIN is kept and paired with the new PUK; this happens only when
                    // the server accepted the PUK.
                    currentManager.setPin(currentManager.getPin(), generatedPuk);
                } else {
                    Logger2.error(TAG, "updatePasswordBeforeLogin define PUK failed, nothing " +
                            "to be done");
                }

                // The pending flag is cleared based on the response's own flag, checked separately
                // from success, so it stays set when the response reports failure.
                if (Utils.hasFlagEnabled(out)) {
                    Logger2.verbose(TAG, "password was updated after login");

                    kvCache.setPendingPasswordUpdate(false);
                }
            }
        }

        // Either the successful or unsuccessful LoginOutput, or null after an exception;
        // onPostExecute casts it back.
        return loginOutput;
    }

    /**
     * Runs on the UI thread after doInBackground returns, so the listener and fragment calls
     * happen there.
     */
    @Override
    public void onPostExecute(Object responseObj) {
        // A null result passes the cast and is handled by the Utils helpers as a failed login.
        LoginOutput loginOutput = (LoginOutput) responseObj;

        Logger2.debug(TAG, "Login onPostExecute");
        // The superclass handler runs first, before the listener hears the result.
        super.onPostExecute(loginOutput);

        boolean result = Utils.hasFlagEnabled(loginOutput);

        if (result) {
            Logger2.debug(TAG, "Login success");
            // The listener is notified before the left menu refresh requests are sent.
            listener.onLoginSuccess();

            // update left menu content
            Bundle bundle = new Bundle();
            // Two separate showFragment calls go to LeftMenuFragment: one with updateUI and, when
            // loginDone is true, one with updateLeftMenu.
            bundle.putBoolean("updateUI", true);
            activity.showFragment("LeftMenuFragment", bundle);
            if (loginDone) {
                Bundle bundleL = new Bundle();
                bundleL.putBoolean("updateLeftMenu", true);
                activity.showFragment("LeftMenuFragment", bundleL);
            }
        } else { // login error
            Logger2.warning(TAG, "Login error code: " + Utils.getResultCode(loginOutput));

            // The string from accountsCacheDataText is given to Utils.getErrorMessage as the
            // fallback message, and the listener receives the result code together with that
            // message.
            String defaultErrorMessageResId = activity.getString(R.string.accountsCacheDataText);
            listener.onLoginError(Utils.getResultCode(loginOutput), Utils.getErrorMessage(loginOutput, defaultErrorMessageResId));
        }
    }

    /**
     * Used as the log tag in most Logger2 calls here and passed to the superclass in the
     * constructor.
     */
    public static final String TAG = LoginTask.class.getSimpleName();

    /**
     * Contains the Applause Kit's package codes.
     */
    public static final ArrayList<Integer> APPLAUSE_PACKAGE_CODES = new ArrayList<Integer>(
            Arrays.asList(28, 40, 45, 47, 69));

    /**
     * Loads generic content for the configured generic transaction and saves it in the
     * {@link GenericContentCacheHandler} (if successful).
     *
     * @param context the asynchronous task executing context
     */
    public static void loadGenericContent(final Context context) {

        // Nothing is requested or cached when the featureGetGenericContent boolean resource is
        // false.
        if (!context.getResources().getBoolean(R.bool.featureGetGenericContent)) {
            return;
        }

        final ApplicationManager applicationManager =
                (ApplicationManager) context.getApplicationContext();
        // The handler from getAccountsV2Table is typed GenericContentCacheHandler and receives the
        // downloaded content.
        final GenericContentCacheHandler genericCache =
                applicationManager.getCacheManager().getAccountsV2Table();

        // The request runs in an anonymous AsyncTask, so this method returns at once and the
        // caller gets no result or error.
        AsyncTask task = new AsyncTask() {
            @Override
            public Object doInBackground(Object[] params) {
                try {
                    String language = applicationManager.getLanguageUpperCase();
                    // The transaction and sub-transaction ids come from integer resources. They
                    // select a stored transaction configuration, from which
                    // Utils.getSubTransactionId derives the filter value.
                    int genericInfoTransID =
                            context.getResources().getInteger(R.integer.genericInfoTransID);
                    int genericInfoSubTransID =
                            context.getResources().getInteger(R.integer.genericInfoSubTransID);

                    Integer transId = genericInfoTransID;
                    Integer subTransId = genericInfoSubTransID;

                    String subTransactionId = Utils.getSubTransactionId(applicationManager.getCacheManager()
                            .getTransConfigDescsTable().getTransactionConfiguration(transId, subTransId));
                    // Only the fourth field of the filter carries data, the sub-transaction id;
                    // the other four are empty strings.
                    FilterContentInput filterContentInput =
                            new FilterContentInput("", "", "", subTransactionId, "");

                    // The call passes an empty string, the upper-case language and a
                    // single-element filter array.
                    GenericContentSpOutput output = applicationManager.getTargetInfrastructure()
                            .getGenericContentSP(context, "", language,
                                    new FilterContentInput[]{filterContentInput});

                    // On a successful response the OutContentInformation array is saved together
                    // with the current time in milliseconds; otherwise only the error message, or
                    // the operationGenericError fallback, is logged.
                    if (Utils.hasFlagEnabled(output)) {
                        Logger2.info(TAG, "getGenericContent got generic content with success" +
                                ", saving to cache.");
                        genericCache
                                .saveGenericContent((OutContentResponse[]) output.fields.get("OutContentInformation"),
                                        System.currentTimeMillis());
                    } else {
                        Logger2.error(TAG,
                                "getGenericContent could not get generic content. Error message" +
                                        "=%s",
                                Utils.getErrorMessage(output,
                                        context.getString(R.string.operationGenericError)));
                    }
                } catch (Exception e) {
                    // Any failure, including a missing configuration, is logged and the task
                    // returns null.
                    Logger2.info(TAG, "getGenericContent error getting generic content", e);
                }

                return null;
            }
        };

        task.execute();
    }

    /**
     * Updates the stored beneficiaries to the expected version and synchronizes them with the
     * server asynchronously.
     *
     * @param context the asynchronous task executing context
     */

    public static void loadBeneficiaries(final Context context) {

        // Neither the version upgrade nor the server sync runs when featureUseBeneficiaries is
        // false.
        if (!context.getResources().getBoolean(R.bool.featureUseBeneficiaries)) {
            return;
        }

        // Everything below, including the network calls to add, update and delete contacts, runs
        // in this task's background thread.
        AsyncTask beneficiariesTask = new AsyncTask() {
            @Override
            public Object doInBackground(Object[] params) {
                ApplicationManager applicationManager =
                        (ApplicationManager) context.getApplicationContext();
                CacheManager cacheManager = applicationManager.getCacheManager();

                KeyValueCacheHandler keyValueCacheHandler = cacheManager.getEncryptedKeysTable();
                int benefsVersion =
                        keyValueCacheHandler.getBenefsVersion();
                // Used only in log messages; the comparison and setBenefsVersion use the literal
                // 2, so all three must change together.
                final Integer expectedBenefsVersion = 2;

                // The upgrade reads every label row and every transaction row, regroups them per
                // beneficiary, clears both tables and writes the merged transactions back. It runs
                // again on each call until a pass ends with no errors.
                if (benefsVersion != 2) {
                    ContactStore cDetailsTable =
                            cacheManager.getCardDetailsTable();
                    //updates code
                    String actionMessage = "updateBeneficiariesToLatestVersion";
                    HashMap<String, ArrayList<BeneficiaryTransactionLabel>> labelsMap =
                            new HashMap<>();

                    Cursor cursor = null;
                    int totalErrors = 0;
                    try {
                        cursor = cDetailsTable.database
                                .query("contactTransLabels",
                                        null, null, null, null, null, null);

                        // Labels are grouped under the key beneficiaryId + "_" + transId. Example:
                        // beneficiary "B7" with TransID 12 gives "B7_12", and every label row with
                        // that pair joins the same list.
                        while (cursor.moveToNext()) {
                            String beneficiaryId = cursor.getString(
                                    cursor.getColumnIndex("BeneficiaryId"));
                            // TransID, LabelID, LabelVersion, LabelSequence and LabelValue are
                            // encrypted blobs decrypted with the table's encryptionSeed;
                            // BeneficiaryId is read as plain text.
                            Integer transId = AppUtils.decryptInteger(cursor.getBlob(
                                    cursor.getColumnIndex("TransID")),
                                    cDetailsTable.encryptionSeed);
                            Short labelId = AppUtils.decryptShort(
                                    cursor.getBlob(
                                            cursor.getColumnIndex("LabelID")),
                                    cDetailsTable.encryptionSeed);
                            Short labelVersion =
                                    AppUtils.decryptShort(
                                            cursor.getBlob(cursor.getColumnIndex("LabelVersion")),
                                            cDetailsTable.encryptionSeed);
                            Short labelSequence =
                                    AppUtils.decryptShort(cursor.getBlob(cursor
                                                    .getColumnIndex("LabelSequence")),
                                            cDetailsTable.encryptionSeed);
                            byte[] labelValueBytes =
                                    cursor.getBlob(cursor.getColumnIndex("LabelValue"));
                            String labelValue = AppUtils.decryptString(labelValueBytes,
                                    cDetailsTable.encryptionSeed);

                            BeneficiaryTransactionLabel beneficiaryTransactionLabel =
                                    new BeneficiaryTransactionLabel(labelId, labelVersion,
                                            labelSequence, labelValue);

                            String key = beneficiaryId + "_" + transId;

                            ArrayList<BeneficiaryTransactionLabel> labels;
                            // Creates the list the first time a key is seen and reuses it
                            // afterwards, so labels keep the order the cursor returns them in.
                            if ((labels = labelsMap.get(key)) == null) {
                                labels = new ArrayList<>();
                                labelsMap.put(key, labels);
                            }

                            labels.add(beneficiaryTransactionLabel);
                        }

                        // The first cursor is closed here because the variable is reused for the
                        // second query; the finally block closes whichever cursor is open at the
                        // end.
                        cursor.close();

                        HashMap<String, ArrayList<BeneficiaryTransaction>> transactionsMap =
                                new HashMap<>();

                        cursor = cDetailsTable.database
                                .query("contactTransactions",
                                        null, null, null, null, null, null);

                        // Each transaction row looks up its labels with the same
                        // beneficiaryId_transId key and gets an empty label array when none were
                        // stored.
                        while (cursor.moveToNext()) {
                            String beneficiaryId = cursor.getString(
                                    cursor.getColumnIndex("BeneficiaryId"));
                            Integer transId = AppUtils.decryptInteger(cursor.getBlob(
                                    cursor.getColumnIndex("TransID")),
                                    cDetailsTable.encryptionSeed);
                            String transDesc =
                                    AppUtils.decryptString(cursor.getBlob(cursor
                                                    .getColumnIndex("TransDesc")),
                                            cDetailsTable.encryptionSeed);

                            String key = beneficiaryId + "_" + transId;

                            BeneficiaryTransactionLabel[] labels = {};
                            ArrayList<BeneficiaryTransactionLabel> labelsArray =
                                    labelsMap.get(key);

                            if (labelsArray != null) {
                                labels = new BeneficiaryTransactionLabel[labelsArray.size()];
                                labelsArray.toArray(labels);
                            }

                            // Transactions are grouped by beneficiaryId alone, so one
                            // beneficiary's transactions are written back together.
                            ArrayList<BeneficiaryTransaction> transactions =
                                    transactionsMap.get(beneficiaryId);

                            if (transactions == null) {
                                transactions = new ArrayList<>();
                                transactionsMap.put(beneficiaryId, transactions);
                            }

                            transactions
                                    .add(new BeneficiaryTransaction(transId, labels, transDesc));
                        }

                        // Both tables are emptied with the "1" where clause before the rewrite. An
                        // exception after this point counts as an error, so the version stays
                        // unchanged and the upgrade runs again next time.
                        int deletedLabels =
                                cDetailsTable.database
                                        .delete("contactTransLabels", "1", null);
                        int deletedTransactions =
                                cDetailsTable.database
                                        .delete("contactTransactions", "1", null);

                        Logger2.debug("ContactsCacheHandler",
                                actionMessage + " deletedLabels=" + deletedLabels +
                                        " deletedTrans=" + deletedTransactions);

                        boolean success;
                        for (Map.Entry<String, ArrayList<BeneficiaryTransaction>> entry :
                                transactionsMap.entrySet()) {
                            String beneficiaryId = entry.getKey();
                            ArrayList<BeneficiaryTransaction> transactions =
                                    entry.getValue();

                            // The grouped transactions pass through
                            // ContactStore.mergeTransactions, and the merged list is what gets
                            // stored.
                            ArrayList<BeneficiaryTransaction> newCountryBTs =
                                    ContactStore.mergeTransactions(transactions);

                            BeneficiaryTransaction[] transactionsArray =
                                    new BeneficiaryTransaction[newCountryBTs.size()];
                            newCountryBTs.toArray(transactionsArray);

                            success =
                                    cDetailsTable.addBeneficiaryTransactions(beneficiaryId,
                                            transactionsArray);

                            Logger2.debug("ContactsCacheHandler",
                                    actionMessage + " new benefId=" + beneficiaryId +
                                            " newBTs=" + newCountryBTs.size() +
                                            " success=" + success);

                            // Each beneficiary whose write fails adds one to totalErrors; the loop
                            // continues with the rest.
                            if (!success) {
                                totalErrors++;
                            }
                        }
                    } catch (Exception e) {
                        Logger2.info("ContactsCacheHandler", actionMessage + " error updating " +
                                "contacts", e);
                        // An exception counts as a single error however many beneficiaries were
                        // left, which is enough to block the version update.
                        totalErrors++;
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                    Logger2.debug("ContactsCacheHandler", actionMessage + " failed=" +
                            totalErrors);

                    Logger2.debug(TAG, "loadBeneficiaries beneficiaries version (%s) is not " +
                                    "the expected (%s), failed updating %s beneficiaries",
                            benefsVersion, expectedBenefsVersion, totalErrors);

                    // The stored version moves to 2 only after an error-free pass.
                    if (totalErrors == 0) {
                        boolean setBenefsVersionSuccess =
                                keyValueCacheHandler.setBenefsVersion(2);
                        Logger2.debug(TAG, "loadBeneficiaries target non-PL, updated beneficiaries " +
                                "version to %s success=%s", expectedBenefsVersion,
                                setBenefsVersionSuccess);
                    }
                } else {
                    Logger2.debug(TAG, "loadBeneficiaries beneficiaries version is the " +
                            "expected: %s", benefsVersion);
                }

                //check if mobile contacts are loaded
                if (!applicationManager.isMobileContactsLoaded()) {
                    // Runs synchronously inside this task, so mobile contacts are fetched before
                    // the dirty-contact sync starts.
                    loadMobileContacts(context);
                }

                //synchronize with server
                final ContactStore contactsCacheHandler =
                        cacheManager.getCardDetailsTable();
                // The contacts returned by getContacts with both arguments null are scanned;
                // entries marked saved are skipped.
                final Beneficiary[] allContacts =
                        contactsCacheHandler.getContacts((String) null, null);
                Beneficiary[] dirtyContactsToValidate = new Beneficiary[allContacts.length];
                int dirtyContacts = 0;
                int savedContacts = 0;
                for (Beneficiary dirtyContact : allContacts) {

                    if (dirtyContact.saved) {
                        Logger2.debug(TAG, "loadBeneficiaries skipping web contact=%s",
                                dirtyContact);
                        continue;
                    }

                    // isANewContact is true when ContactsManager.isNameMissing returns false, and
                    // the same value is passed to addOrUpdateContact as its add flag.
                    boolean isANewContact = !ContactsManager.isNameMissing(context,
                            dirtyContact);

                    // A contact is sent when it is dirty or isANewContact is true; dirtyContacts
                    // counts these attempts, not the successes.
                    if (dirtyContact.dirty || isANewContact) {
                        String beneficiaryId = dirtyContact.getBeneficiaryId();
                        dirtyContacts++;
                        Logger2.info(TAG, "loadBeneficiaries Dirty contact found: %s, sending" +
                                " it to server (add=%s) isANewContact=%s", dirtyContact,
                                isANewContact, isANewContact);

                        // Returns the id assigned by the server, or null when the contact was not
                        // stored there.
                        String newBeneficiaryId = AddOrUpdateContactTask
                                .addOrUpdateContact(context, dirtyContact, isANewContact);

                        // A null id leaves the contact unchanged locally, still dirty, so it is
                        // sent again on the next run.
                        if (newBeneficiaryId == null) {
                            Logger2.info(TAG, "loadBeneficiaries The contact wasn't added to " +
                                    "server, keeping it dirty: %s", dirtyContact);
                        } else {
                            // The local entry is deleted while the contact still holds the id read
                            // before the call. Only after that are dirty cleared and the server id
                            // put into fields, and then the contact is saved again.
                            dirtyContact.setBeneficiaryId(beneficiaryId);
                            boolean deleted = contactsCacheHandler.deleteContact(dirtyContact);
                            dirtyContact.dirty = false;
                            dirtyContact.fields.put("BeneficiaryId",
                                    newBeneficiaryId);
                            savedContacts++;
                            boolean added =
                                    contactsCacheHandler.addOrUpdateContact(dirtyContact, null);

                            Logger2.info(TAG, "loadBeneficiaries The contact was added to " +
                                    "server, deleted locally=%s added again=%s", deleted, added
                            );
                        }
                    }

                    dirtyContactsToValidate[0] = dirtyContact;
                }

                Logger2.info(TAG, "loadBeneficiaries " +
                        "Ended dirty contact checking: dirty contacts=%s saved=%s",
                        dirtyContacts, savedContacts);

                Logger2.info(TAG, "loadBeneficiaries " +
                        "Now checking if there are benefs to delete in server...");
                // Pending server deletions are kept as one string of ids separated by ";". Null or
                // blank gives a null array. Example: "A1;B2;" splits to ["A1", "B2"] because split
                // drops trailing empty strings.
                String storedBenefsToDelete = ((ApplicationManager) context.getApplicationContext())
                        .getCacheManager().getEncryptedKeysTable().getBenefsToDelete();
                String[] benefsToDelete = storedBenefsToDelete != null
                        && storedBenefsToDelete.trim().length() != 0
                        ? storedBenefsToDelete.split(";") : null;
                Logger2.debug("ContactManager", "getBenefsToDelete returning "
                        + StringUtils.joinWithSeparator(benefsToDelete, ";"));

                // Nothing is sent when Utils.arrayLength2 reports fewer than one id.
                if (Utils.arrayLength2(benefsToDelete) < 1) {
                    Logger2.info(TAG, "loadBeneficiaries no benefs to delete in server");
                } else {
                    Logger2.debug(TAG, "loadBeneficiaries %s benefs to delete in server",
                            benefsToDelete.length);

                    // A failed or unsuccessful delete leaves the id in storage, so it is tried
                    // again on a later call.
                    for (String benefIdToDelete : benefsToDelete) {
                        BeneficiaryDeleteOutput out;
                        try {
                            out = applicationManager.getTargetInfrastructure()
                                    .deleteContactFromServer(context, benefIdToDelete);
                        } catch (Exception e) {
                            Logger2.warning(TAG, "loadBeneficiaries error deleting " +
                                    "benef in server; benefId=%s", benefIdToDelete, e);
                            out = null;
                        }

                        // On success the stored string is read again, not reused from before the
                        // loop, so ids removed earlier in this loop stay removed.
                        if (out != null && Utils.getResultCodeOrNull(out.getCommonServiceOutput())) {
                            //delete from list
                            KeyValueCacheHandler benefsCache =
                                    ((ApplicationManager) context.getApplicationContext())
                                            .getCacheManager().getEncryptedKeysTable();
                            String currentBenefsToDelete = benefsCache.getBenefsToDelete();
                            String remainingBenefsToDelete = "";
                            boolean found = false;
                            if (currentBenefsToDelete != null) {
                                // Rebuilds the list without the deleted id, ending every kept id
                                // with ";". Example: "A1;B2;C3" with B2 deleted becomes "A1;C3;".
                                for (String benefId : currentBenefsToDelete.split(";")) {
                                    if (benefIdToDelete.equals(benefId)) {
                                        found = true;
                                    } else {
                                        remainingBenefsToDelete =
                                                remainingBenefsToDelete + benefId + ";";
                                    }
                                }
                            }

                            boolean deletedLocally;
                            // An id already missing from storage is treated as removed, and
                            // nothing is written back.
                            if (!found) {
                                Logger2.debug("ContactManager", "removeBenefToDelete benefId="
                                        + benefIdToDelete + " doesn't exist in benefsToDelete=["
                                        + currentBenefsToDelete + "]");
                                deletedLocally = true;
                            } else {
                                // The shortened string replaces the stored one, and the setter's
                                // result is reported as deletedLocally.
                                deletedLocally = benefsCache.setBenefsToDelete(remainingBenefsToDelete);
                                Logger2.debug("ContactManager", "removeBenefToDelete added benefId="
                                        + benefIdToDelete + "; now benefsToDelete=["
                                        + currentBenefsToDelete + "] success=" + deletedLocally);
                            }

                            Logger2.info(TAG, "loadBeneficiaries benef with id=" +
                                            "%s deleted from server; deletedLocally=%s",
                                    benefIdToDelete, deletedLocally);
                        }
                    }
                }

                return null;
            }
        };

        beneficiariesTask.execute();
    }

    /**
     * Loads the customer information (<code>email;mobileNo</code>) and stores it in the
     * {@link ApplicationManager}. Does nothing if both are already set.
     *
     * @param context the asynchronous task executing context
     */
    public static void loadCustomerInfo(final Context context) {
        // Runs on the caller's thread up to the check below; only the fetch and the decryption run
        // in the background task.
        final ApplicationManager applicationManager =
                (ApplicationManager) context.getApplicationContext();
        final String uuk = applicationManager.getUserIdentifier();
        final String phone = applicationManager.getContactPhone();

        // Customer details are fetched only when the user identifier or the mobile number is still
        // missing.
        if (uuk != null && phone != null) {
            return;
        }

        // Returns immediately; callers get no result and learn nothing of failures.
        AsyncTask task = new AsyncTask() {

            @Override
            public Object doInBackground(Object[] params) {
                Logger2.debug(TAG, "loadCustomerInfo now getting customer details...");
                CustomerDetailOutput customerDetailOutCrypted = null;
                try {
                    // The response is encrypted: its common service output carries a ciphered key
                    // and a ciphered value.
                    customerDetailOutCrypted = applicationManager.getTargetInfrastructure()
                            .getCustomerDetail(context);

                    //after receiving the response, let's decrypt it
                    CommonServiceOutput cypheredKey = null;
                    // Decryption is attempted only for a non-null response whose result passes
                    // Utils.getResultCodeOrNull.
                    if (customerDetailOutCrypted != null &&
                            Utils.getResultCodeOrNull(customerDetailOutCrypted.getCommonServiceOutput())) {

                        KeyValueCacheHandler keyValueCacheHandler =
                                applicationManager.getCacheManager().getEncryptedKeysTable();
                        // The client's RSA key pair is stored serialized and is rebuilt by
                        // AppUtils.deserializeKeyPair before use.
                        String rsaKeysPairStr = keyValueCacheHandler.getClientKeyPair();
                        KeyPair rsaKeyPair = AppUtils.deserializeKeyPair(rsaKeysPairStr);

                        try {
                            // Two steps: the Base64 CipheredKey is RSA-decrypted with the private
                            // key to get the AES key bytes, then the Base64 CipheredValue is
                            // decrypted with that key using AES in CBC mode.
                            cypheredKey = customerDetailOutCrypted.getCommonServiceOutput();

                            //decipher aes key with rsa private key
                            byte[] decipheredAESKey = AppUtils.rsaDecrypt(Base64Codec.
                                    decode(cypheredKey.getCipheredKey()), rsaKeyPair.getPrivate());
                            SecretKeySpec aesKeySpec = new SecretKeySpec(decipheredAESKey, "AES");
                            SecretKeySpec aesKeyValueSpec = aesKeySpec;

                            //decipher the response with the deciphered aes key
                            byte[] valueByte = Base64Codec.decode(cypheredKey.getCipheredValue());
                            // new String without a charset uses the platform default; the text is
                            // then turned into UTF-16 bytes, which is what the parser receives.
                            String valueDeciphered = new String(AppUtils.decryptAesCbc(valueByte
                                    , aesKeyValueSpec));

                            //parse response into CustomerDetailOutput
                            ByteArrayInputStream bais = new ByteArrayInputStream(
                                    valueDeciphered.getBytes(Charset.forName("UTF-16")));
                            CustomerDetailOutput customerDetailOut =
                                    new CustomerDetailOutput();
                            // Parsing fills the output's fields map, from which EmailAddress and
                            // MobileNo are read.
                            customerDetailOut.parse(bais, null);
                            String email = (String) customerDetailOut.fields.get("EmailAddress");
                            String cellPhone = (String) customerDetailOut.fields.get("MobileNo");

                            // The email is stored through setUserIdentifier and the mobile number
                            // through setContactPhone. loadCustomerInfo checks these two values on
                            // its next call to decide whether to fetch again.
                            applicationManager.setUserIdentifier(email);
                            applicationManager.setContactPhone(cellPhone);
                            Logger2.debug(TAG, "loadCustomerInfo loaded customer details: " +
                                    "email=%s mobileNo=%s", email, cellPhone);
                        } catch (Exception e) {
                            // Failures here only print a stack trace. The two values stay unset,
                            // so the next call to loadCustomerInfo fetches again.
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e1) {
                    // Covers failures of the network call and of reading the key pair; these are
                    // logged and the task ends.
                    Logger2.info(TAG, "loadCustomerInfo error while getting " +
                            "customer details", e1);
                }

                return null;
            }
        };

        task.execute();
    }

    /**
     * Loads the mobile contacts for the currently active customer.
     *
     * @param context the activity context
     */
    public static void loadMobileContacts(Context context) {
        // Runs on the calling thread and makes a network call. Its callers here invoke it from
        // background tasks: the beneficiaries task and doPostLoginProcedures.
        final ApplicationManager applicationManager =
                (ApplicationManager) context.getApplicationContext();

        BeneficiariesListParser beneficiariesOutput;
        boolean success;
        try {
            // Requests contacts of type "Mobile", with every other filter argument null.
            beneficiariesOutput = applicationManager.getTargetInfrastructure().getContactsFromServer(
                    context, null, "Mobile", null, null, null);

            // success needs a non-null response whose common service output passes
            // Utils.getResultCodeOrNull.
            success = beneficiariesOutput != null &&
                    Utils.getResultCodeOrNull(beneficiariesOutput.getCommonServiceOutput());

            // The server message is logged with a null fallback, or an empty string when there is
            // no response.
            Logger2.info(TAG, "loadMobileContacts load contacts success=%s message=%s",
                    success, beneficiariesOutput == null ? ""
                            : Utils.getErrorMessage(beneficiariesOutput.getCommonServiceOutput(), (String) null));
        } catch (Exception e) {
            // An exception ends the method without touching the contact cache.
            Logger2.info(TAG, "loadMobileContacts Error while loading mobile contacts from server", e);
            return;
        }

        if (!success) {
            return;
        }

        // Utils.getBeneficiaries extracts the contacts from the response; a null result stops the
        // method before the cache is touched.
        Beneficiary[] newBeneficiaries = Utils.getBeneficiaries(beneficiariesOutput);
        if (newBeneficiaries == null) {
            Logger2.error(TAG, "loadMobileContacts Mobile contacts returned by server are " +
                    "null");
            return;
        }

        ContactStore contactsCacheHandler =
                applicationManager.getCacheManager().getCardDetailsTable();
        // The downloaded contacts are added through the contact store used by loadBeneficiaries.
        contactsCacheHandler.addContacts(context, newBeneficiaries, true);
    }

    /**
     * Runs synchronously from doInBackground after a login response arrives. It fetches the master
     * plist text, parses it into entries and saves them through the MasterPlistTask's
     * cacheHandler; every failure is only logged.
     */
    public final void loadMasterPlist() {
        try {
            MasterPlistTask masterPlistTask = new MasterPlistTask(activity);
            // The location comes from a production string resource looked up with the prefix
            // "master_plist_".
            String masterPlistOuputUrl = ApplicationManager.getProdStringResource(activity,
                    "master_plist_");
            Logger2.info("XMLUtils", "parsePListData parsing plist file=%s", masterPlistOuputUrl);

            String masterPlistData;
            try {
                // A fetch failure turns into an empty string, which the isNullOrEmpty check treats
                // like no data, so nothing is parsed or saved.
                masterPlistData = AppUtils.getPdfDirectory(activity.getApplicationManager(),
                        masterPlistOuputUrl);
            } catch (Exception e) {
                Logger2.info("XMLUtils", "parsePListData error while downloading  PList", e);
                masterPlistData = "";
            }

            if (!StringUtils.isNullOrEmpty(masterPlistData)) {
                Logger2.info(TAG, "MasterPlist: " + masterPlistData);
                ArrayList<MasterPlistEntry> entries =
                        AppUtils.parseMasterPlist(activity, masterPlistData);
                // Entries are saved only after a parse that did not throw; a parse error is caught
                // by the outer handler and nothing is written.
                masterPlistTask.cacheHandler.save(entries);
            }
        } catch (Exception e) {
            Logger2.info(TAG, "getMasterPlistFromServer Master PList error on parse plist", e);
        }
    }

    /**
     * Sends the FCM instance ID to server.
     *
     * @param context    {@link Context}
     * @param instanceID instance ID
     */
    public static void setPushNotification(final Context context, final String instanceID) {

        // A null or empty instance ID sends nothing and only logs.
        if (!StringUtils.isNullOrEmpty(instanceID)) {

            // The server call runs in the background and its outcome is not returned to the
            // caller.
            AsyncTask task = new AsyncTask() {
                @Override
                public Object doInBackground(Object[] params) {
                    ApplicationManager applicationManager =
                            (ApplicationManager) context.getApplicationContext();
                    CommsManager commsManager = applicationManager.getTargetInfrastructure();
                    KeyValueCacheHandler keyValueCacheHandler = applicationManager.getCacheManager()
                            .getEncryptedKeysTable();

                    // The platform name sent with the ID comes from the notificationGCMPlatform
                    // string resource.
                    String systemDevice = context.getResources().getString(
                            R.string.notificationGCMPlatform);

                    //set instance ID
                    Logger2.info(TAG, "setPushNotification sending FCM instance ID " +
                            "and systemDevice to server, instanceID=%s systemDevice=%s",
                            instanceID, systemDevice);

                    try {
                        SetPushNotificationOutput out = commsManager.setPushNotification(context,
                                systemDevice, instanceID);

                        // After the server accepts the ID, the stored FCMInstanceID value is
                        // overwritten with an empty string; a failed call leaves it in place.
                        if (Utils.hasFlagEnabled(out)) {
                            // Delete instance ID from DB
                            keyValueCacheHandler.addOrUpdateKeyValueWithDefaultSeed(
                                    "FCMInstanceID", "");
                        }
                    } catch (Exception e) {
                        Logger2.info(TAG, "setPushNotification error calling fetchFcmInstanceId", e);
                    }

                    return null;
                }
            };

            // The empty String array is passed as params and is not read by doInBackground.
            task.execute(new String[0]);
        } else {
            Logger2.verbose(TAG, "setPushNotification FCM instance ID not refreshed, no need to " +
                    "invoke setPushNotification service.");
        }
    }

    //region parse plist

    public final void parseApplauseKitPlist(ApplicationManager applicationContext, LoginOutput
            loginOutput) {
        // Both flags stay false when the response has no usable PackageCode.
        boolean isApplauseClientBool = false;
        boolean isApplauseKitCorporateClient = false;

        // Example: 45 is in APPLAUSE_PACKAGE_CODES, so the user counts as a client but not
        // corporate; 69 sets both flags; a code outside the list sets neither.
        Integer numericPkgCode = AppUtils.getIntegerValue(loginOutput.fields, "PackageCode");
        if (numericPkgCode != null) {
            isApplauseClientBool = APPLAUSE_PACKAGE_CODES.contains(numericPkgCode);
            isApplauseKitCorporateClient = numericPkgCode.intValue() == 69;
        }

        // Save is Applause client in database
        String isApplauseClientStr = String.valueOf(isApplauseClientBool);
        // The client flag is stored as the text "true" or "false" on every call, even when the
        // config below is not reloaded.
        applicationContext.getCacheManager().getEncryptedKeysTable()
                .addOrUpdateKeyValue("isApplauseClient",
                        isApplauseClientStr, true);

        // The plist is fetched only while no service config is set, so once set it is reused on
        // later logins.
        if (applicationContext.getServiceConfig() == null) {
            if (isApplauseClientBool) {
                // The corporate flag chooses which resource prefix gives the plist location.
                String plistInputUrl = ApplicationManager.getProdStringResource(applicationContext,
                        isApplauseKitCorporateClient ? "applauseKitCorporatePlist_" : "applauseKitPlist_");
                String plistData = AppUtils.getPdfDirectory(activity, plistInputUrl);

                Logger2.info("XMLUtils", "parseApplauseKitPlistData parsing plist file=%s", plistData);

                ApplauseKitConfig applauseKitConfig = null;
                File tempFile = null;

                if (plistData != null) {
                    try {
                        // PlistReader.parse reads from a File, so the downloaded text is written
                        // to a temp file in the cache directory first and deleted in the finally
                        // block.
                        tempFile = File.createTempFile("plistTempFile", ".plist",
                                activity.getCacheDir());

                        FileWriter writer = new FileWriter(tempFile);
                        writer.write(plistData);
                        writer.close();

                        Map<String, Object> plistMap = PlistReader.parse(tempFile);

                        // The four sections are read by key with unchecked casts; each feeds one
                        // part of the config.
                        Map<String, Object> dashboardMap =
                                (Map<String, Object>) plistMap.get("Dashboard");
                        Map<String, Object> landingPageMap =
                                (Map<String, Object>) plistMap.get("LandingPage");
                        List<Map<String, Object>> faqList =
                                (List<Map<String, Object>>) plistMap.get("FinanceirosList");
                        List<Map<String, Object>> contactsList =
                                (List<Map<String, Object>>) plistMap.get("NaoFinanceirosList");

                        // From here the config object is non-null. If a later section fails with a
                        // caught exception, the object keeps the sections filled so far and is
                        // still stored below.
                        applauseKitConfig = new ApplauseKitConfig();

                        // Parse Dashboard section
                        String topLabel =
                                (String) dashboardMap.get("TopLabel");
                        String bottomLabel =
                                (String) dashboardMap.get("BottomLabel");
                        // The Dashboard section yields the TopLabel and BottomLabel pair stored as
                        // the kit labels.
                        applauseKitConfig.kit =
                                new ApplauseKitLabels(topLabel, bottomLabel);

                        // Parse LandingPage section
                        applauseKitConfig.landingPage =
                                AppUtils.parseApplauseKitLandingPage(activity, landingPageMap);

                        // Parse FinanceirosList section
                        applauseKitConfig.financialBenefits = AppUtils.parseFaqList(faqList);

                        // Parse NaoFinanceirosList section
                        applauseKitConfig.nonFinancialBenefits = AppUtils.parseContactGroups(contactsList);
                    } catch (SerializationException e) {
                        Logger2.info("XMLUtils", "parseApplauseKitPlistData" +
                                " error while parsing plist data", e);
                    } catch (IOException e) {
                        Logger2.warning("XMLUtils", "parseApplauseKitPlistData error while" +
                                " saving plist in temp file");
                    } finally {
                        // The temp file is deleted whether parsing succeeded or not, and the
                        // deletion result is logged.
                        if (tempFile != null) {
                            Logger2.info("XMLUtils", "parseApplauseKitPlistData deleting "
                                    + "temp plist file success=%s", tempFile.delete());
                        }
                    }
                }

                // The service config is set only when the config object was created, which also
                // stops later logins from fetching the plist again.
                if (applauseKitConfig != null) {
                    applicationContext.setServiceConfig(applauseKitConfig);
                }
            }

        }

    }

    /**
     * Runs in the background task started by startPostLoginTasks, with a response that may be
     * null. It always runs the accounts2 migration first. After that, a successful login stores
     * user data and starts the follow-up loaders, and any other result only loads the
     * configurations.
     */
    public static void doPostLoginProcedures(Context context, LoginOutput loginOutput) {
        Logger2.debug(TAG, "doPostLoginProcedures starting...");
        ApplicationManager applicationContext = (ApplicationManager) context.getApplicationContext();
        CacheManager cacheManager = applicationContext.getCacheManager();

        //move the ciphered account numbers to the new columns if necessary
        AccountsCache aCTable =
                cacheManager.getAccountsTable();
        // Start time for the duration logged after the migration.
        long date1 = System.currentTimeMillis();
        boolean migrateSuccess = false;

        Cursor cursor = null;
        try {
            // All row updates share one transaction. Only reaching setTransactionSuccessful
            // commits them; the endTransaction in finally rolls back after an exception.
            aCTable.database.beginTransaction();

            // Query all saved accounts
            String[] columns = {
                    "_id",
                    "Number",
                    "UniqueId",
            };
            // Only rows with at least one of the old encrypted columns non-null are read.
            String selection = "Number is not null or UniqueId is not null";
            cursor = aCTable.database.query(
                    "accounts2",
                    columns, selection, null, null, null, null);

            // Save them in a map
            HashMap<Integer, ContentValues> values = new HashMap<>();

            // Rows are collected into the map first and updated afterwards, so the cursor is fully
            // read before any row of accounts2 changes.
            while (cursor.moveToNext()) {
                int index = cursor.getInt(cursor.getColumnIndex("_id"));

                // get values
                byte[] accNumber = cursor.getBlob(cursor.getColumnIndex("Number"));
                byte[] accUid = cursor.getBlob(cursor.getColumnIndex("UniqueId"));

                // Rows whose two blobs are both null or empty are skipped.
                if ((accNumber == null || accNumber.length <= 0) &&
                        (accUid == null || accUid.length <= 0)) {
                    continue;
                }

                // build information
                ContentValues tabAccount = new ContentValues();
                // The decrypted number and unique id are stored as text in AccNumber and AccUID,
                // and the old blobs are replaced with zero-length arrays so those rows no longer
                // carry the old data.
                tabAccount.put("AccNumber",
                        new String(StringUtils.decryptBytes(accNumber,
                                aCTable.encryptionSeed)));
                tabAccount.put("Number", new byte[0]);
                tabAccount.put("AccUID",
                        new String(StringUtils.decryptBytes(accUid, aCTable.encryptionSeed)));
                tabAccount.put("UniqueId", new byte[0]);

                // save into the map
                values.put(index, tabAccount);
            }

            Logger2.debug("AccountsCacheHandler", "migrateAccountsToDBV4IfNeeded rows to " +
                    "update=" + values.size());

            Iterator<Map.Entry<Integer, ContentValues>> iterator =
                    values.entrySet().iterator();
            // Starts true and turns false for any row that was not updated; such rows do not stop
            // the transaction from committing the others.
            migrateSuccess = true;
            while (iterator.hasNext()) {
                Map.Entry pairs = iterator.next();
                String id = String.valueOf(pairs.getKey());
                ContentValues values1 = (ContentValues) pairs.getValue();

                String[] args = {
                        id
                };
                String where = "_id=?";

                // update returns the number of affected rows; 0 means no row with that _id was
                // changed.
                int success = aCTable.database.update("accounts2",
                        values1, where, args);


                if (success < 1) {
                    Logger2.error("AccountsCacheHandler", "migrateAccountsToDBV4IfNeeded row id" +
                            "=" + id + " not updated" + "; values=" + values1);
                    migrateSuccess = false;
                    continue;
                }

                Logger2.debug("AccountsCacheHandler", "migrateAccountsToDBV4IfNeeded row id=" +
                        id + " updated" + "; values=" + values1);
            }

            // Reached even when some rows failed to update, so the rows that did update are kept.
            aCTable.database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger2.info("AccountsCacheHandler", "migrateAccountsToDBV4IfNeeded error while " +
                    "migrating accounts", e);
            migrateSuccess = false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Runs on every path and commits or rolls back depending on whether
            // setTransactionSuccessful was called.
            aCTable.database.endTransaction();
        }

        Logger2.debug("AccountsCacheHandler", "migrateAccountsToDBV4IfNeeded success=" +
                migrateSuccess + " took " + (System.currentTimeMillis() - date1));


        //trans configs update if necessary
        KeyValueCacheHandler keyValueCacheHandler = cacheManager.getEncryptedKeysTable();
        final TransConfigDescsTable transConfigDescsTable = cacheManager.getTransConfigDescsTable();

        // Everything in this branch needs a response with the success flag set; otherwise only
        // loadConfigurations runs at the end.
        if (Utils.hasFlagEnabled(loginOutput)) {

            // Saves userToken
            String uuk = (String) loginOutput.fields.get("UserUniqueKey");
            // The UserUniqueKey is stored under "uuk" with the default seed, and only when
            // non-empty.
            if (!StringUtils.isNullOrEmpty(uuk)) {
                ApplicationManager.instance.getCacheManager().getEncryptedKeysTable()
                        .addOrUpdateKeyValueWithDefaultSeed("uuk", uuk);
            }

            // sets tag for analytics
            if (!StringUtils.isNullOrEmpty((String) loginOutput.fields.get("UserId"))) {
                // The analytics user id is set only when the response carries a non-empty UserId.
                FirebaseAnalytics.getInstance(context).setUserId((String) loginOutput.fields.get("UserId"));
            }

            // The stored notification setting is sent as a "notification_state" analytics event
            // with a boolean "enabled" parameter.
            boolean notificationState = keyValueCacheHandler.isNotificationsEnabled();

            final Bundle paramsPressedNeededHelp = new Bundle();
            paramsPressedNeededHelp.putBoolean("enabled", notificationState);
            // Firebase
            FirebaseAnalytics.getInstance(context).logEvent("notification_state", paramsPressedNeededHelp);

            // saves user name
            String userRegistrationName = (String) loginOutput.fields.get("User");
            // The registration name from the "User" field is stored only when non-empty; an empty
            // value leaves the old one.
            if (!StringUtils.isNullOrEmpty(userRegistrationName)) {
                keyValueCacheHandler.addOrUpdateKeyValue("userRegistrationName", userRegistrationName, true);
            }

            //load mobile contacts if not loaded yet
            if (!applicationContext.isMobileContactsLoaded()) {
                // Runs synchronously on this background thread when mobile contacts have not been
                // loaded yet.
                loadMobileContacts(context);
            }

            // The two dates decide whether stored transaction configurations can be reused or must
            // be fetched again.
            String transConfigLastUpdateDate = keyValueCacheHandler.getCryptedOrPlainValue("transConfigLastUpdate", true);
            long transConfigLastUpdateDateInMS;
            long loginOutputDateInMS;

            Date transConfigLastUpdateDateParsed = null;
            Date logOutEpayDateParsed = null;

            //last configuration update
            try {
                transConfigLastUpdateDateParsed = StringUtils.parseDateTime(transConfigLastUpdateDate);
                transConfigLastUpdateDateInMS = transConfigLastUpdateDateParsed.getTime();
            } catch (Exception e) {
                Logger2.warning(TAG, "doPostLoginProcedures Error parsing transConfigLastUpdate, setting transConfigLastUpdateDateInMS=0");
                // An unreadable stored date becomes 0, the earliest possible time, so the stored
                // configuration counts as older than any valid login date.
                transConfigLastUpdateDateInMS = 0l;
            }

            //loginOutput date
            try {
                logOutEpayDateParsed = StringUtils.parseDateTime(
                        (String) loginOutput.fields.get("LastTransactionConfigurationDate"));
                loginOutputDateInMS = logOutEpayDateParsed.getTime();
            } catch (Exception e) {
                Logger2.info(TAG, "doPostLoginProcedures Error parsing loginOutputDate, setting loginOutputDateInMS=1", e);
                // An unreadable login date becomes 1. If both dates fail, 0 >= 1 is false and a
                // full reload follows.
                loginOutputDateInMS = 1l;
            }

            Logger2.info(TAG, "doPostLoginProcedures transConfigLastUpdateDate=%s login trans " +
                    "config date=%s", transConfigLastUpdateDateParsed, logOutEpayDateParsed);

            // Reuse needs a non-empty table, a stored date and stored ≥ login date. Example:
            // stored 10:00 and login 09:00 reuse the tables; stored 09:00 and login 10:00 start a
            // new TransactionConfigurationsTask.
            if (transConfigDescsTable.getTransConfigsCount() != 0 && transConfigLastUpdateDate != null
                    && transConfigLastUpdateDateInMS >= loginOutputDateInMS) {
                //load custom SP related tables
                TransactionConfigurationsTask.loadConfigurations(context, false);
            } else {
                AsyncTask task = new TransactionConfigurationsTask(context);
                task.execute(new Void[0]);
            }

            //invalidate cached upcoming payments
            cacheManager.cachedKeys.remove("UpcomingPaymentsCache");
            // A handler is built from the cache manager's context, static db and seed only to list
            // the payments whose cached keys must be removed.
            UpcomingPaymentsCacheHandler upcomingPaymentsCacheHandler =
                    new UpcomingPaymentsCacheHandler(cacheManager.context,
                            CacheManager.db, cacheManager.encryptionSeed);
            ArrayList<UpcomingPayment> upcomingPayments =
                    upcomingPaymentsCacheHandler.getUpcomingPayments();
            for (UpcomingPayment upcomingPayment : upcomingPayments) {
                String key = "UpcomingPaymentsDetailsCache" + upcomingPayment.getPaymentId();
                cacheManager.cachedKeys.remove(key);
            }

            //load beneficiaries from gateway
            loadBeneficiaries(context);

            // loadBeneficiaries, loadCustomerInfo, loadGenericContent and setPushNotification
            // start their own tasks here, and startPostLoginTasks calls the same four again in its
            // onPostExecute. loadCustomerInfo returns early once both of its values are stored.
            loadCustomerInfo(context);

            loadGenericContent(context);

            String instanceID = ((ApplicationManager) context.getApplicationContext()).getCacheManager()
                    .getEncryptedKeysTable().getFcmInstanceId();
            // Sends the stored FCM instance ID; an empty value, such as one cleared after an
            // earlier success, sends nothing.
            setPushNotification(context, instanceID);

            // Runs only when a privacy policy key is stored. The context is cast to
            // SlidingMenusActivity, so it must be that activity here.
            if (!StringUtils.isNullOrEmpty(ApplicationManager.instance.getPrivacyPolicyKey())) {
                String validationType = ValidationType.HTTPSKeyValidation.name();
                String privacyPolicyKey = ApplicationManager.instance.getPrivacyPolicyKey();
                KeyValidationTask task = new KeyValidationTask((SlidingMenusActivity) context, false, privacyPolicyKey, validationType);
                // Uses THREAD_POOL_EXECUTOR, while the other tasks use execute(), which by default
                // queues them on the shared serial executor behind the task running this method.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }

            Logger2.info(TAG, "doPostLoginProcedures done");
            return;
        }

        // Reached for a null or unsuccessful response; only the configuration loading below
        // follows.
        Logger2.info(TAG, "doPostLoginProcedures loginOutput null/unsuccessful, calling " +
                "postTransactionConfigsStoredProcedures");

        //load custom SP related tables
        TransactionConfigurationsTask.loadConfigurations(context, false);
    }

    /**
     * Runs synchronously from doInBackground. It fetches the app configuration plist, writes it to
     * a temp file for PlistReader, reads CreditSimulator.visible and passes it to
     * setCreditSimulatorVisible.
     */
    public final void parseAppConfiguration() {
        File tempFile = null;

        // The location comes from a production string resource looked up with the prefix
        // "app_configs_plist_".
        String configDataUrl = ApplicationManager.getProdStringResource(this.activity,
                "app_configs_plist_");
        String configData = AppUtils.getPdfDirectory(activity, configDataUrl);
        FlagHolder configHolder = null;

        // With no data the holder stays null and the current credit simulator visibility is left
        // alone.
        if (configData != null) {
            configHolder = new FlagHolder();
            try {
                tempFile = File.createTempFile("plistTempFile", ".plist", activity.getCacheDir());

                FileWriter writer = new FileWriter(tempFile);
                writer.write(configData);
                writer.close();
                // fields
                Map<String, Object> plistData = PlistReader.parse(tempFile);

                // With an empty plist map, configHolder.enabled keeps FlagHolder's initial value,
                // and that value is still applied below.
                if (!Utils.isMapEmpty(plistData)) {
                    HashMap creditSimulator =
                            (HashMap) plistData.get("CreditSimulator");
                    Boolean creditSimulatorVisible = (Boolean) creditSimulator.get("visible");
                    configHolder.enabled = creditSimulatorVisible;
                }
            } catch (Exception e) {
                // Any failure, including a missing CreditSimulator section, is only logged; the
                // holder keeps whatever value it had.
                Logger2.info("XMLUtils", "parseAppConfiguration error while downloading config's plist", e);
            } finally {
                // The temp file is removed on every path once it has been created.
                if (tempFile != null) {
                    Logger2.info("XMLUtils", "parseAppConfiguration deleting temp " +
                            "plist file success=%s", tempFile.delete());
                }
            }
        }

        // The visibility is applied whenever configuration data was received, even if parsing
        // failed part way.
        if (configHolder != null) {
            activity.getApplicationManager().setCreditSimulatorVisible(configHolder.enabled);
        }

    }

    //endregion

    public void startPostLoginTasks(final Context context, final LoginOutput loginOutput) {
        // doPostLoginProcedures runs in the background. When it finishes, onPostExecute on the UI
        // thread starts the four loaders, which open their own background tasks.
        AsyncTask task = new AsyncTask() {

            @Override
            public Object doInBackground(Object[] params) {
                // Runs for null and unsuccessful responses too; doPostLoginProcedures chooses its
                // branch from the response flag.
                doPostLoginProcedures(context, loginOutput);
                return null;
            }

            @Override
            public void onPostExecute(Object o) {
                // These four calls ignore loginOutput and run after every login attempt. Each
                // applies its own feature flag or stored-state check at entry.
                loadBeneficiaries(context);

                loadCustomerInfo(context);

                loadGenericContent(context);

                // The instance ID is read from storage after doPostLoginProcedures, so a value
                // already sent and cleared there is empty here and nothing is sent.
                String instanceID = ((ApplicationManager) context.getApplicationContext())
                        .getCacheManager().getEncryptedKeysTable().getFcmInstanceId();
                setPushNotification(context, instanceID);
            }
        };

        // execute() uses the default serial executor, so this task starts after any task queued
        // before it has finished.
        task.execute(new Void[0]);
    }

}
