package pt.millennium.corpApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.util.Collections;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import standin.bank.StandInBank;
import wit.android.bcpBankingApp.MillenniumEnvironAppMngr;
import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * Device registration from a fresh install against the stand-in bank: disclaimer, PIN and its
 * confirmation, username, password, the SMS code the bank sent, password again, final disclaimer.
 */
@RunWith(AppTestRunner.class)
@Config(application = MillenniumEnvironAppMngr.class)
public class RegistrationTest {

    @Test
    public void aNewCustomerRegistersThisDevice() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            server.bank().addUser("ana", "482915", "Ana Costa");
            SlidingMenusActivity main = registerDevice(server, "ana", "482915", "1357");
            shown(content(main), R.id.PreRegisterFinalDisclaimerLayout, R.id.PreRegisterFinalDisclaimerStartUsing);

            assertTrue(ApplicationManager.instance.isRegistrationComplete());
            assertEquals(Collections.singletonList(ApplicationManager.instance.getPassword()),
                    server.bank().registeredDevices("ana"));
        } finally {
            server.stop();
        }
    }

    /**
     * Starts the app on a fresh device and registers it for the bank's user (added by the caller) with the
     * password and a new PIN, through the registration screens up to the final disclaimer.
     */
    static SlidingMenusActivity registerDevice(StandInBank server, String username, String password, String pin)
            throws Exception {
        // the app's bundled server key (the build bundles none), as the startup task would store it
        ApplicationManager.instance.getCacheManager().getEncryptedKeysTable().setAdhocKey(server.publicKeyPem());
        SlidingMenusActivity main = AppStartTest.start();
        View screen = content(main);

        click(shown(screen, R.id.PreRegisterInitDisclaimerLayout, R.id.PreRegContinue));
        type(shown(screen, R.id.PreRegisterDefinePINLayout, R.id.DefinePINView), pin);
        type(shown(screen, R.id.PreRegisterDefinePINLayout, R.id.DefinePINView), pin);
        type(shown(screen, R.id.PreRegisterEnterUsernameLayout, R.id.PreRegUsernameView), username);
        click(shown(screen, R.id.PreRegisterEnterUsernameLayout, R.id.PreRegContinue));
        type(shown(screen, R.id.PreRegisterCredentialsLayout, R.id.CredentialsFullPassword), password);
        click(shown(screen, R.id.PreRegisterCredentialsLayout, R.id.ButtonCenter));
        type(shown(screen, R.id.PreRegisterEnterSMSLayout, R.id.PreRegSMSCodeView), server.bank().lastSmsCode(username));
        click(shown(screen, R.id.PreRegisterEnterSMSLayout, R.id.PreRegContinue));
        type(shown(screen, R.id.PreRegisterCredentialsLayout, R.id.CredentialsFullPassword), password);
        click(shown(screen, R.id.PreRegisterCredentialsLayout, R.id.ButtonCenter));
        return main;
    }

    /** The view of the fragment in the activity's content layout. */
    static View content(SlidingMenusActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.ContentLayout).requireView();
    }

    /** The view inside the step layout once that step is on screen (the app's tasks run meanwhile). */
    static View shown(View screen, int stepLayout, int id) throws InterruptedException {
        return waitFor(() -> {
            View step = screen.findViewById(stepLayout);
            View view = step == null || step.getVisibility() != View.VISIBLE ? null : step.findViewById(id);
            return view != null && view.isShown() ? view : null;
        }, "no view " + id + " shown in step " + stepLayout + "; the screen shows:\n"
                + AppStartTest.screen(screen, new StringBuilder()));
    }

    static <T> T waitFor(Supplier<T> condition, String failure) throws InterruptedException {
        return waitFor(condition, () -> failure);
    }

    /** Idles the main looper with short sleeps until the condition gives a value; the failure text is made then. */
    static <T> T waitFor(Supplier<T> condition, Supplier<String> failure) throws InterruptedException {
        for (int i = 0; i < 1200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(25);
        }
        throw new AssertionError(failure.get());
    }

    static void click(View view) {
        assertTrue("not clickable: " + view, view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(View field, String text) {
        ((EditText) field).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
