/*
 * Runnable that passes the service's resultCode and resultMessage, read when it runs, to the
 * sync-card listener, doing nothing if that listener is null.
 */
package sibs.intra.sw.mbwaysdk.implementation;

import sibs.intra.sw.mbwaysdk.api.MBWAYSDKSyncCardListener;

public final class SyncCardTask implements Runnable {

    public MBWayServiceImpl sdk;

    public SyncCardTask(MBWayServiceImpl sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        MBWAYSDKSyncCardListener listener = sdk.syncCardListener;
        if (listener != null)
            listener.onSyncCardResult(sdk.resultCode, sdk.resultMessage);
    }
}
