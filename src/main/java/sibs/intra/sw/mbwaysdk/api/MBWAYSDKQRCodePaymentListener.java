package sibs.intra.sw.mbwaysdk.api;

import sibs.intra.sw.mbwaysdk.model.OperationData;

/**
 * Results of {@link MBWayService#parseQRCodeInfo} and {@link MBWayService#registerQRCodePayment};
 * called on the main thread.
 */
public interface MBWAYSDKQRCodePaymentListener {
    /**
     * The payment the QR code describes, or null when it could not be read.
     */
    void onParserQRCodeInfoResult(OperationData qrCodeData);

    void onQRCodePaymentResult(String code, String message);
}
