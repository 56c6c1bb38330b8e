package sibs.intra.sw.mbwaysdk.api;

/**
 * Result of {@link MBWayService#selectCardforContactlessPayment}; called on the main thread.
 */
public interface MBWAYSDKSetCardForContactlessPaymentListener {
    void onSetCardForContactlessPaymentResult(String code, String message);
}
