package pt.millennium.corpApp;

import static org.junit.Assert.assertTrue;
import static pt.millennium.corpApp.RegistrationTest.click;
import static pt.millennium.corpApp.RegistrationTest.content;
import static pt.millennium.corpApp.RegistrationTest.shown;
import static pt.millennium.corpApp.RegistrationTest.waitFor;

import android.view.View;

import obfuscated.AccountsFragment;
import obfuscated.LoggedInHeaderFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import standin.bank.Bank;
import standin.bank.StandInBank;
import wit.android.bcpBankingApp.MillenniumEnvironAppMngr;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * Login right after the registration ("Start using"): the bank logs the device in, the app loads what a session
 * needs and opens the logged-in area with the accounts overview from the bank.
 */
@RunWith(AppTestRunner.class)
@Config(application = MillenniumEnvironAppMngr.class, qualifiers = "w360dp-h1280dp")
public class LoginTest {

    @Test
    public void theRegisteredCustomerSeesTheAccountsAndBalances() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            Bank.User ana = server.bank().addUser("ana", "482915", "Ana Costa");
            ana.addAccount("CurrentAccount", "000012345678", "Conta Ordenado", "EUR", "2500.00");
            ana.addAccount("TimeDepositAccount", "000087654321", "Poupanca", "EUR", "10000.00");
            SlidingMenusActivity main = logIn(server, "ana", "482915", "1357");

            String screen = waitFor(() -> {
                String shown = AppStartTest.screen(main.getWindow().getDecorView(), new StringBuilder()).toString();
                return shown.contains("Conta Ordenado") && shown.contains("Poupanca") ? shown : null;
            }, "the accounts did not show");
            assertTrue(screen, screen.contains("2.500,00 EUR") && screen.contains("10.000,00 EUR"));
            assertTrue(screen, screen.contains("Hello ANA COSTA"));
        } finally {
            server.stop();
        }
    }

    /**
     * Registers the device for the bank's user (added by the caller, with any accounts) and logs in with "Start
     * using": returns once the logged-in area shows the accounts overview.
     */
    static SlidingMenusActivity logIn(StandInBank server, String username, String password, String pin)
            throws Exception {
        SlidingMenusActivity main = RegistrationTest.registerDevice(server, username, password, pin);
        click(shown(content(main), R.id.PreRegisterFinalDisclaimerLayout, R.id.PreRegisterFinalDisclaimerStartUsing));
        return loggedIn(main);
    }

    /** Waits until the logged-in area shows the accounts overview with its list loaded. */
    static SlidingMenusActivity loggedIn(SlidingMenusActivity main) throws InterruptedException {
        waitFor(() -> {
            Object header = main.getSupportFragmentManager().findFragmentById(R.id.HeaderLayout);
            Object accounts = main.getSupportFragmentManager().findFragmentByTag("AccountsFragment");
            return header instanceof LoggedInHeaderFragment && accounts instanceof AccountsFragment
                    && ((AccountsFragment) accounts).isVisible() && ((AccountsFragment) accounts).accountsAdapter != null
                    ? main : null;
        }, () -> "the logged-in area with the accounts did not show; fragments "
                + main.getSupportFragmentManager().getFragments() + "; the screen shows:\n"
                + AppStartTest.screen(main.getWindow().getDecorView(), new StringBuilder()));
        return main;
    }
}
