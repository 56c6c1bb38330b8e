/*
 * Runnable that passes the service's resultCode and resultMessage, as they stand when it runs, to
 * the payment-result callback of the QR-code payment listener.
 */
package sibs.intra.sw.mbwaysdk.implementation;

import sibs.intra.sw.mbwaysdk.api.MBWAYSDKQRCodePaymentListener;

public final class QRCodePaymentTask implements Runnable {

    public MBWayServiceImpl sdk;

    public QRCodePaymentTask(MBWayServiceImpl sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        MBWAYSDKQRCodePaymentListener listener = sdk.qrCodePaymentListener;
        if (listener != null)
            listener.onQRCodePaymentResult(sdk.resultCode, sdk.resultMessage);
    }
}
