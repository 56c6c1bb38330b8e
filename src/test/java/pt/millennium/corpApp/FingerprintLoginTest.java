package pt.millennium.corpApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pt.millennium.corpApp.PinRecoveryTest.until;

import android.hardware.fingerprint.FingerprintManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import standin.bank.Bank;
import standin.bank.StandInBank;
import wit.android.bcpBankingApp.MillenniumEnvironAppMngr;
import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * Fingerprint login on a later start of the app, once it was switched on in Settings: the PIN screen listens
 * on the sensor, the finger is recognised, the app asks the bank for the rest of the PIN (getTouchIdPinPositions)
 * and logs in to the accounts.
 */
@RunWith(AppTestRunner.class)
@Config(application = MillenniumEnvironAppMngr.class, qualifiers = "w360dp-h1280dp")
public class FingerprintLoginTest {

    @Test
    public void aRecognisedFingerOpensTheAccounts() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            Bank.User ana = server.bank().addUser("ana", "482915", "Ana Costa");
            ana.addAccount("CurrentAccount", "000012345678", "Conta Ordenado", "EUR", "2500.00");
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");
            SettingsTest.switchFingerprintOn(server, main);

            SlidingMenusActivity later = PinLoginTest.restart(main);
            ShadowFingerprintManager sensor = Shadow.extract(later.getSystemService(FingerprintManager.class));
            // the finger on the sensor, once the app listens for it
            until(() -> {
                try {
                    sensor.authenticationSucceeds();
                    return true;
                } catch (IllegalStateException notListening) {
                    return null;
                }
            }, "the app did not listen for the fingerprint");
            LoginTest.loggedIn(later);
            assertEquals(1, ApplicationManager.instance.getCacheManager().getEncryptedKeysTable()
                    .getCounterSuccessFingerPrintLogin());
            String screen = AppStartTest.screen(later.getWindow().getDecorView(), new StringBuilder()).toString();
            assertTrue(screen, screen.contains("Conta Ordenado"));
        } finally {
            server.stop();
        }
    }
}
