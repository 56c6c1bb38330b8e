/*
 * Drives the app's payment screens end to end against a StandInBank started per test. Depending on
 * the test, it checks the debited balance, the recorded payments or, for incomplete input, that
 * the confirm button stays disabled. Each test seeds a user, an EUR account and the transaction
 * configuration for its payment kind, logs in through LoginTest and opens the form with openMenu.
 * The static helpers below are shared with PaymentsMoreTest. pay fills the reference and amount
 * and hands over to confirmWithPassword, which walks confirmation, credentials and done screen in
 * that order. field, shownIn and shows locate views and render the screen as text, for both wait
 * conditions and failure messages.
 */
package pt.millennium.corpApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pt.millennium.corpApp.RegistrationTest.click;
import static pt.millennium.corpApp.RegistrationTest.content;
import static pt.millennium.corpApp.RegistrationTest.type;
import static pt.millennium.corpApp.RegistrationTest.waitFor;

import android.view.View;
import android.widget.ExpandableListView;

import obfuscated.PaymentConfirmDoneFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import standin.bank.Bank;
import standin.bank.StandInBank;
import wit.android.bcpBankingApp.MillenniumEnvironAppMngr;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * Payments from the logged-in app against the stand-in bank: the form of the menu's payment, its
 * simulation, the credentials, the execution and the done screen; the bank debits the account.
 */
@RunWith(AppTestRunner.class)
@Config(application = MillenniumEnvironAppMngr.class, qualifiers = "w360dp-h1280dp")
public class PaymentsTest {

    @Test
    public void aServicePaymentDebitsTheAccount() throws Exception {
        // A server on port 443 per test, stopped in the finally block whatever the outcome of the
        // assertions.
        StandInBank server = new StandInBank().start(443);
        try {
            Bank.User ana = server.bank().addUser("ana", "482915", "Ana Costa");
            Bank.Account account = ana.addAccount("CurrentAccount", "000012345678", "Conta Ordenado", "EUR", "2500.00");
            // R resolves the id pair from the app's resources, so the bank's configuration matches
            // what the services form asks for.
            server.bank().addTransactionConfiguration(R(R.integer.paymentsServicesTransID),
                    R(R.integer.paymentsServicesSubTransID), "1.00", "5000.00", "EUR");
            // The entity code typed into the form below must equal this one; the name registered
            // here is what the confirmation must show.
            server.bank().addPaymentEntity("21312", "EDP Comercial");
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");

            View form = openMenu(main, R.string.operationsPayServices);
            // The lambda yields null until the reference field is enabled, which keeps waitFor
            // polling.
            waitFor(() -> field(form, R.id.paymReference).isEnabled() ? true : null,
                    () -> "the form did not load; the screen shows:\n" + shows(main));
            type(field(form, R.id.paymEntity), "21312");
            type(field(form, R.id.paymReference), "123456789");
            type(field(form, R.id.paymAmount), "45,30");
            click(form.findViewById(R.id.ButtonCenter));
            // The confirmation counts only once its details layout is shown and the entity's name
            // from the bank appears; the content view at that moment becomes confirm.
            View confirm = waitFor(() -> shownIn(main, R.id.paymConfDetailsLayout) != null
                    && shows(main).contains("EDP Comercial") ? content(main) : null,
                    () -> "no payment confirmation; the screen shows:\n" + shows(main));
            // The amount appears on the confirmation in the same comma form in which it was typed.
            assertTrue(shows(main), shows(main).contains("45,30"));
            // This clicks the confirmation's own button; the password screen's button is looked up
            // afresh from the new content further down.
            click(confirm.findViewById(R.id.ButtonCenter));
            View password = waitFor(() -> shownIn(main, R.id.CredentialsFullPassword),
                    () -> "no credentials asked; the screen shows:\n" + shows(main));
            type(password, "482915");
            click(content(main).findViewById(R.id.ButtonCenter));
            waitFor(() -> shownIn(main, R.id.paymDoneDetailsLayout),
                    () -> "the payment was not done; the screen shows:\n" + shows(main));
            // the bank executed it: the done screen says so and offers its receipt
            assertTrue(shows(main), shows(main).contains(main.getString(R.string.paymentsDoneInfoDetail))
                    && shows(main).contains(main.getString(R.string.operationsSendReceipt)));
            // The 45,30 payment leaves 2500.00 - 45.30 = 2454.70 at the bank.
            assertEquals("2454.70", server.bank().balance("ana", account.number));
            openMenu(main, R.string.accounts);
            // The accounts screen shows the same balance with a dot for thousands and a comma for
            // decimals: 2.454,70 EUR.
            waitFor(() -> shows(main).contains("2.454,70 EUR") ? true : null,
                    () -> "the accounts do not show the new balance:\n" + shows(main));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aShortReferenceOrNoAmountCannotBeConfirmed() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            Bank.User ana = server.bank().addUser("ana", "482915", "Ana Costa");
            ana.addAccount("CurrentAccount", "000012345678", "Conta Ordenado", "EUR", "2500.00");
            server.bank().addTransactionConfiguration(R(R.integer.paymentsServicesTransID),
                    R(R.integer.paymentsServicesSubTransID), "1.00", "5000.00", "EUR");
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");

            View form = openMenu(main, R.string.operationsPayServices);
            waitFor(() -> field(form, R.id.paymReference).isEnabled() ? true : null,
                    () -> "the form did not load; the screen shows:\n" + shows(main));
            // The button is fetched once and never clicked; each assertion reads its enabled state
            // after the typing just before it.
            View confirm = form.findViewById(R.id.ButtonCenter);
            type(field(form, R.id.paymEntity), "21312");
            // With entity and amount filled, a seven-digit reference still leaves the button
            // disabled.
            type(field(form, R.id.paymReference), "1234567");
            type(field(form, R.id.paymAmount), "45,30");
            assertFalse("a 7-digit reference was accepted", confirm.isEnabled());
            // A nine-digit reference with the other fields filled enables the button.
            type(field(form, R.id.paymReference), "123456789");
            assertTrue("a full payment cannot be confirmed", confirm.isEnabled());
            type(field(form, R.id.paymAmount), "");
            assertFalse("a payment without an amount was accepted", confirm.isEnabled());
            // Nothing was submitted, so the bank holds no payment.
            assertTrue(server.bank().payments().isEmpty());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aPhoneTopUpDebitsTheAccount() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            Bank.User ana = server.bank().addUser("ana", "482915", "Ana Costa");
            Bank.Account account = ana.addAccount("CurrentAccount", "000012345678", "Conta Ordenado", "EUR", "2500.00");
            int phones = R(R.integer.paymentsCellphonesTransID);
            // The operator list comes from this configuration, sub-transaction 2 with one name, so
            // the list is expected to hold exactly one row.
            server.bank().addTransactionConfiguration(phones, 2, "5.00", "100.00", "EUR");
            server.bank().addTransactionName(phones, 2, "PT", "Vodafone");
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");

            View form = openMenu(main, R.string.operationsPayCellPhones);
            android.widget.ListView operators = form.findViewById(R.id.paymOpsServicesListView);
            waitFor(() -> operators.getAdapter() != null && operators.getAdapter().getCount() == 1 ? true : null,
                    () -> "no operators; the screen shows:\n" + shows(main));
            click(form.findViewById(R.id.paymService));
            // After the paymService control has been clicked to show the list, this clicks the row
            // view the adapter builds for position 0.
            click(operators.getAdapter().getView(0, null, operators));
            // Picking the operator enables the reference field, which the test waits for before
            // paying.
            waitFor(() -> field(form, R.id.paymReference).isEnabled() ? true : null,
                    () -> "the operator was not applied; the screen shows:\n" + shows(main));
            assertTrue(shows(main), shows(main).contains("Vodafone"));
            pay(main, form, "912345678", "15,00");
            // The 15,00 top-up leaves 2500.00 - 15.00 = 2485.00.
            assertEquals("2485.00", server.bank().balance("ana", account.number));
            assertEquals("912345678", server.bank().payments().get(0).reference);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aStateAndAnOtherPaymentDebitTheAccount() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            Bank.User ana = server.bank().addUser("ana", "482915", "Ana Costa");
            Bank.Account account = ana.addAccount("CurrentAccount", "000012345678", "Conta Ordenado", "EUR", "2500.00");
            server.bank().addTransactionConfiguration(R(R.integer.paymentsStateTransID),
                    R(R.integer.paymentsStateSubTransID), "1.00", "10000.00", "EUR");
            int others = R(R.integer.paymentsOthersTransID);
            server.bank().addTransactionConfiguration(others, 4, "1.00", "1000.00", "EUR");
            server.bank().addTransactionName(others, 4, "PT", "Portagens");
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");

            View state = openMenu(main, R.string.operationsPayGovernment);
            waitFor(() -> field(state, R.id.paymReference).isEnabled() ? true : null,
                    () -> "the state payment form did not load; the screen shows:\n" + shows(main));
            // A 15-digit reference and 120,00 leave 2500.00 - 120.00 = 2380.00.
            pay(main, state, "123456789012345", "120,00");
            assertEquals("2380.00", server.bank().balance("ana", account.number));
            assertEquals("123456789012345", server.bank().payments().get(0).reference);

            View form = openMenu(main, R.string.operationsPayOthers);
            android.widget.ListView services = form.findViewById(R.id.paymOpsServicesListView);
            waitFor(() -> services.getAdapter() != null && services.getAdapter().getCount() == 1 ? true : null,
                    () -> "no payment kinds; the screen shows:\n" + shows(main));
            click(form.findViewById(R.id.paymService));
            // As with operators, clicks the first row built by the adapter; the list holds the
            // single name configured for sub-transaction 4.
            click(services.getAdapter().getView(0, null, services));
            waitFor(() -> field(form, R.id.paymReference).isEnabled() ? true : null,
                    () -> "the payment kind was not applied; the screen shows:\n" + shows(main));
            pay(main, form, "987654321", "7,50");
            assertEquals("2372.50", server.bank().balance("ana", account.number));
            // The second payment of this test is at index 1, and 2380.00 - 7.50 = 2372.50.
            assertEquals("987654321", server.bank().payments().get(1).reference);
        } finally {
            server.stop();
        }
    }

    /** With no accounts list in the cache, a payment form takes its source account from the bank's list. */
    @Test
    public void aPaymentFormTakesTheBanksAccountsWhenNoneAreCached() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            Bank.User ana = server.bank().addUser("ana", "482915", "Ana Costa");
            Bank.Account account = ana.addAccount("CurrentAccount", "000012345678", "Conta Ordenado", "EUR", "2500.00");
            server.bank().addTransactionConfiguration(R(R.integer.paymentsStateTransID),
                    R(R.integer.paymentsStateSubTransID), "1.00", "10000.00", "EUR");
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");
            // The key is removed after logIn, so whatever the login left under it is not seen when
            // the form opens.
            main.getApplicationManager().getCacheManager().cachedKeys.remove("AccountsListCache");

            View state = openMenu(main, R.string.operationsPayGovernment);
            waitFor(() -> field(state, R.id.paymReference).isEnabled() ? true : null,
                    () -> "the state payment form did not load; the screen shows:\n" + shows(main));
            pay(main, state, "123456789012345", "120,00");
            assertEquals("2380.00", server.bank().balance("ana", account.number));
        } finally {
            server.stop();
        }
    }

    /** On a payment form: types the reference and the amount, confirms and gives the password (to the done screen). */
    static void pay(SlidingMenusActivity main, View form, String reference, String amount) throws InterruptedException {
        type(field(form, R.id.paymReference), reference);
        type(field(form, R.id.paymAmount), amount);
        click(form.findViewById(R.id.ButtonCenter));
        // The password is fixed to the one every test in these classes gives its user.
        confirmWithPassword(main, "482915");
    }

    /** On the payment's confirmation: confirms, gives the password and waits for the done screen. */
    static void confirmWithPassword(SlidingMenusActivity main, String password) throws InterruptedException {
        // Waiting for the confirmation layout first makes the click below reach the confirmation's
        // button and not the form's.
        waitFor(() -> shownIn(main, R.id.paymConfDetailsLayout),
                () -> "no payment confirmation; the screen shows:\n" + shows(main));
        click(content(main).findViewById(R.id.ButtonCenter));
        // content(main) is read again at each step because each step replaces the shown screen;
        // the password goes into the field that waitFor returns.
        type(waitFor(() -> shownIn(main, R.id.CredentialsFullPassword),
                () -> "no credentials asked; the screen shows:\n" + shows(main)), password);
        click(content(main).findViewById(R.id.ButtonCenter));
        // Returns only once the done layout is shown, so callers can read the bank's balance right
        // after.
        waitFor(() -> shownIn(main, R.id.paymDoneDetailsLayout),
                () -> "the payment was not done; the screen shows:\n" + shows(main));
    }

    static int R(int id) {
        // Reads an integer resource of the app under test, so tests configure the bank with the
        // same transaction ids the app uses.
        return org.robolectric.RuntimeEnvironment.getApplication().getResources().getInteger(id);
    }

    /** The EditText of a form field (an editable text with a hint). */
    static View field(View form, int id) {
        // Throws a NullPointerException if the form has no view with that id, since the inner
        // lookup is made on null.
        return form.findViewById(id).findViewById(R.id.editableTextHintValue);
    }

    /** The view of the content screen with that id once it is shown, else null. */
    static View shownIn(SlidingMenusActivity main, int id) {
        View view = content(main).findViewById(id);
        // A view that exists but is not shown counts as absent, so waits on it go on until it is
        // displayed.
        return view != null && view.isShown() ? view : null;
    }

    static String shows(SlidingMenusActivity main) {
        // Renders the window's whole view tree as text, used both in contains checks and in
        // failure messages.
        return AppStartTest.screen(main.getWindow().getDecorView(), new StringBuilder()).toString();
    }

    /** Opens the left menu from the header's button and picks the section: returns the screen it shows. */
    static View openMenu(SlidingMenusActivity main, int section) throws InterruptedException {
        // Kept so that the new screen can be told from the old one by identity.
        View before = content(main);
        click(main.findViewById(R.id.HeaderLeftImage));
        ExpandableListView menu = main.findViewById(R.id.LeftMenuListView);
        String title = main.getString(section);
        int position = -1;
        // The loop scans every group without stopping, so if two groups had the same title, the
        // last one would be picked.
        for (int i = 0; i < menu.getExpandableListAdapter().getGroupCount(); i++) {
            if (title.equals(String.valueOf(menu.getExpandableListAdapter().getGroup(i)))) {
                position = i;
            }
        }
        assertTrue("no menu entry " + title, position >= 0);
        // performItemClick takes a list position that counts header rows, so the group's flat
        // position is offset by the header count; the group index is passed as the id.
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(position))
                + menu.getHeaderViewsCount(), position);
        // Done once the content view is a different object from before and is shown.
        return waitFor(() -> content(main) != before && content(main).isShown() ? content(main) : null,
                () -> "the menu entry " + title + " showed nothing; the screen shows:\n" + shows(main));
    }
}
