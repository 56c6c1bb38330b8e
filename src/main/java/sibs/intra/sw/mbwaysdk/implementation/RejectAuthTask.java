/*
 * Runnable that passes the service's resultCode and resultMessage, as they stand when it runs, to
 * the reject-strong-authentication listener if one is set.
 */
package sibs.intra.sw.mbwaysdk.implementation;

import sibs.intra.sw.mbwaysdk.api.MBWAYSDKRejectStrongAuthenticationListener;

public final class RejectAuthTask implements Runnable {

    public MBWayServiceImpl sdk;

    public RejectAuthTask(MBWayServiceImpl sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        MBWAYSDKRejectStrongAuthenticationListener listener = sdk.rejectAuthListener;
        if (listener != null)
            listener.onResult(sdk.resultCode, sdk.resultMessage);
    }
}
