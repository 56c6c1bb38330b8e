package sibs.intra.sw.mbwaysdk.api;

import sibs.intra.sw.mbwaysdk.model.SDKStatus;

/**
 * Result of {@link MBWayService#getSDKStatus}; called on the main thread.
 */
public interface MBWAYSDKGetSDKStatusListener {
    /**
     * @param status the wallet's state and contactless settings, or null when it could not be read
     */
    void onGetSDKStatusResult(SDKStatus status);
}
