/*
 * Runnable that asks the strong-authentication listener for AuthenticationData and hands the
 * answer to the service's authLatch.
 */
package sibs.intra.sw.mbwaysdk.implementation;

import sibs.intra.sw.mbwaysdk.api.MBWAYSDKRequestStrongAuthenticationListener;
import sibs.intra.sw.mbwaysdk.model.AuthenticationData;

public final class RequestAuthDataTask implements Runnable {

    public MBWayServiceImpl sdk;

    public RequestAuthDataTask(MBWayServiceImpl sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        AuthenticationData data = null;

        MBWAYSDKRequestStrongAuthenticationListener listener = sdk.requestAuthListener;
        if(listener != null)
            data = listener.onRequestAuthentication();

        // The latch is set in every case, and gets null when no listener is registered, so its
        // value always reflects this run.
        sdk.authLatch.set(data);
    }
}
