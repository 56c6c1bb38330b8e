package sibs.intra.sw.mbwaysdk.api;

/**
 * Result of {@link MBWayService#confirmStrongAuthentication}; called on the main thread.
 */
public interface MBWAYSDKConfirmStrongAuthenticationListener {
    void onResult(String code, String message);
}
