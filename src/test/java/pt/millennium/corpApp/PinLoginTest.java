package pt.millennium.corpApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pt.millennium.corpApp.RegistrationTest.click;
import static pt.millennium.corpApp.RegistrationTest.waitFor;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import obfuscated.BalanceErrorFragment;
import obfuscated.ConfirmPukFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import standin.bank.Bank;
import standin.bank.StandInBank;
import wit.android.bcpBankingApp.MillenniumEnvironAppMngr;
import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * PIN login on a later start of the registered app: the pre-login screen opens the PIN screen, its keypad takes
 * the PIN, and the app logs in to the accounts; wrong PINs count the retries down until the login locks.
 */
@RunWith(AppTestRunner.class)
@Config(application = MillenniumEnvironAppMngr.class, qualifiers = "w360dp-h1280dp")
public class PinLoginTest {

    @Test
    public void theRightPinOpensTheAccounts() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            Bank.User ana = server.bank().addUser("ana", "482915", "Ana Costa");
            ana.addAccount("CurrentAccount", "000012345678", "Conta Ordenado", "EUR", "2500.00");
            SlidingMenusActivity main = restart(LoginTest.logIn(server, "ana", "482915", "1357"));
            typePin(main, "1357");
            LoginTest.loggedIn(main);

            // once more (the app has changed its client key at the last PIN login: the bank's answer makes it
            // hand the new key over first)
            main = restart(main);
            ana.addAccount("CurrentAccount", "000055556666", "Conta Casa", "EUR", "310.40");
            server.bank().expireSessions();
            typePin(main, "1357");
            LoginTest.loggedIn(main);
            String screen = AppStartTest.screen(main.getWindow().getDecorView(), new StringBuilder()).toString();
            assertTrue(screen, screen.contains("Conta Casa") && screen.contains("310,40 EUR"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void wrongPinsCountDownAndThenLockTheLogin() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            server.bank().addUser("ana", "482915", "Ana Costa");
            SlidingMenusActivity main = restart(LoginTest.logIn(server, "ana", "482915", "1357"));

            int retries = ApplicationManager.instance.getPinRetries();
            typePin(main, "2468");
            assertEquals(retries - 1, ApplicationManager.instance.getPinRetries());
            assertEquals(main.getString(R.string.loginPINDifferentFromStored), alertText());
            for (int left = retries - 1; left > 0; left--) {
                typePin(main, "9999");
            }
            ConfirmPukFragment locked = waitFor(() -> (ConfirmPukFragment) main.getSupportFragmentManager()
                    .findFragmentByTag("ConfirmPukFragment"), "the login did not lock");
            assertTrue(locked.isVisible());
            assertEquals(main.getString(R.string.loginBlockedPinRecoveryMessage), locked.messageView.getText().toString());
        } finally {
            server.stop();
        }
    }

    /** The app closed and opened again from the launcher: the public area with the PIN screen. */
    static SlidingMenusActivity restart(SlidingMenusActivity main) throws Exception {
        main.finish();
        return AppStartTest.start();
    }

    /** Types the PIN on the login screen's keypad, once it shows. */
    static void typePin(SlidingMenusActivity main, String pin) throws InterruptedException {
        View keypad = waitFor(() -> {
            Fragment preLogin = main.getSupportFragmentManager().findFragmentByTag("PreLoginFragment");
            Fragment pinScreen = preLogin == null || !preLogin.isAdded() ? null
                    : preLogin.getChildFragmentManager().findFragmentByTag(BalanceErrorFragment.LOG_TAG);
            Fragment pad = pinScreen == null ? null : pinScreen.getChildFragmentManager().findFragmentByTag("KeyboardFragment");
            return pad != null && pad.getView() != null && pad.getView().isShown() ? pad.getView() : null;
        }, () -> "no PIN keypad shown; the screen shows:\n"
                + AppStartTest.screen(main.getWindow().getDecorView(), new StringBuilder()));
        for (char digit : pin.toCharArray()) {
            click(keypad.findViewWithTag(String.valueOf(digit)));
        }
    }

    /** The message of the alert shown last. */
    static String alertText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
