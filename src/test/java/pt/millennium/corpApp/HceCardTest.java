package pt.millennium.corpApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import sibs.intra.sw.mbwaysdk.api.MBWAYSDKContactlessPaymentListener;
import sibs.intra.sw.mbwaysdk.implementation.MBWayServiceImpl;
import sibs.intra.sw.mbwaysdk.implementation.utils.CONST;
import standin.mbway.MbwayBackend;
import wit.android.bcpBankingApp.MillenniumEnvironAppMngr;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * The contactless card. A payment terminal talks to the app's HostApduService (found through the manifest) as
 * Android's NFC service does, through the Messenger of the bound service: first while no card is provisioned, then
 * after the MB WAY SDK (made as the app's AppUtils makes it) has provisioned the HCE card from the stand-in MB WAY back
 * end (activation, cards, the card the user chose, limit without PIN).
 */
@RunWith(AppTestRunner.class)
@Config(application = MillenniumEnvironAppMngr.class)
public class HceCardTest {
    private static final String PHONE = "912345678";
    private static final String CARD = "MBW-CARD-1";
    /** The card the user picks for contactless payments in place of the back end's default. */
    private static final String CHOSEN = "MBW-CARD-2";
    /** SELECT of the AID in res/xml/apduservice.xml (2PAY.SYS.DDF01). */
    private static final String SELECT_PPSE = "00A404000E325041592E5359532E444446303100";

    @Test
    public void terminalPaysWithTheProvisionedCard() throws Exception {
        SlidingMenusActivity main = AppStartTest.start();
        MbwayBackend backend = new MbwayBackend().start(0);
        try {
            backend.state().addCard(PHONE, CARD, new byte[] {1, 2, 3}, true);
            backend.state().addCard(PHONE, CHOSEN, new byte[] {4, 5, 6}, false);
            List<Bundle> events = new ArrayList<>();
            MBWayServiceImpl sdk = new MBWayServiceImpl(main, 0);
            sdk.registerOnSDKListener(listener(events));
            Messenger card = bindCardService(main.getApplication());
            byte[][] response = new byte[1][];
            Messenger terminal = reader(response);

            // a tap before MB WAY provisioned a card: file not found, and the app hears "no contactless card"
            assertEquals("6A82", tail(exchange(card, terminal, response, hex(SELECT_PPSE))));
            waitFor(() -> !events.isEmpty());
            assertEquals(8, events.remove(0).getInt("HCE_CALLBACKTYPE"));
            card.send(Message.obtain(null, 2, 0, 0)); // MSG_DEACTIVATED, DEACTIVATION_LINK_LOSS

            List<String> results = new ArrayList<>();
            sdk.init(main.getPackageName(), CONST.EnumSdkEnv.PRD, (code, message) -> results.add("init " + code));
            waitFor(() -> !results.isEmpty());
            sdk.register("Ana", PHONE, "ana@example.org", null, null, (code, message) -> results.add("register " + code));
            waitFor(() -> results.size() == 2);
            sdk.getContactlessProvisionedCards((cardIds, code, message) -> results.add("cards " + cardIds + " " + code));
            waitFor(() -> results.size() == 3);
            // the user picks the other card, then the cards are synced again
            sdk.selectCardforContactlessPayment(CHOSEN, (code, message) -> results.add("selected " + code));
            waitFor(() -> results.size() == 4);
            sdk.syncCards(PHONE, (code, message) -> results.add("synced " + code));
            waitFor(() -> results.size() == 5);
            assertEquals(Arrays.asList("init 000", "register 000", "cards [" + CARD + ", " + CHOSEN + "] 000",
                    "selected 000", "synced 000"), results);
            assertEquals(CONST.SUCCESS, sdk.changeMaxAmountWithoutPin(2000));

            // an application the card does not hold: file not found
            assertEquals("6A82", tail(exchange(card, terminal, response, hex("00A4040007A000000004101000"))));
            assertEquals("9000", tail(exchange(card, terminal, response, hex(SELECT_PPSE))));
            assertEquals("9000", tail(exchange(card, terminal, response, hex("80A8000002830000"))));
            // GENERATE AC for 15.00 EUR, within the limit: the card approves without a PIN (TC)
            byte[] ac = exchange(card, terminal, response, hex("80AE80000C000000001500097801020304" + "00"));
            assertEquals("9000", tail(ac));
            assertTrue(hexOf(ac).startsWith("77") && hexOf(ac).contains("9F270140"));
            waitFor(() -> !events.isEmpty());
            Bundle ended = events.get(0).getBundle("HCE_DATAINFO");
            assertEquals(CHOSEN, ended.getString("HCE_CARDNUMBER"));
            assertEquals(1500, ended.getLong("HCE_AMOUNT"));
            assertEquals(0, ended.getInt("HCE_TERMINATEDPAYMENT")); // PAYMENT_SUCCESSFUL_ON_SDK
            card.send(Message.obtain(null, 2, 0, 0));

            // with a PIN always asked, a new limit without PIN leaves the same payment asking for the PIN
            sdk.configContactlessPayments(true, true, false);
            sdk.getContactlessProvisionedCards((cardIds, code, message) -> results.add("cards " + code));
            waitFor(() -> results.size() == 6);
            assertEquals(CONST.SUCCESS, sdk.changeMaxAmountWithoutPin(2000));
            assertEquals("9000", tail(exchange(card, terminal, response, hex(SELECT_PPSE))));
            assertEquals("9000", tail(exchange(card, terminal, response, hex("80A8000002830000"))));
            assertEquals("6985", tail(exchange(card, terminal, response, hex("80AE80000C000000001500097801020304" + "00"))));
        } finally {
            backend.stop();
        }
    }

    /** Finds the manifest's HCE service as Android's NFC service does, binds it, and returns its Messenger. */
    static Messenger bindCardService(Application app) throws ClassNotFoundException {
        Intent intent = new Intent(HostApduService.SERVICE_INTERFACE).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        assertNotNull("no HostApduService in the manifest", info);
        @SuppressWarnings("unchecked")
        Class<HostApduService> type = (Class<HostApduService>) Class.forName(info.serviceInfo.name);
        HostApduService service = Robolectric.buildService(type, intent).create().get();
        IBinder binder = service.onBind(intent);
        return new Messenger(binder);
    }

    /**
     * One command APDU to the service (MSG_COMMAND_APDU) and its response (MSG_RESPONSE_APDU), which goes to the
     * Messenger of the session's first command, as for Android's NFC service.
     */
    static byte[] exchange(Messenger service, Messenger reader, byte[][] response, byte[] command) throws Exception {
        response[0] = null;
        Message message = Message.obtain(null, 0);
        Bundle data = new Bundle();
        data.putByteArray("data", command);
        message.setData(data);
        message.replyTo = reader;
        service.send(message);
        waitFor(() -> response[0] != null);
        return response[0];
    }

    /** The terminal's end of the session: keeps each response APDU in response[0]. */
    static Messenger reader(byte[][] response) {
        return new Messenger(new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == 1) {
                response[0] = msg.getData().getByteArray("data");
            }
            return true;
        }));
    }

    static MBWAYSDKContactlessPaymentListener listener(List<Bundle> events) {
        return new MBWAYSDKContactlessPaymentListener() {
            @Override
            public void onMessage(Bundle bundle) {
                events.add(bundle);
            }

            @Override
            public boolean requestPin(Bundle bundle) {
                events.add(bundle);
                return true;
            }

            @Override
            public String requestCardForPayment() {
                return "";
            }

            @Override
            public String requestInput() {
                return "";
            }
        };
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    static String hexOf(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02X", b));
        }
        return out.toString();
    }

    static String tail(byte[] response) {
        return hexOf(Arrays.copyOfRange(response, response.length - 2, response.length));
    }
}
