package pt.millennium.corpApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static pt.millennium.corpApp.RegistrationTest.click;
import static pt.millennium.corpApp.RegistrationTest.waitFor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.time.Duration;

import obfuscated.PreLoginFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import standin.bank.Bank;
import standin.bank.StandInBank;
import wit.android.bcpBankingApp.MillenniumEnvironAppMngr;
import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * Logout: from the left menu's Logout entry (after its confirmation), and by itself after the inactivity time;
 * the bank closes the session and the app goes back to the public area's PIN screen.
 */
@RunWith(AppTestRunner.class)
@Config(application = MillenniumEnvironAppMngr.class, qualifiers = "w360dp-h1280dp")
public class LogoutTest {

    /**
     * The menu's logout closes the bank's session; the next PIN logs in at the bank again, so an account added at
     * the bank meanwhile shows.
     */
    @Test
    public void logoutFromTheMenuClosesTheSessionAndThePinLogsInAgain() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            Bank.User ana = server.bank().addUser("ana", "482915", "Ana Costa");
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");

            // logIn returned only once the logged-in header and the accounts overview were shown,
            // so the header's menu button is there to click.
            click(main.findViewById(R.id.HeaderLeftImage));
            ExpandableListView menu = main.findViewById(R.id.LeftMenuListView);
            // Menu rows exist only once the list has laid them out, so row returns null until then
            // and waitFor keeps retrying.
            View logout = waitFor(() -> row(menu, main.getString(R.string.logout)), "no Logout entry in the menu");
            // performItemClick with the row's own position runs the list's item click handling as
            // a tap would.
            menu.performItemClick(logout, menu.getPositionForView(logout), 0);
            // The confirmation is taken as the last dialog shown; the cast fails if that dialog is
            // not an AlertDialog.
            AlertDialog confirmation = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(main.getString(R.string.logout_confirm),
                    ((TextView) confirmation.findViewById(android.R.id.message)).getText().toString());
            click(button(confirmation, main.getString(R.string.yesOption)));
            publicArea(main);
            assertFalse(main.getSlidingMenu().isMenuShowing());
            // The screen change can come before the bank hears the logout, so this polls;
            // returning null keeps waitFor waiting.
            waitFor(() -> server.bank().openSessions("ana") == 0 ? true : null, "the bank's session stayed open");

            // The account is added after the logout, so it can only show if the PIN starts a new
            // session that loads the accounts again; the single open session then confirms it.
            ana.addAccount("CurrentAccount", "000055556666", "Conta Casa", "EUR", "310.40");
            PinLoginTest.typePin(main, "1357");
            AccountsTest.waitForText(main, "Conta Casa");
            assertEquals(1, server.bank().openSessions("ana"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void inactivityLogsOut() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            server.bank().addUser("ana", "482915", "Ana Costa");
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");
            long now = SystemClock.uptimeMillis();
            // The touch goes through the activity's dispatchTouchEvent, so the app sees user
            // activity at the current uptime before the clock moves.
            main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));

            // the clock moves on past the inactivity time with nobody touching the screen
            ShadowSystemClock.advanceBy(Duration.ofMinutes(ApplicationManager.instance.getInactivityMinutes()));
            // The clock moved by exactly the inactivity time, e.g. 5 minutes when
            // getInactivityMinutes returns 5.
            publicArea(main);
            waitFor(() -> server.bank().openSessions("ana") == 0 ? true : null, "the bank's session stayed open");
        } finally {
            server.stop();
        }
    }

    /** The dialog's button with the text. */
    static View button(AlertDialog dialog, String text) {
        // The positive, negative and neutral buttons are checked in that order; the first match is
        // returned.
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            // A dialog without a button of that kind gives null, and hidden buttons are skipped;
            // contentEquals compares the text without turning it into a String first.
            if (dialog.getButton(which) != null && dialog.getButton(which).isShown()
                    && text.contentEquals(dialog.getButton(which).getText())) {
                return dialog.getButton(which);
            }
        }
        // Failing with the text makes the missing button plain in the test's report.
        throw new AssertionError("no button " + text);
    }

    /** The list row that shows the text, once laid out. */
    static View row(ExpandableListView list, String text) {
        // Only rows currently laid out are children, so a row scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The row's whole text, trimmed, must equal the text, so a row with more text does not
            // match.
            if (row.isShown() && AppStartTest.screen(row, new StringBuilder()).toString().trim().equals(text)) {
                return row;
            }
        }
        return null;
    }

    /** Waits for the public area's PIN screen over the content. */
    static void publicArea(SlidingMenusActivity main) throws InterruptedException {
        PreLoginFragment preLogin = waitFor(() -> {
            PreLoginFragment shown = (PreLoginFragment) main.getSupportFragmentManager().findFragmentByTag("PreLoginFragment");
            // The fragment must be added, visible and have its root view on screen; null keeps
            // waitFor polling.
            return shown != null && shown.isVisible() && shown.getView().isShown() ? shown : null;
        }, () -> "the public area did not show; the screen shows:\n"
                + AppStartTest.screen(main.getWindow().getDecorView(), new StringBuilder()));
        assertNotNull(preLogin);
    }
}
