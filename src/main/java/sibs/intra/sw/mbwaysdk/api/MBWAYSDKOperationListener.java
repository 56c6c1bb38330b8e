package sibs.intra.sw.mbwaysdk.api;

/**
 * Result of {@link MBWayService#confirmFinancialOperation} and
 * {@link MBWayService#rejectFinancialOperation}; called on the main thread.
 */
public interface MBWAYSDKOperationListener {
    /**
     * @param operationCode the code the server gave the operation (kept from an earlier call on
     *                      failure)
     */
    void onOperationResult(String operationCode, String code, String message);
}
