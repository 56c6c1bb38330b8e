package sibs.intra.sw.mbwaysdk.api;

/**
 * Result of {@link MBWayService#register}; called on the main thread.
 */
public interface MBWAYSDKRegisterListener {
    void onRegisterResult(String code, String message);
}
