/*
 * Runnable that passes the service's mbwayFile, resultCode and resultMessage to the get-file
 * listener, reading them when run executes; nothing is called if no listener is set.
 */
package sibs.intra.sw.mbwaysdk.implementation;

import sibs.intra.sw.mbwaysdk.api.MBWAYSDKGetMBWAYFileListener;

public final class GetFileTask implements Runnable {

    public MBWayServiceImpl sdk;

    public GetFileTask(MBWayServiceImpl sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {

        MBWAYSDKGetMBWAYFileListener listener = sdk.mbwayFileListener;
        if(listener != null)
            listener.onGetMBWAYFileResult(sdk.mbwayFile, sdk.resultCode, sdk.resultMessage);
    }
}
