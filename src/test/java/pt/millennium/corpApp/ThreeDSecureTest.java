package pt.millennium.corpApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.millennium.corpApp.RegistrationTest.click;
import static pt.millennium.corpApp.RegistrationTest.type;
import static pt.millennium.corpApp.RegistrationTest.waitFor;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import androidx.fragment.app.Fragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import standin.bank.Bank;
import standin.bank.StandInBank;
import wit.android.bcpBankingApp.MillenniumEnvironAppMngr;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;
import wit.android.bcpBankingApp.ui.views.Custom3DSecureDialog;

/**
 * 3-D Secure confirmation of an online card purchase: at login the bank's client info lists the purchase waiting
 * for the customer, the app fetches the wallet information and shows the purchase's popup (store, amount,
 * countdown); the customer authorises it with the password and the bank marks it confirmed. When the countdown
 * runs out first, the app tells that the time is up and the bank gets no decision.
 */
@RunWith(AppTestRunner.class)
@Config(application = MillenniumEnvironAppMngr.class, qualifiers = "w360dp-h1280dp")
public class ThreeDSecureTest {

    @Test
    public void theCustomerConfirmsAPendingPurchaseWithThePassword() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            Bank.Purchase purchase = seed(server, "351911000001", 120_000);
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");

            View popup = dialog(main, "default");
            String shown = AppStartTest.screen(popup, new StringBuilder()).toString();
            assertTrue(shown, shown.contains("Loja Exemplo") && shown.contains("45,90 EUR"));
            click(popup.findViewById(R.id.button_yes));
            View credentials = dialog(main, "authCredentials");
            click(waitFor(() -> shownView(credentials, R.id.btConfirmAuthentication), "no confirm button"));
            type(waitFor(() -> shownView(credentials, R.id.CredentialsFullPassword), "no password field"), "482915");
            click(shownView(credentials, R.id.ButtonCenter));
            dialog(main, "success");
            assertEquals("CONFIRMED", server.bank().purchaseState(purchase));
        } finally {
            server.stop();
        }
    }

    @Test
    public void thePopupTellsWhenThePurchaseTimedOut() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            Bank.Purchase purchase = seed(server, "351911000001", 90_000);
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");

            dialog(main, "default");
            // the countdown's clock (the main looper's) runs on past the purchase's deadline
            for (int i = 0; i < 120 && popup(main, "expired") == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            click(dialog(main, "expired").findViewById(R.id.button_ok));
            assertTrue(main.getNavigationState().pendingRegistration.completed);
            // no decision reached the bank (its own deadline, in real time, is still ahead)
            assertEquals("PENDING", server.bank().purchaseState(purchase));
        } finally {
            server.stop();
        }
    }

    /**
     * Ana with a current account and a credit card, the 3-D Secure confirmation's limits, and an online purchase of
     * 45.90 EUR with the card waiting for her decision for the given time; her wallet's phone is the mobile number.
     */
    static Bank.Purchase seed(StandInBank server, String mobile, long validMillis) {
        Bank.User ana = server.bank().addUser("ana", "482915", "Ana Costa");
        ana.mobile = mobile;
        ana.addAccount("CurrentAccount", "000012345678", "Conta Ordenado", "EUR", "2500.00");
        Bank.Account card = ana.addAccount("CardAccount", "000055554444", "Cartao Credito", "EUR", "1500.00");
        server.bank().addTransactionConfiguration(integer(R.integer.secure3dTransID), integer(R.integer.secure3dSubTransID),
                "0.01", "5000.00", "EUR");
        return server.bank().addPurchase(ana, card, "Loja Exemplo", "Compra online", "45.90", "EUR", validMillis);
    }

    static int integer(int integerId) {
        return org.robolectric.RuntimeEnvironment.getApplication().getResources().getInteger(integerId);
    }

    /** The window of the 3-D Secure popup of that type once it shows. */
    static View dialog(SlidingMenusActivity main, String type) throws InterruptedException {
        return waitFor(() -> popup(main, type), () -> "no 3-D Secure popup " + type + "; fragments "
                + main.getSupportFragmentManager().getFragments());
    }

    /** The window of the 3-D Secure popup of that type if it shows. */
    static View popup(SlidingMenusActivity main, String type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Custom3DSecureDialog && type.equals(((Custom3DSecureDialog) fragment).dialogType)) {
                Dialog dialog = ((Custom3DSecureDialog) fragment).getDialog();
                if (dialog != null && dialog.isShowing()) {
                    return dialog.getWindow().getDecorView();
                }
            }
        }
        return null;
    }

    static View shownView(View root, int id) {
        View view = root.findViewById(id);
        return view != null && view.isShown() ? view : null;
    }
}
