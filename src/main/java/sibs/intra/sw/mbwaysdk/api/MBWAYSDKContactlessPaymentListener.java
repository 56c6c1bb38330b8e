package sibs.intra.sw.mbwaysdk.api;

import sibs.hcesdk.callbacks.InfoListener;

/**
 * Registered with {@link MBWayService#registerOnSDKListener}: receives the contactless payment
 * events (PIN request, card choice, payment result...) of the HCE SDK.
 */
public interface MBWAYSDKContactlessPaymentListener extends InfoListener {
}
