/*
 * Runnable that passes the service's paymentEntities, resultCode and resultMessage, read when it
 * runs, to the search-payments-entities listener if one is set.
 */
package sibs.intra.sw.mbwaysdk.implementation;

import sibs.intra.sw.mbwaysdk.api.MBWAYSDKSearchPaymentsEntitiesListener;

public final class SearchPaymentsTask implements Runnable {

    public MBWayServiceImpl sdk;

    public SearchPaymentsTask(MBWayServiceImpl sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        MBWAYSDKSearchPaymentsEntitiesListener listener = sdk.paymentsEntitiesListener;
        if (listener != null)
            listener.onSearchPaymentsEntitiesResult(sdk.paymentEntities, sdk.resultCode, sdk.resultMessage);
    }
}
