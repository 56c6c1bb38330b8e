/*
 * Runnable that passes the service's current resultCode and resultMessage to the QR-code
 * ATM-unlock listener, doing nothing if that listener is null.
 */
package sibs.intra.sw.mbwaysdk.implementation;

import sibs.intra.sw.mbwaysdk.api.MBWAYSDKQRCodeUnlockATMListener;

public final class QRCodeUnlockAtmTask implements Runnable {

    public MBWayServiceImpl sdk;

    public QRCodeUnlockAtmTask(MBWayServiceImpl sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        MBWAYSDKQRCodeUnlockATMListener listener = sdk.qrCodeUnlockAtmListener;
        if (listener != null)
            listener.onQRCodeUnlockATMResult(sdk.resultCode, sdk.resultMessage);
    }
}
