/*
 * Runnable that passes an SDKStatus to the status listener. The status is fixed when the task is
 * built, not read from the service when it runs.
 */
package sibs.intra.sw.mbwaysdk.implementation;

import sibs.intra.sw.mbwaysdk.api.MBWAYSDKGetSDKStatusListener;
import sibs.intra.sw.mbwaysdk.model.SDKStatus;

public final class GetSdkStatusTask implements Runnable {

    public MBWayServiceImpl sdk;

    /**
     * Captured at construction, so later changes on the service do not affect what is reported.
     */
    public SDKStatus status;

    public GetSdkStatusTask(MBWayServiceImpl sdk, SDKStatus status) {
        this.sdk = sdk;
        this.status = status;
    }

    @Override
    public void run() {
        MBWAYSDKGetSDKStatusListener listener = sdk.sdkStatusListener;
        if (listener != null) {
            listener.onGetSDKStatusResult(status);
        }
    }
}
