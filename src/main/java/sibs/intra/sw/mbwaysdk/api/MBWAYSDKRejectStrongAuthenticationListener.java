package sibs.intra.sw.mbwaysdk.api;

/**
 * Result of {@link MBWayService#rejectStrongAuthentication}; called on the main thread.
 */
public interface MBWAYSDKRejectStrongAuthenticationListener {
    void onResult(String code, String message);
}
