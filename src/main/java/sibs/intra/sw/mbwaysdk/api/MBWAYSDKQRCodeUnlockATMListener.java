package sibs.intra.sw.mbwaysdk.api;

/**
 * Result of {@link MBWayService#registerQRCodeUnlockATM}; called on the main thread.
 */
public interface MBWAYSDKQRCodeUnlockATMListener {
    void onQRCodeUnlockATMResult(String code, String message);
}
