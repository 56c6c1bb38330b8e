package pt.millennium.corpApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import obfuscated.AppUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import sibs.intra.sw.mbwaysdk.api.MBWAYSDKRequestStrongAuthenticationWithoutPopupListener;
import sibs.intra.sw.mbwaysdk.api.MBWayService;
import sibs.intra.sw.mbwaysdk.model.AuthenticationData;
import sibs.intra.sw.mbwaysdk.model.OperationData;
import sibs.intra.sw.mbwaysdk.model.PayloadData;
import standin.bank.Bank;
import standin.bank.StandInBank;
import standin.mbway.MbwayBackend;
import wit.android.bcpBankingApp.MillenniumEnvironAppMngr;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;
import wit.android.bcpBankingApp.ui.views.Custom3DSecureDialog;

/**
 * The MB WAY SDK's jobs, from the app's start through the app's SDK (AppUtils.getMbWayService), the SDK's own tasks,
 * the "mbway-lib" stand-in and the stand-in MB WAY back end; a 3-D Secure purchase comes from the stand-in bank.
 */
@RunWith(AppTestRunner.class)
@Config(application = MillenniumEnvironAppMngr.class)
public class MbwaySdkTest {
    private static final String OK = "000";
    /** The wallet's MB WAY PIN (setPINMBWAY), enrolled at the back end by the first request that carries it. */
    private static final String PIN = "1357";
    /** One back end for the run: the SDK keeps the wallet host of its first init. */
    private static MbwayBackend backend;

    @Test
    public void enrolmentRegistersTheWalletAndProvisionsItsCards() throws Exception {
        MBWayService sdk = startSdk();
        String phone = "351911000001";
        backend.state().addCard(phone, "CARD-0001", new byte[] {1, 2, 3}, true);
        sdk.setPINMBWAY(PIN);
        AtomicReference<String> registered = new AtomicReference<>();
        sdk.register("Ana", phone, "ana@example.com", null, null, (code, message) -> registered.set(code));
        assertEquals(OK, await(registered::get));
        AtomicReference<String> synced = new AtomicReference<>();
        sdk.syncCards(phone, (code, message) -> synced.set(code));
        assertEquals(OK, await(synced::get));
        AtomicReference<String> cards = new AtomicReference<>();
        sdk.getContactlessProvisionedCards((cardIds, code, message) -> cards.set(code + " " + cardIds));
        assertEquals(OK + " [CARD-0001]", await(cards::get));
    }

    @Test
    public void purchaseAuthorisationConfirmsTheStrongAuthentication() throws Exception {
        MBWayService sdk = startSdk();
        String phone = "351911000002";
        enrol(sdk, phone);
        String mandate = backend.state().addAuthenticationRequest(phone, "REF0000000000000002", "Loja Exemplo",
                "Compra online", 1999, 9782, 60_000);
        assertEquals(OK + " Compra online", showOperation(sdk, "REF0000000000000002", phone));
        AuthenticationData pin = new AuthenticationData();
        pin.setPin(PIN);
        AtomicReference<String> confirmed = new AtomicReference<>();
        sdk.confirmStrongAuthentication(pin, phone, "REF0000000000000002", (code, message) -> confirmed.set(code));
        assertEquals(OK, await(confirmed::get));
        assertEquals("CONFIRMED", backend.state().state(mandate));
    }

    @Test
    public void aConfirmationOrRejectionActsOnThePurchaseItsAliasNames() throws Exception {
        MBWayService sdk = startSdk();
        String phone = "351911000005";
        enrol(sdk, phone);
        String shown = backend.state().addAuthenticationRequest(phone, "REF0000000000000051", "Loja Exemplo",
                "Compra online", 1999, 9782, 60_000);
        String rejected = backend.state().addAuthenticationRequest(phone, "REF0000000000000052", "Loja Exemplo",
                "Compra online", 2999, 9782, 60_000);
        String confirmed = backend.state().addAuthenticationRequest(phone, "REF0000000000000053", "Loja Exemplo",
                "Compra online", 3999, 9782, 60_000);
        // each while another purchase's strong authentication is shown
        showOperation(sdk, "REF0000000000000051", phone);
        AuthenticationData pin = new AuthenticationData();
        pin.setPin(PIN);
        AtomicReference<String> confirmation = new AtomicReference<>();
        sdk.confirmStrongAuthentication(pin, phone, "REF0000000000000053", (code, message) -> confirmation.set(code));
        assertEquals(OK, await(confirmation::get));
        showOperation(sdk, "REF0000000000000051", phone);
        AtomicReference<String> rejection = new AtomicReference<>();
        sdk.rejectStrongAuthentication("REF0000000000000052", phone, (code, message) -> rejection.set(code));
        assertEquals(OK, await(rejection::get));
        assertEquals("PENDING REJECTED CONFIRMED", backend.state().state(shown) + " " + backend.state().state(rejected)
                + " " + backend.state().state(confirmed));
    }

    @Test
    public void rejectingAPurchaseInTheAppRejectsItsStrongAuthentication() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            String phone = "351911000003";
            Bank.Purchase purchase = ThreeDSecureTest.seed(server, phone, 120_000);
            String mandate = backend().state().addAuthenticationRequest(phone, purchase.reference, "Loja Exemplo",
                    "Compra online", 4590, 9782, 120_000);
            SlidingMenusActivity main = rejectInTheApp(server, phone);
            // the bank hears the refusal once MB WAY rejected the purchase
            await(() -> "REFUSED".equals(server.bank().purchaseState(purchase)) ? "refused" : null);
            assertEquals("REJECTED", backend.state().state(mandate));
            assertFalse(authenticationErrorShows(main));
        } finally {
            server.stop();
        }
    }

    @Test
    public void rejectingAPurchaseThatExpiredAtMbWayShowsTheAuthenticationError() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            String phone = "351911000004";
            Bank.Purchase purchase = ThreeDSecureTest.seed(server, phone, 120_000);
            String mandate = backend().state().addAuthenticationRequest(phone, purchase.reference, "Loja Exemplo",
                    "Compra online", 4590, 9782, 0);
            SlidingMenusActivity main = rejectInTheApp(server, phone);
            await(() -> authenticationErrorShows(main) ? "shown" : null);
            assertEquals("EXPIRED", backend.state().state(mandate));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFailedDonationHandsItsListenerTheErrorAlone() throws Exception {
        MBWayService sdk = startSdk();
        String phone = "351911000006";
        enrol(sdk, phone);
        backend.state().addPaymentEntity("ENT06", "Banco Alimentar", "213000006");
        assertEquals("SDK001 null null", donate(sdk, "ENT99", phone, 500));
        assertEquals(OK + " 213000006 RCP", donate(sdk, "ENT06", phone, 500));
        assertEquals("SDK001 null null", donate(sdk, "ENT06", phone, 0));
    }

    /** A donation to the entity: the code, the entity's contacts and the issued file's type that the listener hears. */
    static String donate(MBWayService sdk, String entity, String phone, int amount) throws InterruptedException {
        AtomicReference<String> heard = new AtomicReference<>();
        sdk.requestMBWAYDonation(entity, "Donativo", phone, amount, null, null,
                (operation, player, contacts, file, type, code, message) -> heard.set(code + " " + contacts + " "
                        + type));
        return await(heard::get);
    }

    /**
     * The code and description of the purchase waiting for the strong authentication that the alias names, as
     * requestStrongAuthenticationWithoutPopup shows it.
     */
    static String showOperation(MBWayService sdk, String alias, String phone) throws InterruptedException {
        AtomicReference<String> shown = new AtomicReference<>();
        sdk.requestStrongAuthenticationWithoutPopup(alias, phone,
                new MBWAYSDKRequestStrongAuthenticationWithoutPopupListener() {
                    @Override
                    public void onResult(PayloadData payload, String reference, String code, String message) {
                        shown.set(code + " " + payload.description);
                    }

                    @Override
                    public void onResult(OperationData operation, String code, String message) {
                        shown.set(code + " " + operation.operationDescription);
                    }
                });
        return await(shown::get);
    }

    /**
     * Ana (her wallet's phone number registered with the SDK) logs in and rejects, in its popup, her purchase that the
     * bank's client info lists.
     */
    static SlidingMenusActivity rejectInTheApp(StandInBank server, String phone) throws Exception {
        backend();
        SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");
        enrol(AppUtils.getMbWayService(), phone);
        ThreeDSecureTest.dialog(main, "default");
        click(main, R.id.button_no);
        click(main, R.id.button_yes);
        return main;
    }

    /** The app's SDK, after the app's start, with the stand-in back end running. */
    static MBWayService startSdk() throws Exception {
        backend();
        AppStartTest.start();
        return AppUtils.getMbWayService();
    }

    /** The stand-in back end, started on the first call. */
    static synchronized MbwayBackend backend() throws Exception {
        if (backend == null) {
            backend = new MbwayBackend().start(0);
        }
        return backend;
    }

    /** Whether the popup of a failed MB WAY authentication (show3DSecureAuthError) shows. */
    static boolean authenticationErrorShows(SlidingMenusActivity main) {
        return main.popUpDialog instanceof Custom3DSecureDialog
                && "authenticationError".equals(((Custom3DSecureDialog) main.popUpDialog).dialogType);
    }

    /** Clicks the button of the 3-D Secure popup that shows. */
    static void click(SlidingMenusActivity main, int buttonId) {
        shadowOf(Looper.getMainLooper()).idle();
        Custom3DSecureDialog dialog = (Custom3DSecureDialog) main.getSupportFragmentManager().findFragmentByTag("Custom3DSecureDialog");
        assertNotNull("no 3-D Secure popup", dialog);
        dialog.getDialog().findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers the wallet for the phone number (no cards) with the PIN. */
    static void enrol(MBWayService sdk, String phone) throws InterruptedException {
        sdk.setPINMBWAY(PIN);
        AtomicReference<String> registered = new AtomicReference<>();
        sdk.register("Rui", phone, null, null, null, (code, message) -> registered.set(code));
        assertEquals(OK, await(registered::get));
    }

    /** Runs the main looper until the value is there (at most 20 s). */
    static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 800 && value.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no result", value.get());
        return value.get();
    }
}
