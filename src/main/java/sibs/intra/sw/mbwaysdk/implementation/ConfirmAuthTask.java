/*
 * Runnable that passes the resultCode and resultMessage held in the shared MBWayServiceImpl to its
 * confirm-strong-authentication listener, using the values current when run executes.
 */
package sibs.intra.sw.mbwaysdk.implementation;

import sibs.intra.sw.mbwaysdk.api.MBWAYSDKConfirmStrongAuthenticationListener;

public final class ConfirmAuthTask implements Runnable {

    public MBWayServiceImpl sdk;

    public ConfirmAuthTask(MBWayServiceImpl sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        // Copying the field to a local means the null check and the call both act on the same
        // listener.
        MBWAYSDKConfirmStrongAuthenticationListener listener = sdk.confirmAuthListener;
        if (listener != null)
            listener.onResult(sdk.resultCode, sdk.resultMessage);
    }
}
