package sibs.intra.sw.mbwaysdk.api;

import sibs.intra.sw.mbwaysdk.model.EnumSdkFileType;

/**
 * Result of {@link MBWayService#requestMBWAYDonation}; called on the main thread.
 */
public interface MBWAYSDKRequestMBWAYDonationListener {
    /**
     * @param fileType the kind of document issued for the donation
     */
    void onRequestMBWAYDonationResult(String serviceOperationCode, String operationPlayerCode, String paymentEntityContacts,
                                      String fileCode, EnumSdkFileType fileType, String code, String message);
}
