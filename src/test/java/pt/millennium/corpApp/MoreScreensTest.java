package pt.millennium.corpApp;

import static org.junit.Assert.assertEquals;
import static pt.millennium.corpApp.RegistrationTest.waitFor;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import standin.bank.Bank;
import standin.bank.StandInBank;
import wit.android.bcpBankingApp.MillenniumEnvironAppMngr;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * Further screens of the logged-in app (issue 12): assets and liabilities.
 */
@RunWith(AppTestRunner.class)
@Config(application = MillenniumEnvironAppMngr.class, qualifiers = "w360dp-h1280dp")
public class MoreScreensTest {

    /** Job 12.3: the menu's assets and liabilities show the bank's totals of the customer's accounts. */
    @Test
    public void assetsAndLiabilitiesShowTheBanksTotals() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            Bank.User ana = AccountsTest.customer(server);
            ana.addAccount("CardAccount", "000033344455", "Cartao Credito", "EUR", "1500.00")
                    .addMovement("2026-12-02", "Livraria", "-300.00");
            ana.addAccount("LoanAccount", "000066677788", "Credito Habitacao", "EUR", "-20000.00");
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");

            View screen = MenuTest.openFromMenu(main, R.string.totalAssets, "AssetsAndLiabilitiesFragment").requireView();
            waitFor(() -> right(screen, R.id.total).contains("7.938,45") ? true : null,
                    () -> "no total; the screen shows:\n" + AccountsTest.screen(main));
            assertEquals("2.361,55", right(screen, R.id.currentAccAssets));
            assertEquals("12.361,55", right(screen, R.id.assetsMain));
            assertEquals("300,00", right(screen, R.id.creditCardsLiabilities));
            assertEquals("20.300,00", right(screen, R.id.liabilitiesMain));
        } finally {
            server.stop();
        }
    }

    static String right(View screen, int row) {
        return ((TextView) screen.findViewById(row).findViewById(R.id.rightText)).getText().toString();
    }
}
