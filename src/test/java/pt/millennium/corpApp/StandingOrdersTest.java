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

    /** Clicks the row at this position of a picker list (its adapter's own row and listener). */
    static void pick(ListView list, int position) {
        click(list.getAdapter().getView(position, null, list));
    }
}
