package pt.millennium.corpApp;

import static org.junit.Assert.assertTrue;
import static pt.millennium.corpApp.RegistrationTest.click;
import static pt.millennium.corpApp.RegistrationTest.waitFor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import obfuscated.AccountInfoFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import standin.bank.Bank;
import standin.bank.StandInBank;
import wit.android.bcpBankingApp.MillenniumEnvironAppMngr;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * The accounts of the logged-in customer (issue 8): from the accounts overview, an account's screen with its
 * tabs, its movements, and the accounts' management, against a bank with several accounts and movements.
 */
@RunWith(AppTestRunner.class)
@Config(application = MillenniumEnvironAppMngr.class, qualifiers = "w360dp-h1280dp")
public class AccountsTest {

    /** Job 2: tapping an account opens its screen; the balances and details tabs show what the bank holds. */
    @Test
    public void anAccountShowsItsBalancesAndDetails() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            SlidingMenusActivity main = logIn(server);

            tapRow(main, "Conta Ordenado");
            waitFor(() -> shownFragment(main) instanceof AccountInfoFragment ? true : null,
                    () -> "no account screen; the screen shows:\n" + screen(main));
            tap(main, main.getString(R.string.accountInfoBalances));
            waitForText(main, "2.361,55");
            tap(main, main.getString(R.string.accountInfoDetails));
            waitForText(main, "PT50");
        } finally {
            server.stop();
        }
    }

    /** A customer with a current account with several movements and a deposit account, logged in. */
    static SlidingMenusActivity logIn(StandInBank server) throws Exception {
        Bank.User ana = server.bank().addUser("ana", "482915", "Ana Costa");
        ana.addAccount("CurrentAccount", "000012345678", "Conta Ordenado", "EUR", "2500.00")
                .addMovement("2026-12-01", "Supermercado Bom Preco", "-84.25")
                .addMovement("2026-12-03", "Transferencia Rui Costa", "150.00")
                .addMovement("2026-12-10", "Pagamento Luz", "-204.20");
        ana.addAccount("TimeDepositAccount", "000087654321", "Poupanca", "EUR", "10000.00");
        return LoginTest.logIn(server, "ana", "482915", "1357");
    }

    static Object shownFragment(SlidingMenusActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.ContentLayout);
    }

    static String screen(SlidingMenusActivity main) {
        return AppStartTest.screen(main.getWindow().getDecorView(), new StringBuilder()).toString();
    }

    static void waitForText(SlidingMenusActivity main, String text) throws InterruptedException {
        waitFor(() -> screen(main).contains(text) ? true : null,
                () -> "no \"" + text + "\" shown; the screen shows:\n" + screen(main));
    }

    /** The shown text view with this text (waits for it). */
    static View shownText(SlidingMenusActivity main, String text) throws InterruptedException {
        return waitFor(() -> find(main.getWindow().getDecorView(), text),
                () -> "no \"" + text + "\" shown; the screen shows:\n" + screen(main));
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown view with this text, or the nearest clickable view around it. */
    static void tap(SlidingMenusActivity main, String text) throws InterruptedException {
        View view = shownText(main, text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** Taps the list row that shows this text. */
    static void tapRow(SlidingMenusActivity main, String text) throws InterruptedException {
        View view = shownText(main, text);
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) view.getParent();
        int position = list.getPositionForView(view);
        assertTrue(list.performItemClick(view, position, list.getItemIdAtPosition(position)));
        waitFor(() -> true, "");
    }
}
