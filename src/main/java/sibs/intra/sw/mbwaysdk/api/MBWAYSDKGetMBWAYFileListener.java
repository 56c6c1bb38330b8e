package sibs.intra.sw.mbwaysdk.api;

import sibs.intra.sw.mbwaysdk.model.MbwayFileData;

/**
 * Result of {@link MBWayService#getMBWAYFile}; called on the main thread.
 */
public interface MBWAYSDKGetMBWAYFileListener {
    void onGetMBWAYFileResult(MbwayFileData mbwayFile, String code, String message);
}
