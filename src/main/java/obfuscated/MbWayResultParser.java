package obfuscated;

import sibs.intra.sw.mbwaysdk.implementation.utils.CONST;

/**
 * Reads the result code that the MB WAY SDK hands to its listeners.
 */
public final class MbWayResultParser {
    public static final MbWayResultParser instance = new MbWayResultParser();

    /**
     * The SDK's success code ("000") gives SUCESS; any other code, or null, gives ERROR.
     */
    public ResultCode parse(String code) {
        return CONST.ERROR_CODE.SUCCESS.equals(code) ? ResultCode.SUCESS : ResultCode.ERROR;
    }
}
