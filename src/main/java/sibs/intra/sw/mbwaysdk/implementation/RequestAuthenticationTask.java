/*
 * Runnable that passes a result and detail string, both fixed at construction, to the
 * strong-authentication listener's onResult if that listener is set.
 */
package sibs.intra.sw.mbwaysdk.implementation;

import sibs.intra.sw.mbwaysdk.api.MBWAYSDKRequestStrongAuthenticationListener;

public final class RequestAuthenticationTask implements Runnable {

    public MBWayServiceImpl sdk;

    public String result;

    public String detail;

    public RequestAuthenticationTask(MBWayServiceImpl sdk, String result, String detail) {
        this.sdk = sdk;
        this.result = result;
        this.detail = detail;
    }

    @Override
    public void run() {
        MBWAYSDKRequestStrongAuthenticationListener listener = sdk.requestAuthListener;
        if(listener != null)
            listener.onResult(result, detail);
    }
}
