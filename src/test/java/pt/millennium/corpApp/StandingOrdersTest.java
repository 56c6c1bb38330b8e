/*
 * Drives standing orders through the app's UI against a bank server that each test starts on port
 * 443. The tests reuse the transfer helpers of TransfersTest and the login and wait helpers of the
 * other test classes. Two tests fill the internal transfer form, schedule it on the scheduler
 * screen, confirm it with the password and read the bank's standing orders back as text. The
 * others seed an order in the bank, open it from the menu's list and its detail screen, and then
 * cancel it, modify it or check which actions it offers. Each wait goes through
 * PinRecoveryTest.until with a supplier that returns null to keep waiting, so a view is read only
 * once the screen that owns it is shown.
 */
package pt.millennium.corpApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pt.millennium.corpApp.RegistrationTest.click;
import static pt.millennium.corpApp.RegistrationTest.type;
import static pt.millennium.corpApp.TransfersTest.field;
import static pt.millennium.corpApp.TransfersTest.form;
import static pt.millennium.corpApp.TransfersTest.menu;
import static pt.millennium.corpApp.TransfersTest.screen;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import standin.bank.Bank;
import standin.bank.StandInBank;
import wit.android.bcpBankingApp.MillenniumEnvironAppMngr;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * Scheduled transfers and standing orders from the logged-in app against the stand-in bank:
 * a monthly transfer set on the transfer form's schedule screen becomes one of the bank's standing orders; the bank's
 * orders are listed, cancelled and modified, and the bank makes their transfers on their days.
 */
@RunWith(AppTestRunner.class)
@Config(application = MillenniumEnvironAppMngr.class, qualifiers = "w360dp-h1280dp")
public class StandingOrdersTest {

    @Test
    public void aMonthlyTransferBecomesAStandingOrder() throws Exception {
        // Each test starts its own server and stops it in the finally block, so port 443 is free
        // again for the next test even when an assertion fails.
        StandInBank server = new StandInBank().start(443);
        try {
            server.bank().addTransactionConfiguration(128, 127, "1.00", "50000.00", "EUR");
            SlidingMenusActivity main = TransfersTest.logIn(server);
            // This picks the end type at position 2 with no count to type. The next test uses
            // position 0 with a count of six, which the confirmation then shows as an end after a
            // fixed number of times.
            scheduleMonthlyTransfer(main, 2, null);
            TransfersTest.confirmWithPassword(main);
            // The bank prints each order as source -> destination and amount. The 40,00 typed on
            // the form arrives as 40.00, going from the first to the second account that
            // TransfersTest.logIn seeds.
            assertEquals("[000012345678 -> 000087654321 40.00 B]", server.bank().standingOrders("ana").toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aMonthlyTransferEndingAfterANumberOfTimesKeepsTheCount() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            server.bank().addTransactionConfiguration(128, 127, "1.00", "50000.00", "EUR");
            SlidingMenusActivity main = TransfersTest.logIn(server);
            scheduleMonthlyTransfer(main, 0, "6");
            // The confirmation is read before the password is given, while TransferConfirmFragment
            // is still the shown screen.
            String confirm = AppStartTest.screen(screen(main, "TransferConfirmFragment"), new StringBuilder()).toString();
            // The expected text is the app's own fixed-number end string formatted with 6, so the
            // check follows the resource's wording.
            assertTrue(confirm, confirm.contains(main.getString(R.string.operationsStandingOrderDetailEndFixedNr, 6)));
            TransfersTest.confirmWithPassword(main);
            // The x6 suffix is the count that the bank stored with the order.
            assertEquals("[000012345678 -> 000087654321 40.00 B x6]", server.bank().standingOrders("ana").toString());
        } finally {
            server.stop();
        }
    }

    /**
     * Fills the internal transfer form, schedules it monthly from today with the end type at the list's position
     * (and the number of times, where given) on the schedule screen, and confirms the form.
     */
    private static void scheduleMonthlyTransfer(SlidingMenusActivity main, int endType, String times) throws Exception {
        menu(main, R.string.operationsTransferInternal);
        View form = form(main);
        type(field(form, R.id.transfDstAcc), "000087654321");
        type(field(form, R.id.transfAmount), "40,00");
        // This opens the scheduler on top of the form. The form is looked up again at the end
        // instead of reusing this view.
        click(form.findViewById(R.id.transferSchedule));
        View schedule = screen(main, "SchedulerFragment");
        click(schedule.findViewById(R.id.ScheduleRepeatTypeSelector));
        // Clicking the selector first shows the picker list, and then the repeat type is taken at
        // position 2.
        pick(schedule.findViewById(R.id.ScheduleRepeatTypesListView), 2);
        // The start date field is only clicked, which leaves the date the field offers.
        click(schedule.findViewById(R.id.ScheduleStartDate));
        click(schedule.findViewById(R.id.ScheduleEndTypeSelector));
        pick(schedule.findViewById(R.id.ScheduleEndTypesListView), endType);
        // Only an end type with a count has a field to fill, so callers pass null for the others.
        if (times != null) {
            type(field(schedule, R.id.ScheduleEndValueFixedNr), times);
        }
        // The scheduler's right header button closes it with the chosen schedule.
        click(schedule.findViewById(R.id.rightMenuViewMain));
        // form(main) waits again until the transfer form is the visible fragment before its
        // continue button is clicked.
        click(form(main).findViewById(R.id.ButtonCenter));
    }

    @Test
    public void aStandingOrderOfTheBankIsListedAndCancelled() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            server.bank().addTransactionConfiguration(126, 125, "1.00", "50000.00", "EUR");
            Bank.User rui = server.bank().addUser("rui", "111111", "Rui Lopes");
            rui.addAccount("CurrentAccount", "000012345678", "Conta Ordenado", "EUR", "2500.00");
            server.bank().addStandingOrder(rui.addAccount("CurrentAccount", "000087654321", "Conta Casa", "EUR", "300.00"),
                    "000055554444", "Renda", "75.00", "B", "2026-12-20");
            SlidingMenusActivity main = LoginTest.logIn(server, "rui", "111111", "1357");
            // listedOrder returns a row built by the adapter, so the check below reads that row's
            // own text.
            View row = listedOrder(main);
            String shown = AppStartTest.screen(row, new StringBuilder()).toString();
            assertTrue(shown, shown.contains("Renda") && shown.contains("75"));
            click(row);
            // The left button of the detail is the cancel action, and it asks for confirmation in
            // an AlertDialog.
            click(detailButton(main, R.id.LeftButton));
            android.app.AlertDialog ask = PinRecoveryTest.until(() -> {
                // getShownDialogs still holds dialogs shown earlier in the test. That is why only
                // one that is still showing, is an AlertDialog and holds the detail title counts
                // as the confirmation.
                for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog.isShowing() && dialog instanceof android.app.AlertDialog && AppStartTest.screen(dialog.getWindow()
                            .getDecorView(), new StringBuilder()).toString().contains(main.getString(R.string.operationsStandingOrderDetailTitle))) {
                        return (android.app.AlertDialog) dialog;
                    }
                }
                return null;
            }, "no confirmation asked");
            // OK on the confirmation leads to the password screen.
            click(LogoutTest.button(ask, main.getString(R.string.ok)));
            View credentials = screen(main, "CredentialsFragment");
            type(credentials.findViewById(R.id.CredentialsFullPassword), "111111");
            click(credentials.findViewById(R.id.ButtonCenter));
            String done = AppStartTest.screen(screen(main, "StandingOrderConfirmDoneFragment"), new StringBuilder()).toString();
            assertTrue(done, done.contains(main.getString(R.string.operationsStandingOrderCancelDoneInfo))); // not pending
            // The customer's order list in the bank is empty afterwards, which its toString prints
            // as [].
            assertEquals("[]", server.bank().standingOrders("rui").toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aStandingOrderAmountIsModified() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            server.bank().addTransactionConfiguration(126, 125, "1.00", "50000.00", "EUR");
            // Both configurations are added here, while the next test adds only this second one.
            server.bank().addTransactionConfiguration(130, 129, "1.00", "50000.00", "EUR");
            Bank.User rui = server.bank().addUser("rui", "111111", "Rui Lopes");
            server.bank().addStandingOrder(rui.addAccount("CurrentAccount", "000087654321", "Conta Casa", "EUR", "300.00"),
                    "000055554444", "Renda", "75.00", "B", "2027-01-20");
            SlidingMenusActivity main = LoginTest.logIn(server, "rui", "111111", "1357");
            click(listedOrder(main));
            click(detailButton(main, R.id.RightButton));
            View form = screen(main, "StandingOrderFormFragment");
            // Waits for the loading dialog to close, so the amount is typed into the form once its
            // data has loaded.
            loaded(main);
            type(form.findViewById(R.id.StandingOrderFormAmountEditable).findViewById(R.id.editableTextHintValue), "90,00");
            click(form.findViewById(R.id.ButtonCenter));
            // The confirm button is kept so that its later GONE state can mark the end of the
            // modification on the same StandingOrderConfirmDoneFragment.
            View confirm = screen(main, "StandingOrderConfirmDoneFragment").findViewById(R.id.standOrdConfirmButton);
            click(confirm);
            View credentials = screen(main, "CredentialsFragment");
            type(credentials.findViewById(R.id.CredentialsFullPassword), "111111");
            click(credentials.findViewById(R.id.ButtonCenter));
            // The confirm and done states share one fragment tag, so the hidden confirm button is
            // what shows that the bank's answer arrived.
            PinRecoveryTest.until(() -> confirm.getVisibility() == View.GONE ? true : null, "the modification was not done");
            String done = AppStartTest.screen(screen(main, "StandingOrderConfirmDoneFragment"), new StringBuilder()).toString();
            assertTrue(done, done.contains(main.getString(R.string.operationsStandingOrderDoneInfo)) // not pending
                    && done.contains("PT50 0000 5555 4444")); // the target account
            // The amount went from 75.00 to 90.00 (typed as 90,00), while the source and
            // destination stay as seeded.
            assertEquals("[000087654321 -> 000055554444 90.00 B]", server.bank().standingOrders("rui").toString());

            // The list is opened again from the menu, and its single row must now show the new
            // amount.
            String shown = AppStartTest.screen(listedOrder(main), new StringBuilder()).toString();
            assertTrue(shown, shown.contains("90"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void anOrderWithoutTheCancellationConfigurationIsShownAndModifiable() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            // Only the 130/129 configuration is added, unlike the previous test, so the detail
            // must offer editing but not cancelling.
            server.bank().addTransactionConfiguration(130, 129, "1.00", "50000.00", "EUR");
            Bank.User rui = server.bank().addUser("rui", "111111", "Rui Lopes");
            server.bank().addStandingOrder(rui.addAccount("CurrentAccount", "000087654321", "Conta Casa", "EUR", "300.00"),
                    "000055554444", "Renda", "75.00", "B", "2027-01-20");
            SlidingMenusActivity main = LoginTest.logIn(server, "rui", "111111", "1357");
            click(listedOrder(main));
            // The edit button is fetched first because detailButton waits for the detail to load.
            // The left button's visibility is therefore checked only on a loaded detail.
            View edit = detailButton(main, R.id.RightButton);
            assertTrue("a cancellation without its configuration is offered", !detailButton(main, R.id.LeftButton).isShown());
            click(edit);
            // Showing the form is the only check here, because screen fails the test if the form
            // never appears.
            screen(main, "StandingOrderFormFragment");
        } finally {
            server.stop();
        }
    }

    @Test
    public void theBankMakesAStandingOrderTransferOnItsDay() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            // No transaction configuration is added, because the app only logs in and shows the
            // accounts.
            Bank.User rui = server.bank().addUser("rui", "111111", "Rui Lopes");
            // The order's date is today in yyyy-MM-dd form, so the bank makes its transfer by the
            // time the accounts are loaded.
            server.bank().addStandingOrder(rui.addAccount("CurrentAccount", "000087654321", "Conta Casa", "EUR", "300.00"),
                    "000055554444", "Renda", "75.00", "B", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
            SlidingMenusActivity main = LoginTest.logIn(server, "rui", "111111", "1357");
            String accounts = AppStartTest.screen(main.getWindow().getDecorView(), new StringBuilder()).toString();
            // 300.00 minus the order's 75.00 leaves 225.00, which the app shows as 225,00 EUR.
            assertTrue(accounts, accounts.contains("225,00 EUR"));
        } finally {
            server.stop();
        }
    }

    /** Waits until the app's loading dialog is gone (the screen's data loaded), as the user does before going on. */
    static void loaded(SlidingMenusActivity main) throws InterruptedException {
        // The supplier returns null, to keep waiting, while any showing dialog holds the loading
        // message, and returns true once none does. A loading dialog that has not shown yet is not
        // waited for.
        PinRecoveryTest.until(() -> {
            for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && AppStartTest.screen(dialog.getWindow().getDecorView(), new StringBuilder())
                        .toString().contains(main.getString(R.string.loadingMsg))) {
                    return null;
                }
            }
            return true;
        }, "still loading");
    }

    /** Opens the standing orders from the menu: the one order listed, once it is. */
    static View listedOrder(SlidingMenusActivity main) throws InterruptedException {
        menu(main, R.string.operationsStandingOrders);
        View list = screen(main, "StandingOrdersFragment");
        ListView orders = list.findViewById(R.id.standingOrdersListView);
        // Waits for exactly one order, as each test seeds one. The text in the failure message is
        // the list as it was when the wait began, because the string is built once at call time.
        PinRecoveryTest.until(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 1 ? true : null,
                "no standing order listed:\n" + AppStartTest.screen(list, new StringBuilder()));
        // getView with a null convertView builds a new row for position 0 outside the ListView's
        // own children.
        return orders.getAdapter().getView(0, null, orders);
    }

    /** A button (cancel or edit) of the standing order's detail screen, once the order is shown. */
    static View detailButton(SlidingMenusActivity main, int button) throws InterruptedException {
        View detail = screen(main, "StandingOrderDetailFragment");
        // The detail counts as loaded once its RecyclerView has an adapter. The button is then
        // returned even if it is hidden, which is why callers check isShown themselves.
        return PinRecoveryTest.until(() -> ((androidx.recyclerview.widget.RecyclerView) detail
                .findViewById(R.id.standingOrderDetailRecyclerView)).getAdapter() != null ? detail.findViewById(button) : null,
                "no standing order detail");
    }

    /** Clicks the row at this position of a picker list (its adapter's own row and listener). */
    static void pick(ListView list, int position) {
        // The row is built by the adapter and clicked on its own, so only a listener set on the
        // row itself reacts, not the ListView's item click listener.
        click(list.getAdapter().getView(position, null, list));
    }
}
