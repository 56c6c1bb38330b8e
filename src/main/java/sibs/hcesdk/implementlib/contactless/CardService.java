/*
 * Android host card emulation entry point. Each command APDU from the NFC reader is logged by
 * length only and passed to the HCE services, and the byte array they return is sent back as the
 * reply. onCreate must run first, since it publishes the application context and builds the
 * services and config model the other callbacks use.
 */
package sibs.hcesdk.implementlib.contactless;

import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Date;

import sibs.connector.core.HttpResponse;
import sibs.connector.core.Utils.PrivateLogs;
import sibs.hcesdk.component.ServicesProvider;
import sibs.hcesdk.component.Settings2;
import sibs.hcesdk.callbacks.NfcStateChecker;
import sibs.hcesdk.implementlib.ApduProcessor;
import sibs.hcesdk.implementlib.contactless.api.ResponseSender;
import sibs.hcesdk.implementlib.services.HceServices;

public class CardService extends HostApduService implements ResponseSender {
    public HceServices hceService;
    public NfcStateChecker configProvider;

    /**
     * Writes two lowercase hex digits per byte, showing negative bytes as unsigned: {0x0A, -1}
     * gives "0aff". Capacity is preset to twice the byte count.
     */
    public static String toHex(byte[] byteArray) {
        StringBuilder sb = new StringBuilder(byteArray.length << 1);
        for (byte object : byteArray) {
            Object[] objArr = new Object[]{Byte.valueOf(object)};
            sb.append(String.format("%02x", objArr));
        }
        return sb.toString();
    }

    public static String timestamp() {
        // Local time to the millisecond with no zone suffix; building a new formatter per call
        // means no SimpleDateFormat instance is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new Date());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the services are built; HceNotifier reads its context from this static when
        // constructed.
        HttpResponse.appContext = getApplicationContext();
        HceServices create = ServicesProvider.ServicesFactory.create();
        this.hceService = create;
        this.configProvider = Settings2.SettingsStore.create().getModel();
    }

    @Override
    public void onDeactivated(int i) {
        // The reason is the HostApduService deactivation code, such as link lost or deselected.
        this.hceService.onDeactivated(i);
    }

    @Override
    public final void send(byte[] commandApdu) {
        // Lets the services reply later through sendResponseApdu instead of through
        // processCommandApdu's return value.
        super.sendResponseApdu(commandApdu);
    }

    @Override
    public byte[] processCommandApdu(byte[] commandApdu, Bundle extras) {
        if (ApduProcessor.instance == null) ApduProcessor.instance = new ApduProcessor();

        // Read for every command, so a change to the enabled setting applies from the next APDU.
        boolean enabled = this.configProvider.isEnabled();

        this.hceService.log("C: \n" + timestamp() + "\n" + commandApdu.length + " bytes");
        PrivateLogs.d("APDU C ==> ", commandApdu.length + " bytes");

        byte[] processCommand = this.hceService.processCommand(commandApdu, this, enabled);

        this.hceService.log("R: \n" + timestamp() + "\n" + processCommand.length + " bytes");
        PrivateLogs.d("APDU R ==> ", processCommand.length + " bytes");
        return processCommand;
    }
}
