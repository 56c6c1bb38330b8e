package sibs.intra.sw.mbwaysdk.api;

import java.util.List;

import sibs.intra.sw.mbwaysdk.model.PaymentEntityData;

/**
 * Result of {@link MBWayService#searchPaymentsEntities}; called on the main thread.
 */
public interface MBWAYSDKSearchPaymentsEntitiesListener {
    void onSearchPaymentsEntitiesResult(List<PaymentEntityData> paymentEntities, String code, String message);
}
