/*
 * Runnable that reports a donation request outcome by passing the service's phone number, alias,
 * merchant id, entity code, file type, result code and message to the donation listener.
 */
package sibs.intra.sw.mbwaysdk.implementation;

import sibs.intra.sw.mbwaysdk.api.MBWAYSDKRequestMBWAYDonationListener;
import sibs.intra.sw.mbwaysdk.model.EnumSdkFileType;

/**
 * paymentReference holds the exact name of an EnumSdkFileType constant, or null after a failure.
 */
public final class RequestDonationTask2 implements Runnable {

    public MBWayServiceImpl sdk;

    public RequestDonationTask2(MBWayServiceImpl sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        MBWAYSDKRequestMBWAYDonationListener listener = sdk.donationListener;
        // valueOf converts the stored name back to the enum constant and throws
        // IllegalArgumentException if no constant has that exact name; a null reference is passed
        // on as a null file type.
        if (listener != null)
            listener.onRequestMBWAYDonationResult(sdk.phoneNumber, sdk.aliasValue, sdk.merchantId, sdk.entityCode, sdk.paymentReference == null ? null : EnumSdkFileType.valueOf(sdk.paymentReference), sdk.resultCode, sdk.resultMessage);
    }
}
