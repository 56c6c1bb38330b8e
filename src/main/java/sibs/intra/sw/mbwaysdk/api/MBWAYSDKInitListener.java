package sibs.intra.sw.mbwaysdk.api;

/**
 * Result of {@link MBWayService#init}; called on the main thread.
 */
public interface MBWAYSDKInitListener {
    /**
     * @param code "000" on success, otherwise an SDK error code (CONST.ERROR_CODE)
     */
    void onInitResult(String code, String message);
}
