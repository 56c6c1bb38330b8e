package pt.millennium.corpApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import obfuscated.AppUtils;
import obfuscated.MbWayRegistration;
import obfuscated.WalletInformationCallback;
import obfuscated.WalletInformationInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import sibs.intra.sw.mbwaysdk.api.MBWAYSDKRequestStrongAuthenticationWithoutPopupListener;
import sibs.intra.sw.mbwaysdk.api.MBWayService;
import sibs.intra.sw.mbwaysdk.model.AuthenticationData;
import sibs.intra.sw.mbwaysdk.model.OperationData;
import sibs.intra.sw.mbwaysdk.model.PayloadData;
import standin.mbway.MbwayBackend;
import wit.android.bcpBankingApp.MillenniumEnvironAppMngr;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;
import wit.android.bcpBankingApp.ui.views.Custom3DSecureDialog;

/**
 * The MB WAY SDK's jobs, from the app's start through the app's SDK (AppUtils.getMbWayService), the SDK's own tasks,
 * the "mbway-lib" stand-in and the stand-in MB WAY back end.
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
        AtomicReference<String> shown = new AtomicReference<>();
        sdk.requestStrongAuthenticationWithoutPopup("REF0000000000000002", phone,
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
        assertEquals(OK + " Compra online", await(shown::get));
        AuthenticationData pin = new AuthenticationData();
        pin.setPin(PIN);
        AtomicReference<String> confirmed = new AtomicReference<>();
        sdk.confirmStrongAuthentication(pin, phone, "REF0000000000000002", (code, message) -> confirmed.set(code));
        assertEquals(OK, await(confirmed::get));
        assertEquals("CONFIRMED", backend.state().state(mandate));
    }

    @Test
    public void rejectingAPurchaseInTheAppRejectsItsStrongAuthentication() throws Exception {
        SlidingMenusActivity main = startApp();
        String phone = "351911000003";
        String reference = "3DS00000000000000003";
        enrol(AppUtils.getMbWayService(), phone);
        String mandate = backend.state().addAuthenticationRequest(phone, reference, "Loja Exemplo", "Compra online",
                4500, 9782, 120_000);
        MbWayRegistration purchase = showPurchase(main, phone, reference);
        click(main, R.id.button_no);
        click(main, R.id.button_yes);
        await(() -> purchase.completed ? "decided" : null);
        assertEquals("REJECTED", backend.state().state(mandate));
        assertFalse(authenticationErrorShows(main));
    }

    @Test
    public void rejectingAPurchaseThatExpiredAtMbWayShowsTheAuthenticationError() throws Exception {
        SlidingMenusActivity main = startApp();
        String phone = "351911000004";
        String reference = "3DS00000000000000004";
        enrol(AppUtils.getMbWayService(), phone);
        String mandate = backend.state().addAuthenticationRequest(phone, reference, "Loja Exemplo", "Compra online",
                4500, 9782, 0);
        showPurchase(main, phone, reference);
        click(main, R.id.button_no);
        click(main, R.id.button_yes);
        await(() -> authenticationErrorShows(main) ? "shown" : null);
        assertEquals("EXPIRED", backend.state().state(mandate));
    }

    /**
     * A purchase of 45.00 EUR due in two minutes whose QR code ends in the reference, with the wallet information of
     * the phone number as GetDebitAuthorizationTask hands it on: the purchase's popup shows.
     */
    static MbWayRegistration showPurchase(SlidingMenusActivity main, String phone, String reference) {
        MbWayRegistration purchase = new MbWayRegistration();
        purchase.fields.put("StoreName", "Loja Exemplo");
        purchase.fields.put("Description", "Compra online");
        purchase.fields.put("Amount", "45.00");
        purchase.fields.put("AmountRest", "0");
        purchase.fields.put("Currency", "EUR");
        purchase.fields.put("DateTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(System.currentTimeMillis() + 120_000)));
        purchase.fields.put("QrCode", "MBWAYQR" + reference);
        WalletInformationInfo wallet = new WalletInformationInfo();
        wallet.fields.put("HasWallet", "true");
        wallet.fields.put("PhoneNumber", phone);
        new WalletInformationCallback(main.navigationState, purchase).onSuccess(wallet);
        return purchase;
    }

    /** The app's SDK, after the app's start, with the stand-in back end running. */
    static MBWayService startSdk() throws Exception {
        startApp();
        return AppUtils.getMbWayService();
    }

    /** The app's start, with the stand-in back end running. */
    static SlidingMenusActivity startApp() throws Exception {
        synchronized (MbwaySdkTest.class) {
            if (backend == null) {
                backend = new MbwayBackend().start(0);
            }
        }
        return AppStartTest.start();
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
