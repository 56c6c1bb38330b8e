/*
 * Drives the app, against a StandInBank server on port 443, through a PIN lockout and its recovery
 * with the PUK, then checks what the server and the app's cache hold. register creates the user
 * and walks the registration screens. locked types a wrong PIN until the PUK screen shows. until
 * pumps the main looper with simulated time while polling a condition. md5 gives the Base64 MD5
 * text that the cached PIN and PUK hashes are compared with. Each test stops its server in a
 * finally block, whether it passes or fails.
 */
package pt.millennium.corpApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.millennium.corpApp.RegistrationTest.click;
import static pt.millennium.corpApp.RegistrationTest.shown;
import static pt.millennium.corpApp.RegistrationTest.type;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.security.MessageDigest;
import java.time.Duration;
import java.util.Base64;
import java.util.function.Supplier;

import obfuscated.ConfirmPukFragment;
import obfuscated.LoggedInHeaderFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import standin.bank.StandInBank;
import wit.android.bcpBankingApp.MillenniumEnvironAppMngr;
import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * PIN recovery with the PUK on a registered device, from a new start: wrong PINs on the PIN
 * screen until the app locks (ConfirmPukFragment), which it still is when opened again, the PUK of the
 * registration, a new PIN
 * (DefinePinFragment), and the login with it, which sends the bank the device's new PIN digits
 * (PASSWORD_RESYNC/KEY_RESYNC -> usersUpdate) and the new PUK (definePuk).
 */
@RunWith(AppTestRunner.class)
@Config(application = MillenniumEnvironAppMngr.class)
public class PinRecoveryTest {

    /**
     * Registers with PIN 1357, then locks the app, closes it and starts it again. After the PUK
     * and the new PIN 2468 the app must log in, the server must hold a new PUK, and the cache must
     * hold the hashes of that PUK and of 2468.
     */
    @Test
    public void theLockedAppIsRecoveredWithThePuk() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            register(server, "ana", "482915", "1357");
            // The value getPassword gives is the key the server uses for this device in its puk
            // lookups.
            String uid = ApplicationManager.instance.getPassword();
            // Read before the lock, so the later comparison shows that recovery made the server
            // issue another PUK.
            String puk = server.bank().puk("ana", uid);
            SlidingMenusActivity first = AppStartTest.start();
            // The first activity is finished after locking, so the second start must take the
            // locked state from what the app stored, not from a screen still open.
            locked(first);
            first.finish();

            // opened again, the locked app asks for the PUK at once
            SlidingMenusActivity main = AppStartTest.start();
            type(until(() -> shownView(main, R.id.ConfirmPukView), "the reopened app did not ask for the PUK"), puk);
            click(main.findViewById(R.id.ConfirmPukContinue));
            View pin = until(() -> shownView(main, R.id.DefinePINView), "no PIN definition after the PUK");
            // Typed twice: once to define the PIN and once to confirm it.
            type(pin, "2468");
            type(pin, "2468");
            // until stops only on a non-null value, so the false case is mapped to null to keep
            // polling.
            until(() -> main.getSupportFragmentManager().findFragmentById(R.id.HeaderLayout)
                    instanceof LoggedInHeaderFragment ? true : null, "not logged in with the new PIN");

            String newPuk = server.bank().puk("ana", uid);
            assertNotEquals(puk, newPuk);
            assertEquals(md5(newPuk), ApplicationManager.instance.getCacheManager().getEncryptedKeysTable().getPukHash());
            assertEquals(md5("2468"), ApplicationManager.instance.getCacheSecret());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aWrongPukIsRefused() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            register(server, "ana", "482915", "1357");
            String puk = server.bank().puk("ana", ApplicationManager.instance.getPassword());
            SlidingMenusActivity main = AppStartTest.start();

            View field = locked(main);
            // Changes only the first digit, so the value always differs from the real PUK: a PUK
            // starting with 3 is sent starting with 9, and one starting with 9 is sent starting
            // with 0.
            type(field, (puk.charAt(0) == '9' ? "0" : "9") + puk.substring(1));
            click(main.findViewById(R.id.ConfirmPukContinue));

            Dialog alert = ShadowDialog.getLatestDialog();
            assertTrue(alert.isShowing());
            assertTrue(AppStartTest.screen(alert.getWindow().getDecorView(), new StringBuilder()).toString()
                    .contains(main.getString(R.string.loginPUKDifferentFromStored)));
            // The refused PUK is cleared from the field, and the PUK screen stays in the content
            // layout.
            assertEquals("", ((TextView) field).getText().toString());
            assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.ContentLayout) instanceof ConfirmPukFragment);
            // The cached secret is still the hash of the registered PIN 1357, so no new PIN was
            // defined.
            assertEquals(md5("1357"), ApplicationManager.instance.getCacheSecret());
        } finally {
            server.stop();
        }
    }

    /** Wrong PINs on the keypad of the PIN screen until the app locks; the PUK field then shown. */
    static View locked(SlidingMenusActivity main) throws InterruptedException {
        // Each poll clicks 2, 4, 6, 8 on the keypad keys found by tag, a PIN other than the
        // registered 1357. It clicks only while the key for 2 is visible, so no clicks land once
        // the PUK screen replaces the keypad. Polling ends when ConfirmPukView shows.
        return until(() -> {
            View key = main.getWindow().getDecorView().findViewWithTag("2");
            if (key != null && key.isShown()) {
                for (String digit : new String[]{"2", "4", "6", "8"}) {
                    click(main.getWindow().getDecorView().findViewWithTag(digit));
                }
            }
            return shownView(main, R.id.ConfirmPukView);
        }, "the app did not lock after wrong PINs");
    }

    /**
     * Gives null for a view that is absent or hidden, which until treats as not there yet.
     */
    static View shownView(SlidingMenusActivity main, int id) {
        View view = main.findViewById(id);
        return view != null && view.isShown() ? view : null;
    }

    /** Runs the main looper (its delayed messages too) until the condition gives a value. */
    static <T> T until(Supplier<T> condition, String failure) throws InterruptedException {
        // Up to 1200 rounds. Each moves the looper's clock 50 ms so delayed messages fire, then
        // sleeps 25 ms of real time for work on other threads. That is at most 60 s of app time
        // and 30 s of sleep before the failure is thrown.
        for (int i = 0; i < 1200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T value = condition.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(25);
        }
        throw new AssertionError(failure);
    }

    /**
     * getBytes uses the platform's default charset; the 16-byte digest always encodes to 24 Base64
     * characters.
     */
    static String md5(String text) throws Exception {
        return Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(text.getBytes()));
    }

    /** Registers this device for a new customer through the registration screens, with the PIN given. */
    static void register(StandInBank server, String user, String password, String pin) throws Exception {
        server.bank().addUser(user, password, "Ana Costa");
        // The server's public key goes into the encrypted keys table before the app starts.
        ApplicationManager.instance.getCacheManager().getEncryptedKeysTable().setAdhocKey(server.publicKeyPem());
        SlidingMenusActivity main = AppStartTest.start();
        View screen = main.getSupportFragmentManager().findFragmentById(R.id.ContentLayout).requireView();
        click(shown(screen, R.id.PreRegisterInitDisclaimerLayout, R.id.PreRegContinue));
        type(shown(screen, R.id.PreRegisterDefinePINLayout, R.id.DefinePINView), pin);
        type(shown(screen, R.id.PreRegisterDefinePINLayout, R.id.DefinePINView), pin);
        type(shown(screen, R.id.PreRegisterEnterUsernameLayout, R.id.PreRegUsernameView), user);
        click(shown(screen, R.id.PreRegisterEnterUsernameLayout, R.id.PreRegContinue));
        type(shown(screen, R.id.PreRegisterCredentialsLayout, R.id.CredentialsFullPassword), password);
        click(shown(screen, R.id.PreRegisterCredentialsLayout, R.id.ButtonCenter));
        // The SMS code is the last one the server recorded for the user, read after the password
        // step has been submitted.
        type(shown(screen, R.id.PreRegisterEnterSMSLayout, R.id.PreRegSMSCodeView), server.bank().lastSmsCode(user));
        click(shown(screen, R.id.PreRegisterEnterSMSLayout, R.id.PreRegContinue));
        type(shown(screen, R.id.PreRegisterCredentialsLayout, R.id.CredentialsFullPassword), password);
        click(shown(screen, R.id.PreRegisterCredentialsLayout, R.id.ButtonCenter));
        // Waiting for the final disclaimer shows registration finished; finishing the activity
        // leaves the next start to begin anew.
        shown(screen, R.id.PreRegisterFinalDisclaimerLayout, R.id.PreRegisterFinalDisclaimerStartUsing);
        main.finish();
    }
}
