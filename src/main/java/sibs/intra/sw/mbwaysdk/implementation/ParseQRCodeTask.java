/*
 * Runnable that passes the service's qrCodeData to the QR-code payment listener's parse callback,
 * read when run executes; nothing is called if no listener is set.
 */
package sibs.intra.sw.mbwaysdk.implementation;

import sibs.intra.sw.mbwaysdk.api.MBWAYSDKQRCodePaymentListener;

public final class ParseQRCodeTask implements Runnable {

    public MBWayServiceImpl sdk;

    public ParseQRCodeTask(MBWayServiceImpl sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        MBWAYSDKQRCodePaymentListener listener = sdk.qrCodePaymentListener;
        if (listener != null)
            listener.onParserQRCodeInfoResult(sdk.qrCodeData);
    }
}
