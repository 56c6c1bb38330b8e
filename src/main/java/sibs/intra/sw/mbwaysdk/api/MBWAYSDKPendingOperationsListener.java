package sibs.intra.sw.mbwaysdk.api;

import java.util.List;

import sibs.intra.sw.mbwaysdk.implementation.services.model.PendingOperationObject;

/**
 * Result of {@link MBWayService#searchPendingOperations}; called on the main thread.
 */
public interface MBWAYSDKPendingOperationsListener {
    /**
     * @param operations the operations waiting for the user; empty on failure
     */
    void onPendingOperationResult(List<PendingOperationObject> operations, String code, String message);
}
