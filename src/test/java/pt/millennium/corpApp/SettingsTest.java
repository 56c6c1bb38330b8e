/*
 * Logs in against a StandInBank server on port 443 and drives Settings from the menu. It covers
 * push notifications, the language, changing the PIN and retrying after a server outage,
 * fingerprint login, and the aliases of the customer's other devices. The helpers here open the
 * PIN change field, wait for and act on alias rows, switch the fingerprint login on, and find a
 * list row by its text, all polling through RegistrationTest.waitFor. Each test stops its server
 * in a finally block.
 */
package pt.millennium.corpApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.millennium.corpApp.RegistrationTest.click;
import static pt.millennium.corpApp.RegistrationTest.type;
import static pt.millennium.corpApp.RegistrationTest.waitFor;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import androidx.fragment.app.Fragment;
import com.google.firebase.iid.FirebaseInstanceId;
import obfuscated.AppUtils;
import obfuscated.KeyValueCacheHandler;
import obfuscated.PaymentFormFragment2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import standin.bank.Bank;
import standin.bank.StandInBank;
import wit.android.bcpBankingApp.MillenniumEnvironAppMngr;
import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * The Settings screen of the logged-in app's menu: the language (its screen lists the app's languages, the
 * one chosen is stored and applied) and the push notifications (switched off and on at the bank).
 */
@RunWith(AppTestRunner.class)
@Config(application = MillenniumEnvironAppMngr.class, qualifiers = "w360dp-h1280dp")
public class SettingsTest {

    /**
     * Notifications go off in the app, then on, with the server holding the device's Firebase
     * token, then off again, with the server holding none. Then English is picked on the language
     * screen, and it must be both stored and applied to the activity's locale.
     */
    @Test
    public void theLanguageAndTheNotificationsAreSetFromSettings() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            server.bank().addUser("ana", "482915", "Ana Costa");
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");
            String uid = ApplicationManager.instance.getPassword();
            View settings = MenuTest.openFromMenu(main, R.string.configurations, "SettingsFragment").requireView();

            View toggle = settings.findViewById(R.id.notifications).findViewById(R.id.toggleLayout);
            // The first click switches notifications off, so the wait expects the cached flag
            // false.
            click(toggle);
            waitFor(() -> !ApplicationManager.instance.getCacheManager().getEncryptedKeysTable().isNotificationsEnabled()
                    ? true : null, "notifications not off in the app");
            click(toggle);
            // getResult is read at once; this token is the one the server must hold once
            // notifications are on again.
            String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
            waitFor(() -> token.equals(server.bank().pushToken("ana", uid)) ? true : null, "notifications not on at the bank");
            waitFor(() -> ApplicationManager.instance.getCacheManager().getEncryptedKeysTable().isNotificationsEnabled()
                    ? true : null, "notifications not on in the app");
            click(toggle);
            waitFor(() -> server.bank().pushToken("ana", uid) == null ? true : null, "notifications not off at the bank");

            click(settings.findViewById(R.id.language));
            Fragment languages = waitFor(() -> {
                // The language screen is the fragment under PaymentFormFragment2.TAG, taken only
                // once it is visible.
                Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(PaymentFormFragment2.TAG);
                return fragment != null && fragment.isVisible() ? fragment : null;
            }, "no language screen");
            View screen = languages.requireView();
            assertEquals("Português", ((TextView) screen.findViewById(R.id.LanguageValue)).getText().toString());
            click(screen.findViewById(R.id.LanguageSelector));
            // row lays out the list and finds the English entry by its text.
            click(row(screen.findViewById(R.id.LanguagesList), "English"));

            assertEquals("en", ApplicationManager.instance.getLangInUse());
            // The chosen language must reach the activity's configuration, not only the stored
            // setting.
            assertEquals("en", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
            assertEquals("English", ((TextView) screen.findViewById(R.id.LanguageValue)).getText().toString());
        } finally {
            server.stop();
        }
    }

    /**
     * Changes PIN 1357 to 2468 from Settings with one pending operation at the server. It then
     * checks the cached PIN hash, the digits the server keeps and the new PUK, and that the
     * pending count survives.
     */
    @Test
    public void thePinIsChangedFromSettings() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            Bank.User ana = server.bank().addUser("ana", "482915", "Ana Costa");
            Bank.Account account = ana.addAccount("CurrentAccount", "000012345678", "Conta Ordenado", "EUR", "2500.00");
            server.bank().addOperation(ana, OperationsTest.daysAgo(1), "Transfer", "Pagamento Fornecedor", account, "120.00", Bank.PENDING);
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");
            String uid = ApplicationManager.instance.getPassword();
            String puk = server.bank().puk("ana", uid);
            View pin = pinChangeField(main);
            // Current PIN first, then the new one and its confirmation.
            type(pin, "1357");
            type(pin, "2468");
            type(pin, "2468");
            // Waits for a showing dialog whose text includes the confirmation string; any other
            // dialog keeps the polling going.
            Dialog done = waitFor(() -> {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && AppStartTest.screen(dialog.getWindow().getDecorView(),
                        new StringBuilder()).toString().contains(main.getString(R.string.confChangePinDone)) ? dialog : null;
            }, "the PIN change was not confirmed");

            assertEquals(PinRecoveryTest.md5("2468"), ApplicationManager.instance.getCacheSecret());
            // The server keeps the last two digits of the PIN: 68 for 2468, as 57 for 1357 in the
            // fingerprint test.
            assertEquals("68", server.bank().pinDigits("ana", uid));
            String newPuk = server.bank().puk("ana", uid);
            assertNotEquals(puk, newPuk);
            assertEquals(PinRecoveryTest.md5(newPuk),
                    ApplicationManager.instance.getCacheManager().getEncryptedKeysTable().getPukHash());
            // the count of operations waiting for the customer, kept at login, outlives the new encryption
            assertEquals(1, ApplicationManager.instance.getCacheManager().getEncryptedKeysTable().getNumPendingAuthorizations());
        } finally {
            server.stop();
        }
    }

    /**
     * The server is stopped before the confirming entry, so the change fails with an error alert.
     * After the server restarts on the same port, typing only the confirmation again must complete
     * the change.
     */
    @Test
    public void aPinChangeThatFailedCanBeTriedAgain() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            server.bank().addUser("ana", "482915", "Ana Costa");
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");
            View pin = pinChangeField(main);
            type(pin, "1357");
            type(pin, "2468");
            server.stop();
            type(pin, "2468");
            TransfersTest.alert(main.getString(R.string.changePinExecutionError));
            ShadowDialog.getLatestDialog().dismiss();

            server.start(443);
            // Only the confirmation is typed again: the screen kept the current and new PIN from
            // before the failure.
            type(pin, "2468");
            TransfersTest.alert(main.getString(R.string.confChangePinDone));
            assertEquals(PinRecoveryTest.md5("2468"), ApplicationManager.instance.getCacheSecret());
        } finally {
            server.stop();
        }
    }

    /** Opens Settings -> change PIN and gives the PIN field once it shows. */
    static View pinChangeField(SlidingMenusActivity main) throws Exception {
        // The PIN screen is found by the tag DefinePinFragment. Its failure text is built only on
        // timeout and lists the fragments present then.
        View settings = MenuTest.openFromMenu(main, R.string.configurations, "SettingsFragment").requireView();
        click(settings.findViewById(R.id.changePin));
        return waitFor(() -> {
            Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("DefinePinFragment");
            View field = fragment == null || fragment.getView() == null ? null
                    : fragment.getView().findViewById(R.id.DefinePINView);
            return field != null && field.isShown() ? field : null;
        }, () -> "no PIN change screen; fragments " + main.getSupportFragmentManager().getFragments());
    }

    /**
     * With a sensor and an enrolled finger, switching the fingerprint login on for PIN 1357 leaves
     * the first two digits, 13, in the app's keys table and the last two, 57, at the server. A
     * second click switches it off.
     */
    @Test
    public void theFingerprintLoginIsSwitchedOnAndOffFromSettings() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            server.bank().addUser("ana", "482915", "Ana Costa");
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");
            View settings = switchFingerprintOn(server, main);
            KeyValueCacheHandler keys = ApplicationManager.instance.getCacheManager().getEncryptedKeysTable();
            assertEquals("13", keys.getFirst2PinPositions());
            assertEquals("57", server.bank().pinDigits("ana", ApplicationManager.instance.getPassword()));

            click(settings.findViewById(R.id.fingerprint).findViewById(R.id.toggleLayout));
            // Inverted mapping: null while the flag is still on keeps polling.
            waitFor(() -> keys.isFingerprintEnabled() ? null : true, "the fingerprint login was not switched off");
        } finally {
            server.stop();
        }
    }

    /**
     * Settings' MB WAY aliases list the customer's phones at the bank; with the password, another
     * phone's blocked app is reset (unblocked) and then its registration deleted.
     */
    @Test
    public void anotherPhonesAliasIsResetAndDeletedFromSettings() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            server.bank().addUser("ana", "482915", "Ana Costa").email = "ana@example.pt";
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");
            // addDevice returns the alias text that the other device's row shows, used below to
            // find that row.
            String tablet = server.bank().addDevice("ana", "tablet-uid", "SM-X700", "samsung SM-X700 (Android Tablet 13)", true);
            View settings = MenuTest.openFromMenu(main, R.string.configurations, "SettingsFragment").requireView();
            click(settings.findViewById(R.id.userAccounts));
            OperationsTest.shows(main, main.getString(R.string.settingsUsersThisDevice));
            // a row opened and closed again stays closed when the list binds it anew
            aliasesLoaded();
            View row = OperationsTest.row(main, tablet);
            click(row);
            click(row.findViewById(R.id.iv_close));
            // The list wraps its adapter in a HeaderViewListAdapter, so the inner BaseAdapter is
            // the one notified to rebind every row.
            ListView aliases = (ListView) row.getParent();
            ((BaseAdapter) ((HeaderViewListAdapter) aliases.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
            // The row is looked up again after rebinding, since the list may bind a different view
            // for it.
            assertEquals(View.GONE, row(aliases, tablet).findViewById(R.id.l_AliasActions).getVisibility());

            aliasAction(main, tablet, R.id.RightButton, R.string.resetOption);
            // deviceBlocked gives FALSE once the device is reset and null once the server no
            // longer has it.
            waitFor(() -> Boolean.FALSE.equals(server.bank().deviceBlocked("ana", "tablet-uid")) ? true : null,
                    "the other phone was not reset");
            aliasAction(main, tablet, R.id.LeftButton, R.string.deleteOption);
            waitFor(() -> server.bank().deviceBlocked("ana", "tablet-uid") == null ? true : null,
                    "the other phone was not deleted");
            // Inverted: polling goes on while the screen text still contains the alias.
            waitFor(() -> OperationsTest.text(main).contains(tablet) ? null : true, "the deleted alias still shows");
        } finally {
            server.stop();
        }
    }

    /** Waits until the aliases' loading dialog is gone. */
    static void aliasesLoaded() throws InterruptedException {
        // Passes when no dialog was ever shown or the latest one is hidden.
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing() ? true : null,
                "the aliases are still loading");
    }

    /** Taps the button of the alias's row, confirms and gives the password the bank asks for. */
    static void aliasAction(SlidingMenusActivity main, String alias, int button, int confirm) throws InterruptedException {
        aliasesLoaded();
        click(OperationsTest.row(main, alias).findViewById(button));
        // Confirms with the dialog answer named by the string given, then types the password of
        // the user these tests add, 482915.
        AccountsTest.answer(main.getString(confirm));
        type(OperationsTest.shownIn(main, R.id.CredentialsFullPassword), "482915");
        click(OperationsTest.shownIn(main, R.id.ButtonCenter));
    }

    /**
     * Gives the phone a sensor with a finger enrolled and switches the fingerprint login on from Settings
     * (terms downloaded and accepted); returns the Settings screen.
     */
    static View switchFingerprintOn(StandInBank server, SlidingMenusActivity main) throws InterruptedException {
        server.bank().addDocument("fingerprint_terms.pdf", "Fingerprint login: terms and conditions");
        // The package manager reports a fingerprint feature, and the shadow sensor has hardware
        // and one enrolled finger, so the phone looks able to use fingerprints.
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(main.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        KeyValueCacheHandler keys = ApplicationManager.instance.getCacheManager().getEncryptedKeysTable();
        View settings = MenuTest.openFromMenu(main, R.string.configurations, "SettingsFragment").requireView();

        click(settings.findViewById(R.id.fingerprint).findViewById(R.id.toggleLayout));
        Fragment terms = waitFor(() -> {
            Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("CGURegisterFragment");
            return fragment != null && fragment.isVisible() ? fragment : null;
        }, "no fingerprint terms");
        // The terms are downloaded to FingerprintCGU.pdf in the app's PDF directory. length is 0
        // while the file does not exist, so the wait lasts until it has content.
        File document = new File(AppUtils.getPdfDirectory(main), "FingerprintCGU.pdf");
        waitFor(() -> document.length() > 0 ? true : null, "the terms were not downloaded");
        // Accepts the terms; only after this is the cached flag expected on.
        click(terms.requireView().findViewById(R.id.rightMenuViewMain));
        waitFor(() -> keys.isFingerprintEnabled() ? true : null, "the fingerprint login was not switched on");
        return settings;
    }

    /** The row of a list (laid out on a phone-sized area) that shows the text given. */
    static View row(ViewGroup list, String text) throws InterruptedException {
        // A ListView creates its row views only when laid out. So each poll measures the list 720
        // px wide and up to 4000 px tall, lays it out, and returns the first child whose text dump
        // contains the text.
        return waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 720, list.getMeasuredHeight());
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (AppStartTest.screen(child, new StringBuilder()).toString().contains(text)) {
                    return child;
                }
            }
            return null;
        }, "no row " + text);
    }
}
