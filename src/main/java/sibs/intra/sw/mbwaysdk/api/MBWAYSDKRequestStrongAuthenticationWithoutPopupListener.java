package sibs.intra.sw.mbwaysdk.api;

import sibs.intra.sw.mbwaysdk.model.OperationData;
import sibs.intra.sw.mbwaysdk.model.PayloadData;

/**
 * Result of {@link MBWayService#requestStrongAuthenticationWithoutPopup}, called on the main
 * thread with the operation to show: the first form when it carries a payload, the second
 * otherwise. The app then answers with confirm- or rejectStrongAuthentication.
 */
public interface MBWAYSDKRequestStrongAuthenticationWithoutPopupListener {
    /**
     * @param reference the operation's reference
     */
    void onResult(PayloadData payload, String reference, String code, String message);

    void onResult(OperationData operation, String code, String message);
}
