package sibs.intra.sw.mbwaysdk.api;

/**
 * Result of {@link MBWayService#syncCards}; called on the main thread.
 */
public interface MBWAYSDKSyncCardListener {
    void onSyncCardResult(String code, String message);
}
