package pt.millennium.corpApp;

import static pt.millennium.corpApp.AccountsTest.customer;
import static pt.millennium.corpApp.AccountsTest.screen;
import static pt.millennium.corpApp.AccountsTest.shownFragment;
import static pt.millennium.corpApp.AccountsTest.shownText;
import static pt.millennium.corpApp.AccountsTest.tap;
import static pt.millennium.corpApp.AccountsTest.tapRow;
import static pt.millennium.corpApp.AccountsTest.waitForText;
import static pt.millennium.corpApp.RegistrationTest.waitFor;

import android.view.View;
import android.widget.AdapterView;

import obfuscated.AccountInfoFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import standin.bank.Bank;
import standin.bank.StandInBank;
import wit.android.bcpBankingApp.MillenniumEnvironAppMngr;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * The other account types of the logged-in customer: a time deposit's and a loan's screens
 * and the securities portfolio, from the accounts overview, against the stand-in bank.
 */
@RunWith(AppTestRunner.class)
@Config(application = MillenniumEnvironAppMngr.class, qualifiers = "w360dp-h1280dp")
public class AccountTypesTest {

    /**
     * A time deposit's screen (its own tabs): its movements (its opening), the interest over its term, net of tax, and
     * its opening day.
     */
    @Test
    public void aTimeDepositShowsItsDetails() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            Bank.User ana = customer(server);
            server.bank().setDepositTerms(ana, "000087654321", "2026-06-15", 12, "3.00");
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");

            tapRow(main, "Poupanca");
            waitFor(() -> shownFragment(main) instanceof AccountInfoFragment ? true : null,
                    () -> "no account screen; the screen shows:\n" + screen(main));
            String[] tabs = main.getResources().getStringArray(R.array.accountInfoTabsTime);
            waitForText(main, "Constituicao\n10.000,00");
            tap(main, tabs[1]);
            waitForText(main, "10.216,00");
            tap(main, tabs[2]);
            waitForText(main, "2026/06/15");
        } finally {
            server.stop();
        }
    }

    /**
     * A loan's screen (its own tabs): the amount still available under its limit, the coverage of the debt by the
     * customer's securities (their value over the debt), the exposure (the debt over their value) and the most exposure
     * the bank allows (the inverse of the coverage it asks for, 130%).
     */
    @Test
    public void aLoanShowsItsDetails() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            Bank.User ana = customer(server);
            ana.addAccount("LoanAccount", "000077788899", "Credito Titulos", "EUR", "-12000.00");
            server.bank().setLoanTerms(ana, "000077788899", "20000.00", "Euribor 6M", "2.50", "1.50");
            ana.addAccount("SecuritiesAccount", "000066655544", "Carteira Titulos", "EUR", "0.00");
            server.bank().addPosition(ana, "000066655544", "PTEDP0AM0009", "EDP", 5000, "3.85");
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");

            tapRow(main, "Credito Titulos");
            waitFor(() -> shownFragment(main) instanceof AccountInfoFragment ? true : null,
                    () -> "no account screen; the screen shows:\n" + screen(main));
            tap(main, main.getResources().getStringArray(R.array.accountInfoTabsLoan)[0]);
            waitForText(main, "8.000,00");
            tap(main, main.getResources().getStringArray(R.array.accountInfoTabsLoan)[1]);
            waitForText(main, "160,42");
            View row = shownText(main, "160,42");
            while (!(row.getParent() instanceof AdapterView)) {
                row = (View) row.getParent();
            }
            AdapterView<?> details = (AdapterView<?>) row.getParent();
            details.setSelection(details.getCount() - 1); // the exposure rows end the list
            waitForText(main, "exposure degree\n62,34\n%\n");
            waitForText(main, "max exposure degree\n76,92\n%\n");
        } finally {
            server.stop();
        }
    }

    /** A securities account's screen (AccountsStockDetailFragment) lists its positions: shares and prices. */
    @Test
    public void thePortfolioShowsItsPositions() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            Bank.User ana = customer(server);
            ana.addAccount("SecuritiesAccount", "000066655544", "Carteira Titulos", "EUR", "0.00");
            server.bank().addPosition(ana, "000066655544", "PTEDP0AM0009", "EDP", 1000, "3.85");
            server.bank().addPosition(ana, "000066655544", "PTGAL0AM0009", "GALP ENERGIA", 250, "16.20");
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");

            tapRow(main, "Carteira Titulos");
            waitFor(() -> shownFragment(main) instanceof AccountInfoFragment ? true : null,
                    () -> "no account screen; the screen shows:\n" + screen(main));
            waitForText(main, "GALP ENERGIA");
            waitForText(main, "16,20 EUR");
            waitForText(main, "1.000,00");
        } finally {
            server.stop();
        }
    }
}
