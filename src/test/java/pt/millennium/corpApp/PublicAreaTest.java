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

import obfuscated.BankContactsFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import wit.android.bcpBankingApp.MillenniumEnvironAppMngr;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/** The jobs of the public area, before any login: each from the view that opens it. */
@RunWith(AppTestRunner.class)
@Config(application = MillenniumEnvironAppMngr.class)
public class PublicAreaTest {

    /** The header's help button opens the bank's contacts; a tap on the phone number dials it. */
    @Test
    public void headerHelpShowsTheBankContacts() throws InterruptedException {
        SlidingMenusActivity main = AppStartTest.start();
        View help = main.findViewById(R.id.HeaderPublicAreaRightText);
        assertEquals(View.VISIBLE, help.getVisibility());
        help.performClick();
        BankContactsFragment contacts = waitFor(() ->
                (BankContactsFragment) main.getSupportFragmentManager().findFragmentByTag("PreRegisterBankContactsFragment"));
        TextView phone = contacts.getView().findViewById(R.id.BankContactsPhone);
        assertEquals(main.getString(R.string.bankContactsPhoneNumber), phone.getText().toString());
        assertTrue(phone.isShown());
        phone.performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + main.getString(R.string.bankContactsPhoneNumber), dial.getDataString());
    }

    /** Idles the main looper (letting the app's tasks run) until the value is there, for at most 10 s. */
    static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        T result = null;
        for (int i = 0; i < 400 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            result = value.get();
            if (result == null) {
                Thread.sleep(25);
            }
        }
        assertNotNull("timed out", result);
        return result;
    }
}
