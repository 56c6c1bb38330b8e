/*
 * Drives three more payment kinds through the app's screens against a StandInBank that each test
 * starts for itself. Each test then checks the debited balance and the payment the bank recorded.
 * Each test seeds a user, one EUR account and the transaction configuration for that payment kind,
 * logs in, opens the form from the left menu and fills it. It then goes through the confirmation
 * and the password. The menu, field and confirmation helpers come from PaymentsTest and
 * RegistrationTest, so the ids and password they use must match the data seeded here.
 */
package pt.millennium.corpApp;

import static org.junit.Assert.assertEquals;
import static pt.millennium.corpApp.PaymentsTest.R;
import static pt.millennium.corpApp.PaymentsTest.confirmWithPassword;
import static pt.millennium.corpApp.PaymentsTest.field;
import static pt.millennium.corpApp.PaymentsTest.openMenu;
import static pt.millennium.corpApp.PaymentsTest.pay;
import static pt.millennium.corpApp.PaymentsTest.shows;
import static pt.millennium.corpApp.RegistrationTest.click;
import static pt.millennium.corpApp.RegistrationTest.type;
import static pt.millennium.corpApp.RegistrationTest.waitFor;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import standin.bank.Bank;
import standin.bank.StandInBank;
import wit.android.bcpBankingApp.MillenniumEnvironAppMngr;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * More payments from the logged-in app against the stand-in bank: the prepaid-card top-up, the DUC and
 * the TSU payment, each from its menu entry to the done screen; the bank debits the account.
 */
@RunWith(AppTestRunner.class)
@Config(application = MillenniumEnvironAppMngr.class, qualifiers = "w360dp-h1280dp")
public class PaymentsMoreTest {

    @Test
    public void aPrepaidCardTopUpDebitsTheAccount() throws Exception {
        // Each test starts its own server on port 443 and calls stop in the finally block, so the
        // server is stopped whether the assertions pass or fail.
        StandInBank server = new StandInBank().start(443);
        try {
            Bank.User ana = server.bank().addUser("ana", "482915", "Ana Costa");
            Bank.Account account = ana.addAccount("CurrentAccount", "000012345678", "Conta Ordenado", "EUR", "2500.00");
            // The transaction and sub-transaction ids are read from the app's own integer
            // resources through R, so the bank is configured for exactly the id pair the app's
            // form uses.
            server.bank().addTransactionConfiguration(R(R.integer.paymentsPrepaidTransID),
                    R(R.integer.paymentsPrepaidSubTransID), "5.00", "500.00", "EUR");
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");

            View form = openMenu(main, R.string.operationsPayPrePaid);
            // The form counts as loaded once its reference field is enabled; the lambda yields
            // null until then, and waitFor keeps polling until it gets a value or fails with the
            // supplier's message.
            waitFor(() -> field(form, R.id.paymReference).isEnabled() ? true : null,
                    () -> "the prepaid form did not load; the screen shows:\n" + shows(main));
            pay(main, form, "123456789", "25,00");
            // The amount 25,00 is typed with a decimal comma and debits 2500.00 - 25.00 = 2475.00,
            // which the bank reports with a decimal point.
            assertEquals("2475.00", server.bank().balance("ana", account.number));
            // The bank starts each test with no payments, so index 0 is the payment just made.
            assertEquals("123456789", server.bank().payments().get(0).reference);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aDucPaymentDebitsTheAccount() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            Bank.User ana = server.bank().addUser("ana", "482915", "Ana Costa");
            Bank.Account account = ana.addAccount("CurrentAccount", "000012345678", "Conta Ordenado", "EUR", "2500.00");
            server.bank().addTransactionConfiguration(R(R.integer.paymentsStateTransID),
                    R(R.integer.paymentsStateSubTransID), "1.00", "10000.00", "EUR");
            // Registers the document the form looks up. Its number, the second argument and the
            // amount are the values typed into paymDucNumber, paymNif and paymAmount below, so
            // both sides must change together.
            server.bank().addDuc("700123456789", "123456789", "Ana Costa", "150.00");
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");

            View form = openMenu(main, R.string.operationsPayDUC);
            TextView payer = form.findViewById(R.id.paymSrcAccSection);
            // This form counts as ready once its source-account section has text, not by the
            // reference-field check the other forms use.
            waitFor(() -> payer.getText().length() > 0 ? true : null,
                    () -> "the DUC form did not load; the screen shows:\n" + shows(main));
            type(form.findViewById(R.id.paymNif), "123456789");
            type(form.findViewById(R.id.paymDucNumber), "700123456789");
            type(form.findViewById(R.id.paymAmount), "150,00");
            click(form.findViewById(R.id.ButtonCenter));
            // These fields differ from the ones pay fills, so the test types them itself and
            // shares only the confirmation and password steps.
            confirmWithPassword(main, "482915");
            // The 150,00 payment leaves 2500.00 - 150.00 = 2350.00.
            assertEquals("2350.00", server.bank().balance("ana", account.number));
            assertEquals("700123456789", server.bank().payments().get(0).reference);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aTsuPaymentDebitsTheAccount() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            Bank.User ana = server.bank().addUser("ana", "482915", "Ana Costa");
            Bank.Account account = ana.addAccount("CurrentAccount", "000012345678", "Conta Ordenado", "EUR", "2500.00");
            int tsu = R(R.integer.paymentsTsuTransID);
            int tsuSub = R(R.integer.paymentsTsuSubTransID);
            server.bank().addTransactionConfiguration(tsu, tsuSub, "1.00", "10000.00", "EUR");
            // Adds the option whose label the test waits for on screen; its code is what the bank
            // stores as the payment's entity, as checked at the end.
            server.bank().addTransactionOption(tsu, tsuSub, "IGFSSContinente", "Seguranca Social Continente");
            server.bank().addHoliday("2026-12-25");
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");

            View form = openMenu(main, R.string.operationsPayTSU);
            waitFor(() -> shows(main).contains("Seguranca Social Continente") ? true : null,
                    () -> "no TSU beneficiary; the screen shows:\n" + shows(main));
            click(form.findViewById(R.id.paymMonth));
            type(field(form, R.id.paymNif), "500000000");
            type(field(form, R.id.paymAmount), "85,00");
            click(form.findViewById(R.id.ButtonCenter));
            // a month outside its payment period asks whether to go on
            // (the app puts the action on the dialog's first, negative, button)
            AlertDialog warning = waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE) != null
                    && main.getString(R.string.paymenysTsuAlertContinue).equals(((AlertDialog) ShadowDialog.getLatestDialog())
                    .getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString()) ? (AlertDialog) ShadowDialog.getLatestDialog() : null,
                    () -> "no period warning; the screen shows:\n" + shows(main));
            // Clicking the negative button, which carries the continue action, leads on to the
            // usual confirmation and password.
            click(warning.getButton(AlertDialog.BUTTON_NEGATIVE));
            confirmWithPassword(main, "482915");
            // The 85,00 payment leaves 2500.00 - 85.00 = 2415.00.
            assertEquals("2415.00", server.bank().balance("ana", account.number));
            assertEquals("IGFSSContinente", server.bank().payments().get(0).entity);
        } finally {
            server.stop();
        }
    }
}
