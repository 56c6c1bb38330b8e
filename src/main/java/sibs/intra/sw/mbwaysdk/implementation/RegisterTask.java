/*
 * Runnable that reports the service's resultCode and resultMessage, read at run time, to the
 * register listener if one is set.
 */
package sibs.intra.sw.mbwaysdk.implementation;

import sibs.intra.sw.mbwaysdk.api.MBWAYSDKRegisterListener;

public final class RegisterTask implements Runnable {

    public MBWayServiceImpl sdk;

    public RegisterTask(MBWayServiceImpl sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        MBWAYSDKRegisterListener listener = sdk.registerListener;
        if(listener != null)
            listener.onRegisterResult(sdk.resultCode, sdk.resultMessage);
    }
}
