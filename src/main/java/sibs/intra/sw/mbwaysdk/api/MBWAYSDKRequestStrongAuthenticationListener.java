package sibs.intra.sw.mbwaysdk.api;

import sibs.intra.sw.mbwaysdk.model.AuthenticationData;

/**
 * Callbacks of {@link MBWayService#requestStrongAuthentication}; both run on the main thread.
 */
public interface MBWAYSDKRequestStrongAuthenticationListener {
    /**
     * Asked before the confirmation popup shows: the PIN (or Touch ID flag) that confirms the
     * operation if the user accepts it.
     */
    AuthenticationData onRequestAuthentication();

    /**
     * Outcome after the user confirmed or rejected the popup.
     */
    void onResult(String code, String message);
}
