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
 * Scheduled transfers and standing orders (issue 9.2, 9.3) from the logged-in app against the stand-in bank:
 * a monthly transfer set on the transfer form's schedule screen becomes one of the bank's standing orders.
 */
@RunWith(AppTestRunner.class)
@Config(application = MillenniumEnvironAppMngr.class, qualifiers = "w360dp-h1280dp")
public class StandingOrdersTest {

    @Test
    public void aMonthlyTransferBecomesAStandingOrder() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            server.bank().addTransactionConfiguration(128, 127, "1.00", "50000.00", "EUR");
            SlidingMenusActivity main = TransfersTest.logIn(server);
            menu(main, R.string.operationsTransferInternal);
            View form = form(main);
            type(field(form, R.id.transfDstAcc), "000087654321");
            type(field(form, R.id.transfAmount), "40,00");
            click(form.findViewById(R.id.transferSchedule));
            View schedule = screen(main, "SchedulerFragment");
            click(schedule.findViewById(R.id.ScheduleRepeatTypeSelector));
            pick(schedule.findViewById(R.id.ScheduleRepeatTypesListView), 2);
            click(schedule.findViewById(R.id.ScheduleStartDate));
            click(schedule.findViewById(R.id.ScheduleEndTypeSelector));
            pick(schedule.findViewById(R.id.ScheduleEndTypesListView), 2);
            click(schedule.findViewById(R.id.rightMenuViewMain));

            form = form(main);
            click(form.findViewById(R.id.ButtonCenter));
            click(screen(main, "TransferConfirmFragment").findViewById(R.id.ButtonCenter));
            View credentials = screen(main, "CredentialsFragment");
            type(credentials.findViewById(R.id.CredentialsFullPassword), "482915");
            click(credentials.findViewById(R.id.ButtonCenter));
            screen(main, "TransferDoneFragment");
            assertEquals("[000012345678 -> 000087654321 40.00 B]", server.bank().standingOrders("ana").toString());
        } finally {
            server.stop();
        }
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
            menu(main, R.string.operationsStandingOrders);
            View list = screen(main, "StandingOrdersFragment");
            ListView orders = list.findViewById(R.id.standingOrdersListView);
            PinRecoveryTest.until(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 1 ? true : null,
                    "no standing order listed:\n" + AppStartTest.screen(list, new StringBuilder()));
            View row = orders.getAdapter().getView(0, null, orders);
            String shown = AppStartTest.screen(row, new StringBuilder()).toString();
            assertTrue(shown, shown.contains("Renda") && shown.contains("75"));
            click(row);

            View detail = screen(main, "StandingOrderDetailFragment");
            View cancel = PinRecoveryTest.until(() -> ((androidx.recyclerview.widget.RecyclerView) detail
                    .findViewById(R.id.standingOrderDetailRecyclerView)).getAdapter() != null ? detail.findViewById(R.id.LeftButton) : null, "no standing order detail");
            click(cancel);
            android.app.AlertDialog ask = PinRecoveryTest.until(() -> {
                for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog.isShowing() && dialog instanceof android.app.AlertDialog && AppStartTest.screen(dialog.getWindow()
                            .getDecorView(), new StringBuilder()).toString().contains(main.getString(R.string.operationsStandingOrderDetailTitle))) {
                        return (android.app.AlertDialog) dialog;
                    }
                }
                return null;
            }, "no confirmation asked");
            click(LogoutTest.button(ask, main.getString(R.string.ok)));
            View credentials = screen(main, "CredentialsFragment");
            type(credentials.findViewById(R.id.CredentialsFullPassword), "111111");
            click(credentials.findViewById(R.id.ButtonCenter));
            screen(main, "StandingOrderConfirmDoneFragment");
            assertEquals("[]", server.bank().standingOrders("rui").toString());
        } finally {
            server.stop();
        }
    }

    /** Clicks the row at this position of a picker list (its adapter's own row and listener). */
    static void pick(ListView list, int position) {
        click(list.getAdapter().getView(position, null, list));
    }
}
