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
 * Device registration (job 1) from a fresh install against the stand-in bank: disclaimer, PIN and its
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
            // the app's bundled server key (the build bundles none), as the startup task would store it
            ApplicationManager.instance.getCacheManager().getEncryptedKeysTable().setAdhocKey(server.publicKeyPem());
            SlidingMenusActivity main = AppStartTest.start();
            View screen = main.getSupportFragmentManager().findFragmentById(R.id.ContentLayout).requireView();

            click(shown(screen, R.id.PreRegisterInitDisclaimerLayout, R.id.PreRegContinue));
            type(shown(screen, R.id.PreRegisterDefinePINLayout, R.id.DefinePINView), "1357");
            type(shown(screen, R.id.PreRegisterDefinePINLayout, R.id.DefinePINView), "1357");
            type(shown(screen, R.id.PreRegisterEnterUsernameLayout, R.id.PreRegUsernameView), "ana");
            click(shown(screen, R.id.PreRegisterEnterUsernameLayout, R.id.PreRegContinue));
            type(shown(screen, R.id.PreRegisterCredentialsLayout, R.id.CredentialsFullPassword), "482915");
            click(shown(screen, R.id.PreRegisterCredentialsLayout, R.id.ButtonCenter));
            type(shown(screen, R.id.PreRegisterEnterSMSLayout, R.id.PreRegSMSCodeView), server.bank().lastSmsCode("ana"));
            click(shown(screen, R.id.PreRegisterEnterSMSLayout, R.id.PreRegContinue));
            type(shown(screen, R.id.PreRegisterCredentialsLayout, R.id.CredentialsFullPassword), "482915");
            click(shown(screen, R.id.PreRegisterCredentialsLayout, R.id.ButtonCenter));
            shown(screen, R.id.PreRegisterFinalDisclaimerLayout, R.id.PreRegisterFinalDisclaimerStartUsing);

            assertTrue(ApplicationManager.instance.isRegistrationComplete());
            assertEquals(Collections.singletonList(ApplicationManager.instance.getPassword()),
                    server.bank().registeredDevices("ana"));
        } finally {
            server.stop();
        }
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
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(25);
        }
        throw new AssertionError(failure);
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
