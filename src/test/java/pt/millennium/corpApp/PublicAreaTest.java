/*
 * Checks two features reachable before login. The header's help button opens the bank contacts
 * screen, whose phone number starts a dial intent. The startup loads branches from a StandInBank
 * server into the cached branch table. waitFor polls the main looper for the value each test waits
 * on.
 */
package pt.millennium.corpApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.function.Supplier;

import obfuscated.AtmsAndBranchesTable;
import obfuscated.BankContactsFragment;
import obfuscated.BranchDetail;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import standin.bank.StandInBank;
import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.MillenniumEnvironAppMngr;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/** The jobs of the public area, before any login: each from the view that opens it. */
@RunWith(AppTestRunner.class)
@Config(application = MillenniumEnvironAppMngr.class)
public class PublicAreaTest {

    /** The header's help button opens the bank's contacts; a tap on the phone number dials it. */
    @Test
    public void headerHelpShowsTheBankContacts() throws Exception {
        SlidingMenusActivity main = AppStartTest.start();
        View help = main.findViewById(R.id.HeaderPublicAreaRightText);
        assertEquals(View.VISIBLE, help.getVisibility());
        help.performClick();
        // The fragment is found by its tag; until it is added, the cast null keeps waitFor
        // polling.
        BankContactsFragment contacts = waitFor(() ->
                (BankContactsFragment) main.getSupportFragmentManager().findFragmentByTag("PreRegisterBankContactsFragment"));
        TextView phone = contacts.getView().findViewById(R.id.BankContactsPhone);
        assertEquals(main.getString(R.string.bankContactsPhoneNumber), phone.getText().toString());
        assertTrue(phone.isShown());
        phone.performClick();
        // Robolectric records the started intent instead of opening a dialer, so the test reads it
        // back.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + main.getString(R.string.bankContactsPhoneNumber), dial.getDataString());
    }

    /** The registration screen loads the bank's branches into the branch locator's table. */
    @Test
    public void registrationLoadsTheBranches() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            // One branch with coordinates and two address lines; the postal line given last is
            // read back below as getAddress()[1].
            server.bank().addBranch("Baixa", "1", "PT: Retalho", 38.7101, -9.1366, "Rua Augusta 100", "1100-053 Lisboa");
            AppStartTest.start();
            AtmsAndBranchesTable table = ApplicationManager.instance.getCacheManager().getAtmsAndBranchesTable();
            // Null while the table is empty keeps waitFor polling until the startup fills it.
            BranchDetail branch = waitFor(() -> table.getBranches().isEmpty() ? null : table.getBranches().get(0));
            assertEquals("Baixa", branch.getName());
            // Compared with a tolerance of 1e-9, as the coordinate is a double.
            assertEquals(38.7101, branch.getLatitude(), 1e-9);
            assertEquals("1100-053 Lisboa", branch.getAddress()[1]);
        } finally {
            server.stop();
        }
    }

    /** Idles the main looper (letting the app's tasks run) until the value is there, for at most 10 s. */
    static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        // Up to 400 rounds of idle plus a 25 ms sleep, about 10 s. idle runs only the messages
        // already due and does not move the looper's clock, unlike until in PinRecoveryTest.
        T result = null;
        for (int i = 0; i < 400 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            result = value.get();
            if (result == null) {
                Thread.sleep(25);
            }
        }
        // A null after the last round fails with the message timed out.
        assertNotNull("timed out", result);
        return result;
    }
}
