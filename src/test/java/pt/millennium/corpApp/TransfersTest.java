/*
 * Drives transfers and beneficiaries through the app's UI against a bank server that each test
 * starts on port 443 and stops in a finally block. The static helpers form one path: logIn seeds
 * the bank and logs in, and menu opens a section from the left menu. Then form and field reach the
 * transfer form's inputs, confirmWithPassword goes from the confirmation through the password
 * screen to the done screen, and overview reads the accounts screen's text. Waits go through
 * PinRecoveryTest.until or RegistrationTest.waitFor with suppliers that return null to keep
 * waiting. StandingOrdersTest reuses menu, form, field, screen, logIn and confirmWithPassword.
 */
package pt.millennium.corpApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pt.millennium.corpApp.RegistrationTest.click;
import static pt.millennium.corpApp.RegistrationTest.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import obfuscated.SqliteTransferDraftCache;
import obfuscated.Transfer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.PhoneContacts;
import standin.bank.Bank;
import standin.bank.StandInBank;
import wit.android.bcpBankingApp.MillenniumEnvironAppMngr;
import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;
import wit.android.bcpBankingApp.ui.views.HeaderListView;

/**
 * Transfers from the logged-in app against the stand-in bank: the form (TransferFormFragment), the
 * bank's simulation, the confirmation with the credentials the bank asks for, the execution and the done screen;
 * own-account, national and SEPA transfers.
 */
@RunWith(AppTestRunner.class)
@Config(application = MillenniumEnvironAppMngr.class, qualifiers = "w360dp-h1280dp")
public class TransfersTest {

    @Test
    public void aTransferBetweenOwnAccountsMovesTheMoney() throws Exception {
        // Each test stops its server in finally, so port 443 is freed even when an assertion
        // fails.
        StandInBank server = new StandInBank().start(443);
        try {
            SlidingMenusActivity main = logIn(server);
            menu(main, R.string.operationsTransferInternal);
            View form = form(main);
            type(field(form, R.id.transfDstAcc), "000087654321");
            type(field(form, R.id.transfAmount), "150,00");
            // ButtonCenter sends the filled form on, and the confirmation screen follows when the
            // bank accepts it.
            click(form.findViewById(R.id.ButtonCenter));
            String done = AppStartTest.screen(confirmWithPassword(main), new StringBuilder()).toString();
            assertTrue(done, done.contains(main.getString(R.string.transfersDoneInfo)) && done.contains("150,00 EUR"));

            String accounts = overview(main);
            // 150,00 moved between the seeded accounts: 2500.00 - 150.00 = 2350.00 and 300.00 +
            // 150.00 = 450.00. Both are shown with a dot for thousands and a comma for cents.
            assertTrue(accounts, accounts.contains("2.350,00 EUR") && accounts.contains("450,00 EUR"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void anAmountEditedInTheMiddleKeepsItsDigits() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            SlidingMenusActivity main = logIn(server);
            menu(main, R.string.operationsTransferInternal);
            View form = form(main);
            type(field(form, R.id.transfDstAcc), "000087654321");
            EditText amount = (EditText) field(form, R.id.transfAmount);
            type(amount, "150,00");
            // Inserting 2 at index 1 of 150,00 gives 1250,00, which the field reformats to
            // 1.250,00 with its thousands dot.
            amount.getText().insert(1, "2");
            // Idling the main looper lets any work the edit posted run before the text is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("1.250,00", amount.getText().toString());
            // Deleting index 2 of 1.250,00 removes the 2 again and leaves 1.50,00, which the field
            // reformats back to 150,00.
            amount.getText().delete(2, 3);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("150,00", amount.getText().toString());
            click(form.findViewById(R.id.ButtonCenter));
            String done = AppStartTest.screen(confirmWithPassword(main), new StringBuilder()).toString();
            // The amount sent is the final 150,00, not the 1.250,00 seen in between.
            assertTrue(done, done.contains("150,00 EUR"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aTransferWithoutAmountOrAboveTheBalanceIsRefused() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            SlidingMenusActivity main = logIn(server);
            menu(main, R.string.operationsTransferInternal);
            View form = form(main);
            type(field(form, R.id.transfDstAcc), "000087654321");
            // With a destination but no amount, the continue button stays disabled.
            assertFalse(form.findViewById(R.id.ButtonCenter).isEnabled());

            type(field(form, R.id.transfAmount), "3000,00");
            click(form.findViewById(R.id.ButtonCenter));
            // 3000,00 is above the 2500.00 in the source account, so the bank refuses with this
            // text.
            alert("Insufficient balance: the account has 2500.00 EUR available");
            // After the refusal no confirmation fragment exists.
            assertNull(main.getSupportFragmentManager().findFragmentByTag("TransferConfirmFragment"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aTransferToAnotherNationalAccountChecksTheIban() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            Bank.Account rui = server.bank().addUser("rui", "111111", "Rui Lopes")
                    .addAccount("CurrentAccount", "000055554444", "Conta Rui", "EUR", "10.00");
            SlidingMenusActivity main = logIn(server);
            menu(main, R.string.operationsTransferExternal);
            View form = form(main);
            // This IBAN differs from the one accepted below only in its last digit, and the app
            // answers it with its invalid-IBAN message.
            type(field(form, R.id.transfDstAcc), "PT50003300000005555444438");
            type(field(form, R.id.transfAmount), "75,50");
            click(form.findViewById(R.id.ButtonCenter));
            alert(main.getString(R.string.transfersInvalidDstIban));

            // The alert is dismissed before the form is filled again.
            ShadowDialog.getLatestDialog().dismiss();
            type(field(form, R.id.transfDstAcc), "PT50003300000005555444439");
            // A beneficiary name goes in on the second attempt, and the done screen must show it.
            type(field(form, R.id.transfBenefName), "Rui Lopes");
            click(form.findViewById(R.id.ButtonCenter));
            String done = AppStartTest.screen(confirmWithPassword(main), new StringBuilder()).toString();
            assertTrue(done, done.contains("75,50 EUR") && done.contains("Rui Lopes"));

            String accounts = overview(main);
            // 2500.00 - 75.50 = 2424.50 is left in the source account.
            assertTrue(accounts, accounts.contains("2.424,50 EUR"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theBeneficiariesFromTheBankAreListed() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            server.bank().addUser("ana", "482915", "Ana Costa").addBeneficiary("Rui Lopes", "912345678", "rui@example.pt");
            server.bank().addTransactionConfiguration(135, 132, "1.00", "50000.00", "EUR");
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");
            menu(main, R.string.configurations);
            click(screen(main, "SettingsFragment").findViewById(R.id.beneficiaries));
            View list = screen(main, "BeneficiariesFragment");
            // The list fills after the screen shows, so its text is polled. The failure message
            // holds the list's text from when the wait began.
            PinRecoveryTest.until(() -> AppStartTest.screen(list, new StringBuilder()).toString().contains("Rui Lopes") ? true : null,
                    "no beneficiary listed:\n" + AppStartTest.screen(list, new StringBuilder()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aSepaTransferToAForeignIbanDebitsTheAccount() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            server.bank().addTransactionConfiguration(134, 133, "1.00", "50000.00", "EUR");
            // The IBAN typed below carries the registered bank code 37040044 right after its
            // country code and check digits.
            server.bank().addSepaBank("DE", "37040044", "COBADEFFXXX");
            SlidingMenusActivity main = logIn(server);
            menu(main, R.string.transferSepa);
            View form = form(main);
            type(field(form, R.id.transfDstAcc), "DE89370400440532013000");
            type(field(form, R.id.transfBenefName), "Klaus Weber");
            type(field(form, R.id.transfAmount), "200,00");
            click(form.findViewById(R.id.ButtonCenter));
            String done = AppStartTest.screen(confirmWithPassword(main), new StringBuilder()).toString();
            assertTrue(done, done.contains("200,00 EUR") && done.contains("Klaus Weber"));

            String accounts = overview(main);
            // 2500.00 - 200.00 = 2300.00 is left in the source account.
            assertTrue(accounts, accounts.contains("2.300,00 EUR"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aContactPickedOnTheTransferDoneScreenBecomesABeneficiary() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            server.bank().addBeneficiaryDetail(135, 132, "136", "21", "140");
            SlidingMenusActivity main = logIn(server);
            saveContactAfterTransfer(main);
            // The bank lists each beneficiary as a name and an account, here the destination of
            // the transfer.
            assertEquals(Arrays.asList("Rui Lopes 000087654321"), server.bank().beneficiaries("ana"));
            beneficiaries(main, "Rui Lopes");
        } finally {
            server.stop();
        }
    }

    @Test
    public void aSavedBeneficiaryIsEditedThenDeleted() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            server.bank().addBeneficiaryDetail(135, 132, "136", "21", "140");
            SlidingMenusActivity main = logIn(server);
            saveContactAfterTransfer(main);
            View list = beneficiaries(main, "Rui Lopes");
            // Expanding the row shows its account, and clicking that text opens the reference
            // editor.
            click(withText(expand(list, "Rui Lopes"), "000087654321"));
            View edit = screen(main, "EditBeneficiaryReferenceFragment");
            // The reference's inner field is reached through its row, the same way field does it
            // on the transfer form.
            type(edit.findViewById(R.id.beneficiaryTransactionValue).findViewById(R.id.editableTextHintValue), "000012345678");
            click(edit.findViewById(R.id.rightMenuViewMain));
            alert(main.getString(R.string.editReferenceSuccessSavedMessage));
            // OK closes the success alert before the bank's list is checked.
            click(LogoutTest.button((AlertDialog) ShadowDialog.getLatestDialog(), main.getString(R.string.ok)));
            assertEquals(Arrays.asList("Rui Lopes 000012345678"), server.bank().beneficiaries("ana"));
            View edited = screen(main, "BeneficiariesFragment");
            // expand runs on every poll, and withText returns null until the expanded row shows
            // the new account.
            PinRecoveryTest.until(() -> withText(expand(edited, "Rui Lopes"), "000012345678"), "the new account is not shown");

            // Clicking the name opens the beneficiary's own screen, which has the delete button.
            click(withText(edited, "Rui Lopes"));
            click(screen(main, "EditBeneficiaryFragment").findViewById(R.id.beneficiaryDelete));
            alert(main.getString(R.string.contactMngDeleteContactMsg));
            // The delete confirmation's button carries its own confirm text, not OK.
            click(LogoutTest.button((AlertDialog) ShadowDialog.getLatestDialog(), main.getString(R.string.contactMngDeleteContactConfirm)));
            View emptied = screen(main, "BeneficiariesFragment");
            // The bank is checked first and then the list, since both change only after the click
            // is handled.
            PinRecoveryTest.until(() -> server.bank().beneficiaries("ana").isEmpty() ? true : null, "not deleted in the bank");
            PinRecoveryTest.until(() -> withText(emptied, "Rui Lopes") == null ? true : null, "the beneficiary is still listed");
        } finally {
            server.stop();
        }
    }

    /** Taps the beneficiary's row of the list (if shown), which opens it with its details; gives the list. */
    static View expand(View beneficiaries, String name) {
        // Only the rows the ListView has laid out are searched, because getChildAt covers only its
        // attached children.
        ListView list = ((HeaderListView) beneficiaries.findViewById(R.id.HeaderListView)).getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), name) != null) {
                int position = list.getPositionForView(list.getChildAt(i));
                // performItemClick reaches the list's item click listener with the row's adapter
                // position and id, as a tap on the row would.
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                // The looper idles after each click so the expansion runs before the next row is
                // read. Every row that holds the name is clicked.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        return list;
    }

    @Test
    public void aContactTheBankDidNotTakeIsSentAtTheNextLogin() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            server.bank().addBeneficiaryDetail(135, 132, "136", "21", "140");
            SlidingMenusActivity main = logIn(server);
            transferToOtherAccount(main);
            // Sessions are expired after the transfer, so the contact picked next cannot be saved
            // in the bank at once.
            server.bank().expireSessions();
            pickContact(main, "Rui Lopes");
            // the app keeps the contact to send it later
            PinRecoveryTest.until(() -> ApplicationManager.instance.getCacheManager().getCardDetailsTable()
                    .getContacts(null, null).length == 1 ? true : null, "the contact was not kept");
            // Arrays.asList() is the empty list, meaning the bank holds no beneficiary yet.
            assertEquals(Arrays.asList(), server.bank().beneficiaries("ana"));

            // restart gives a new activity, so main is reassigned and the later helpers use the
            // new one.
            main = PinLoginTest.restart(main);
            PinLoginTest.typePin(main, "1357");
            LoginTest.loggedIn(main);
            // After the PIN login, the wait ends once the bank lists any beneficiary.
            PinRecoveryTest.until(() -> server.bank().beneficiaries("ana").isEmpty() ? null : true, "nothing sent");
            assertEquals(Arrays.asList("Rui Lopes 000087654321"), server.bank().beneficiaries("ana"));
            beneficiaries(main, "Rui Lopes");
        } finally {
            server.stop();
        }
    }

    @Test
    public void aTransferLeftAtItsConfirmationStaysADraftUntilItIsDone() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            SlidingMenusActivity main = logIn(server);
            menu(main, R.string.operationsTransferInternal);
            View form = form(main);
            type(field(form, R.id.transfDstAcc), "000087654321");
            type(field(form, R.id.transfAmount), "150,00");
            click(form.findViewById(R.id.ButtonCenter));
            screen(main, "TransferConfirmFragment");
            // Going back from the confirmation keeps the transfer as a draft in the app's cache.
            main.onBackPressed();
            List<Transfer> drafts = transferDrafts();
            assertEquals(1, drafts.size());
            Transfer draft = drafts.get(0);
            // The draft's amount is a number, which string concatenation prints as 150.0.
            assertEquals("000012345678 000087654321 150.0 EUR", draft.sourceAccount.getAccountNumber() + " "
                    + draft.destinationAccountNumber + " " + draft.amount + " " + draft.currency);

            // Back on the form, its values are still there, so continuing and confirming completes
            // the same transfer.
            click(screen(main, "TransferFormFragment").findViewById(R.id.ButtonCenter));
            confirmWithPassword(main);
            // The finished transfer leaves no draft behind.
            assertEquals(0, transferDrafts().size());
        } finally {
            server.stop();
        }
    }

    /** The transfer drafts in the app's cache, read as the cache reads them back. */
    static List<Transfer> transferDrafts() throws Exception {
        // The cache's database is queried directly, with the column list the cache itself
        // provides.
        SqliteTransferDraftCache cache = ApplicationManager.instance.getCacheManager().getSqliteTransferDraftTable();
        StringBuffer query = new StringBuffer("select ");
        // The FROM clause is appended right after the column list, with no space of its own.
        cache.appendColumnNames(query);
        // The join with alarmNotifications gives readTransferDraft the columns it reads for each
        // row.
        query.append("from transfer_drafts2 LEFT OUTER JOIN alarmNotifications"
                + " ON transfer_drafts2.alarmNotificationId = alarmNotifications.notificationId");
        List<Transfer> drafts = new ArrayList<>();
        // The argument array is empty because the query has no placeholders, and
        // try-with-resources closes the cursor.
        try (Cursor cursor = cache.database.rawQuery(query.toString(), new String[0])) {
            while (cursor.moveToNext()) {
                drafts.add(cache.readTransferDraft(cursor));
            }
        }
        return drafts;
    }

    /** Transfers 150 EUR to the other own account, then saves it as a contact picked in the phone's contacts. */
    static void saveContactAfterTransfer(SlidingMenusActivity main) throws InterruptedException {
        transferToOtherAccount(main);
        pickContact(main, "Rui Lopes");
        // The saved toast appears only after the picker's result is handled, so its text is
        // polled.
        PinRecoveryTest.until(() -> main.getString(R.string.contactMngSaved).equals(ShadowToast.getTextOfLatestToast())
                ? true : null, "the contact was not saved");
    }

    /** Transfers 150 EUR to the other own account: the done screen shows. */
    static void transferToOtherAccount(SlidingMenusActivity main) throws InterruptedException {
        menu(main, R.string.operationsTransferInternal);
        View form = form(main);
        type(field(form, R.id.transfDstAcc), "000087654321");
        type(field(form, R.id.transfAmount), "150,00");
        click(form.findViewById(R.id.ButtonCenter));
        confirmWithPassword(main);
    }

    /** On the done screen, saves the destination as this person, picked in the phone's contacts app. */
    static void pickContact(SlidingMenusActivity main, String name) throws InterruptedException {
        // Registers a contacts provider under the system contacts authority, so the person added
        // here is what the app reads from the picked Uri.
        PhoneContacts contacts = Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        Uri person = contacts.add(name, "912345678", "rui@example.pt");
        click(screen(main, "TransferDoneFragment").findViewById(R.id.transfAddContact));
        // The add-contact click starts a picker for a result, and its intent is taken from the
        // activity's shadow.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // Delivers the added person's Uri with RESULT_OK, as if the user had picked that contact.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(person));
    }

    /** Opens the beneficiaries (Settings) and waits until they show this text. */
    static View beneficiaries(SlidingMenusActivity main, String text) throws InterruptedException {
        menu(main, R.string.configurations);
        click(screen(main, "SettingsFragment").findViewById(R.id.beneficiaries));
        View list = screen(main, "BeneficiariesFragment");
        PinRecoveryTest.until(() -> AppStartTest.screen(list, new StringBuilder()).toString().contains(text) ? true : null,
                "not listed: " + text + "\n" + AppStartTest.screen(list, new StringBuilder()));
        return list;
    }

    /** On the transfer's confirmation: confirms and gives the password; the done screen. */
    static View confirmWithPassword(SlidingMenusActivity main) throws InterruptedException {
        click(screen(main, "TransferConfirmFragment").findViewById(R.id.ButtonCenter));
        View credentials = screen(main, "CredentialsFragment");
        // 482915 is the password that logIn seeds, so this helper works only for that customer.
        type(credentials.findViewById(R.id.CredentialsFullPassword), "482915");
        click(credentials.findViewById(R.id.ButtonCenter));
        return screen(main, "TransferDoneFragment");
    }

    /** The accounts overview's text, opened from the menu. */
    static String overview(SlidingMenusActivity main) throws InterruptedException {
        menu(main, R.string.accounts);
        // LoginTest.loggedIn is waited on before the window's text is read.
        LoginTest.loggedIn(main);
        // The whole decor view is read, so any text on the screen counts.
        return AppStartTest.screen(main.getWindow().getDecorView(), new StringBuilder()).toString();
    }

    /** Waits until the app shows an alert with this text. */
    static void alert(String text) throws InterruptedException {
        PinRecoveryTest.until(() -> {
            // Only the latest dialog is checked, so an older alert that is still showing would not
            // match.
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && AppStartTest.screen(dialog.getWindow().getDecorView(),
                    new StringBuilder()).toString().contains(text) ? true : null;
        }, "no alert: " + text);
    }

    /** Logs in a customer with two current accounts (2500 and 300 EUR), with the transfers configured. */
    static SlidingMenusActivity logIn(StandInBank server) throws Exception {
        // Both configurations go in before the user is added. The two accounts below are the
        // source and the destination of the transfer tests.
        server.bank().addTransactionConfiguration(135, 132, "1.00", "50000.00", "EUR");
        server.bank().addTransactionConfiguration(135, 131, "1.00", "50000.00", "EUR");
        Bank.User ana = server.bank().addUser("ana", "482915", "Ana Costa");
        ana.addAccount("CurrentAccount", "000012345678", "Conta Ordenado", "EUR", "2500.00");
        ana.addAccount("CurrentAccount", "000087654321", "Conta Casa", "EUR", "300.00");
        return LoginTest.logIn(server, "ana", "482915", "1357");
    }

    /** Opens the left menu from the header's menu button and clicks the section with this title. */
    static void menu(SlidingMenusActivity main, int title) throws InterruptedException {
        // The header's left image opens the menu, and the entry is waited for because the list
        // fills after that.
        click(main.findViewById(R.id.HeaderLeftImage));
        ListView list = main.findViewById(R.id.LeftMenuListView);
        View item = RegistrationTest.waitFor(() -> withText(list, main.getString(title)),
                "no menu entry " + main.getString(title));
        int position = list.getPositionForView(item);
        // The click goes through the list's item click with the entry's adapter position and id,
        // as a tap would.
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
    }

    static View withText(View view, String text) {
        // contentEquals compares the TextView's CharSequence, styled or not, with the text. The
        // search is depth-first and returns the first match, or null when nothing matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view of the content fragment with this tag once it is shown. */
    static View screen(SlidingMenusActivity main, String tag) throws InterruptedException {
        return PinRecoveryTest.until(() -> {
            androidx.fragment.app.Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
            // A fragment found by tag counts only when it is visible and has its view, so one
            // still being added or already hidden keeps the wait going.
            return fragment != null && fragment.isVisible() && fragment.getView() != null ? fragment.getView() : null;
        }, tag + " not shown; fragments " + main.getSupportFragmentManager().getFragments());
    }

    /** The transfer form once its source accounts are loaded into the account selector. */
    static View form(SlidingMenusActivity main) throws InterruptedException {
        View form = screen(main, "TransferFormFragment");
        androidx.viewpager.widget.ViewPager accounts = form.findViewById(R.id.SrcAccViewPager);
        // Waits until the source-account ViewPager has at least one page, so typing starts only
        // after the accounts have loaded.
        PinRecoveryTest.until(() -> accounts.getAdapter() != null && accounts.getAdapter().getCount() > 0 ? true : null,
                "no source accounts on the transfer form");
        return form;
    }

    /** The text field of an editable form row. */
    static View field(View form, int row) {
        // Every editable row has an inner view with the same editableTextHintValue id, so the row
        // is found first to reach the right one.
        return form.findViewById(row).findViewById(R.id.editableTextHintValue);
    }
}
